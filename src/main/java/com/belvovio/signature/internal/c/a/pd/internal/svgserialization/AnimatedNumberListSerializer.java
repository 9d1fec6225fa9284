/*
 * Turns a list of animated numbers into a single string with one space between items, where each
 * item is formatted by the converter looked up from that item's own key, and reports
 * SVGAnimatedNumber as its target type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgserialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.AbstractFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class AnimatedNumberListSerializer extends AbstractFormatter<GenericList2<SVGAnimatedNumber>> {
    @Override
    public String serialize(GenericList2<SVGAnimatedNumber> value, TextState2 state) {
        TextBuilder2 builder = new TextBuilder2();
        IEnumerator2 enumerator = value.iterator();
        try {
            // Handling the first item outside the loop keeps a separator from leading the output:
            // items a and b yield "a b", and an empty list leaves the builder empty.
            if (enumerator.hasNext()) {
                SVGAnimatedNumber number = (SVGAnimatedNumber) enumerator.next();
                builder.append(ConverterRegistry.getConverter(number.getKey()).format(number));
            }
            while (enumerator.hasNext()) {
                SVGAnimatedNumber number2 = (SVGAnimatedNumber) enumerator.next();
                builder.append(" ").append(ConverterRegistry.getConverter(number2.getKey()).format(number2));
            }
        } finally {
            // Disposal sits in finally so it happens whether the loop ends normally or a format
            // call throws.
            if (enumerator != null) {
                enumerator.dispose();
            }
        }
        return builder.toString();
    }

    @Override
    public TypeKey getTargetType() {
        // The key names the element type SVGAnimatedNumber, built with TypeKey.ofNullable.
        return TypeKey.ofNullable(SVGAnimatedNumber.class);
    }
}
