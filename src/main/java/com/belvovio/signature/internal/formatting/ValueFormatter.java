/*
 * Formats the element's style value. Non-empty text is resolved as a URI through the renderer;
 * otherwise the result is the raw value's string form, or "none" when there is no raw value.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.c.a.s.internal.htmlrender.HtmlRenderer;
import com.belvovio.signature.internal.c.a.s.internal.resources3.ItemState;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ValueFormatter extends BaseFormatter
{
    /**
     * Unlike the other formatters, this one needs a renderer, because format calls resolveUri on
     * it whenever text is present.
     */
    public ValueFormatter(HtmlElement element, ItemState settings, HtmlRenderer options)
    {
        super(element, settings, options);
    }

    public String format()
    {
        // Text takes priority over the raw value; null or empty text falls through to the raw
        // value.
        if (!StringHelper.isNullOrEmpty(getContext().getStyleContext().getStyleInfo().getValue().getText()))
            return getOptions().resolveUri(getContext().getStyleContext().getStyleInfo().getValue().getText());
        else if (getContext().getStyleContext().getStyleInfo().getValue().getRawValue() != null)
            return getContext().getStyleContext().getStyleInfo().getValue().getRawValue().toString();
        else
            return "none";
    }
}
