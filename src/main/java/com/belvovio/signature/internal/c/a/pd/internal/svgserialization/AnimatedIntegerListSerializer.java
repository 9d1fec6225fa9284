/*
 * Joins a list of animated integers into one space-separated string, formatting each element with
 * the converter that ConverterRegistry returns for that element's own key, and reports
 * SVGAnimatedInteger as its target type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class AnimatedIntegerListSerializer extends AbstractFormatter<GenericList2<SVGAnimatedInteger>> {
    @Override
    public String serialize(GenericList2<SVGAnimatedInteger> value, TextState2 state) {
        TextBuilder2 builder = new TextBuilder2();
        IEnumerator2 enumerator = value.iterator();
        try {
            // The first element is written with no leading separator, so spaces fall only between
            // items: three elements give "a b c", one gives "a", and an empty list gives an empty
            // string.
            if (enumerator.hasNext()) {
                SVGAnimatedInteger number = (SVGAnimatedInteger) enumerator.next();
                builder.append(ConverterRegistry.getConverter(number.getKey()).format(number));
            }
            while (enumerator.hasNext()) {
                SVGAnimatedInteger number2 = (SVGAnimatedInteger) enumerator.next();
                builder.append(" ").append(ConverterRegistry.getConverter(number2.getKey()).format(number2));
            }
        } finally {
            // Runs in finally so the enumerator is disposed even when a converter lookup or format
            // call throws.
            if (enumerator != null) {
                enumerator.dispose();
            }
        }
        return builder.toString();
    }

    @Override
    public TypeKey getTargetType() {
        // Reports the element type SVGAnimatedInteger, wrapped by TypeKey.ofNullable.
        return TypeKey.ofNullable(SVGAnimatedInteger.class);
    }
}
