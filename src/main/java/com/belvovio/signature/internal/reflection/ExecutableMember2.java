/*
 * Abstract base for invokable members, built on MemberInfo2. Subclasses supply the parameters, the
 * generic signature, the modifier flag word and the two invocation paths; the invoke shortcut
 * forwards to invokeWith with zero attributes and null binder and culture. The is* predicates all
 * read one int from getModifierFlags. The three low bits hold an access level, compared as a whole
 * value, while higher bits are independent flags. MethodInvoker lets a caller swap in its own
 * reflective call through invokeUsing.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ExecutableMember2 extends MemberInfo2 {

    /**
     * By default returns whatever getParameters returns, so a subclass whose getParameters copies
     * its array can override this to hand out its cache instead.
     */
    ExtendedElement[] getParameterArrayInternal() {
        return getParameters();
    }

    public abstract ExtendedElement[] getParameters();

    abstract Type[] getGenericParameterTypes();

    abstract Type getGenericReturnType();

    public Object invoke(Object obj, Object[] parameters) {
        return invokeWith(obj, 0, null, parameters, null);
    }

    public abstract Object invokeWith(Object obj, int invokeAttr, BindingFlags binder, Object[] parameters, CultureHelper culture);

    public abstract Object invokeUsing(MethodInvoker methodInvoker, Object obj, int invokeAttr, BindingFlags binder, Object[] parameters, CultureHelper culture);

    protected ExecutableMember2() {
    }

    public abstract int getModifierFlags();

    public int getArity() {
        // Fixed at 1 unless a subclass overrides it.
        return 1;
    }

    // The low three bits of the modifier flags hold the access level.
    public boolean isPublic() {
        // The access value is matched exactly, not tested bit by bit: a flag word of 0x16 masks to
        // 6 and reads as public, while 0 matches none of these six predicates.
        return (getModifierFlags() & 7) == 6;
    }

    public boolean isPrivate() {
        return (getModifierFlags() & 7) == 1;
    }

    public boolean isProtected() {
        return (getModifierFlags() & 7) == 4;
    }

    public boolean isInternal() {
        return (getModifierFlags() & 7) == 3;
    }

    public boolean isPrivateProtected() {
        return (getModifierFlags() & 7) == 2;
    }

    public boolean isProtectedInternal() {
        return (getModifierFlags() & 7) == 5;
    }

    public boolean isStatic() {
        // Bits from 0x10 upward lie outside the access mask, so they combine freely with any
        // access level.
        return (getModifierFlags() & 0x10) != 0;
    }

    public boolean isFinal() {
        return (getModifierFlags() & 0x20) != 0;
    }

    public boolean isVirtual() {
        return (getModifierFlags() & 0x40) != 0;
    }

    public boolean isHideBySig() {
        return (getModifierFlags() & 0x80) != 0;
    }

    public boolean isAbstract() {
        return (getModifierFlags() & 0x400) != 0;
    }

    public boolean isSpecialName() {
        return (getModifierFlags() & 0x800) != 0;
    }

    public boolean isRuntimeSpecialName() {
        // Both conditions must hold: bit 0x1000 must be set and the member name must equal
        // RuntimeConstructor.ConstructorName.
        return (getModifierFlags() & 0x1000) != 0 && RuntimeConstructor.ConstructorName.equals(getMemberName());
    }

    public ManagedType[] getGenericArguments() {
        // Throws NotSupportedException2 unless a subclass overrides it.
        throw new NotSupportedException2();
    }

    public boolean isInherited() {
        return false;
    }

    public boolean isAbstractOverride() {
        return false;
    }

    public boolean isSynthetic() {
        return false;
    }

    public MethodBody getDefaultValue() {
        // Throws NotSupportedException2 unless a subclass overrides it.
        throw new NotSupportedException2();
    }

    /**
     * A gateway through which to invoke a method reflectively.
     *
     */
    public interface MethodInvoker {
        /**
         * Invoke the method.
         *
         * @param method The method to invoke.
         * @param obj    The target object.
         * @param args   The arguments to pass to the method.
         * @return The value returned by the method.
         */
        Object invoke(Method method, Object obj, Object[] args) throws Exception;
    }
}
