/*
 * A RawDataRecord2 created with the value TypeHelper.withVersion(1054, 9). It adds no other
 * members.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

/** 
 Represents an Extension record.
*/
public class ExtensionRecord extends RawDataRecord2 {
    public ExtensionRecord() {
        super(TypeHelper.withVersion(1054, 9));
    }
}
