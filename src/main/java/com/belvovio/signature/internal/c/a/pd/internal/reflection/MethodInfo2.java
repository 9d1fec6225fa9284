/*
 * Wraps a java.lang.reflect.Method as a ProxyMethod. At construction it computes a display name
 * and an attribute mask, and it builds parameter and return descriptors lazily on first request.
 * The name comes first, from the Java name and two annotations; the mask then reads that name to
 * mark get_, set_, add_ and remove_ accessors, which also sets the four accessor booleans.
 * Invocation checks the argument count, fills null value-type arguments with defaults in place,
 * calls Method.invoke or a supplied BindingFlags2.Invoker, and wraps any failure in
 * TargetInvocationException2. The base method is found by a superclass search that runs once and
 * is then cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class MethodInfo2 extends ProxyMethod {
    final Method method;
    /**
     * Set once by computeName. It must be assigned before computeFlags runs, because the accessor
     * check reads it through getName().
     */
    private String name;
    final int index;
    final int flags;
    /**
     * Null until ensureParameters first builds it; reused after that.
     */
    ParameterInfo[] parameters;
    /**
     * Null until ensureReturnParameter first builds it; reused after that.
     */
    ParameterInfo returnParameter;
    /**
     * Cache for getBaseMethod. Null means the superclass search has not run yet; after the search
     * it holds this method itself when no ancestor matched.
     */
    ProxyMethod overridden = null;
    /**
     * These four flags are set as a side effect of isPropertyAccessor during construction, from
     * the name prefix. They stay false for names shorter than five characters.
     */
    boolean isGetter;
    boolean isSetter;
    boolean isAdder;
    boolean isRemover = false;

    MethodInfo2(Method method, int index) {
        this.method = method;
        // The order matters here. computeFlags calls getName(), which returns this field, so
        // computing the flags first would pass null into isPropertyAccessor and fail on
        // s.length().
        this.name = computeName();
        this.index = index;
        this.flags = computeFlags();
    }

    private String computeName() {
        String nm = method.getName();
        com.belvovio.signature.internal.c.a.pd.internal.typeutils.ReplaceAnnotation anot =
                method.getAnnotation(com.belvovio.signature.internal.c.a.pd.internal.typeutils.ReplaceAnnotation.class);
        // With a ReplaceAnnotation, StringHelper.replace puts an underscore in front of the
        // annotation's value where it appears in the name.
        if (anot != null) {
            String replace = anot.value();
            nm = StringHelper.replace(nm, replace, "_" + replace);
        }
        com.belvovio.signature.internal.c.a.pd.internal.typeutils.PrefixAnnotation panot =
                method.getAnnotation(com.belvovio.signature.internal.c.a.pd.internal.typeutils.PrefixAnnotation.class);
        if (panot != null) {
            String replace = panot.value();
            // With a PrefixAnnotation, only the first four characters of the name are kept and the
            // annotation value is appended. For example, "get_Length" with value "Size" becomes
            // "get_Size". This step runs after the replace step, so it works on the
            // already-adjusted name.
            nm = StringHelper.substring(nm, 0, 4) + replace;
        }
        return nm;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Method getMethod() {
        return method;
    }


    @Override
    public ProxyMethod getBaseMethod() {
        // The superclass walk runs only on the first call; every later call returns the cached
        // result.
        if (overridden == null) {
            ProxyMethod member = this;
            // The search starts at the declaring type's superclass, so the method's own class is
            // never searched. It ends at a null superclass or at the first unmanaged type.
            ReflectedType type = getDeclaringType().getSuperclass();
            while (type != null) {
                if (type.isUnmanagedType()) {
                    break;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                ReflectedType[] argumentTypes = new ReflectedType[parameterTypes.length];
                for (int i = 0; i < argumentTypes.length; i++) {
                    argumentTypes[i] = TypeConverter.toType(parameterTypes[i]);
                }
                // Looks up a member with the same display name and the converted parameter types.
                // Each later match replaces an earlier one, so the result is the match in the most
                // distant ancestor reached.
                ProxyMethod inheritedMember = type.getFieldOfTypes(getName(), argumentTypes);
                if (inheritedMember != null) {
                    member = inheritedMember;
                }
                type = type.getSuperclass();
            }
            // If no ancestor matched, member is still this, so this method itself is cached and
            // returned.
            overridden = member;
        }
        return overridden;
    }

    @Override
    public DeclaringRootHolder getDeclaringRoot() {
        return null;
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
    ParameterInfo[] getParameters() {
        ensureParameters();
        return parameters;
    }

    @Override
    public ParameterInfo[] getParameterCopies() {
        ensureParameters();

        // With no parameters, the cached empty array is returned as is. Otherwise callers get a
        // fresh array, so replacing its elements does not touch the cached descriptors.
        if (parameters.length == 0) return parameters;

        ParameterInfo[] result = new ParameterInfo[parameters.length];
        ArrayHelper.copy(ArrayHelper.wrap((Object) parameters), 0,
                ArrayHelper.wrap((Object) result), 0, parameters.length);
        return result;
    }

    ParameterInfo[] ensureParameters() {
        if (this.parameters == null) {
            // Built on first request; every later call reuses the same array.
            this.parameters = ParameterInfo.createParameters(this, this);
        }
        return this.parameters;
    }

    @Override
    public Object invoke(Object o, int invokeAttr, Binder binder, Object[] args, CultureInfo2 culture) {
        // The argument count must equal the Java parameter count exactly. A null args array counts
        // as zero, so a parameterless method may be called with either null or an empty array.
        int declaredParams = method.getParameterTypes().length;
        int argumentsCount = args != null ? args.length : 0;
        if (declaredParams != argumentsCount) {
            throw new ArgumentException2("parameters do not match signature");
        }

        Object result;
        if (argumentsCount <= 0) {
            // Method.invoke accepts null as the argument array for a parameterless method.
            result = invokeMethod(o, null);
        } else {
            Object[] converted = prepareArguments(args, binder, invokeAttr, culture, method);
            result = invokeMethod(o, converted);
            // prepareArguments fills the nulls in args itself and returns that same array, so the
            // caller's array ends up holding the substituted default values.
            System.arraycopy(converted, 0, args, 0, argumentsCount);
        }
        return result;
    }

    @Override
    public Object invokeVia(BindingFlags2.Invoker method, Object o, int invokeAttr, Binder binder, Object[] args, CultureInfo2 culture) {
        // Applies the same count check and argument preparation as invoke, but the call goes
        // through the supplied Invoker. Here this.method is the wrapped Method, because the
        // parameter named method shadows the field.
        int declaredParams = this.method.getParameterTypes().length;
        int argumentsCount = args != null ? args.length : 0;
        if (declaredParams != argumentsCount) {
            throw new ArgumentException2("parameters do not match signature");
        }

        Object result;
        if (argumentsCount <= 0) {
            result = invokeVia(method, o, null);
        } else {
            Object[] converted = prepareArguments(args, binder, invokeAttr, culture, this.method);
            result = invokeVia(method, o, converted);
            System.arraycopy(converted, 0, args, 0, argumentsCount);
        }
        return result;
    }

    // null arguments for value-type parameters are replaced with the type's default value
    private Object[] prepareArguments(Object[] args, Binder binder, int invokeAttr, CultureInfo2 culture, Method method) {
        // The array is changed in place and returned, not copied. Only slots that are null and
        // whose parameter type TypeConverter reports as a value type are filled; all other slots
        // keep what the caller passed.
        for (int i = 0; i < args.length; i++) {
            Class<?>[] paramters = method.getParameterTypes();
            if (args[i] == null && TypeConverter.toType(paramters[i]).isValueType()) {
                 args[i] = TypeConverter.getDefaultValue(paramters[i]);
            }
        }
        return args;
    }

    private Object invokeMethod(Object o, Object[] args) {
        // Every exception, including IllegalAccessException and the InvocationTargetException that
        // carries the target's own exception, is wrapped in TargetInvocationException2 with the
        // original kept as its cause.
        try {
            return method.invoke(o, args);
        } catch (Exception ex) {
            throw new TargetInvocationException2(ex.getMessage(), ex);
        }
    }

    private Object invokeVia(BindingFlags2.Invoker method, Object o, Object[] args) {
        try {
            // The invoker receives the wrapped Method, the target and the prepared arguments; its
            // failures are wrapped the same way.
            return method.invoke(this.method, o, args);
        } catch (Exception ex) {
            throw new TargetInvocationException2(ex.getMessage(), ex);
        }
    }

    @Override
    public int getFlags() {
        return flags;
    }

    private int computeFlags() {
        // For example, a public final method named get_Count gives 6 | 0x0800 | 0x20 = 0x0826, and
        // a private static helper gives 1 | 0x10 = 0x11.
        int flagx = 0;
        int modif = method.getModifiers();
        // биты доступа: public = 6, private = 1, protected = 4; static = 0x10
        if (Modifier.isPublic(modif)) {
            flagx |= 6;
        }
        if (Modifier.isPrivate(modif)) {
            flagx |= 1;
        }
        if (Modifier.isProtected(modif)) {
            flagx |= 4;
        }
        if (Modifier.isStatic(modif)) {
            flagx |= 0x10;
        }

        // бит SpecialName (методы доступа get_/set_/add_/remove_)
        if (isPropertyAccessor()) {
            flagx |= 0x0800;
        }
           //бит Final
        if (Modifier.isFinal(modif)) {
            flagx |= 0x20;
        }

        // бит Abstract
        if (Modifier.isAbstract(modif)) {
            flagx |= 0x0400;
        }
        return flagx;
    }

    private boolean isPropertyAccessor() {
        String s = getName();
        // Five characters is the shortest name that can hold a four-character prefix plus one more
        // character, such as get_X. Shorter names return false and leave all four booleans false.
        if (s.length() < 5) return false;
        isGetter = StringHelper.startsWith(s, "get_");
        isSetter = StringHelper.startsWith(s, "set_");
        isAdder = StringHelper.startsWith(s, "add_");
        isRemover = StringHelper.startsWith(s, "remove_");
        return isGetter || isSetter || isAdder || isRemover;
    }

    @Override
    public MemberInfo2 getEnclosingType() {
        return null;
    }

    @Override
    public ReflectedType getDeclaringType() {
        return TypeConverter.toType(method.getDeclaringClass());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ReflectedType getRemoveType() {
        return null;
    }

    @Override
    public boolean isDefined(ReflectedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        RuntimeType runtimeType = TypeConverter.tryCast(attributeType.getUnderlyingSystemType(), RuntimeType.class);
        if (runtimeType == null) {
            throw new ArgumentException3("Argument must be a Type", "attributeType");
        }
        // Here the inherit flag is passed on to CustomAttributes.
        return CustomAttributes.isDefined(this, runtimeType, inherit);
    }

    @Override
    public Object[] getCustomAttributes(boolean b) {
        return CustomAttributes.getCustomAttributes(this, TypeConverter.toType(Object.class), b);
    }

    @Override
    public Object[] getCustomAttributes(ReflectedType attributeType, boolean b) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        RuntimeType runtimeType = TypeConverter.tryCast(attributeType.getUnderlyingSystemType(), RuntimeType.class);
        if (runtimeType == null) {
            throw new ArgumentException3("Type must be a type provided by the runtime.", "attributeType");
        }
        return CustomAttributes.getCustomAttributes(this, runtimeType, b);
    }

    @Override
    public ReflectedType getReturnType() {
        // Reads through the lazily created return parameter, so the first call here also creates
        // and caches it.
        return getReturnParameter().getParameterType();
    }

    @Override
    public ProxyMethod getOverriddenMember() {
        return null;
    }

    @Override
    public ReflectedType[] getGenericArguments() {
        return null;
    }

    @Override
    public boolean isGenericMethod() {
        return false;
    }

    @Override
    public boolean isGenericDefinition() {
        return false;
    }

    @Override
    public boolean isVarArgs() {
        return super.isVarArgs();
    }

    @Override
    public ParameterInfo getReturnParameter() {
        ensureReturnParameter();
        return returnParameter;
    }

    ParameterInfo ensureReturnParameter() {
        if (this.returnParameter == null) {
            this.returnParameter = ParameterInfo.createReturnParameter(this, this);
        }
        return returnParameter;
    }

    @Override
    public int getAccessFlags() {
        return super.getAccessFlags();
    }

    @Override
    public Annotation[] getAnnotations() {
        return method.getAnnotations();
    }
}
