package com.belvovio.signature.internal.c.a.a.g.interlace2;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;

/**
 * Applies alpha channel to existing palette
 */
public final class AlphaApplier {
    /**
     * Applies alpha.
     *
     * @param palette  The palette.
     * @param alphaData The ALPHA channel data.
     * @return Returns ARGB palette
     */
    public static Palette applyAlpha(Palette palette, byte[] alphaData)
    {
        int[] entries = palette.getArgb32Entries();
        // Only the first alphaData.length entries get new alpha; their RGB bits are kept.
        // alphaData must not be longer than the palette.
        for (int i = 0; i < alphaData.length; ++i)
            entries[i] = ((alphaData[i] & 0xff) << 24) | (entries[i] & 0xffffff);
        return new ArgbPalette(entries);
    }
}
