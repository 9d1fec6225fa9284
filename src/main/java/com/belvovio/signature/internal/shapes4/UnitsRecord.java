/*
 * Builds record 4157 whose 2-byte payload is the first two bytes of ByteConverter.toBytes(value).
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;

class UnitsRecord
  extends RecordBase
{
  public UnitsRecord(int value)
  {
    setRecordType(4157);
    setDataLength(2);
    data = new byte['\002'];
    System.arraycopy(ByteConverter.toBytes(value), 0, data, 0, 2);
  }
}
