/*
 * Method-specific member backed by the java.lang.reflect.Method from getMethod(). It reports kind
 * 8 (MemberTypes.METHOD), answers false to the generic and var-arg queries, and throws
 * NotSupportedException2 for overridden members, generic arguments and the return parameter.
 * fromMethod builds a MethodInfo2 from a plain Method, with flags computed from its modifiers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public abstract class ProxyMethod extends BindingFlags2 {
    public abstract ProxyMethod getBaseMethod();

    protected ProxyMethod() {
    }

    public abstract Method getMethod();

    @Override
    public int getMemberType() {
        return 8;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public ReflectedType getReturnType() {
        return null;
    }

    public abstract ICustomAttributeProvider getDeclaringRoot();

    public ProxyMethod getOverriddenMember() {
        throw new NotSupportedException2();
    }

    public ProxyMethod makeGenericMethod(ReflectedType... typeArguments) {
        // The exception message is this method's string form from ObjectHelper.toStringOf.
        throw new NotSupportedException2(ObjectHelper.toStringOf(this).toString());
    }

    @Override
    public ReflectedType[] getGenericArguments() {
        throw new NotSupportedException2();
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
        return false;
    }

    public ParameterInfo getReturnParameter() {
        throw new NotSupportedException2();
    }

    public static ProxyMethod fromMethod(Method method) {
        int modifiers = method.getModifiers();

        // Only the public and static modifiers are read, and the second argument to computeFlags
        // is always false here.
        int reflectFlags = RuntimeType.computeFlags(
                Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));

        return new MethodInfo2(method, reflectFlags);
    }
}
