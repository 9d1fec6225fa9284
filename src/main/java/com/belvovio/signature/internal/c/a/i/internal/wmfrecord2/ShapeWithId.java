/*
 * Handles a record with a 32-bit shape ID, a rectangle, a position point and a bitmap, and draws
 * the bitmap at the position. The fixed part is 16 bytes, or 18 when two padding bytes follow the
 * rectangle's first two shorts. read skips the padding when limit is 18, and write adds it when
 * the bitmap is empty, matching getDataSize. render turns the position and the rectangle's size
 * into a target area with positive extents before drawing.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class ShapeWithId extends Record
{
    Point position;
    Rectangle bounds;

    BmpImage2 properties;

    int shapeId;

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        shapeId = BinaryAccessor.readInt(image, index);
        index += 4;

        // Top and left come first; height and width follow, possibly after two padding bytes.
        int top = BinaryAccessor.readShort(image, index);
        index += 2;

        int left = BinaryAccessor.readShort(image, index);
        index += 2;

        // An 18-byte record carries two padding bytes here.
        if (limit == 18)
        {
            index += 2;
        }
        int height = BinaryAccessor.readShort(image, index);
        index += 2;

        int width = BinaryAccessor.readShort(image, index);
        index += 2;

        // width and height are kept as stored and may be negative; only render's target is
        // normalized.
        bounds = new Rectangle(left, top, width, height);

        int y = BinaryAccessor.readShort(image, index);
        index += 2;

        int x = BinaryAccessor.readShort(image, index);
        index += 2;

        position = new Point(x, y);

        properties = new BmpImage2();
        properties.setDataFromDib(image, index, limit - index, false);
    }

    @Override
    public int getType()
    {
        return Record.TYPE_2368;
    }

    @Override
    public int getDataSize()
    {
        int propSize = properties.getSize();
        // An empty bitmap gives 18 (16 fixed plus 2 padding); a 500-byte bitmap gives 16 + 500 =
        // 516 with no padding.
        return propSize == 0 ? 18 : 16 + propSize;
    }
    
    @Override
    public int write(byte[] bytes, int index)
    {
        // Written values.
        int propSize = properties.getSize();
        int shapeId = this.shapeId;
        Rectangle bounds = this.bounds;
        Point position = this.position;
    
    
        // Write shape ID.
        BinaryAccessor.writeInt(bytes, index, shapeId);
        index += 4;
            
        // Write bounds.
        BinaryAccessor.writeShort(bytes, index, (short) bounds.y);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) bounds.x);
        index += 2;
    
    
        // NOTE: Padding.
        if (propSize == 0)
        {
            // The padding is written only for an empty bitmap, so the bytes written always equal
            // getDataSize.
            BinaryAccessor.writeShort(bytes, index, (short) 0);
            index += 2;
        }
    
            
        // Write bounds.
        BinaryAccessor.writeShort(bytes, index, (short) bounds.height);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) bounds.width);
        index += 2;
        
            
        // Write position.
        BinaryAccessor.writeShort(bytes, index, (short) position.y);
        index += 2;
        BinaryAccessor.writeShort(bytes, index, (short) position.x);
        index += 2;
    
    
        // Write properties.
        return properties.copyInto(bytes, index);
    }
    
    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
        // Normalize negative width and height so the target has positive extents.
        Rectangle target = new Rectangle(position, bounds.getSize());
        // A height of -30 at y = 100 becomes height 30 at y = 70, so the target covers the same
        // rows.
        if (target.height < 0)
        {
            target.height = -target.height;
            target.y -= target.height;
        }

        // Width is handled the same way: x 10 with width -4 becomes x 6 with width 4.
        if (target.width < 0)
        {
            target.width = -target.width;
            target.x -= target.width;
        }

        // Render.
        g.drawImage(shapeId, properties.getImage(), target, bounds);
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

    public BmpImage2 getProperties()
    {
        return properties;
    }

    public int getShapeId()
    {
        return shapeId;
    }
}
