/*
 * Raw-data record created with a type built from 1059 and 9 by createRecordType.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Record1059 extends RawDataRecord2 {
    public Record1059() {
        super(TypeHelper.createRecordType(1059, 9));
    }
}
