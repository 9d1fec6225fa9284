package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;

/// <summary>
/// Describes a method that is backed by a <strong>java.lang.reflect.Method</strong> instance.
/// </summary>
public abstract class MethodBase2 extends com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase {
    public abstract com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2 getBaseDefinition();

    protected MethodBase2() {
    }

    @Override
    public int getMemberType() {
        // Every method wrapper reports member type 8; ExecutableMember reports 16, so callers can
        // tell the two kinds apart by this code.
        return 8;
    }

    public AbstractType getDeclaringType3() {
        // Always null here, so callers must handle a missing declaring type unless a subclass
        // overrides this.
        return null;
    }

    public abstract applyCameraDefaults getReturnParameter();

    public com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2 getBase() {
        // Always throws unless overridden.
        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException();
    }

    public com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2 makeGenericMethod(AbstractType... typeArguments) {
        // Always throws, with the runtime type name of this wrapper as the message. This matches
        // isGenericMethod being false.
        throw new NotSupportedException(TypeUtils.getType(this).toString());
    }

    @Override
    public AbstractType[] getGenericArguments() {
        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException();
    }

    @Override
    public boolean containsGenericParameters() {
        // The three generic queries below are all false, so no MethodBase2 wrapper is treated as
        // generic.
        return false;
    }

    @Override
    public boolean isGenericMethodDefinition() {
        return false;
    }

    @Override
    public boolean isGenericMethod() {
        return false;
    }

    public ParameterInfo getParameter() {
        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException();
    }

    /// <summary>
    /// Gets underlying method type. This method is used to get
    /// <strong>Method</strong> type instance, that may contains Java
    /// annotations.
    /// </summary>
    /// <returns>Underlying method type instance.</returns>
    public abstract java.lang.reflect.Method getMethod();

    /// <summary>
    /// Creates instance of <see cref="com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2"/> from <strong>java.lang.reflect.Method</strong> type.
    /// </summary>
    /// <param name="method">Method compatible with <strong>java.lang.reflect.Method</strong> type.</param>
    /// <returns>New instance of <see cref="com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2"/> wrapping provided method.</returns>
    public static com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2 wrap(java.lang.reflect.Method method) {
        // A null method throws NullPointerException here. Only the public and static modifiers
        // reach the attributes, and the middle argument is always false.
        int modifiers = method.getModifiers();
        int attributes = AttributeType.getMemberAttributes(java.lang.reflect.Modifier.isPublic(modifiers), false, java.lang.reflect.Modifier.isStatic(modifiers));
        return new RuntimeMethodInfo(method, attributes);
    }
}
