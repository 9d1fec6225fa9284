/*
 * Represents a whole-row reference in a cell formula, either absolute or relative to the cell the
 * formula is evaluated at, with an optional name. transformed resolves a relative row against a
 * base cell into an absolute reference. The other methods map, test, compare and print the row,
 * and toDescriptor and toString each produce a different text form.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class RowReference implements ShapeContext2 {
    public RowReference(int row, boolean absolute) {
        this.row = row;
        this.absolute = absolute;
    }

    public RowReference(int row, boolean absolute, String name) {
        this(row, absolute);
        text = name;
    }

    /**
     * The absolute flag is what isClosed reports, and every method below branches on it rather
     * than reading the field.
     */
    private final boolean absolute;

    @Override
    public final boolean isClosed() {
        return absolute;
    }

    private final int row;

    public final int getRow() {
        return row;
    }

    private String text;

    @Override
    public final String getName() {
        return text;
    }

    @Override
    public final ShapeContext2 transformed(CellAddress baseAddress) {
        // A relative row is an offset added to the base cell's row: row -2 against base row 5
        // gives absolute row 3. Row -5 against base row 5 gives 0, which throws, as does an
        // absolute row of 0 or below.
        int offset = isClosed() ? getRow() : baseAddress.getRowPart().getValue() + getRow();
        if (offset <= 0) {
            throw new CellInvalidFormulaException(
                    "Calculated row number of an absolute reference has invalid value.");
        }

        // The result is always absolute and keeps the name.
        return new RowReference(offset, true, getName());
    }

    @Override
    public final CellAddress mapPoint(CellAddress basicPoint) {
        // Referring to the row of the cell being mapped counts as a circular reference. Otherwise
        // the result is the cell at this row in the base cell's column.
        if (getRow() == basicPoint.getRowPart().getValue()) {
            throw new CellCircularReferenceException("", basicPoint.toString());
        }

        return new CellAddress(getRow(), basicPoint.getColumnPart().getValue(),
                getName());
    }

    @Override
    public final boolean containsPoint(CellAddress basicPoint) {
        return getRow() == basicPoint.getRowPart().getValue();
    }

    public final boolean isSameReference(RowReference other) {
        // Two references match only if name, row and absolute flag all agree.
        return StringHelper.areEqual(getName(), other.getName()) && getRow() == other.getRow() &&
                isClosed() == other.isClosed();
    }

    @Override
    public final String toDescriptor(CellAddress basicPoint) {
        // An absolute row 7 is written "$7:$7". A relative row is first added to the base row, so
        // row 2 at base row 5 gives "7:7".
        if (isClosed()) {
            return StringHelper.concat(new String[]{
                    "$", Int32Helper.format(getRow()), ":$",
                    Int32Helper.format(getRow())
            });
        }

        int value = getRow() + basicPoint.getRowPart().getValue();
        return StringHelper.concat(new String[]{
                Int32Helper.format(value), ":", Int32Helper.format(value)
        });
    }

    @Override
    public final ShapeCollection2 createRenderer(ElementVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // Produces "R" plus the row number for an absolute reference, for example "R7", and
        // "R[-2]" for a relative offset of -2. A relative offset of 0 gives just "R".
        String target = "R";

        if (isClosed()) {
            target = StringHelper.append(target, getRow());
        } else if (getRow() != 0) {
            target = StringHelper.concat(target, StringHelper
                        .concat(new String[]{ "[", Int32Helper.format(getRow()), "]" }));
        }
        return target;
    }

}
