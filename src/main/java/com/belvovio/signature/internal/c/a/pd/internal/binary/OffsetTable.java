/*
 * Reads and writes one fixed 512-byte block. The block holds count + 1 unsigned 32-bit values,
 * then count single-byte values, then zero padding, with count itself in the byte at offset 511.
 * read fetches count before the values, fills both lists, and always leaves the stream at start +
 * 512, however much it consumed. write checks the list sizes against count, emits the values,
 * pads, and writes count last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class OffsetTable extends AbstractMlVisitor {
    /**
     * Both lists are final but mutable, and read appends to them without clearing.
     */
    private final List<Short> shortValues = new ArrayList<Short>();
    private final List<Long> longValues = new ArrayList<Long>();
    private short count;

    public List<Short> getShortValues() {
        return this.shortValues;
    }

    public List<Long> getLongValues() {
        return this.longValues;
    }

    public short getCount() {
        return this.count;
    }

    public void setCount(short value) {
        this.count = value;
    }

    @Override
    protected void read(BinaryReader i) {
        // The entry count sits in the last byte of the 512-byte block; read it first, then rewind.
        long start = i.getBaseStream().getPosition();
        // Reading the count byte moves one further, so subtracting 512 lands exactly on the block
        // start.
        i.getBaseStream().setPosition(i.getBaseStream().getPosition() + 511L);
        this.setCount(ByteUtils.readByte(i));
        i.getBaseStream().setPosition(i.getBaseStream().getPosition() - 512L);

        // The loop uses <=, so count + 1 values are read: with count 3 that is four UInt32 values
        // (16 bytes) and then three bytes, 19 bytes in all.
        for (short index = 0; index <= this.count; ++index) {
            this.longValues.add(Long.valueOf(ByteUtils.readUInt32(i)));
        }

        for (short index = 0; index < this.count; ++index) {
            this.shortValues.add(Short.valueOf(ByteUtils.readByte(i)));
        }

        i.getBaseStream().setPosition(start + 512L);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // longValues must have exactly one more element than shortValues, and shortValues must
        // match count; otherwise CssException is thrown before anything is written.
        if (this.longValues.size() - 1 != this.shortValues.size()) {
            throw new CssException("Add exception");
        } else if (this.shortValues.size() != this.count) {
            throw new CssException("Add exception");
        } else {
            long position = writer.getBaseStream().getPosition();
            for (Long value : this.longValues) {
                ByteUtils.writeUInt32(writer, value.longValue());
            }

            for (Short value : this.shortValues) {
                ByteUtils.writeByte(writer, value.shortValue());
            }

            short size = (short) ((int) (writer.getBaseStream().getPosition() - position));
            // The data takes 5 * count + 4 bytes and must stay below 511, so count can be at most
            // 101, giving 509 bytes of data and 2 bytes of padding.
            if (size >= 511) {
                throw new CssException("Error: position is wrong");
            } else {
                // The zero padding puts the count byte at offset 511, where read looks for it.
                writer.writeBytes(new byte[511 - size]);
                ByteUtils.writeByte(writer, this.count);
            }
        }
    }
}
