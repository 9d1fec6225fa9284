/*
 * Wraps a scaled font so that text can be measured. The constructor checks every character of the
 * text held in the properties' fallbackName. When the current font has no glyph for a character,
 * the constructor tries each generic family in the same style and keeps the first one that has the
 * glyph. Character widths come from the scaled font and can be widened for bold text. String
 * widths come from the font's size measurement, and kerning is always zero.
 */
package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.fontmetrics.ScaledFont;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public abstract class FontMeasure implements TextMeasurer2
{
    private ScaledFont fontInfo;
    private final FontProperties renderContext;

    /**
     * A found family replaces fontInfo, and the inner loop stops. Later characters are checked
     * against the font that was loaded last, which is not necessarily the one that was kept.
     */
    protected FontMeasure(final ScaledFont fontInfo, final FontProperties renderContext)
    {
        this.fontInfo=fontInfo;
        this.renderContext=renderContext;
        TrueTypeFont font=fontInfo.getFont();
        // switch to the first generic family that has a glyph for a missing character
        for (int i=0; i<renderContext.fallbackName.length();++i) {
            if (font.getCharMap().lookup(renderContext.fallbackName.charAt(i)) == null) {
                for (FontFamily ff : FontFamily.all()) {
                    font=FontManager.getInstance().loadFont(ff.getName(), fontInfo.getStyle());
                    if (font != null && font.getCharMap().lookup(renderContext.fallbackName.charAt(i)) != null) {
                        this.fontInfo=new ScaledFont(fontInfo.getSize(), fontInfo.getStyle(), font);
                        break;
                    }
                }
            }
        }
    }

    public final ScaledFont getFontInfo() { return fontInfo; }

    public final FontProperties getRenderContext() { return renderContext; }

    /**
     * Kerning is always zero here, so callers that subtract kerning do not move.
     */
    @Override
    public final float getKerning(char left, char right)
    {
        return 0.0f;
    }

    /**
     * Non-whitespace characters in bold get extra width only when the font's ascender is even. For
     * example, at size 20 the extra is 0.022*20 = 0.44.
     */
    public final float getCharWidth(final char ch)
    {
        float extra=0.0f;
        if (!CharHelper.isWhiteSpace(ch) && renderContext.isBold()) {
            if ((fontInfo.getFont().getAscender() & 1) == 0) {
                extra=0.022f*fontInfo.getSize();
            }
        }
        return fontInfo.measureChar(ch) + extra;
    }

    @Override
    public final float measureString(final String text) {
        return fontInfo.measureSize(text).getWidth();
    }

}
