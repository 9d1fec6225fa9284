/*
 * Fills the fixed 38-byte payload of record type 2197 from a DataSorter and the CellArea it sorts.
 * Flag bits go in byte 12, followed by the area bounds and the key count as 4-byte integers.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;

class SortFilterRecord
  extends RecordBase
{
  SortFilterRecord()
  {
    setRecordType(2197);
  }
  
  void fillRecord(DataSorter sorter, CellArea area)
  {
    setDataLength(38);
    data = new byte[getDataLength()];
    // Bytes 0 and 1 hold 0x95 and 0x08, which read low byte first give 2197, the same value as the
    // record type.
    data[0] = -107;
    data[1] = 8;
    // Byte 12 takes 0x1 for left-to-right, 0x2 for case-sensitive and 0x4 when sorter.b is
    // nonzero.
    if (sorter.getSortLeftToRight()) {
      data[12] = ((byte)(data[12] | 0x1));
    }
    if (sorter.getCaseSensitive()) {
      data[12] = ((byte)(data[12] | 0x2));
    }
    if (sorter.b != 0) {
      data[12] = ((byte)(data[12] | 0x4));
    }
    int filterType = 0;
    if ((sorter.b() instanceof AutoFilter)) {
      filterType = 2;
    }
    // A filter type of 2, used when sorter.b() is an AutoFilter, lands in bit 4 as 0x10.
    data[12] = ((byte)(data[12] | (filterType & 0xFF) << 3 & 0xFF));
    // Start row, end row, start column and end column fill bytes 14 to 29, the key count fills 30
    // to 33, and all other bytes stay zero.
    System.arraycopy(ByteConverter.toBytes(area.StartRow), 0, data, 14, 4);
    System.arraycopy(ByteConverter.toBytes(area.EndRow), 0, data, 18, 4);
    System.arraycopy(ByteConverter.toBytes(area.StartColumn), 0, data, 22, 4);
    System.arraycopy(ByteConverter.toBytes(area.EndColumn), 0, data, 26, 4);
    System.arraycopy(ByteConverter.toBytes(sorter.getKeys().getCount()), 0, data, 30, 4);
  }
}
