/*
 * Abstract hooks for choosing among candidate fields, methods and properties and for converting
 * and reordering arguments. ConstructorMember.invokeWithBinder takes one, while
 * ConstructorMember.invoke passes null.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

public abstract class MemberBinder {
    protected MemberBinder() {
    }

    public abstract FieldBase bindField(int bindingAttr, FieldBase[] match, Object value, CultureInfo2 culture);

    /**
     * Every selector receives all candidates together with the binding flags and returns a single
     * member, so ambiguity handling is left to the implementation.
     */
    public abstract MethodBase bindMethod(int bindingAttr, MethodBase[] match, Object[][] args, FlagArray[] modifiers, CultureInfo2 culture, String[] names, Object[] state);

    public abstract Object changeType(Object value, AbstractType type, CultureInfo2 culture);

    public abstract void reorderArgs(Object[][] args, Object state);

    public abstract MethodBase selectMethod(int binding, MethodBase[] matches, AbstractType[] types, FlagArray[] modifiers);

    public abstract ExecutableMember selectProperty(int bindingFlags, ExecutableMember[] match, AbstractType parameterType, AbstractType[] types, FlagArray[] modifiers);
}
