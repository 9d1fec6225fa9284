/*
 * Record type 52 has no payload through EmptyRecord and supplies only its type code.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class RecordType52  extends EmptyRecord
{
        @Override
        public int getType()
        {
            return 52;
        }
}
