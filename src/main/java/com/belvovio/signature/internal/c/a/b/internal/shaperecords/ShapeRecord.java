/*
 * Parses and serializes a record holding shape geometry, style flags, an anchor, a transform, a
 * line color and width, an origin, an extra int and two image-backed paths. writeBytes decodes a
 * 120-byte fixed header whose four offset and size pairs locate two data blocks per path, checks
 * every block against the buffer, and then fills one BmpImage2 per path. writeRecordSize writes
 * the same header, lays the blocks out back to back after it and returns the offset past the last
 * byte written. Both sides count offsets from 8 bytes before the payload, so a path written at 128
 * starts right after the header.
 */
package com.belvovio.signature.internal.c.a.b.internal.shaperecords;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record holding shape geometry, drawing attributes and two bitmap paths.
 */
public final class ShapeRecord extends RecordBase
{
    
    /**
     * Shape bounding rectangle.
     */
    Rectangle bounds;
    
    @Override
    public int getRecordType()
    {
        return 0x004E;
    }
    
    @Override
    public int getRecordSize()
    {
        // 120 bytes of fixed fields plus each present path's size: 16 + 8 + 8 + 4 + 8 + 24 + 4 + 4
        // + 16 + 8 + 4 + 16 = 120.
        return 120 + (this.firstPath != null ? this.firstPath.getSize() : 0)
            + (this.secondPath != null ? this.secondPath.getSize() : 0);
    }
    
    /**
     * Bounding rectangle of the shape.
     */
    Rectangle frame;
    
    /**
     * Flags defining drawing style.
     */
    int styleFlags;
    
    /**
     * Anchor point of the shape.
     */
    Point anchor;
    
    /**
     * Shape transformation matrix.
     */
    AffineTransform transform;
    
    /**
     * Line color.
     */
    Color color;
    
    /**
     * Line thickness.
     */
    int lineWidth;
    
    /**
     * Primary path.
     */
    BmpImage2 firstPath;
    
    /**
     * Origin point.
     */
    Point origin;
    
    /**
     * Extra value stored between the two paths.
     */
    int extra;
    
    /**
     * Secondary path.
     */
    BmpImage2 secondPath;
    
    /**
     * Gets the first path.
     * 
     * @return The primary path.
     */
    public BmpImage2 getFirstPath()
    {
        return firstPath;
    }
    
    /**
     * Reads this record from its byte representation.
     * 
     * @param data Byte array.
     * @param offset Offset in data array.
     * @param length Length of data.
     * @throws FormatException2
     * @throws IOException
     */
    @Override
    public void writeBytes(byte[] data, int offset, int length) throws FormatException2, IOException
    {
        int baseAddr = offset - 8; // record beginning in respect to data buffer
        this.bounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
        Point location = ByteCodec.readPoint(data, offset);
        offset += 8;
        Dimension size = ByteCodec.readDimension(data, offset);
        offset += 8;
        this.frame = new Rectangle(location, size);
        this.styleFlags = ByteCodec.readInt(data, offset);
        offset += 4;
        this.anchor = ByteCodec.readPoint(data, offset);
        offset += 8;
        this.transform = ByteCodec.readAffineTransform(data, offset);
        offset += 24;
        this.color = ByteCodec.readColor(data, offset);
        offset += 4;
        this.lineWidth = ByteCodec.readInt(data, offset);
        offset += 4;
        // This pair and the next one give the offsets and sizes of the first path's two blocks,
        // measured from baseAddr.
        int pathOffset = ByteCodec.readInt(data, offset);
        offset += 4;
        int pathSize = ByteCodec.readInt(data, offset);
        offset += 4;
        int imageOffset = ByteCodec.readInt(data, offset);
        offset += 4;
        int imageSize = ByteCodec.readInt(data, offset);
        offset += 4;
        this.origin = ByteCodec.readPoint(data, offset);
        offset += 8;
        this.extra = ByteCodec.readInt(data, offset);
        offset += 4;
        int pathOffset2 = ByteCodec.readInt(data, offset);
        offset += 4;
        int pathSize2 = ByteCodec.readInt(data, offset);
        offset += 4;
        int imageOffset2 = ByteCodec.readInt(data, offset);
        offset += 4;
        int imageSize2 = ByteCodec.readInt(data, offset);
        offset += 4;
        // All four blocks are checked before either path is built, using long arithmetic so a
        // large offset cannot wrap. Any failure throws IOException and leaves both paths as they
        // were.
        checkRange(data, (long) baseAddr + pathOffset, pathSize);
        checkRange(data, (long) baseAddr + imageOffset, imageSize);
        checkRange(data, (long) baseAddr + pathOffset2, pathSize2);
        checkRange(data, (long) baseAddr + imageOffset2, imageSize2);
        int firstStart = baseAddr + pathOffset;
        // Both paths are always created on read; a block of size 0 passes checkRange, so an empty
        // path still yields a BmpImage2.
        this.firstPath = new BmpImage2();
        this.firstPath.appendFromBytes(data, firstStart, pathSize, baseAddr + imageOffset, imageSize);
        int secondStart = baseAddr + pathOffset2;
        this.secondPath = new BmpImage2();
        this.secondPath.appendFromBytes(data, secondStart, pathSize2, baseAddr + imageOffset2, imageSize2);
    }
    
    private static void checkRange(byte[] data, long start, int size) throws IOException
    {
        // A negative size, a negative start, or a block that runs past the end of data is
        // rejected.
        if (size < 0 || start < 0 || start + size > data.length)
        {
            throw new IOException("Record data is out of range.");
        }
    }
    
    @Override
    public int writeRecordSize(byte[] data, int offset)
    {
        int baseAddr = offset - 8;
        ByteCodec.writeRectangle(data, offset, this.bounds);
        offset += 16;
        ByteCodec.writePoint(data, offset, this.frame.getLocation());
        offset += 8;
        ByteCodec.writeDimension(data, offset, this.frame.getSize());
        offset += 8;
        ByteCodec.writeInt(data, offset, this.styleFlags);
        offset += 4;
        ByteCodec.writePoint(data, offset, this.anchor);
        offset += 8;
        ByteCodec.writeAffineTransform(data, offset, this.transform);
        offset += 24;
        ByteCodec.writeColor(data, offset, this.color);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.lineWidth);
        offset += 4;
        int pathOffset = 0;
        int pathSize = 0;
        int imageOffset = 0;
        int imageSize = 0;
        if (this.firstPath != null)
        {
            // 128 is the 120-byte header plus the 8 bytes that writeBytes subtracts, so the first
            // path follows the header directly.
            pathOffset = 16 * 8;
            pathSize = this.firstPath.getSize();
            imageOffset = pathOffset + pathSize;
            imageSize = this.firstPath.getTrailingSize();
        }
        int pathOffset2 = 0;
        int pathSize2 = 0;
        int imageOffset2 = 0;
        int imageSize2 = 0;
        if (this.secondPath != null)
        {
            // The second path follows both blocks of the first: pathSize 40 and a trailing size of
            // 10 put it at 178. With no first path, both sizes are 0 and it starts at 128.
            pathOffset2 = 16 * 8 + pathSize + imageSize;
            pathSize2 = this.secondPath.getSize();
            imageOffset2 = pathOffset2 + pathSize2;
            imageSize2 = this.secondPath.getTrailingSize();
        }
        ByteCodec.writeInt(data, offset, pathOffset);
        offset += 4;
        ByteCodec.writeInt(data, offset, pathSize);
        offset += 4;
        ByteCodec.writeInt(data, offset, imageOffset);
        offset += 4;
        ByteCodec.writeInt(data, offset, imageSize);
        offset += 4;
        ByteCodec.writePoint(data, offset, this.origin);
        offset += 8;
        ByteCodec.writeInt(data, offset, this.extra);
        offset += 4;
        ByteCodec.writeInt(data, offset, pathOffset2);
        offset += 4;
        ByteCodec.writeInt(data, offset, pathSize2);
        offset += 4;
        ByteCodec.writeInt(data, offset, imageOffset2);
        offset += 4;
        ByteCodec.writeInt(data, offset, imageSize2);
        offset += 4;
        // Block data is copied in the same order as the offsets above, first path then second, and
        // each copyDataTo call returns the next free offset.
        if (this.firstPath != null)
        {
            offset = this.firstPath.copyDataTo(data, offset);
        }
        if (this.secondPath != null)
        {
            offset = this.secondPath.copyDataTo(data, offset);
        }
        return offset;
    }
    
}
