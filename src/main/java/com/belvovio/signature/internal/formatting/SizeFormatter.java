/*
 * Formats the element's font size as text. It returns "36" when the size is the default and its
 * unit code is 7, and otherwise uses the size's own toString.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;

public class SizeFormatter extends BaseFormatter
{
    public SizeFormatter(HtmlElement context)
    {
        super(context);
    }

    public String format()
    {
        if (getContext().getStyleContext().getFontSpec().getSize().isDefault() &&
            getContext().getStyleContext().getFontSpec().getSize().getUnit() == 7)
            return "36";

        return getContext().getStyleContext().getFontSpec().getSize().toString();
    }
}
