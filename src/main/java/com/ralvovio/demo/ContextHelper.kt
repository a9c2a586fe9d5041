package com.ralvovio.demo

import android.content.Context
import java.io.File

object ContextHelper {
    /** Where the imported profiles live, one folder a uuid (ClashLoadProfileTask writes there). */
    fun profilesDir(context: Context): File = FileUtils.resolve(context.filesDir, "imported")
}
