/*
 * Stores a fixed record body (type 4081, version 1) as a row of typed fields. readFrom and writeTo
 * walk the fields in the same order, and getSize must equal the bytes that order covers. Each
 * field is held as read, with no checks between fields.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FileHeaderRecord extends Record
{
    /**
     * Sets the header type and version so that a record built in code, not read from a stream,
     * carries them.
     */
    public FileHeaderRecord()
    {
        getHeader().setType(4081);
        getHeader().setVersion((byte)1);
    }
    
    private ColorIndexStruct handle;
    private long sizeBytes;
    private int resolution;
    private short flagsWord;
    
    @Override protected void readFrom(BinaryReader reader)
    {
        // handle must be non-null when writeTo runs, because writeTo calls getStruct on it.
        handle = new ColorIndexStruct(reader.readUInt32());
        pixelFormat = reader.readInt32();
        sizeBytes = reader.readUInt32();
        resolution = reader.readInt32();
        flagsWord = reader.readInt16();
        // colorCode is read as an unsigned 16-bit value into an int, and writeTo passes it back
        // through PptHelper.unsignedInt and writeUShort.
        colorCode = reader.readUInt16();
        // Eight single bytes are kept raw, and their order here must match the order in writeTo.
        flagA = reader.readByte();
        flagB = reader.readByte();
        flagC = reader.readByte();
        flagD = reader.readByte();
        flagE = reader.readByte();
        flagF = reader.readByte();
        flagG = reader.readByte();
        flagH = reader.readByte();
    }
    
    @Override public void writeTo(BinaryWriter writer)
    {
        // Both unsigned fields are written from their low 32 bits, matching the readUInt32 calls.
        writer.writeLong(getHandle().getStruct() & 0xffffffffL);
        writer.writeInt(getPixelFormat());
        writer.writeLong(getSizeBytes() & 0xffffffffL);
        writer.writeInt(getResolution());
        writer.writeShort(getFlagsWord());
        writer.writeUShort(PptHelper.unsignedInt(colorCode));
        writer.writeByte((byte)flagA);
        writer.writeByte((byte)flagB);
        writer.writeByte((byte)flagC);
        writer.writeByte((byte)flagD);
        writer.writeByte((byte)flagE);
        writer.writeByte((byte)flagF);
        writer.writeByte((byte)flagG);
        writer.writeByte((byte)flagH);
    }

    @Override public int getSize()
    {
        // Four 32-bit fields (16), two 16-bit fields (4) and eight single bytes (8) give 28.
        // Adding or removing a field in readFrom and writeTo means changing this number too.
        return 28;
    }

    public final ColorIndexStruct getHandle()
    {
        return handle;
    }
    public final void setHandle(ColorIndexStruct value)
    {
        handle = value;
    }
    
    private int pixelFormat;
    public final int getPixelFormat()
    {
        return pixelFormat;
    }
    public final void setPixelFormat(int value)
    {
        pixelFormat = value;
    }
    
    public final long getSizeBytes()
    {
        return sizeBytes;
    }
    public final void setSizeBytes(long value)
    {
        sizeBytes = value;
    }
    
    public final int getResolution()
    {
        return resolution;
    }
    public final void setResolution(int value)
    {
        resolution = value;
    }
    
    public final short getFlagsWord()
    {
        return flagsWord;
    }
    public final void setFlagsWord(short value)
    {
        flagsWord = value;
    }
    
    /**
     * colorCode has only a setter, so its value leaves the class only through writeTo. The same
     * holds for flagE, and flagG and flagH have no accessors at all.
     */
    private int colorCode;
    public final void setColorCode(int value)
    {
        colorCode = value;
    }
    
    private byte flagA;
    public final byte getFlagA()
    {
        return flagA;
    }
    public final void setFlagA(byte value)
    {
        flagA = value;
    }
    
    private byte flagB;
    public final byte getFlagB()
    {
        return flagB;
    }
    public final void setFlagB(byte value)
    {
        flagB = value;
    }
    
    private  byte flagC;
    public final byte getFlagC()
    {
        return flagC;
    }
    public final void setFlagC(byte value)
    {
        flagC = value;
    }
    
    private  byte flagD;
    public final byte getFlagD()
    {
        return flagD;
    }
    public final void setFlagD(byte value)
    {
        flagD = value;
    }
    
    private  byte flagE;
    public final void setFlagE(byte value)
    {
        flagE = value;
    }
    
    private  byte flagF;
    public final byte getFlagF()
    {
        return flagF;
    }
    public final void setFlagF(byte value)
    {
        flagF = value;
    }
    
    private  byte flagG;
    
    private  byte flagH;
}
