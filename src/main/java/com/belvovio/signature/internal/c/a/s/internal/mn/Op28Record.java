/*
 * A type-28 record with no payload. All reading and processing come from the empty-record base
 * class.
 */
package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Op28Record extends EmptyRecord
{
    @Override
    public int getType()
    {
        return 28;
    }
}
