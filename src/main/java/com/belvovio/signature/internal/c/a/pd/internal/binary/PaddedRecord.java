/*
 * Reads a 16-bit count and a PayloadRecord, then skips one pad byte when the payload's length is
 * odd; writing mirrors this by adding a zero byte. The count is carried through unchanged and is
 * not used to size the payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PaddedRecord extends AbstractMlVisitor {

    private int count;

    private PayloadRecord _payload;

    public PaddedRecord() {
        this._payload = new PayloadRecord();
    }

    // The payload is padded to an even number of bytes.
    @Override
    protected void readCore(BinaryReader reader) {
        this.count = reader.readUInt16();
        // Parity is measured from after the count, so a 5-byte payload gets one pad byte and a
        // 6-byte payload none. This needs a stream that reports its position.
        long position = reader.getBaseStream().getPosition();
        this._payload.read(reader);
        if ((reader.getBaseStream().getPosition() - position) % 2L != 0L) {
            reader.readByte();
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.write(this.count);
        long position = writer.getBaseStream().getPosition();
        this._payload.write(writer);
        if ((writer.getBaseStream().getPosition() - position) % 2L != 0L) {
            writer.write((byte) 0);
        }
    }
}
