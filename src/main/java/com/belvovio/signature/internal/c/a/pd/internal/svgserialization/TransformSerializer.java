/*
 * Renders an SVGTransform as an SVG transform function string, choosing the function name and
 * argument count from the numeric type code and formatting each argument with the registry's Float
 * converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;

public class TransformSerializer extends AbstractFormatter<SVGTransform> {
    @Override
    public String serialize(SVGTransform source, TextState2 state) {
        // Codes 1 to 6 give matrix, translate, scale, rotate, skewX and skewY; arguments are read
        // by index from getArguments(), so the list must hold at least as many items as the chosen
        // case reads.
        switch (source.getType()) {
            case 1:
                // All six arguments, indices 0 through 5, are written space-separated inside
                // matrix(...).
                return StringHelper.format("matrix({0} {1} {2} {3} {4} {5})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(1)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(2)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(3)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(4)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(5))});
            case 2:
                // Two arguments are written, so items 5 and 0 give translate(5 0) when the Float
                // converter prints them plainly.
                return StringHelper.format("translate({0} {1})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(1))});
            case 3:
                return StringHelper.format("scale({0} {1})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(1))});
            case 4:
                // Three arguments are written in index order 0, 1, 2.
                return StringHelper.format("rotate({0} {1} {2})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(1)), ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(2))});
            case 5:
                // Only item 0 is read; any further arguments are left out of the output.
                return StringHelper.format("skewX({0})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0))});
            case 6:
                return StringHelper.format("skewY({0})", new Object[]{ConverterRegistry.getConverter(TypeKey.of(Float.class)).format(source.getArguments().get_Item(0))});
            default:
                // Any other code, including 0, yields StringHelper.EMPTY instead of throwing.
                return StringHelper.EMPTY;
        }
    }
}
