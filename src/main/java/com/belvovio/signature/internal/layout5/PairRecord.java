/*
 * Holds three numbers of a binary record, which the reader constructor fills and run writes to a
 * ByteSink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class PairRecord implements ThrowingAction {
    int first;
    private int second;
    int third;

    /**
     * All three fields stay 0 until they are assigned.
     */
    PairRecord() {
    }

    PairRecord(BaseReader reader) throws Exception {
        // The two 16-bit values are masked into 0 to 65535, and the third value is read afterwards
        // as a full int.
        this.first = reader.readInt16() & 0xFFFF;
        this.second = reader.readInt16() & 0xFFFF;
        this.third = reader.readInt();
    }

    @Override
    public final void run(ByteSink output) throws Exception {
        // The fields are written in the order the constructor reads them.
        output.writeUInt16((short) this.first);
        output.writeUInt16((short) this.second);
        output.writeInt16((short) this.third);
    }
}
