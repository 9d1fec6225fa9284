/*
 * Builds a fixed 8-byte record with id 392 from a horizontal page-break collection, storing the
 * break count as 4 bytes at offset 0 and again at offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class PageBreaksRecord
        extends BiffRecord2
{
    PageBreaksRecord(HorizontalPageBreakCollection pageBreaks)
    {
        this.recordId = 392;
        this.data = new byte[8];
        System.arraycopy(ByteConverter.getBytes(pageBreaks.getCount()), 0, this.data, 0, 4);
        System.arraycopy(ByteConverter.getBytes(pageBreaks.getCount()), 0, this.data, 4, 4);
    }
}
