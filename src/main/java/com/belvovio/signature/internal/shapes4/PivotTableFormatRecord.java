/*
 * Builds a six-byte record with id 0x012F: two bytes from the low byte of field a, then four bytes
 * from field b.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.ByteConverter;

class PivotTableFormatRecord extends BiffRecord2
{
  PivotTableFormatRecord(PivotTableFormat pivotTableFormat)
  {
    // Type
    recordId = 0x012F;

    // Data
    data = new byte[6];

    System.arraycopy(ByteConverter.toBytes((short)(pivotTableFormat.a & 0xFF)), 0, data, 0, 2);
    System.arraycopy(ByteConverter.toBytes(pivotTableFormat.b), 0, data, 2, 4);
  }
}
