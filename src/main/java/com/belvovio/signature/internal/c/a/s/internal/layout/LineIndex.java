/*
 * Keeps lines of render elements with a running width total per line, plus one cursor (line,
 * column, offset) that the measuring methods move. addLines appends lines and extends the totals.
 * advanceByWidth and advanceCursor walk forward from a given cursor to fit a width budget, and
 * splitAtWidth and splitAtOffset repeat that walk to cut a range box into pieces through a
 * LayoutEditor. A snapshot marks where the current batch of added lines began, so advanceByWidth
 * can jump straight to it. The cursor-moving methods index lines directly, so they expect an
 * addLines call first.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css.CssCallback;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.rendering7.RenderContext2;

public class LineIndex {
    private List<List<RenderContext2>> lines = null;
    private List<Integer> cumulativeWidths = null;
    /**
     * Set by the first addLines after a reset or endSnapshot. snapshotStart is then the index of
     * that batch's first line, and later batches do not move it until endSnapshot clears the flag.
     */
    private boolean snapshotTaken = false;
    private int snapshotStart = 0;
    private CssCallback owner = null;
    /**
     * This index owns the one cursor instance; the advance and split methods write their result
     * into it rather than returning a new cursor.
     */
    private LineCursor cursor;

    public LineIndex(CssCallback owner) {
        this.owner = owner;
        this.cursor = new LineCursor(this);
    }

    public final void reset() {
        lines = null;
        cumulativeWidths = null;
        snapshotTaken = false;
        snapshotStart = 0;
        cursor.reset();
    }

    public final LineCursor getCursor() {
        return cursor;
    }

    public final CssCallback getOwner() {
        return owner;
    }

    /**
     * Returns 0 before any lines are added.
     */
    public final int getTotalWidth() {
        if (cumulativeWidths == null || cumulativeWidths.size() == 0) {
            return 0;
        }
        return cumulativeWidths.get_Item(cumulativeWidths.size() - 1);
    }

    public final boolean hasLines() {
        return lines != null && lines.size() > 0;
    }

    public final void endSnapshot() {
        this.snapshotTaken = false;
    }

    public final boolean hasSnapshot() {
        return this.snapshotTaken;
    }

    public final void addLines(List<List<RenderContext2>> linesToAdd) {
        if (this.lines == null) {
            this.lines = new List<List<RenderContext2>>();
            this.cumulativeWidths = new List<Integer>();
        }
        if (!this.snapshotTaken) {
            this.snapshotTaken = true;
            this.snapshotStart = this.lines.size();
        }
        ListCursor<List<RenderContext2>> it = new ListEnumerator<List<RenderContext2>>(linesToAdd);
        while (it.hasNext()) {
            List<RenderContext2> lineElements = it.next();
            EventNameSet.check(lineElements);
            int totalLineWidth = 0;
            this.lines.addItem(lineElements);
            ListCursor<RenderContext2> it2 = new ListEnumerator<RenderContext2>(
                    lineElements);
            while (it2.hasNext()) {
                final TextElement c = (TextElement) it2.next();
                // Only text and box elements add width; any other element adds nothing to the line
                // total.
                if ((c.isText() || c.isBox())) {
                    totalLineWidth += c.getWidth();
                }
            }
            // getTotalWidth still returns the previous running total here, because the new entry
            // is appended after the call; e.g. a total of 100 followed by a 150-wide line gives
            // 250.
            this.cumulativeWidths.addItem(getTotalWidth() + totalLineWidth);
        }
    }

    /**
     * Copies the fields one by one, so the index keeps its own cursor object.
     */
    public final void copyCursor(LineCursor lineCursor) {
        this.cursor.offset = lineCursor.offset;
        this.cursor.column = lineCursor.column;
        this.cursor.line = lineCursor.line;
    }

    public final boolean hasRemainingWidth() {
        return this.cursor.offset < getTotalWidth();
    }

    /**
     * A cursor at line -1 yields the full line count.
     */
    public final int linesAfterCursor() {
        return lines.size() - 1 - this.cursor.line;
    }

    public final boolean hasNextInLine() {
        return this.cursor.column < lines.get_Item(this.cursor.line).size() - 1;
    }

    public final List<RenderContext2> getLine(int i) {
        if (lines == null) {
            return null;
        }
        return lines.get_Item(i);
    }

    // Moves the cursor forward by whole lines first, then element by element, as far as the width allows.
    public final int advanceByWidth(LineCursor startCursor,
                                    int availableWidth, boolean ignoreSnapshot) {
        // A non-positive budget consumes nothing: only the offset is reset to the start cursor's,
        // and line and column are left as they were.
        if (availableWidth <= 0) {
            this.cursor.offset = startCursor.getOffset();
            return 0;
        }
        int width = 0;
        int nextColumn_pref = -1;
        boolean measured = false;
        int nextLine = startCursor.line;
        int nextColumn_internal = startCursor.column;
        // The scan starts after the start cursor. It begins at the first element of the next line
        // when the cursor is before all lines (line -1) or on its line's last element, and
        // otherwise at the following column.
        if (nextLine == -1
                || nextColumn_internal == lines.get_Item(nextLine).size() - 1) {
            nextLine = (nextLine + 1);
            nextColumn_internal = 0;
        } else {
            nextColumn_internal = (nextColumn_internal + 1);
        }
        // Whole-line jumps happen only while a later line exists, so the last line is always
        // scanned element by element.
        if (lines.size() - 1 > nextLine) {
            // Unless ignored, an open snapshot with earlier lines lets the walk jump to the first
            // line of the current batch and count everything before it as consumed.
            if ((!ignoreSnapshot) && hasSnapshot() && (snapshotStart > 0)) {
                width = cumulativeWidths
                        .get_Item((snapshotStart - 1))
                        - startCursor.offset;
                nextLine = snapshotStart;
                nextColumn_internal = 0;
            }
            while (nextLine < lines.size() - 1 && cumulativeWidths
                    .get_Item(nextLine) - startCursor.offset <= availableWidth) {
                width = cumulativeWidths
                        .get_Item(nextLine)
                        - startCursor.offset;
                measured = true;
                nextLine = nextLine + 1;
                nextColumn_internal = 0;
            }
        }
        ListCursor<RenderContext2> elements = new ListEnumerator<RenderContext2>(
                lines.get_Item(nextLine), nextColumn_internal);
        int lastGoodWidth = 0;
        int lastGoodLine = -1;
        // Each pass first records the width reached so far as the last good fit, with the break
        // column where it stopped, then scans on to the next break opportunity. The loop ends once
        // the width overshoots the budget. When whole lines were already measured, the first pass
        // records their width with column -1.
        while (!measured || width <= availableWidth) {
            if (!measured) {
                measured = true;
            } else {
                lastGoodWidth = width;
                lastGoodLine = nextColumn_pref;
            }
            boolean afterText = false;
            // A box right after text is a break point and is not consumed. A box not after text
            // adds its width. Any other element ends the pass only when its priority is below
            // 1000; otherwise it is passed over without adding width.
            while (elements.hasNext()) {
                TextElement c = (TextElement) elements.next();
                if (c.isText()) {
                    width = width + c.getWidth();
                    afterText = true;
                    continue;
                }
                if (c.isBox()) {
                    if (afterText) {
                        nextColumn_pref = elements.getLastIndex();
                        break;
                    }
                    afterText = false;
                    width = (width + c.getWidth());
                    continue;
                }
                if (c.getPriority() < 1000) {
                    nextColumn_pref = elements.getLastIndex();
                    break;
                }
            }
        }
        if (!measured) {
            lastGoodWidth = 0;
        } else if (lastGoodWidth > 0) {
            this.cursor.line = (lastGoodLine != -1 ? nextLine
                    : nextLine - 1);
            this.cursor.column = ((lastGoodLine != -1 ? lastGoodLine
                    : lines.get_Item(this.cursor.line).size() - 1));
        }
        // When nothing fit, line and column stay untouched and only the offset is set, to the
        // start offset.
        this.cursor.offset = (startCursor.getOffset()
                + lastGoodWidth);
        return lastGoodWidth;
    }

    public final int advanceCursor(LineCursor lineCursor, int i) {
        int width = 0;
        int currentLine = lineCursor.line + 1;
        while (currentLine < lines.size()
                && cumulativeWidths.get_Item(currentLine)
                - lineCursor.offset <= i) {
            width = cumulativeWidths.get_Item(currentLine) - lineCursor.offset;
            currentLine = currentLine + 1;
        }
        this.cursor.line = (currentLine - 1);
        this.cursor.offset = lineCursor.offset + width;
        return width;
    }

    /**
     * Needs at least one line. Puts the cursor on the last element of the last line, at the total
     * width.
     */
    public final void moveToEnd() {
        this.cursor.offset = getTotalWidth();
        this.cursor.line = lines.size() - 1;
        this.cursor.column = lines.get_Item(this.cursor.line).size() - 1;
    }

    /**
     * Only the size of the given list is used: that many lines and totals are dropped from the
     * end, so it has to match the most recently added lines. The snapshot marker is left as it is.
     */
    public final void removeLines(List<List<RenderContext2>> list) {
        for (int i = 0; i < list.size(); i++) {
            lines.removeAt(lines.size() - 1);
            cumulativeWidths.removeAt(cumulativeWidths.size() - 1);
        }
    }

    /**
     * Cuts the box into pieces of at most splitWidth, starting from its start position. Remaining
     * whole lines are consumed while they fit, then advanceByWidth tries a partial line. When
     * neither makes progress, a new box is created with the distance from the current piece's
     * start to the cursor, inserted after that piece, and the budget is refilled. A final piece
     * runs to the total width.
     */
    public final void splitAtWidth(RangeBox rangeBox,
                                   LayoutEditor layoutEditor, int splitWidth) {
        cursor.offset = (rangeBox.start.getOffset());
        cursor.line = (rangeBox.start.getLine());
        cursor.column = (rangeBox.start.getColumn());
        int index = splitWidth;
        RangeBox rangeBox1 = rangeBox;
        while (cursor.offset < getTotalWidth()) {
            if (cumulativeWidths.get_Item(cursor.line)
                    - cursor.offset <= index) {
                index -= cumulativeWidths.get_Item(cursor.line)
                        - cursor.offset;
                cursor.offset = (cumulativeWidths.get_Item(cursor.line));
                cursor.column = ((lines.get_Item(cursor.line).size() - 1));
                if (cursor.offset < getTotalWidth()) {
                    // Column -1 makes advanceByWidth begin at column 0 of the new line.
                    cursor.line = (cursor.line + 1);
                    cursor.column = (-1);
                }
                continue;
            }
            int newWidth;
            // Passes the index's own cursor, so it is moved in place. The snapshot is ignored, so
            // the jump to the current batch cannot skip lines of this box.
            if ((newWidth = advanceByWidth(cursor,
                    index, true)) > 0) {
                index -= newWidth;
                continue;
            }
            RangeBox rangeBox2 = (RangeBox) layoutEditor
                    .createBox(
                            rangeBox.parent, rangeBox1.index + 1, 1,
                            cursor.offset - rangeBox1.start.getOffset(),
                            0, 0, 0.0, 0, 0, 0, 0.0, rangeBox1);
            layoutEditor.insertBox(rangeBox2.index,
                    rangeBox2);
            layoutEditor.updateBox(rangeBox1.index, rangeBox1);
            rangeBox1 = rangeBox2;
            index = splitWidth;
        }
        RangeBox rangeBox3 = (RangeBox) layoutEditor
                .createBox(
                        rangeBox.parent, rangeBox1.index + 1, 1,
                        getTotalWidth() - rangeBox1.start.getOffset(),
                        0, 0, 0.0, 0, 0, 0, 0.0, rangeBox1);
        layoutEditor.insertBox(rangeBox3.index,
                rangeBox3);
        layoutEditor.updateBox(rangeBox1.index, rangeBox1);
    }

    /**
     * Splits like splitAtWidth but measures from the box's end position and only at line
     * boundaries. The next whole line is taken while it fits the remaining budget; otherwise a new
     * piece is made at the cursor. Each piece gets the previous piece's baseWidth plus 10000 for
     * each line the cursor moved past that piece's end line.
     */
    public final void splitAtOffset(RangeBox rangeBox,
                                    LayoutEditor layoutEditor, int splitWidth) {
        cursor.offset = (rangeBox.end.getOffset());
        cursor.line = (rangeBox.end.getLine());
        int index = splitWidth;
        RangeBox rangeBox1 = rangeBox;
        while (cursor.offset < getTotalWidth()) {
            if (cumulativeWidths
                    .get_Item(cursor.line + 1)
                    - cursor.offset <= index) {
                cursor.line = (cursor.line + 1);
                index -= cumulativeWidths.get_Item(cursor.line)
                        - cursor.offset;
                cursor.offset = (cumulativeWidths.get_Item(cursor.line));
            } else {
                final RangeBox rangeBox2 = rangeBox1;
                RangeBox newBox = (RangeBox) layoutEditor.createBox(rangeBox.parent, rangeBox2.index + 1, 1, cursor.offset - rangeBox2.end.getOffset(), 0, 0, 0.0, 0, 0, 0, rangeBox2.baseWidth + (cursor.line - rangeBox2.end.line) * 10000, rangeBox2);
                layoutEditor.insertBox(newBox.index, newBox);
                layoutEditor.updateBox(rangeBox2.index, rangeBox2);
                rangeBox1 = newBox;
                index = splitWidth;
            }
        }
        final RangeBox rangeBox2 = (RangeBox) layoutEditor.createBox(rangeBox.parent, rangeBox1.index + 1, 1, getTotalWidth() - rangeBox1.end.getOffset(), 0, 0, 0.0, 0, 0, 0, rangeBox1.baseWidth + ((cursor.line - rangeBox1.end.line) * 10000), rangeBox1);
        layoutEditor.insertBox(rangeBox2.index, rangeBox2);
        layoutEditor.updateBox(rangeBox1.index, rangeBox1);
    }
}
