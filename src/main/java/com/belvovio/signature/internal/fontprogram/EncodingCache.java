package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap;

/**
 * Encoding cache
 */
public class EncodingCache
{
    /**
     * Instantiates new EncodingCache
     */
    public EncodingCache()
    {
        entries = new FontIndex();
    }

    /**
     * Caches encoding
     *
     * @param fontName     Font name
     * @param glyphEncoding Glyph name encoding
     */

    public final void cacheEncoding(String fontName, String[] glyphEncoding)
    {
        // The first check skips the lock once a font is cached. The second check, made under the
        // lock, stops two threads from building the map for the same name. The first encoding
        // stored for a name wins, and later calls with a different array are ignored.
        if (!entries.containsKey(fontName))
        {
            synchronized (localLock)
            {
                if (!entries.containsKey(fontName))
                {
                    GlyphNameMap encoding = new GlyphNameMap();
                    // Array position i becomes glyph code i, so {"a","b"} maps code 0 to "a" and
                    // code 1 to "b".
                    for (int i = 0; i < glyphEncoding.length; i++)
                    {
                        encoding.setGlyphName(i, glyphEncoding[i]);
                    }
                    entries.put(fontName, encoding);
                }
            }
        }
    }

    private FontIndex entries;

    private Object localLock = new Object();

    /**
     * Gets encoding for the specified font name
     *
     * @param fontName Font name
     * @return Glyph name encoding
     */

    final GlyphNameMap getEncoding(String fontName)
    {
        // Returns null for a font name that has never been cached.
        if (entries.containsKey(fontName))
        {
            return (GlyphNameMap)entries.get(fontName);
        }
        return null;
    }
}
