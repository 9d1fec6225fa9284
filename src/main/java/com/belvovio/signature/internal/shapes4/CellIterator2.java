/*
 * Iterates a cell range through a RangeCursor held by each instance: bound checks push the given
 * value onto the cursor as an after or before limit and always report false, while first and last
 * reset the cursor and return it or its value, falling back to the cursor's blank value when
 * blanks are requested.
 */
package com.belvovio.signature.internal.shapes4;

class CellIterator2 extends RangeIteratorBase implements CellRangeView {
    private final RangeCursor owner;

    public CellIterator2(EvalContext context, RangeCursor owner, int startIndex, int endIndex) {
        super(context, startIndex, endIndex);
        this.owner = owner.copy();
    }

    @Override
    public LayoutCallback childOf(EvalContext ctx) {
        if (ctx == null) {
            ctx = this.context;
        }
        return new CellIterator2(ctx, this.owner, this.startIndex, this.endIndex);
    }

    @Override
    public boolean isAfter(CellValue value) {
        this.owner.setAfter(value);
        return false;
    }

    @Override
    public boolean isBefore(CellValue value) {
        this.owner.setBefore(value);
        return false;
    }

    @Override
    public CellValue first() {
        if (this.returnsBlank) {
            return this.owner.blankValue();
        }

        this.owner.reset();
        return this.owner;
    }

    @Override
    public CellValue last(boolean x) {
        // When x is true a cursor past the end gives null; otherwise a cursor past the end gives
        // the blank value only if returnsBlank is set, and every other case evaluates the cursor.
        if (x) {
            if (this.owner.isPastEnd(this.context, true)) {
                return null;
            }
        } else if ((this.returnsBlank == true) && (this.owner.isPastEnd(this.context, true))) {
            return this.owner.blankValue();
        }

        this.owner.reset();

        CellValue v = this.owner.valueAt(this.context);

        // Numeric values flagged as default are swapped for the shared NumberCellValue.DEFAULT.
        if ((v.isNumeric()) && ((NumberCellValue) v).isDefault()) {
            v = NumberCellValue.DEFAULT;
        }

        return v;
    }

    @Override
    public CellValue current() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
