/*
 * Turns an absolute arc path segment into path-data text by formatting its radii, angle, two flags
 * and end point through the registry's float and boolean converters, then splicing them after the
 * segment letter with fixed comma and space separators.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegArcAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

/**
 * SVGPathSegArcAbs type formatter
 */
public class ArcAbsSegSerializer extends AbstractFormatter<SVGPathSegArcAbs> {

    @Override
    public String serialize(SVGPathSegArcAbs element, TextState2 state) {
        // Slot 0 is the comma and slot 1 the space, so the output is letter, r1, comma, r2, space,
        // angle, space, large-arc flag, comma, sweep flag, space, x, comma, y; with letter A,
        // radii 10 and 20, angle 0, flags F1 and F2 and end point 30, 40 it reads A10,20 0 F1,F2
        // 30,40.
        return StringHelper.format("{2}{3}{0}{4}{1}{5}{1}{6}{0}{7}{1}{8}{0}{9}", new Object[]{
                ',',
                " ",
                element.getPathSegTypeAsLetter(),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getR1()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getR2()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getAngle()),
                ConverterRegistry.getConverter(TypeKey.of(Boolean.class)).format(element.getLargeArcFlag()),
                ConverterRegistry.getConverter(TypeKey.of(Boolean.class)).format(element.getSweepFlag()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getX()),
                ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(element.getY())});
    }
}
