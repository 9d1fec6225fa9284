/*
 * Wraps a slice of a shared byte array (data, offset, size) as a formula operand whose first two
 * bytes select its kind. For code 24 with subcode 7, evaluation reads a row and a column from the
 * slice and builds a range through CellRangeFactory. It caches that range on a RenderState2
 * created on first use, so later calls reuse it. Formatting writes a referenced cell's text, a
 * pivot item label or a style label, chosen by subcode and owner type, and otherwise falls back to
 * "#REF!". Equality compares the raw bytes of two slices of equal size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.util.ByteConverter;

class CellReferencePtg extends PlainValue
{
    /**
     * Backing array supplied by the caller; only bytes from offset onward are read, and size
     * bounds the byte comparison in equalsValue.
     */
    protected byte[] data;
    protected int offset;
    protected int size;
    /**
     * Holds the cached resolution in its geometry field; null until ensureExtra or resolveTarget
     * creates it.
     */
    protected RenderState2 extra;
    
    public CellReferencePtg(final byte[] data, final int offset, final int size) {
        this.data = data;
        this.offset = offset;
        this.size = size;
    }
    
    @Override
    public void ensureExtra(final boolean b) {
        if (this.extra == null) {
            this.extra = new RenderState2();
        }
    }
    
    @Override
    public RenderState2 getOwner() {
        return this.extra;
    }
    
    @Override
    public void setExtra(final RenderState2 extra) {
        this.extra = extra;
    }
    
    @Override
    public int getSize() {
        return 21;
    }
    
    @Override
    public Object getValue() {
        return this.data;
    }
    
    @Override
    public Object evaluate(final EvalContext evalContext) {
        final CellValue resolveTarget = this.resolveTarget(evalContext);
        if (resolveTarget != this) {
            return resolveTarget.evaluate(evalContext);
        }
        return ErrorValue.REF.getText();
    }
    
    @Override
    public byte getCode() {
        return this.data[this.offset];
    }
    
    @Override
    public boolean isVolatile() {
        return false;
    }
    
    @Override
    public boolean isValueEqual(final EvalContext evalContext, final boolean b) {
        return true;
    }
    
    /**
     * Returns the cached target whenever one is stored, so once EMPTY or a range is cached, later
     * calls skip the row check even if evalContext.rowCount changes.
     */
    @Override
    public CellValue resolveTarget(final EvalContext evalContext) {
        if (this.extra != null) {
            if (this.extra.geometry != null) {
                return this.extra.geometry;
            }
        }
        else {
            this.extra = new RenderState2();
        }
        // The row is read as an unsigned 16-bit value at offset+2 and must be below rowCount; e.g.
        // row 10 with rowCount 5 resolves to EMPTY. The column is the unsigned byte at offset+4.
        if (this.data[this.offset] == 24 && this.data[this.offset + 1] == 7 && (ByteConverter.readShort(this.data, this.offset + 2) & 0xFFFF) < evalContext.rowCount) {
            final int column = this.data[this.offset + 4] & 0xFF;
            this.extra.geometry = CellRangeFactory.create(evalContext.sheet, ByteConverter.readShort(this.data, this.offset + 2) & 0xFFFF, column & 0xFF, false, evalContext);
            return this.extra.geometry;
        }
        this.extra.geometry = EmptyValue.EMPTY;
        return EmptyValue.EMPTY;
    }
    
    @Override
    public void appendTo(final StringBuilder sb, final FormatOptions formatOptions) {
        // Slices of any other kind append nothing at all.
        if (this.data[this.offset] == 24) {
            switch (this.data[this.offset + 1]) {
                case 7: {
                    if (formatOptions != null) {
                        // Looks up the cell at the same row and column that resolveTarget uses; a
                        // missing cell or a non-string value breaks out to #REF!.
                        final Cell checkCell = formatOptions.worksheet.getCells().checkCell(ByteConverter.readShort(this.data, this.offset + 2) & 0xFFFF, this.data[this.offset + 4] & 0xFF & 0xFF);
                        if (checkCell == null) {
                            break;
                        }
                        final Object value = checkCell.getValue();
                        if (value instanceof String) {
                            sb.append((String)value);
                            return;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 29: {
                    if (formatOptions != null) {
                        // Subcode 29 treats the four bytes at offset+2 as an index and lets the
                        // owning pivot item (type 11) or style (type 10) write the text.
                        if (formatOptions.ownerType == 11) {
                            ((PivotItem)formatOptions.source).appendItemLabel(sb, ByteConverter.readInt(this.data, this.offset + 2), false);
                            return;
                        }
                        if (formatOptions.ownerType == 10) {
                            ((StyleInfo)formatOptions.source).appendTo(sb, ByteConverter.readInt(this.data, this.offset + 2));
                            return;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
            }
            // Reached by every break above, i.e. whenever a kind-24 slice produced no text.
            sb.append("#REF!");
        }
    }
    
    @Override
    public boolean equalsValue(final CellValue cellValue) {
        if (cellValue.getSize() != 21) {
            return false;
        }
        final CellReferencePtg cellReferencePtg = (CellReferencePtg)cellValue;
        if (this.size != cellReferencePtg.size) {
            return false;
        }
        // The same backing array and offset mean the same bytes, so the byte loop is skipped.
        if (this.data == cellReferencePtg.data && this.offset == cellReferencePtg.offset) {
            return true;
        }
        for (int i = 0; i < this.size; ++i) {
            if (this.data[this.offset + i] != cellReferencePtg.data[cellReferencePtg.offset + i]) {
                return false;
            }
        }
        return true;
    }
}
