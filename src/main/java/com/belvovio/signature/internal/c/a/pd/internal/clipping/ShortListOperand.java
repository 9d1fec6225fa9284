/*
 * Reads and writes a list of 16-bit values preceded by a one-byte count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Represents a list of short integers operand.
/// </summary>
public class ShortListOperand extends AbstractMlVisitor {

    private List<Short> values = new ArrayList<Short>();

    public List<Short> getValues() {
        return values;
    }

    @Override
    protected void read(BinaryReader stream) {
        // The count is masked to 0–255 so counts of 128 and above do not turn negative; values are
        // appended to any already in the list.
        byte count = stream.readByte();
        for (int i = 0; i < (count & 0xFF); i++) {
            values.add(stream.readInt16());
        }

    }

    @Override
    protected void write(BinaryWriter2 stream) {
        // Only the low 8 bits of the size are written, so at most 255 values survive a round trip.
        stream.write((byte) values.size());
        for (short value : values) {
            stream.write(value);
        }

    }
}
