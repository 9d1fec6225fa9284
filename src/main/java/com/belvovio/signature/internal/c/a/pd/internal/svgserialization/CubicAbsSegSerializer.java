/*
 * Renders an absolute cubic curve segment as path-data text, formatting its two control points and
 * its end point with the registry's float converter and joining them behind the segment letter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * SVGPathSegCurvetoCubicAbs type formatter
 */
public class CubicAbsSegSerializer extends AbstractFormatter<SVGPathSegCurvetoCubicAbs> {

    @Override
    public String serialize(SVGPathSegCurvetoCubicAbs element, TextState2 state) {
        // Slot 0 holds the comma and slot 1 the space, so each point is written as x,y and points
        // are space-separated, with the letter touching the first number: letter C with 1, 2, 3,
        // 4, 5, 6 gives C1,2 3,4 5,6.
        return StringHelper.format("{2}{3}{0}{4}{1}{5}{0}{6}{1}{7}{0}{8}", new Object[]{
                ',',
                " ",
                element.getPathSegTypeAsLetter(),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getX1()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY1()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getX2()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY2()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getX()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY())});
    }
}
