/*
 * Serializes a QueryConnectionBase as record 538: a 4-byte flag word, the first two bytes of the
 * index, 4 option bytes, two version bytes, then the name from offset 12. The buffer is 16 bytes
 * plus two per name character.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;

class TextRecord2 extends BiffRecord2 {
  TextRecord2(QueryConnectionBase connection)
      throws Exception {
    this.recordId = 538;
    this.data = new byte[12 + 4 + connection.name.length() * 2];

    int offset = 0;

    // Bits 2..11 of the flags carry the connection type code.
    int flags = connection.flags & ~0xFFC;
    flags |= QueryConnectionBase.getTypeCode(connection.type) << 2;

    System.arraycopy(ByteConverter.getBytes(flags), 0, this.data, offset, 4);
    offset += 4;

    System.arraycopy(ByteConverter.getBytes(connection.getIndex()), 0, this.data, offset, 2);
    offset += 2;

    System.arraycopy(ByteConverter.getBytes(connection.options), 0, this.data, offset, 4);
    offset += 4;

    this.data[offset] = (byte) connection.editedVersion;
    offset++;

    this.data[offset] = (byte) connection.refreshedVersion;
    offset++;

    SpreadsheetBinaryHelper.writeString(this.data, offset, connection.name);
  }
}
