/*
 * Writes a relative moveto segment as its letter immediately followed by its x and y offsets, each
 * formatted by the registry's float converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * SVGPathSegMovetoRel type formatter
 */
public class MovetoRelSegSerializer extends AbstractFormatter<SVGPathSegMovetoRel> {

    @Override
    public String serialize(SVGPathSegMovetoRel element, TextState2 state) {
        // Only slot 0, the comma, separates anything, so letter m with x 5 and y -3 becomes m5,-3,
        // provided the float converter prints the numbers that way.
        return StringHelper.format("{1}{2}{0}{3}", new Object[]{
                ',',
                element.getPathSegTypeAsLetter(),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getX()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY())});
    }
}
