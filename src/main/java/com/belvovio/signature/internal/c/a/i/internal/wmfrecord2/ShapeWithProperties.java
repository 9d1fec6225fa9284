/*
 * Reads, writes and draws a record holding a 16-bit flag value, a rectangle, a position and a
 * palette bitmap. The rectangle and the point are each stored with y before x, and the rectangle
 * with height before width. render draws the bitmap into an area at the position with the
 * rectangle's size, passing the flags and the rectangle to the canvas, then calls Record.render.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class ShapeWithProperties extends Record
{
    Point position;
    Rectangle bounds;
    int flags;
    BmpImage2 properties;

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        flags = BinaryAccessor.readShort(image, index);
        index += 2;

        // y is at the start and x two bytes in, then height, then width six bytes in.
        int x = BinaryAccessor.readShort(image, index + 2);
        int y = BinaryAccessor.readShort(image, index);
        int width = BinaryAccessor.readShort(image, index + 6);
        int height = BinaryAccessor.readShort(image, index + 4);
        bounds = new Rectangle(x, y, width, height);
        index += 8;

        int positionX = BinaryAccessor.readShort(image, index + 2);
        int positionY = BinaryAccessor.readShort(image, index);
        position = new Point(positionX, positionY);
        index += 4;

        properties = new BmpImage2();
        // Unlike the other records here, the bitmap is read through readPaletteBitmap, and limit
        // is passed as is rather than as a remaining count.
        properties.readPaletteBitmap(image, index, limit);
    }

    @Override
    public int getType()
    {
        return Record.TYPE_2338;
    }

    @Override
    public int getDataSize()
    {
        // 2 bytes of flags, 8 of rectangle and 4 of position give 14, plus the bitmap's storage
        // size.
        return 14 + properties.getStorageSize();
    }
    
    @Override
    public int write(byte[] bytes, int index)
    {
        // Written values.
        int flags = this.flags;
        Rectangle bounds = this.bounds;
    
        // Write flags.
        BinaryAccessor.writeShort(bytes, index, (short) flags);
        index += 2;
    
        Point p = bounds.getLocation();
            
        // Write bounds.
        BinaryAccessor.writePointShortReversed(bytes, index, p);
        index += 4;
    
        Dimension s = bounds.getSize();
            
        // Write bounds.
        BinaryAccessor.writeDimensionShortReversed(bytes, index, s);
        index += 4;
            
        // Write position.
        BinaryAccessor.writePointShortReversed(bytes, index, position);
        index += 4;
    
        // The bitmap is written through writeCoreHeader, whose return value becomes this method's
        // result.
        return properties.writeCoreHeader(bytes, index);
    }
    
    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
        // Render the image into the indicated area.
        g.drawImage(flags, properties.getImage(), new Rectangle(position.x, position.y, bounds.width, bounds.height),
                bounds);
        super.render(g, meta, emfRecCnt);
    }

    public Point getPosition()
    {
        return position;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public int getFlags()
    {
        return flags;
    }

    public BmpImage2 getProperties()
    {
        return properties;
    }
}
