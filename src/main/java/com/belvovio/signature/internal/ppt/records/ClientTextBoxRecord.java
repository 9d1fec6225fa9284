/*
 * Public raw-data record whose type value TypeHelper.packValue builds from 1038 and 9.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ClientTextBoxRecord extends RawDataRecord2
{
    public ClientTextBoxRecord()
    {
        super(TypeHelper.packValue(1038, 9));
    }
}
