/*
 * Parses, writes and plays a bit-block transfer record: a fixed 92-byte body of bounds,
 * destination frame, raster op, origin, transform, colour and usage, ending in four integers that
 * locate an optional bitmap header and pixel data by offsets from the record start. read builds
 * the bitmap only when the header offset is non-zero, and writeTo lays the bitmap out right after
 * the fixed fields with matching offsets. render draws the bitmap with the raster op into the
 * frame, or without a bitmap fills the frame for four raster op codes.
 */
package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.BmpImage2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class BitBltRecord extends Record
{
    Rectangle bounds;
    Point origin;
    Rectangle frame;
    AffineTransform transform;
    int usage;
    int rop;
    Color colour;
    BmpImage2 bitmap;

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        // ptr points just past the 8-byte record header, so bptr is the record start that the
        // stored offsets are counted from.
        int bptr = ptr - 8;
        this.bounds = ByteUtils.readRectangle(block, ptr);
        ptr += 16;
        Point offset = ByteUtils.readPoint(block, ptr);
        ptr += 8;
        Dimension size = ByteUtils.readDimension(block, ptr);
        ptr += 8;
        // The frame joins the offset and size read separately; writeTo splits it again in the same
        // order.
        this.frame = new Rectangle(offset, size);
        this.rop = ByteUtils.readInt(block, ptr);
        ptr += 4;
        this.origin = ByteUtils.readPoint(block, ptr);
        ptr += 8;
        this.transform = ByteUtils.readTransform(block, ptr);
        ptr += 24;
        this.colour = ByteUtils.readColor(block, ptr);
        ptr += 4;
        this.usage = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int biOffset = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int biSize = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int bmOffset = ByteUtils.readInt(block, ptr);
        ptr += 4;
        int bmSize = ByteUtils.readInt(block, ptr);
        ptr += 4;
        // a biOffset of zero means there is no source bitmap
        int dibPtr = bptr + biOffset;
        if (biOffset != 0)
        {
            // Both ranges are checked before readDib so bad offsets give IOException; e.g. a
            // 200-byte block with dibPtr 150 and biSize 60 ends at 210 and throws.
            checkRange(block, dibPtr, biSize);
            checkRange(block, bptr + bmOffset, bmSize);
            this.bitmap = new BmpImage2();
            this.bitmap.readDib(block, dibPtr, biSize, bptr + bmOffset, bmSize);
        }
    }

    @Override
    public int getSize()
    {
        return 76;
    }

    @Override
    public int getBodySize()
    {
        // 92 is the fixed body: 16 + 8 + 8 + 4 + 8 + 24 + 4 + 4 + 16 bytes, in the order writeTo
        // emits them.
        return 92 + (this.bitmap != null ? this.bitmap.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        ByteUtils.writeRectangle(block, ptr, this.bounds);
        ptr += 16;
        ByteUtils.writePoint(block, ptr, this.frame.getLocation());
        ptr += 8;
        ByteUtils.writeDimension(block, ptr, this.frame.getSize());
        ptr += 8;
        ByteUtils.writeInt(block, ptr, this.rop);
        ptr += 4;
        ByteUtils.writePoint(block, ptr, this.origin);
        ptr += 8;
        ByteUtils.writeTransform(block, ptr, this.transform);
        ptr += 24;
        ByteUtils.writeColor(block, ptr, this.colour);
        ptr += 4;
        ByteUtils.writeInt(block, ptr, this.usage);
        ptr += 4;
        // Four zero integers make biOffset zero, which read treats as no bitmap.
        if (this.bitmap == null)
        {
            // no source bitmap
            Arrays.fill(block, ptr, ptr + 16, (byte) 0);
            ptr += 16;
        }
        else
        {
            // layout the header + bitmap data according to size, offsets relative to the record start
            int cursor = 100;
            // 100 is the 8-byte header plus the 92-byte fixed body; with a 40-byte bitmap header,
            // biOffset is 100 and bmOffset 140.
            int biOffset = cursor;
            int biSize = this.bitmap.getHeaderSize();
            cursor += biSize;
            int bmOffset = cursor;
            int bmSize = this.bitmap.getPixelDataSize();
            ByteUtils.writeInt(block, ptr, biOffset);
            ptr += 4;
            ByteUtils.writeInt(block, ptr, biSize);
            ptr += 4;
            ByteUtils.writeInt(block, ptr, bmOffset);
            ptr += 4;
            ByteUtils.writeInt(block, ptr, bmSize);
            ptr += 4;
            // The offsets assume bitmap.writeTo places the header at this position and the pixel
            // data right after it.
            ptr = this.bitmap.writeTo(block, ptr);
        }
        return ptr;
    }

    @Override
    public void render(EmfPlusRecorder recorder, Metafile mf, int ir) throws RenderException
    {
        // clipRect is never assigned, so the raster op draw always receives null.
        Rectangle clipRect = null;
        if (this.bitmap != null)
        {
            BufferedImage image = this.bitmap.getImage();
            Rectangle dest = this.frame;
            // The frame is normalised first so the destination has non-negative width and height.
            dest = this.normalize(dest);
            recorder.drawImageRasterOp(this.rop, image, dest, clipRect);
        }
        else
        {
            // Without a bitmap only these four codes fill the frame; any other code draws nothing.
            if (this.rop == 0xF00021)
            {
                // PATCOPY
                recorder.fillShapeDirect(this.frame);
            }
            else if (this.rop == 0x5A0049)
            {
                // PATINVERT
                recorder.fillWithComposite(RenderingContext.compositeBlendF, this.frame);
            }
            else if (this.rop == 0xA000C9)
            {
                // DPa
                recorder.fillWithComposite(RenderingContext.compositeBlendD, this.frame);
            }
            else if (this.rop == 0xAA0029)
            {
                // D
                recorder.fillWithComposite(RenderingContext.compositeBlendM, this.frame);
            }
        }
    }

    private static void checkRange(byte[] block, int offset, int length) throws IOException
    {
        // The long sum avoids int overflow: offset 2,000,000,000 plus length 500,000,000 would
        // wrap negative as int and pass the check.
        if (offset < 0 || length < 0 || (long) offset + length > block.length)
        {
            throw new IOException("Bitmap data exceeds metafile data");
        }
    }

    /**
     * Turns a rectangle with negative width or height into one with positive extents.
     */
    private Rectangle normalize(Rectangle r)
    {
        // dw holds the height and dh the width; e.g. (10, 20, -30, 5) gives dh 30 and dx -20,
        // returning (-20, 20, 30, 5), while a negative height moves y up by the same amount.
        int dw = r.height;
        int dh = r.width;
        if ((dw >= 0) && (dh >= 0))
        {
            return r;
        }
        else
        {
            int dx = r.x;
            int dy = r.y;
            if (dw < 0)
            {
                dw = -dw;
                dy -= dw;
            }
            if (dh < 0)
            {
                dh = -dh;
                dx -= dh;
            }
            return new Rectangle(dx, dy, dh, dw);
        }
    }
}
