package com.belvovio.signature.internal.c.a.i.internal.imagecreators;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortValueRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PackedPalette;

/**
 * Helper for working with supported Psd image formats.
 */
public final class PsdHelper
{
    /**
     * Number of palette bytes
     */
    static final int PALETTE_BYTES = 256 * 3;
    /**
     * Number of palette entries
     */
    static final int PALETTE_ENTRIES = 256;

    /**
     * Returns layers including transparency information after psd saving if supported
     * @param layers layers to save
     * @param colorPalette palette
     * @param version psd version
     * @return collection of layers with correnspondent transparency information
     */
    public static List<ImageResourceBlock> buildLayers(ImageResourceBlock[] layers, IColorPalette colorPalette, int version)
    {
        // clear transparency layer before save
        List<ImageResourceBlock> blocks = new List<ImageResourceBlock>();

        // save existed layers expcept transparency temporary
        if (layers != null)
        {
            // Every ShortValueRecord is dropped, so the only one left is the transparency record
            // added below.
            for (ImageResourceBlock block : layers)
            {
                if (!TypeHelper.isType(block, ShortValueRecord.class))
                {
                    blocks.addItem(block);
                }
            }
        }

        // add transparency index for indexed images only
        PaletteData palette = TypeHelper.safeCast(colorPalette, PackedPalette.class);
        // Only a PackedPalette with a transparent color adds a record; other palettes add none.
        if (palette != null && palette.hasTransparentColor())
        {
            // transparency is supported from psd 6.0 only
            if (version < 6)
            {
                throw new ArgumentException("To support transparency for indexed images at least psd 6.0 version is required.", "version"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            ShortValueRecord block = new ShortValueRecord();
            block.setValue(palette.getTransparentIndex());
            // The record is appended after the kept blocks, so it is always last.
            blocks.addItem(block);
        }

        return blocks;
    }

    /**
     * Creates palette pixels block.
     *
     * @param colorPalette Color palette.
     * @return Palette pixels block.
     */
    public static PaletteData createPaletteBlock(IColorPalette colorPalette)
    {
        byte[] paletteBytes;
        boolean isCompact;
        byte[] header = new byte[3];

        // Check if palette does not exist
        if (colorPalette == null)
        {
            // A null palette yields a 3-byte array of zeros, marked not compact, with no
            // transparency.
            paletteBytes = header;
            isCompact = false;
        }
        else
        {
            // Existing bytes are reused only when they are exactly 768 long, or shorter and
            // flagged compact; otherwise they are rebuilt as 768 bytes.
            PaletteData compactPalette = TypeHelper.safeCast(colorPalette, PackedPalette.class);

            // Already exist
            if ((compactPalette != null) && (compactPalette.getPaletteBytes() != null) &&
                ((compactPalette.getPaletteBytesCount() == PALETTE_BYTES) || (compactPalette.isCompactPalette() && (compactPalette.getPaletteBytesCount() < PALETTE_BYTES))))
            {
                paletteBytes = compactPalette.getPaletteBytes();
            }
            else
            {
                // Write to rgb bytes
                paletteBytes = new byte[PALETTE_BYTES];
                // The layout is planar: reds at 0-255, greens at 256-511, blues at 512-767. Entry
                // 5 of 0xFF102030 puts 0x10 at 5, 0x20 at 261 and 0x30 at 517. The alpha byte is
                // dropped.
                int entryInd = 0;
                int[] entries = colorPalette.getArgb32Entries();
                // At most 256 entries fit; with fewer, the remaining slots stay zero.
                for (int i = 0; i < entries.length; i++)
                {
                    // Get value
                    int value = entries[i];

                    // Extract parts
                    byte red = (byte)((value >> 16) & 0xff);
                    byte green = (byte)((value >> 8) & 0xff);
                    byte blue = (byte)(value & 0xff);

                    // Always split red, green and blue parts
                    paletteBytes[entryInd] = red;
                    paletteBytes[entryInd + PALETTE_ENTRIES] = green;
                    paletteBytes[entryInd + (PALETTE_ENTRIES << 1)] = blue;
                    entryInd++;
                }
            }
            // The compact flag always comes from the input palette, even when the bytes were
            // rebuilt.
            isCompact = colorPalette.isCompactPalette();
        }

        PackedPalette packedPalette;
        PaletteData palette = TypeHelper.safeCast(colorPalette, PackedPalette.class);
        // The transparent index is carried over only from a PackedPalette input.
        if ((palette != null) && palette.hasTransparentColor())
        {
            packedPalette = new PackedPalette(paletteBytes, palette.getTransparentIndex(), isCompact);
        }
        else
        {
            packedPalette = new PackedPalette(paletteBytes, isCompact);
        }

        return packedPalette;
    }

    /**
     * Initializes a <class>PsdHelper</class> class instance.
     */
    private PsdHelper() {}
}
