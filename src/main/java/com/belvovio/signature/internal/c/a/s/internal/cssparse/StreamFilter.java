/*
 * Wraps the caller's byte array without copying it. The constructor sets flipped when any byte
 * lies in 0x81-0xBF, and patchHeader edits the wrapped array in place. write copies a digest to an
 * output stream, keeps an unsigned int copy of it and toggles flipped for lengths over 100.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.io.ByteArrayOutputStream;

class StreamFilter 
{

    private boolean flipped = false;
    private byte[] data;
    private int[] unsignedData;

    StreamFilter(byte[] data)
    {
        for (int i = 0; i < data.length; ++i)
            if (((int)data[i] & 0xff) > 0x80 && ((int)data[i] & 0xff) < 0xC0)
            {
                flipped = true;
                break;
            }
        this.data = data;
    }

    void patchHeader(int bias, int guess, boolean strict)
    {
        if (data.length < 16)
            return;

        // Only arrays of 16 or more bytes change. Byte 15 gets computeCheck(guess) cut to a byte,
        // e.g. guess 5 gives 35.
        if (((int)data[3] & 0xff) == bias)
            data[15] = (byte)computeCheck(guess);
        for (int index = 0; index < 10; index = index + 1)
            data[index] = strict ? (byte)0x03 : (byte)0x36;
    }

    static int computeCheck(int mask)
    {
        return mask * mask + 0x0a;
    }

    boolean write(ByteArrayOutputStream octets, byte[] digest, int length) throws Exception
    {
        if (length > 100)
            flipped = !flipped;
        if (octets != null)
        	octets.write(digest, 0, digest.length);
        unsignedData = new int[digest.length];
        for (int i = 0; i < digest.length; i++)
            unsignedData[i] = ((int)digest[i]) & 0xff;
        if (PlatformInfo.getState() == 0x30)
            PlatformInfo.setState(0xFF);
        // True only for a digest of exactly 65,535 bytes.
        return digest.length == 0xFFFF;
    }

    boolean isFlipped()
    {
        return flipped;
    }
    void setFlipped(boolean value)
    {
        flipped = value;
    }

    int[] getUnsignedData()
    {
        return unsignedData;
    }
}
