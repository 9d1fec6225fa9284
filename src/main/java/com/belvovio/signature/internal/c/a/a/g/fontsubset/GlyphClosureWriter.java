/*
 * Makes a font subset self-contained before writing it. The font must be a SynchronizedFont, and
 * its glyph set grows until every glyph referenced by a kept glyph is kept too. Each pass asks the
 * underlying TrueTypeFont's writeGlyph which glyphs one glyph references, collects the new ones,
 * adds them after the scan and calls save again; TrueTypeFontWriter writes the result once a pass
 * finds nothing new.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphTable;
import com.belvovio.signature.internal.rendering.IntKey;

import java.util.Iterator;

public class GlyphClosureWriter extends TrueTypeFontWriter {
    /**
     * <p> Adds all dependent glyphs to the glyph set, then writes the font.</p>
     */
    @Override
    public void save() {
        SynchronizedFont ttf = (SynchronizedFont) font;
        // Glyph 0 is kept in every subset; the addition also notifies the SynchronizedFont, which
        // records the glyph's index.
        if(!ttf.getGlyphSet().contains(IntKey.ZERO)) {
            ttf.getGlyphSet().add(IntKey.ZERO);
        }

        GlyphTable localSet = new GlyphTable();
        GlyphTable dependsSet = new GlyphTable();
        Iterator<GlyphKey> glyphKeys = (ttf.getGlyphSet()).getIterator();
        try {
            while (glyphKeys.hasNext()) {
                GlyphKey key = glyphKeys.next();
                // Cleared per glyph so writeGlyph reports only this glyph's references.
                localSet.clear();
                ((TrueTypeFont) (ttf.getFont())).writeGlyph(key, localSet);
                if (localSet.size() > 0) {
                    Iterator<GlyphKey> localKeys = (localSet).getIterator();
                    try {
                        while (localKeys.hasNext()) {
                            GlyphKey gl = localKeys.next();
                            // Only glyphs neither kept nor already queued are collected, so each
                            // new glyph is added once.
                            if (!ttf.getGlyphSet().contains(gl) && !dependsSet.contains(gl)) {
                                dependsSet.add(gl);
                            }
                        }
                    } finally {
                        if (TypeUtils.is(localKeys, Disposable.class)) {
                            ((Disposable) localKeys).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeUtils.is(glyphKeys, Disposable.class)) {
                ((Disposable) glyphKeys).dispose();
            }
        }

        // These are added after the scan. Glyphs referenced only by these dependents are
        // scanned in the next pass.
        Iterator<GlyphKey> dependentKeys = dependsSet.getIterator();
        try {
            while (dependentKeys.hasNext()) {
                GlyphKey g = dependentKeys.next();
                if(!ttf.getGlyphSet().contains(g)) {
                    (ttf.getGlyphSet()).add(g);
                }

            }
        } finally {
            if (TypeUtils.is(dependentKeys, Disposable.class)) {
                ((Disposable) dependentKeys).dispose();
            }

        }

        // Each pass rescans the whole set, and the set only grows, so recursion stops on the first
        // pass that finds nothing new. Example: if A references B and B references C, pass one
        // adds B, pass two adds C, and pass three adds none and writes the font.
        if (dependsSet.size() > 0) {
            save();
            return;
        }
        super.save();
    }
}
