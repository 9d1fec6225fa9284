package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class HTMLTextAreaElement.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTextAreaElement")
public class HTMLTextAreaElement extends HTMLElement {

    /**
     * Instantiates a new HTML text area element.
     *
     * @param qualifiedName the qualified name
     * @param ownerDocument the owner document
     */
    public HTMLTextAreaElement(NodeName qualifiedName, Document2 ownerDocument) {
        super(qualifiedName, ownerDocument);
    }

    /**
     * Gets the default value.
     *
     * @return the default value
     */
    @DOMNameAttribute(name = "defaultValue")
    public String getDefaultValue() {
        // The default value is the element's text content, not an attribute.
        return getTextContent();
    }

    /**
     * Sets the default value.
     *
     * @param value the new default value
     */
    @DOMNameAttribute(name = "defaultValue")
    public void setDefaultValue(String value) {
        // Snapshots the current text into value before the text changes. If value was never read
        // or set, it then keeps the old text instead of following the new default.
        initValueAttribute();
        setTextContent(value);
    }

    /**
     * Inits the value attribute.
     */
    private void initValueAttribute() {
        // Once set, value is detached from the text content, and later default changes no longer
        // reach it.
        if (valueAccessed) {
            return;
        }
        value = getDefaultValue();
        valueAccessed = true;
    }

    /**
     * Gets the form.
     *
     * @return the form
     */
    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // The form is cached after the first lookup that finds one. While none is found, every
        // call searches the ancestors again.
        if (form == null) {
            form = (HTMLFormElement) getParentOfType(HTMLFormElement.class);
        }
        return form;
    }

    /**
     * Gets the access key.
     *
     * @return the access key
     */
    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.Empty);
    }

    /**
     * Sets the access key.
     *
     * @param value the new access key
     */
    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    /**
     * Gets the cols.
     *
     * @return the cols
     */
    @DOMNameAttribute(name = "cols")
    public int getCols() {
        // A missing cols attribute reads as 20.
        return getAttributeOrDefault("cols", 20);
    }

    /**
     * Sets the cols.
     *
     * @param value the new cols
     */
    @DOMNameAttribute(name = "cols")
    public void setCols(int value) {
        setAttribute("cols", value);
    }

    /**
     * Gets the disabled.
     *
     * @return the disabled
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        // Disabled depends only on whether the attribute is present, not on its value.
        return hasAttribute("disabled");
    }

    /**
     * Sets the disabled.
     *
     * @param value the new disabled
     */
    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        toggleAttribute("disabled", value);
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.Empty);
    }

    /**
     * Sets the name.
     *
     * @param value the new name
     */
    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    /**
     * Gets the read only.
     *
     * @return the read only
     */
    @DOMNameAttribute(name = "readOnly")
    public boolean getReadOnly() {
        return hasAttribute("readonly");
    }

    /**
     * Sets the read only.
     *
     * @param value the new read only
     */
    @DOMNameAttribute(name = "readOnly")
    public void setReadOnly(boolean value) {
        toggleAttribute("readonly", value);
    }

    /**
     * Gets the rows.
     *
     * @return the rows
     */
    @DOMNameAttribute(name = "rows")
    public int getRows() {
        // A missing rows attribute reads as 2.
        return getAttributeOrDefault("rows", 2);
    }

    /**
     * Sets the rows.
     *
     * @param value the new rows
     */
    @DOMNameAttribute(name = "rows")
    public void setRows(int value) {
        setAttribute("rows", value);
    }

    /**
     * Gets the tab index.
     *
     * @return the tab index
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        // A missing tabindex reads as 0.
        return getAttributeOrDefault("tabindex", 0);
    }

    /**
     * Sets the tab index.
     *
     * @param value the new tab index
     */
    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        setAttribute("tabindex", value);
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        return "textarea";
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    @DOMNameAttribute(name = "value")
    public String getValue() {
        initValueAttribute();
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        // Only the stored value changes, and the text content is left alone. Marking it accessed
        // stops getValue from reloading the default.
        this.value = value;
        valueAccessed = true;
    }

    /**
     * Blur.
     */
    @DOMNameAttribute(name = "blur")
    public void blur() {
    }

    /**
     * Focus.
     */
    @DOMNameAttribute(name = "focus")
    public void focus() {
    }

    /**
     * Select.
     */
    @DOMNameAttribute(name = "select")
    public void select() {
    }

    // private field 
    private HTMLFormElement form;
    /**
     * Stays false until getValue, setValue or setDefaultValue runs. Until then value is not yet
     * loaded from the text.
     */
    private boolean valueAccessed;
    private String value;
}
