/*
 * Keeps a two-way mapping between glyph names and glyph ids, filled only through mapNameToIds and
 * read through the lookup methods. A lookup that misses falls back to id 0 or the name ".notdef"
 * rather than returning null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

abstract class GlyphNameMap2
{
    protected final static int notdefGlyphId = 0;
    public final static String NOTDEF_NAME = ".notdef";

    /**
     * Name to ids; getGlyphId reads only the first entry of the stored array.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, int[]> idsByName = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, int[]>();
    /**
     * Id to names, in the order mapNameToIds added them; getGlyphName returns the first one.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>> namesById = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>>();

    public GlyphNameMap2()
    {
    }

    public int getGlyphId(String name)
    {
        if (idsByName.containsKey(name))
            return idsByName.get_Item(name)[0];
        return notdefGlyphId;
    }

    public int[] getGlyphIds(String name)
    {
        if (idsByName.containsKey(name))
            return idsByName.get_Item(name);
        // A miss yields a new one-element array that holds id 0.
        return new int[] { notdefGlyphId };
    }

    public String getGlyphName(int id)
    {
        if (namesById.containsKey(id))
            return namesById.get_Item(id).get_Item(0);
        return NOTDEF_NAME;
    }

    public String[] getGlyphNames(int id)
    {
        if (namesById.containsKey(id))
            return namesById.get_Item(id).toArray(new String[0]);
        return new String[] { NOTDEF_NAME };
    }

    void mapNameToIds(String name, int... ids)
    {
        idsByName.set_Item(name, ids);

        // An id's list is created on first use and the name is then appended, so mapping "a" to 3
        // and 5 puts "a" into the lists of both ids.
        for (int id : ids)
        {
            if (!namesById.containsKey(id))
                namesById.addItem(id, new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>());
            namesById.get_Item(id).addItem(name);
        }
    }

    int[] getAllIds()
    {
        // Only ids that occur in some mapping are returned, one for each key.
        int[] ids = new int[namesById.getKeys().size()];
        int i = 0;
        for (int id : namesById.getKeys())
            ids[i++] = id;
        return ids;
    }
}
