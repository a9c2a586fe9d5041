package com.ralvovio.demo

val SchemaHolder.schemaCache: SchemaCache
  get() = getCache()
