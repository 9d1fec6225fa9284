/*
 * Reads, writes and draws a record holding a 32-bit flag word, two rectangles and a
 * device-independent bitmap. read and write use the same layout: first the flags, then the height,
 * width, y and x of bounds, then the same four shorts for clipBounds, then the bitmap bytes. That
 * gives 20 fixed bytes before the image. render passes the flags, the decoded image and both
 * rectangles to the canvas, then lets Record.render run. The second constructor builds a record in
 * code with a fixed flag value instead of reading one.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;

import java.awt.Rectangle;
import java.io.IOException;

public class FlaggedBoundsRecord extends Record
{
    int flags;
    Rectangle bounds;
    Rectangle clipBounds;
    BmpImage2 properties;

    public FlaggedBoundsRecord()
    {

    }

    public FlaggedBoundsRecord(BmpImage2 image, Rectangle bounds, Rectangle clipBounds)
    {
        // Records built in code get this fixed flag value; read replaces it with the stored one.
        this.flags = 0xCC0020;
        this.properties = image;
        this.bounds = bounds;
        this.clipBounds = clipBounds;
    }

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        flags = BinaryAccessor.readInt(image, index);
        index += 4;

        // The four shorts are stored in reverse order: height at the start, then width, y, and x
        // six bytes in. write emits them in the same order.
        int x = BinaryAccessor.readShort(image, index + 6);
        int y = BinaryAccessor.readShort(image, index + 4);
        int width = BinaryAccessor.readShort(image, index + 2);
        int height = BinaryAccessor.readShort(image, index);
        bounds = new Rectangle(x, y, width, height);
        index += 8;

        x = BinaryAccessor.readShort(image, index + 6);
        y = BinaryAccessor.readShort(image, index + 4);
        width = BinaryAccessor.readShort(image, index + 2);
        height = BinaryAccessor.readShort(image, index);
        clipBounds = new Rectangle(x, y, width, height);
        index += 8;

        // The bitmap takes the rest of the data: limit - index is passed as its byte count, with
        // the last argument false.
        properties = new BmpImage2();
        properties.setDataFromDib(image, index, limit - index, false);
    }

    @Override
    public int getType()
    {
        return Record.TYPE_2881;
    }

    @Override
    public int getDataSize()
    {
        // 4 bytes of flags plus 8 bytes for each rectangle give the fixed 20, and the bitmap size
        // is added; a 1000-byte bitmap gives 1020.
        return 20 + properties.getSize();
    }
    
    @Override
    public int write(byte[] bytes, int index)
    {
        // Written values.
        int flags = this.flags;
        Rectangle bounds = this.bounds;
        Rectangle clipBounds = this.clipBounds;
    
    
        // Write flags.
        BinaryAccessor.writeInt(bytes, index, flags);
        index += 4;
            
        // Write bounds.
        BinaryAccessor.writeShort(bytes, index, (short) bounds.height);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) bounds.width);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) bounds.y);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) bounds.x);
        index += 2;
            
        // Write clip bounds.
        BinaryAccessor.writeShort(bytes, index, (short) clipBounds.height);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) clipBounds.width);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) clipBounds.y);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) clipBounds.x);
        index += 2;
    
    
        // Write the image.
        return properties.copyInto(bytes, index);
    }
    
    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
        // Render the image into the clip area.
        g.drawImage(flags, properties.getImage(), clipBounds, bounds);
        super.render(g, meta, emfRecCnt);
    }

    public int getFlags()
    {
        return flags;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public Rectangle getClipBounds()
    {
        return clipBounds;
    }

    public BmpImage2 getProperties()
    {
        return properties;
    }
}
