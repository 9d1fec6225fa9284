/*
 * Exposes an element's "prompt" attribute to scripts, with an empty string as the default when it
 * is absent. The form property is found by searching the element's ancestors on every read and is
 * never cached. It therefore reflects the element's current position in the tree and is null
 * outside a form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLIsIndexElement")
public class HTMLIsIndexElement extends HTMLElement {
    public HTMLIsIndexElement(NodeName name, Document2 owner) {
        super(name, owner);
    }

    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // Searches anew on each call; null when no ancestor is a form.
        return getParentOfType(HTMLFormElement.class);
    }

    @DOMNameAttribute(name = "prompt")
    public String getPrompt() {
        return getAttributeOrDefault("prompt", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "prompt")
    public void setPrompt(String value) {
        setAttribute("prompt", value);
    }
}
