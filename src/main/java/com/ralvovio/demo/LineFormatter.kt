package com.ralvovio.demo

import com.ralvovio.connect.Line

/** How a line shows in the list: "香港 01" is named "香港 01", located in "香港". */
object LineFormatter {
    fun name(line: Line): String = line.name

    /** The line name's first word, the place its server stands. */
    fun location(line: Line): String = line.name.trim().substringBefore(' ')

    /** The lines carry no flag image. */
    fun flagUrl(line: Line): String = ""
}
