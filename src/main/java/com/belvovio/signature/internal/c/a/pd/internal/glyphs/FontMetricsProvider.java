package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;

/**
 * The Font Metrics Provider class.
 */
class FontMetricsProvider implements GlyphWidthRule {

    private Frame frame;

    private OpenTypeFont font;

    private final String fontName;

    /**
     * Instantiates a new FontMetricsProvider object.
     *
     * @param frame the frame
     * @param font  the font
     * @param fontName the font name
     */
    public FontMetricsProvider(Frame frame, OpenTypeFont font, String fontName) {
        this.frame = frame;
        this.font = font;
        this.fontName = fontName;
    }

    /**
     * Get width flag
     *
     * @param code the code
     * @param fontSize the font size
     * @return the width flag
     */
    @Override
    public byte getWidthFlag(GlyphId code, double fontSize) {
        // Always 2, regardless of the glyph code or font size.
        return 2;
    }

    /**
     * Get height flag
     *
     * @param code the code
     * @param fontSize the font size
     * @return the height flag
     */
    @Override
    public byte getHeightFlag(GlyphId code, double fontSize) {
        // Always 2, regardless of the glyph code or font size, matching getWidthFlag.
        return 2;
    }
}
