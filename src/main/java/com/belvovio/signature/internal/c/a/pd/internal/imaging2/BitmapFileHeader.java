/*
 * Holds the fixed fourteen-byte header that comes before a bitmap's info header. readFrom and
 * writeTo move its five fields in one shared order, so a header that is read and written back
 * keeps its layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BitmapFileHeader
{
    /**
     * Fourteen bytes: a 2-byte type, a 4-byte file size, two 2-byte reserved words and a 4-byte
     * data offset.
     */
    public static final int SIZE = 14;
    private int type;
    public long fileSize = 0;
    public int reserved1 = 0;
    public int reserved2 = 0;
    public long dataOffset = 0;

    public BitmapFileHeader()
    {
        setType(19778);
    }

    public void readFrom(BinaryReader streamReader)
    {
        setType(streamReader.readInt16());
        fileSize = streamReader.readUInt32();
        reserved1 = streamReader.readInt16();
        reserved2 = streamReader.readInt16();
        dataOffset = streamReader.readUInt32();
    }

    public void writeTo(BinaryWriter2 writer)
    {
        writer.writeInt16((short)getType());
        // Unsigned values read into a long are narrowed back to their low 32 bits here, and the
        // data offset below is treated the same way.
        writer.writeInt32((int)fileSize);
        writer.writeInt16((short)reserved1);
        writer.writeInt16((short)reserved2);
        writer.writeInt32((int)dataOffset);
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
