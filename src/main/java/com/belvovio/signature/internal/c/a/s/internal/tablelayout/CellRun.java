/*
 * Walks the elements of one table cell in steps so that ChartGeometry can cut a cell spanning
 * several rows into parts. A step runs up to a sized element whose space-after is below 1000 or
 * whose code is 104, or up to a line break that follows content. StepState records the step's
 * cumulative extent and its length including insets. Three StepState objects rotate: lastStep is
 * the part already handed out, currentStep is the candidate and nextStep is loaded one step ahead.
 * checkStatus accepts the candidate, nextAdvance promotes the next step, and toPart turns the
 * accepted state into a CellPart; shiftSpacing and updateSpacing adjust the insets as rows
 * advance.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoCell;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRow;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementGroup;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementListHelper;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.SizedElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.SpaceSpec;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.sizing.Metrics;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CellRun {
    private FoCell cell;
    private List<RenderContext2> elements;
    private ListCursor<RenderContext2> elementCursor;
    private int lastColumn;
    private int slack;
    private int startPos;
    private int activeIndex;
    private int baseOffset;
    private int topSpacing;
    private int startBorder;
    private int endBorder;
    private int startInset;
    private int topInset;
    private int endInset;
    private int bottomInset;
    private boolean lastPart;
    private SpaceSpec spacing;
    private int stepCounter = 0;
    private StepState lastStep;
    private StepState currentStep;
    private StepState nextStep;

    /**
     * Reports an element's width as it was before applyMetrics padded it: a resized element gives
     * its source width, an ExtraSpacer gives 0, and any other element gives its own width.
     */
    public static int widthOf(TextElement element) {
        if (TypeHelper.isInstance(element, ResizedElement.class)) {
            return ((ResizedElement) element).sourceWidth;
        } else {
            return TypeHelper.isInstance(element, ExtraSpacer.class) ? 0 : element.getWidth();
        }
    }

    /**
     * Order matters here: applyMetrics may insert, replace or append elements, so it runs before
     * the total width, the cursor and the first steps are taken from the list.
     */
    public CellRun(FoCell cell, FoRow row, int rowIndex, int offset, PropertyMember context) {
        this.cell = cell;
        CommonBordersAndPadding borders = cell.getFormat().getBorders();
        TableRowLayout rowLayout = cell.getRowLayout();
        // The four border widths for this row layout are combined with the cell's inset, edge and
        // margin below; topInset and bottomInset are recomputed later as the cell moves through
        // rows.
        this.baseOffset = borders.getBeforeWidth(false, rowLayout);
        this.topSpacing = borders.getBeforeWidth(true, rowLayout);
        this.startBorder = borders.getAfterWidth(false, rowLayout);
        this.endBorder = borders.getAfterWidth(true, rowLayout);
        this.startInset = this.baseOffset + cell.getInset(0, 0);
        this.topInset = this.topSpacing + cell.getInset(0, 2);
        this.endInset = this.startBorder + cell.getEdge(0);
        this.bottomInset = this.endBorder + cell.getMargin(0, 2);
        this.elements = cell.getElements();
        this.applyMetrics(cell.getFormat().getLayout().measure(context), row.getMetrics());
        this.elementCursor = (new ListEnumerator<>(this.elements));
        // -1 means checkStatus has not accepted any step yet, so isCurrent stays false until it
        // does.
        this.activeIndex = -1;
        // Extents are absolute positions: nextStep starts at offset and loadNextStep adds each
        // element's width, so startPos is where the cell's elements end, e.g. offset 300 and total
        // width 120 give 420.
        this.startPos = offset + ElementListHelper.totalWidth(this.elements);
        // lastColumn is the index of the last row the cell covers; a span of 3 starting at
        // rowIndex 2 gives 4.
        this.lastColumn = rowIndex + cell.getFormat().getSpan() - 1;
        this.spacing = SpaceSpec.EMPTY;
        // slack starts as the full element width, 120 in the example above.
        this.slack = this.startPos - offset;
        // lastStep takes a copy of the empty starting state, the first load fills the first step
        // that currentStep copies, and a second load reads one step ahead unless the first step
        // already reached the final element.
        this.nextStep = new StepState(offset);
        this.lastStep = new StepState(this.nextStep);
        this.loadNextStep();
        this.currentStep = new StepState(this.nextStep);
        if (this.nextStep.endIndex < this.elements.size() - 1) {
            this.loadNextStep();
        }

    }

    // Widens elements so the cell reaches the larger minimum and maximum of both metrics.
    private void applyMetrics(Metrics cellMetrics, Metrics rowMetrics) {
        int minimum;
        // Padding runs only when the larger minimum is positive, and the walk stops as soon as the
        // accumulated width reaches that minimum.
        if ((minimum = MathUtil.max(cellMetrics.getMinimum(), rowMetrics.getMinimum())) > 0) {
            ListCursor cursor = new ListEnumerator<>(this.elements);
            int width = 0;
            boolean afterWhitespace = false;

            while (cursor.hasNext() && width < minimum) {
                TextElement element = (TextElement) cursor.next();
                // Whitespace adds to the width and marks that a following line break may need
                // padding.
                if (element.isWhitespace()) {
                    afterWhitespace = true;
                    width += element.getWidth();
                } else if (element.isLineBreak()) {
                    // A line break that directly follows whitespace gets a ResizedElement inserted
                    // before it, sized to fill the gap up to the minimum.
                    if (afterWhitespace) {
                        this.elements.insertItem(cursor.getIndex() - 1, new ResizedElement(minimum - width));
                    }

                    afterWhitespace = false;
                    width += element.getWidth();
                } else {
                    afterWhitespace = false;
                    // Any other element is cast to SizedElement and replaced by a copy stretched
                    // to minimum minus width, with its old width kept in sourceWidth; e.g. minimum
                    // 100 after 30 of whitespace turns a 20-wide element into a 70-wide one. Its
                    // width is not added to the running total.
                    if (width + element.getWidth() < minimum) {
                        cursor.set(new ResizedElement((SizedElement) element, minimum - width));
                    }
                }
            }
        }

        // When the fixed width falls short of the larger maximum, an ExtraSpacer covers the
        // difference; e.g. fixed width 80 and maximum 120 append a spacer 40 wide.
        int maximum = MathUtil.max(minimum, MathUtil.max(cellMetrics.getMaximum(), rowMetrics.getMaximum()));
        if (this.cell.getFixedWidth() < maximum) {
            this.elements.addItem(new ExtraSpacer(maximum - this.cell.getFixedWidth()));
        }

    }

    public final FoCell getCell() {
        return this.cell;
    }

    public final boolean isColumn(int column) {
        return column == this.lastColumn;
    }

    /**
     * Once the accepted step covers the final element, the cell needs no more room and reports 0;
     * otherwise it reports its remaining slack plus the top and end insets.
     */
    public final int getExtent() {
        return this.isCurrent() && this.currentStep.endIndex == this.elements.size() - 1 ? 0 : this.topInset + this.slack + this.endInset;
    }

    /**
     * Resets nextStep's spaces, leading width, code and lines but not its extent, so extent keeps
     * growing across steps; the code stays 9 when no sized element supplies one.
     */
    private void loadNextStep() {
        this.nextStep.spaceBefore = 0;
        this.nextStep.spaceAfter = 0;
        this.nextStep.leadingWidth = 0;
        this.nextStep.code = 9;
        if (this.nextStep.lines != null) {
            this.nextStep.lines.clear();
        }

        boolean finished = false;
        boolean pendingContent = false;
        boolean seenContent = false;

        while (!finished && this.elementCursor.hasNext()) {
            TextElement element = (TextElement) this.elementCursor.next();
            if (element.isSized()) {
                pendingContent = false;
                // This sized element ends the step: its width becomes spaceBefore, and its code is
                // kept only when it has one. Other sized elements only clear pendingContent.
                if (element.getSpaceAfter() < 1000 || ((SizedElement) element).getCode() == 104) {
                    finished = true;
                    SizedElement sized = (SizedElement) element;
                    this.nextStep.spaceBefore = sized.getWidth();
                    this.nextStep.spaceAfter = sized.getSpaceAfter();
                    if (sized.hasCode()) {
                        this.nextStep.code = sized.getCode();
                    }
                }
            } else if (element.isLineBreak()) {
                // A line break after content ends the step without adding its width. Otherwise its
                // width is added, and it also counts as leading width while no content has been
                // seen in this step.
                if (pendingContent) {
                    finished = true;
                } else {
                    this.nextStep.extent += element.getWidth();
                    if (!seenContent) {
                        this.nextStep.leadingWidth += element.getWidth();
                    }
                }

                pendingContent = false;
            } else {
                // Lines carried by element groups are gathered so that drainItems can hand them
                // out with the step.
                if (TypeHelper.isInstance(element, ElementGroup.class) && ((ElementGroup) element).hasLines()) {
                    if (this.nextStep.lines == null) {
                        this.nextStep.lines = new List<>();
                    }

                    this.nextStep.lines.addRange(((ElementGroup) element).getLines());
                }

                seenContent = true;
                pendingContent = true;
                this.nextStep.extent += element.getWidth();
            }
        }

        // endIndex is the last element consumed, taken from the cursor position after the loop.
        this.nextStep.endIndex = this.elementCursor.getIndex() - 1;
        // e.g. startInset 5, extent 200, spaceBefore 10 and bottomInset 4 give a length of 219.
        this.nextStep.length = this.startInset + this.nextStep.extent + this.nextStep.spaceBefore + this.bottomInset;
    }

    /**
     * advanceTo and syncTo both delegate to advanceStep; ChartGeometry calls the first with
     * pendingStart and the second with a row's end boundary.
     */
    public final void advanceTo(int limit) {
        this.advanceStep(limit);
    }

    public final void syncTo(int limit) {
        this.advanceStep(limit);
    }

    /**
     * Only an accepted step moves the run forward. It is saved in lastStep and replaced by the
     * preloaded nextStep, which starts right after lastStep's last element, and another step is
     * loaded if elements remain. If the accepted step already covered the final element, start
     * becomes the element count, so toPart builds the closing part from lastStep, and -1 is
     * returned. If no step was accepted, the unchanged current length is returned.
     */
    public final int nextAdvance() {
        if (this.isCurrent()) {
            this.lastStep.copyFrom(this.currentStep);
            if (this.currentStep.endIndex >= this.elements.size() - 1) {
                this.currentStep.start = this.elements.size();
                return -1;
            }

            this.currentStep.copyFrom(this.nextStep);
            this.currentStep.start = this.lastStep.endIndex + 1;
            this.nextStep.start = this.currentStep.start;
            if (this.nextStep.endIndex < this.elements.size() - 1) {
                this.loadNextStep();
            }
        }

        return this.currentStep.length;
    }

    /**
     * A step counts as accepted when checkStatus stored its extent in activeIndex; a promoted step
     * with a different extent is not accepted until it is checked again.
     */
    private boolean isCurrent() {
        return this.activeIndex == this.currentStep.extent;
    }

    /**
     * If the current step fits within limit it becomes accepted and its code is returned. slack is
     * then recomputed as the width still to come after the step, less the next step's leading
     * width; e.g. startPos 420, extent 350 and leading width 10 give 60. If the step does not fit,
     * nothing changes and 9 is returned.
     */
    public final int checkStatus(int limit) {
        if (this.currentStep.length <= limit) {
            this.activeIndex = this.currentStep.extent;
            this.slack = this.startPos - this.activeIndex - this.nextStep.leadingWidth;
            return this.currentStep.code;
        } else {
            return 9;
        }
    }

    /**
     * As the table moves to the next row, the counter advances and the bottom inset is swapped for
     * the margin for that counter. The old value is subtracted from both pending lengths and the
     * new one added, so the lengths stay consistent.
     */
    public final void shiftSpacing() {
        ++this.stepCounter;
        this.currentStep.length -= this.bottomInset;
        this.nextStep.length -= this.bottomInset;
        this.bottomInset = this.endBorder + this.cell.getMargin(this.stepCounter, 2);
        this.currentStep.length += this.bottomInset;
        this.nextStep.length += this.bottomInset;
    }

    /**
     * In the cell's last row, the bottom inset becomes startBorder plus edge 1 and later parts are
     * marked last. In any other row only topInset is recomputed for the next counter; toPart uses
     * it for parts that do not start at element 0.
     */
    public final void updateSpacing(int column) {
        if (this.isColumn(column)) {
            this.currentStep.length -= this.bottomInset;
            this.bottomInset = this.startBorder + this.cell.getEdge(1);
            this.currentStep.length += this.bottomInset;
            this.lastPart = true;
        } else {
            this.topInset = this.topSpacing + this.cell.getInset(this.stepCounter + 1, 2);
        }

    }

    /**
     * True only when the current step fits within limit and ends at the final element.
     */
    public final boolean isDoneAt(int limit) {
        return this.currentStep.length <= limit && this.currentStep.endIndex == this.elements.size() - 1;
    }

    /**
     * Reaching the final element switches spacing to the cell's end spacing. A part starting at
     * element 0 uses inset 0,1 plus baseOffset as its leading inset; later parts use topInset.
     */
    public final CellPart toPart() {
        if (this.currentStep.endIndex + 1 == this.elements.size()) {
            this.spacing = this.cell.getEndSpacing();
        }

        int leadingInset;
        if (this.currentStep.start == 0) {
            leadingInset = this.cell.getInset(0, 1) + this.baseOffset;
        } else {
            leadingInset = this.topInset;
        }

        // e.g. extent 250, leading width 10 and a lastStep extent of 100 give a widthLeft of 140.
        int widthLeft = this.currentStep.extent - this.currentStep.leadingWidth - this.lastStep.extent;
        // An unaccepted or finished run yields a part that ends at lastStep's last element, with
        // zero leading width and width left.
        return this.isCurrent() && this.currentStep.start != this.elements.size() ? new CellPart(this.cell, this.currentStep.start, this.currentStep.endIndex, this.lastPart, this.currentStep.leadingWidth, widthLeft, this.currentStep.spaceBefore, this.startInset, leadingInset, this.endInset, this.bottomInset) : new CellPart(this.cell, this.currentStep.start, this.lastStep.endIndex, this.lastPart, 0, 0, this.lastStep.spaceBefore, this.startInset, leadingInset, this.endInset, this.bottomInset);
    }

    /**
     * Lines go out only for an accepted step and are then cleared, because copyFrom appends lines
     * and would otherwise carry them into later copies.
     */
    public final void drainItems(List<LineLayout> target) {
        if (this.isCurrent() && this.currentStep.lines != null) {
            target.addRange(this.currentStep.lines);
            this.currentStep.lines.clear();
        }

    }

    public final SpaceSpec getSpacing() {
        return this.spacing;
    }

    /**
     * Mirrors the choice in toPart: the accepted step's space-after, else the space-after of the
     * last handed-out step.
     */
    public final int getEndSpace() {
        return this.isCurrent() ? this.currentStep.spaceAfter : this.lastStep.spaceAfter;
    }

    /**
     * Returns the current step's length; ChartGeometry takes the largest of these over all runs as
     * its starting limit.
     */
    public final int getCurrentStart() {
        return this.currentStep.length;
    }

    /**
     * The position where the whole cell ends: start inset, all elements, and the closing border
     * and edge.
     */
    public final int getEndBoundary() {
        return this.startInset + this.startPos + this.startBorder + this.cell.getEdge(1);
    }

    /**
     * Folds following steps into the current one while the next step still fits within limit and
     * the current code is 9. Because extents are cumulative, copying nextStep extends the current
     * step to its end, while the original leading width is kept. No further step is loaded once
     * nextStep reaches the final element.
     */
    private void advanceStep(int limit) {
        if (this.currentStep.endIndex < this.elements.size() - 1) {
            while (this.nextStep.length <= limit && this.currentStep.code == 9) {
                int leadingWidth = this.currentStep.leadingWidth;
                this.currentStep.copyFrom(this.nextStep);
                this.currentStep.leadingWidth = leadingWidth;
                if (this.nextStep.endIndex >= this.elements.size() - 1) {
                    return;
                }

                this.loadNextStep();
            }

        }
    }

    @Override
    public final String toString() {
        // Row and column are shown one-based, e.g. row index 0 and column index 2 give "Cell 1.3".
        return StringHelper.concat(new String[]{"Cell ", Int32Helper.format(this.cell.getRowIndex() + 1), ".", Int32Helper.format(this.cell.getColumnIndex() + 1)});
    }

    /**
     * A sized element given a new width that remembers the width it replaced; the one-argument
     * form is pure padding, with a source width of 0.
     */
    private static class ResizedElement extends SizedElement {
        public int sourceWidth;

        public ResizedElement(SizedElement source, int width) {
            super(width, source.getSpaceAfter(), source.isFlagged(), source.getCode(), source.isAligned(), source.getExtraSpace());
            this.sourceWidth = source.getWidth();
        }

        public ResizedElement(int width) {
            super(width, 0, false, null, true);
            this.sourceWidth = 0;
        }
    }

    /**
     * start and endIndex bound the step's elements inclusively, extent is the cumulative position
     * where the step ends, and length adds insets and spaceBefore to it.
     */
    private static class StepState {
        public int start;
        public int endIndex;
        public int extent;
        public int length;
        public int spaceBefore;
        public int spaceAfter;
        public List<LineLayout> lines;
        public int code;
        public int leadingWidth;

        public StepState(int extent) {
            this.extent = extent;
            this.endIndex = -1;
        }

        public StepState(StepState source) {
            this.copyFrom(source);
        }

        /**
         * Copies every field, but appends the source lines to any existing list instead of
         * replacing it.
         */
        public final void copyFrom(StepState source) {
            this.start = source.start;
            this.endIndex = source.endIndex;
            this.extent = source.extent;
            this.length = source.length;
            this.spaceBefore = source.spaceBefore;
            this.spaceAfter = source.spaceAfter;
            if (source.lines != null) {
                if (this.lines == null) {
                    this.lines = new List<>();
                }

                this.lines.addRange(source.lines);
            }

            this.leadingWidth = source.leadingWidth;
            this.code = source.code;
        }

        @Override
        public String toString() {
            return StringHelper.concat(new String[]{"Step: start=", Int32Helper.format(this.start), " end=", Int32Helper.format(this.endIndex), " length=", Int32Helper.format(this.length)});
        }
    }

    /**
     * Padding appended by applyMetrics; it takes part in layout, but widthOf counts it as 0.
     */
    private static class ExtraSpacer extends ElementItem {
        public ExtraSpacer(int width) {
            super(width, null, true);
        }
    }
}
