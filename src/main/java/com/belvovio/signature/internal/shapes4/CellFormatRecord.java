/*
 * Builds the 29-byte payload of record 158 from a DrawingDefaults. Seven 4-byte values sit at
 * offsets 0 through 24, followed by one flag byte at 28.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;

class CellFormatRecord extends BiffRecord2 {
  CellFormatRecord() {
    this.recordId = 158;
  }

  void serializeFormat(DrawingDefaults format) {
    this.data = new byte[29];

    System.arraycopy(ByteConverter.getBytes(format.defaultPadding), 0, this.data, 0, 4);
    System.arraycopy(ByteConverter.getBytes(format.defaultInset), 0, this.data, 4, 4);
    System.arraycopy(ByteConverter.getBytes(format.defaultHeight), 0, this.data, 8, 4);
    System.arraycopy(ByteConverter.getBytes(format.defaultWidth), 0, this.data, 12, 4);
    System.arraycopy(ByteConverter.getBytes(format.defaultDpi), 0, this.data, 16, 4);
    System.arraycopy(ByteConverter.getBytes(format.topMargin), 0, this.data, 20, 4);
    System.arraycopy(ByteConverter.getBytes(format.rightMargin), 0, this.data, 24, 4);

    // Bit 0x40 is always set. Bit 0x1 comes from leftMargin being 1, and bits 0x4 to 0x20 come
    // from the four boolean options. For example, leftMargin 1 with only visibleFlag gives 0x40 |
    // 0x1 | 0x8 = 0x49.
    int flags = 64;

    if (format.leftMargin == 1) {
      flags |= 0x1;
    }

    if (format.fixedFlag) {
      flags |= 0x4;
    }

    if (format.visibleFlag) {
      flags |= 0x8;
    }

    if (format.enabledFlag) {
      flags |= 0x10;
    }

    if (format.useDefaults) {
      flags |= 0x20;
    }

    this.data[28] = (byte) flags;
  }
}
