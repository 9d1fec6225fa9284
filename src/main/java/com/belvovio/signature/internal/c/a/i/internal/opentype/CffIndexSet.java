/*
 * Groups the four index tables and the header of one font; each is created with the set and has no
 * setter, so parsers fill these objects in place through the getters and every caller sees the
 * same instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class CffIndexSet
{
    private IndexData globalSubrs;
    private IndexData localSubrs;
    private IndexData charStrings;
    private IndexData strings;
    private CffHeader header = new CffHeader();

    public CffIndexSet()
    {
        globalSubrs = new IndexData();
        localSubrs = new IndexData();
        charStrings = new IndexData();
        strings = new IndexData();
    }

    public CffHeader getHeader()
    {
        return header;
    }

    public IndexData getGlobalSubrs()
    {
        return globalSubrs;
    }

    public IndexData getLocalSubrs()
    {
        return localSubrs;
    }

    public IndexData getCharStrings()
    {
        return charStrings;
    }

    public IndexData getStrings()
    {
        return strings;
    }
}
