package com.ralvovio.demo

class UnsignedLongValue(value: Long) : ConstantValue<Long>(value) {

	override fun getType(context: Context2): TypeProjection {
		val classifier =
			DescriptorUtils.find(context, StandardNames.FqNames.uLong)

		// A missing ULong class yields an error type rather than an exception.
		val type = classifier?.defaultType
			?: return ErrorTypes.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong")
		return type
	}

	override fun toString(): String {
		// A value of 5 prints as 5.toULong().
		return "${value}.toULong()"
	}
}
