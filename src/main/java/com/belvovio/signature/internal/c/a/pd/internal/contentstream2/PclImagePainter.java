/*
 * Turns brushes into PCL/HP-GL fill commands. paint sends solid brushes to the text handler's
 * colour methods and a solid line-type command, pattern brushes to a fill-type command built from
 * getLinePreset, and image elements through drawImage. drawImage re-encodes the image as an
 * indexed BMP sized by computeImageBounds and registers it with the image handler. It then queues
 * a header-prefixed raster and a fill command that refers to the raster by imageIndex. strokeColor
 * and lineStyle cache the last values written, so repeated paints of the same solid brush queue
 * nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.BrushType2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.BooleanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.GrayOperator;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.WidthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.FtOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/**
 * This class draws images in a PCL.
 */
public class PclImagePainter extends ContentWriter
{
    /**
     * Holds the line style last compared in paint(), or Integer.MIN_VALUE after a pattern or image
     * fill; any solid brush whose style differs from it resets the pen to the solid type.
     */
    private int lineStyle = 0;
    /**
     * Last colour handed to setStrokeColor; it starts black, so a black solid brush on the first
     * paint writes no colour.
     */
    private DrColor strokeColor = DrColor.BLACK;
    /**
     * Number given to the next image; each drawImage uses it for both its raster and its fill
     * command, then increments it.
     */
    private int imageIndex = 0;

    public PclImagePainter(RenderContext2 renderer)
    {
        super(renderer);

    }

    /**
     * @param layoutAdjustment Selects the color through an indexed pen when true.
     * @param brush Contains the brush parameters.
     * @throws InterruptedException Thrown when interrupted while writing commands.
     */
    public void paint(Brush2 brush, boolean layoutAdjustment) throws InterruptedException {
        // Brush types other than the three checked here produce no output.
        if (brush instanceof SolidBrush2)
        {
            SolidBrush2 solidBrush = (SolidBrush2)brush;
            // Colour and line style are compared separately, so a change in one writes only its
            // own command.
            if (!solidBrush.getColor().equals(strokeColor))
            {
                this.setStrokeColor(solidBrush.getColor(), layoutAdjustment);
            }
            if (solidBrush.getLineStyle() != lineStyle)
            {
                writeLineStyle(BrushType2.SOLID1, 0, 0);
                lineStyle = solidBrush.getLineStyle();
            }
        }
        else if (brush instanceof PatternBrush)
        {
            drawLineStyle((PatternBrush)brush);
            lineStyle = Integer.MIN_VALUE;
        }
        else if (brush instanceof ImageElement)
        {
            drawImage((ImageElement)brush);
            lineStyle = Integer.MIN_VALUE;
        }
    }

    public void setAntialias(boolean value)
    {
    }

    /**
     * Records the colour first so paint's comparison sees it. layoutAdjustment picks indexColor
     * with selection over writeColor on the text handler.
     */
    private void setStrokeColor(DrColor value, boolean layoutAdjustment) throws InterruptedException {
        strokeColor = value;
        if (layoutAdjustment)
        {
            renderer.getTextHandler().indexColor(value, true);
        }
        else
        {
            renderer.getTextHandler().writeColor(value);
        }
    }

    /**
     * @param drawingPen The pen.
     */
    private void drawLineStyle(PatternBrush drawingPen) throws InterruptedException {
        float[] linePreset = getLinePreset(drawingPen.getStyle());
        FtOperator ftOperator = new FtOperator();
        // The preset holds the fill type, a first parameter written only when positive, and a
        // second parameter written only when it is not the 361 marker. An unlisted style therefore
        // gives type 0 with neither parameter.
        ftOperator.setValue((int)linePreset[0]);
        if (linePreset[1] > 0)
        {
            ftOperator.setFirst(linePreset[1]);
        }
        if (linePreset[2] != 361)
        {
            ftOperator.setSecond(linePreset[2]);
        }
        ftOperator.hasValues = true;
        commands.put(ftOperator);
        // Pattern fills always select their colour through an indexed pen, whatever flag paint
        // received.
        setStrokeColor(drawingPen.getColor(), true);
    }

    /**
     * Draws chunk of HPGL code to draw an image.
     */
    private void drawImage(ImageElement ie) throws InterruptedException {
        // Canvas state is saved only when the canvas handler asks for it. It is restored after the
        // raster is queued but before the fill command.
        boolean resetState = renderer.getCanvasHandler().needsStateSave();
        if (resetState)
        {
            renderer.getCanvasHandler().saveState();
        }

        byte[] bitmapData = toBmpBytes(ie);
        // The re-encoded BMP is parsed again so its pixel format and palette describe the indexed
        // conversion, not the source image.
        Bitmap2 currentImage = (Bitmap2) ImageBase.loadFromStream(new MemoryStream2(bitmapData));

        int colorDepth = ImageBase.extractPixelBits(currentImage.getPixelFormat());
        // Depths from 2 to 7 are declared as 8, so a 4-bit result is sent as 8 bits in the raster
        // header; 1-bit images keep 1.
        if (colorDepth > 1 && colorDepth < 8)
        {
            colorDepth = 8;
        }

        // 0x36 is 54 bytes, the 14-byte BMP file header plus the 40-byte info header. Each palette
        // entry adds 4 bytes, so a 16-entry palette puts the pixel data at offset 118, and
        // dataLength is everything after it.
        int dataPos = 0x36;
        // 1-bit images are not registered with the image handler, and their raster header carries
        // 0 instead of 1 in byte 0.
        if (colorDepth != 1)
        {
            renderer.getImageHandler().addImage(currentImage);
            renderer.getImageHandler().addPalette(currentImage.getPalette());
        }

        dataPos += currentImage.getPalette().getEntries().length * 4;
        int dataLength = bitmapData.length - dataPos;

        // An opacity below 0.9 queues an extra boolean operator with value 0 ahead of the image
        // commands.
        if (ie.getOpacity() < 0.9f)
        {
            BooleanOperator booleanOperator = new BooleanOperator();
            booleanOperator.setValue(0);
            booleanOperator.hasValues = true;
            commands.put(booleanOperator);
        }

        GrayOperator grayOperator = new GrayOperator();
        grayOperator.setValue(imageIndex);
        grayOperator.hasValues = true;
        commands.put(grayOperator);

        WidthOperator widthOperator = new WidthOperator();
        // The payload is the pixel data plus an 8-byte header, and the declared width carries that
        // full length.
        widthOperator.setValue(dataLength + 8);

        byte[] convertedData = new byte[dataLength + 8];
        convertedData[0] = (byte)1;
        if (colorDepth == 1)
        {
            convertedData[0] = (byte)0;
        }
        convertedData[1] = (byte)0;
        convertedData[2] = (byte)colorDepth;
        convertedData[3] = (byte)0;

        byte[] integerData;
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        // ByteBuffer writes big-endian, so a height of 300 yields bytes 0x01 and 0x2C in positions
        // 4 and 5; values above 65535 keep only their low 16 bits.
        byteBuffer.putShort((short)currentImage.getHeight());
        integerData = byteBuffer.array();

        convertedData[4] = integerData[0];
        convertedData[5] = integerData[1];

        // clear resets the position so the width overwrites the same two bytes; the height bytes
        // were already copied out, so reusing the backing array leaves them intact.
        byteBuffer.clear();
        byteBuffer.putShort((short)currentImage.getWidth());
        integerData = byteBuffer.array();

        convertedData[6] = integerData[0];
        convertedData[7] = integerData[1];

        System.arraycopy(bitmapData, dataPos, convertedData, 8, dataLength);

        widthOperator.setData(convertedData);
        widthOperator.hasValues = true;
        commands.put(widthOperator);

        if (resetState)
        {
            renderer.getCanvasHandler().restoreState();
        }

        // Fill type 22 with the image's index as its parameter points the fill at the raster just
        // queued.
        FtOperator tembStyleOperator = new FtOperator();
        tembStyleOperator.setValue(22);
        tembStyleOperator.setFirst(imageIndex);
        tembStyleOperator.hasValues = true;
        this.commands.put(tembStyleOperator);

        imageIndex++;
    }

    /**
     * Writes an HP-GL command for drawing given line style.
     *
     * @param type
     *      The style type.
     * @param vect1
     *      The first parameter (type dependent).
     * @param val2
     *      The second parameter (type dependent).
     * @throws InterruptedException Thrown when interrupted while writing commands.
     */
    private void writeLineStyle(BrushType2 type, float vect1, float val2) throws InterruptedException {
        // Queues a fill type with both parameters always set; paint uses it with the solid type
        // and two zeros.
        FtOperator style = new FtOperator();
        style.setValue(type.getCode());
        style.setFirst(vect1);
        style.setSecond(val2);
        style.hasValues = true;
        this.commands.add(style);
    }

    /**
     * Gets the line preset for PCL method of drawing stipple brush line. It transforms the
     * index of the required stipple brush pattern into a combination of the closest
     * available pattern and the pen width and angle.
     *
     * @param lineStyle The pattern index to be displayed.
     * @return Returns an array of float type parameters for TemtStyle PCL command.
     */
    private float[] getLinePreset(int lineStyle)
    {
        // basic values
        float vec1 = 0;
        // -1 and 361 are the values drawLineStyle reads as "omit this parameter".
        float val2 = -1;
        float val3 = 361;

        FloatPoint start = renderer.getCanvasHandler().getStartPoint();
        FloatPoint end = renderer.getCanvasHandler().getEndPoint();

        // The spacing base comes from the canvas handler's start and end points through
        // PCLCalculator, divided by 100 and by PCLCalculator.SCALE, so it follows the current
        // shape's extent.
        float scale = PCLCalculator.squareRoot(
                PCLCalculator.distance(start.getX(),end.getX(),start.getY(),end.getY()))
                / 100 / PCLCalculator.SCALE;

        // Type 3 presets use no angle or 0, 45, 90 or 135 degrees, with spacing of 0.5, 0.75, 1 or
        // 2 times scale. Type 4 uses scale with no angle or 135. Type 10 uses a fixed level from 5
        // to 90. Several indices share a preset; for example, 2, 22 and 30 all give type 3, scale,
        // 135.
        switch (lineStyle)
        {
            case 0:
            case 32:
                vec1 = 3;
                val2 = scale;
                break;
            case 1:
            case 33:
                vec1 = 3;
                val2 = scale;
                val3 = 90;
                break;
            case 2:
            case 22:
            case 30:
                vec1 = 3;
                val2 = scale;
                val3 = 135;
                break;
            case 3:
            case 23:
            case 31:
                vec1 = 3;
                val2 = scale;
                val3 = 45;
                break;
            case 4:
            case 43:
                vec1 = 4;
                val2 = scale;
                break;
            case 5:
            case 44:
                vec1 = 4;
                val2 = scale;
                val3 = 135;
                break;
            case 6:
                vec1 = 10;
                val2 = 5;
                break;
            case 7:
                vec1 = 10;
                val2 = 10;
                break;
            case 8:
                vec1 = 10;
                val2 = 20;
                break;
            case 9:
                vec1 = 10;
                val2 = 25;
                break;
            case 10:
                vec1 = 10;
                val2 = 30;
                break;
            case 11:
                vec1 = 10;
                val2 = 40;
                break;
            case 12:
                vec1 = 10;
                val2 = 50;
                break;
            case 13:
                vec1 = 10;
                val2 = 60;
                break;
            case 14:
                vec1 = 10;
                val2 = 70;
                break;
            case 15:
                vec1 = 10;
                val2 = 75;
                break;
            case 16:
                vec1 = 10;
                val2 = 80;
                break;
            case 17:
                vec1 = 10;
                val2 = 90;
                break;
            case 18:
                vec1 = 3;
                val2 = scale * 2;
                val3 = 135;
                break;
            case 19:
                vec1 = 3;
                val2 = scale * 2;
                val3 = 45;
                break;
            case 20:
                vec1 = 3;
                val2 = scale * 0.5f;
                val3 = 135;
                break;
            case 21:
                vec1 = 3;
                val2 = scale * 0.5f;
                val3 = 45;
                break;
            case 24:
                vec1 = 3;
                val2 = scale * 2;
                val3 = 90;
                break;
            case 25:
                vec1 = 3;
                val2 = scale * 2;
                val3 = 0;
                break;
            case 26:
                vec1 = 3;
                val2 = scale * 0.75f;
                val3 = 90;
                break;
            case 27:
                vec1 = 3;
                val2 = scale * 0.75f;
                val3 = 0;
                break;
            case 28:
                vec1 = 3;
                val2 = scale * 0.5f;
                val3 = 90;
                break;
            case 29:
                vec1 = 3;
                val2 = scale * 0.5f;
                val3 = 0;
                break;
        }

        float[] ret = new float[3];
        ret[0] = vec1;
        ret[1] = val2;
        ret[2] = val3;
        return ret;
    }


    /**
     * Reads the element's bytes into a bitmap and redraws it into an indexed buffer whose extent
     * comes from computeImageBounds, then encodes that buffer as BMP bytes.
     */
    private byte[] toBmpBytes(ImageElement ie) {
        Bitmap2 bmp = null;
        try {
            bmp = (Bitmap2)ImageBase.loadFromStream(new MemoryStream2(ie.getData()));
        } catch (ArgumentNullException2 e) {
            // reported below as an unreadable image
        }

        // A null result, including the swallowed null-argument case, ends the call with a
        // RuntimeException.
        if (bmp == null) {
            throw new RuntimeException("Cannot read image. Possibly you should install proper media codec.");
        }

        boolean needResize = false;
        // Formats without the flag tested by hasBit16 are drawn rotated by 180 degrees.
        if (!ImageBase.hasBit16(bmp.getPixelFormat())) {
            needResize = true;
        }

        int[] crop = computeImageBounds(ie, bmp.getWidth(), bmp.getHeight());

        try {
            // Each axis spans the distance between the crop start and its replaced end, so left 0,
            // top 0 and size 32 give a 32 by 32 buffer.
            BufferedImage bufferedImage = new BufferedImage(Math.abs(crop[2] - crop[0]), Math.abs(crop[3] - crop[1]), BufferedImage.TYPE_BYTE_INDEXED);

            Graphics2D g2d = bufferedImage.createGraphics();
            // After a 180-degree rotation the visible area lies at negative coordinates, so the
            // origin moves to the negated end corner to keep the drawing inside the buffer.
            if (needResize) {
                g2d.rotate(Math.toRadians(180));
                crop[0] = -crop[2];
                crop[1] = -crop[3];
            }
            // The last two values are passed as width and height, so the source is scaled to a
            // size-by-size square placed at the chosen origin.
            g2d.drawImage(Bitmap2.toBufferedImage(bmp), crop[0], crop[1], crop[2], crop[3], null);
            g2d.dispose();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(bufferedImage, "bmp", bos);
            return bos.toByteArray();
        }
        catch (Exception e) {
            // Any failure while drawing or encoding is rethrown with the source format in the
            // message.
            throw new RuntimeException("Cannot convert image from " + bmp.getImageFormat().toString() + " to indexed BMP.", e);
        }
    }

    /**
     * Starts from the full bitmap, or from the element's crop when one is set and not empty. The
     * right and bottom values are then both replaced by one size taken from the smaller of the two
     * and passed through roundToPowerOfTwo; left and top stay as they are. For example, right 100
     * and bottom 50 give 50, then 32.
     */
    private int[] computeImageBounds(ImageElement ie, int bmpWidth, int bmpHeight) {
        int[] crop = new int[] { 0, 0, bmpWidth, bmpHeight };
        if (ie.getCrop() != null && !ie.getCrop().isEmpty()) {
            crop[0] = (int)ie.getCrop().getLeft();
            crop[1] = (int)ie.getCrop().getTop();
            crop[2] = (int)ie.getCrop().getRight();
            crop[3] = (int)ie.getCrop().getBottom();
        }

        int w = crop[2];
        int h = crop[3];

        int size = (w <= h) ? w : h;
        size = roundToPowerOfTwo(size);

        crop[2] = size;
        crop[3] = size;

        return crop;
    }

    /**
     * Returns the largest power of two from 2 to 32 that does not exceed size, so 20 gives 16.
     * Sizes of 64 and up, and also 0, 1 or negative values, give 64.
     */
    private int roundToPowerOfTwo(int size) {
        if (size >= 2 && size < 4) return 2;
        else if (size >= 4 && size < 8) return 4;
        else if (size >= 8 && size < 16) return 8;
        else if (size >= 16 && size < 32) return 16;
        else if (size >= 32 && size < 64) return 32;
        else return 64;
    }
}
