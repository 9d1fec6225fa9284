package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/// <summary>
/// Represents a member with get, set and other accessor methods.
/// </summary>
public abstract class ExecutableMember extends MemberBase {
    /// <summary>
    /// Gets a value identifying the member's attribute flags.
    /// </summary>
    /// <returns>Attribute flags.</returns>
    public abstract int getAttributeFlags();

    /// <summary>
    /// Gets a value indicating whether the method is virtual.
    /// </summary>
    public abstract boolean isVirtual();

    /// <summary>
    /// Gets a value indicating whether the method is abstract.
    /// </summary>
    public abstract boolean isAbstract();

    /// <summary>
    /// Gets a value indicating whether this member has special name.
    /// </summary>
    /// <returns><c>true</c> if this member has special name, <c>false</c> otherwise.</returns>
    public boolean isSpecialName() {
        // 0x200 is 512, the same bit as FieldAttributes2.SPECIAL_NAME.
        return (getAttributeFlags() & 0x00000200) != 0;
    }

    @Override
    public int getMemberType() {
        // Executable members report 16, while MethodBase2 wrappers report 8.
        return 16;
    }

    public abstract AbstractType getDeclaringType4();

    protected ExecutableMember() {
    }

    /// <summary>
    /// Gets the public get methods.
    /// </summary>
    /// <returns>Get methods.</returns>
    public MethodBase2[] getGetMethods() {
        // The public wrappers below always pass nonPublic false. Each subclass decides what that
        // filter does.
        return getGetMethodsInternal(false);
    }

    /// <summary>
    /// Gets the get methods.
    /// </summary>
    /// <returns>Get methods.</returns>
    public abstract MethodBase2[] getGetMethodsInternal(boolean nonPublic);

    /// <summary>
    /// Gets the public set method.
    /// </summary>
    /// <returns>Set method.</returns>
    public MethodBase2 getSetMethods() {
        return getSetMethodsInternal(false);
    }

    /// <summary>
    /// Gets the set method.
    /// </summary>
    /// <returns>Set method.</returns>
    public abstract MethodBase2 getSetMethodsInternal(boolean nonPublic);

    /// <summary>
    /// Gets the public other method.
    /// </summary>
    /// <returns>Other method.</returns>
    public MethodBase2 getOtherMethods() {
        // Like the other accessors, this returns the public result only.
        return getOtherMethodsInternal(false);
    }

    /// <summary>
    /// Gets the other method.
    /// </summary>
    /// <returns>Other method.</returns>
    public abstract MethodBase2 getOtherMethodsInternal(boolean nonPublic);

    /// <summary>
    /// Gets the parameters of this member.
    /// </summary>
    /// <returns>The parameters.</returns>
    public abstract ParameterInfo[] getParameterInfos();

    public Object invoke(Object obj, Object[] parameters) {
        // These plain accessors throw unless overridden. Binder-based invocation goes through the
        // abstract invokeWithBinder.
        throw new NotImplementedException();
    }
    public abstract Object invokeWithBinder(Object obj, int invokeAttr, MemberBinder binder, Object[] parameters, CultureInfo2 culture);

    public abstract void setWithBinder(Object obj, Object value, int invokeAttr, MemberBinder binder, Object[] parameters, CultureInfo2 culture);
    public abstract void setWithInvoker(MethodBase.MethodInvoker invoker, Object obj, Object value, int invokeAttr, MemberBinder binder, Object[] parameters, CultureInfo2 culture);

    public void setValue(Object obj, Object value, Object[] index) {
        throw new NotImplementedException();
    }

    /**
     * Returns rather than throws, so callers can write throw notImplemented() and the compiler
     * knows the method ends there.
     */
    static NotImplementedException notImplemented() {
        return new NotImplementedException();
    }

    public Object getValue() {
        throw notImplemented();
    }

    public Object getValueAlternate() {
        throw notImplemented();
    }
}
