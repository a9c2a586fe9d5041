/*
 * Wraps a Boolean as a compiler constant value whose type always resolves to the module's built-in
 * Boolean type.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class BooleanSpec(value: Boolean) : ConstantValue<Boolean>(value) {

    override fun getType(context: ModuleDescriptor): KotlinType {
        return context.builtIns.booleanType
    }
}
