/*
 * Wraps a BinaryWriter and reverses the byte order of every 16- and 32-bit value before handing it
 * on, so multi-byte numbers come out in the opposite order to the one BinaryWriter itself would
 * use. Single bytes and byte ranges pass through unchanged, and build and finish are forwarded as
 * they are.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.BinaryStream;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.BinaryWriter;

public class ByteWriter
{
    private BinaryWriter writer;

    private ByteWriter()
    {
    }

    public ByteWriter(BinaryStream stream) throws Exception
    {
        writer = new BinaryWriter(stream);
    }

    public BinaryStream build() throws Exception
    {
        return writer.build();
    }

    public void writeInt32(int i) throws Exception
    {
        writer.writeInt32(ByteUtils.reverseIntBytes(i));
    }

    public void writeUint32(long l) throws Exception
    {
        // The swapped value is masked to its low 32 bits, so only the four reordered bytes reach
        // the unsigned writer.
        writer.writeUint32(ByteUtils.reverseLongBytes(l) & 0xFFFFFFFFL);
    }

    public void writeInt16(int i) throws Exception
    {
        writer.writeInt16(ShortUtils.reverseShortBytes((short) i));
    }

    public void writeUint16(int i) throws Exception
    {
        writer.writeUint16(ByteUtils.swapBytes16(i) & 0xFFFF);
    }

    public void writeByte(byte b) throws Exception
    {
        writer.writeByte(b);
    }

    public void writeBytes(byte[] bs, int offset, int count) throws Exception
    {
        writer.writeBytes(bs, offset, count);
    }

    public void finish() throws Exception
    {
        writer.finish();
    }
}
