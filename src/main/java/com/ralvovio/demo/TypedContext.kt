/*
 * An implicit receiver value of a given KotlinType, tied to a class descriptor and carrying an
 * optional custom label name.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypedContext(private val ctx: ClassDescriptor, context: KotlinType, private val name: Name?, attributes: ReceiverValue?) :
    AbstractReceiverValue(context, attributes), ImplicitContextReceiver {
    override fun getCustomLabelName(): Name? {
        return name
    }

    override fun toString(): String {
        // Prints the receiver type followed by the descriptor inside Ctx braces, for debugging
        // output.
        return type.toString() + ": Ctx { " + ctx + " }"
    }
}
