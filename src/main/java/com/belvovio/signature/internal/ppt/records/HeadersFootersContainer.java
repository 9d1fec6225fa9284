/*
 * Raw-data record whose id is 1063, converted through TypeHelper with argument 9.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class HeadersFootersContainer extends RawDataRecord2
{
    HeadersFootersContainer()
    {
        super(TypeHelper.convert(Integer.valueOf(1063), 9));
    }
}
