/*
 * Record type 98 reuses Int32Record for one integer and supplies only its type code.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.emf5.Int32Record;

public final class RecordType98 extends Int32Record
{
        @Override
        public int getType()
    {
        return 98;    
    }
}
