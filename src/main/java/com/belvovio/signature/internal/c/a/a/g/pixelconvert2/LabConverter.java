package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorToRawChannelConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;

/**
 * Lab pixel color converter implementation (with Alpha).
 */
public class LabConverter implements ColorToRawChannelConverter, ColorRowWriter
{

    private static int alphaShift = 24;

    private static int redShift = 16;

    private static int greenShift = 8;

    private static int blueShift = 0;

    /**
     * Indexed by channel id: 0 is red, 1 is green, 2 is blue and 3 is alpha.
     */
    public static int[ ] channelShifts =

            {

            redShift,

            greenShift,
            blueShift,
            alphaShift
            };

    /**
     * Writes pixels from the raw byte array to the pointed in columns
     * in the output Color array starting with {@code argbIndex}.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param channelId Id of the target channel.
     * @param argb32Color Array to write ARGB colors.
     * @param argb32Index Index for writing in array.
     * @param argbCount Number of pixels to write into array.
     * @param rawRow Array with raw channel data.
     * @param rawRowIndex Index in array of raw channel data.
     * @param argbBitIndex Bit offset of the specific channel data.
     */
    @Override
    public final void writeColorRow(int channelId, int[ ] argb32Color, int argb32Index, int argbCount, byte[ ] rawRow,
            int rawRowIndex, int argbBitIndex)
    {
        // channelId must be from 0 to 3. Other values throw ArrayIndexOutOfBoundsException.
        int shift = channelShifts[ channelId];
        byte val;
        for (int i = 0; i < argbCount; i++)
        {
            val = rawRow[ rawRowIndex++];
            // Stores the raw byte in its channel slot without any Lab conversion. The value is
            // OR-ed in, so the target bits must start clear.
            argb32Color[ argb32Index] |= ((val & 0xFF) << shift);
            argb32Index++;
        }
    }

    /**
     * Reads samples from the pointed in input Color array starting with
     * {@code colorIndex} and converts it to raw bytes.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param argb32Color Array to read colors from.
     * @param argb32Index Index in array to read from.
     * @param lenPixel Number of pixels to read from array.
     * @return Array of raw channel samples according to specific implementation.
     */
    @Override
    public final byte[ ] toRawChannels(int[ ] argb32Color, int argb32Index, int lenPixel)
    {
        byte[ ] bytes = new byte[ lenPixel * channelShifts.length];

        int k = 0;
        int argb;
        int r;
        int g;
        int b;

        double l;
        double a;
        double bl;
        for (int i = 0; i < lenPixel; i++)
        {
            argb = argb32Color[ argb32Index++];

            r = (int) ((argb >> redShift) & 0xFF);
            g = (int) ((argb >> greenShift) & 0xFF);
            b = (int) ((argb >> blueShift) & 0xFF);

            // Red maps to L from 0 to 100, and green and blue are shifted by 128 to become a and
            // b. For example, r=255 gives L=100, and g=128 gives a=0.
            l = (r / 255.0) * 100.0;
            a = g - 128.0;
            bl = b - 128.0;

            double x = 0;
            double y = 0;
            double z = 0;

            // Single-element arrays act as output parameters for the converter.
            double[ ] xs = { x };
            double[ ] ys = { y };
            double[ ] zs = { z };

            ColorConverter.labToXyz(l, a, bl, xs, ys, zs);

            x = xs[ 0];
            y = ys[ 0];
            z = zs[ 0];

            r = 0;
            g = 0;
            b = 0;

            byte[ ] rb = { (byte) r };
            byte[ ] gb = { (byte) g };
            byte[ ] bb = { (byte) b };

            ColorConverter.xyzToRgb(x, y, z, rb, gb, bb);

            // Four bytes are written per pixel, packed one after another from index 0.
            bytes[ k++] = rb[ 0];
            bytes[ k++] = gb[ 0];
            bytes[ k++] = bb[ 0];
            bytes[ k++] = (byte) ((argb >> alphaShift) & 0xFF);
        }

        return bytes;
    }
}
