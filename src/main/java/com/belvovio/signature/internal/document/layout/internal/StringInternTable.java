package com.belvovio.signature.internal.document.layout.internal;

import java.util.HashSet;

/**
 * Intern table implementation that records interned strings in a {@link HashSet}.
 *
 * <p>Each interned string is added to an internal set and returned unchanged.
 * {@link #getDefaultNamespace()} always returns {@code null}.</p>
 */
public final class StringInternTable extends NameInterner
{

    private HashSet<String> internedNames = new HashSet<String>();

    @Override
    public final String internString(String value)
    {
        // The set only grows. The argument is returned as given, not swapped for an earlier equal
        // string, so equal names may still be distinct objects.
        this.internedNames.add(value);
        return value;
    }

    @Override
    public final String getDefaultNamespace()
    {
        return null;
    }
}
