/*
 * Serializes one cell revision into the byte array of a record with id 409, and the array is
 * complete once the constructor returns because it calls buildRecordData directly. buildRecordData
 * turns the new and old cell values into value records through createValueRecord. It then writes,
 * in order, the RevisionRecord header, the row, the column, a two-byte flag word, the format index
 * byte, a state byte, the old value record's length and the format records.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.system.ByteConverter;

class CellFormatRevisionRecord extends BiffRecord2 {
    private Workbook workbook;
    private RevisionCellChange revisionChange;
    /**
     * Value record built from the new value; null when the change has no new value.
     */
    BiffRecord2 primaryRecord;
    /**
     * Value record built from the old value; only its data length is written into this record's
     * data.
     */
    BiffRecord2 secondaryRecord;

    CellFormatRevisionRecord(RevisionCellChange revisionCellChange, Workbook workbook) throws Exception {
        this.recordId = 409;
        this.revisionChange = revisionCellChange;
        this.workbook = workbook;
        buildRecordData();
    }

    private void buildRecordData() throws Exception {
        // 34 bytes cover the fixed fields, plus 100 per format record handed to
        // RevisionFormatWriter, so three format records give a 334-byte array.
        int expectedDataLength = 34;
        if (this.revisionChange.newValue != null) {
            this.primaryRecord = createValueRecord(this.revisionChange.newValue);
        }
        if (this.revisionChange.oldValue != null) {
            this.secondaryRecord = createValueRecord(this.revisionChange.oldValue);
        }
        if (this.revisionChange.formatRecords != null) {
            expectedDataLength += this.revisionChange.formatRecords.length * 100;
        }
        this.data = new byte[expectedDataLength];
        // RevisionRecord writes its header at the start of the array and returns the offset where
        // the cell fields begin.
        int offset = new RevisionRecord(this.revisionChange).toBytes(this.data);
        ByteWriter.writeInt(this.data, offset, this.revisionChange.row);
        int offset2 = offset + 4;
        ByteWriter.writeInt(this.data, offset2, this.revisionChange.column);
        int offset3 = offset2 + 4;

        // Bits 0 to 2 hold the new value's revision type and bits 3 to 5 the old value's; bits 6
        // to 13 mirror the option flags, two of them set just by a non-null value. For example, a
        // new type mapped to 2, an old type mapped to 1 and optionBit6 give 2 | 8 | 64 = 74.
        int values = 0;
        if (this.revisionChange.newValue != null) {
            values = CellValueTypes.toRevisionType(this.revisionChange.newValue.type) | 0;
        }
        if (this.revisionChange.oldValue != null) {
            values |= CellValueTypes.toRevisionType(this.revisionChange.oldValue.type) << 3;
        }
        if (this.revisionChange.optionBit6) {
            values |= 64;
        }
        if (this.revisionChange.optionBit7) {
            values |= 128;
        }
        if (this.revisionChange.optionBit8) {
            values |= 256;
        }
        if (this.revisionChange.optionValue9 != null) {
            values |= 512;
        }
        if (this.revisionChange.optionBit10) {
            values |= 1024;
        }
        if (this.revisionChange.optionBit11) {
            values |= 2048;
        }
        if (this.revisionChange.optionBit12) {
            values |= 4096;
        }
        if (this.revisionChange.optionValue13 != null) {
            values |= 8192;
        }

        // Only the first two bytes of the int's byte form are copied, so bits above 15 never reach
        // the data.
        System.arraycopy(ByteConverter.toBytes(values), 0, this.data, offset3, 2);
        int offset4 = offset3 + 2;
        int index = this.revisionChange.formatIndex;
        // Indexes outside 1 to 59 leave this byte at zero.
        if (index > 0 && index <= 59) {
            this.data[offset4] = (byte) index;
        }
        int offset5 = offset4 + 1;

        int values2 = 0;
        if (this.revisionChange.stateBit0) {
            values2 = 0 | 1;
        }
        if (this.revisionChange.stateBit1) {
            values2 |= 2;
        }
        if (this.revisionChange.stateBit2) {
            values2 |= 4;
        }
        if (this.revisionChange.oldValue != null) {
            values2 |= 8;
        }

        this.data[offset5] = (byte) values2;
        int offset6 = offset5 + 1;

        // Without an old value these four length bytes stay zero, and the format records still
        // start four bytes later.
        if (this.secondaryRecord != null) {
            System.arraycopy(ByteConverter.toBytes(this.secondaryRecord.data.length), 0, this.data, offset6, 4);
        }
        RevisionFormatWriter.write(this.data, offset6 + 4, this.revisionChange.formatRecords);
    }

    /**
     * Builds a record with the format at bytes 0 to 3, the index at 4 to 7 (negatives clamped to
     * 0) and the typed value from byte 8. The constructor argument is chosen by type and by
     * whether the value was wrapped, and types the switch does not handle return null.
     */
    private BiffRecord2 createValueRecord(CellValue2 cellValue2) throws Exception {
        BiffRecord2 recordValue = null;
        byte[] dataValue = null;
        int offset = 0;
        int valueType = cellValue2.type;
        Object value = cellValue2.value;
        // type 5 wraps an inner value whose extra bytes are appended after the value data
        if (cellValue2.type == 5) {
            CellAddressing cellAddressing = (CellAddressing) cellValue2.value;
            valueType = cellAddressing.type;
            value = cellAddressing.value;
            // A wrapped value reserves two extra bytes plus the wrapper's data, which is copied to
            // the very end. For an inner double with 6 data bytes, offset is 8 and the array is 24
            // bytes: the double fills 8 to 15, bytes 16 and 17 stay zero and the wrapper data
            // fills 18 to 23.
            offset = 2 + cellAddressing.data.length;
        }
        switch (valueType) {
            case 0:
                // Unwrapped type 0 holds only format and index in 8 bytes; wrapped it gets 16
                // bytes whose bytes 8 to 15 stay zero.
                if (offset == 0) {
                    recordValue = new BiffRecord2(1);
                    dataValue = new byte[8 + offset];
                } else {
                    recordValue = new BiffRecord2(9);
                    dataValue = new byte[16 + offset];
                }
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                break;
            case 1:
                recordValue = new BiffRecord2(offset == 0 ? 5 : 9);
                dataValue = new byte[16 + offset];
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                ByteWriter.writeDouble(dataValue, 8, ((Double) value).doubleValue());
                break;
            case 2:
                recordValue = new BiffRecord2(offset == 0 ? 4 : 10);
                dataValue = new byte[9 + offset];
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                if (((Boolean) value).booleanValue()) {
                    dataValue[8] = 1;
                    break;
                }
                break;
            case 3:
                recordValue = new BiffRecord2(offset == 0 ? 3 : 11);
                dataValue = new byte[9 + offset];
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                dataValue[8] = ((Byte) value).byteValue();
                break;
            case 4:
                recordValue = new BiffRecord2(offset == 0 ? 62 : 8);
                StringValueEncoder record = new StringValueEncoder();
                // Unwrapped strings arrive as a StyleRun, encoded as rich text with the workbook
                // when complex or by name otherwise; wrapped strings are plain String values.
                if (offset == 0) {
                    StyleRun str = (StyleRun) value;
                    if (str.isComplex()) {
                        record.encodeRich((RichTextRun) str, this.workbook);
                    } else {
                        record.encode(str.name);
                    }
                } else {
                    record.encode((String) value);
                }
                dataValue = new byte[8 + record.bytes.length + offset];
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                System.arraycopy(record.bytes, 0, dataValue, 8, record.bytes.length);
                break;
            case 6:
                // Type 6 uses constructor argument 2 whether wrapped or not and stores the int at
                // bytes 8 to 11.
                recordValue = new BiffRecord2(2);
                dataValue = new byte[12 + offset];
                ByteWriter.writeInt(dataValue, 0, cellValue2.format);
                ByteWriter.writeInt(dataValue, 4, cellValue2.index < 0 ? 0 : cellValue2.index);
                ByteWriter.writeInt(dataValue, 8, ((Integer) value).intValue());
                break;
        }
        if (dataValue != null && offset != 0) {
            byte[] cond = ((CellAddressing) cellValue2.value).data;
            System.arraycopy(cond, 0, dataValue, dataValue.length - cond.length, cond.length);
        }
        if (recordValue != null) {
            recordValue.data = dataValue;
        }
        return recordValue;
    }
}
