package com.ralvovio.connect

import org.robolectric.RuntimeEnvironment
import com.ralvovio.demo.ResourceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineDatabaseTest {
    @Test
    fun storesListsAndClearsLines() {
        ResourceHelper.init(RuntimeEnvironment.getApplication())
        val dao = LineDatabase.lineDao
        dao.insert(Line().apply { type = Line.TYPE_SS; name = "a"; host = "127.0.0.1"; port = 1080 })
        dao.insert(Line().apply { type = Line.TYPE_V2RAY; name = "b"; host = "127.0.0.2"; port = 443 })
        val all = dao.getAll()!!
        assertEquals(listOf("a", "b"), all.map { it.name })
        assertEquals(1080, all[0].port)
        dao.clear()
        assertEquals(0, dao.getAll()!!.size)
    }
}
