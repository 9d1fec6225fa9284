/*
 * Lays out a box for a paragraph format context (getFlags reports 8), deriving its height and
 * vertical position from border widths, indents and padding of the format's parts. Several results
 * are computed lazily and cached, with Integer.MIN_VALUE marking an empty cache: min/max extents,
 * the span pair, the primary/secondary size pairs and the base height. relayout and updateOffset
 * clear min/max and the visibility cache, store a new height, then update each child line.
 * isVertical's result picks which of the two stored size pairs getPrimarySize, getSecondaryStart
 * and getOffsetAmount return. getAps builds its render result once and shifts it by depth.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class LayoutBox extends LayoutNode {

    /**
     * Filled by TableUtil.computeExtent on first use; applyLayoutOffset resets both to MIN_VALUE.
     */
    private int cachedMin = Integer.MIN_VALUE;
    private int cachedMax = Integer.MIN_VALUE;
    /**
     * Holds the visibility from isVisible(true), and is valid only while hasCachedResult is true.
     */
    private boolean cachedResult;
    private boolean hasCachedResult = false;
    /**
     * Set together by computeSpan; spanStart still at MIN_VALUE triggers that computation in
     * getInnerSize.
     */
    private int spanStart = Integer.MIN_VALUE;
    private int spanEnd = Integer.MIN_VALUE;
    /**
     * Set together by computeSizes; ensureSizes triggers it while primarySize is MIN_VALUE.
     */
    private int secondaryStart = Integer.MIN_VALUE;
    private int primarySize = Integer.MIN_VALUE;
    private int secondaryOffset = Integer.MIN_VALUE;
    private int primaryTotal = Integer.MIN_VALUE;
    /**
     * When true, computeLeading adds no border width and needsLeadingSpace returns false.
     */
    private boolean suppressed;

    /// <summary>
    /// Get flags.
    /// </summary>
    @Override
    final int getFlags() {

        return 8;

    }

    /// <summary>
    /// Get APS.
    /// </summary>
    @Override
    final RenderResult getAps() throws Exception {

        // The result is built only while none is stored, so later calls return the same object.
        if (null == super.getAps()) {

            EmptyRenderResult result = BorderFactory.createRenderResult(this, false);

            // A nonzero depth becomes a translation of depth/1000 on the second coordinate, so
            // depth 250 gives 0.25; a transform is created first if the result has none.
            if (getDepth() != 0) {

                if (result.getTransform() == null) {

                    result.setTransform(new Transform3());

                }

                result.getTransform().translate(0, (float)getDepth() / 1000, 1);

            }

            super.setAps(result);

        }

        return super.getAps();

    }

    /// <summary>
    /// Calculate relative offset.
    /// </summary>
    final int getRelativeOffset() throws Exception {

        // With no field owner, the box's own vertical position is the result.
        if (getFieldOwner() == null) {

            return getVerticalPosition();

        }

        // The owner is refreshed before its container position is read.
        getFieldOwner().refresh();

        int offset = getFieldOwner().getContainer().getVerticalPosition();

        if (!getFieldOwner().isRoot()) {

            if (((Container2)getParentComposite()).getFlags() != 2) {

                isFirstChild2();

            }

            // For a non-root owner the parent composite's position is subtracted: a container at
            // 500, a parent at 200 and an own position of 30 give 330.
            offset -= ((Container2)getParentComposite()).getVerticalPosition();

        }

        return offset + getVerticalPosition();

    }

    @Override
    final int getEffectiveHeight() throws Exception {

        return TableUtil.computeExtraSpace(this);

    }

    @Override
    final int getHeight() throws Exception {

        // When isVisible(true) returns true the height is 0, and that answer is cached.
        if (isVisible(true)) {

            return 0;

        }

        isActive();

        // A height still at MIN_VALUE triggers relayout, which stores one through setHeight before
        // getOffsetAmount is added.
        if (super.getHeight() == Integer.MIN_VALUE) {

            relayout();

        }

        return super.getHeight() + getOffsetAmount();

    }

    @Override
    final int getWrapHeight() throws Exception {

        if (isVisible(true)) {

            return 0;

        }

        return TableUtil.computeWrapHeight(this);

    }

    /// <summary>
    /// Returns true if this node eligible for merge with the next one.
    /// </summary>
    @Override
    final boolean canMerge(BoxNode next) throws Exception {

        if (!super.canMerge(next)) {

            return false;

        }

        // A parent composite whose flags are 16 blocks merging.
        if (getParentComposite().getFlags() == 16) {

            return false;

        }

        LayoutBox sibling = null;

        // Merging is refused when the theme is enabled and the first box of the next format is
        // anchored according to FloatingShapeChecker.
        if (((ParagraphFormat)getContext()).getNextSibling() != null) {

            sibling = ((ParagraphFormat)((ParagraphFormat)getContext()).getNextSibling()).getFirstChildBox();

        }

        if (getTheme().isEnabled() && sibling != null && FloatingShapeChecker.isAnchored(sibling)) {

            return false;

        }

        return true;

    }

    @Override
    final ParagraphFormat getShading() {

        return (ParagraphFormat)getContext();

    }

    /// <summary>
    /// Returns true if all child lines are empty.
    /// </summary>
    final boolean hasOnlyEmptyChildren() {

        // The walk starts at getFirstChild and steps with findPrevious; with no children the
        // method returns true.
        for (LayoutLine node = (LayoutLine)getFirstChild(); node != null; node = (LayoutLine)node.findPrevious()) {

            if (!node.isEmpty()) {

                return false;

            }

        }

        return true;

    }

    /// <summary>
    /// Returns the first of the preceding boxes whose context has the same owner as this one.
    /// </summary>
    final LayoutBox getFirstSibling() {

        NodeBase current = this;
        NodeBase sibling;

        // Steps back while the previous element is another box (flags 8) whose context has the
        // same owner, so it returns this when no such box precedes.
        while (true) {

            sibling = current.getPreviousElement();

            if (sibling == null || sibling.getFlags() != 8 || sibling.getContext().getContext() != getContext().getContext()) {

                break;

            }

            current = sibling;

        }

        return (LayoutBox)current;

    }

    /// <summary>
    /// Returns the next box if its context has the same owner as this one.
    /// </summary>
    final LayoutBox getNextMatching() {

        NodeBase sibling = getNextElement();

        return sibling != null && sibling.getFlags() == 8 && sibling.getContext().getContext() == getContext().getContext() ? (LayoutBox)sibling : null;

    }

    /// <summary>
    /// Get max value.
    /// </summary>
    final int getMax() throws Exception {

        // Computed once and then reused until applyLayoutOffset clears it.
        if (Integer.MIN_VALUE == cachedMax) {

            cachedMax = TableUtil.computeExtent(this, false);

        }

        return cachedMax;

    }

    /// <summary>
    /// Get min value.
    /// </summary>
    final int getMin() throws Exception {

        if (Integer.MIN_VALUE == cachedMin) {

            cachedMin = TableUtil.computeExtent(this, true);

        }

        return cachedMin;

    }

    /// <summary>
    /// Re-layout this box.
    /// </summary>
    final boolean relayout() throws Exception {

        // The height becomes the TableUtil offset plus getInnerSize, and the return value is
        // applyLayoutOffset's visibility-change flag.
        return applyLayoutOffset(TableUtil.computeOffset(this) + getInnerSize());

    }

    private boolean applyLayoutOffset(int size) throws Exception {

        isActive();

        cachedMin = Integer.MIN_VALUE;
        cachedMax = Integer.MIN_VALUE;

        // Visibility is recomputed without touching the cache, and only then is the cache
        // invalidated, so the check below compares against the value cached before this call, or
        // false if none was ever cached.
        boolean visible = isVisible(false);

        hasCachedResult = false;

        super.setHeight(size);

        // Child lines update only after the new height is stored, so they see it.
        for (LayoutLine node = (LayoutLine)getFirstChild(); node != null; node = (LayoutLine)node.findPrevious()) {

            node.updateLayout();

        }

        // Reports whether the freshly computed visibility differs from the cached one.
        if (visible != cachedResult) {

            return true;

        }

        return false;

    }

    /// <summary>
    /// Re-layout this box using the adjusted offset.
    /// </summary>
    final void updateOffset(int offset) throws Exception {

        isVertical();

        // Works like relayout, except the height comes from TableUtil.adjustOffset and the
        // visibility-change flag is discarded.
        applyLayoutOffset(TableUtil.adjustOffset(this, offset));

    }

    /// <summary>
    /// Compute the vertical position.
    /// </summary>
    final void computeLeading() throws Exception {

        ParagraphFormat shading = (ParagraphFormat)getContext();

        setVerticalPosition(TableUtil.computeTop(this));

        // A position from TableUtil.computeTop other than MIN_VALUE is kept as it is and nothing
        // else runs.
        if (getVerticalPosition() != Integer.MIN_VALUE) {

            return;

        }

        tryCollapseLeading();

        // At the start the base is 0, otherwise the parent's right margin; the owner's border
        // width is added unless the content is empty or the box is suppressed, so margin 12 and
        // width 2 give 14.
        int y = TableUtil.isAtStart(this) ? 0 : getParentComposite().getRightMargin();

        int padding = 0;

        if (!((ParagraphFormat)getContext()).isEmptyContent() && !suppressed) {

            padding = ((BorderOwner)((ParagraphFormat)getContext()).getContext()).getBorderWidth();

        }

        setVerticalPosition(y + padding);

    }

    /// <summary>
    /// Marks the border owner as spanned when all of its following formats have empty content.
    /// </summary>
    private void tryCollapseLeading() {

        // Each guard below returns early, leaving the owner unspanned.
        BorderOwner owner = (BorderOwner)((ParagraphFormat)getContext()).getContext();

        if (owner.isNoBorder()) {

            return;

        }

        if (getParentComposite().getFlags() != 2) {

            return;

        }

        if (((BorderOwner)((ParagraphFormat)getContext()).getContext()).getShadingSource().isFill()) {

            return;

        }

        if (((ParagraphFormat)getContext()).isNextContextBoundary() || !isFirstChild() || !getParentComposite().isFirstChild()) {

            return;

        }

        // Walks the following formats while they share this owner; any non-empty one aborts, so
        // setSpanned runs only when every one of them is empty.
        for (ParagraphFormat child = (ParagraphFormat)getContext(); child != null; child = (ParagraphFormat)child.getNextSibling()) {

            if ((BorderOwner)child.getContext() != (BorderOwner)((ParagraphFormat)getContext()).getContext()) {

                break;

            }

            if (!child.getStyleSheet().isEmptyContent()) {

                return;

            }

        }

        ((BorderOwner)((ParagraphFormat)getContext()).getContext()).setSpanned(true);

    }

    /**
     * Steps from the first part through previous siblings: reaching the last part gives true, and
     * hitting a part with no parent border first gives false.
     */
    final boolean isLastChildOfParent() {

        BorderedPart part = (BorderedPart)((ParagraphFormat)getContext()).getFirstPart();

        while (true) {

            if (part == (BorderedPart)((ParagraphFormat)getContext()).getLastPart()) {

                return true;

            }

            if (part.getParentBorder() == null) {

                return false;

            }

            part = (BorderedPart)part.getPreviousSibling();

        }

    }

    /**
     * At a next-context boundary the result is spanEnd. For a first child it is spanEnd, unless
     * needsLeadingSpace holds, in which case it is the larger of spanStart and the primary size of
     * the table's last box. Otherwise it is spanStart, raised outside a table to the previous
     * box's primary size: spanStart 4 with a previous size of 9 gives 9.
     */
    final int getInnerSize() {

        if (spanStart == Integer.MIN_VALUE) {

            computeSpan();

        }

        int result;

        if (((ParagraphFormat)getContext()).isNextContextBoundary()) {

            result = spanEnd;

        }
        else if (isFirstChild()) {

            if (needsLeadingSpace()) {

                Table table = ((BorderOwner)((ParagraphFormat)getContext()).getContext()).getTable();
                LayoutBox lastTable = table.getLastChildBox();

                result = Math.max(spanStart, lastTable.getPrimarySize());

            }
            else {

                result = spanEnd;

            }

        }
        else {

            result = spanStart;

            if (!((ParagraphFormat)getContext()).isInTable()) {

                LayoutBox previous = (LayoutBox)getPreviousElement();
                result = Math.max(result, previous.getPrimarySize());

            }

        }

        return result;

    }

    /**
     * Adds the two values that computeSizes stores for the isVertical case.
     */
    final int getTotalSize() {

        ensureSizes();
        return secondaryOffset + primaryTotal;

    }

    /**
     * Vertical boxes use the total; in a table the secondary start and primary size are summed,
     * and otherwise only the secondary start is used.
     */
    final int getOffsetAmount() {

        if (isVertical()) {

            return getTotalSize();

        }
        else if (((ParagraphFormat)getContext()).isInTable()) {

            return getSecondaryStart() + getPrimarySize();

        }
        else {

            return getSecondaryStart();

        }

    }

    final int getPrimarySize() {

        ensureSizes();

        if (isVertical()) {

            return primaryTotal;

        }
        else {

            return primarySize;

        }

    }

    private void ensureSizes() {

        if (Integer.MIN_VALUE == primarySize) {

            computeSizes();

        }

    }

    final int getSecondaryStart() {

        ensureSizes();

        if (isVertical()) {

            return secondaryOffset;

        }
        else {

            return secondaryStart;

        }

    }

    final boolean isAligned() {

        return isFirstChild() || isLastChild2();

    }

    /**
     * True for a last child or when the context reports isFirst.
     */
    final boolean isVertical() {

        return isLastChild() || getContext().isFirst();

    }

    final boolean isFirstChild2() {

        return this == ((ParagraphFormat)((BorderOwner)((ParagraphFormat)getContext()).getContext()).getLastFormat()).getFirstChildBox();

    }

    final boolean isLastChild2() {

        return this == ((ParagraphFormat)((BorderOwner)((ParagraphFormat)getContext()).getContext()).getFirstFormat()).getLastChildBox();

    }

    final boolean isInlineInParentBlock() {

        if (getParentComposite().getFlags() != 2) {

            return false;

        }

        if (!isFirstChild()) {

            return false;

        }

        if (!getParentComposite().isFirstChild()) {

            return false;

        }

        return true;

    }

    /**
     * Climbs two composite levels at a time while each box is a first child inside a composite
     * with flags 16; it succeeds only if the final box's parent has flags 2 and is itself a first
     * child.
     */
    final boolean isInlineAtLineStart() {

        LayoutBox current = this;

        while (true) {

            if (!current.isFirstChild()) {

                return false;

            }

            if (current.getParentComposite().getFlags() != 16) {

                break;

            }

            current = ObjectUtil.cast(current.getParentComposite().getParentComposite(), LayoutBox.class);

        }

        if (current.getParentComposite().getFlags() == 2) {

            return current.getParentComposite().isFirstChild();

        }

        return false;

    }

    final boolean needsLeadingSpace() {

        return isFirstChild() && !((ParagraphFormat)getContext()).isNextContextBoundary() && ((BorderOwner)((ParagraphFormat)getContext()).getContext()).isSharedBorder() && !((ParagraphFormat)getContext()).isEmptyContent() && !suppressed;

    }

    final boolean isVisibleCached() throws Exception {

        return isVisible(true);

    }

    final boolean isVisible(boolean useCache) throws Exception {

        // With useCache, the first TableUtil.checkVisible result is stored and reused until
        // applyLayoutOffset clears it; without it the check always runs and the cache is left as
        // it was.
        if (useCache && hasCachedResult) {

            return cachedResult;

        }

        boolean result = TableUtil.checkVisible(this);

        if (useCache) {

            cachedResult = result;
            hasCachedResult = true;

        }

        return result;

    }

    @Override
    final boolean isFloating() {

        return ((ParagraphFormat)getContext()).hasFloatingFrame();

    }

    @Override
	protected final LayoutNode2 getNextEdge() {

        // Uses the format's previous sibling, or the border owner's previous sibling when the
        // format has none.
        ParagraphFormat previous = (ParagraphFormat)((ParagraphFormat)getContext()).getPreviousSibling();

        return previous == null ? ((BorderOwner)((ParagraphFormat)getContext()).getContext()).getPreviousSibling() : previous;

    }

    @Override
    protected final LayoutNode2 getPreviousEdge() {

        // Uses the format's next sibling, or the border owner's next sibling when the format has
        // none.
        ParagraphFormat next = (ParagraphFormat)((ParagraphFormat)getContext()).getNextSibling();

        return next == null ? ((BorderOwner)((ParagraphFormat)getContext()).getContext()).getNextSibling() : next;

    }

    final boolean getSuppressed() {

        return suppressed;

    }

    final void setSuppressed(boolean value) {

        suppressed = value;

    }

    private void computeSpan() {

        int before = 0;
        int after = 0;

        BorderSource oldBorder = ((ParagraphFormat)getContext()).getStyleSheet().getBorderSet().getBorder(3);
        int oldLeft = oldBorder.getPixelWidth();

        BorderSource newBorder = ((ParagraphFormat)getContext()).getStyleSheet().getBorderSet().getBorder(4);
        int newLeft = newBorder.getPixelWidth();

        boolean isInTable = ((ParagraphFormat)getContext()).isInTable();

        // Walks parts from getFirstPart through previous siblings until one reports isFirst,
        // keeping the largest space-before plus border width. A part whose border 3 exists but is
        // not explicit uses TableUtil.computeBorderGap for both sums; otherwise before uses the
        // format's border 4 width and after its border 3 width.
        for (BorderedPart node = (BorderedPart)((ParagraphFormat)getContext()).getFirstPart(); node != null; node = (BorderedPart)node.getPreviousSibling()) {

            if (node.isFirst()) {

                break;

            }

            int left1 = newLeft;
            int left2 = oldLeft;

            BorderSource border = ((PartStyle)node.getStyle()).getBorderSet().getBorder(3);

            boolean noBorder = border != null && !border.isExplicit();

            if (noBorder) {

                left1 = TableUtil.computeBorderGap(node, 3);
                left2 = left1;

            }

            int padding = ((PartStyle)node.getStyle()).getSpaceBefore();

            before = Math.max(before, padding + left1);
            after = Math.max(after, padding + left2);

        }

        // In a table, padding is added to both values, border 3 width is also added to after, and
        // at a next-context boundary padding is added once more: with before 6, after 5, padding 2
        // and width 1, this gives 8 and 8, or 10 for after at a boundary.
        if (isInTable) {

            before += ((ParagraphFormat)getContext()).getPadding();
            after += ((ParagraphFormat)getContext()).getPadding() + oldLeft;

            if (((ParagraphFormat)getContext()).isNextContextBoundary()) {

                after += ((ParagraphFormat)getContext()).getPadding();

            }

        }

        spanStart = before;
        spanEnd = after;

    }

    private void computeSizes() {

        int left1 = 0;
        int left2 = 0;
        int right1 = 0;
        int right2 = 0;
        int leftIndent = 0;

        BorderSource oldBorder = ((ParagraphFormat)getContext()).getStyleSheet().getBorderSet().getBorder(0);

        int oldLeft = oldBorder.getPixelWidth();

        BorderSource newBorder = ((ParagraphFormat)getContext()).getStyleSheet().getBorderSet().getBorder(4);
        int newLeft = newBorder.getPixelWidth();

        boolean isInTable = ((ParagraphFormat)getContext()).isInTable();

        // Same part walk as computeSpan but with border 0, tracking the largest left indent, the
        // largest indent plus each border width, and the largest border widths alone.
        for (BorderedPart node = (BorderedPart)((ParagraphFormat)getContext()).getFirstPart(); node != null; node = (BorderedPart)node.getPreviousSibling()) {

            if (node.isFirst()) {

                break;

            }

            BorderSource border = ((PartStyle)node.getStyle()).getBorderSet().getBorder(0);

            boolean noBorder = border != null && !border.isExplicit();

            int left1_ = newLeft;
            int left2_= oldLeft;

            if (noBorder) {

                left1_ = TableUtil.computeBorderGap(node, 0);
                left2_ = left1_;

            }

            leftIndent = Math.max(leftIndent, ((PartStyle)node.getStyle()).getLeftIndent());
            right2 = Math.max(right2, ((PartStyle)node.getStyle()).getLeftIndent() + left2_);
            right1 = Math.max(right1, ((PartStyle)node.getStyle()).getLeftIndent() + left1_);
            left2 = Math.max(left2, left2_);
            left1 = Math.max(left1, left1_);

        }

        // In a table both secondary values are the largest indent, and the primary sizes are
        // whatever indent plus border exceeds it, plus padding, with border 0 width and, for a
        // first format, padding again added to the total.
        if (isInTable) {

            secondaryStart = leftIndent;
            secondaryOffset = leftIndent;

            left2 = Math.max(0, right2 - leftIndent);
            left1 = Math.max(0, right1 - leftIndent);

            left1 += ((ParagraphFormat)getContext()).getPadding();
            left2 += ((ParagraphFormat)getContext()).getPadding() + oldLeft;

            if (((ParagraphFormat)getContext()).isFirst()) {

                left2 += ((ParagraphFormat)getContext()).getPadding();

            }

        }
        else {

            // Example with one part, indent 10 and widths 3 and 2: right1 13 and right2 12 give
            // secondaryStart 10 and secondaryOffset 10, with primarySize 3 and primaryTotal 2.
            secondaryOffset = Math.max(0, right2 - left2);
            secondaryStart = Math.max(0, right1 - left1);

        }

        primarySize = left1;
        primaryTotal = left2;

    }

}
