/*
 * Declares an XFA font element with empty psName and typeface strings and with weight and posture
 * both defaulting to normal, exposing getters for the two names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FontElement extends TemplateElement {
    public FontElement() {
        PropertyFactory.createString(this, "psName", StringHelper.Empty);
        PropertyFactory.createString(this, "typeface", StringHelper.Empty);
        PropertyFactory.createString(this, "weight", "normal");
        PropertyFactory.createString(this, "posture", "normal");
    }

    @Override
    public TemplateElement createCopy() {
        // Copies start from these defaults, not from this element's current values.
        return new FontElement();
    }

    String getPsName() {
        return (String) (findAttribute("psName").getValue());
    }

    String getTypeface() {
        return (String) (findAttribute("typeface").getValue());
    }

    static String defaultName() {
        return "font";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }
}
