/*
 * Works out border-related bounds and insets for one row part of a paragraph layout, in layout
 * units. It reads the row part's margins, width and position, and the border set in the style of
 * its paragraph context. It can also read the borders of the previous or next sibling paragraph.
 * The border getters choose which border applies and fall back to the default border, and
 * hasBorder and shouldSkipBorder decide whether a side is handled by a neighbouring paragraph.
 * calculateBounds works from border spacing, calculateVisibleBounds from pixel widths, and
 * calculateInsets returns only a horizontal span.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class BorderLayoutCalculator {
    private RowPart shapeNode;

    BorderLayoutCalculator(RowPart paragraphLayoutNode) {
        shapeNode = paragraphLayoutNode;
    }

    /**
     * Left starts at the leading offset and moves out by the selected top border's spacing plus
     * the default width, and right moves out from the row part's left by the bottom border's
     * spacing. Top adds both vertical margins less the leading border spacing, unless the leading
     * side is skipped. For example, margins 10 and 6 with spacing 4 give a top of 12.
     */
    final ClipRect calculateBounds() throws Exception {
        int left = getLeadingOffset();
        left -= (ObjectUtil.toWidth(getTopBorder().getSpace()) + BorderSource.getDefaultWidth());
        int right = shapeNode.getLeft();
        right += (ObjectUtil.toWidth(getBottomBorder().getSpace()) + BorderSource.getDefaultWidth());
        int top = 0;
        if (!shouldSkipBorder(false))
            top += (shapeNode.getMargins().top + shapeNode.getMargins().bottom) - (ObjectUtil.toWidth(getLeadingBorder().getSpace()));
        int width = shapeNode.getWidth();
        if (!shouldSkipBorder(true) && !isLayoutDeferred(shapeNode)) {
            width -= shapeNode.getMargins().left + shapeNode.getMargins().right;
            width += (ObjectUtil.toWidth(getTrailingBorder().getSpace()));
        }
        return ClipRect.of(left, top, right, width);
    }

    /**
     * Mirrors calculateBounds but uses pixel widths, and offsets top and width by a single margin.
     * For example, width 200 and a left margin of 8 give 192 when the trailing side is neither
     * owned by a border nor deferred, and tab stops are set or the trailing border is visible.
     */
    final ClipRect calculateVisibleBounds() throws Exception {
        int insetLeft = getLeadingOffset();
        insetLeft -= getTopBorder().getPixelWidth() + BorderSource.getDefaultWidth();
        int insetRight = shapeNode.getLeft();
        ParagraphStyle style = (ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle();
        insetRight += getBottomBorder().getPixelWidth() + BorderSource.getDefaultWidth();
        boolean useTabStops = !style.getTabStops().isEmpty();
        int insetTop = !hasBorder(false) && (useTabStops || getLeadingBorder().isVisible()) ? shapeNode.getMargins().top : 0;
        int insetWidth = hasBorder(true) || isLayoutDeferred(shapeNode) || (!useTabStops && !getTrailingBorder().isVisible()) ? 0 : shapeNode.getMargins().left;
        insetWidth = (shapeNode.getWidth() - insetWidth);
        return ClipRect.of(insetLeft, insetTop, insetRight, insetWidth);
    }

    /**
     * The span starts at the top margin and ends at the full width less the left margin. This
     * applies only when the matching border is visible or the paragraph has tab stops. A deferred
     * row part instead ends at the margin width less the left margin.
     */
    final TextSpan calculateInsets() throws Exception {
        boolean useTabStops = !((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getTabStops().isEmpty();
        int insetLeft = 0;
        int insetRight = shapeNode.getWidth();
        if (getLeadingBorder().isVisible() || useTabStops) {
            insetLeft = shapeNode.getMargins().top;
        }
        if (getTrailingBorder().isVisible() || useTabStops) {
            if (!shouldSkipBorder(true)) {
                insetRight -= shapeNode.getMargins().left;
            }
            if (isLayoutDeferred(shapeNode))
                insetRight = shapeNode.getMargins().getWidth() - shapeNode.getMargins().left;
        }
        return new TextSpan(insetLeft, insetRight);
    }

    /**
     * An invisible paragraph context always gets the default border, and so does the same check in
     * the three getters that follow; otherwise border 1 of the paragraph style applies only when
     * hasDrawingFrame holds.
     */
    final BorderSource getTopBorder() throws Exception {
        if (((ParagraphLayoutNode) shapeNode.getContext()).isInvisible()) {
            return BorderSource.defaultBorder;
        }
        if (hasDrawingFrame()) {
            return ((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(1);
        }
        return BorderSource.defaultBorder;
    }

    final BorderSource getBottomBorder() throws Exception {
        if (((ParagraphLayoutNode) shapeNode.getContext()).isInvisible()) {
            return BorderSource.defaultBorder;
        }
        if (hasDrawingFrame()) {
            return ((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(2);
        }
        return BorderSource.defaultBorder;
    }

    /**
     * When the leading side has a border, the border comes from the next sibling paragraph's style
     * (index 4), not from this paragraph's style. Otherwise a right-to-left row with no renderable
     * content uses its own border at index 3.
     */
    final BorderSource getLeadingBorder() throws Exception {
        if (((ParagraphLayoutNode) shapeNode.getContext()).isInvisible()) {
            return BorderSource.defaultBorder;
        }
        if (hasBorder(false)) {
            ParagraphLayoutNode contextParent = (ParagraphLayoutNode) ((ParagraphLayoutNode) shapeNode.getContext()).getNextSibling();
            return ((ParagraphStyle) contextParent.getStyle()).getBorders().getBorder(4);
        } else if (shapeNode.isRightToLeft() && !hasRenderableContent(shapeNode)) {
            return ((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(3);
        }
        return BorderSource.defaultBorder;
    }

    /**
     * Only the first row part of a paragraph without renderable content, and with no trailing
     * border handled by hasBorder, uses border 0.
     */
    final BorderSource getTrailingBorder() throws Exception {
        if (((ParagraphLayoutNode) shapeNode.getContext()).isInvisible()) {
            return BorderSource.defaultBorder;
        }
        if (!hasBorder(true) && shapeNode.isFirst() && !hasRenderableContent(shapeNode)) {
            return ((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(0);
        }
        return BorderSource.defaultBorder;
    }

    /**
     * Walks the runs in order and returns true at the first text-symbol run outside a floating
     * story. Field-kind 0 runs are remembered (the first one only) and placeholders are skipped.
     * Any other run ends the search with false, unless it is a break that the remembered run
     * matches.
     */
    private static boolean hasRenderableContent(RowPart paragraph) throws Exception {
        Annotation2 note = null;
        for (RunPart current = ((RunPart) paragraph.getFirstChild()); current != null; current = ((RunPart) current.getNextSibling())) {
            if (SpecialSymbols.isTextSymbol(current.getFieldKind()) && !isFloatingStory(current)) {
                return true;
            }
            if (current.getFieldKind() == 0) {
                if (note == null) {
                    note = ObjectUtil.cast(current, Annotation2.class);
                }
            } else if (!current.isPlaceholder()) {
                if (!(note != null && current.isBreak() && note.matches(current))) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * With a trailing border on a paragraph context that has no style of its own, the spacing of
     * border 4 is used; otherwise the pixel width of the trailing border.
     */
    final int getSpacingWidth() throws Exception {
        return (hasBorder(true) && !((ParagraphLayoutNode) shapeNode.getContext()).hasStyle())
                ? ObjectUtil.toWidth(((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(4).getSpace())
                : getTrailingBorder().getPixelWidth();
    }

    /**
     * The paragraph context must report a border on that side first. A trailing border also needs
     * this to be the first row part, with a first run whose field kind is not 10528. A leading
     * border needs this to be the last row part.
     */
    final boolean hasBorder(boolean trailing) throws Exception {
        if (!((ParagraphLayoutNode) shapeNode.getContext()).hasBorder(trailing)) {
            return false;
        }
        if (trailing) {
            RunPart run = NodeUtils.getFirstRun((RunPart) shapeNode.getFirstChild());

            return shapeNode.isFirst() && run != null && run.getFieldKind() != 10528;
        }
        return shapeNode.isLast();
    }

    /**
     * Only an indent that points outward counts: in left-to-right layout an indent of -20 gives
     * -20, and in right-to-left layout an indent of 15 gives -15. Any other indent gives 0, as
     * does a style with no borders.
     */
    private int getLeadingOffset() throws Exception {
        ParagraphLayoutNode paragraph = (ParagraphLayoutNode) shapeNode.getContext();
        if (((ParagraphStyle) paragraph.getStyle()).hasNoBorders()) {
            return 0;
        }
        int indent = ((ParagraphLayoutNode) shapeNode.getContext()).getIndent();
        if (shapeNode.isRightToLeft()) {
            return indent > 0 ? -indent : 0;
        }
        return indent < 0 ? indent : 0;
    }

    /**
     * The trailing side looks back to the previous sibling paragraph and the leading side looks
     * ahead to the next one. The side is skipped when that neighbour shows border 4 or 5, or has
     * tab stops. On the trailing side, border 4 being visible in this paragraph is enough on its
     * own.
     */
    private boolean shouldSkipBorder(boolean trailing) throws Exception {
        if (!hasBorder(trailing)) {
            return false;
        }
        if (trailing) {
            if (((ParagraphStyle) ((ParagraphLayoutNode) shapeNode.getContext()).getStyle()).getBorders().getBorder(4).isVisible()) {
                return true;
            }
        }
        ParagraphLayoutNode inherit = (ParagraphLayoutNode) (trailing
                ? ((ParagraphLayoutNode) shapeNode.getContext()).getPreviousSibling()
                : ((ParagraphLayoutNode) shapeNode.getContext()).getNextSibling());
        if (isBorderVisible(inherit)) {
            return true;
        }
        if (!((ParagraphStyle) inherit.getStyle()).getTabStops().isEmpty()) {
            return true;
        }
        return false;
    }

    private static boolean isBorderVisible(ParagraphLayoutNode node) {
        return ((ParagraphStyle) node.getStyle()).getBorders().getBorder(4).isVisible()
                || ((ParagraphStyle) node.getStyle()).getBorders().getBorder(5).isVisible();
    }

    /**
     * Looks at the run returned by findRun(true, true). No run, or a text symbol outside a
     * floating story, means no frame. Field kinds other than 21788 and 21779 mean a frame, and
     * those two count only when the row part is both nested and boxed.
     */
    private boolean hasDrawingFrame() throws Exception {
        if (((ParagraphLayoutNode) shapeNode.getContext()).isInvisible()) {
            return false;
        }
        RunPart first = shapeNode.findRun(true, true);
        if (first == null) {
            return false;
        }
        if (SpecialSymbols.isTextSymbol(first.getFieldKind()) && !isFloatingStory(first)) {
            return false;
        }
        if (first.getFieldKind() != 21788 && first.getFieldKind() != 21779) {
            return true;
        }
        return shapeNode.isNested() && shapeNode.isBoxed();
    }

    /**
     * Deferred means the first row part of a paragraph with table rows where TableUtil finds no
     * owner for the paragraph.
     */
    private static boolean isLayoutDeferred(RowPart paragraphLayoutNode) {
        return paragraphLayoutNode.isFirst() && TableUtil.getRowCount(paragraphLayoutNode) > 0 && TableUtil.findOwner((ParagraphLayoutNode) paragraphLayoutNode.getContext()) == null;
    }

    /**
     * Story types 2, 3, 4 and 12 through 17 count as floating; every other type does not.
     */
    private static boolean isFloatingStory(RunPart fragmentRun) throws Exception {
        SpecialSymbols.isTextSymbol(fragmentRun.getFieldKind());
        switch (fragmentRun.getStory().getStoryType()) {
            case 2:
            case 3:
            case 4:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return true;
            default:
                fragmentRun.getStory().getStoryType();
                return false;
        }
    }
}
