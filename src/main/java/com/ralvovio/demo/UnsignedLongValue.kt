/*
 * A constant holding a Long, typed by the module's ULong class and printed as a toULong call.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

class UnsignedLongValue(value: Long) : ConstantValue<Long>(value) {

	override fun getType(context: ModuleDescriptor): KotlinType {
		val classifier =
			FindClassInModuleKt.findClassAcrossModuleDependencies(context, StandardNames.FqNames.uLong)

		// When the module has no ULong class, an error type of kind NOT_FOUND_UNSIGNED_TYPE is
		// returned instead of failing.
		val type = classifier?.defaultType
			?: return ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "ULong")
		return type
	}

	override fun toString(): String {
		return "${value}.toULong()"
	}
}
