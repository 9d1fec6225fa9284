/*
 * Declares member lookup over a type: methods, fields, properties and events found singly by name
 * or listed in full, plus an invokeMember call that names the member to run on a target with
 * arguments. Every lookup takes an int invokeAttr alongside any name. The fuller method and
 * property overloads also take BindingFlags, type arguments and parameter modifiers.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

public interface ITypeMembers
{
    ExecutableMember getMethod(
                               final String name,
                               final int invokeAttr,
                               final BindingFlags bindingFlags,
                               ManagedType[] typeArgs,
                               final ParameterModifier[] modifiers);

    ExecutableMember getMethodByName(
                               final String name,
                               final int invokeAttr);

    ExecutableMember[] getMethods(final int invokeAttr);

    FieldInfo getField(final String name, final int invokeAttr);

    FieldInfo[] getFields(final int invokeAttr);

    PropertyInfo getProperty(
                             String name,
                             final int invokeAttr);

    PropertyInfo getPropertyBySignature(
                              final String name,
                              final int invokeAttr,
                              final BindingFlags bindingFlags,
                              final ManagedType type,
                              final ManagedType[] typeArgs,
                              ParameterModifier[] modifiers);

    PropertyInfo[] getProperties(final int invokeAttr);

    /**
     * Of the lookups by name, this is the only one that returns an array rather than a single
     * member.
     */
    MemberInfo2[] getEventByName(final String name, final int invokeAttr);

    MemberInfo2[] getEvents(final int invokeAttr);

    Object invokeMember(
                        final String name,
                        final int invokeAttr,
                        final BindingFlags bindingFlags,
                        final Object target,
                        final Object[] args,
                        final ParameterModifier[] modifiers,
                        final CultureHelper cultureInfo,
                        final String[] namedParameters);

    /**
     * The only member of this interface that takes no invokeAttr.
     */
    ManagedType getDeclaringType();
}
