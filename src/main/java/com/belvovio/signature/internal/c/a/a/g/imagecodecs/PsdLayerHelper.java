/*
 * Prepares PSD image parts from a palette. collectLayers filters resource blocks and may append a
 * ShortRecord holding the transparent index. createPaletteData turns any palette into a
 * ColorPalette2 whose raw bytes are laid out as planar RGB. Both inspect the palette as a
 * ColorPalette2 to learn its transparency. PsdImageFactory calls createPaletteData in indexed and
 * duotone modes, then passes the result to collectLayers.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;
import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorPalette2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.imaging.engine.core.graphics.imaging2.PaletteData;
import com.belvovio.signature.internal.metadata.records.ShortRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class PsdLayerHelper
{
    public static ItemList2<ResourceBlock> collectLayers(ResourceBlock[] layers, Palette palette, int version)
    {
        ItemList2<ResourceBlock> blocks = new ItemList2<ResourceBlock>();
        if (layers != null)
        {
            for (ResourceBlock block : layers)
            {
                // Dropping every incoming ShortRecord leaves at most one in the result, the one
                // appended below.
                if (!isInstance(block, ShortRecord.class))
                {
                    blocks.addItem(block);
                }
            }
        }

        // Only a ColorPalette2 can contribute a transparency record; other palette types skip it.
        final PaletteData paletteData = tryCast(palette, ColorPalette2.class);
        if (paletteData != null && paletteData.hasTransparency())
        {
            // For example, a transparent palette with version 5 throws, while version 6 or higher
            // appends the record.
            if (version < 6)
            {
                throw new ArgumentException2(
                        "To support transparency for indexed images at least psd 6.0 version is required.",
                        "version");
            }

            ShortRecord shortRecord = new ShortRecord();
            shortRecord.setValue(paletteData.getTransparentIndex());
            blocks.addItem(shortRecord);
        }

        return blocks;
    }

    public static PaletteData createPaletteData(Palette p)
    {
        byte[] entries;
        boolean compacted;
        final PaletteData paletteData = tryCast(p, ColorPalette2.class);
        if (p != null)
        {
            // Existing raw bytes are reused as they are when exactly 768 long, or shorter for a
            // compact palette; otherwise they are rebuilt from the ARGB entries.
            if ((paletteData != null && paletteData.getRawEntries() != null)
                    && (paletteData.getRawLength() == 768 || (
                    paletteData.isCompactPalette() && paletteData.getRawLength() < 768)))
            {
                entries = paletteData.getRawEntries();
            }
            else
            {
                // Planar layout: 256 red bytes, then 256 green, then 256 blue.
                entries = new byte[768];
                // For example, entry 0xFF336699 at index 3 puts red 0x33 at byte 3, green 0x66 at
                // byte 259 and blue 0x99 at byte 515. Alpha is dropped and unused slots stay 0.
                final int[] argb32 = p.getArgb32Entries();
                int blueOffset = 512;
                for (int index = 0; index < argb32.length; index++)
                {
                    int entry = argb32[index];
                    byte red = (byte)((entry >> 16) & 0xFF);
                    byte green = (byte)((entry >> 8) & 0xFF);
                    byte blue = (byte)(entry & 0xFF);

                    entries[index] = red;
                    entries[index + 256] = green;
                    entries[index + blueOffset] = blue;
                }
            }

            // The compact flag comes from the caller's palette even when its raw bytes were
            // rebuilt.
            compacted = p.isCompactPalette();
        }
        else
        {
            // A null palette becomes three zero bytes, not compacted, and cannot carry
            // transparency.
            byte[] rawData = new byte[] { 0, 0, 0 };
            entries = rawData;
            compacted = false;
        }

        final ColorPalette2 colorPalette;
        // The transparent index carries over only from a ColorPalette2 input; any other palette
        // uses the two-argument constructor.
        if (paletteData != null &&
                paletteData.hasTransparency())
        {
            colorPalette = new ColorPalette2(
                    entries,
                    paletteData.getTransparentIndex(),
                    compacted);
        }
        else
        {
            colorPalette = new ColorPalette2(
                    entries,
                    compacted);
        }

        return colorPalette;
    }
}
