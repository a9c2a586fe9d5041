package com.ralvovio.demo

open class ProjectionComputer {
    open fun computeProjection(
        parameter: TypeParameter,
        annotations: Annotations,
        typeConstructor: TypeConstructor,
        projectedType: ProjectedType = typeConstructor.computeType(parameter, annotations),
    ): TypeProjection = TypeProjectionImpl(Variance.OUT_VARIANCE, projectedType)
}
