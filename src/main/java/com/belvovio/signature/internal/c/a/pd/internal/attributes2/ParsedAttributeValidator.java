/*
 * Does the same attribute-to-style copy as AlternateAttributeValidator but parses with
 * Parsers.flaggedParser. For each listed name the element has, a non-empty result becomes a
 * DimensionValue of its number, with second argument 2 when the flag is enabled and 5 when it is
 * not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.FlaggedValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.optionalvalue.Parsers;

public class ParsedAttributeValidator implements AttributeRule {
    private final String[] attributeNames;

    public ParsedAttributeValidator(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    @Override
    public void validate(Element element, ComputedStyle style) {
        for (final String name : this.attributeNames) {
            if (element.hasAttribute(name)) {
                final OptionalValue value = Parsers.flaggedParser.parse(element.getAttribute(name));
                // Absent attributes and empty parse results leave any earlier value of the
                // property in place.
                if (!value.isEmpty()) {
                    // The property takes the attribute's own name; an enabled flag with number 10
                    // gives DimensionValue(10, 2), and a cleared one gives DimensionValue(10, 5).
                    style.setProperty(name, ((FlaggedValue) value.getValue()).isEnabled() ? new DimensionValue(((FlaggedValue) value.getValue()).getNumber(), 2) : new DimensionValue(((FlaggedValue) value.getValue()).getNumber(), 5), null);
                }
            }
        }
    }
}
