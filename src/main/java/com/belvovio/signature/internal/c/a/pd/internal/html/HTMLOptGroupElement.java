package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Option Group Element
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOptGroupElement")
public class HTMLOptGroupElement extends HTMLElement {
    /**
     * Initializes a new instance of the HTMLOptGroupElement class.
     *
     * @param name
     *        the name
     * @param document
     *        the document
     */
    public HTMLOptGroupElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * If true, the user cannot interact with the control.
     *
     * @return true if the disabled attribute is present
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        // disabled is a boolean attribute: its presence means true, even with a value such as
        // "false".
        return hasAttribute("disabled");
    }

    /**
     * If true, the user cannot interact with the control.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        // Adds the attribute when true and removes it when false.
        toggleAttribute("disabled", value);
    }

    /**
     * The label to use for the option group.
     *
     * @return the label
     */
    @DOMNameAttribute(name = "label")
    public String getLabel() {
        // An absent label attribute reads as the empty string.
        return getAttributeOrDefault("label", StringHelper.EMPTY);
    }

    /**
     * The label to use for the option group.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "label")
    public void setLabel(String value) {
        setAttribute("label", value);
    }
}
