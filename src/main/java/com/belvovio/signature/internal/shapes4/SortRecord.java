/*
 * Fills the body of a sort-key record of type 0x087F: a 42-byte fixed part, plus a flag byte and
 * encoded text when a type-0 key has non-empty text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.shapes4.runtime.common.ByteConverter;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.StringUtil;

class SortRecord extends RecordBase {
    SortRecord() {
        setRecordType(0X087F);
    }

    void writeSortKey(DataSorterKey key, CellArea area) {
        byte[] text = null;
        // Fixed part: bytes 0-1 repeat the record type, byte 12 holds options, 14-29 the area,
        // 30-37 icon set and icon id, and 38-41 the text length; text adds a flag byte at 42 and
        // its bytes from 43.
        int dataLen = 42;
        if (key.getType() == 0) {
            String s = key.text;
            if (!StringUtil.isNullOrEmpty(s)) {
                text = Encoding.getUnicode().getBytes(s);
                // E.g. if the encoding yields 4 bytes, dataLen is 42 + 4 + 1 = 47 and the length
                // field at 38 holds 4 / 2 = 2.
                dataLen += text.length + 1;
            }
        }

        this.setDataLength((short) dataLen);
        data = new byte[dataLen];

        data[0] = 0x7F;
        data[1] = 0x08;

        // sort options
        // bit 0 order, bit 1..2 sort type
        if (key.getOrder() == 1) {
            data[12] = (byte) (data[12] | 0x01);
        }

        // parameters values
        switch (key.getType()) {
            case 3:
                // 0x06 sets bits 1 and 2 of the options byte, alongside any order bit set above.
                data[12] = (byte) (data[12] | 0x06);
                System.arraycopy(ByteConverter.getBytes(IconSetTypeConverter.toValue(key.getIconSetType())), 0, data, 30, 4);
                System.arraycopy(ByteConverter.getBytes(key.getIconId()), 0, data, 34, 4);
                break;
            case 0:
                if (text != null) {    // text length
                    System.arraycopy(ByteConverter.getBytes(text.length / 2), 0, data, 38, 4);
                    // a flag and text
                    data[42] = 0x01;
                    System.arraycopy(text, 0, data, 43, text.length);
                }
                break;
            default:
                break;
        }

        // source range
        System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, data, 14, 4);
        System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, data, 18, 4);
        System.arraycopy(ByteConverter.getBytes(area.StartColumn), 0, data, 22, 4);
        System.arraycopy(ByteConverter.getBytes(area.EndColumn), 0, data, 26, 4);
    }
}
