/*
 * Merges runs of adjacent border lines held in a map keyed by DataValue.key. scan makes two
 * passes: first row by row with keys built with 4, then column by column with keys built with 1,
 * each going one line past the last row or column. checkCell, flushRun and addRangeToRun share the
 * run fields, which scan resets before each pass.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.graphics.css.LineShape;
import com.belvovio.signature.internal.graphics.css.PathSegment;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import java.util.HashMap;

// Joins neighbouring line entries of equal style and colour into single path entries.
class ColorRunMerger {
    private HashMap cellMap;
    private boolean strictMode = false;
    private int firstRow;
    private int lastRow;
    private int firstColumn;
    private int lastColumn;
    /**
     * First and last entries of the current run; runStart moves to the first entry of each new
     * line the run continues into.
     */
    private BorderEntry runStart = null;
    private BorderEntry runEnd = null;
    private VectorPath runBuilder = null;
    /**
     * Key of the run's first entry, under which the merged entry is stored.
     */
    private long runKey = 0;
    private int runLength = 0;

    ColorRunMerger(HashMap cellMap, int firstRow, int lastRow, int firstColumn, int lastColumn, boolean strictMode) {
        this.cellMap = cellMap;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.strictMode = strictMode;
    }

    void scan() {
        this.runBuilder = null;
        this.runLength = 0;
        for (int rowIndex = this.firstRow; rowIndex <= this.lastRow + 1; rowIndex++) {
            for (int cellKey = this.firstColumn; cellKey <= this.lastColumn; cellKey++) {
                checkCell(DataValue.key(rowIndex, cellKey, 4), cellKey, this.firstColumn, this.lastColumn, true);
            }
        }
        flushRun(true);
        this.runBuilder = null;
        this.runLength = 0;
        for (int columnIndex = this.firstColumn; columnIndex <= this.lastColumn + 1; columnIndex++) {
            for (int rowIndex = this.firstRow; rowIndex <= this.lastRow; rowIndex++) {
                checkCell(DataValue.key(rowIndex, columnIndex, 1), rowIndex, this.firstRow, this.lastRow, false);
            }
        }
        flushRun(false);
    }

    private void checkCell(long key, int index, int firstIndex, int lastIndex, boolean horizontal) {
        BorderEntry entry = (BorderEntry) this.cellMap.get(key);
        // Missing entries, line style 6 and shapes that are not a LineShape all end the current
        // run.
        if (entry == null || entry.getLineStyle() == 6 || entry.getShape() == null || !(entry.getShape() instanceof LineShape)) {
            flushRun(horizontal);
            return;
        }
        if (this.runLength == 0) {
            this.runStart = entry;
            this.runEnd = entry;
            this.runKey = key;
            this.runLength++;
            if (index == lastIndex) {
                addRangeToRun(horizontal);
                return;
            }
            return;
        }
        // A style or colour mismatch only ends the run and does not start a new one with this
        // entry, so the next matching entry starts it.
        if (entry.getLineStyle() != this.runStart.getLineStyle() || entry.getColor().toArgb() != this.runStart.getColor().toArgb()) {
            flushRun(horizontal);
            return;
        }
        this.runLength++;
        this.runEnd = entry;
        // Absorbed entries are set to null, leaving the merged entry under runKey to stand for
        // them. For example, matching lines at columns 1, 2 and 3 followed by an empty key at
        // column 4 leave one entry under column 1's key, with a path from column 1's start to
        // column 3's end.
        this.cellMap.put(key, null);
        if (index == firstIndex) {
            this.runStart = entry;
        }
        // At the end of a line the segment so far is added, but the run stays open and can carry
        // on into the next line, collecting more segments in the same path.
        if (index == lastIndex) {
            addRangeToRun(horizontal);
        }
    }

    private void flushRun(boolean horizontal) {
        // A lone entry is left unchanged; only runs of two or more are replaced.
        if (this.runLength > 1) {
            addRangeToRun(horizontal);
            this.cellMap.put(this.runKey, new BorderEntry(this.runBuilder, this.runStart.getLineStyle(), this.runStart.getColor()));
        }
        this.runLength = 0;
        this.runBuilder = null;
    }

    private void addRangeToRun(boolean horizontal) {
        PathSink pathSink;
        LineShape first = (LineShape) this.runStart.getShape();
        LineShape last = (LineShape) this.runEnd.getShape();
        if (this.runBuilder == null) {
            this.runBuilder = new VectorPath(first.getPen());
        }
        // In the horizontal pass under strictMode the segment goes from the first line's end to
        // the last line's start instead.
        if (!horizontal || !this.strictMode) {
            pathSink = PathSink.ofLine(new PointF2(first.start.getX(), first.start.getY()), new PointF2(last.getEnd().getX(), last.getEnd().getY()));
        } else {
            pathSink = PathSink.ofLine(new PointF2(first.getEnd().getX(), first.getEnd().getY()), new PointF2(last.start.getX(), last.start.getY()));
        }
        this.runBuilder.addSegment((PathSegment) pathSink);
    }
}
