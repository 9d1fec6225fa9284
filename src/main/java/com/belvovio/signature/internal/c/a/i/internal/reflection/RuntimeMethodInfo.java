/*
 * Wraps a single java.lang.reflect.Method as a MethodBase2 member: it resolves a display name from
 * annotations, classifies the method as a property-style accessor, invokes it, and answers
 * attribute and override queries. The name must be resolved before the flags are computed, because
 * accessor detection reads getName() and records the prefix length and the getter, setter, adder
 * and remover booleans that RuntimePropertyInfo later uses. Parameter descriptors, the return
 * parameter and the base definition are built lazily on first request and cached in fields. Both
 * invoke paths share the same count check, null-to-default argument adjustment and exception
 * wrapping, and differ only in who makes the final call.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.Reflection.TargetInvocationException;
import com.belvovio.signature.internal.core.adapters.impl.internal.Exceptions.Reflection.TargetParameterCountException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.adapters.impl.internal.array.MemberName;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.adapters.impl.internal.hashing.NamePrefix;
import com.belvovio.signature.internal.core.adapters.impl.internal.hashing.PathRecorder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class RuntimeMethodInfo extends MethodBase2 {
    final Method method;
    final int position;
    /**
     * Filled lazily by ensureParameters and null until first requested.
     */
    ParameterInfo[] parameters;
    ParameterInfo returnParameter;
    final int flags;
    private String methodName;
    /**
     * Cache for getBaseDefinition, where null means not yet computed; a computed result is never
     * null because the lookup falls back to this method.
     */
    MethodBase2 baseDefinition = null;
    /**
     * These booleans and accessorKind are set as side effects of detectPropertyAccessor during
     * construction. Field initializers run before the constructor body, so accessorKind already
     * holds 3 when detection runs.
     */
    boolean isGetter;
    boolean isSetter;
    boolean isAdder;
    boolean isRemover = false;

    // Length of the detected accessor prefix
    int accessorKind = 3;

    RuntimeMethodInfo(Method method, int position) {
        this.method = method;
        // Must come before computeFlags, because detectPropertyAccessor reads getName(), which
        // returns this field; if the field were still null, name.length() would throw
        // NullPointerException.
        this.methodName = resolveName();
        this.position = position;
        this.flags = computeFlags();
    }

    /**
     * Applies three annotations in a fixed order, each only when its value is non-empty, so a
     * later one works on the result of an earlier one. PathRecorder passes its value and an
     * underscore-prefixed copy of it to replaceText, NamePrefix keeps the first four characters
     * and appends its value, and MemberName replaces the whole name. With none of them present,
     * the Java name is returned unchanged.
     */
    private String resolveName() {
        String name = method.getName();

        PathRecorder runtimeName = method.getAnnotation(PathRecorder.class);
        if (runtimeName != null) {
            String methodName = runtimeName.value();
            if (!methodName.isEmpty()) {
                String prefix = "_";
                name = StringFormatter.replaceText(name, methodName, prefix + methodName);
            }
        }
        NamePrefix namePrfixName = method.getAnnotation(NamePrefix.class);
        if (namePrfixName != null) {
            String namePrefixName = namePrfixName.value();
            if (!namePrefixName.isEmpty()) {
                // Four characters is the length of a get_ or set_ prefix, so for example get_Old
                // with the value New yields get_New.
                name = StringFormatter.substring(name, 0, 4) + namePrefixName;
            }
        }
        MemberName methodNameAnn = method.getAnnotation(MemberName.class);
        if (null != methodNameAnn) {
            String customName = methodNameAnn.value();
            if (!customName.isEmpty()) {
                name = customName;
            }
        }

        return name;
    }

    public int getPosition() { return position; }

    @Override
    public MethodBase2 getBaseDefinition() {
        // Walks up the supertypes until it reaches null or a sealed type (which is not examined),
        // looking up this method's resolved name and parameter types in each one. Each match
        // overwrites the previous one, so the furthest matching ancestor wins: if C extends B
        // extends A and all three declare the method, the result is A's. With no match the result
        // is this method.
        if (this.baseDefinition == null) {


            AbstractType superType = getDeclaringType().getSuperType();
            MethodBase2 baseMethodImpl = this;
            while (superType != null && !superType.isSealedFlag()) {

                Class<?>[] methodParam = method.getParameterTypes();
                AbstractType[] methodParamsTypes = new AbstractType[methodParam.length];
                for (int i = 0; i < methodParamsTypes.length; ++i) {
                    methodParamsTypes[i] = TypeHelper.fromClass(methodParam[i]);
                }

                // The lookup uses getName(), the annotation-resolved name, not the raw Java method
                // name.
                MethodBase2 t = superType.getFieldOfTypes(getName(), methodParamsTypes);
                if (t != null) {
                    baseMethodImpl = t;
                }

                superType = superType.getSuperType();
            }

            this.baseDefinition = baseMethodImpl;
        }

        return this.baseDefinition;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public ReturnTypeInfo getReturnParameter() {
        // Always null here; the return-parameter descriptor comes from getParameter instead.
        return null;
    }

    @Override
    Type[] getParameterTypes() {
        return method.getGenericParameterTypes();
    }

    @Override
    Type getReturnType() {
        return method.getGenericReturnType();
    }

    @Override
    ParameterInfo[] getParametersInternal() {
        // Returns the cached array itself without copying, so internal callers must not modify it.
        ensureParameters();
        return this.parameters;
    }

    @Override
    public ParameterInfo[] getParameters() {
        ensureParameters();
        // A zero-length array cannot be altered, so it is shared; non-empty results are copied so
        // that callers cannot change the cache.
        if (this.parameters.length == 0) {
            return this.parameters;
        }

        ParameterInfo[] ret = new ParameterInfo[this.parameters.length];
        BaseArray.copyArray(this.parameters, 0, ret, 0, this.parameters.length);
        return ret;
    }

    ParameterInfo[] ensureParameters() {
        if (this.parameters == null) {
            this.parameters = ParameterInfo.createAll(this, this);
        }
        return this.parameters;
    }

    @Override
    public AbstractType getReturnType3() {
        // The type is read from the lazily built return parameter rather than directly from the
        // Method.
        return getParameter().getParameterType();
    }

    @Override
    public MethodBase2 getBase() { return null; }

    @Override
    public AbstractType[] getGenericArguments() { return null; }

    @Override
    public boolean containsGenericParameters() { return false; }

    @Override
    public boolean isGenericMethodDefinition() { return false; }

    @Override
    public boolean isGenericMethod() {
        return super.isGenericMethod();
    }

    @Override
    public ParameterInfo getParameter() {
        ensureReturnParameter();
        return this.returnParameter;
    }

    ParameterInfo ensureReturnParameter() {
        if (this.returnParameter == null) {
            this.returnParameter = ParameterInfo.createReturn(this, this);
        }

        return this.returnParameter;
    }

    @Override
    public Object invokeWithBinder(Object obj, int invokeAttr, MemberBinder binder, Object[] parameters,
                                   CultureInfo2 culture) {

        // Arguments validation
        int parameterCount = this.method.getParameterTypes().length;
        // A null argument array counts as zero arguments, so it is accepted only for parameterless
        // methods. For example, a two-parameter method called with a one-element array throws
        // TargetParameterCountException before anything runs.
        int parametersLength = parameters != null ? parameters.length : 0;

        if (parameterCount != parametersLength) {
            throw new TargetParameterCountException("parameters do not match signature");
        }

        // With no arguments, null goes straight to Method.invoke, which accepts null for an empty
        // argument list, and the adjustment and copy-back are skipped.
        if (parametersLength <= 0) {
            return invokeDirect(obj, null);
        }

        // adjustArguments writes defaults into the given array in place and returns that same
        // array.
        Object[] adjustedParams = adjustArguments(parameters, binder, invokeAttr, culture, this.method);
        Object methodResult = invokeDirect(obj, adjustedParams);
        // Copy arguments back to the caller's array
        System.arraycopy(adjustedParams, 0, parameters, 0, parametersLength);

        return methodResult;
    }

    /**
     * Same validation and argument handling as invokeWithBinder; only the final call differs,
     * going through the supplied MethodInvoker, which receives the Method itself.
     */
    @Override
     public Object invokeWithInvoker(MethodBase.MethodInvoker methodInvoker, Object obj, int invokeAttr, MemberBinder binder, Object[] parameters,
                             CultureInfo2 culture) {
        // Arguments validation
        int parameterCount = this.method.getParameterTypes().length;
        int parametersLength = parameters != null ? parameters.length : 0;

        if (parameterCount != parametersLength) {
            throw new TargetParameterCountException("parameters do not match signature");
        }

        if (parametersLength <= 0) {
            return invokeViaInvoker(methodInvoker, obj, null);
        }

        Object[] adjustedParams = adjustArguments(parameters, binder, invokeAttr, culture, this.method);
        Object methodResult = invokeViaInvoker(methodInvoker, obj, adjustedParams);
        // Copy arguments back to the caller's array
        System.arraycopy(adjustedParams, 0, parameters, 0, parametersLength);

        return methodResult;
    }

    private Object[] adjustArguments(Object[] parameters,
                                     MemberBinder binder,
                                     int invokeAttr,
                                     CultureInfo2 culture,
                                     Method method) {
        // Method.invoke rejects null for a primitive parameter, so each null whose parameter type
        // TypeHelper reports as value-type-like is replaced with TypeHelper.defaultValueOf for
        // that class. Nulls for other parameters are kept as they are.
        for (int i = 0; i < parameters.length; i++) {
            Class<?>[] methodParameters = method.getParameterTypes();
            if (parameters[i] == null && TypeHelper.fromClass(methodParameters[i]).isValueTypeLike()) {
                parameters[i] = TypeHelper.defaultValueOf(methodParameters[i]);
            }
        }

        return parameters;
    }

    private Object invokeDirect(Object obj, Object[] processedParams) {
        try {
            return this.method.invoke(obj, processedParams);
        } catch (Exception ex) {
            throw new TargetInvocationException(ex.getMessage(), ex);
        }
    }

    private Object invokeViaInvoker(MethodBase.MethodInvoker methodInvoker, Object obj, Object[] processedParams) {
        try {
            return methodInvoker.invoke(this.method, obj, processedParams);
        } catch (Exception ex) {
            throw new TargetInvocationException(ex.getMessage(), ex);
        }
    }

    @Override
    public int getModifiers() {
        return flags;
    }

    /**
     * Uses the same bit values as the field wrapper, plus 0x800 for a detected accessor, 0x20 for
     * final and 0x400 for abstract. For example, a public final parameterless getName() yields 6 |
     * 0x800 | 0x20 = 0x826.
     */
    private int computeFlags() {
        int mod = method.getModifiers();

        int flags = 0;
        if (Modifier.isPublic(mod)) {
            flags |= 6;
        }
        if (Modifier.isPrivate(mod)) {
            flags |= 1;
        }
        if (Modifier.isProtected(mod)) {
            flags |= 4;
        }
        if (Modifier.isStatic(mod)) {
            flags |= 0x10;
        }
        // This call is what sets isGetter, isSetter, isAdder, isRemover and accessorKind.
        if (detectPropertyAccessor()) {
            flags |= 0x800;
        }
        if (Modifier.isFinal(mod)) {
            flags |= 0x20;
        }
        if (Modifier.isAbstract(mod)) {
            flags |= 0x400;
        }

        return flags;
    }

    /**
     * Names under five characters never qualify (isOk is rejected), and hashCode is excluded
     * explicitly. get_ and set_ qualify whatever the parameters and use prefix length 4. get, is
     * and has need zero parameters, and has must be followed by an uppercase letter; set needs
     * exactly one parameter. For example, getName() gives accessorKind 3 and isEmpty() gives 2.
     */
    private boolean detectPropertyAccessor() {
        String name = getName();
        if (name.length() < 5) {
            return false;
        }
        if (name.equals("hashCode")) {
            return false;
        }

        if (name.startsWith("get_")) {
            accessorKind = 4;
            isGetter = true;
        } else if (name.startsWith("get")) {
            accessorKind = 3;

            isGetter = method.getParameterTypes().length == 0;
        } else if (name.startsWith("has")) {
            if (Character.isUpperCase(name.charAt(3))) {
                accessorKind = 3;
                isGetter = method.getParameterTypes().length == 0;
            } else {
                return false;
            }
        } else if (name.startsWith("is")) {
            accessorKind = 2;
            isGetter = method.getParameterTypes().length == 0;
        } else {
            // Reached only by names that are not get, has or is names, so isGetter is reset here
            // explicitly.
            isGetter = false;
            if (name.startsWith("set_")) {
                accessorKind = 4;
                isSetter = true;
            } else if (name.startsWith("set")) {
                accessorKind = 3;
                isSetter = method.getParameterTypes().length == 1;
            } else {
                isSetter = false;
            }
        }

        // These checks run for every name that gets this far, whatever its parameters, so a name
        // starting with add or remove is enough to mark the method as an accessor.
        isAdder = StringFormatter.startsWith(name, "add");
        isRemover = StringFormatter.startsWith(name, "remove");

        return isGetter || isSetter || isAdder || isRemover;
    }

    @Override
    public int getMemberKind() {
        return super.getMemberKind();
    }

    @Override
    public Annotation[] getAnnotations() {
        return this.method.getAnnotations();
    }

    @Override
    public MemberInfo getAssembly() {
        return null;
    }

    @Override
    public AbstractType getDeclaringType() {
        return TypeHelper.fromClass(this.method.getDeclaringClass());
    }

    @Override
    public String getName() {
        return this.methodName;
    }

    @Override
    public AbstractType getReflectedType() {
        return null;
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }

        // Unlike the field and property wrappers, this passes inherit on to CustomAttributes.
        return CustomAttributes.isDefined(this, attributeRtType, inherit);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        return CustomAttributes.getCustomAttributes(this, TypeHelper.fromClass(Object.class), inherit);
    }

    @Override
      public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        AttributeType attributeRtType = TypeHelper.cast(attributeType.getRuntimeType(), AttributeType.class);

        if (attributeRtType == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeRtType, inherit);
    }
}
