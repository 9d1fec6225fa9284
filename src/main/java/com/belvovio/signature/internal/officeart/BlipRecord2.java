/*
 * Abstract base for picture records that holds a record header and three raw byte arrays, with
 * plain getters and setters that store and return the array references as given. Subclasses report
 * through isCompressed whether their data is compressed and parse their own payload in readData.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

public abstract class BlipRecord2 extends AbstractMlVisitor
{
    private byte[] data1;
    private byte[] data2;
    private byte[] data3;
    private OfficeArtRecordHeader header;
    public byte[] getData1()
    {
        return data1;
    }

    public void setData1(byte[] value)
    {
        data1 = value;
    }

    public byte[] getData2()
    {
        return data2;
    }

    public void setData2(byte[] value)
    {
        data2 = value;
    }

    public byte[] getData3()
    {
        return data3;
    }
    public void setData3(byte[] value)
    {
        data3 = value;
    }

    public OfficeArtRecordHeader getHeader()
    {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader value)
    {
        header = value;
    }

    protected abstract boolean isCompressed();

    protected abstract void readData(BinaryReader reader);
}
