/*
 * Wraps a grid of int rows with per-table flags and a side array of values, read through a row
 * cursor kept by the base class. Row reads and matcher tests are offset from the current row and
 * bounded by rowCount. process runs each entry's handler on a copy of the table, marks the table
 * fixed if any handler returns true, then moves the cursor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout23;

import com.belvovio.signature.internal.c.a.pd.internal.glyphtable.TableEntries.EntryHandler;
import com.belvovio.signature.internal.c.a.pd.internal.glyphtable.TableEntries.TableEntry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GlyphContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;

public class IndexedGlyphTable extends GlyphTableBase {

    private int flags;
    private int[] values;
    /**
     * Each row of matrix is one unit the cursor steps over; its length is not checked here.
     */
    private int[][] matrix;
    private boolean fixed;

    public IndexedGlyphTable(DibHeader dibHeader, String id, String correctionId, String indexBitId, int flags, int[] values, int[][] matrix, GlyphContext glyphContext) {
        super(dibHeader, id, correctionId, indexBitId, glyphContext);
        this.flags = flags;
        this.values = values;
        this.matrix = matrix;
    }
    
    /**
     * The arrays are shared by reference, not copied, and fixed is not carried over, so the new
     * table starts with fixed false.
     */
    public IndexedGlyphTable(IndexedGlyphTable template) {
        super(template);
        this.flags = template.flags;
        this.values = template.values;
        this.matrix = template.matrix;
    }

    public int getValue(int index) {
        // Out-of-range or missing values read as 0, e.g. index 5 on a 3-element array gives 0.
        return (values != null) && (index < values.length)  ? values[index] : 0;
    }

    public boolean test(TableVisitorContext.GlyphMatcher matcher) {
        return testAt(matcher, 0);
    }

    // y is relative to the current row
    public boolean testAt(TableVisitorContext.GlyphMatcher matcher, int y) {
        // With currentRow 2, y 1 and rowCount 3, the sum 3 is not below 3, so this throws.
        if (currentRow + y < rowCount) {
            return matcher.matches(matrix[currentRow + y], flags);
        }
        throw new IndexOutOfRangeException();
    }

    public int[] getRow() {
        return getRowAt(0);
    }

    // y is relative to the current row
    public int[] getRowAt(int y) {
        if (currentRow + y < rowCount) {
            return matrix[currentRow + y];
        }
        throw new IndexOutOfRangeException();
    }

    public boolean accept(InlineElement visitor) {
        // The visitor must also be a TableElement2 for this cast; enter runs before the visit and
        // leave after it.
        enter((TableElement2) visitor);
        boolean res = visitor.visit(this);
        leave();
        return res;
    }

    public boolean process(TableEntry[] tableEntryList, int diff) {
        if ((tableEntryList != null) && (tableEntryList.length > 0)) {
            for (TableEntry tableEntry : tableEntryList) {
                if (tableEntry == null) {
                    continue;
                }

                final EntryHandler handler = tableEntry.getHandler();

                if (handler == null) {
                    continue;
                }

                // Each handler gets its own copy, so only this table's fixed flag records a true
                // result.
                final boolean c = handler.handle(new IndexedGlyphTable(this), tableEntry.getArgument());
                if (c) {
                    setFixed(true);
                }
            }

            // The cursor moves by diff whenever the list is non-empty, even if every entry was
            // null or had no handler.
            advance(diff);
            return true;
        }

        return false;
    }

    @Override
    public void release() {
        super.release();
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
