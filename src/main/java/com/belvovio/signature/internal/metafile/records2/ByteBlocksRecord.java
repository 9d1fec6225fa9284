/*
 * Value record holding four separate byte arrays. Each setter stores the caller's array reference
 * as given, with no length check and no copy.
 */
package com.belvovio.signature.internal.metafile.records2;

public class ByteBlocksRecord extends ValueRecordBase
{
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    private byte[] data4;

    public final void setData1(byte[] value)
    {
        this.data1 = value;
    }

    public final void setData2(byte[] value)
    {
        this.data2 = value;
    }

    public final void setData3(byte[] value)
    {
        this.data3 = value;
    }

    public final void setData4(byte[] value)
    {
        this.data4 = value;
    }
}
