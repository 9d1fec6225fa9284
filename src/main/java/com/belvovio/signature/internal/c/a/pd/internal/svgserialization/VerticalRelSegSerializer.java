/*
 * Writes a relative vertical line segment as its letter directly followed by its y offset,
 * formatted by the registry's float converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * SVGPathSegLinetoVerticalRel type formatter
 */
public class VerticalRelSegSerializer extends AbstractFormatter<SVGPathSegLinetoVerticalRel> {

    @Override
    public String serialize(SVGPathSegLinetoVerticalRel element, TextState2 state) {
        // There is no separator, so letter v with -7 gives v-7; no x is written because a vertical
        // line changes only y.
        return StringHelper.format("{0}{1}", new Object[]{
                element.getPathSegTypeAsLetter(),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY())});
    }
}
