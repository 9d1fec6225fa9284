/*
 * Caches one font per ParagraphProperties and creates each through the FontFactory from the
 * style's family name, size and flags. Lookups depend on ParagraphProperties equality and hashing,
 * so equal styles share one font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ParagraphProperties;

import java.util.HashMap;
import java.util.Map;

public class FontCache implements OneEraCalendar {
    private final FontFactory fontFactory;
    private Map<ParagraphProperties, TextStyle> fonts = new HashMap();

    public FontCache(FontFactory fontFactory) {
        this.fontFactory = fontFactory;
    }

    @Override
    public TextStyle getFont(ParagraphProperties style) {
        TextStyle font = this.fonts.get(style);
        // A null stored by an earlier call also reaches this branch, so the factory is asked again
        // for that style.
        if (font == null) {
            String family = style.getFontFamily().getName();
            double size = style.getFontSize().getValue();
            int fontType = style.getFlags();
            // The size is narrowed to float for the factory; the flags value is passed through as
            // the font type.
            font = this.fontFactory.createFont(family, (float) size, fontType);
            this.fonts.put(style, font);
        }
        return font;
    }
}
