/*
 * Wraps a Java Constructor as a ConstructorInfo, reporting its name, declaring type, parameters,
 * annotations and attribute flags, and creating instances through it. Both invoke overloads check
 * the argument count against the constructor's signature. For non-empty argument lists they test
 * the arguments with ArgumentMatcher, then call the constructor reflectively and wrap any failure
 * in TargetInvocationException2. Attribute flags are computed once from the Java modifiers when
 * the object is built, and parameter infos are built on first request and cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.platform.ArgumentMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

/**
 * Constructor info backed by a Java {@link Constructor}.
 */
final class RuntimeConstructorInfo extends ConstructorInfo {
    /**
     * The constructor.
     */
    private final Constructor constructor;
    /**
     * The slot.
     */
    private final int slot;
    /**
     * The parameter infos.
     */
    private ParameterInfo[] parameterInfos;
    /**
     * The attributes.
     */
    private int attributes;

    /**
     * The slot is stored as given and returned by getPosition; attributes are fixed here because
     * the modifiers of a Constructor do not change.
     */
    RuntimeConstructorInfo(Constructor constructor, int slot) {
        this.constructor = constructor;
        this.slot = slot;
        this.attributes = this.computeAttributes();
    }

    /**
     * Computes the method attribute flags from the constructor's Java modifiers.
     *
     * @return the attribute flags.
     */
    private int computeAttributes() {
        // Each access check adds its own bits: a public constructor yields 6 | 0x1000 = 0x1006, a
        // private one 1 | 0x1000 = 0x1001, and a package-private one only 0x1000.
        int attr = 0;
        int modifiers = constructor.getModifiers();

        if (java.lang.reflect.Modifier.isPublic(modifiers)) {
            // public
            attr |= 6;
        }
        if (java.lang.reflect.Modifier.isPrivate(modifiers)) {
            // private
            attr |= 1;
        }
        if (java.lang.reflect.Modifier.isProtected(modifiers)) {
            // family
            attr |= 4;
        }

        // special name flag, always set for constructors
        attr |= 0x1000;

        return attr;
    }

    public int getPosition() {
        return slot;
    }

    @Override
    public String getName() {
        return isStatic() ? STATIC_CONSTRUCTOR_NAME : INSTANCE_CONSTRUCTOR_NAME;
    }

    @Override
    public Constructor getConstructor() {
        return constructor;
    }

    @Override
    public ReflectedType getDeclaringType5() {
        return TypeConverter.convert(constructor.getDeclaringClass());
    }

    @Override
    public Object invoke(Object that, int options, ArgumentBinder assembly, Object[] parameters, CultureInfo2 calendar) {
        // A constructor creates a new object rather than acting on an existing one, so any target
        // instance is rejected.
        if (that != null) {
            throw new TargetException2();
        }

        // A null parameters array counts as zero arguments, so it passes only for a no-argument
        // constructor.
        int expectedLength = constructor.getParameterTypes().length;
        int actualLength = parameters != null ? parameters.length : 0;
        if (expectedLength != actualLength) {
            throw new ArgumentException2("parameters do not match signature");
        }

        // With no arguments, construct gets null, which Constructor.newInstance treats as an empty
        // argument list.
        if (actualLength <= 0) {
            return construct(null);
        }

        Object[] args = bindArguments(parameters, assembly, options, calendar, this.constructor);

        Object retVal = construct(args);
        // Modify original parameters array content
        System.arraycopy(args, 0, parameters, 0, actualLength);

        return retVal;
    }

    @Override
    public Object invokeWithBinder(BindingFlags2.Binder binder, Object that, int options, ArgumentBinder assembly,
                                   Object[] parameters, CultureInfo2 calendar) {
        throw new NotSupportedException3();
    }

    /**
     * Same as the targeted invoke but without a target check; for zero arguments the caller's
     * array, null or empty, goes straight to the constructor.
     */
    @Override
    public Object invoke(int options, ArgumentBinder assembly, Object[] parameters, CultureInfo2 calendar) {
        int expectedLength = constructor.getParameterTypes().length;
        int actualLength = parameters != null ? parameters.length : 0;
        if (expectedLength != actualLength) {
            throw new ArgumentException2("parameters do not match signature");
        }

        if (actualLength <= 0) {
            return construct(parameters);
        }

        Object[] args = bindArguments(parameters, assembly, options, calendar, constructor);
        Object retVal = construct(args);

        // Modify original parameters array content
        System.arraycopy(args, 0, parameters, 0, actualLength);

        return retVal;
    }

    /**
     * Bind arguments.
     *
     * @param parameters  the parameters.
     * @param assembly    the binder.
     * @param options     the options.
     * @param calendar    the calendar.
     * @param constructor the constructor.
     * @return Object[].
     */
    private Object[] bindArguments(Object[] parameters, ArgumentBinder assembly, int options, CultureInfo2 calendar, Constructor
            constructor) {
        // Fails with ArgumentException3 when ArgumentMatcher rejects the values for this
        // constructor; otherwise the same array is returned, not a converted copy.
        if (!ArgumentMatcher.matches(constructor, parameters)) {
            throw new ArgumentException3();
        }
        return parameters;
    }

    private Object construct(Object[] args) {
        try {
            // setAccessible lets private and protected constructors run too; any exception,
            // including one thrown inside the constructor, is wrapped in
            // TargetInvocationException2.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            throw new TargetInvocationException2(e);
        }
    }

    @Override
    public MemberInfo2 getParentMember() {
        // ConstructorInfo has no parent element
        return null;
    }

    @Override
    public int getAttributes() {
        return attributes;
    }

    @Override
    Type[] getGenericParameterTypes() {
        return constructor.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType() {
        // ConstructorInfo has no return type
        return null;
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Repeats the base-class lookups so attribute queries here take this constructor as the
        // member.
        return CustomAttributes.getCustomAttributes(this, TypeConverter.convert(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(ReflectedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }

        RuntimeType tType = TypeConverter.convert(attributeType.getCanonicalType(), RuntimeType.class);
        if (tType == null) {
            throw new ArgumentException3("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, tType);
    }

    @Override
    ParameterInfo[] getParameters() {
        // Built lazily on first call and cached, so later calls return the same array.
        if (parameterInfos == null) {
            parameterInfos = ParameterInfo.create(this, this);
        }

        return parameterInfos;
    }

    @Override
    public ParameterInfo[] getParametersCopy() {
        ParameterInfo[] tempVar = getParameters();
        final ParameterInfo[] params = tempVar;
        // An empty array is returned as is since there is nothing in it to change; otherwise a new
        // array keeps the caller's writes away from the cache.
        if (params.length == 0) {
            return params;
        }

        ParameterInfo[] copy = new ParameterInfo[params.length];

        ArrayHelper.copy(
                ArrayHelper.asObject(params), 0,
                ArrayHelper.asObject(copy), 0,
                params.length);

        return copy;
    }

    @Override
    public Annotation[] getAnnotations() {
        return constructor.getAnnotations();
    }

    @Override
    public boolean isDefined(ReflectedType attributeType, boolean inherit) {
        // Unlike the base class, answers isDefined through CustomAttributes instead of throwing.
        return CustomAttributes.isAttributeDefined(this, attributeType);
    }
}
