/*
 * Groups glyph metrics in two levels, keyed first by the given glyph index and then by the
 * metric's own glyph index. The first metric stored for a pair is kept, and later ones are
 * ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class GlyphMapTable extends Dictionary<Integer, Dictionary<Integer, GlyphMetric>> {
    public final void addEntry(int glyphIndex, GlyphMetric metrics) {
        if (!super.containsKey(glyphIndex))
            super.set_Item(glyphIndex, new Dictionary<Integer, GlyphMetric>());

        Dictionary<Integer, GlyphMetric> t = super.get_Item(glyphIndex);
        if (!t.containsKey(metrics.glyphIndex))
            t.addItem(metrics.glyphIndex, metrics);
    }
}
