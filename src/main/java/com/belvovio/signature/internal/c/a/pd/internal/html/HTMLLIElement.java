/*
 * Maps a list item's "type" and "value" properties straight onto attributes. The type defaults to
 * an empty string and the value to 0 when the attribute is absent. The setter stores the integer
 * through the numeric setAttribute overload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLLIElement")
public class HTMLLIElement extends HTMLElement {
    public HTMLLIElement(NodeName name, Document2 owner) {
        super(name, owner);
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        return getAttributeOrDefault("type", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        setAttribute("type", value);
    }

    @DOMNameAttribute(name = "value")
    public int getValue() {
        // 0 is returned when the attribute is absent.
        return getAttributeOrDefault("value", 0);
    }

    @DOMNameAttribute(name = "value")
    public void setValue(int value) {
        setAttribute("value", value);
    }

}
