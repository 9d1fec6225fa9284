/*
 * Lays out a table's paragraph text as fixed-width plain text, placing each cell's text at its own
 * column on lines held in a NestedStringBuilders that a table shares with all its nested tables.
 * The table's font sizes give a character width that turns indents and cell widths into columns.
 * The code needs calls in this order: resetCell puts the column back at the table's left indent
 * before a row's cells, startCell and endCell wrap each cell (skip the cell when startCell returns
 * false), startParagraph and appendText feed text, and endRow closes the row. Levels select the
 * current output line, and a row starts its cells at the deepest level the row before it reached.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;
import java.util.Map;

final class CellTextWriter
{
    /**
     * Depth reported by a nested table's endRow, folded into maxLevel when the current cell ends.
     */
    private int pending;
    private double charWidth;
    private int leftIndent;
    /**
     * Writer of the enclosing table for a nested table, or null; its column and builders are
     * inherited.
     */
    private CellTextWriter parent;
    private TxtSaveOptionsBase options;
    private NestedStringBuilders builders;
    private Cell currentCell;
    private StringBuilder buffer;
    /**
     * Column where the current cell starts, counted from the parent cell's column.
     */
    private int cellOffset;
    /**
     * Level that every cell of the current row starts on.
     */
    private int savedLevel;
    /**
     * Deepest level reached by any finished cell of this row.
     */
    private int maxLevel;
    private Paragraph paragraph;
    
    CellTextWriter(final Table table, final CellTextWriter parent, final TxtSaveOptionsBase options) {
        super();
        this.buffer = new StringBuilder();
        this.charWidth = computeCharWidth(countFontSizes(table));
        // A left indent of 20 with a character width of 2.0 gives 10 columns, and a negative
        // indent counts as 0.
        this.leftIndent = (int)(Math.max(table.getLeftIndent(), 0.0) / this.charWidth);
        this.parent = parent;
        this.options = options;
        if (parent != null) {
            // A nested table starts on whatever line the shared writer is on when it is created.
            this.savedLevel = this.getWriter().getLevel();
            this.maxLevel = this.getWriter().getLevel();
        }
        this.pending = 0;
    }
    
    final void resetCell() {
        this.currentCell = null;
        this.cellOffset = this.leftIndent;
    }
    
    final void endRow() {
        // The next row starts below the tallest cell of this row, and the parent table receives
        // this depth through pending.
        this.savedLevel = this.maxLevel;
        if (this.parent != null) {
            this.parent.pending = this.maxLevel;
        }
    }
    
    final boolean startCell(final Cell currentCell) {
        this.currentCell = currentCell;
        // Cells marked as merged take no column and leave the level unchanged.
        if (this.isCellHidden()) {
            return false;
        }
        // Each cell starts on the same line as the row's first cell.
        this.getWriter().setLevel(this.savedLevel);
        return true;
    }
    
    final void endCell() {
        if (this.isCellHidden()) {
            return;
        }
        this.cellOffset += this.getIndentWidth();
        this.maxLevel = Math.max(this.maxLevel, this.getWriter().getLevel());
        if (this.pending > 0) {
            this.flushPending();
        }
    }
    
    private void flushPending() {
        this.maxLevel = Math.max(this.maxLevel, this.pending);
        this.pending = 0;
    }
    
    final void startParagraph(final Paragraph paragraph) {
        this.paragraph = paragraph;
        this.buffer.setLength(0);
    }
    
    private void flushLine() {
        // Text wider than the cell is split into pieces. Each break between pieces moves the level
        // by one, and the end of the paragraph moves it once more.
        if (this.buffer.length() <= this.getAvailableWidth()) {
            this.writeLine(this.buffer.toString());
        }
        else {
            this.writeWrapped(this.buffer.toString());
        }
        this.getWriter().incrementLevel();
        this.buffer.setLength(0);
    }
    
    final void appendText(final String value) {
        if (StringUtil.isBreak(value, this.options.getParagraphBreak())) {
            this.flushLine();
            return;
        }
        ObjectUtil.add(this.buffer, value);
    }
    
    private String alignText(final String s1, final int n) {
        switch (n) {
            case 1: {
                // With 20 columns and 6 characters the margin is 7, so the text is padded to 13.
                final int n2 = (this.getAvailableWidth() - s1.length()) / 2;
                return StringUtil.pad(s1, n2 + s1.length());
            }
            case 2: {
                return StringUtil.pad(s1, this.getAvailableWidth());
            }
            default: {
                return s1;
            }
        }
    }
    
    private boolean isCellHidden() {
        return this.currentCell.getCellAttributes().isMergedCell();
    }
    
    private void writeLine(final String s) {
        if (s.length() == 0) {
            return;
        }
        // A negative pending length means the line is shorter than this cell's start column, so
        // spaces fill the gap. A line of length 4 with start column 10 gets 6 spaces.
        if (this.getPendingLength() < 0) {
            ObjectUtil.fill(this.builders.getCurrentBuilder(), ' ', -this.getPendingLength());
        }
        final String s2 = this.alignText(s, this.paragraph.getFormat().getAlignment());
        ObjectUtil.add(this.getWriter().getCurrentBuilder(), s2);
    }
    
    private void writeWrapped(final String s) {
        // The index moves forward in the condition below by the length of each piece. A level step
        // comes between pieces but not after the last one, because flushLine adds that step.
        for (int i = 0; i < s.length(); i += 0) {
            final int breakIndex = this.findBreakIndex(s, i);
            this.writeLine(s.substring(i, i + breakIndex));
            if ((i += breakIndex) < s.length()) {
                this.getWriter().incrementLevel();
            }
        }
    }
    
    private int findBreakIndex(final String s, final int n) {
        StringUtil2.validate(s);
        // When the current line has no room left, later levels are tried until the cell's column
        // has space.
        while (this.getAvailableWidth() <= 0) {
            this.getWriter().setLevel(this.getWriter().getLevel() + 1);
        }
        int n2 = 0;
        int n3 = 0;
        final int n4 = Math.min(s.length() - n, this.getAvailableWidth());
        // n3 stays set while the previous character is not a separator, so n2 keeps the absolute
        // index of the last separator that ends a word inside the window.
        if (!ListUtil.isSeparator(s.charAt(n))) {
            n3 = 1;
        }
        for (int i = 0; i < n4; ++i) {
            final char value;
            if (ListUtil.isSeparator(value = s.charAt(n + i))) {
                if (n3 != 0) {
                    n2 = n + i;
                    n3 = 0;
                }
            }
            else {
                n3 = 1;
            }
        }
        int n5;
        // Breaks after the last separator that follows a non-separator inside the window. With
        // none, or when the rest of the text fits the window, it cuts at the window. For example,
        // width 6 with a separator at offset 5 and more text after it gives a 5-character piece.
        if (n2 == 0 || n4 == s.length() - n) {
            n5 = n4;
        }
        else {
            n5 = n2 - n;
        }
        return n5;
    }
    
    private int getIndentWidth() {
        if (this.currentCell == null) {
            return 0;
        }
        // A width of 1440 gives 72, and with a character width of 2.0 that is 36 columns. The
        // result is never below 1.
        final double n = this.getCellWidth() / 20.0;
        return Math.max((int)(n / this.charWidth), 1);
    }
    
    private int getCellWidth() {
        final CellAttributes cellAttributes;
        // A cell that starts a horizontal merge also counts the following cells marked 2. For
        // example, 1000 plus two merged cells of 500 gives 2000.
        if ((cellAttributes = this.currentCell.getCellAttributes()).getHorizontalMerge() == 0) {
            return cellAttributes.getWidthValue();
        }
        int widthValue = cellAttributes.getWidthValue();
        for (Cell cell = (Cell)this.currentCell.getNextCell(); cell != null && cell.getCellAttributes().getHorizontalMerge() == 2; cell = (Cell)cell.getNextCell()) {
            widthValue += cell.getCellAttributes().getWidthValue();
        }
        return widthValue;
    }
    
    private static HashMap<Double, Long> countFontSizes(final Table table) {
        final HashMap<Double, Long> hashMap = new HashMap<Double, Long>();
        // Sums the text length for each font size over the Run nodes that getChildNodes returns
        // for the table.
        for (final Run run : (NodeCollection<Run>)table.getChildNodes(21, true)) {
            if (hashMap.containsKey((double)run.getFont().getSize())) {
                hashMap.put((double)run.getFont().getSize(), hashMap.get((double)run.getFont().getSize()) + run.getText().length());
            }
            else {
                ObjectUtil.add(hashMap, Double.valueOf(run.getFont().getSize()), Long.valueOf(run.getText().length()));
            }
        }
        return hashMap;
    }
    
    private static double computeCharWidth(final HashMap<Double, Long> hashMap) {
        // A table with no runs gets a fixed width of 8.0.
        if (hashMap.size() == 0) {
            return 8.0;
        }
        long n = 0L;
        double n2 = 0.0;
        for (final Map.Entry<Double, Long> entry : hashMap.entrySet()) {
            n += entry.getValue();
            n2 += entry.getValue() * entry.getKey();
        }
        // Takes the average font size weighted by character count and scales it by 0.6 and then by
        // 1/3.5. If all text is at size 12, the result is 12*0.6/3.5, about 2.06.
        return n2 * 0.6 / n / 3.5;
    }
    
    final NestedStringBuilders getWriter() {
        if (this.builders == null) {
            // Nested writers reuse the root's builders, so every table writes into the same lines.
            this.builders = ((this.parent != null) ? this.parent.getWriter() : new NestedStringBuilders());
        }
        return this.builders;
    }
    
    private int getPendingLength() {
        // A positive result means the line already runs past this cell's start; a negative one
        // means it falls short.
        return this.getWriter().getCurrentBuilder().length() - this.getTotalLength();
    }
    
    private int getOverflow() {
        return Math.max(this.getPendingLength(), 0);
    }
    
    private int getAvailableWidth() {
        // A cell 30 columns wide on a line that already runs 2 past its start leaves 28.
        return this.getIndentWidth() - this.getOverflow();
    }
    
    private int getTotalLength() {
        // Absolute column of this cell: the parent cell's column plus this offset.
        return this.getParentLength() + this.cellOffset;
    }
    
    private int getParentLength() {
        if (this.parent != null) {
            return this.parent.getTotalLength();
        }
        return 0;
    }
}
