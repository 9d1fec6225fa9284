/*
 * Encodes a table style element as a 12-byte record with id 512. It holds a filter-type code, the
 * element's size and its a value, each written as four bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.runtime.ByteConverter;

class TableStyleElementRecord extends BiffRecord2
        {TableStyleElementRecord(TableStyleElement elem)
        {
          recordId = 512;
          data = new byte[12];
          // Types 29 and 28 are written with the codes for 10 and 7; every other type maps
          // directly.
          if (elem.getType() == 29) {
            System.arraycopy(ByteConverter.getBytes(FilterTypes.getCode(10)), 0, data, 0, 4);
          }
          else if (elem.getType() == 28) {
            System.arraycopy(ByteConverter.getBytes(FilterTypes.getCode(7)), 0, data, 0, 4);
          }
          else {
            System.arraycopy(ByteConverter.getBytes(FilterTypes.getCode(elem.getType())), 0, data, 0, 4);
          }
          System.arraycopy(ByteConverter.getBytes(elem.getSize()), 0, data, 4, 4);
          System.arraycopy(ByteConverter.getBytes(elem.a), 0, data, 8, 4);
        }
}
