/*
 * Record type 115 reuses Int32Record's single-integer parsing and adds only its type code.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.emf5.Int32Record;

public final class RecordType115 extends Int32Record
{
	@Override
	public int getType()
    {
        return 115;
    }
}
