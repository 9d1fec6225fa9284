/*
 * Formats every item of an SVG list with the formatter the registry holds for that item's runtime
 * class, then joins the results with a separator taken from the text state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * Basic SVGList type formatter
 * 
 * @param <T>
 *            SVGListBase subclass generic type
 * @param <TValue>
 *            Value type
 */
public class SvgListSerializer<T extends SVGListBase<TValue>, TValue> extends AbstractFormatter<T> {

    @Override
    public String serialize(T element, TextState2 state) {

        GenericList<String> result = new GenericList<String>();
        // The lookup uses each item's own class rather than TValue, so items of different
        // subclasses in one list each reach their own formatter; a null item would fail on
        // getClass.
        for (Object listItem : element) {
            result.addItem(ConverterRegistry.getConverter(TypeKey.of(listItem.getClass())).format(listItem));
        }
        String separator = state.getText();
        // With no separator text set, items are joined by one space: items formatted as M0,0 and
        // L5,5 give M0,0 L5,5.
        if (separator == null) {
            separator = " ";
        }
        return StringHelper.join(separator, (String[]) result.toArray(new String[0]));
    }
}
