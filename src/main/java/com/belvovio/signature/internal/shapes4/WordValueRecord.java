/*
 * Builds record 85 whose payload is the low 16 bits of value, serialized by
 * ByteConverter.toBytes(short).
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;

class WordValueRecord
  extends RecordBase
{
  WordValueRecord(int value)
  {
    setRecordType(85);
    setDataLength(2);
    data = ByteConverter.toBytes((short)(value & 0xFFFF));
  }
}
