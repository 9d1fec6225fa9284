/*
 * Hands out glyph processors, building one through the factory the first time a pair of font
 * object and font program is requested and returning the stored one for later requests with the
 * same pair. dispose empties the map and drops the reference, so getProcessor has no map to use
 * after dispose.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.glyphmapping.GlyphProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.glyphmapping.GlyphProcessorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.glyphmapping.GlyphProcessorProvider;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

public class ResourceCache implements GlyphProcessorProvider {
    private Dictionary2<KeyValuePair2<FontObject, TrueTypeFontProgram>, GlyphProcessor>
            cache = new Dictionary2<KeyValuePair2<FontObject, TrueTypeFontProgram>, GlyphProcessor>();

    @Override
    public void dispose() {
        cache.clear();
        cache = null;
    }

    @Override
    public GlyphProcessor getProcessor(FontObject font, TrueTypeFontProgram fonts) {
        KeyValuePair2<FontObject, TrueTypeFontProgram> key = new KeyValuePair2<FontObject, TrueTypeFontProgram>(font,
                fonts);
        // Each lookup and store uses its own copy of the key pair.
        if (cache.containsKey(key.copy())) {
            return cache.get_Item(key.copy());
        }

        GlyphProcessor r = GlyphProcessorFactory.create(font, fonts);
        // A null result is returned but not stored, so the factory is asked again on the next
        // request for that pair.
        if (r != null) {
            cache.set_Item(key.copy(), r);
        }
        return r;
    }
}
