/*
 * Raw-data record whose type value TypeHelper.packValue builds from 1064 and 9.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ClientDataRecord extends RawDataRecord2
{
    ClientDataRecord()
    {
        super(TypeHelper.packValue(1064, 9));
    }
}
