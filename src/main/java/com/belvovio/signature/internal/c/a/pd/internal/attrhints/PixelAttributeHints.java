/*
 * Copies each listed HTML attribute of an element into its computed style as a property of the
 * same name. A value ending in a digit gets "px" appended before it is stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attrhints;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.attributes2.AttributeRule;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PixelAttributeHints implements AttributeRule {
    private final String[] attributeNames;

    public PixelAttributeHints(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    @Override
    public void apply(Element element, ComputedStyle style) {
        for (String name : attributeNames) {
            if (element.hasAttribute(name)) {
                String attribute = element.getAttribute(name);
                // Attributes that are present but empty are skipped, so the charAt below never
                // runs on an empty string.
                if (!StringHelper.isNullOrEmpty(attribute)) {
                    // a value without a unit suffix is taken as pixels
                    if (CharUtils.isDigit(attribute.charAt(attribute.length() - 1))) {
                        // Only the last character is checked: "50" becomes "50px", "1.5" becomes
                        // "1.5px", while "50%" or "2em" are stored unchanged.
                        attribute = StringHelper.concat(attribute, "px");
                    }
                    style.setProperty(name, attribute, null);
                }
            }
        }
    }
}
