/*
 * Maps a label's accessKey and htmlFor properties onto the "accesskey" and "for" attributes, each
 * defaulting to an empty string. The owning form is found by an ancestor search on first use and
 * cached in a field. Because only a non-null result is stored, the search repeats until the label
 * is inside a form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLLabelElement")
public class HTMLLabelElement extends HTMLElement {
    /**
     * Owner form cache; it stays null until an ancestor form is found.
     */
    private HTMLFormElement form;

    public HTMLLabelElement(NodeName name, Document2 owner) {
        super(name, owner);
    }

    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // Once a form is cached, it is returned without checking ancestors again.
        if (form == null) {
            form = getParentOfType(HTMLFormElement.class);
        }
        return form;
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    @DOMNameAttribute(name = "htmlFor")
    public String getFor() {
        // The script name htmlFor reads the markup attribute named "for".
        return getAttributeOrDefault("for", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "htmlFor")
    public void setFor(String value) {
        setAttribute("for", value);
    }
}
