/*
 * Reads and writes a 4-byte property entry. Key, id and value take one byte each, and a fourth
 * byte supplies a flag from bit 3 and its high nibble as extra.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PropertyRecord extends AbstractMlVisitor {
    private short value;
    private boolean flag;
    private short id;
    private short key;
    /**
     * Holds only the high four bits of the fourth byte, kept in place rather than shifted down.
     */
    private byte extra;

    public PropertyRecord() {
    }

    /**
     * extra stays 0 here, so the fourth byte written for such a record holds only the flag bit.
     */
    public PropertyRecord(short key, short id, short value, boolean flag) {
        this.key = key;
        this.value = value;
        this.id = id;
        this.flag = flag;
    }

    public short getValue() {
        return this.value;
    }

    public void setValue(short value) {
        this.value = value;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public short getId() {
        return this.id;
    }

    public void setId(short value) {
        this.id = value;
    }

    public short getKey() {
        return this.key;
    }

    public void setKey(short value) {
        this.key = value;
    }

    public byte getExtra() {
        return this.extra;
    }

    public void setExtra(byte value) {
        this.extra = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        setKey(ByteUtils.readByte(reader));
        setId(ByteUtils.readByte(reader));
        setValue(ByteUtils.readByte(reader));
        short item = ByteUtils.readByte(reader);
        // Bits 0 to 2 are dropped; for example, 0xA9 gives extra 0xA0 (-96 as a signed byte) and
        // flag true, because bit 3 is set.
        setExtra((byte) (item & 0xF0));//11110000
        setFlag(((item >> 3) & 0x1) == 0x1);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        ByteUtils.writeByte(writer, getKey());
        ByteUtils.writeByte(writer, getId());
        ByteUtils.writeByte(writer, getValue());
        // Masking with 0xff removes the sign of extra, so the 0xA9 read above writes back as 0xA0
        // | 0x08 = 0xA8.
        ByteUtils.writeByte(writer, (short) (((byte) ((getExtra() & 0x000000ff) | (isFlag() ? 0x08 : 00)) & 0xFF)));
    }
}
