/*
 * Copies each listed attribute that an element has into its computed style under the same property
 * name, parsing the text with Parsers.alternateFlaggedParser and wrapping the parsed number in a
 * DimensionValue. An enabled flag gives the value a second argument of 2 and a cleared flag gives
 * 5. Names the element lacks, or whose text yields an empty parse result, leave the style
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.FlaggedValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parsers;

public class AlternateAttributeValidator implements AttributeRule {
    private final String[] attributeNames;

    public AlternateAttributeValidator(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    @Override
    public void validate(Element element, ComputedStyle style) {
        for (final String name : this.attributeNames) {
            if (element.hasAttribute(name)) {
                final OptionalValue value = Parsers.alternateFlaggedParser.parse(element.getAttribute(name));
                // An empty parse result skips this name, so any earlier value of that property
                // stays in place.
                if (!value.isEmpty()) {
                    style.setProperty(name, ((FlaggedValue) value.getValue()).isEnabled() ? new DimensionValue(((FlaggedValue) value.getValue()).getNumber(), 2) : new DimensionValue(((FlaggedValue) value.getValue()).getNumber(), 5), null);
                }
            }
        }
    }
}
