/*
 * Builds a record of type 0x800 holding a cell range and its text. setText sizes data to the
 * encoded text plus 12 bytes and puts each field at a fixed offset.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.impl.port.system.ByteConverter;

class CellTextRecord extends RecordBase
{
  /**
   * Creates cell text record.
   */
  CellTextRecord()
  {
    setRecordType(0x800);
  }

  /**
   * Sets cell text record properties.
   */
  void setText(final CellArea cellArea, final String text) throws Exception
  {
    final byte[] str = Encoding.getUnicode().getBytes(text);
    setDataLength((short) (str.length + 12));
    data = new byte[this.getDataLength()];
    data[1] = 0x08;
    System.arraycopy(ByteConverter.toBytes(cellArea.StartRow), 0, data, 2, 2);
    System.arraycopy(ByteConverter.toBytes(cellArea.EndRow), 0, data, 4, 2);
    // Columns keep only their low eight bits; bytes 7, 9 and the last two stay zero.
    data[6] = (byte) cellArea.StartColumn;
    data[8] = (byte) cellArea.EndColumn;

    System.arraycopy(str, 0, data, 10, str.length);
  }
}
