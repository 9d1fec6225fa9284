/*
 * Maps one palette index byte per pixel to the ARGB colour supplied by a palette callback, with an
 * options-driven variant that decides what happens to indices the palette does not hold. The plain
 * path looks up every index as is, while the options path first compares each index with the
 * palette entry count.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

/**
 * Used to write output data from 1 byte indexed format into ARGB32 output.
 */
public class IndexedReader extends PixelReader
{
    /**
     * getColor gives the ARGB value of an entry and getEntriesCount the number of entries, which
     * the options path treats as the first out-of-range index.
     */
    private final RenderCallback palette;

    public IndexedReader(ImageSink sink, RenderCallback palette, PngImageInfo colorInfo)
    {
        super(sink, colorInfo);
        this.palette = palette;
    }

    /**
     * Each byte is read unsigned, so 0xFF asks for entry 255, and nothing checks it against the
     * palette size.
     */
    @Override
    protected int[] toInts(byte[] data)
    {
        int[] output = new int[data.length];
        for (int i = 0; i < data.length; ++i)
            output[i] = palette.getColor(data[i] & 0xff);

        return output;
    }

    /**
     * Mode 1 decodes until the first index at or beyond the entry count and leaves that pixel and
     * all later ones at zero; mode 2 substitutes the fill color and carries on; any other mode
     * returns an all-zero array. A fill color of zero in the options counts as unset, so palette
     * entry 0 is used instead.
     */
    @Override
    protected int[] toIntsWithOptions(byte[] data, DecodeOptions options)
    {
        int i = 0;
        int[] output = new int[data.length];
        int fillColor = options.getFillColor() != 0 ? options.getFillColor() : palette.getColor(0);
        int transparencyIndex = palette.getEntriesCount();
        // With a four-entry palette and indices 1, 7, 2, mode 1 yields entry 1 followed by two
        // zero pixels, while mode 2 yields entry 1, the fill color, then entry 2.
        switch (options.getMode())
        {
            case 1:
                // stops at the first index outside the palette
                while ((i < data.length) && ((data[i] & 0xff) < transparencyIndex))
                {
                    output[i] = palette.getColor(data[i] & 0xff);
                    i++;
                }
                break;
            case 2:
                // indices outside the palette get the fill color
                while (i < data.length)
                    if ((data[i] & 0xff) < transparencyIndex)
                    {
                        output[i] = palette.getColor(data[i] & 0xff);
                        i++;
                    }
                    else
                    {
                        output[i] = fillColor;
                        i++;
                    }
                break;
        }
        return output;
    }
}
