/*
 * Collects the extents and the largest extra space of the run items on one layout line, walking
 * from a first run through getNext. arrange sorts each item by break type: some are placed at
 * once, and one candidate, the anchored shape items and a trailing field wait until the walk ends.
 * Placing goes through placeItem, which may skip an item, and then addItem, which recomputes the
 * left and right extents from three tracked items and raises maxHeight. The spacing metrics are
 * only read here, by the span getters, and copy makes a shallow clone that shares the tracked
 * items.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class LineLayout3 implements Cloneable
{
    /**
     * Width of the widest tracked item plus its alignment offset, floored at zero; reset clears
     * it.
     */
    int leftExtent;
    /**
     * Ascent extent of the last tracked item minus its alignment offset, floored at zero.
     */
    int rightExtent;
    /**
     * Largest getExtraSpace seen through trackHeight since the last reset.
     */
    int maxHeight;
    /**
     * The metrics from here through indent are never assigned in this class; only the span getters
     * use them.
     */
    int spaceBefore;
    int ascent;
    int descent;
    int leading;
    int spaceAfter;
    int padding;
    int indent;
    /**
     * Reference item, the one with the largest line box height plus descent extent; computeOffset
     * measures other runs against it.
     */
    private RunPart firstItem;
    /**
     * Item with the largest width extent plus offset; it sets leftExtent.
     */
    private RunPart widestItem;
    /**
     * Item with the largest ascent extent minus offset; it sets rightExtent.
     */
    private RunPart lastItem;
    /**
     * Set when the first page-start item is placed. reset does not clear it, so later page-start
     * items no longer restart the tracking.
     */
    private boolean inSection;
    
    /**
     * A null start is a no-op. After the walk, shape items and then the trailing field are always
     * added, in that order, whether or not a candidate was placed.
     */
    final void arrange(final RunPart runPart) throws Exception {
        if (runPart == null) {
            return;
        }
        // Fallback candidate, used only when naturalCandidate is null at the end.
        RunPart setsizeCandidate = null;
        RunPart naturalCandidate = null;
        // Once set, no new candidate is chosen and the deferred placement after the loop is
        // skipped.
        RunPart positionedItem = null;
        // Last unlocked 25604 item with text type 5121; it is added after all shape items.
        RunPart trailingField = null;
        // True once any anchored shape item has extra space above zero.
        boolean decorationPlaced = false;
        // Becomes 1 when an unlocked 25604 item follows a natural candidate. Once it is 1, neither
        // candidate can change, so it stays 1.
        int appendIndex = 0;
        final ArrayList arrayList = new ArrayList();
        // Toggled by type-70 field items through updateState; it changes how 9238, 9747 and 10769
        // are handled.
        boolean sectionLocked = false;
        RunPart currentItem = runPart;
        while (currentItem != null) {
            switch (currentItem.getBreakType()) {
                default: {
                    break;
                }
                // Items of break type 0 only update the lock and are never placed.
                case 0: {
                    sectionLocked = updateState(currentItem, sectionLocked);
                    break;
                }
                // These are placed at once unless they are boundary markers or 5121 text in a
                // paragraph with alignment 0. While locked, 9238 and 9747 become the natural
                // candidate instead.
                case 9216:
                case 9217:
                case 9238:
                case 9244:
                case 9245:
                case 9747:
                case 11284:
                case 11285: {
                    boolean b = false;
                    if (sectionLocked && (currentItem.getBreakType() == 9238 || currentItem.getBreakType() == 9747)) {
                        b = true;
                    }
                    if (b) {
                        if (positionedItem != null) {
                            break;
                        }
                        if (appendIndex != 0) {
                            break;
                        }
                        naturalCandidate = currentItem;
                        break;
                    }
                    // An invisible item that is not 5121 text blocks the deferred placement, but
                    // it is still placed below if it passes the checks.
                    if (currentItem.getTextType() != 5121 && !currentItem.isVisible()) {
                        positionedItem = currentItem;
                    }
                    boolean b3 = isBoundaryMarker(currentItem);
                    // For 5121 text, alignment 0 in the owning paragraph also stops placement. The
                    // cast assumes the parent is a ParagraphNode.
                    if (!b3 && currentItem.getTextType() == 5121) {
                        final ParagraphNode paragraphNode = (ParagraphNode)currentItem.getParentComposite();
                        final Paragraph baseParagraph = (Paragraph)paragraphNode.getParagraph();
                        b3 = ((ParagraphFormat2)baseParagraph.getFormat()).getAlignment() == 0;
                    }
                    if (!b3) {
                        placeItem(currentItem);
                    }
                    break;
                }
                case 10754:
                case 10768:
                case 10769:
                case 10770:
                case 10782:
                // Normally kept as the natural candidate. While locked, 10769 is placed at once
                // and also blocks the deferred placement.
                case 12803: {
                    boolean b4 = false;
                    if (sectionLocked && currentItem.getBreakType() == 10769) {
                        b4 = true;
                    }
                    if (b4) {
                        positionedItem = currentItem;
                        placeItem(currentItem);
                        break;
                    }
                    if (positionedItem != null) {
                        break;
                    }
                    if (appendIndex != 0) {
                        break;
                    }
                    naturalCandidate = currentItem;
                    break;
                }
                case 21513:
                case 21514:
                case 21515:
                case 21537:
                case 21577:
                case 21586:
                case 21595:
                case 21639:
                case 21779:
                case 21788:
                case 21857:
                case 21858:
                case 21859:
                case 21860:
                case 21861: {
                    // Becomes the fallback candidate and drops any natural candidate seen so far,
                    // unless deferral is blocked or the item is a trailing empty paragraph. The
                    // cast assumes these break types are StoryReader items.
                    if (positionedItem == null && appendIndex == 0 && !((StoryReader)currentItem).isTrailingEmptyParagraph()) {
                        naturalCandidate = null;
                        setsizeCandidate = currentItem;
                        break;
                    }
                    break;
                }
                case 25604: {
                    // Items whose section props are locked are ignored entirely.
                    if (currentItem.getSectionItem().getSectionProps().isLocked()) {
                        break;
                    }
                    // Example: a natural candidate was seen, so this sets appendIndex to 1 and no
                    // later item can become a candidate.
                    appendIndex = ((naturalCandidate != null) ? 1 : 0);
                    if (currentItem.getTextType() == 5121) {
                        trailingField = currentItem;
                        break;
                    }
                    // Only anchored items are collected; items without anchors are dropped here.
                    if (currentItem.getAnchorCount() > 0) {
                        ListUtil.add(arrayList, (ShapeLayoutItem)currentItem);
                        decorationPlaced = (decorationPlaced || currentItem.getExtraSpace() > 0);
                        break;
                    }
                    break;
                }
            }
            currentItem = (RunPart)currentItem.getNext();
        }
        // The natural candidate wins over the fallback. With no shape items it is placed normally.
        // With shape items, none of them carrying extra space, only its height counts. Otherwise
        // it is dropped.
        if (positionedItem == null) {
            final RunPart runPart2 = (naturalCandidate != null) ? naturalCandidate : setsizeCandidate;
            if (runPart2 != null) {
                if (arrayList.size() == 0) {
                    this.placeItem(runPart2);
                }
                else if (!decorationPlaced) {
                    this.trackHeight(runPart2);
                }
            }
        }
        // Shape items and the trailing field go straight to addItem, bypassing placeItem's fit and
        // page-start checks.
        final Iterator<ShapeLayoutItem> iterator = ((ArrayList<ShapeLayoutItem>)arrayList).iterator();
        while (iterator.hasNext()) {
            this.addItem(iterator.next());
        }
        if (trailingField != null) {
            this.addItem(trailingField);
        }
    }
    
    /**
     * True only when the run has a layout parent and a previous sibling, its next is not the
     * document root node, and that previous sibling is a field item of type 57.
     */
    private static boolean isBoundaryMarker(final RunPart runPart) {
        if (runPart.hasLayoutParent() && ((RunPart)runPart.getPrevious()) != null && ((RunPart)runPart.getNext()) != runPart.getDocument().getRootNode()) {
            final FieldItem fieldItem = ObjectUtil.castOrNull((RunPart)runPart.getPrevious(), FieldItem.class);
            return fieldItem != null && fieldItem.getFieldType() == 57;
        }
        return false;
    }
    
    /**
     * Example: spaceBefore 2, ascent 10, descent 3, leading 1, spaceAfter 4, padding 0 and indent
     * 5 give a vertical span of 18, so this returns 25.
     */
    final int getAscentSpan() {
        return this.spaceBefore + this.getVerticalSpan() + this.indent;
    }
    
    /**
     * With the numbers above this returns 15, and getBelowSpan returns 9.
     */
    final int getDescentSpan() {
        return this.spaceBefore + this.ascent + this.descent;
    }
    
    final int getBelowSpan() {
        return this.spaceAfter + this.padding + this.indent;
    }
    
    final int getVerticalSpan() {
        return this.descent + this.ascent + this.leading + this.spaceAfter + this.padding;
    }
    
    /**
     * This is spaceBefore plus ascent, descent, leading and spaceAfter, so the numbers above give
     * 20. Unlike the vertical span, it leaves out padding.
     */
    final int getLineHeight() {
        return this.getDescentSpan() + this.leading + this.spaceAfter;
    }
    
    /**
     * Shallow copy through Object.clone: the int metrics are copied and the tracked RunPart
     * references are shared.
     */
    final LineLayout3 copy() {
        return (LineLayout3)this.memberwiseClone();
    }
    
    /**
     * Returns the lock unchanged unless the run is a type-70 field. A field that is its own nested
     * field turns the lock on, and one that is its own parent field turns it off. The first test
     * wins when both hold.
     */
    private static boolean updateState(final RunPart runPart, boolean b) {
        final FieldItem fieldItem = ObjectUtil.castOrNull(runPart, FieldItem.class);
        if (fieldItem != null) {
            if (fieldItem.getFieldType() == 70) {
                if (fieldItem.getNestedField() == fieldItem) {
                    b = true;
                }
                else if (fieldItem.getParentField() == fieldItem) {
                    b = false;
                }
            }
        }
        return b;
    }
    
    /**
     * Skips the run when its page-start flag differs from inSection and its width plus ascent
     * extent fits within leftExtent plus rightExtent. Example: 25 + 20 = 45 against 30 + 20 = 50
     * is skipped.
     */
    private void placeItem(final RunPart runPart) throws Exception {
        boolean b = true;
        if (this.inSection != runPart.isPageStart() && (runPart.getWidthExtent() + runPart.getAscentExtent() <= this.leftExtent + this.rightExtent)) {
            b = false;
        }
        if (b) {
            // The first page-start run placed clears all tracking, so the extents restart from it.
            if (runPart.isPageStart() && !this.inSection) {
                this.reset();
                this.inSection = true;
            }
            this.addItem(runPart);
        }
    }
    
    private void addItem(final RunPart runPart) throws Exception {
        this.updateExtents(runPart);
        this.trackHeight(runPart);
    }
    
    /**
     * The parameter is the incoming run, not the stored reference item.
     */
    private void updateExtents(final RunPart firstItem) throws Exception {
        int computeOffset2 = 0;
        int computeOffset3 = 0;
        // The first run becomes all three tracked items with zero offsets, so leftExtent is its
        // width and rightExtent its ascent extent.
        if (this.firstItem == null) {
            this.firstItem = firstItem;
            this.widestItem = firstItem;
            this.lastItem = firstItem;
        }
        else {
            // The reference is replaced before any offset is computed, so all three offsets below
            // are measured against the new reference.
            if (firstItem.getLineBoxHeight() + firstItem.getDescentExtent() > this.getFirstWidth() + this.getFirstHeight()) {
                this.firstItem = firstItem;
            }
            final int computeOffset = this.computeOffset(firstItem);
            computeOffset2 = this.computeOffset(this.widestItem);
            computeOffset3 = this.computeOffset(this.lastItem);
            // Candidates are compared by offset-adjusted extent. A replacement also brings its own
            // offset into the final sums.
            if (firstItem.getWidthExtent() + computeOffset > this.getWidestExtent() + computeOffset2) {
                this.widestItem = firstItem;
                computeOffset2 = computeOffset;
            }
            if (firstItem.getAscentExtent() - computeOffset > this.getLastExtent() - computeOffset3) {
                this.lastItem = firstItem;
                computeOffset3 = computeOffset;
            }
        }
        // Example: widest width 40 with offset -5 and last ascent 12 with offset 3 give leftExtent
        // 35 and rightExtent 9.
        this.leftExtent = Math.max(this.getWidestExtent() + computeOffset2, 0);
        this.rightExtent = Math.max(this.getLastExtent() - computeOffset3, 0);
    }
    
    /**
     * Keeps the maximum; extra space of zero or less never changes it.
     */
    private void trackHeight(final RunPart runPart) throws Exception {
        if (runPart.getExtraSpace() > this.maxHeight) {
            this.maxHeight = runPart.getExtraSpace();
        }
    }
    
    /**
     * Offset of a run against the reference item, chosen by its paragraph's alignment, with
     * integer division truncating toward zero. Example for alignment 1: reference line box 20, run
     * 12, reference descent 6 and run descent 4 give 8/2 minus 2/2, which is 3. Alignments other
     * than 0, 1 and 3 give 0.
     */
    final int computeOffset(final RunPart runPart) throws Exception {
        final ParagraphNode paragraphNode = (ParagraphNode)runPart.getParentComposite();
        final Paragraph baseParagraph = (Paragraph)paragraphNode.getParagraph();
        switch (((ParagraphFormat2)baseParagraph.getFormat()).getAlignment()) {
            default: {
                return 0;
            }
            case 0: {
                return this.getFirstWidth() - runPart.getLineBoxHeight();
            }
            case 3: {
                return (runPart.getDescentExtent() - this.getFirstHeight()) / 2;
            }
            case 1: {
                return (this.getFirstWidth() - runPart.getLineBoxHeight()) / 2 - (this.getFirstHeight() - runPart.getDescentExtent()) / 2;
            }
        }
    }
    
    /**
     * Baseline shift taken from the run's font metrics and its paragraph alignment. When the
     * layout root's theme is right to left, a fraction of the line spacing is added, truncated to
     * int. Example with font height 24, descent 6, line spacing 10 and right to left: alignment 1
     * gives 12 minus 3 plus 3, which is 12; alignment 0 gives minus 6 plus 6, which is 0;
     * alignment 3 gives 12.
     */
    static int computeBaseline(final RunPart runPart) {
        final ParagraphNode paragraphNode = (ParagraphNode)runPart.getParentComposite();
        final Paragraph baseParagraph = (Paragraph)paragraphNode.getParagraph();
        ((ParagraphFormat2)baseParagraph.getFormat()).getLineSpacingRule();
        final ParagraphNode paragraphNode2 = (ParagraphNode)runPart.getParentComposite();
        final Paragraph baseParagraph2 = (Paragraph)paragraphNode2.getParagraph();
        final ParagraphFormat2 paragraphFormat2 = (ParagraphFormat2)baseParagraph2.getFormat();
        final boolean rtl = paragraphNode2.getLayoutRoot().getTheme().isRtl();
        final int alignment = paragraphFormat2.getAlignment();
        final int lineSpacing = paragraphFormat2.getLineSpacing();
        final int descent = runPart.getRunProps().getFontMetrics().getDescent();
        final int fontHeight = runPart.getRunProps().getFontMetrics().getFontHeight();
        switch (alignment) {
            default: {
                return 0;
            }
            case 0: {
                int n = -descent;
                if (rtl) {
                    n += (int)(0.6f * lineSpacing);
                }
                return n;
            }
            case 3: {
                return fontHeight / 2;
            }
            case 1: {
                int n2 = fontHeight / 2 - descent / 2;
                if (rtl) {
                    n2 += (int)(0.3f * lineSpacing);
                }
                return n2;
            }
        }
    }
    
    /**
     * Clears the extents, maxHeight and tracked items, but not inSection or the spacing metrics.
     */
    private void reset() {
        final int n = 0;
        this.leftExtent = n;
        this.rightExtent = n;
        this.maxHeight = 0;
        this.firstItem = null;
        this.widestItem = null;
        this.lastItem = null;
    }
    
    /**
     * These four getters return 0 while no item is tracked, so offsets and extents stay defined
     * before the first item arrives.
     */
    private int getFirstWidth() throws Exception {
        return (this.firstItem == null) ? 0 : this.firstItem.getLineBoxHeight();
    }
    
    private int getFirstHeight() throws Exception {
        return (this.firstItem == null) ? 0 : this.firstItem.getDescentExtent();
    }
    
    private int getWidestExtent() throws Exception {
        return (this.widestItem == null) ? 0 : this.widestItem.getWidthExtent();
    }
    
    private int getLastExtent() throws Exception {
        return (this.lastItem == null) ? 0 : this.lastItem.getAscentExtent();
    }
    
    /**
     * The class implements Cloneable, so the catch only turns the checked exception into an
     * unchecked one.
     */
    private Object memberwiseClone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
