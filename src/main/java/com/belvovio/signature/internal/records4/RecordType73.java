/*
 * Record type 73 inherits the parsing of a rectangle plus trailing payload from
 * RectangleAndPayloadRecord and adds only its type code.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RectangleAndPayloadRecord;

public final class RecordType73 extends RectangleAndPayloadRecord
{

    @Override
    public int getType()
    {
        return 73;
    }
}
