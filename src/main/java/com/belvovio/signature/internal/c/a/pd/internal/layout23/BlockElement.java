/*
 * Provides the block-kind base for table elements and a driver that walks a ParagraphBuilder over
 * its glyphs, offering block elements at each position and building the resulting GlyphRun.
 * processBlock tries elements in array order, and finish handles any position they leave, so the
 * output holds every untouched glyph plus whatever accepted elements wrote. layoutBlock makes a
 * fresh builder and tries elements at every position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout23;

import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.LayoutSettings;

public abstract class BlockElement extends TableElement2 implements BlockItem {
    public BlockElement(String id, int inlineLevel, int styleId, int start, ElementAttributes attributes) {
        super(id, inlineLevel, styleId, start, attributes);
    }

    @Override
    public int getKind() {
        return Lookups.BLOCK_KIND;
    }

    @Override
    public String getLabel() {
        return IDoubleTimeline.getName(getTypeCode());
    }

    @Override
    public boolean isSameKind(TableElement2 element) {
        return com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(element, BlockElement.class);
    }

    /**
     * Returns false for every builder, so this base rule never reports a match.
     */
    @Override
    public boolean isValid(ParagraphBuilder tree) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * A negative unitCount tries elements at every position; otherwise only at start plus
     * unitCount, e.g. start 5 and unitCount 2 tries only at position 7, and a hit there stops all
     * later tries.
     */
    public static GlyphRun processBlock(ParagraphBuilder tree, BlockElement[] elements, int unitCount) {
        int start = tree.getPosition();
        boolean mayBeOffPath = false;
        while (tree.hasNext()) {
            boolean accepted = false;
            if (!mayBeOffPath && tree.canApply()) {
                int count = elements.length;
                for (int index = 0; !accepted && index < count; index++) {
                    if (unitCount < 0) {
                        accepted = tree.applyBlock(elements[index]);
                    } else if (tree.getPosition() == start + unitCount) {
                        accepted = tree.applyBlock(elements[index]);
                        if (accepted) {
                            mayBeOffPath = true; // Prevent further acceptance attempts
                        }
                    }
                }
            }
            // finish runs when nothing was accepted or the accepted element left the current glyph
            // unconsumed, so no position is skipped before moveNext.
            if (!accepted || !tree.isCurrentConsumed()) {
                tree.finish();
            }
            tree.moveNext();
        }
        return tree.build();
    }

    public static GlyphRun layoutBlock(GlyphRun ctm, String extGStateName, String fontName, String fontId, BlockElement[] elems,
            LayoutSettings pageCtx) {
        ParagraphBuilder tree = new ParagraphBuilder(ctm, extGStateName, fontName, fontId, pageCtx);
        return processBlock(tree, elems, -1);
    }
}
