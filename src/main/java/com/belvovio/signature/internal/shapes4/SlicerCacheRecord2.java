/*
 * Builds record 1100 with a 9-byte payload: bytes 4 to 7 carry cache.n and byte 8 carries flag
 * bits, while bytes 0 to 3 stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;

class SlicerCacheRecord2
  extends BiffRecord2
{
  SlicerCacheRecord2(SlicerCache cache)
  {
    recordId = 1100;
    data = new byte['\t'];
    System.arraycopy(ByteConverter.toBytes(cache.n), 0, data, 4, 4);
    // cache.o of 0 sets 0x1 and 1 sets 0x2; any other value sets neither.
    if (cache.o == 0) {
      data[8] = ((byte)(data[8] | 0x1));
    } else if (cache.o == 1) {
      data[8] = ((byte)(data[8] | 0x2));
    }
    // A cross-filter type of 2 sets 0x8 and 1 sets 0x4.
    if (cache.getCrossFilterType() == 2) {
      data[8] = ((byte)(data[8] | 0x8));
    } else if (cache.getCrossFilterType() == 1) {
      data[8] = ((byte)(data[8] | 0x4));
    }
    // The boolean fields p and r set 0x10 and 0x20.
    if (cache.p) {
      data[8] = ((byte)(data[8] | 0x10));
    }
    if (cache.r) {
      data[8] = ((byte)(data[8] | 0x20));
    }
  }
}
