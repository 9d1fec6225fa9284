/*
 * Holds one metafile record made of a 32-bit header, a 16-bit version, two rectangles and a bitmap
 * loaded through loadDibData, and converts it to and from bytes. writeBytes parses the fields,
 * writeRecordSize emits them in the same order and getRecordSize counts 22 fixed bytes plus the
 * bitmap, so the three must stay in step. Playing the record passes the header, image and both
 * rectangles to the renderer's bitBlt.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile3;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.shaded.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

import java.awt.Rectangle;
import java.io.IOException;

public final class BoundsRecord extends Record
{
    int header;
    short version;
    Rectangle frameBounds;
    Rectangle clipBounds;
    BmpImage2 payload;

    public BoundsRecord()
    {
    
    }
    
    /**
     * Builds a record for writing: version stays 0 and header gets a fixed value that play later
     * passes as bitBlt's first argument.
     */
    public BoundsRecord(BmpImage2 payload, Rectangle frameBounds, Rectangle clipBounds)
    {
        header = 0x00CC0020;
        this.payload = payload;
        this.frameBounds = frameBounds;
        this.clipBounds = clipBounds;
    }
    
    /**
     * Despite its name this method reads: it fills every field from bytes at offset, consuming 22
     * bytes before the bitmap.
     */
    @Override
    public void writeBytes(byte[] bytes, int offset, int recordSize)
            throws FormatException2, IOException {
        header = ByteCodec.readInt(bytes, offset);
        offset += 4;
        
        version = ByteCodec.readShort(bytes, offset);
        offset += 2;
        
        // Rectangles are stored as height, width, y, x
        int x = ByteCodec.readShort(bytes, offset + 6);
        int y = ByteCodec.readShort(bytes, offset + 4);
        int width = ByteCodec.readShort(bytes, offset + 2);
        int height = ByteCodec.readShort(bytes, offset);
        offset += 8;
        frameBounds = new Rectangle(x, y, width, height);
        
        x = ByteCodec.readShort(bytes, offset + 6);
        y = ByteCodec.readShort(bytes, offset + 4);
        width = ByteCodec.readShort(bytes, offset + 2);
        height = ByteCodec.readShort(bytes, offset);
        offset += 8;
        clipBounds = new Rectangle(x, y, width, height);
        
        // The bitmap length passed is recordSize minus the advanced offset, so with a starting
        // offset of 0 it is recordSize - 22.
        payload = new BmpImage2();
        payload.loadDibData(bytes, offset, recordSize - offset, false);
    }
    
    @Override
    public int getRecordType()
    {
        return 3907;
    }
    
    @Override
    public int getRecordSize()
    {
        // 22 is the fixed part: 4 header bytes, 2 version bytes and four 2-byte values for each of
        // the two rectangles.
        return 22 + payload.getLength();
    }
    
    @Override
    public int writeRecordSize(byte[] bytes, int offset)
    {
        // Writes the layout writeBytes reads and returns whatever copyRawTo returns after
        // appending the bitmap.
        ByteCodec.writeInt(bytes, offset, header);
        offset += 4;
        
        ByteCodec.writeShort(bytes, offset, version);
        offset += 2;
        
        // Each coordinate is cast to short, so values outside -32768..32767 keep only their low 16
        // bits.
        ByteCodec.writeShort(bytes, offset, (short)frameBounds.height);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)frameBounds.width);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)frameBounds.y);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)frameBounds.x);
        offset += 2;
        
        ByteCodec.writeShort(bytes, offset, (short)clipBounds.height);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)clipBounds.width);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)clipBounds.y);
        offset += 2;
        ByteCodec.writeShort(bytes, offset, (short)clipBounds.x);
        offset += 2;
        
        return payload.copyRawTo(bytes, offset);
    }
    
    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int recordIndex)
            throws FormatException2 {
        // The blit happens before the base class's play is called with the same arguments.
        renderer.bitBlt(header, payload.getImage(), clipBounds, frameBounds);
        super.play(renderer, metafile, recordIndex);
    }
    
    public int getHeader()
    {
        return header;
    }
    
    public short getVersion()
    {
        return version;
    }
    
    public Rectangle getFrameBounds()
    {
        return frameBounds;
    }
    
    public Rectangle getClipBounds() 
    {
        return clipBounds;
    }
    
    public BmpImage2 getPayload()
    {
        return payload;
    }
}
