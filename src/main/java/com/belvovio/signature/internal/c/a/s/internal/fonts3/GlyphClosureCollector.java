/*
 * Expands the font's glyph subset until collectGlyphs yields nothing new, then writes it out. Each
 * save pass adds glyph 0 if it is missing, asks the inner font which glyphs each subset member
 * leads to, adds the new ones and calls save again. Once a pass finds nothing new, the inherited
 * TrueTypeSubsetWriter.save writes the subset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class GlyphClosureCollector extends TrueTypeSubsetWriter {

    @Override
    public void save() {
        SynchronizedFont syncFont = (SynchronizedFont) this.font;
        // GlyphId.EMPTY, glyph 0, is always put in the subset.
        if (!syncFont.initSubset().contains(GlyphId.EMPTY)) {
            syncFont.initSubset().add(GlyphId.EMPTY);
        }

        ContextHandlerSet glyphs = new ContextHandlerSet();
        // New glyphs are gathered here rather than added to the subset during the scan, so the
        // subset isn't changed while its iterator is open.
        ContextHandlerSet nextGlyphs = new ContextHandlerSet();

        Iterator subsetIterator = syncFont.initSubset().iterator();
        try {
            while (subsetIterator.hasNext()) {
                Token identifier = (Token) subsetIterator.next();
                glyphs.clear();
                ((TrueTypeFont) syncFont.getInner()).collectGlyphs(identifier, glyphs);
                if (glyphs.getCount() > 0) {
                    Iterator glyphsIterator = glyphs.getListeners();
                    try {
                        while (glyphsIterator.hasNext()) {
                            Token glyph = (Token) glyphsIterator.next();
                            if (!syncFont.initSubset().contains(glyph) &&
                                    !nextGlyphs.containsListener(glyph))
                                nextGlyphs.addListener(glyph);
                        }
                    } finally {
                        if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(glyphsIterator, IDisposable.class))
                            ((IDisposable) glyphsIterator).dispose();
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(subsetIterator, IDisposable.class))
                ((IDisposable) subsetIterator).dispose();
        }
        // Glyphs added here are passed to collectGlyphs in the next pass.
        Iterator iterator = nextGlyphs.getListeners();
        try {
            while (iterator.hasNext()) {
                Token identifier = (Token) iterator.next();
                if (!syncFont.initSubset().contains(identifier))
                    syncFont.initSubset().add(identifier);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        // Each pass rescans the whole subset, and recursion stops once a pass adds nothing.
        // Example: if glyph 5 leads to 7 and 7 leads to 9, the first pass adds 7, the second adds
        // 9, and the third adds nothing.
        if (nextGlyphs.getCount() > 0) {
            save();
            return;
        }
        super.save();
    }

}
