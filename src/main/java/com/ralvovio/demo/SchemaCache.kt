/*
 * Gives code in this module read access to a Json instance's internal descriptor schema cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package com.ralvovio.demo

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.DescriptorSchemaCache

/**
 * The suppressions above let this getter reach the library-internal _schemaCache member.
 */
internal val Json.schemaCache: DescriptorSchemaCache
  get() = _schemaCache
