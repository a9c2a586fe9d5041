/*
 * Maps Kotlin types from the kotlin-reflect descriptor model to JVM types built by a
 * caller-supplied JvmTypeFactory. mapType is recursive: prepared types, suspend function types,
 * intersections, inline classes, type parameters and type aliases are rewritten into another type
 * and mapped again, while built-ins, error types, arrays and classes produce a result directly.
 * The TypeResolver supplies substitutions and lookups and records error types, and the callback
 * receives built-in and class results. mapClassName builds slash-separated internal names for
 * classes the resolver does not name.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.builtins.FunctionTypesKt
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.SuspendFunctionTypesKt
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmDescriptorTypeWriter
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.types.ExpandedTypeUtilsKt
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.utils.FunctionsKt

object TypeSignatures {

    /**
     * The resolver's prepareType runs first and takes precedence; null means no substitution. The
     * writer passed as typeMappingMode and the callback named descriptor are forwarded unchanged
     * on every recursive call except the type-parameter branch.
     */
    fun <T : Any> mapType(kotlinType: KotlinType, factory: JvmTypeFactory<T>, mode: TypeMappingMode, mapping: TypeResolver<out T>, typeMappingMode: JvmDescriptorTypeWriter<T>?, descriptor: Function3<in KotlinType, in T, in TypeMappingMode, Unit> = FunctionsKt.getDO_NOTHING_3()): T {
        val preparedType = mapping.prepareType(kotlinType)
        if (preparedType != null) {
            return mapType(preparedType, factory, mode, mapping, typeMappingMode, descriptor)
        }

        // Suspend function types are mapped as the function types they have at run time.
        if (FunctionTypesKt.isSuspendFunctionType(kotlinType)) {
            return mapType(SuspendFunctionTypesKt.transformSuspendFunctionToRuntimeFunctionType(kotlinType), factory, mode, mapping, typeMappingMode, descriptor)
        }

        val defaultMapper = SimpleClassicTypeSystemContext.INSTANCE
        // A null result here means the type is not a built-in, which sends control into the run
        // block.
        val builtinType = TypeSignatureMappingKt.mapBuiltInType(defaultMapper, kotlinType, factory, mode)

        // Built-in types are boxed when the mode needs it and reported to the callback; other
        // types continue below.
        return builtinType?.let { (TypeSignatureMappingKt.boxTypeIfNeeded(factory, it, mode.needPrimitiveBoxing) as T).also { reduced ->
            descriptor.invoke(kotlinType, reduced, mode)
        } } ?: run {
            val typeConstructor = kotlinType.constructor
            if (typeConstructor is IntersectionTypeConstructor) {
                // An intersection maps its alternative type, or the common supertype of its
                // supertypes when there is none.
                return mapType(TypeUtilsKt.replaceArgumentsWithStarProjections(typeConstructor.alternativeType ?: mapping.commonSupertype(typeConstructor.supertypes)), factory, mode, mapping, typeMappingMode, descriptor)
            }

            val descriptorResolved = typeConstructor.declarationDescriptor
                ?: throw UnsupportedOperationException("no descriptor for type constructor of " + kotlinType)

            return@run when {
                // An error class maps to the fixed object type error/NonExistentClass and is
                // recorded with the resolver; the callback is not invoked.
                ErrorUtils.isError(descriptorResolved) -> {
                    val errorType = factory.createObjectType("error/NonExistentClass")
                    mapping.recordType(kotlinType, descriptorResolved as ClassDescriptor)
                    errorType
                }
                // The result is "[" followed by the element's string form. An in-projected element
                // becomes java.lang.Object; otherwise the element is mapped in the
                // generic-argument mode for its projection. With a factory whose toString gives
                // descriptors, Array<in X> yields [Ljava/lang/Object;. The callback is not invoked
                // for the array itself.
                descriptorResolved is ClassDescriptor && KotlinBuiltIns.isArray(kotlinType) -> {
                    val builtIns = kotlinType.arguments
                    if (builtIns.size != 1) throw UnsupportedOperationException("arrays must have one type argument")
                    val typeProjection = builtIns[0]
                    val projectionType = typeProjection.type
                    factory.createFromString("[" + factory.toString(if (typeProjection.projectionKind == Variance.IN_VARIANCE) factory.createObjectType("java/lang/Object") else mapType(projectionType, factory, mode.toGenericArgumentMode(typeProjection.projectionKind, true), mapping, typeMappingMode, descriptor)))
                }
                descriptorResolved is ClassDescriptor -> {
                    // Unless the mode wraps inline classes, an inline class is mapped through its
                    // expanded type when there is one.
                    if (InlineClassesUtilsKt.isInlineClass(descriptorResolved) && !mode.needInlineClassWrapping) {
                        // The recursion uses wrapInlineClassesMode; a null expansion falls through
                        // to ordinary class mapping.
                        val outer = ExpandedTypeUtilsKt.computeExpandedTypeForInlineClass(defaultMapper, kotlinType) as KotlinType?
                        if (outer != null) return mapType(outer, factory, mode.wrapInlineClassesMode(), mapping, typeMappingMode, descriptor)
                    }

                    // For an annotation parameter, KClass becomes java.lang.Class instead of a class
                    // type.
                    val result = if (mode.isForAnnotationParameter && KotlinBuiltIns.isKClass(descriptorResolved)) {
                        factory.javaLangClassType
                    } else {
                        // A class that the resolver's findClass knows takes precedence over a name
                        // built by mapClassName; both receive the original descriptor.
                        val classDescriptor = descriptorResolved
                        // Enum entries are named after their enclosing enum class
                        mapping.findClass(classDescriptor.original)
                            ?: factory.createObjectType(mapClassName((if (classDescriptor.kind == ClassKind.ENUM_ENTRY) classDescriptor.containingDeclaration as ClassDescriptor else classDescriptor).original, mapping))
                    }

                    // The callback sees the final class result, including the java.lang.Class case
                    // for annotation parameters.
                    descriptor.invoke(kotlinType, result, mode)
                    result
                }
                descriptorResolved is TypeParameterDescriptor -> {
                    // For example, T : CharSequence maps as CharSequence, and T? as CharSequence?.
                    // The writer is passed as null for this recursion.
                    val expandedType = TypeUtilsKt.getRepresentativeUpperBound(descriptorResolved)
                    // Nullability written on the type parameter is carried onto its upper bound. The callback
                    // is not invoked on this path.
                    val aliasType = if (kotlinType.isMarkedNullable) TypeUtilsKt.makeNullable(expandedType) else expandedType
                    mapType(aliasType, factory, mode, mapping, null, FunctionsKt.getDO_NOTHING_3())
                }
                // Type aliases map to their expansion only when the mode maps aliases; otherwise
                // they fall through to the exception.
                descriptorResolved is TypeAliasDescriptor && mode.mapTypeAliases -> {
                    val upperBounds = descriptorResolved.expandedType
                    mapType(upperBounds, factory, mode, mapping, typeMappingMode, descriptor)
                }
                else -> throw UnsupportedOperationException("Unknown type $kotlinType")
            }
        }
    }

    /**
     * The resolver's getInternalName takes precedence when non-null. Otherwise class C in package
     * a.b becomes a/b/C, and C in the root package becomes just C. A class D nested in C becomes
     * a/b/C$D, with the parent part taken from getGenericSignature or else from this method
     * recursively.
     */
    fun mapClassName(type: ClassDescriptor, typeMapping: TypeResolver<*> = DefaultTypeResolver.instance): String {
        val classInternalName = typeMapping.getInternalName(type)
        return classInternalName ?: run {
            val containing = type.containingDeclaration
            val shortName = SpecialNames.safeIdentifier(type.name).identifier
            when (containing) {
                is PackageFragmentDescriptor -> {
                    val fqName = containing.fqName
                    if (fqName.isRoot) shortName else fqName.asString().replace('.', '/') + "/" + shortName
                }
                is ClassDescriptor -> {
                    val parent = containing as ClassDescriptor
                    val parentInternalName = typeMapping.getGenericSignature(parent) ?: mapClassName(parent, typeMapping)
                    "$parentInternalName\$$shortName"
                }
                else -> throw IllegalArgumentException("Unexpected container: $containing for " + type)
            }
        }
    }

    fun isSimpleType(type: CallableDescriptor): Boolean {
        // A constructor always is; any other callable needs a non-nullable Unit return type
        // and must not be a property getter.
        return when {
            type is ConstructorDescriptor -> true
            // Constructors are handled first, so this returnType!! throws only for another
            // callable whose return type is null.
            KotlinBuiltIns.isUnit(type.returnType!!) -> {
                !TypeUtils.isNullableType(type.returnType!!) && type !is PropertyGetterDescriptor
            }
            else -> false
        }
    }
}
