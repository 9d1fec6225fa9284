/*
 * Follows the block pattern for inline-kind elements over an IndexedGlyphTable. processInline
 * tries each element in array order at each position and lets finish handle positions they leave.
 * It reports the table's isFixed state rather than a built run. layoutInline builds the table from
 * font size, spacing CIDs and paired glyph ids, then tries elements at every position. Labels come
 * from TableVisitorContext by type code, and same kind means an instance of InlineElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout23;

import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.LayoutSettings;

public abstract class InlineElement extends TableElement2 implements InlineItem {
    protected InlineElement(String id, int inlineLevel, int styleId, int start, ElementAttributes attributes) {
        super(id, inlineLevel, styleId, start, attributes);
    }

    @Override
    public int getKind() {
        return Lookups.INLINE_KIND;
    }

    @Override
    public String getLabel() {
        return TableVisitorContext.getName(getTypeCode());
    }

    @Override
    public boolean isSameKind(TableElement2 element) {
        return com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(element, InlineElement.class);
    }

    /**
     * Returns false for every table, so this base rule never reports a match.
     */
    @Override
    public boolean isValid(IndexedGlyphTable tree) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * A negative byteLimit tries elements at every position; otherwise only at start plus
     * byteLimit, e.g. start 0 and byteLimit 3 tries only at position 3.
     */
    public static boolean processInline(IndexedGlyphTable tree, InlineElement[] elements, int byteLimit) {
        int start = tree.getPosition();
        boolean mayBeOffPath = false;
        while (tree.hasNext()) {
            boolean accepted = false;
            if (!mayBeOffPath && tree.canApply()) {
                int count = elements.length;
                for (int index = 0; !accepted && index < count; index++) {
                    if (byteLimit < 0) {
                        accepted = tree.accept(elements[index]);
                    } else if (tree.getPosition() == start + byteLimit) {
                        accepted = tree.accept(elements[index]);
                        if (accepted) {
                            mayBeOffPath = true; // Prevent further acceptance attempts
                        }
                    }
                }
            }
            // Only an accepted element that consumed the current glyph skips finish.
            if (!accepted || !tree.isCurrentConsumed()) {
                tree.finish();
            }
            tree.moveNext();
        }
        // The result is the table's fixed flag after the walk, not whether any element was
        // accepted.
        return tree.isFixed();
    }

    public static boolean layoutInline(GlyphRun ctm, String extGStateName, String fontName, String fontId, int fontSize,
            InlineElement[] elems, int[] spacingCids, int[][] pairedGlyphIds, LayoutSettings pageCtx) {
        IndexedGlyphTable tree = new IndexedGlyphTable(ctm, extGStateName, fontName, fontId, fontSize, spacingCids, pairedGlyphIds, pageCtx);
        return processInline(tree, elems, -1);
    }
}
