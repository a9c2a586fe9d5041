package com.ralvovio.demo

object TypeSignatures {

    fun <T : Any> mapType(kotlinType: KotlinType, factory: TypeFactory<T>, mode: TypeMappingConfig, mapping: TypeResolver<out T>, typeMappingMode: TypeMapper<T>?, descriptor: TypeWriteCallback<in KotlinType, in T, in TypeMappingConfig, Unit> = DefaultCallbacks.doNothing()): T {
        // A type prepared by the resolver takes precedence and is mapped again from the start.
        val preparedType = mapping.prepareType(kotlinType)
        if (preparedType != null) {
            return mapType(preparedType, factory, mode, mapping, typeMappingMode, descriptor)
        }

        // Flexible types are mapped through their lower bound only.
        if (FlexibleTypes.isFlexible(kotlinType)) {
            return mapType(FlexibleBounds.lowerBound(kotlinType), factory, mode, mapping, typeMappingMode, descriptor)
        }

        val defaultMapper = DefaultTypeMapper.instance
        val builtinType = BuiltinMapper.mapBuiltInType(defaultMapper, kotlinType, factory, mode)

        // Built-in types are reduced for the current variance and reported to the callback; other
        // types continue below.
        return builtinType?.let { (BuiltinMapper.reduceType(factory, it, mode.variance) as T).also { reduced ->
            descriptor.invoke(kotlinType, reduced, mode)
        } } ?: run {
            val typeConstructor = kotlinType.constructor
            if (typeConstructor is WrappedType) {
                // A wrapped constructor maps its projection, or the common supertype for its index
                // when there is no projection.
                return mapType(TypeUtils.unwrap(typeConstructor.projection ?: mapping.findCommonSupertype(typeConstructor.index)), factory, mode, mapping, typeMappingMode, descriptor)
            }

            val descriptorResolved = typeConstructor.declarationDescriptor
                ?: throw UnsupportedOperationException("no descriptor for type constructor of " + kotlinType)

            return@run when {
                ErrorUtils.isNonExistentClass(descriptorResolved) -> {
                    val errorType = factory.createErrorType("error/NonExistentClass")
                    // The type is recorded before the error placeholder is returned.
                    mapping.recordType(kotlinType, descriptorResolved as ClassDescriptor)
                    errorType
                }
                descriptorResolved is ClassDescriptor && TypeChecks.isArray(kotlinType) -> {
                    val builtIns = kotlinType.arguments
                    // Arrays must have exactly one type argument.
                    if (builtIns.size != 1) throw UnsupportedOperationException("arrays must have one type argument")
                    val typeProjection = builtIns[0]
                    val projectionType = typeProjection.type
                    // An element with an in projection maps to java/lang/Object, so Array<in
                    // String> gives "[" followed by the Object type.
                    factory.createArrayType("[" + factory.createJavaType(if (typeProjection.projection == Variance.IN_VARIANCE) factory.createErrorType("java/lang/Object") else mapType(projectionType, factory, mode.withVariance(typeProjection.projection, true), mapping, typeMappingMode, descriptor)))
                }
                descriptorResolved is ClassDescriptor -> {
                    // In non-raw mode an inner class is mapped through its outer type when one is
                    // found.
                    if (JavaTypeUtils.isInner(descriptorResolved) && !mode.isRaw()) {
                        val outer = OuterTypes.getOuter(defaultMapper, kotlinType) as KotlinType?
                        if (outer != null) return mapType(outer, factory, mode.withInner(), mapping, typeMappingMode, descriptor)
                    }

                    // In skip-enum mode, enum entries become a placeholder instead of a class
                    // type.
                    val result = if (mode.isSkipEnum() && TypeChecks.isEnumEntry(descriptorResolved)) {
                        factory.createEnumPlaceholder()
                    } else {
                        val classDescriptor = descriptorResolved
                        // Enum entries are named after their enclosing enum class
                        mapping.findClass(classDescriptor.original)
                            ?: factory.createErrorType(mapClassName((if (classDescriptor.kind == ClassKind.ENUM_ENTRY) classDescriptor.containingDeclaration as ClassDescriptor else classDescriptor).original, mapping))
                    }

                    descriptor.invoke(kotlinType, result, mode)
                    result
                }
                descriptorResolved is TypeAliasDeclaration -> {
                    val expandedType = TypeUtils.expandAlias(descriptorResolved)
                    // Nullability written on the alias is carried onto its expansion. The callback
                    // is not invoked on this path.
                    val aliasType = if (kotlinType.isMarkedNullable) TypeUtils.makeNullable(expandedType) else expandedType
                    mapType(aliasType, factory, mode, mapping, null, DefaultCallbacks.doNothing())
                }
                // Type parameters map to their upper bounds only in generic mode; in any other
                // mode they fall through to the exception.
                descriptorResolved is TypeParameterDeclaration && mode.isGeneric() -> {
                    val upperBounds = descriptorResolved.upperBounds
                    mapType(upperBounds, factory, mode, mapping, typeMappingMode, descriptor)
                }
                else -> throw UnsupportedOperationException("Unknown type $kotlinType")
            }
        }
    }

    fun mapClassName(type: ClassDescriptor, typeMapping: TypeResolver<*> = DefaultTypeResolver.instance): String {
        val classInternalName = typeMapping.getInternalName(type)
        // The resolver's internal name wins; otherwise the name is built from its containers.
        return classInternalName ?: run {
            val containing = type.containingDeclaration
            val shortName = NameSanitizer.safeName(type.name).identifier
            when (containing) {
                is PackageFragmentDescriptor -> {
                    val fqName = containing.fqName
                    // Package dots become slashes and the root package gives the bare name, so
                    // class B nested in a.b.A becomes "a/b/A$B".
                    if (fqName.isRoot) shortName else fqName.asString().replace('.', '/') + "/" + shortName
                }
                is ClassDescriptor -> {
                    val parent = containing as ClassDescriptor
                    // The parent's generic signature is preferred to its recursively built name.
                    val parentInternalName = typeMapping.getGenericSignature(parent) ?: mapClassName(parent, typeMapping)
                    "$parentInternalName\$$shortName"
                }
                else -> throw IllegalArgumentException("Unexpected container: $containing for " + type)
            }
        }
    }

    fun isSimpleType(type: CallableDeclaration): Boolean {
        // A SpecialType is always simple; any other type needs a non-nullable, non-special
        // constructor name and must not be an ErrorType.
        return when {
            type is SpecialType -> true
            TypeChecks.isNonNullable(type.constructorName) -> {
                !DescriptorUtils.isSpecial(type.constructorName) && type !is ErrorType
            }
            else -> false
        }
    }
}
