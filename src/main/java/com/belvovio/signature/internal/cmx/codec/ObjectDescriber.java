/*
 * Builds a one-line text description of an object by reflecting over the members of its runtime
 * class, invoking each selected public member with no arguments and formatting the result as
 * "name: value". The entries are joined with ", " and wrapped in square brackets. A null argument
 * fails at getClass.
 */
package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.vendor.imaging.system.collections.Generic.List;

/// <summary>
/// Describes objects as text.
/// </summary>

public final class ObjectDescriber
{

    /// <summary>
    /// Describes the object as a list of its public member values.
    /// </summary>
    /// <param name="o">The object to describe.</param>

    public static String describeObject(Object o)
    {
        List<String> l = new List<String>();
        ExecutableMember[] members = TypeHelper.getTypeInfo(o.getClass()).getMembers();
        for (ExecutableMember m : members) {
            if (!m.isPublic()) {
                continue;
            }
            // Keeps String members and reference-typed members that are not ISynchronized, so
            // value-typed members and ISynchronized ones are left out of the text.
            if (m.getMemberType() == TypeHelper.getTypeInfo(String.class)
                || (!m.getMemberType().isValueType()
                    && !TypeHelper.getTypeInfo(ISynchronized.class).isAssignableFrom(m.getMemberType()))) {
                l.addItem(StringFormatter.format(
                    "{0}: {1}", new Object[]{m.getName(), m.invoke(o, new Object[0])}));
            }
        }
        // The output keeps member order as returned by getMembers, for example "[Name: a, Tag:
        // b]".
        return StringFormatter.format("[{0}]", new Object[]{StringFormatter.join(", ", (String[]) l.toArray(new String[0]))});
    }

    private ObjectDescriber()
    {
    }
}
