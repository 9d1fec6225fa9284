/*
 * Describes where a stream's data sits: an unsigned offset, a signed 16-bit flags value, a 16-bit
 * word holding the compressed and hidden bits, and an unsigned size. readCore and writeCore handle
 * only this descriptor. saveStream copies the attached stream's bytes into the output and sets
 * offset to where they begin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class StreamRecord extends AbstractMlVisitor {

    private long offset;

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long value) {
        this.offset = value;
    }

    private short flags;

    public short getFlags() {
        return this.flags;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    private boolean compressed;

    public boolean isCompressed() {
        return this.compressed;
    }

    public void setCompressed(boolean value) {
        this.compressed = value;
    }

    private boolean hidden;

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    private long size;

    public long getSize() {
        return this.size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    /**
     * Holds the data that saveStream copies. When it is null, saveStream writes nothing and offset
     * keeps its value.
     */
    public Stream stream = null;

    @Override
    protected void readCore(BinaryReader reader) {
        this.setOffset(ByteUtils.readUInt32(reader));
        this.setFlags(reader.readInt16());
        // Bit 0 gives compressed and bit 1 gives hidden, and other bits are dropped, so a word of
        // 7 reads as both true and writes back as 3.
        short i = reader.readInt16();
        this.setCompressed((i & 1) == 1);
        this.setHidden((i & 2) == 2);
        this.setSize(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, this.getOffset());
        ByteUtils.writeUInt16(writer, (int) this.getFlags());
        writer.write((short) ((this.isCompressed() ? 1 : 0) | (this.isHidden() ? 2 : 0)));
        ByteUtils.writeUInt32(writer, this.getSize());
    }

    // Copies the attached stream to the writer and records where it starts.
    public void saveStream(BinaryWriter2 writer) {
        // writeCore stores whatever offset is set, so saveStream must run before this record is
        // written for the stored offset to point at the copied data. size is not changed here.
        if (this.stream != null) {
            this.setOffset(writer.getBaseStream().getPosition());
            BitTest.copy(this.stream, writer.getBaseStream());
        }
    }
}
