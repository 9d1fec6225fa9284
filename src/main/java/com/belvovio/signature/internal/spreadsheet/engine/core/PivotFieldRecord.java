/*
 * Serializes a pivot field description into a record of type 0xb1, made of an 8-byte header of
 * flags and counts followed by a length-prefixed name.
 */
package com.belvovio.signature.internal.spreadsheet.engine.core;

import com.belvovio.signature.internal.spreadsheet.engine.core.base.system.ByteConverter;

class PivotFieldRecord extends RecordBase {
    PivotFieldRecord() {
        setRecordType(0xb1);
    }

    void fill(PivotFlags flags) {
        PivotField field = flags.field;

        // Ten bytes cover the header and the name length prefix, and the rest holds the encoded
        // name.
        setDataLength((short) (10 + StringEncoder.getByteCount(flags.name)));
        data = new byte[getDataLength()];

        int itemn = field.items == null ?
                0 :
                field.items.getCount();

        int offset = 0;

        short ricount = flags.countBits();

        int fflags = field.options;

        if (field.isFlagged()) {
            fflags = fflags | 0x0008;
        }

        System.arraycopy(ByteConverter.getBytes(fflags), 0, data, offset, 2);
        System.arraycopy(ByteConverter.getBytes((short) ricount), 0, data, offset + 2, 2);
        System.arraycopy(ByteConverter.getBytes(flags.bits), 0, data, offset + 4, 2);
        // With 5 items and a ricount of 2 this writes 7; a field with no items writes 0 whatever
        // the ricount is.
        System.arraycopy(ByteConverter.getBytes((itemn == 0 ? 0 : (itemn + ricount))), 0, data, offset + 6, 2);
        offset += 8;

        // A null name is marked by 0xFFFF in the length slot; otherwise the slot holds the
        // character count, not the encoded byte count.
        if (flags.name == null) {
            data[offset++] = (byte) 0xFF;
            data[offset++] = (byte) 0xFF;
        } else {
            System.arraycopy(ByteConverter.getBytes((short) flags.name.length()), 0, data, offset, 2);
            offset += 2;
            offset += StringEncoder.write(data, offset, flags.name);
        }
    }
}
