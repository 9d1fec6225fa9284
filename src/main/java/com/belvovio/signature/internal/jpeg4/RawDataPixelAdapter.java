/*
 * Converts raw data holding three bytes per pixel into opaque 32-bit ARGB ints, optionally
 * inverting every channel, and passes them with the unchanged bounds and palette points to the
 * wrapped ARGB pixel loader.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.imaging.lib.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.imaging.lib.internal.Exceptions.NotImplementedException;

public class RawDataPixelAdapter implements IPartialRawDataLoader
{
    /**
     * Receives every converted block; each call to the five-argument process overload ends in
     * exactly one call to it.
     */
    private final IPartialArgb32PixelLoader pixelLoader;
    /**
     * Fixed at construction; when true each channel becomes 255 minus its stored value.
     */
    private final boolean invertChannels;

    public RawDataPixelAdapter(IPartialArgb32PixelLoader pixelLoader, boolean inverted)
    {
        this.pixelLoader = pixelLoader;
        this.invertChannels = inverted;
    }

    @Override
    public void process(Rectangle bounds, byte[] data, Point paletteFrom, Point paletteTo)
    {
        // Empty data passes this check and an empty pixel array is still forwarded, while a length
        // such as 7 is rejected before any pixel is built.
        if (data.length % 3 != 0)
        {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }

        boolean invertChannels = this.invertChannels;
        // One int per three input bytes, so 12 bytes give 4 pixels.
        int[] outputData = new int[data.length / 3];
        int pos = 0;
        if (invertChannels)
        {
            // Each channel value is inverted (255 - value).
            for (int i = 0; i < data.length; i += 3)
            {
                // Subtraction binds tighter than the mask, so the signed byte is corrected after
                // inverting: 200 reads as -56, 255 + 56 = 311, and 311 & 0xFF = 55 = 255 - 200.
                outputData[pos++] = 0xFF << 24 | (255 - data[i + 2] & 0xFF) << 16
                        | (255 - data[i + 1] & 0xFF) << 8
                        | (255 - data[i] & 0xFF);
            }

        }
        else
        {
            for (int i = 0; i < data.length; i += 3)
            {
                // The third byte of each triple fills bits 16 to 23, the second bits 8 to 15 and
                // the first the low byte, with alpha always 0xFF.
                outputData[pos++] = 0xFF << 24 | (data[i + 2] & 0xFF) << 16
                        | (data[i + 1] & 0xFF) << 8
                        | (data[i] & 0xFF);
            }
        }

        pixelLoader.process(bounds, outputData, paletteFrom, paletteTo);
    }

    @Override
    public void process(Rectangle bounds, byte[] data, Point paletteFrom, Point paletteTo, LoadOptions loadOptions)
    {
        throw new NotImplementedException();
    }
}
