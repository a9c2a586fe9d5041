/*
 * Builds an out-variance type projection for a type parameter, by default from its erased upper
 * bound.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

open class ProjectionComputer {
    /**
     * projectedType defaults to the eraser's result for this parameter and these attributes;
     * passing it skips that call, and subclasses may override the whole computation.
     */
    open fun computeProjection(
        parameter: TypeParameterDescriptor,
        annotations: ErasureTypeAttributes,
        typeConstructor: TypeParameterUpperBoundEraser,
        projectedType: KotlinType = typeConstructor.getErasedUpperBound(parameter, annotations),
    ): TypeProjection = TypeProjectionImpl(Variance.OUT_VARIANCE, projectedType)
}
