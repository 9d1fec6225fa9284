/*
 * Pairs an array of names with an array of StringPair2 items. Both arrays are stored exactly as
 * passed in and returned as they are, so changes made by callers show through.
 */
package com.belvovio.signature.internal.slides;

class NamedItemSet
{
    public NamedItemSet(String[] names, StringPair2[] items)
    {
        this.names = names;
        this.items = items;
    }

    private final String[] names;
    private final StringPair2[] items;
    public final String[] getNames()
    {
        return names;
    }
    public final StringPair2[] getItems()
    {
        return items;
    }
}
