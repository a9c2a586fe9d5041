package com.ralvovio.demo

import java.io.File

/** A downloaded update: the APK file. */
class UpdateInfo(val file: File)
