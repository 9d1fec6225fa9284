package com.belvovio.signature.internal.c.a.s.internal.vector;

import java.util.Iterator;

public class DocumentUtils
{
    /**
     * The same reference, including two nulls, is equal and a single null is not. Elements are
     * compared with equals, so a null element in a throws NullPointerException.
     */
    public static <T> boolean objectArraysEqual(T[] a, T[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (!a[i].equals(b[i]))
                return false;
        }

        return true;
    }

    /**
     * Compares by value under the same null and length rules as objectArraysEqual.
     */
    public static boolean byteArraysEqual(byte[] a, byte[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    public static boolean intArraysEqual(int[] a, int[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    public static boolean shortArraysEqual(short[] a, short[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    public static boolean longArraysEqual(long[] a, long[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    /**
     * Uses != on floats, so NaN never matches itself and 0.0f matches -0.0f.
     */
    public static boolean floatArraysEqual(float[] a, float[] b)
    {
        if (a == b)
            return true;
        if ((a == null) || (b == null))
            return false;
        if (a.length != b.length)
            return false;
        for (int i = 0;i < a.length; i++)
        {
            if (a[i] != b[i])
                return false;
        }

        return true;
    }

    /*Converts size from points to millimeters.
    Parameters: 
    size - Size in points.
    Returns: 
    Size in millimeters.*/
    public static com.belvovio.signature.internal.bitmap3.LongSize pointsToMillimeters(com.belvovio.signature.internal.bitmap3.LongSize size)
    {
        float pointsPerInch = 72;
        float millimetersPerInch = 25.4f;
        // Divides by 72 points per inch and multiplies by 25.4 mm per inch, rounding half to even.
        // For example, 720 pt gives 254 mm and 100 pt gives 35.28, which rounds to 35. The mask
        // reads each dimension as unsigned 32-bit.
        return new com.belvovio.signature.internal.bitmap3.LongSize(
            com.belvovio.signature.internal.util2.TypeHelper.convert(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToEven(((size.getWidth() & 4294967295L) / pointsPerInch * millimetersPerInch))),14),
            com.belvovio.signature.internal.util2.TypeHelper.convert(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToEven(((size.getHeight() & 4294967295L) / pointsPerInch * millimetersPerInch))),14));
    }

    /*Computes baseline of DrawString for the specified font and vertical alignment.
    @param point Target location in the specified coordinate system.
    @param text Target text string.
    @param font Target text font.
    @param vAlign Vertical alignment option.
    @param scale Scaling factor.
    @return Baseline of DrawString.*/
    public static float computeVerticalOffset(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2 point, String text, com.belvovio.signature.internal.drawing8.TextFont font, int vAlign, float scale)
    {
        float y = point.getY();
        // obtain font metrics
        com.belvovio.signature.internal.drawing8.FontFamily family = font.getFamily();
        int style = font.getStyle();
        int emSize = family.getEmHeight(style);
        // Converts font design units to output units. For example, a rounded height of 12 over an
        // em height of 2048 gives about 0.00586 per unit.
        float size = (float) font.getHeightRounded() / emSize;
        int ascentCell = family.getCellAscent(style);
        int descentCell = family.getCellDescent(style);
        // query font metrics if specified font is external
        com.belvovio.signature.internal.font2.TrueTypeFont externalFont = com.belvovio.signature.internal.font2.SystemFontProvider.getInstance().findFont(font.getName(), font.getStyle());
        if (externalFont == null)
        {
            externalFont = com.belvovio.signature.internal.font2.FontManager.getInstance().loadFont(font.getName(), font.getStyle());
        }
        if (externalFont != null)
        {
            // This uses the family's cell ascent, so it must run before ascentCell is overwritten
            // with the external font's values.
            y += (float) (externalFont.getLineGap() - ascentCell) * font.getHeightRounded() / emSize;
            ascentCell = externalFont.getLineGap();
            descentCell = externalFont.getBodyHeight();
        }
        int heightCell = ascentCell + descentCell;
        // The 0x18 test must come before the 8 test because 0x18 includes bit 8. Both bits shift
        // the baseline up by the ascent, bit 8 alone shifts it up by the whole cell height, and
        // neither bit leaves y unchanged.
        if ((vAlign & 65535 & 0x18) == 24)
        {
            y -= ascentCell * size;
        }
        else
            if ((vAlign & 65535 & 8) == 8)
            {
                y -= heightCell * size;
            }

        return y;
    }

    /*Computes origin of DrawString for the specified alignment and font.
    @param point Target location in the specified coordinate system.
    @param text Target text string.
    @param font Target text font.
    @param g Target graphics surface.
    @param hAlign Horizontal alignment option.
    @param scale Scaling factor.
    @return X-coordinate of origin of DrawString.*/
    public static float computeHorizontalOffset(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2 point, String text, com.belvovio.signature.internal.drawing8.TextFont font, com.belvovio.signature.internal.drawing8.GraphicsContext g, int hAlign, float scale)
    {
        float x = point.getX();
        float width = measureTextWidth(text, g, font) * scale;
        // The 6 test must come before the 2 test. Both bits centre the text on x, bit 2 alone ends
        // the text at x, and otherwise x is kept.
        if ((hAlign & 65535 & 6) == 6)
        {
            x -= width / 2;
        }
        else
            if ((hAlign & 65535 & 2) == 2)
            {
                x -= width;
            }

        return x;
    }

    /*Computes origin of DrawString for the specified alignment and font.
    @param point Target location in the specified coordinate system.
    @param text Target text string.
    @param font Target text font.
    @param g Target graphics surface.
    @param align Target text alignment.
    @param scale Scaling factor.
    @return Computed text alignment.*/
    public static com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2 alignTextBox(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2 point, String text, com.belvovio.signature.internal.drawing8.TextFont font, com.belvovio.signature.internal.drawing8.GraphicsContext g, int align, float scale)
    {
        float x = computeHorizontalOffset(point.copy(), text, font, g, align, scale);
        float y = computeVerticalOffset(point.copy(), text, font, align, scale);
        return new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2(x, y);
    }

    /*Measures the width of the specified text string.
    @param text Target text string.
    @param g Target graphics surface.
    @param font Target text font.
    @return Text width.*/
    private static float measureTextWidth(String text, com.belvovio.signature.internal.drawing8.GraphicsContext g, com.belvovio.signature.internal.drawing8.TextFont font)
    {
        // Null or empty text measures 0.
        float width = 0.0f;
        if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(text))
        {
            // text consisting of zero-width spaces only has no width
            boolean allNulls = true;
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (c != 8203)
                {
                    allNulls = false;
                    break;
                }
            }

            if (allNulls)
            {
                width = 0.0f;
            }
            else
            {
                com.belvovio.signature.internal.drawing8.StringFormat2 sf = new com.belvovio.signature.internal.drawing8.StringFormat2(com.belvovio.signature.internal.drawing8.StringFormat2.createGenericTypographic());
                sf.setFormatFlags(sf.getFormatFlags() | 0x800);
                com.belvovio.signature.internal.drawing8.Point2 characterRange = new com.belvovio.signature.internal.drawing8.Point2(0, text.length());
                sf.setRanges(new com.belvovio.signature.internal.drawing8.Point2[]{characterRange});
                // Measures the whole string as one character range. If no ranges come back, the
                // width stays 0.
                com.belvovio.signature.internal.drawing8.ClipBounds[] ranges = g.measureCharacterRanges(text, font, com.belvovio.signature.internal.drawing8.RectangleF2.fromRectangle(com.belvovio.signature.internal.drawing8.Rectangle2.EMPTY).copy(), sf);
                if (ranges.length > 0)
                {
                    com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ranges[0].getBounds(g).copy();
                    // Empty range bounds fall back to measureString. If that is empty as well,
                    // NotImplementedException is thrown.
                    if (bounds.getSize().isEmpty())
                    {
                        com.belvovio.signature.internal.drawing8.SizeF2 size = g.measureString(text, font, new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2(), sf).copy();
                        if (!size.isEmpty())
                        {
                            bounds.setWidth(size.getWidth());
                        }
                        else
                        {
                            throw new com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException();
                        }
                    }

                    width = bounds.getWidth();
                }
            }
        }

        return width;
    }

    /*Blends separate color components according to the specified opacity.
    @param firstColor First ARGB color component.
    @param secondColor Second ARGB color component.
    @param alpha Alpha-component.
    @return Color component blending results.*/
    public static long blendColors(long firstColor, long secondColor, byte alpha)
    {
        // The result alpha is always 0xFF, and the alpha bytes of both inputs are ignored. Each
        // channel is second + (first - second) * alpha / 255 with truncating integer division.
        // Alpha 255 yields the first colour and 0 yields the second. For example, 200 and 100 at
        // alpha 128 give 100 + 12800 / 255 = 150.
        long color = 4278190080L;
        int firstColorValue = (int)(firstColor & 4294967295L & 255);
        int secondColorValue = (int)(secondColor & 4294967295L & 255);
        color = (color | ((secondColorValue + (firstColorValue - secondColorValue) * (alpha & 255) / 255) & 255 & 4294967295L)) & 4294967295L;
        firstColorValue = (int)((firstColor & 4294967295L) & 65280);
        secondColorValue = (int)((secondColor & 4294967295L) & 65280);
        // Green is blended in place rather than shifted down. The & 0xFF00 mask drops the low bits
        // the division leaves below the channel.
        color = (color | (((secondColorValue + (firstColorValue - secondColorValue) * (alpha & 255) / 255) & 65280) & 4294967295L)) & 4294967295L;
        firstColorValue = (int)(((firstColor & 4294967295L) >> 16 & 4294967295L) & 255);
        secondColorValue = (int)(((secondColor & 4294967295L) >> 16 & 4294967295L) & 255);
        // Red is blended as a plain byte and shifted back to bits 16 to 23.
        color = (color | (((secondColorValue + (firstColorValue - secondColorValue) * (alpha & 255) / 255) << 16) & 4294967295L)) & 4294967295L;
        return color;
    }

    /*Reads the data of the matching record of a single-record metafile from the specified source stream.
    @param sourceStream Source data stream.
    @return Record data.*/
    public static byte[] readFontData(com.belvovio.signature.internal.io4.Stream2 sourceStream)
    {
        // Returns null unless the metafile has exactly one record and a record of length 65535 is
        // found. The caller's stream position is restored even when loading throws.
        byte[] fontData = null;
        long currentPosition = sourceStream.getPosition();
        try
        {
            // The metafile is always parsed from the start of the stream, whatever the current
            // position.
            sourceStream.setPosition(0);
            com.belvovio.signature.internal.c.a.s.internal.vector.Metafile metafile = com.belvovio.signature.internal.c.a.s.internal.vector.Metafile.load(sourceStream);
            try
            {
                if (metafile.getRecordCount() == 1)
                {

                    {
                        Iterator iterator = metafile.getHandle().iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record = (com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase) iterator.next();
                                if (record.getLength() == 65535)
                                {
                                    // A matching record must be a ChunkCollection, or the cast
                                    // throws.
                                    fontData = ((com.belvovio.signature.internal.icc.tagvalues.ChunkCollection) record).toByteArray();
                                    break;
                                }
                            }

                        }
                        finally
                        {
                            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, com.belvovio.signature.internal.c.a.s.ms.System.IDisposable.class))
                            {
                                ((com.belvovio.signature.internal.c.a.s.ms.System.IDisposable) iterator).dispose();
                            }
                        }
                    }
                }
            }
            finally
            {
                if (metafile != null)
                {
                    metafile.dispose();
                }
            }

        }
        finally
        {
            sourceStream.setPosition(currentPosition);
        }

        return fontData;
    }
}
