/*
 * Turns the font style's flag bits into a space-separated list of names registered for
 * FontStyleFlags. Bits are checked in the fixed order 8, 4, 2, 1, and the result is "none" when
 * the value is zero.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.css.enums.FontStyleFlags;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontStyleFormatter extends BaseFormatter
{
    /**
     * Separate style source; format reads flags from it rather than from the element's own
     * context.
     */
    private ElementContext fontInfo;

    public FontStyleFormatter(HtmlElement element, ElementContext fontInfo)
    {
        super(element);
        this.fontInfo = fontInfo;
    }

    public String format()
    {
        int val = fontInfo.getFontStyle().getFlags();
        if (val == 0)
            return "none";

        TextBuilder2 tb = new TextBuilder2();
        // Each set bit adds its registered name, with a space before every entry after the first.
        // For example, flags 5 give the name for 4 followed by the name for 1. Bits above 8 add
        // nothing.
        if ((val & 8) == 8)
        {
            tb.append(TypeHandlerRegistry.findName(TypeHelper.getTypeHandle(FontStyleFlags.class), 8));
        }

        if ((val & 4) == 4)
        {
            if (tb.length() != 0)
                tb.append(" ");
            tb.append(TypeHandlerRegistry.findName(TypeHelper.getTypeHandle(FontStyleFlags.class), 4));
        }

        if ((val & 2) == 2)
        {
            if (tb.length() != 0)
                tb.append(" ");
            tb.append(TypeHandlerRegistry.findName(TypeHelper.getTypeHandle(FontStyleFlags.class), 2));
        }

        if ((val & 1) == 1)
        {
            if (tb.length() != 0)
                tb.append(" ");
            tb.append(TypeHandlerRegistry.findName(TypeHelper.getTypeHandle(FontStyleFlags.class), 1));
        }

        return tb.toString();
    }
}
