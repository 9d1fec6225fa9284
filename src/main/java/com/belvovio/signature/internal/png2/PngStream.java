/*
 * Adds big-endian reads and writes of 16- and 32-bit integers on top of StreamContainer, for PNG
 * chunk data. Reads throw PngImageException when fewer bytes arrive than asked for. Writes hand
 * their bytes to the container's write.
 */
package com.belvovio.signature.internal.png2;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PngImageException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PngStream extends StreamContainer
{

    public PngStream(Stream stream)
    {
        super(stream);
    }

    public PngStream(Stream stream, boolean leaveOpen)
    {
        super(stream, leaveOpen);
    }

    public int readUInt16()
    {
        byte[] bit16 = new byte[2];
        // A single read call must fill the buffer; there is no loop, so any shorter read, end of
        // stream included, throws.
        if (read(bit16, 0, bit16.length) < bit16.length)
        {
            throw new PngImageException("Could not read data.");
        }

        // High byte first, so bytes 0x12 0x34 give 0x1234. Masking with 0xff stops bytes of 0x80
        // and above from sign-extending, so the result is 0 to 65535.
        return ((bit16[0] & 0xff) << 8) | (bit16[1] & 0xff);
    }

    public int readInt32()
    {
        byte[] bit32 = new byte[4];
        if (read(bit32, 0, bit32.length) < bit32.length)
        {
            throw new PngImageException("Could not read data.");
        }

        // Same big-endian assembly into a signed int: bytes FF FF FF FE give -2, so values of 2^31
        // or more come back negative.
        return ((bit32[0] & 0xff) << 24) | ((bit32[1] & 0xff) << 16) | ((bit32[2] & 0xff) << 8) | (bit32[3] & 0xff);
    }

    public void writeUInt16(int value)
    {
        byte[] convBuf = new byte[2];
        // Only the low 16 bits are written, high byte first: 0x1234 writes 12 34.
        convBuf[0] = (byte)((value >> 8) & 0xff);
        convBuf[1] = (byte)(value & 0xff);
        write(convBuf, 0, convBuf.length);
    }

    public void writeUInt32(long value)
    {
        byte[] convBuf = new byte[4];
        // Only the low 32 bits of the long are written, high byte first: 0x1_0000_0001 writes 00
        // 00 00 01.
        convBuf[0] = (byte)((value >> 24) & 0xff);
        convBuf[1] = (byte)((value >> 16) & 0xff);
        convBuf[2] = (byte)((value >> 8) & 0xff);
        convBuf[3] = (byte)(value & 0xff);
        write(convBuf, 0, convBuf.length);
    }
}
