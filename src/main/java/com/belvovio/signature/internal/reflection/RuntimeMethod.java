/*
 * Wraps a java.lang.reflect.Method as an executable member. The constructor derives the display
 * name from annotations, then computes a modifier flag word in ExecutableMember2's bit layout,
 * recording getter, setter, adder and remover prefixes along the way. Parameter infos, the return
 * parameter and the base definition are built on first use and cached in fields. Both invocation
 * paths check the argument count, replace nulls for value-type parameters with defaults, and then
 * call either Method.invoke or a caller-supplied MethodInvoker. Any exception from the call is
 * rethrown as TargetInvocationException2.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ParameterCountException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.TargetInvocationException2;
import com.belvovio.signature.internal.core.platform.runtime.internal.interop.NamePrefixAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.interop.ReplaceNameAttribute;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class RuntimeMethod extends ExecutableMember {

    final Method method;

    /**
     * Caller-supplied index that is stored and returned by getPosition and is not used anywhere
     * else here.
     */
    final int position;

    /**
     * Cache for getBaseDefinition, where null means the ancestor chain has not been searched yet.
     */
    ExecutableMember baseDefinition = null;

    /**
     * Lazily built by ensureParameters. getParameterArrayInternal shares it, while getParameters
     * hands out copies.
     */
    ExtendedElement[] parameterInfos;

    private String name;

    /**
     * Flag word in ExecutableMember2's layout, fixed at construction.
     */
    final int modifiers;

    /**
     * The four accessor flags are set as a side effect of computeAccessorKind while the
     * constructor runs.
     */
    boolean isGetter;

    boolean isSetter;

    boolean isAdder;

    boolean isRemover = false;

    /**
     * Lazily built by ensureReturnParameter.
     */
    ExtendedElement returnInfo;

    RuntimeMethod(final Method method, int position) {
        this.method = method;
        // Name must be assigned before computeFlags, because computeAccessorKind reads
        // getMemberName and would hit a null name otherwise.
        this.name = computeName();
        this.position = position;
        // computeFlags also builds parameterInfos and returnInfo through getParameters and
        // getPropertyType, so those caches exist before this assignment completes.
        this.modifiers = computeFlags();
    }

    private String computeName() {
        String rtName = method.getName();
        ReplaceNameAttribute annoReplace = method.getAnnotation(ReplaceNameAttribute.class);
        if (annoReplace != null) {
            String old = annoReplace.value();
            // The annotation value is rewritten to the same text with a leading underscore.
            rtName = StringHelper.replace(rtName, old, "_" + old);
        }
        NamePrefixAttribute annoPrefix = method.getAnnotation(NamePrefixAttribute.class);
        if (annoPrefix != null) {
            String prefix = annoPrefix.value();
            // Keeps only the first four characters and appends the prefix. This runs after the
            // replacement step, so for a method named getValue with prefix X the name becomes
            // getVX.
            rtName = StringHelper.substring(rtName, 0, 4) + prefix;
        }
        return rtName;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public ExecutableMember getBaseDefinition() {
        // The search walks base classes up to the first null or interface type, looking for a
        // method with the same name and parameter types. Each hit overwrites the previous one, so
        // the highest matching ancestor wins. If nothing matches, this method itself is cached and
        // returned.
        if (baseDefinition == null) {
            ManagedType type = getDeclaringManagedType().getBaseType();
            ExecutableMember bd = this;
            while (type != null && !type.isInterfaceType()) {
                Class<?>[] paramTypes = method.getParameterTypes();
                ManagedType[] mparamTypes = new ManagedType[paramTypes.length];
                for (int i = 0; i < mparamTypes.length; i++) {
                    ManagedType ptb = TypeHelper.typeOf(paramTypes[i]);
                    mparamTypes[i] = ptb;
                }
                ExecutableMember bbd = type.findMethod(getMemberName(), mparamTypes);
                if (bbd != null) {
                    bd = bbd;
                }
                type = type.getBaseType();
            }
            baseDefinition = bd;
        }
        return baseDefinition;
    }

    @Override
    public ICustomAttributeProvider getAttributeProvider() {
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
    ExtendedElement[] getParameterArrayInternal() {
        // Returns the shared cache, not a copy, so callers must not modify it.
        ensureParameters();
        return parameterInfos;
    }

    @Override
    public ExtendedElement[] getParameters() {
        ensureParameters();
        // An empty array has no elements to change, so the cached one is returned directly.
        // Non-empty arrays are copied so callers cannot alter the cache.
        if (parameterInfos.length == 0) {
            return parameterInfos;
        }
        ExtendedElement[] result = new ExtendedElement[parameterInfos.length];
        DotNetArray.copy(parameterInfos, 0, result, 0, parameterInfos.length);
        return result;
    }

    ExtendedElement[] ensureParameters() {
        if (parameterInfos == null) {
            parameterInfos = ExtendedElement.createParameters(this, this);
        }
        return parameterInfos;
    }

    @Override
    public Object invokeWith(Object obj, int invokeAttr, BindingFlags binder, Object[] parameters, CultureHelper
            culture) {
        // A null parameters array counts as zero arguments. A length that differs from the Java
        // signature throws ParameterCountException before anything is invoked.
        int argc = method.getParameterTypes().length;
        int fargc = (parameters != null) ? parameters.length : 0;
        if (argc != fargc) {
            throw new ParameterCountException("parameters do not match signature");
        }
        Object result;
        // With no arguments, null is passed as the argument array to the reflective call.
        if (fargc <= 0) {
            result = invokeDirect(obj, null);
        } else {
            // coerceArguments fills in the caller's own array and returns that same array.
            Object[] args = coerceArguments(parameters, binder, invokeAttr, culture, method);
            result = invokeDirect(obj, args);
            System.arraycopy(args, 0, parameters, 0, fargc);
        }
        return result;
    }

    @Override
    public Object invokeUsing(MethodInvoker methodInvoker, Object obj, int invokeAttr, BindingFlags binder, Object[]
            parameters, CultureHelper culture) {
        // Same count check as invokeWith. Only the final call differs, going through the supplied
        // MethodInvoker.
        int argc = method.getParameterTypes().length;
        int fargc = (parameters != null) ? parameters.length : 0;
        if (argc != fargc) {
            throw new ParameterCountException("parameters do not match signature");
        }
        Object result;
        if (fargc <= 0) {
            result = invokeCustom(methodInvoker, obj, null);
        } else {
            Object[] args = coerceArguments(parameters, binder, invokeAttr, culture, method);
            result = invokeCustom(methodInvoker, obj, args);
            System.arraycopy(args, 0, parameters, 0, fargc);
        }
        return result;
    }

    private Object[] coerceArguments(Object[] parameters, BindingFlags binder, int invokeAttr, CultureHelper culture,
                                     Method method) {
        for (int i = 0; i < parameters.length; i++) {
            Class<?>[] parameters1 = method.getParameterTypes();
            // A null for a value-type parameter is replaced by TypeHelper.defaultValue of that
            // parameter's Java class. Nulls for reference parameters are left as they are.
            if (parameters[i] == null
                    && TypeHelper.typeOf(parameters1[i]).isValueTypeInstance()) {
                parameters[i] = TypeHelper.defaultValue(parameters1[i]);
            }
        }
        return parameters;
    }

    private Object invokeDirect(Object obj, Object[] args) {
        try {
            // When the method is not accessible, access is enabled only for this call and switched
            // off in the finally block, so the Method object returns to its earlier state even if
            // invoke throws.
            if (method.isAccessible()) {
                return method.invoke(obj, args);
            } else {
                method.setAccessible(true);
                try {
                    return method.invoke(obj, args);
                } finally {
                    method.setAccessible(false);
                }
            }
        } catch (Exception e) {
            // Every checked or unchecked exception, including access and argument errors as well
            // as exceptions thrown by the target, comes out as TargetInvocationException2,
            // carrying the original message and the cause.
            throw new TargetInvocationException2(e.getMessage(), e);
        }
    }

    private Object invokeCustom(MethodInvoker methodInvoker, Object obj, Object[] args) {
        try {
            // Exceptions from the custom invoker are wrapped the same way as in invokeDirect.
            return methodInvoker.invoke(method, obj, args);
        } catch (Exception e) {
            throw new TargetInvocationException2(e.getMessage(), e);
        }
    }

    @Override
    public int getModifierFlags() {
        return modifiers;
    }

    private int computeFlags() {
        int source = method.getModifiers();
        // Package-private methods get no access bits, leaving the access value at 0. The virtual,
        // hide-by-sig and 0x1000 bits are never set here, so those predicates are always false for
        // this class. A public static final method gets 6|0x10|0x20, which is 0x36.
        int flags = 0;
        if (Modifier.isPublic(source)) {
            flags |= 6; // public access
        }
        if (Modifier.isPrivate(source)) {
            flags |= 1; // private access
        }
        if (Modifier.isProtected(source)) {
            flags |= 4; // family (protected) access
        }
        if (Modifier.isStatic(source)) {
            flags |= 0x10; // static
        }
        // Sets bit 0x800 whenever any accessor prefix matched, which makes isSpecialName true.
        if (computeAccessorKind()) {
            flags |= 0x800; // special name
        }
        if (Modifier.isFinal(source)) {
            flags |= 0x20; // final
        }
        if (Modifier.isAbstract(source)) {
            flags |= 0x400; // abstract
        }
        return flags;
    }

    private boolean computeAccessorKind() {
        String _name = getMemberName();
        // Names shorter than four characters, such as get, are never treated as accessors.
        if (_name.length() < 4) {
            return false;
        }
        // Calling getParameters here builds and caches parameterInfos during construction.
        isGetter = StringHelper.startsWith(_name, "get") && getParameters().length == 0;
        // A setter needs exactly one parameter and a void return type, which is read through
        // getPropertyType from the return parameter.
        isSetter = StringHelper.startsWith(_name, "set") && getParameters().length == 1
                && TypeHelper.typeOf(void.class).equalsType(getPropertyType());
        // Adders and removers are judged by prefix alone, so any name starting with add, such as
        // address, counts as an adder.
        isAdder = StringHelper.startsWith(_name, "add");
        isRemover = StringHelper.startsWith(_name, "remove");
        return isGetter || isSetter || isAdder || isRemover;
    }

    @Override
    public MemberInfo getPropertyInfo() {
        return null;
    }

    @Override
    public ManagedType getDeclaringManagedType() {
        return TypeHelper.typeOf(method.getDeclaringClass());
    }

    @Override
    public String getMemberName() {
        return name;
    }

    @Override
    public ManagedType getReturnType() {
        // Returns null for every call. The return type is available through getPropertyType
        // instead.
        return null;
    }

    @Override
    public boolean hasAttribute(ManagedType attributeType, boolean inherit) {
        // A null attributeType throws ArgumentNullException2, and a declaring type that is not a
        // ReflectionType throws ArgumentException2. The same checks are repeated in
        // getCustomAttributes.
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        ReflectionType type = TypeHelper.asType(attributeType.getDeclaringType(), ReflectionType.class);
        if (type == null) {
            throw new ArgumentException2("Argument must be a Type", "attributeType");
        }
        return PatternMatcher.hasMethodAnnotations(this, type, inherit);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // The type of Object is passed as the filter, so this overload defers to PatternMatcher
        // with the widest type.
        return PatternMatcher.methodAnnotations(this, TypeHelper.typeOf(Object.class), inherit);
    }

    @Override
    public Object[] getCustomAttributes(ManagedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        ReflectionType type = TypeHelper.asType(attributeType.getDeclaringType(), ReflectionType.class);
        if (type == null) {
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
        }
        return PatternMatcher.methodAnnotations(this, type, inherit);
    }

    @Override
    public ManagedType getPropertyType() {
        return getReturnParameter().getType();
    }

    @Override
    public ExecutableMember getOverridden() {
        return null;
    }

    @Override
    public ManagedType[] getGenericArguments() {
        // Returns null instead of the NotSupportedException2 the base class throws.
        return null;
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    @Override
    public boolean isAbstractOverride() {
        return false;
    }

    @Override
    public boolean isInherited() {
        // Defers to the base class, which returns false.
        return super.isInherited();
    }

    @Override
    public ExtendedElement getReturnParameter() {
        ensureReturnParameter();
        return returnInfo;
    }

    ExtendedElement ensureReturnParameter() {
        // The return parameter is created on first request and then reused for every later call.
        if (returnInfo == null) {
            returnInfo = ExtendedElement.createReturnParameter(this, this);
        }
        return returnInfo;
    }

    @Override
    public int getArity() {
        // Defers to the base class, which returns 1.
        return super.getArity();
    }

    @Override
    public Annotation[] getAnnotations() {
        // Reads the annotations directly from the Java Method, without the inherit handling used
        // by getCustomAttributes.
        return method.getAnnotations();
    }
}
