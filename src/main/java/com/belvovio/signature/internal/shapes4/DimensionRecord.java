/*
 * Serializes DrawingDefaults into an 18-byte record of type 0x003D. It holds seven two-byte values
 * at fixed offsets, a constant 0x01 at byte 14 and a flag byte at offset 8.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.ByteConverter;

/**
 * Builds an 18-byte record from {@link DrawingDefaults}.
 */
class DimensionRecord extends RecordBase {
    DimensionRecord(DrawingDefaults dims) {
        setRecordType(0x003D);
        setRecordSize(18);
        data = new byte[18];
        System.arraycopy(ByteConverter.getBytes(dims.defaultPadding), 0, data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(dims.topMargin), 0, data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(dims.defaultHeight), 0, data, 4, 2);
        System.arraycopy(ByteConverter.getBytes(dims.defaultWidth), 0, data, 6, 2);
        data[14] = 0x01;
        data[16] = 0x58;
        data[17] = 0x02;
        System.arraycopy(ByteConverter.getBytes(dims.rightMargin), 0, data, 10, 2);
        System.arraycopy(ByteConverter.getBytes(dims.defaultInset), 0, data, 12, 2);
        // Bytes 16 and 17 end up holding defaultDpi, because this copy runs after the two constant
        // writes above.
        System.arraycopy(ByteConverter.getBytes(dims.defaultDpi), 0, data, 16, 2);
        // Flag bits in byte 8 are 0x01 for a nonzero leftMargin, 0x02 fixed, 0x08 visible, 0x10
        // enabled and 0x20 useDefaults. For example, fixed and visible alone give 0x0A. Bit 0x04
        // and bytes 9 and 15 stay zero.
        if (dims.leftMargin != 0) {
            data[8] |= 0x01;
        }
        if (dims.fixedFlag) {
            data[8] |= 0x02;
        }
        if (dims.visibleFlag) {
            data[8] |= 0x08;
        }
        if (dims.enabledFlag) {
            data[8] |= 0x10;
        }
        if (dims.useDefaults) {
            data[8] |= 0x20;
        }
    }
}
