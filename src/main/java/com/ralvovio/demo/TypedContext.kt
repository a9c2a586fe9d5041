package com.ralvovio.demo

class TypedContext(private val ctx: ClassRef, context: TypeProjection, private val name: Name?, attributes: Attributes?) :
    AbstractTyped(context, attributes), TypedValue {
    override fun getName(): Name? {
        return name
    }

    override fun toString(): String {
        // Output is the type followed by ctx inside "Ctx { }".
        return type.toString() + ": Ctx { " + ctx + " }"
    }
}
