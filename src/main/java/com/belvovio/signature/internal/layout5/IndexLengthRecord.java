/*
 * Holds a two-short record, an index and a length, read from a reader and written back to a sink
 * in the same order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class IndexLengthRecord implements ThrowingAction
{
    int index;
    int length;

    IndexLengthRecord()
    {
    }

    IndexLengthRecord(BaseReader r) throws Exception
    {
        // Masking reads the index as unsigned, so a stored 0xFFFF becomes 65535 rather than -1.
        this.index = r.readShortIndex() & 0xFFFF;
        this.length = r.readShortLength();
    }

    @Override
    public final void run(ByteSink w) throws Exception
    {
        // Casting back to short keeps only the low 16 bits, so 65535 is written as 0xFFFF again.
        w.writeShortIndex((short) this.index);
        w.writeShortLength((short) this.length);
    }
}
