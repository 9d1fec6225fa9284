/*
 * Base for font candidates that report a size, style and weight and try to supply metrics for a
 * single character. createFont turns a descriptor and a parsed TrueTypeFont into TextMetrics for
 * subclasses such as FontFaceEntry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants.Keywords;

public abstract class FontEntry {

    public abstract int getSize();

    public abstract CSSValue getStyle();

    public abstract int getWeight();

    /**
     * Returns true and fills font[0] when this entry can supply the character. font is a
     * one-element out array.
     */
    public abstract boolean tryGetFont(char text, FontDescriptorBase descriptor, HtmlBrowsingContext browsingContext, TextMetrics[] font);

    protected TextMetrics createFont(FontDescriptorBase descriptor, TrueTypeFont font) {
        // Bit 1 is set for weights of 600 and above, and bit 2 for italic or oblique style. So
        // weight 700 in italic gives flags 3, and weight 400 in normal style gives 0.
        int flags = 0;

        if (descriptor.weight >= 600) {
            flags |= 1;
        }

        if (CSSValue.op_Equality(descriptor.style, Keywords.ITALIC) || CSSValue.op_Equality(descriptor.style, Keywords.OBLIQUE)) {
            flags |= 2;
        }

        // The descriptor size is divided by 1000, so a size of 12000 becomes 12.0. The small-caps
        // variant selects 2 here and 131 below, in place of 1 and 97.
        FontMetrics2 metrics1 = new FontMetrics2((float)descriptor.size / 1000F, flags,
                font, CSSValue.op_Equality(descriptor.variant, Keywords.SMALL_CAPS) ? 2 : 1);
        com.belvovio.signature.internal.c.a.pd.internal.fonts.FontMetrics metrics = new
                com.belvovio.signature.internal.c.a.pd.internal.fonts.FontMetrics(metrics1);
        return new TextMetrics(metrics, descriptor.size, CSSValue.op_Equality(descriptor.variant, Keywords.SMALL_CAPS) ? 131 : 97);
    }
}
