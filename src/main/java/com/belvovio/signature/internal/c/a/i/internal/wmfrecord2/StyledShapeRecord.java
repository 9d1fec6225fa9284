/*
 * Handles a record with a compression flag, a shape ID, a style, a rectangle, a position and a
 * bitmap whose decoding depends on the flag. read and write share an 18-byte fixed layout of three
 * shorts, the rectangle and the point, followed by the bitmap bytes. render always draws with a
 * fixed value as the first argument, so style and shapeId are stored and written but play no part
 * in drawing.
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

public final class StyledShapeRecord extends Record
{
    Point position;
    Rectangle bounds;
    short style;
    short shapeId;
    boolean compressed;
    BmpImage2 properties;

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        // Any nonzero short counts as compressed, so a stored 5 is written back as 1.
        compressed = (BinaryAccessor.readShort(image, index)) != 0;
        index += 2;

        shapeId = (BinaryAccessor.readShort(image, index));
        index += 2;

        style = (BinaryAccessor.readShort(image, index));
        index += 2;

        int x = BinaryAccessor.readShort(image, index + 2);
        int y = BinaryAccessor.readShort(image, index);
        int width = BinaryAccessor.readShort(image, index + 6);
        int height = BinaryAccessor.readShort(image, index + 4);
        // The stored order is y, x, height, width, each a short.
        bounds = new Rectangle(x, y, width, height);
        index += 8;

        int positionX = BinaryAccessor.readShort(image, index + 2);
        int positionY = BinaryAccessor.readShort(image, index);
        position = new Point(positionX, positionY);
        index += 4;

        properties = new BmpImage2();
        // The compressed flag is passed on and decides how setDataFromDib treats the remaining
        // bytes.
        properties.setDataFromDib(image, index, limit - index, compressed);
    }

    @Override
    public int getType()
    {
        return Record.TYPE_3379;
    }

    @Override
    public int getDataSize()
    {
        // Three 2-byte shorts, 8 bytes of rectangle and 4 of position give 18; a bitmap length of
        // 200 gives 218.
        return 18 + properties.getLength();
    }
    
    @Override
    public int write(byte[] bytes, int index)
    {
        BinaryAccessor.writeShort(bytes, index, (short) (compressed ? 1 : 0));
        index += 2;
    
        BinaryAccessor.writeShort(bytes, index, shapeId);
        index += 2;
    
        BinaryAccessor.writeShort(bytes, index, style);
        index += 2;
    
        BinaryAccessor.writeRectangleShortReversed(bytes, index, bounds);
        index += 8;
    
        BinaryAccessor.writePointShortReversed(bytes, index, position);
        index += 4;
    
    
        // Write the image.
        return properties.copyInto(bytes, index);
    }
    
    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
        // Render the image into the indicated area.
        g.drawImage(0xCC0020, properties.getImage(), new Rectangle(position, bounds.getSize()), bounds);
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

    public short getStyle()
    {
        return style;
    }

    public short getShapeId()
    {
        return shapeId;
    }

    public boolean isCompressed()
    {
        return compressed;
    }

    public BmpImage2 getProperties()
    {
        return properties;
    }
}
