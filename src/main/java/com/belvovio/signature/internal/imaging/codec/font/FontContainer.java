package com.belvovio.signature.internal.imaging.codec.font;

import com.belvovio.signature.internal.imaging.codec.afmdata.EncodedName;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * Contains information about the font.
 */
public class FontContainer {
    /**
     * Font index.
     */
    public FontIndex headerInfo;

    /**
     * glyphs.
     */
    public EncodedName[] glyphMetrics;
}
