/*
 * Abstract strategy for choosing one member out of several candidates and for converting values,
 * consulted when a member is read, written or invoked; FieldInfo.setValue falls back to
 * ManagedType.getDefaultBinder() when no binder is given. Implementations decide how binding
 * flags, argument values or types, modifiers and culture steer the choice.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

public abstract class BindingFlags {
    protected BindingFlags() {
    }

    /**
     * Selects a field from the given list of fields.
     */
    public abstract FieldInfo selectField(
            final int bindingAttr,
            final FieldInfo[] match,
            final Object value,
            final CultureHelper culture);

    /**
     * Selects a method from the given list of methods.
     */
    public abstract ExecutableMember2 selectMethod(
            final int bindingAttr,
            final ExecutableMember2[] match,
            final Object args[][],
            final FlagArray[] representedArgs,
            final CultureHelper culture,
            final String[] genericNames,
            final Object[] reifiedTypes);

    /**
     * Performs type conversion.
     */
    public abstract Object changeType(
            final Object value,
            final ManagedType type,
            final CultureHelper culture);

    public abstract void reorderArguments(
            final Object[][] argsOut,
            final Object state);

    /**
     * Overload that chooses by parameter types rather than by argument values.
     */
    public abstract ExecutableMember2 selectMethod(
            final int bindingAttr,
            final ExecutableMember2[] match,
            final ManagedType[] types,
            final FlagArray[] modifiers);

    /**
     * Chooses a property by its return type and the types of its index parameters.
     */
    public abstract PropertyInfo selectProperty(
            final int bindingAttr,
            final PropertyInfo[] match,
            final ManagedType returnType,
            final ManagedType[] indexes,
            final FlagArray[] modifiers);
}
