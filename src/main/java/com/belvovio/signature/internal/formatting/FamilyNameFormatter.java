/*
 * Formats the index of the element's font family as an integer string, reading it from the style
 * context's font spec.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class FamilyNameFormatter extends BaseFormatter
{
    public FamilyNameFormatter(HtmlElement element)
    {
        super(element);
    }

    public String format()
    {
        return Int32Helper.format(getFamilyIndex(getContext()));
    }

    private static int getFamilyIndex(HtmlElement elem)
    {
        return elem.getStyleContext().getFontSpec().getFontFamily().getIndex();
    }
}
