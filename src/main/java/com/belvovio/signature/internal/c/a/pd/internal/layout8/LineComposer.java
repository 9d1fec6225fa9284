/*
 * Stacks rows of text and cell borders across a fixed number of columns and keeps a running total
 * of their height. Callers feed runs through addRun, which records for each column the first and
 * last text part and sums their extents. When a run's end break index passes the current one, the
 * pending row is laid out as unfinished first. layoutLine sizes the row from those sums and wraps
 * it in a new drawing element. It then hands each column to placeRun or placeObject. flush lays
 * out the last row; if addFrame registered a deferred block layout, flush then applies it to the
 * elements collected through addElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.model.FrameBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxRange;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class LineComposer {
    private LineLayout2 context;
    /**
     * Break of the row being built. It is null until the first run arrives, and it becomes null
     * again after a finishing row.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.model.LineBreakInfo breakInfo = null;
    private int lineCount;
    /**
     * Per column, the summed vertical extent of the parts collected for the current row.
     */
    private int[] ascents;
    /**
     * Per-column flags set by markAllVisited and cleared once a column is placed. They select
     * start mode 1 over 0 and are passed to getStart.
     */
    private boolean[] visited;
    private TextPart[] startRuns;
    private TextPart[] endRuns;
    /**
     * Running height at the start of each row, indexed by row index minus firstLine. Entries are
     * appended by ensureWidths and read through getWidth.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Integer> widths = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<>();
    private LayoutContext2 textSource;
    /**
     * -1 means not yet set. After a finishing row, lastLine becomes Integer.MAX_VALUE rather than
     * negative, so addRun assigns it only once, from the first row seen.
     */
    private int firstLine;
    private int lastLine;
    private int height = 0;
    /**
     * Height at the last addFrame call. flush uses it as the top of the deferred block and uses
     * height minus mark as the block's extent.
     */
    private int mark = 0;
    private com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout pendingBox;
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement> pendingItems;

    LineComposer(LineLayout2 layout, LayoutContext2 layoutContext) {
        this.context = layout;
        this.textSource = layoutContext;
        // Every per-column array gets one slot per column. Column indices taken from parts must
        // therefore be below this count.
        this.lineCount = layout.getColumns().getCount();
        this.ascents = new int[this.lineCount];
        this.visited = new boolean[this.lineCount];
        this.startRuns = new TextPart[this.lineCount];
        this.endRuns = new TextPart[this.lineCount];
        this.firstLine = -1;
        this.lastLine = -1;
    }

    void addFrame(FrameBox frame) {
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout blockLayout = frame.getBlockLayout();
        // Only a deferred block layout is kept. The pending list is created once and reused, and
        // it is cleared after each flush that applies it.
        if (blockLayout.isDeferred()) {
            this.pendingBox = blockLayout;
            if (this.pendingItems == null) {
                this.pendingItems = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<>();
            }
        }
        this.mark = this.height;
    }

    void flush(boolean finish, boolean endOfBlock) {
        layoutLine(finish, endOfBlock);
        // Each collected element gets the block layout with offsets that move it to x 0 and y
        // mark, across the content width and height minus mark. For example, an element at y 40
        // with mark 100 and height 160 gets a y offset of 60 and a height of 60.
        if (this.pendingBox != null) {
            TableCell owner = this.context.getOwner();
            com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator it = new com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator<>(this.pendingItems);
            while (it.hasNext()) {
                com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement drawingElement = (com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement) it.next();
                PdfFieldWriter.applyBlockLayout(drawingElement, this.pendingBox, owner, -drawingElement.getX(), this.mark - drawingElement.getY(), owner.getContentWidth(), this.height - this.mark);
            }
            // With pendingBox cleared, later flushes skip this step until addFrame defers a new
            // box.
            this.pendingBox = null;
            this.pendingItems.clear();
        }
    }

    int getHeight() {
        return this.height;
    }

    void addRun(IDoubleTimeline run) {
        // The first run of a row supplies the start break. Later runs advance the row only when
        // their end break index is greater, and the current row is laid out as unfinished first.
        if (this.breakInfo == null) {
            this.breakInfo = run.getStartBreak();
        } else {
            com.belvovio.signature.internal.c.a.pd.internal.model.LineBreakInfo endBreak = run.getEndBreak();
            if (endBreak.getIndex() > this.breakInfo.getIndex()) {
                layoutLine(false, false);
                this.breakInfo = endBreak;
            }
        }
        // firstLine is taken from the row's break index once per block, since it is reset to -1
        // only by a finishing row.
        if (this.firstLine < 0) {
            this.firstLine = this.breakInfo.getIndex();
            if (this.lastLine < 0) {
                this.lastLine = this.firstLine;
            }
        }
        com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator it = new com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator<>(run.parts);
        while (it.hasNext()) {
            TextPart part = (TextPart) it.next();
            int column = part.owner.getColumnIndex();
            // The first part seen in a column becomes its start run and supplies the start extent.
            // Later parts add their left value instead. Every part adds its top and becomes the
            // column's end run.
            if (this.startRuns[column] == null) {
                this.startRuns[column] = part;
                this.ascents[column] = part.getStart(this.visited[column]);
            } else {
                int[] ascentValues = this.ascents;
                ascentValues[column] = ascentValues[column] + part.getLeft();
            }
            int[] ascentTotals = this.ascents;
            ascentTotals[column] = ascentTotals[column] + part.getTop();
            this.endRuns[column] = part;
        }
    }

    private void layoutLine(boolean finish, boolean endOfBlock) {
        // Pads widths up to the current row with the current height, so getWidth can read where
        // this row starts.
        ensureWidths(this.breakInfo.getIndex(), this.height);
        // stay 1 while every first run starts and every last run ends its paragraph
        int allStart = 1;
        int allEnd = 1;
        int rowHeight = 0;
        // First pass: the row height becomes the largest amount that any complete, unskipped text
        // column extends below the current height.
        for (int column = 0; column < this.lineCount; column++) {
            com.belvovio.signature.internal.c.a.pd.internal.model.LineSlot slot = this.breakInfo.getSlot(column);
            if (!slot.isTableCell()) {
                if (slot.getSkipCount() == 0 && (finish || slot.isComplete()) && this.startRuns[column] != null) {
                    // Example: ascents 30, bottom 5 and trailing 2 give 37. If the paragraph's
                    // start row begins at 100 while the height is 120, the column needs 100 + 37 -
                    // 120 = 17.
                    int runHeight = this.ascents[column] + this.endRuns[column].getBottom() + this.endRuns[column].getTrailing(finish);
                    int startOffset = getWidth(MathHelper.max(this.startRuns[column].owner.getStartLine(), this.firstLine));
                    int required = MathHelper.max(rowHeight, startOffset + runHeight - this.height);
                    // With a border whose height setting resolves to a rule other than 9, the
                    // break's minimum height is a floor for the row. Otherwise only the columns'
                    // needs count.
                    if (this.breakInfo.getBorder() != null && this.breakInfo.getBorder().getFormat().getHeightSetting().resolve(this.context.getOwner()).getRule() != 9) {
                        rowHeight = MathHelper.max(this.breakInfo.getMinHeight().getValue(), required);
                    } else {
                        rowHeight = MathHelper.max(required, startOffset + runHeight - this.height);
                    }
                }
                // allStart and allEnd look at every non-table column that has runs, complete or
                // not.
                if (this.startRuns[column] != null && !this.startRuns[column].startsParagraph()) {
                    allStart = 0;
                }
                if (this.endRuns[column] != null && !this.endRuns[column].endsParagraph()) {
                    allEnd = 0;
                }
            }
        }
        // The row's element becomes the owner's current element while columns are placed, and the
        // previous element is restored afterwards.
        com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement drawingElement = new com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement();
        TableCell owner = this.context.getOwner();
        Border2 border = this.breakInfo.getBorder();
        if (border != null) {
            PdfFieldWriter.applyShading(drawingElement, border.getShading());
        }
        com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement previousElement = owner.currentElement;
        previousElement.addChild(drawingElement);
        owner.currentElement = drawingElement;
        drawingElement.setWidth(owner.getContentWidth());
        for (int column = 0; column < this.lineCount; column++) {
            com.belvovio.signature.internal.c.a.pd.internal.model.LineSlot slot = this.breakInfo.getSlot(column);
            // Table cell slots get borders only when borders are not collapsed. Their modes come
            // from the row-wide allStart and allEnd flags, not from runs of their own.
            if (slot.isTableCell() && !this.context.isBorderCollapsed()) {
                // 0/1: continues or starts here, 2: mixed
                int startMode = allStart != 0 ? this.visited[column] ? 1 : 0 : 2;
                // End mode is 1 only on a finishing row in which every column ends its paragraph.
                int endMode = allEnd != 0 ? finish ? 1 : 0 : 2;
                placeObject((com.belvovio.signature.internal.c.a.pd.internal.model.CellBox) slot, this.breakInfo.getIndex(), column, rowHeight, startMode, endMode, endOfBlock);
                this.visited[column] = false;
            } else if (slot.getSkipCount() == 0 && (finish || slot.isComplete()) && this.startRuns[column] != null) {
                int startMode = this.startRuns[column].startsParagraph() ? this.visited[column] ? 1 : 0 : 2;
                int endMode = this.endRuns[column].endsParagraph() ? finish ? 1 : 0 : 2;
                placeRun(this.startRuns[column].owner, this.startRuns[column].index, this.endRuns[column].endIndex, rowHeight, startMode, endMode, endOfBlock);
                // Clearing the start run lets addRun take a new first part for the next row.
                // endRuns and ascents are simply overwritten.
                this.startRuns[column] = null;
                // The visited flag is reset across every column that the slot's region spans.
                for (int spanned = column; spanned < column + slot.getRegion().getColumnSpan(); spanned++) {
                    this.visited[spanned] = false;
                }
            }
        }
        drawingElement.setHeight(rowHeight);
        drawingElement.setLayoutMode(2);
        owner.currentElement = previousElement;
        this.height += rowHeight;
        // A finishing row ends the block. The next addRun takes a fresh start break and firstLine,
        // and widths restart from that row.
        if (finish) {
            this.breakInfo = null;
            this.firstLine = -1;
            this.widths.clear();
            this.lastLine = Integer.MAX_VALUE;
        }
    }

    private static int measureWidth(com.belvovio.signature.internal.c.a.pd.internal.model.ParagraphBox box, int from, int to) {
        // Sums the widths of content and space results from the first content result in
        // from..to-1, then adds the trailing width of the result at to. For example, with [space
        // 4, word 10, space 3, word 8] from 0 to 3, the sum is 10 + 3 plus the trailing width of
        // the last word. If from > to, or no content appears, the result is 0.
        if (from > to) {
            return 0;
        }
        com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator it = new com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator<>(box.getItems(), from);
        boolean found = false;
        while (it.nextIndex() <= to && !found) {
            found = ((BreakResult) it.next()).isContent();
        }
        int total = 0;
        // from <= to guarantees at least one next call, so previous() steps back onto the last
        // result examined.
        if (((BreakResult) it.previous()).isContent()) {
            while (it.nextIndex() < to) {
                BreakResult result = (BreakResult) it.next();
                if (result.isContent() || result.isSpace()) {
                    total += result.getWidth();
                }
            }
            total += BitmapException.getTrailingWidth((BreakResult) it.next());
        }
        return total;
    }

    private void placeRun(com.belvovio.signature.internal.c.a.pd.internal.model.ParagraphBox box, int start, int end, int rowHeight, int startMode, int endMode, boolean endOfBlock) {
        int lastIndex = this.breakInfo.getIndex();
        int startLine;
        int firstLineHeight;
        // A paragraph that starts within this block uses its own start row. Its first line height
        // is the gap to the next row's start, or the full row height if it starts on this row. A
        // paragraph carried over from before the block starts at firstLine, with a first line
        // height of 0.
        if (box.getStartLine() >= this.firstLine) {
            startLine = box.getStartLine();
            if (startLine < lastIndex) {
                firstLineHeight = getWidth(startLine + 1) - getWidth(startLine);
            } else {
                firstLineHeight = rowHeight;
            }
        } else {
            startLine = this.firstLine;
            firstLineHeight = 0;
        }
        int[] lineHeights = null;
        // For example, rows 3 to 5 starting at 0, 20 and 45, with row 5 current and 18 high, give
        // heights 20, 25 and 18.
        if (!this.context.getOwner().getParagraphFormat().isFixedLayout() && box.hasLineHeights()) {
            lineHeights = new int[lastIndex - startLine + 1];
            int previous = getWidth(startLine);
            for (int line = 0; line < lastIndex - startLine; line++) {
                int next = getWidth(startLine + line + 1);
                lineHeights[line] = next - previous;
                previous = next;
            }
            lineHeights[lastIndex - startLine] = rowHeight;
        }
        int offset = getWidth(startLine);
        // Space from the paragraph's start row to the bottom of this row. For example, offset 40,
        // height 100 and row height 30 give 90.
        int available = rowHeight + this.height - offset;
        TextLineLayout layout = box.getLayout();
        layout.createSpacerItem(this.context.getRunIndex(box));
        layout.setBoxWidth(offset);
        layout.setUsedWidth(measureWidth(box, start, end));
        layout.setAvailableWidth(available);
        int marker = BoxListUtils.getMarker(box.getItems(), start);
        if (end >= 0) {
            // The marker read at start is spread over start..end.
            ContentMarker.apply(box.getItems(), start, end, marker);
        }
        // Block height is the minimum break height plus the rows between the start row and this
        // row. resized compares it with the measured width of all items, adding twice the padding
        // when borders are collapsed.
        int totalHeight = this.breakInfo.getMinHeight().getValue();
        if (startLine < lastIndex) {
            totalHeight += getWidth(lastIndex) - getWidth(startLine);
        }
        boolean resized;
        if (this.context.isBorderCollapsed()) {
            resized = totalHeight != measureWidth(box, 0, box.getItems().size() - 1) + this.context.getOwner().getPadding() * 2;
        } else {
            resized = totalHeight != measureWidth(box, 0, box.getItems().size() - 1);
        }
        // Line indices are passed relative to the box's start row. The last-line flag holds when
        // the start row equals lastLine.
        layout.renderLine(new BoxRange(box.getItems(), start, end + 1), this.textSource, lineHeights, startLine - box.getStartLine(), lastIndex - box.getStartLine(), startMode, endMode, startLine == this.lastLine, endOfBlock, this, firstLineHeight, resized, this.breakInfo.getBreakType());
    }

    private void placeObject(com.belvovio.signature.internal.c.a.pd.internal.model.CellBox cell, int row, int column, int rowHeight, int topMode, int bottomMode, boolean endOfBlock) {
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing top = cell.getTopBorder(topMode);
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing bottom = cell.getBottomBorder(bottomMode);
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing left = cell.getLeftBorder();
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing right = cell.getRightBorder();
        // A cell with no border width on any side draws nothing.
        if (top.getWidth() == 0 && bottom.getWidth() == 0 && left.getWidth() == 0 && right.getWidth() == 0) {
            return;
        }
        TableCell owner = this.context.getOwner();
        com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat format = owner.getParagraphFormat();
        // Columns are looked up one-based here, unlike the per-column arrays.
        LayoutCell layoutCell = this.context.getColumns().getItem(column + 1);
        boolean onLastLine = row == this.lastLine;
        boolean firstColumn = column == 0;
        boolean lastColumn = column == format.getColumnCount() - 1;
        // outer borders count in full, inner ones are shared by two cells
        int leftInset = firstColumn ? left.getWidth() : left.getWidth() / 2;
        int rightInset;
        if (lastColumn) {
            rightInset = right.getWidth();
        } else {
            rightInset = right.getWidth() / 2;
        }
        // A top or bottom border counts in full on the first or last table row and by half
        // elsewhere. Integer division rounds down, so width 3 gives 1.
        int topInset = row == 0 ? top.getWidth() : top.getWidth() / 2;
        int bottomInset = row == owner.getRowCount() - 1 ? bottom.getWidth() : bottom.getWidth() / 2;
        int cellWidth = layoutCell.getWidthSpec().resolve(owner);
        // Example: row height 40 with insets 2 and 1 leaves 37.
        int innerHeight = rowHeight - topInset - bottomInset;
        com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement drawingElement = new com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement();
        drawingElement.setLayoutMode(2);
        drawingElement.setProperty(AnnotationKeys.BORDER_FLAG, com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.box(Boolean.valueOf(true)));
        drawingElement.setWidth(cellWidth - leftInset - rightInset);
        drawingElement.setHeight(innerHeight);
        drawingElement.setX(this.context.getColumnOffset(column) + leftInset, false, false);
        // The top is the row's start height from widths plus the inset, so the row must already
        // have a widths entry.
        drawingElement.setY(getWidth(row) + topInset, false, false);
        PdfFieldWriter.applyBorders(drawingElement, top, bottom, left, right, new boolean[]{onLastLine, endOfBlock, firstColumn, lastColumn});
        owner.addCellElement(drawingElement);
    }

    void addElement(com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement drawingElement) {
        this.context.getOwner().addBorderElement(drawingElement);
        this.pendingItems.addItem(drawingElement);
    }

    private void ensureWidths(int line, int value) {
        // Appends value until entries exist for every row from firstLine to line. Existing entries
        // stay untouched, so each row keeps the height recorded when it was first reached.
        int size = this.widths.size();
        while (true) {
            int start = this.firstLine;
            if (size <= line - start) {
                this.widths.addItem(value);
                size++;
            } else {
                return;
            }
        }
    }

    private int getWidth(int line) {
        // Returns the running height stored for the row. The row must lie between firstLine and
        // the last row ensured.
        return this.widths.get_Item(line - this.firstLine).intValue();
    }

    void markAllVisited() {
        // After this call, each column's next start part and placement use the visited form, until
        // that column is placed.
        for (int i = 0; i < this.visited.length; i++) {
            this.visited[i] = true;
        }
    }

    void clearVisited() {
        for (int i = 0; i < this.visited.length; i++) {
            this.visited[i] = false;
        }
    }
}
