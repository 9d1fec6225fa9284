/*
 * Resolves a base font name to a CMap holder through the shared CMapParser and memoizes every
 * answer in a per-instance dictionary, including a null for names the parser reports it has no
 * CMap for.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

// Caches CMap lookups by name; names without a known CMap are cached as null.
public class CachedFontProvider implements FontProvider
{
    final private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder> cache;
    public CachedFontProvider()
    {
        this.cache = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String, com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder>();
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder getFont(String baseFont)
    {
        // Checking for the key rather than the value lets a cached null short-circuit, so an
        // unknown name is queried only once per instance.
        if (!this.cache.containsKey(baseFont))
        {
            if (!com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser.getInstance().hasCMap(baseFont))
            {
                this.cache.addItem(baseFont, null);
                return null;
            }

            // Only names the parser reports as known reach the load, and the loaded holder is
            // stored before being read back below.
            this.cache.addItem(baseFont, (com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder) com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser.load((byte) 1, baseFont));
        }

        return this.cache.get_Item(baseFont);
    }
}
