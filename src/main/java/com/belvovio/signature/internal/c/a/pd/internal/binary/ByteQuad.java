/*
 * Holds four raw bytes that read and write move one at a time in the same first-to-fourth order,
 * so a written quad reads back unchanged. toHexString renders them as two hex digits per byte and
 * can drop the fourth byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ByteQuad extends AbstractMlVisitor {
    private byte first;
    private byte second;
    private byte third;
    private byte fourth;

    public byte getFirst() {
        return this.first;
    }

    public void setFirst(byte value) {
        this.first = value;
    }

    public byte getSecond() {
        return this.second;
    }

    public void setSecond(byte value) {
        this.second = value;
    }

    public byte getThird() {
        return this.third;
    }

    public void setThird(byte value) {
        this.third = value;
    }

    public byte getFourth() {
        return this.fourth;
    }

    public void setFourth(byte value) {
        this.fourth = value;
    }

    @Override
    protected void read(BinaryReader i) {
        // This order must match write, which emits the same four fields in the same sequence.
        this.setFirst(i.readByte());
        this.setSecond(i.readByte());
        this.setThird(i.readByte());
        this.setFourth(i.readByte());
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        writer.writeByte(this.getFirst());
        writer.writeByte(this.getSecond());
        writer.writeByte(this.getThird());
        writer.writeByte(this.getFourth());
    }

    public String toHexString(boolean omitFourth) {
        // Each byte goes through the {n:x2} specifier, so bytes 0x0a, 0x1b, 0x2c, 0x3d give
        // 0a1b2c3d, or 0a1b2c when omitFourth is true.
        return omitFourth ? StringHelper.format("{0:x2}{1:x2}{2:x2}", new Object[]{Byte.valueOf(this.getFirst()), Byte.valueOf(this.getSecond()), Byte.valueOf(this.getThird())}) : StringHelper.format("{0:x2}{1:x2}{2:x2}{3:x2}", new Object[]{Byte.valueOf(this.getFirst()), Byte.valueOf(this.getSecond()), Byte.valueOf(this.getThird()), Byte.valueOf(this.getFourth())});
    }
}
