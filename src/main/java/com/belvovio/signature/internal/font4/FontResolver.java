/*
 * Reads font data from an element's style context and turns it into values for text runs. getFlags
 * packs font style, text decoration and weight into bits. getFontSize maps keyword sizes through a
 * fixed table and parses other sizes as lengths. getFamilyName joins the declared family names
 * into one string.
 */
package com.belvovio.signature.internal.font4;

import com.belvovio.signature.internal.c.a.s.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.dom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.css.values.LengthConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontResolver {
    private final HtmlElement source;
    private final ElementContext fontInfo;

    public FontResolver(HtmlElement htmlElement) {
        source = htmlElement;
        fontInfo = htmlElement.getStyleContext();
    }

    public final ElementContext getFontInfo() {
        return this.fontInfo;
    }

    // Fixed point sizes for the keyword size indexes.
    private static float sizeForIndex(int index) {
        // Indexes 0 and 1 share 7.5; any index outside 0 to 7 falls through to the
        // KeyNotFoundException.
        switch (index) {
            case 0:
            case 1:
                return 7.5F;
            case 2:
                return 10.0F;
            case 3:
                return 14.0F;
            case 4:
                return 16.0F;
            case 5:
                return 18.0F;
            case 6:
                return 24.0F;
            case 7:
                return 36.0F;
        }
        throw new KeyNotFoundException();
    }

    public final int getFlags() {

        // Each check sets its own bit independently: style 1 or 2 sets bit 2, decoration type 1
        // sets 4, decoration type 4 sets 8, and weight 700 or more sets 1. For example, weight 700
        // with decoration type 1 gives 5.
        int flags = 0;
        if (this.getFontInfo().getFont().getStyle() == 1 || getFontInfo().getFont().getStyle() == 2) {
            flags |= 2;
        }
        if (this.getFontInfo().getTextDecoration().getType() == 1) {
            flags |= 4;
        }
        if (this.getFontInfo().getTextDecoration().getType() == 4) {
            flags |= 8;
        }
        if (this.getFontInfo().getFont().getWeight().getNumericValue() >= 700) {
            flags |= 1;
        }
        return flags;
    }

    public final float getFontSize() {

        if (this.getFontInfo().getFont().getSize().isKeyword()) {
            return FontResolver.sizeForIndex(this.getFontInfo().getFont().getSize().getKeywordIndex());
        }

        // The one-element array is the out-parameter of tryParseLength and is filled with 16
        // first. A failed parse returns 14, not what the array holds.
        float[] result = new float[1];
        float defaultSize = 16.0F;
        result[0] = defaultSize;
        boolean success = LengthConverter.tryParseLength(getFontInfo().getFont().getSize().toString(), result, 16.0F, this.source);
        float size = result[0];
        return success ? size : 14.0F;
    }

    public final String getFamilyName() {
        // With no declared families, a fixed family name is returned.
        if (this.fontInfo.getFont().getFamilies().size() == 0) {
            return "Times New Roman";
        }
        // Names are copied in list order and joined with commas, so ["Arial", "serif"] becomes
        // "Arial,serif" before normalizing.
        String[] strArray = new String[getFontInfo().getFont().getFamilies().size()];
        getFontInfo().getFont().getFamilies().copyToTArray(strArray, 0);
        return StringHelper.normalize(StringHelper.join(",", strArray));
    }
}
