package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

/**
 * The HTML ul element represents a list of items, where the order does not
 * matter (changing the order probably does not change the meaning of the
 * document). The HTMLUListElement interface also inherits methods from the
 * HTMLElement interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLUListElement")
public class HTMLUListElement extends HTMLElement {
    /**
     * Built with the tag name and owner document. All state lives in the element's attributes.
     */
    public HTMLUListElement(NodeName name, Document2 owner) {
        super(name, owner);
    }

    /**
     * Gets whether the compact attribute is present.
     */
    @DOMNameAttribute(name = "compact")
    public boolean getCompact() {
        // compact is a boolean attribute: present means true, whatever its value.
        return hasAttribute("compact");
    }

    /**
     * Adds or removes the compact attribute.
     */
    @DOMNameAttribute(name = "compact")
    public void setCompact(boolean value) {
        // true adds the attribute and false removes it. This keeps getCompact's presence check in
        // step.
        toggleAttribute("compact", value);
    }

    /**
     * Gets the bullet style to be used for the list.
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        // Use empty string as default.
        return getAttributeOrDefault("type", StringExtensions.Empty);
    }

    /**
     * Sets the bullet style to be used for the list.
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        // Stored as given, with no check against known bullet styles. getType returns an empty
        // string only while the attribute is absent.
        setAttribute("type", value);
    }
}
