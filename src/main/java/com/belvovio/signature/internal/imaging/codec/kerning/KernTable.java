package com.belvovio.signature.internal.imaging.codec.kerning;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * Represents the collection of kerning pairs.
 */
public class KernTable extends FontIndex {
    /**
     * Adds the specified kern pair unless a pair for the same two characters is already present.
     *
     * @param firstGlyphCode The character code of the first character in the kerning pair.
     * @param kernPair       The instance of kerning pair.
     */
    public final void addKernPair(int firstGlyphCode, KernPair kernPair) {
        // The inner table for a first code is created on first use. After that, a pair whose
        // second code is already present is silently ignored, so the first pair added wins.
        if (!super.containsKey(firstGlyphCode)) {
            super.setItem(firstGlyphCode, new FontIndex());
        }

        FontIndex map = (FontIndex) super.getItem(firstGlyphCode);
        if (!map.containsKey(kernPair.glyphCode)) {
            map.addItem(kernPair.glyphCode, kernPair);
        }
    }
}
