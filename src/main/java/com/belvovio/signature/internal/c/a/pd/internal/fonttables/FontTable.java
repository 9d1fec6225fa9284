/*
 * Pairs a TableRecord, whose start and end mark a range, with the byte array that range points
 * into, and renders that range as text through TextDecoder. Equality compares the record, the
 * index field and the data through ObjectHelper, and the static helpers go through the same
 * equals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontTable {
    public TableRecord tableRecord;
    protected int index;
    protected byte[] data;

    protected FontTable() {

    }

    /**
     * The array is kept by reference, so later changes the caller makes to it show through getData
     * and getText.
     */
    protected FontTable(TableRecord tableRecord, byte[] data) {
        this.tableRecord = tableRecord;
        this.data = data;
    }

    public FontTable(int start, int end, int length, int count, byte[] data) {
        this(new TableRecord(start, end, length, count), data);
    }

    public TableRecord getTableRecord() {
        return tableRecord;
    }

    public int getStart() {
        return tableRecord.getStart();
    }

    public int getEnd() {
        return tableRecord.getEnd();
    }

    public int getLength() {
        return tableRecord.getLength();
    }

    public int getCount() {
        return tableRecord.getCount();
    }

    public byte[] getData() {
        return this.data;
    }

    public String getText() {
        return TextDecoder.decode(this.data, getStart(), getEnd());
    }

    @Override
    public String toString() {
        // Produces, for example, [P=5, E=0xff, L=0x10, N=2, "abc"], with the record's own toString
        // inside the brackets.
        TextBuilder sb = new TextBuilder();
        sb.append("[");
        sb.append(tableRecord);
        sb.append(", \"");
        sb.append(getText());
        sb.append("\"]");
        return sb.toString();
    }

    public boolean isEqualTo(FontTable i) {
        if (ObjectHelper.referenceEquals(null, i)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, i)) {
            return true;
        }

        return ObjectHelper.equals(i.tableRecord, this.tableRecord)
                && i.index == this.index
                && ObjectHelper.equals(i.data, this.data);
    }

    @Override
    public boolean equals(Object i) {
        return isEqualTo(TypeConverter.tryCast(i, FontTable.class));
    }

    @Override
    public int hashCode() {
        // Starts from the record's hash and ORs in the bytes at positions 0 to 3 of data, byte j
        // shifted into bits 8j to 8j+7. An empty array leaves the record's hash as it is.
        int x = tableRecord.hashCode();
        for (int i = 0; i < data.length; i += 4) {
            for (int j = 0; j < 4 && j + i < data.length; j++) {
                x |= (data[j] & 0xFF) << (8 * j);
            }
        }
        return x;
    }

    public static boolean areEqual(FontTable left, FontTable right) {
        return ObjectHelper.equals(left, right);
    }

    public static boolean areNotEqual(FontTable left, FontTable right) {
        return !ObjectHelper.equals(left, right);
    }
}
