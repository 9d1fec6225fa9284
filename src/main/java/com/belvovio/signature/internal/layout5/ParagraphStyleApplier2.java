/*
 * Applies paragraph extras from CSS to a ParagraphFormat: table-related formatting, indents and
 * spacing from margins, and an outline level for h1 to h6. The margins come either from the
 * current style's four margin properties or from the line builder's margins, depending on the
 * constructor flag. Both sources go through applyIndents, which maps them onto the writing mode
 * and bidi direction before setting the format.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class ParagraphStyleApplier2 extends ParagraphStyleApplier {
    /**
     * Chooses between reading margin-* properties from the current style and reusing the line
     * builder's margins.
     */
    private boolean useMargins;
    private static final KeywordTable HEADING_LEVELS = new KeywordTable("h1", "h2", "h3", "h4", "h5", "h6");

    ParagraphStyleApplier2(boolean useMargins) {
        this.useMargins = useMargins;
    }

    @Override
    protected final void applyElementExtras(ParagraphFormat format, LayoutBuilder2 em) {
        TableUtil.applyFormat(em.getCurrentStyle(), format, false);
        MarginProperties indents;
        if (this.useMargins) {
            double left = getMarginValue(em.getCurrentStyle(), "margin-left");
            double right = getMarginValue(em.getCurrentStyle(), "margin-right");
            double top = getMarginValue(em.getCurrentStyle(), "margin-top");
            double bottom = getMarginValue(em.getCurrentStyle(), "margin-bottom");
            indents = new MarginProperties();
            // Zero margins are left unset, so a side whose margin is 0 has no value set on the
            // indents.
            if (!MathUtils.isZero(left)) {
                indents.setLeft(left);
            }

            if (!MathUtils.isZero(right)) {
                indents.setRight(right);
            }

            if (!MathUtils.isZero(top)) {
                indents.setTop(top);
            }

            if (!MathUtils.isZero(bottom)) {
                indents.setBottom(bottom);
            }
        } else {
            indents = em.getLineBuilder().getMargins();
        }

        applyIndents(indents, format, em.getWritingMode());
        applyOutlineLevel(format, em);
    }

    private static void applyOutlineLevel(ParagraphFormat format, LayoutBuilder2 em) {

        // The table index of the element prefix becomes the outline level, so h1 gives 0 and h6
        // gives 5. Any other prefix returns -1 and leaves the level unchanged.
        switch (HEADING_LEVELS.indexOf(em.getCurrentElement().getPrefix())) {
            case 0:
                format.setOutlineLevel(0);
                return;
            case 1:
                format.setOutlineLevel(1);
                return;
            case 2:
                format.setOutlineLevel(2);
                return;
            case 3:
                format.setOutlineLevel(3);
                return;
            case 4:
                format.setOutlineLevel(4);
                return;
            case 5:
                format.setOutlineLevel(5);
            default:
        }
    }

    @Override
    protected final void applyCssExtras(ParagraphFormat format, CssStyle style) {

        TableUtil.applyFormat(style, format, false);
    }

    private static double getMarginValue(CssStyle style, String attributeName) {
        // A missing or non-numeric margin reads as NaN and is treated as 0.
        double count = style.getDoubleProperty(attributeName);
        return MathUtils.isNaN(count) ? 0.0D : count;
    }

    private static void applyIndents(MarginProperties indents, ParagraphFormat format, int writingModel) {
        // Sides are remapped for the writing mode and the format's bidi setting before anything is
        // applied.
        MarginProperties actualIndents = indents.ensureSide(writingModel, format.getBidi());
        // List items keep their left indent. For other paragraphs, a side is applied when it was
        // set explicitly or holds a nonzero value.
        if (!format.isListItem() && (actualIndents.hasLeft() || !MathUtils.isZero(actualIndents.getLeft()))) {
            format.setLeftIndent(actualIndents.getLeft());
        }

        if (actualIndents.hasRight() || !MathUtils.isZero(actualIndents.getRight())) {
            format.setRightIndent(actualIndents.getRight());
        }

        if (actualIndents.hasTop() || !MathUtils.isZero(actualIndents.getTop())) {
            // Spacing is clamped to 0..1584, so a top margin of 2000 becomes 1584 and -5 becomes
            // 0.
            format.setSpaceBefore(MathUtils.clamp(actualIndents.getTop(), 0.0D, 1584.0D));
        }

        if (actualIndents.hasBottom() || !MathUtils.isZero(actualIndents.getBottom())) {
            format.setSpaceAfter(MathUtils.clamp(actualIndents.getBottom(), 0.0D, 1584.0D));
        }

    }
}
