/*
 * Keeps a table's rows in 1-based slots built from the context's row items, plus a list of those
 * rows' length units, and answers sizing questions over them. The constructor fills the rows first
 * and then derives the length units from them. The sum, fit, distribute and percentage methods
 * walk rows 1 to getRowCount. There, getRow answers any index past the built rows with the last
 * row, so a count raised by such a request reuses that row. Several methods write new lengths onto
 * rows through setLength.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.core.api.shared.internal.borders.FixedWidth;
import com.belvovio.signature.internal.borders.Length2;
import com.belvovio.signature.internal.core.api.shared.internal.borders.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoContext;
import com.belvovio.signature.internal.core.api.shared.internal.fo.RowItem;
import com.belvovio.signature.internal.core.api.shared.internal.functions.AdjustValue;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.core.api.shared.internal.layout.EngineFactory;
import com.belvovio.signature.internal.core.api.shared.internal.layout.HeightSpec;
import com.belvovio.signature.internal.core.api.shared.internal.layout.LayoutEngine;
import com.belvovio.signature.internal.core.api.shared.internal.lengths.LengthRequest;
import com.belvovio.signature.internal.core.api.shared.internal.lengths.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;

import java.util.Iterator;

public class TableGrid {
    private FoContext context;
    /**
     * Row slot n is stored at position n - 1; slots that no row item covers stay null.
     */
    private List<RowItem> rows = new List<RowItem>();
    /**
     * Length units of the non-null rows in row order, preceded by a null at position 0.
     */
    private List<LengthUnit> lengthUnits = new List<LengthUnit>();
    private LayoutEngine engine;
    /**
     * Highest index passed to getRow beyond the built rows; getRowCount reports it when it exceeds
     * rows.size().
     */
    private int requestedRowCount = 0;

    public TableGrid(FoContext context) {
        this.context = context;
        this.engine = EngineFactory.create(context);
        // buildRows must run before buildLengthUnits, which reads the filled rows.
        buildRows();
        buildLengthUnits();
    }

    private void buildRows() {
        List<RowItem> items = this.context.getRowItems();
        if (items != null) {
            ListCursor cursor = new ListEnumerator<>(items);
            while (cursor.moveNext()) {
                RowItem rowItem = (RowItem) cursor.getCurrent();
                if (rowItem != null) {
                    int index = rowItem.getIndex();
                    // Each row item fills getSpan consecutive slots starting at its index, and a
                    // later item for the same slot overwrites an earlier one. Example: index 3
                    // with span 2 on an empty list pads to three nulls and sets slot 3, then pads
                    // to four and sets slot 4, leaving slots 1 and 2 null.
                    for (int spanIndex = 0; spanIndex < rowItem.getSpan(); spanIndex++) {
                        // Pads with nulls until the list is long enough for set_Item(index - 1).
                        while (index > this.rows.size()) {
                            this.rows.addItem(null);
                        }
                        this.rows.set_Item(index - 1, rowItem);
                        index++;
                    }
                }
            }
            int position = 1;
            ListCursor rowCursor = new ListEnumerator<>(this.rows);
            while (rowCursor.moveNext()) {
                if ((RowItem) rowCursor.getCurrent() == null) {
                }
                position++;
            }
        }
    }

    public final RowItem getRow(int index) {
        int size = this.rows.size();
        // An index past the built rows is remembered in requestedRowCount and answered with the
        // last row rather than failing.
        if (index > size) {
            if (index > this.requestedRowCount) {
                this.requestedRowCount = index;
                RowItem rowItem = getRow(1);
                if (size == 1 && rowItem.isBlocked() || !this.context.isRoot()) {
                }
            }
            return this.rows.get_Item(size - 1);
        }
        return this.rows.get_Item(index - 1);
    }

    @Override
    public String toString() {
        return this.rows.toString();
    }

    public final int getRowCount() {
        if (this.requestedRowCount > this.rows.size()) {
            return this.requestedRowCount;
        }
        return this.rows.size();
    }

    private void buildLengthUnits() {
        int index = this.rows.size();
        // Walks backwards and inserts at the front, so units keep row order while null rows are
        // skipped.
        while (--index >= 0) {
            if (this.rows.get_Item(index) != null) {
                LengthUnit unit = this.rows.get_Item(index).getLengthUnit();
                this.lengthUnits.insertItem(0, unit);
            }
        }
        // Leading placeholder so lookups start at index 1.
        this.lengthUnits.insertItem(0, null);
    }

    public final double getLength(TableCell cell) {
        // The cell serves as the length request and its extent as the available space; the float
        // factor widens to double.
        return computeFactor(cell, cell.getExtent());
    }

    /**
     * Sums every unit's resolved length into used, and adds the amount of AdjustValue units or the
     * width of FixedWidth units into f. The result stays zero when f is zero or nothing is left
     * over. Example: available 500, used 300 and f 4 give a factor of 50.
     */
    public final float computeFactor(LengthRequest request, int available) {
        int used = 0;
        float f = 0.0f;
        float factor = 0.0f;
        Iterator iterator = this.lengthUnits.iterator();
        try {
            while (iterator.hasNext()) {
                LengthUnit unit = (LengthUnit) iterator.next();
                if (unit != null) {
                    used += unit.resolve(request);
                    if (TypeHelper.isInstance(unit, AdjustValue.class)) {
                        f += (float) ((AdjustValue) unit).getAmount();
                    } else if (TypeHelper.isInstance(unit, FixedWidth.class)) {
                        f += (float) ((FixedWidth) unit).getWidth();
                    }
                }
            }
        } finally {
            // Disposes the iterator only when it also implements IDisposable.
            if (TypeHelper.cast(iterator, IDisposable.class) != null) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Share of the remaining space per unit of weight.
        if (f > 0.0f && used < available) {
            factor = (available - used) / f;
        }
        return factor;
    }

    public final int sumBefore(int index, LengthRequest request) {
        return sumBeforeIndex(index, request);
    }

    private int sumBeforeIndex(int index, LengthRequest request) {
        int total = 0;
        int current = index;
        // Sums positions index-1 down to 0, and a position past the end of lengthUnits is clamped
        // to the last unit, which is then counted again. Example: with units [null, u1], index 3
        // counts u1 at positions 2 and 1 and skips the null at 0.
        while (--current >= 0) {
            int unitIndex = current;
            if (unitIndex >= this.lengthUnits.size()) {
                unitIndex = this.lengthUnits.size() - 1;
            }
            if (this.lengthUnits.get_Item(unitIndex) != null) {
                total += this.lengthUnits.get_Item(unitIndex).resolve(request);
            }
        }
        return total;
    }

    public final int sumAll(LengthRequest request) {
        int rowCount = getRowCount();
        int total = 0;
        // Positions run from 1 to getRowCount with the same clamping, so rows counted only through
        // requestedRowCount add the last unit again.
        for (int index = 1; index <= rowCount; index++) {
            int size = index;
            if (index >= this.lengthUnits.size()) {
                size = this.lengthUnits.size() - 1;
            }
            if (this.lengthUnits.get_Item(size) != null) {
                total += this.lengthUnits.get_Item(size).resolve(request);
            }
        }
        return total;
    }

    public final void fitHeights(LengthRequest request) {
        int rowCount = getRowCount();
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            // Only sized rows whose resolved length falls below the size spec's minimum are raised
            // to that minimum; other rows keep their length.
            if (row.getLengthUnit().isSized()) {
                int resolve = row.getLengthUnit().resolve(request);
                HeightSpec sizeSpec = row.getSizeSpec();
                if (sizeSpec != null && sizeSpec.getMinimum() > resolve) {
                    row.setLength(Length2.create((double) sizeSpec.getMinimum()));
                }
            }
        }
    }

    public final int sumFixed(LengthRequest request) {
        int rowCount = getRowCount();
        int total = 0;
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            // Sums the sized rows that have a nonzero resolved length; distribute uses this sum as
            // its divisor.
            if (row.getLengthUnit().isSized() && row.getLengthUnit().resolve(request) != 0) {
                total += row.getLengthUnit().resolve(request);
            }
        }
        return total;
    }

    public final boolean hasAutoRows(LengthRequest request) {
        int rowCount = getRowCount();
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            // True as soon as any row is unsized or resolves to zero.
            if (!row.getLengthUnit().isSized() || row.getLengthUnit().resolve(request) == 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasUnsizedRows(LengthRequest request) {
        int rowCount = getRowCount();
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            // Same test as hasAutoRows, but rows whose unit is a RenderOptions are not counted.
            if ((!row.getLengthUnit().isSized() || row.getLengthUnit().resolve(request) == 0) && !TypeHelper.isInstance(row.getLengthUnit(), RenderOptions.class)) {
                return true;
            }
        }
        return false;
    }

    public final void distribute(LengthRequest request, int total) {
        int rowCount = getRowCount();
        int sumFixed = sumFixed(request);
        int remaining = total;
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            // Scales each row by the remaining total over the remaining fixed sum, and a row that
            // takes its share subtracts from both, so later rows split what is left. Example: with
            // remaining 300 and sumFixed 200, a row resolving to 50 gets 75, which leaves 225 over
            // 150.
            double d = ((double) remaining) / sumFixed;
            int resolve = row.getLengthUnit().resolve(request);
            int round = TypeHelper.round(Double.valueOf(resolve * d), 14);
            HeightSpec sizeSpec = row.getSizeSpec();
            // A row whose share does not exceed its minimum keeps its length, and its amount stays
            // in both running sums.
            if (sizeSpec == null || round > sizeSpec.getMinimum()) {
                sumFixed -= resolve;
                remaining -= round;
                row.setLength(Length2.create(round, "mpt"));
            }
        }
    }

    public final int sumPercentWidths(LengthRequest request, int available) {
        int rowCount = getRowCount();
        float f = 0.0f;
        for (int index = 1; index <= rowCount; index++) {
            RowItem row = getRow(index);
            RenderOptions renderOptions = TypeHelper.cast(row.getLengthUnit(), RenderOptions.class);
            if (renderOptions != null) {
                // Takes a percentage of the available space, so 25 of 400 gives 100; when that
                // falls below the size spec's minimum, the spec's maximum is added instead.
                float percent = (float) (renderOptions.getPercent() / 100.0d * available);
                HeightSpec sizeSpec = row.getSizeSpec();
                if (sizeSpec != null && sizeSpec.getMinimum() > percent) {
                    percent = sizeSpec.getMaximum();
                }
                f += percent;
            }
        }
        return TypeHelper.round(Float.valueOf(f), 13);
    }

    public final void applyPercentWidths(LengthRequest request, int available) {
        int rowCount = getRowCount();
        // Counts the rows that are not hidden; with at most one visible row nothing is changed.
        for (int index = 1; index <= getRowCount(); index++) {
            if (getRow(index).hidden) {
                rowCount--;
            }
        }
        if (rowCount <= 1) {
            return;
        }
        int rowCount2 = getRowCount();
        for (int index = 1; index <= rowCount2; index++) {
            RowItem row = getRow(index);
            RenderOptions renderOptions = TypeHelper.cast(row.getLengthUnit(), RenderOptions.class);
            if (renderOptions != null) {
                // Sets each percentage row to its share of available, with the same minimum check
                // and substitution as sumPercentWidths.
                int round = TypeHelper.round(Double.valueOf(renderOptions.getPercent() / 100.0d * available), 14);
                HeightSpec sizeSpec = row.getSizeSpec();
                if (sizeSpec != null && sizeSpec.getMinimum() > round) {
                    round = sizeSpec.getMaximum();
                }
                row.setLength(Length2.create((double) round));
            }
        }
    }
}
