/*
 * Formats an absolute line-to path segment as its segment letter directly followed by the two
 * coordinates joined by a comma.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;

public class PathSegLinetoAbsSerializer extends AbstractFormatter<SVGPathSegLinetoAbs> {
    /**
     * The comma is passed as argument {0} and lands between {2} and {3}; each coordinate is boxed
     * to Float and run through the registry's Float converter, so x 10 and y 20 give the letter,
     * 10, a comma, then 20.
     */
    @Override
    public String serialize(SVGPathSegLinetoAbs source, TextState2 state) {
        // Segment letter followed by "x,y"
        return StringHelper.format("{1}{2}{0}{3}", new Object[]{Character.valueOf(','), source.getPathSegTypeAsLetter(), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(Float.valueOf(source.getX())), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(Float.valueOf(source.getY()))});
    }
}
