/*
 * Reads integers from an XmlInput using the inherited ArrayUtil2 methods. It rejects record IDs
 * that don't match and unsigned values that don't fit a non-negative Java int.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class RecordReader extends ArrayUtil2 {
    RecordReader(XmlInput input) {
        super(input);
    }

    final void expectRecordId(int expectedId) throws Exception {
        int actualId;
        // A mismatch throws at once, so reading can't continue past the wrong record.
        if ((actualId = this.readUInt32()) != expectedId) {
            throw new IllegalStateException("Unexpected record ID.");
        }
    }

    final int readInt32() throws Exception {
        int value;
        // The mask treats the raw int as unsigned: 0x80000000 becomes 2147483648 and throws, so
        // the results run from 0 to 2147483647.
        if (((value = this.readUInt32()) & 0xFFFFFFFFL) > 2147483647L) {
            throw new IllegalStateException("Value is too large for Int32.");
        }
        return (int) value;
    }

    final int readRecordIndex() throws Exception {
        int value;
        // -1 marks a missing record.
        if ((value = this.readUInt32()) == -1) {
            return -1;
        }
        if ((value & 0xFFFFFFFFL) > 2147483647L) {
            throw new IllegalStateException("Invalid record index.");
        }
        return (int) value;
    }

    final int readForwardInt32() throws Exception {
        long value;
        if ((value = MergeUtil.readForwardEncodedValue(this)) > 2147483647L) {
            throw new IllegalStateException("Invalid forward encoded Int32 value.");
        }
        return (int) value;
    }

    final void advancePosition(int offset) throws Exception {
        // Moves the base stream by offset from its current position, not to an absolute one.
        this.getBaseStream().setPosition(this.getBaseStream().getPosition() + offset);
    }
}
