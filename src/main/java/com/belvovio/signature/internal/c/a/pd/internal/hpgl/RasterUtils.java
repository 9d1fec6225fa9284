/*
 * Turns RasterData into a Canvas whose content is one ImageNode, placed by a matrix built from the
 * page height, offsets and scales. For some raster modes the bytes are first rewrapped behind a
 * bitmap header and palette written little-endian, while other modes pass through unchanged. A
 * paint on the source can rescale the image through a brush. The helpers re-render encoded image
 * data to PNG bytes, save numbered debug PNGs and check bit depths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTable;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.BitmapHeader;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PaletteBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterData;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

import java.io.ByteArrayOutputStream;

public class RasterUtils
{
    /**
     * Numbers the debug PNG files. saveDebugPng reads it for the file name and then advances it.
     */
    static int counter = 0;

    public static Canvas createRaster(RasterData source, float width, float height, int resolution)
    {
        Canvas canvas = new Canvas();

        // render raster on canvas
        renderRaster(source, canvas, width, height, resolution);

        return canvas;
    }

    public static void renderRaster(RasterData source, Canvas canvas, float width, float height, int resolution)
    {
        // Inversion applies only to mode 1 sources that are marked inverted and have no paint. In
        // that case palette entry 1 becomes the background, so the palette needs at least two
        // entries.
        boolean invert = source.getMode() == 1 && source.isInverted() && source.getPaint() == null;
        if (invert)
        {
            source.setBackground(source.getPalette().getEntries()[1]);
        }

        // create raster transformation matrix
        Matrix2 rasterMatrix = new Matrix2();
        // The matrix starts by shifting by the negative page height, then appends the source
        // offset, and finally multiplies in the scale.
        rasterMatrix.translateY(-source.getPageHeight());
        Matrix2 offsetMatrix = new Matrix2();
        offsetMatrix.setTranslation(source.getOffsetX(), source.getOffsetY());
        rasterMatrix.append(offsetMatrix, 1);
        Matrix2 scaleMatrix = new Matrix2();
        float scaleX = source.getScaleX();
        // A zero Y scale means uniform scaling: scaleX 2 with scaleY 0 gives a scale of (2, 2).
        float scaleY = scaleX;
        if (source.getScaleY() != 0.0)
            scaleY = source.getScaleY();
        scaleMatrix.setScale(scaleX, scaleY);
        rasterMatrix.multiply(scaleMatrix);
        canvas.setTransform(rasterMatrix);

        byte[] rasterData = source.getData();
        // Mode 2 becomes a 4-bit bitmap with eight palette slots, of which four are marked
        // important. Its rows are unpacked to the given width and written after the header.
        if (source.getMode() == 2)
        {
            // create BITMAPINFOHEADER
            BitmapHeader header = new BitmapHeader();
            header.setWidth((int) width);
            header.setHeight((int) height);
            header.setBitCount(4);
            header.setColorsUsed(8);
            header.setColorsImportant(4);
            FontSpec[] colorTable = new FontSpec[8];
            // The source palette is copied into the eight-slot table, so it may hold at most eight
            // entries. Any unused slots stay null.
            System.arraycopy(source.getPalette().getEntries(), 0, colorTable, 0, source.getPalette().getEntries().length);
            PaletteBase table = new ColorTable(colorTable);
            table.setMonochrome(true);
            header.setPalette(table);

            header.computeLayout();

            try
            {
                LittleEndianBinaryWriter buffer = new LittleEndianBinaryWriter(new ByteArrayOutputStream(header.getFileSize()));
                header.write(buffer);
                byte[] unpacked = UnpackedRasterWriter.unpackRows(rasterData, source.getStride(), (int) width);
                buffer.write(unpacked, 0, unpacked.length);
                rasterData = ((ByteArrayOutputStream) buffer.getStream()).toByteArray();
            }
            catch (Exception e)
            {
                // Any failure while writing the header or the pixels is rethrown unchecked, so
                // callers of renderRaster need no checked exception handling.
                throw new RuntimeException(e);
            }
        }
        else if (source.getMode() == 3 || source.getMode() > 4 && source.getMode() < 8)
        {
            BitmapHeader header = new BitmapHeader();
            header.setWidth((int) width);
            header.setHeight((int) height);
            // The mode doubles as a bit depth here: mode 3 is raised to 4 bits, and modes 5 to 7
            // are raised to 8 bits.
            int bitDepth = source.getMode();
            if (bitDepth < 4)
            {
                bitDepth = 4;
            }
            else if (bitDepth > 4 && bitDepth < 8)
            {
                bitDepth = 8;
            }
            header.setBitCount(bitDepth);
            if (source.getPalette() != null)
            {
                // The table is sized to the full range of the depth, 16 slots for 4 bits and 256
                // for 8. Only the source entries are counted as important.
                int paletteSize = (int) Math.pow(2, bitDepth);
                header.setColorsUsed(paletteSize);
                header.setColorsImportant(source.getPalette().getEntries().length);
                FontSpec[] colorTable = new FontSpec[paletteSize];
                System.arraycopy(source.getPalette().getEntries(), 0, colorTable, 0, source.getPalette().getEntries().length);
                header.setPalette(new ColorTable(colorTable));
            }

            header.computeLayout();
            try
            {
                LittleEndianBinaryWriter buffer = new LittleEndianBinaryWriter(new ByteArrayOutputStream(header.getFileSize()));
                header.write(buffer);
                byte[] unpacked = null;
                if (source.getMode() == 3)
                {
                    // Only mode 3 data is unpacked here, with unpackBits using the source stride
                    // and the pixel width.
                    unpacked = UnpackedRasterWriter.unpackBits(rasterData, source.getStride(), (int) width);
                }
                buffer.write(unpacked, 0, unpacked.length);
                rasterData = ((ByteArrayOutputStream) buffer.getStream()).toByteArray();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        // The image spans width by height from the origin, in the canvas space set by the matrix
        // above.
        ImageNode image = new ImageNode(new FloatPoint(0, 0), new SizeF2(width, height), rasterData);
        if (source.getPaint() != null)
        {
            Brush2 brush = BrushFactory.createBrush(source.getPaint());
            if (source.isInverted())
            {
                // With a paint, an inverted source is rescaled through the brush. Otherwise only
                // an RGB paint causes scaling, and other color spaces leave the image as it is.
                image = ImageNode.rescaleImage(image, brush, true, invert);
            }
            else if (source.getPaint().getColorSpace().equals(ColorSpace.RGB))
            {
                image = ImageNode.scaleImage(image, brush, false);
            }
        }

        canvas.setContent(image);
    }

    static void saveDebugPng(byte[] rasterData)
    {
        // Writes the data as a PNG named with the current counter. The PageOutput is disposed in
        // finally, and the counter advances only if the save returned.
        PageOutput debug = new PageOutput(rasterData);
        try
        {
            debug.save("D:\\acme\\Acme.Common\\Acme.Net.Git\\Extensions.NET\\test\\testout\\pcl\\regression\\raster_" + Integer.toString(counter) + ".png", 5);
        }
        finally
        {
            if (debug != null)
                debug.dispose();
        }
        counter++;
    }

    /**
     * Renders passed image data as bitmap graphics and returns the encoded result.
     *
     * @param rasterData     Encoded image data
     * @param fillBackground Fill image with color
     */
    static byte[] renderToBytes(byte[] rasterData, boolean fillBackground)
    {
        // The data is decoded, drawn onto a fresh bitmap of the same size, and then re-encoded as
        // PNG.
        final MemoryStream2 stream1 = new MemoryStream2(rasterData);
        final ImageBase image = ImageBase.loadFromStream(stream1);
        final Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight());
        final GraphicsContext context = GraphicsContext.fromBitmap(bitmap);
        GraphicsState state = new GraphicsState();
        // With fillBackground set, white is used as both state colors before drawing.
        if (fillBackground)
        {
            state.setColors(Color3.getWhite(), Color3.getWhite());
        }
        // The three points give the upper-left, upper-right and lower-left corners of the
        // destination, so the image maps one to one onto the whole bitmap.
        context.drawImageSeries(image, new FloatPoint[]{new FloatPoint(0, 0),
                new FloatPoint(bitmap.getWidth(), 0), new FloatPoint(0, bitmap.getHeight())},
                new Rectangle2(0f, 0f, bitmap.getWidth(), bitmap.getHeight()),
                2, state);
        final MemoryStream2 stream2 = new MemoryStream2();
        bitmap.saveWithFormat(stream2, ImageFormat2.getPng());
        // The PNG bytes are taken from the stream before it is closed, and the image, bitmap and
        // context are disposed afterward.
        byte[] data = stream2.toArray();
        stream2.close();
        image.dispose();
        bitmap.dispose();
        context.dispose();
        return data;
    }

    static boolean isValidBitDepth(int bits)
    {
        boolean valid = true;
        // Accepts 1, 4, 8, 16 and 24 bits, and any other value, such as 2 or 32, gives false.
        switch (bits)
        {
            case 8:
            case 16:
            case 1:
            case 4:
            case 24:
                break;
            default:
                valid = false;
                break;
        }
        return valid;
    }
}
