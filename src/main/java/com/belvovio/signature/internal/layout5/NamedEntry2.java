/*
 * Holds a name and an integer index, neither of which has a setter. The name is passed to
 * StringUtil2.checkNotNull before it is stored.
 */
package com.belvovio.signature.internal.layout5;

final class NamedEntry2
{
    private String name;
    private int index;

    NamedEntry2(String name, int index)
    {
        com.belvovio.signature.internal.document.layout.internal.StringUtil2.checkNotNull(name);
        this.name = name;
        this.index = index;
    }

    final String getName()
    {
        return name;
    }

    final int getIndex()
    {
        return index;
    }
}
