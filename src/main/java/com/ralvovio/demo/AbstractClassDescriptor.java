/*
 * Implements the shared parts of a Kotlin class descriptor on top of ModuleAwareClassDescriptor:
 * its name, default type, inner-classes scope, this-receiver, member-scope lookup and
 * substitution. Three values are built once, on first use, through the StorageManager's lazy
 * values, and the default type and inner-classes scope both start from the unsubstituted member
 * scope. The constructor and most public methods check their @NotNull contracts. They route a null
 * argument or a null result to reportInvalidArgument, which always throws, and pass a numeric code
 * that picks the parameter or method named in the message.
 */
package com.ralvovio.demo;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyClassReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazySubstitutingClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptorKt;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.InnerClassesScopeWrapper;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractClassDescriptor extends ModuleAwareClassDescriptor {
    private final Name name;

    /**
     * Cached default type of this class. It is protected so subclasses can read the lazy value
     * directly, and the refinement factory below falls back to it when the refiner yields no
     * descriptor.
     */
    protected final NotNullLazyValue<SimpleType> defaultType;
    /**
     * Cached InnerClassesScopeWrapper around the unsubstituted member scope, built on the first
     * getUnsubstitutedInnerClassesScope call.
     */
    private final NotNullLazyValue<MemberScope> unsubstitutedInnerClassesScope;
    /**
     * Cached receiver parameter for this class, so every getThisAsReceiverParameter call after the
     * first returns the same LazyClassReceiverParameterDescriptor.
     */
    private final NotNullLazyValue<ReceiverParameterDescriptor> thisAsReceiverParameter;

    /**
     * Both arguments are checked first: a null storageManager throws IllegalArgumentException
     * naming 'storageManager' (code 0 falls to the default cases), and a null name throws one
     * naming 'name'. The three lazy values only capture their builders here and nothing runs until
     * the first invoke(), so subclass state that the builders read can be set after this
     * constructor returns.
     */
    public AbstractClassDescriptor(@NotNull StorageManager storageManager, @NotNull Name name) {
        if (storageManager == null) {
            reportInvalidArgument(0);
        }

        if (name == null) {
            reportInvalidArgument(1);
        }

        this.name = name;
        // The builder passes this descriptor, its unsubstituted member scope and a refinement
        // factory to makeUnsubstitutedType; the factory maps a KotlinTypeRefiner to the SimpleType
        // to use under that refiner.
        this.defaultType = storageManager.createLazyValue(new Function0<SimpleType>() {
            @Override
            public SimpleType invoke() {
                return TypeUtils.makeUnsubstitutedType(AbstractClassDescriptor.this, getUnsubstitutedMemberScope(),
                        new Function1<KotlinTypeRefiner, SimpleType>() {
                            @Override
                            public SimpleType invoke(KotlinTypeRefiner kotlinTypeRefiner) {
                                // Asks the refiner which classifier this class resolves to; the
                                // four outcomes below are tried in order.
                                ClassifierDescriptor cd = kotlinTypeRefiner.refineDescriptor(
                                        AbstractClassDescriptor.this);
                                // No refined descriptor, so the factory falls back to this class's
                                // own cached default type.
                                if (cd == null) {
                                    return AbstractClassDescriptor.this.defaultType.invoke();
                                }

                                // A type alias is expanded, with each of its type parameters given
                                // its default projection.
                                if (cd instanceof TypeAliasDescriptor) {
                                    TypeAliasDescriptor alias = (TypeAliasDescriptor) cd;
                                    return KotlinTypeFactory.computeExpandedType(alias,
                                            TypeUtils.getDefaultTypeProjections(cd.getTypeConstructor().getParameters()));
                                }

                                // Another module-aware class gets its unsubstituted type built
                                // from its type constructor and its member scope, both refined
                                // with the same refiner.
                                if (cd instanceof ModuleAwareClassDescriptor) {
                                    // this function is passed on as the factory for further refined types
                                    return TypeUtils.makeUnsubstitutedType(cd.getTypeConstructor().refine(
                                                    kotlinTypeRefiner),
                                            ModuleAwareClassDescriptorKt.getRefinedUnsubstitutedMemberScopeIfPossible((ModuleAwareClassDescriptor) cd,
                                                    kotlinTypeRefiner),
                                            this);
                                }

                                // Any other classifier contributes its own default type unchanged.
                                return cd.getDefaultType();
                            }
                        });
            }
        });

        // Built from the no-argument getUnsubstitutedMemberScope, so it uses the containing
        // module's refiner.
        this.unsubstitutedInnerClassesScope = storageManager.createLazyValue(new Function0<MemberScope>() {
            @Override
            public MemberScope invoke() {
                return new InnerClassesScopeWrapper(getUnsubstitutedMemberScope());
            }
        });

        this.thisAsReceiverParameter = storageManager.createLazyValue(new Function0<ReceiverParameterDescriptor>() {
            @Override
            public ReceiverParameterDescriptor invoke() {
                return new LazyClassReceiverParameterDescriptor(AbstractClassDescriptor.this);
            }
        });
    }

    /**
     * Returns the cached default type, computing it on the first call; a null from the lazy value
     * throws IllegalStateException with code 20, naming getDefaultType.
     */
    @Override
    @NotNull
    public SimpleType getDefaultType() {
        SimpleType type = defaultType.invoke();
        if (type == null) {
            reportInvalidArgument(20);
        }
        return type;
    }

    /**
     * An empty substitution returns the refined unsubstituted scope as it is, and any other
     * substitution wraps that same scope in a SubstitutingScope. A null argument throws
     * IllegalArgumentException (code 10 for typeSubstitution, 11 for kotlinTypeRefiner) before
     * either argument is used.
     */
    @Override
    @NotNull
    public MemberScope getMemberScope(@NotNull TypeSubstitution typeSubstitution,
                                      @NotNull KotlinTypeRefiner kotlinTypeRefiner) {
        if (typeSubstitution == null) {
            reportInvalidArgument(10);
        }
        if (kotlinTypeRefiner == null) {
            reportInvalidArgument(11);
        }

        if (typeSubstitution.isEmpty()) {
            MemberScope scope = getUnsubstitutedMemberScope(kotlinTypeRefiner);

            // Only this branch checks for a null scope; code 12 reports getMemberScope as having
            // returned null.
            if (scope == null) {
                reportInvalidArgument(12);
            }
            return scope;
        }

        // A new TypeSubstitutor and SubstitutingScope are created on each call; nothing here is
        // cached.
        TypeSubstitutor substitutor = TypeSubstitutor.create(typeSubstitution);
        return new SubstitutingScope(getUnsubstitutedMemberScope(kotlinTypeRefiner), substitutor);
    }

    @NotNull
    @Override
    public Name getName() {
        if (name == null) {
            reportInvalidArgument(2);
        }
        return name;
    }

    /**
     * Uses the KotlinTypeRefiner of the module containing this descriptor and delegates to the
     * two-argument overload, so the same empty versus non-empty substitution rule applies.
     */
    @NotNull
    @Override
    public MemberScope getMemberScope(@NotNull TypeSubstitution typeSubstitution) {
        if (typeSubstitution == null) {
            reportInvalidArgument(15);
        }

        MemberScope scope = getMemberScope(typeSubstitution,
                DescriptorUtilsKt.getKotlinTypeRefiner(DescriptorUtils.getContainingModule(this)));
        if (scope == null) {
            reportInvalidArgument(16);
        }
        return scope;
    }

    @NotNull
    @Override
    public MemberScope getUnsubstitutedInnerClassesScope() {
        // Returns the lazily built inner-classes wrapper; code 4 reports a null result.
        MemberScope scope = unsubstitutedInnerClassesScope.invoke();
        if (scope == null) {
            reportInvalidArgument(4);
        }
        return scope;
    }

    /**
     * Resolves the unsubstituted member scope through the refiner of the containing module; the
     * default-type builder and the inner-classes builder both start from this call.
     */
    @NotNull
    @Override
    public MemberScope getUnsubstitutedMemberScope() {
        MemberScope scope = getUnsubstitutedMemberScope(
                DescriptorUtilsKt.getKotlinTypeRefiner(DescriptorUtils.getContainingModule(this)));
        if (scope == null) {
            reportInvalidArgument(17);
        }
        return scope;
    }

    /**
     * Double dispatch: the visitor's class-descriptor callback receives this and data, and its
     * result is returned as it is.
     */
    @Override
    public <R, D> R accept(DeclarationDescriptorVisitor<R, D> visitor, D data) {
        return visitor.visitClassDescriptor(this, data);
    }

    /**
     * No context receivers are declared, so the result is always an empty immutable list.
     */
    @NotNull
    @Override
    public List<ReceiverParameterDescriptor> getContextReceivers() {
        List<ReceiverParameterDescriptor> list = Collections.emptyList();
        if (list == null) {
            reportInvalidArgument(6);
        }
        return list;
    }

    /**
     * The unsubstituted descriptor is its own original; substitute hands out
     * LazySubstitutingClassDescriptor objects that wrap this instance.
     */
    @NotNull
    @Override
    public ClassDescriptor getOriginal() {
        return this;
    }

    @NotNull
    @Override
    public ReceiverParameterDescriptor getThisAsReceiverParameter() {
        ReceiverParameterDescriptor receiver = thisAsReceiverParameter.invoke();
        if (receiver == null) {
            reportInvalidArgument(5);
        }
        return receiver;
    }

    @NotNull
    @Override
    public ClassDescriptor substitute(@NotNull TypeSubstitutor substitutor) {
        // A null substitutor throws IllegalArgumentException naming 'substitutor' (code 18) before
        // isEmpty is called.
        if (substitutor == null) {
            reportInvalidArgument(18);
        }
        // An empty substitutor returns this same instance. Any other substitutor gets a new
        // LazySubstitutingClassDescriptor on each call.
        if (substitutor.isEmpty()) {
            return this;
        }

        return new LazySubstitutingClassDescriptor(this, substitutor);
    }

    // Throws for a @NotNull violation: a null argument or a null return value
    private static void reportInvalidArgument(int index) {
        // Codes 2, 3, 4, 5, 6, 9, 12, 14, 16, 17, 19 and 20 mark a null return value and get the
        // method message with two placeholders; all other codes mark a null argument and get the
        // parameter message with three.
        String message = (index == 2 || index == 3 || index == 4 || index == 5 || index == 6 || index == 9 || index == 12 || index == 14 || index == 16 || index == 17 || index == 19 || index == 20) ?
                "@NotNull method %s.%s must not return null" :
                "Argument for @NotNull parameter '%s' of %s.%s must not be null";

        // The array length matches the placeholder count of the chosen message: 2 for return-value
        // codes, 3 for argument codes.
        Object[] args = new Object[(index == 2 || index == 3 || index == 4 || index == 5 || index == 6 || index == 9 || index == 12 || index == 14 || index == 16 || index == 17 || index == 19 || index == 20) ? 2 : 3];

        // The first slot holds the parameter name for argument codes, or the class path for
        // return-value codes; code 0, and any code not listed, falls to the default and names
        // 'storageManager'.
        switch (index) {
            case 1:
                args[0] = "name";
                break;
            case 8:
            case 11:
                args[0] = "kotlinTypeRefiner";
                break;
            case 7:
            case 13:
                args[0] = "typeArguments";
                break;
            case 10:
            case 15:
                args[0] = "typeSubstitution";
                break;
            case 18:
                args[0] = "substitutor";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 12:
            case 14:
            case 16:
            case 17:
            case 19:
            case 20:
                args[0] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/AbstractClassDescriptor";
                break;
            default:
                args[0] = "storageManager";
                break;
        }

        // The second slot holds the method name for return-value codes, or the class path for
        // argument codes. For example, code 20 yields the class path and 'getDefaultType', which
        // gives '@NotNull method .../AbstractClassDescriptor.getDefaultType must not return null'.
        switch (index) {
            case 2:
                args[1] = "getName";
                break;
            case 3:
                args[1] = "getOriginal";
                break;
            case 4:
                args[1] = "getUnsubstitutedInnerClassesScope";
                break;
            case 5:
                args[1] = "getThisAsReceiverParameter";
                break;
            case 6:
                args[1] = "getContextReceivers";
                break;
            case 9:
            case 12:
            case 14:
            case 16:
                args[1] = "getMemberScope";
                break;
            case 17:
                args[1] = "getUnsubstitutedMemberScope";
                break;
            case 19:
                args[1] = "substitute";
                break;
            case 20:
                args[1] = "getDefaultType";
                break;
            default:
                args[1] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/AbstractClassDescriptor";
                break;
        }

        // The third slot is filled only for argument codes and names the method that takes the
        // parameter; the default names the constructor as '<init>'. Code 11, for example, yields
        // 'kotlinTypeRefiner', the class path and 'getMemberScope'.
        switch (index) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 12:
            case 14:
            case 16:
            case 17:
            case 19:
            case 20:
                break;
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
            case 15:
                args[2] = "getMemberScope";
                break;
            case 18:
                args[2] = "substitute";
                break;
            default:
                args[2] = "<init>";
                break;
        }
        String formatted = String.format(message, args);

        // Return-value codes throw IllegalStateException and argument codes throw
        // IllegalArgumentException, so the exception type tells which side broke the contract.
        if (index == 2 || index == 3 || index == 4 || index == 5 || index == 6 || index == 9 || index == 12 || index == 14 || index == 16 || index == 17 || index == 19 || index == 20) {
            throw new IllegalStateException(formatted);
        } else {
            throw new IllegalArgumentException(formatted);
        }
    }
}
