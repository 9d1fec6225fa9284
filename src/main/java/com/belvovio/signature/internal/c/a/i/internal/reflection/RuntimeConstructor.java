/*
 * Wraps a java.lang.reflect.Constructor so it can be described and invoked through the reflection
 * model. The constructor stores the given flags and computes attribute bits once from the Java
 * modifiers; invokeWithBinder and createInstance both check the argument count, run bindParameters
 * and build the object in newInstance, which wraps any failure. Parameter descriptions are built
 * lazily from the generic parameter types through ParameterInfo and cached, and custom-attribute
 * queries go to CustomAttributes.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.TargetException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.TargetInvocationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.TargetParameterCountException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.binding.ArgumentBinder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

final class RuntimeConstructor extends ConstructorMember {
    private final int flags;
    private final java.lang.reflect.Constructor constructor;
    /**
     * Filled on the first getParametersInternal call and reused after that.
     */
    private ParameterInfo[] parameters;
    /**
     * Attribute bits from computeFlags, not the Java modifier value.
     */
    private int modifiers;

    RuntimeConstructor(java.lang.reflect.Constructor constructor, int flags) {
        this.constructor = constructor;
        this.flags = flags;
        this.modifiers = computeFlags();
    }

    // Maps Java modifiers to attribute bits: public 6, private 1, protected 4; 0x1000 is always set
    private int computeFlags() {
        int mods = constructor.getModifiers();

        // Example: a public constructor yields 6 | 0x1000 = 0x1006, and a package-private one only
        // 0x1000.
        int result = 0;
        if (java.lang.reflect.Modifier.isPublic(mods)) result |= 6;
        if (java.lang.reflect.Modifier.isPrivate(mods)) result |= 1;
        if (java.lang.reflect.Modifier.isProtected(mods)) result |= 4;
        result |= 0x1000;

        return result;
    }

    public int getFlags() {
        return this.flags;
    }

    @Override
    public String getName() {
        return isStatic() ? staticConstructorName : constructorName;
    }

    @Override
    public java.lang.reflect.Constructor getConstructor() {
        return this.constructor;
    }

    /**
     * Gets the type which declares this method.
     */
    @Override
    public AbstractType getDeclaringType() {
        return TypeHelper.resolve(constructor.getDeclaringClass());
    }

    @Override
    public Object invokeWithBinder(Object obj, int invokeAttr, MemberBinder binder, Object[] parameters, CultureInfo2 culture) {
        // Constructors create their own instance, so any non-null target is rejected with
        // TargetException.
        if (obj != null) {
            throw new TargetException();
        }

        int constructorParameterCount = constructor.getParameterTypes().length;
        // A null array counts as zero arguments, so it only passes the count check for a
        // parameterless constructor.
        int actualParameterCount = parameters != null ? parameters.length : 0;

        if (constructorParameterCount != actualParameterCount) {
            throw new TargetParameterCountException("parameters do not match signature");
        }

        if (actualParameterCount <= 0) {
            // No binding is done for zero arguments; newInstance is given null, which
            // Constructor.newInstance accepts for a parameterless constructor.
            return newInstance(null);
        }

        // copy the bound arguments back into the caller's array
        Object[] objCopy = bindParameters(parameters, binder, invokeAttr, culture, constructor);
        Object instance = newInstance(objCopy);
        // bindParameters returns the caller's array itself, so this copy writes the array onto
        // itself.
        System.arraycopy(objCopy, 0, parameters, 0, actualParameterCount);

        return instance;
    }

    @Override
    public Object invokeWithInvoker(MethodBase.MethodInvoker invoker, Object obj, int invokeAttr, MemberBinder binder, Object[] parameters, CultureInfo2 culture) {
        throw new NotImplementedException();
    }

    /**
     * Creates an instance of the underlying class. Just like Constructor.newInstance.
     */
    @Override
    public Object createInstance(int bindingAttr, MemberBinder binder, Object[] args, CultureInfo2 culture) {
        int constructorParameterCount = constructor.getParameterTypes().length;
        // Unlike invokeWithBinder there is no target to check; bindingAttr is passed to
        // bindParameters in the invokeAttr position.
        int actualParameterCount = args != null ? args.length : 0;

        if (constructorParameterCount != actualParameterCount) {
            throw new TargetParameterCountException("parameters do not match signature");
        }

        if (actualParameterCount <= 0) {
            // args here is null or empty, and either is passed straight to the constructor.
            return newInstance(args);
        }

        // copy the bound arguments back into the caller's array
        Object[] objCopy = bindParameters(args, binder, bindingAttr, culture, constructor);
        Object instance = newInstance(objCopy);
        System.arraycopy(objCopy, 0, args, 0, actualParameterCount);

        return instance;
    }

    private Object[] bindParameters(Object[] args, MemberBinder binder, int invokeAttr, CultureInfo2 culture, Constructor ctor) {
        // Only ArgumentBinder.canBind decides the binding; if it refuses, ArgumentException is
        // thrown and no instance is created.
        if (!ArgumentBinder.canBind(ctor, args)) {
            throw new ArgumentException();
        }

        return args;
    }

    private Object newInstance(Object[] args) {
        try {
            // Access is enabled on every call, before the instance is created.
            constructor.setAccessible(true);  // Allow internal classes
            return constructor.newInstance(args);
        } catch (Exception ex) {
            // Any exception, including InvocationTargetException from the constructor body, is
            // wrapped in TargetInvocationException.
            throw new TargetInvocationException(ex);
        }
    }

    @Override
    public MemberInfo getAssembly() {
        return null;
    }

    @Override
    public int getModifiers() {
        return this.modifiers;
    }

    @Override
    Type[] getParameterTypes() {
        // Generic types are returned here; ParameterInfo.createParameter later maps type
        // variables, generic arrays and parameterized types to plain classes.
        return constructor.getGenericParameterTypes();
    }

    @Override
    Type getReturnType() {
        // A constructor has no return type, so there is nothing for a return parameter to
        // describe.
        return null;
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        return CustomAttributes.getCustomAttributes(this, TypeHelper.resolve(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        // A type that does not resolve to an AttributeType is rejected with ArgumentException.
        AttributeType attributeTypeRuntime = TypeHelper.resolve(attributeType.getRuntimeType(), AttributeType.class);
        if (attributeTypeRuntime == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeTypeRuntime);
    }

    @Override
    ParameterInfo[] getParametersInternal()
    {
        if (this.parameters == null)
            this.parameters = ParameterInfo.getParameters(this, this);

        return this.parameters;
    }

    @Override
    public ParameterInfo[] getParameters() {
        ParameterInfo[] parameterInfos = getParametersInternal();
        // An empty cache array is handed out as is; otherwise a new array is filled with
        // BaseArray.copy, so replacing an entry in the result leaves the cache unchanged.
        if (parameterInfos.length == 0) {
            return parameterInfos;
        }

        ParameterInfo[] result = new ParameterInfo[parameterInfos.length];
        BaseArray.copy(parameterInfos, 0, result, 0, parameterInfos.length);
        return result;
    }

    @Override
    public Annotation[] getAnnotations() {
        return this.constructor.getAnnotations();
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        // attributeType goes to CustomAttributes without the checks getCustomAttributes applies.
        return CustomAttributes.isDefined(this, attributeType);
    }
}
