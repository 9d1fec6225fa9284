/*
 * Raw-data record built from a packed type combining 11019 and 9.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class PlaceholderRecord extends RawDataRecord2 {
    PlaceholderRecord() {
        super(TypeHelper.packedTypeOf(Integer.valueOf(11019), 9));
    }
}
