/*
 * Copies each listed attribute that an element has into its computed style under the same property
 * name, parsing the text with Parsers.intParser and storing the integer as an IntDimensionValue
 * with a second argument of 5. Names the element lacks, or whose text yields an empty parse
 * result, are skipped and leave the style as it was.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parsers;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;

public class IntAttributeValidator implements AttributeRule {
    private final String[] attributeNames;

    public IntAttributeValidator(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    @Override
    public void validate(Element element, ComputedStyle style) {
        for (final String name : this.attributeNames) {
            if (element.hasAttribute(name)) {
                final OptionalValue value = Parsers.intParser.parse(element.getAttribute(name));
                if (!value.isEmpty()) {
                    style.setProperty(name, new IntDimensionValue(((Integer) value.getValue()).intValue(), 5), null);
                }
            }
        }
    }
}
