package com.ralvovio.demo

@JvmField
val NO_DECISION: Any = NamedConstant("NO_DECISION")
