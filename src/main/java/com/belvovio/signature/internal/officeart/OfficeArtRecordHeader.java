/*
 * Packs and unpacks the 8-byte header that comes before each record: a 32-bit word holding
 * version, instance and type, then a 32-bit length of the data that follows. Other records peek at
 * it through OfficeArtRecordHeaderMatcher and patch its length after writing their children.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

/**
 * OfficeArtRecordHeader record.
 * 
 */
public class OfficeArtRecordHeader extends AbstractMlVisitor
{
    private short instance;
    private long length;
    private int type;
    private short version;

    /**
     * Instance of record.
     */
    public short getInstance()
    {
        return this.instance;
    }
    
    public void setInstance(short value)
    {
        this.instance = value;
    }
    
    /**
     * Length of record followed header.
     */
    public long getLength()
    {
        return this.length;
    }
    
    public void setLength(long value)
    {
        this.length = value;
    }
    
    public int getType()
    {
        return this.type;
    }
    
    public void setType(int value)
    {
        this.type = value;
    }
    
    /**
     * Version of record.
     */
    public short getVersion()
    {
        return this.version;
    }
    
    public void setVersion(short value)
    {
        this.version = value;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        long temp = ByteUtils.readUInt32(reader);

        // Bits 0-3 hold the version, bits 4-15 the instance and bits 16-31 the type, so the word
        // 0xF000000F reads as version 0xF, instance 0 and type 0xF000.
        this.setVersion((short)(temp & 0xF));
        this.setInstance((short)((temp >> 4) & 0xFFF));
        this.setType((int)(temp >> 16));

        this.setLength(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        // Reverses the unpacking: version 3, instance 2 and type 0xF00B give 0xF00B0023.
        ByteUtils.writeUInt32(writer, (long)(this.getType() << 16 | this.getInstance() << 4 | this.getVersion()));
        ByteUtils.writeUInt32(writer, this.getLength());
    }
}
