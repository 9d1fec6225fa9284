package com.belvovio.signature.internal.pixelwriters;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.ported.media.imaging.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;

/**
 * Represents writer for indexed pixels.
 */
public class PaletteIndexWriter implements ChunkRowWriter
{
    private Palette colorPalette = null;
    /**
     * Built once per writer and reused for every pixel lookup.
     */
    private CachedPalette paletteMatcher = null;

    /**
     * Initializes a new instance of the {@link PaletteIndexWriter}.
     *
     * @param colorPalette The color palette.
     */
    public PaletteIndexWriter(Palette colorPalette)
    {
        // Rejecting null here makes the failure show up at construction instead of at the first
        // write.
        if (colorPalette == null)
        {
            throw new ArgumentNullException2("colorPalette");
        }

        this.colorPalette = colorPalette;
        this.paletteMatcher = new CachedPalette(colorPalette);
    }

    /**
     * Writes the whole row chunk.
     *
     * @param channel            The channel index.
     * @param palette            The palette.
     * @param startPaletteIndex  The start palette index.
     * @param writeCount         The count of pixel to write.
     * @param bytes              The current row.
     * @param startBytesIndex    The start bytes index.
     * @param startBitsIndex     The start bit index.
     */
    @Override
    public void writeRowChunk(int channel, int[] palette, int startPaletteIndex, int writeCount, byte[] bytes, int startBytesIndex, int startBitsIndex)
    {
        int pos = startBytesIndex;
        int palInd = startPaletteIndex;
        // Each pixel becomes one output byte. channel and startBitsIndex are not used.
        for (int i = 0; i < writeCount; i++)
        {
            // The cast keeps only the low 8 bits of the index: index 200 is stored as -56 and
            // reads back as 200 when masked with 0xFF.
            byte index = (byte)this.paletteMatcher.getNearestColorIndex(palette[palInd++]);
            bytes[pos++] = index;
        }
    }
}
