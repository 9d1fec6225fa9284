/*
 * Stores four caller-supplied byte arrays through setHeader, setBody, setFooter and setChecksum;
 * each setter keeps the array reference as given, so later changes by the caller show through.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class ByteBlocks extends SimpleRecord
{
    private byte[] data1;

    public final void setHeader(byte[] value)
    {
        this.data1 = value;
    }

    private byte[] data2;

    public final void setBody(byte[] value)
    {
        this.data2 = value;
    }

    private byte[] data3;

    public final void setFooter(byte[] value)
    {
        this.data3 = value;
    }

    private byte[] data4;

    // checksum
    public final void setChecksum(byte[] value)
    {
        this.data4 = value;
    }
}
