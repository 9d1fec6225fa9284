/*
 * Stores one value in a 13-byte record: read takes the value from the first byte and skips 12, and
 * write emits the value followed by 12 zero bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ShortRecord extends AbstractMlVisitor {
    private short value;

    public short getValue() {
        return this.value;
    }

    public void setValue(short value) {
        this.value = value;
    }

    @Override
    protected void read(BinaryReader i) {
        this.setValue(ByteUtils.readByte(i));
        // The 12 trailing bytes are discarded, so their content is lost and comes back as zeros on
        // write.
        i.readBytes(12);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        ByteUtils.writeByte(writer, this.getValue());
        writer.writeBytes(new byte[12]);
    }
}
