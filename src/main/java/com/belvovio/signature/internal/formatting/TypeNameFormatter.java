/*
 * Looks up the registered BackgroundRepeat name for the style info's index through
 * TypeHandlerRegistry and returns it.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.css.enums.BackgroundRepeat;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TypeNameFormatter extends BaseFormatter
{
    public TypeNameFormatter(HtmlElement element)
    {
        super(element);
    }

    public String format()
    {
        // The style info index is used directly as the BackgroundRepeat value for the lookup.
        return TypeHandlerRegistry.findName(
                   TypeHelper.getTypeHandle(BackgroundRepeat.class),
                   getContext().getStyleContext().getStyleInfo().getIndex());
    }
}
