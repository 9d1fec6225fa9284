/*
 * Describes one parameter or return value of an executable member as a type, owning member, name,
 * position and modifier bits, and builds such descriptions from Java reflection. fillParameters
 * reads the executable's generic parameter or return types and passes each through fromType, which
 * reduces a generic Type to a plain class; fromExecutable and firstParameter are thin entry points
 * onto it. Attribute queries go to AnnotationCollector, while getAnnotations reads parameter
 * annotations straight from the underlying Method or Constructor by the element's index in its
 * member's parameter list.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * A class containing additional information about program elements and helper
 * methods to deal with them.
 */
public class ExtendedElement implements ICustomAttributeProvider {
    private ManagedType type;
    private MemberInfo2 member;
    private String name;
    /**
     * Zero-based index counted after any skipped first constructor parameter; return-value
     * elements use 0.
     */
    private int position;
    /**
     * Bit set read by isIn (0x01), isOut (0x02), isLcid (0x04), isRetval (0x08) and isOptional
     * (0x10); elements built by fromType always get 0, so all five report false for them.
     */
    private int modifiers;

    protected ExtendedElement() {
    }

    public ExtendedElement(final ManagedType type,
                           final MemberInfo2 member,
                           final String name,
                           final int position,
                           final int modifiers) {
        this.type = type;
        this.member = member;
        this.name = name;
        this.position = position;
        this.modifiers = modifiers;
    }

    /**
     * Gets the type of the argument represented.
     */
    public ManagedType getType() {
        return type;
    }

    public int getModifiers() {
        return modifiers;
    }

    /**
     * Value indicating whether the In flag is set in the modifiers of the
     * argument represented.
     */
    public boolean isIn() {
        return (getModifiers() & 0x0001) != 0;
    }

    /**
     * Value indicating whether the Lcid flag is set in the modifiers of the
     * argument represented.
     */
    public boolean isLcid() {
        return (getModifiers() & 0x0004) != 0;
    }

    /**
     * Value indicating whether the Optional flag is set in the modifiers of the
     * argument represented.
     */
    public boolean isOptional() {
        return (getModifiers() & 0x0010) != 0;
    }

    /**
     * Value indicating whether the Out flag is set in the modifiers of the
     * argument represented.
     */
    public boolean isOut() {
        return (getModifiers() & 0x0002) != 0;
    }

    /**
     * Value indicating whether the Retval flag is set in the modifiers of the
     * argument represented.
     */
    public boolean isRetval() {
        return (getModifiers() & 0x0008) != 0;
    }

    public MemberInfo2 getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Object[] getCustomAttributes(final boolean inherit) {
        // Passes Object's type kind as the annotation type; the inherit flag is not consulted.
        return AnnotationCollector.parameterAnnotations(this, TypeHelper.toTypeKind(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(final ManagedType attributeType, final boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        // Converts the declaring type of attributeType, not attributeType itself, to a
        // ReflectionType; a type not backed by the runtime yields null and is rejected below.
        ReflectionType reflectionType = TypeHelper.toReflectionType(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
        }
        return AnnotationCollector.parameterAnnotations(this, reflectionType);
    }

    @Override
    public boolean hasAttribute(ManagedType attributeType, boolean inherit) {
        // Delegates with attributeType as given; the inherit flag is not consulted.
        return AnnotationCollector.hasParameterAnnotations(this, attributeType);
    }

    static ExtendedElement[] fromExecutable(
            final ExecutableMember2 executable,
            final MemberInfo2 member) {
        // One-slot out array that fillParameters requires; with returnOnly false it stays
        // untouched, so only the returned array carries results.
        ExtendedElement[] elem = new ExtendedElement[1];
        ExtendedElement[] parameters = fillParameters(executable, elem, false);
        ExtendedElement retElem = elem[0];
        return parameters;
    }

    static ExtendedElement[] fillParameters(
            final ExecutableMember2 executable,
            final ExtendedElement[] elemOut,
            final boolean returnOnly) {
        // Generic types keep type arguments and type variables, which fromType then reduces to
        // plain classes.
        Type[] types = executable.getGenericParameterTypes();
        boolean skipFirst = false;
        if (executable instanceof RuntimeConstructor) {
            // constructors of non-static declaring classes that have a base type skip their first parameter
            ManagedType declaringType = executable.getDeclaringType2();
            skipFirst = declaringType.hasBaseType()
                    && !Modifier.isStatic(declaringType.getRuntimeClass().getModifiers());
        }

        Type rt = executable.getGenericReturnType();

        // Allocated only when parameters are wanted; with returnOnly the result is null and the
        // return element goes into elemOut[0] instead.
        ExtendedElement[] ees =
                (returnOnly) ? null : new ExtendedElement[(skipFirst) ? types.length - 1 : types.length];

        if (returnOnly) {
            elemOut[0] = fromType(rt, executable, 0);
        } else {
            int i = skipFirst ? 1 : 0;
            // i walks the source types and j the target slots, so with skipFirst and three types,
            // types[1] lands in slot 0 with position 0 and types[2] in slot 1 with position 1.
            for (int j = 0; i < types.length; i++, j++) {
                ees[j] = fromType(types[i], executable, j);
            }
        }

        return ees;
    }

    /**
     * Creates an element from a parameter or return type. Generic array types
     * map to Object[], type variables to Object and parameterized types to
     * their raw type.
     */
    static ExtendedElement fromType(final Type type,
                                    final ExecutableMember2 declaringMethod,
                                    final int position) {
        // A plain class keeps its own type, its getName result becomes the element name, and
        // modifiers start at 0.
        if (type instanceof Class) {
            final Class runtimeParameterClass = (Class) type;
            return new ExtendedElement(
                    TypeHelper.toTypeKind(runtimeParameterClass),
                    declaringMethod,
                    runtimeParameterClass.getName(),
                    position,
                    0);
        }

        try {
            if (type instanceof GenericArrayType) {
                return new ExtendedElement(
                        TypeHelper.toTypeKind(Object[].class),
                        declaringMethod,
                        Object[].class.getName(),
                        position,
                        0);
            } else if (type instanceof TypeVariable<?>) {
                return new ExtendedElement(
                        TypeHelper.toTypeKind(Object.class),
                        declaringMethod,
                        Object.class.getName(),
                        position,
                        0);
            }
            // Any other Type is taken as parameterized; e.g. List<String> recurses on its raw type
            // and yields an element named java.util.List, while a wildcard type fails this cast
            // and the ClassCastException is wrapped below.
            return fromType(((ParameterizedType) type).getRawType(), declaringMethod, position);
        } catch (Exception ex) {
            // The message names the Type implementation class rather than the type itself,
            // followed by the cause's message.
            throw new NotImplementedException2("Parameter type is unsupported: " + type.getClass().getName() + "! " + ex.getMessage(), ex);
        }

    }

    static ExtendedElement firstParameter(final ExecutableMember2 executable,
                                          final MemberInfo2 member) {
        ExtendedElement[] elem = new ExtendedElement[1];
        // Runs with returnOnly true, so the element returned is the one built from the
        // executable's generic return type at position 0.
        fillParameters(executable, elem, true);
        return elem[0];
    }

    public Annotation[] getAnnotations() {
        // Stays null, and is returned as null, when the member is neither an ExecutableMember nor
        // a RuntimeConstructor.
        Annotation[] annotations = null;
        MemberInfo2 mi = this.getMember();
        // The index is found by scanning the member's parameters with equals; ExtendedElement does
        // not override equals, so this matches by identity unless a subclass does.
        if (mi instanceof ExecutableMember) {
            ExtendedElement[] elts = ((ExecutableMember) mi).getParameters();
            int index = 0;
            for (ExtendedElement elem : elts) {
                if (elem.equals(this)) {
                    break;
                }
                index += 1;
            }
            // Picks this parameter's row from Method.getParameterAnnotations, which holds one
            // annotation array per declared parameter.
            annotations = ((ExecutableMember) mi).getMethod().getParameterAnnotations()[index];
        } else if (mi instanceof RuntimeConstructor) {
            ExtendedElement[] elts = ((RuntimeConstructor) mi).getParameters();
            int index = 0;
            for (ExtendedElement elem : elts) {
                if (elem.equals(this)) {
                    break;
                }
                index += 1;
            }
            annotations = ((RuntimeConstructor) mi).getConstructor().getParameterAnnotations()[index];
        }
        return annotations;
    }
}
