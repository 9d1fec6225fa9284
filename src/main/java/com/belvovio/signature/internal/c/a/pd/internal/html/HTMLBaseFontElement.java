/*
 * Exposes a base font element's color, face and size attributes as DOM properties that read and
 * write the inherited attribute store directly, and keeps no state of its own. color and face fall
 * back to StringHelper.Empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLBaseFontElement")
public class HTMLBaseFontElement extends HTMLElement {
    public HTMLBaseFontElement(NodeName tagName, Document2 document) {
        super(tagName, document);
    }

    @DOMNameAttribute(name = "color")
    public String getColor() {
        return getAttributeOrDefault("color", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "color")
    public void setColor(String value) {
        setAttribute("color", value);
    }

    @DOMNameAttribute(name = "face")
    public String getFace() {
        return getAttributeOrDefault("face", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "face")
    public void setFace(String value) {
        setAttribute("face", value);
    }

    /**
     * size is an int with 0 as the fallback, so a missing size attribute reads as 0. The setter
     * passes the int straight to setAttribute without turning it into text.
     */
    @DOMNameAttribute(name = "size")
    public int getSize() {
        return getAttributeOrDefault("size", 0);
    }

    @DOMNameAttribute(name = "size")
    public void setSize(int value) {
        setAttribute("size", value);
    }
}
