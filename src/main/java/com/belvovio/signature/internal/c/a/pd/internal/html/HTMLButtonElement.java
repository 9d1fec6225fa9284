/*
 * Exposes a button element's attributes as DOM properties and finds its enclosing form. Most
 * properties read and write one lowercase attribute key, but disabled depends only on whether the
 * attribute is present. The form lookup walks up the tree through getParentOfType and remembers
 * its answer in the form field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLButtonElement")
public class HTMLButtonElement extends HTMLElement {
    public HTMLButtonElement(NodeName tagName, Document2 document) {
        super(tagName, document);
    }

    /**
     * Holds the cached owner form; null means no lookup has found one yet.
     */
    private HTMLFormElement form = null;

    @DOMNullableAttribute
    @DOMNameAttribute(name = "form")
    public HTMLFormElement getForm() {
        // Only a null cache starts a search. A button with no form ancestor therefore searches
        // again on every call, while a form that has been found is returned on later calls without
        // searching.
        if (form == null) {
            form = getParentOfType(HTMLFormElement.class);
        }

        return form;
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    /**
     * disabled is true exactly when the attribute is present, whatever its value.
     * setDisabled(true) adds it through toggleAttribute and setDisabled(false) removes it.
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        return hasAttribute("disabled");
    }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        this.toggleAttribute("disabled", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    /**
     * tabIndex uses 0 as the fallback, as on the other elements, so a button with no tabindex
     * attribute reads as 0.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        return getAttributeOrDefault("tabindex", 0);
    }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        setAttribute("tabindex", value);
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        return getAttributeOrDefault("type", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        setAttribute("type", value);
    }

    /**
     * value is the button's "value" attribute, returned as the stored string, with
     * StringHelper.Empty as the fallback.
     */
    @DOMNameAttribute(name = "value")
    public String getValue() {
        return getAttributeOrDefault("value", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        setAttribute("value", value);
    }
}
