/*
 * Wraps a java.lang.reflect.Method as a MethodMember, exposing a display name, a translated
 * modifier bit set, lazily built parameter and return-parameter descriptors, annotation queries
 * and invocation. The constructor fixes the name first and then the flags. Computing the flags
 * also classifies the method as getter, setter, adder or remover and records its prefix length in
 * accessorKind, which RuntimePropertyInfo later reads to derive property names. Invocation checks
 * the argument count, fills nulls for value-type parameters with defaults and wraps any reflection
 * failure.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.holders.MethodAlias;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.MethodLabel;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.compat.runtime.core.system.arrays2.StringHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.calendars.Culture;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Holds information about a runtime method.
 */
final class RuntimeMethodInfo extends MethodMember {

    final Method method;
    private String memberName;
    final int position;
    final int flags;
    ParameterInfo[] parameters;
    ParameterInfo returnParameter;
    MethodMember otherAccessor = null;
    boolean getter;
    boolean setter;
    boolean adder;
    boolean remover = false;
    /**
     * Length of the accessor prefix matched by classifyAccessor: 4 for get_ or set_, 3 for get,
     * has or set, 2 for is; it stays 3 when none of these prefixes matches.
     */
    int accessorKind = 3;

    RuntimeMethodInfo(Method method, int position) {
        this.method = method;
        // resolveName must run before computeFlags, because classifyAccessor reads the name
        // through getName3; in the other order it would see null and fail on length().
        memberName = resolveName();
        this.position = position;
        flags = computeFlags();
    }

    /**
     * Starts from the Java method name and applies three optional annotations in turn, each
     * ignored when its value is empty. MethodLabel passes the name through
     * StringHelper.replaceWith with the value and an underscore-prefixed copy of it, MethodAlias
     * keeps StringHelper.substring(name, 0, 4) and appends the value, and EntityLabel replaces the
     * whole name, so it wins over the other two.
     */
    private String resolveName() {
        String name = method.getName();
        MethodLabel label = method.getAnnotation(MethodLabel.class);
        if (label != null) {
            String value = label.value();
            if (!value.isEmpty())
                name = StringHelper.replaceWith(name, value, "_" + value);
        }
        MethodAlias alias = method.getAnnotation(MethodAlias.class);
        if (alias != null) {
            String value = alias.value();
            if (!value.isEmpty())
                name = StringHelper.substring(name, 0, 4) + value;
        }
        EntityLabel entityLabel = method.getAnnotation(EntityLabel.class);
        if (null != entityLabel) {
            String value;
            if (!(value = entityLabel.value()).isEmpty())
                name = value;
        }
        return name;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    Type[] getGenericParameterTypes() {
        return method.getGenericParameterTypes();
    }

    @Override
    Type getGenericReturnType() {
        return method.getGenericReturnType();
    }

    @Override
    ParameterInfo[] getCachedParameters() {
        // Returns the cached array itself, so callers must not modify it; getParameters hands out
        // a copy instead.
        loadParameters();
        return parameters;
    }

    @Override
    public ParameterInfo[] getParameters() {
        RuntimeMethodInfo.this.loadParameters();
        // An empty array is returned without copying; otherwise the entries go into a new array so
        // changes made by the caller cannot reach the cache.
        if (parameters.length == 0)
            return parameters;

        ParameterInfo[] result = new ParameterInfo[parameters.length];
        SystemArray.copyRaw(parameters, 0, result, 0, parameters.length);
        return result;
    }

    ParameterInfo[] loadParameters() {
        // Built once on first use and kept, so later calls and both parameter getters share this
        // array.
        if (parameters == null) {
            parameters = ParameterInfo.buildParameters(this, this);
        }
        return parameters;
    }

    @Override
    public Object invokeInternal(Object target, int flags, MemberBinder binder, Object[] arguments,
                                 Culture culture) {

        // Only the count is compared here, and the types are left to Method.invoke: a
        // two-parameter method called with one argument throws ParameterCountException, while a
        // zero-parameter method accepts either null or an empty array.
        int parameterCount = method.getParameterTypes().length;
        int argsCount = arguments != null ? arguments.length : 0;

        // Too many or not enough parameters
        if (parameterCount != argsCount) {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.ParameterCountException("parameters do not match signature");
        } else if (argsCount <= 0) {
            // With no parameters, null is passed to Method.invoke, which accepts it for a
            // no-argument call.
            return invokeMethod(target, null);
        }

        // Null arguments for value-type parameters are replaced with default values.
        Object[] args = prepareArguments(arguments, binder, flags, culture, method);

        // Invoke method on target:
        Object retVal = invokeMethod(target, args);

        // Now that method invocation is complete, sync back arguments:
        System.arraycopy(args, 0, arguments, 0, argsCount);

        return retVal;
    }

    /**
     * Writes defaults into the caller's array in place and returns that same array. For example, a
     * null argument for an int parameter is replaced by TypeUtils.defaultValue(int.class), while a
     * null for a reference-type parameter stays null.
     */
    private Object[] prepareArguments(Object[] args, MemberBinder binder, int flags, Culture culture, Method method) {

        for (int i = 0; i < args.length; i++) {
            Class<?>[] parameterTypes = method.getParameterTypes();

            if (args[i] == null && TypeUtils.getTypeDescriptor(parameterTypes[i]).isValueType()) {
                args[i] = TypeUtils.defaultValue(parameterTypes[i]);
            }
        }
        return args;
    }

    /**
     * Any exception from Method.invoke, including the checked reflection exceptions and the
     * InvocationTargetException carrying the method's own failure, is rethrown as
     * TargetInvocationException2 with the original as its cause.
     */
    private Object invokeMethod(Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception ex) {
            throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.TargetInvocationException2(ex.getMessage(), ex);
        }
    }

    @Override
    public int getModifiers() {
        return flags;
    }

    /**
     * Maps each Java modifier onto this member's own bit values and combines them with OR, so a
     * public static final method gets 0x6 | 0x10 | 0x20.
     */
    private int computeFlags() {
        int f = method.getModifiers();
        int flags = 0;
        if (Modifier.isPublic(f))
            flags |= 0x6;
        if (Modifier.isPrivate(f))
            flags |= 0x1;
        if (Modifier.isProtected(f))
            flags |= 0x4;
        if (Modifier.isStatic(f))
            flags |= 0x10;
        // This call also fills getter, setter, adder, remover and accessorKind, so those fields
        // hold their values from the end of construction onward.
        if (classifyAccessor())
            flags |= 0x800;
        if (Modifier.isFinal(f))
            flags |= 0x20;

        if (Modifier.isAbstract(f))
            flags |= 0x400;
        return flags;
    }

    private boolean classifyAccessor() {
        // Names shorter than five characters are never accessors, so getX is rejected while getXy
        // is checked; hashCode is rejected by name.
        String name = getName3();
        if (name.length() < 5 || name.equals("hashCode"))
            return false;

        // get_ is tested before get because every get_ name also starts with get. The underscore
        // form counts as a getter whatever its parameters, while plain get, has and is require
        // zero parameters.
        if (name.startsWith("get_")) {
            accessorKind = 4;
            getter = true;
        } else if (name.startsWith("get")) {
            accessorKind = 3;
            getter = method.getParameterTypes().length == 0;
        } else if (name.startsWith("has")) {
            // The fourth character must be upper case, so hasNext qualifies and hashes does not;
            // the length check above keeps charAt(3) in range.
            if (!Character.isUpperCase(name.charAt(3)))
                return false;
            accessorKind = 3;
            getter = method.getParameterTypes().length == 0;
        } else if (name.startsWith("is")) {
            accessorKind = 2;
            getter = method.getParameterTypes().length == 0;
        } else {
            getter = false;
            // Same ordering as for getters: set_ always counts as a setter, plain set only with
            // exactly one parameter.
            if (name.startsWith("set_")) {
                accessorKind = 4;
                setter = true;
            } else if (name.startsWith("set")) {
                accessorKind = 3;
                setter = method.getParameterTypes().length == 1;
            } else {
                setter = false;
            }
        }

        // Adder and remover are tested for every name reaching this point, independently of the
        // getter and setter results, so addItem is reported as an accessor whatever its
        // parameters.
        adder = StringHelper.startsWith(name, "add");

        remover = StringHelper.startsWith(name, "remove");

        return getter || setter || adder || remover;
    }

    @Override
    public RuntimeType getDeclaringType() {
        return TypeUtils.getTypeDescriptor(method.getDeclaringClass());
    }

    @Override
    public String getName3() {
        return memberName;
    }

    @Override
    public RuntimeType getReturnType() {
        return null;
    }

    @Override
    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit) {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        // The descriptor's declaring root must be a ClassType; any other kind is rejected as an
        // argument error.
        ClassType annotationClass = TypeUtils.asType(attributeType.getDeclaringRoot(), ClassType.class);
        if (annotationClass == null)
            throw new ArgumentException2("Argument must be a Type", "attributeType");

        return AnnotationCollector.hasMethodAnnotations(this, annotationClass, inherit);
    }

    @Override
    public Object[] getAttributes(boolean inherit) {
        // Object's descriptor is passed as the filter type for the unfiltered query.
        RuntimeType attributeType = TypeUtils.getTypeDescriptor(Object.class);
        return AnnotationCollector.getMethodAnnotations(this, attributeType, inherit);
    }

    @Override
    public Object[] getAttributesOf(RuntimeType attributeType, boolean inherit) {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        ClassType annotationClass = TypeUtils.asType(attributeType.getDeclaringRoot(), ClassType.class);
        if (annotationClass == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.getMethodAnnotations(this, annotationClass, inherit);
    }

    @Override
    public RuntimeType getOwnerType() {
        // The owner type is the type of the return parameter, which getOverriddenParameter builds
        // lazily.
        return getOverriddenParameter().getParameterType();
    }

    @Override
    public MethodMember getOverridden() {
        return null;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    @Override
    public ParameterInfo getOverriddenParameter() {
        initReturnParameter();
        return returnParameter;
    }

    ParameterInfo initReturnParameter() {
        // Built on first request and reused afterwards.
        if (returnParameter == null) {
            returnParameter = ParameterInfo.buildReturnParameter(this, this);
        }
        return returnParameter;
    }

    @Override
    public int getCallKind() {
        return super.getCallKind();
    }

    @Override
    public Annotation[] getDeclaredAnnotations() {
        return method.getAnnotations();
    }

}
