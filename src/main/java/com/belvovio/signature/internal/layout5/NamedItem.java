/*
 * Wraps one name that the constructor and the setter pass to ObjectUtil.requireNonNull before
 * storing, while the no-argument constructor leaves it null until setName is called.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

// Holds a name that is checked whenever it is assigned.
final class NamedItem
{
    private String name;

    NamedItem(String name)
    {
        ObjectUtil.requireNonNull(name, "name");

        this.name = name;
    }

    NamedItem()
    {
    }

    final String getName()
    {
        return this.name;
    }

    final void setName(String value)
    {
        ObjectUtil.requireNonNull(value, "value");

        this.name = value;
    }
}
