/*
 * Builds the shown line list from Clash's current lines. It enriches matches from the ClashLine
 * list or the name map and can prepend two group entries. The Unit input is ignored, and each call
 * runs a fresh query.
 */
package com.ralvovio.connect.clash

import com.github.kr328.clash.model.ClashLine
import com.ralvovio.connect.Line
import com.ralvovio.demo.AppConfig
import com.ralvovio.demo.ClashStrings
import com.ralvovio.demo.clash.Clash

internal class MergeFreeLines(
    private val impl: ConnectProviderClashImpl,
    private val clashLines: List<ClashLine>?,
    private val names: HashMap<String, String>
) : (Unit) -> MutableList<Line> {
    override fun invoke(unit: Unit): MutableList<Line> {
        val lines = impl.convertLines(Clash.get().queryLine())

        // Every line named "Pluto.Test" is dropped before any enrichment.
        val iterator: MutableIterator<Line> = lines.iterator()
        while (iterator.hasNext()) {
            val line: Line = iterator.next()
            if ("Pluto.Test" == line.name) {
                iterator.remove()
            }
        }

        // Matching is by exact name. If two ClashLine entries share a name, the flag is added
        // twice and the last server wins.
        if (clashLines != null && clashLines.isNotEmpty()) {
            for (line in lines) {
                for (cl in clashLines) {
                    if (line.name == cl.name) {
                        line.type += Line._TYPE_LOGINLESS
                        line.host = cl.server
                    }
                }
            }
        }

        // This pass runs after the ClashLine pass, so a non-blank mapped value overrides any host
        // set there.
        for (line in lines) {
            val nm = names[line.name]
            if (nm != null && nm.isNotBlank()) {
                line.host = nm
            }
        }

        if (AppConfig.AUTO_GROUPS && !lines.isEmpty()) {
            val autoLine = Line()
            autoLine.name = impl.context.getString(ClashStrings.proxy_group_auto)
            autoLine.host = "baidu.com"
            val fallbackLine = Line()
            fallbackLine.name = impl.context.getString(ClashStrings.proxy_group_fallback)
            fallbackLine.host = "baidu.com"

            // Both go in at index 0, so the auto entry ends up first and the fallback second.
            lines.add(0, fallbackLine)
            lines.add(0, autoLine)
        }

        return lines
    }
}
