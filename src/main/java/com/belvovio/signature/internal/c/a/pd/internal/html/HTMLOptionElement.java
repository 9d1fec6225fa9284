package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Option Element
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOptionElement")
public class HTMLOptionElement extends HTMLElement {
    /**
     * Current selectedness, kept apart from the selected attribute, which only holds the default.
     */
    private boolean selected;
    /**
     * Set once selectedness has been initialised from the attribute or set directly. After that
     * the attribute no longer drives getSelected.
     */
    private boolean selectedAccessed;

    /**
     * Initializes a new instance of the HTMLOptionElement class.
     *
     * @param name
     *        the name
     * @param document
     *        the document
     */
    public HTMLOptionElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * The nearest ancestor form element, or null if there is none.
     *
     * @return the form
     */
    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // Looked up on every call and never cached, so the result follows the element's current
        // position in the tree.
        return getParentOfType(HTMLFormElement.class);
    }

    /**
     * A Boolean representing the value of HTML's selected attribute. The
     * attribute indicates that the option is selected by default.
     *
     * @return true if the selected attribute is present
     */
    @DOMNameAttribute(name = "defaultSelected")
    public boolean getDefaultSelected() {
        // The selected content attribute is the default, not the current selectedness.
        return hasAttribute("selected");
    }

    /**
     * A Boolean representing the value of HTML's selected attribute. The
     * attribute indicates that the option is selected by default.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "defaultSelected")
    public void setDefaultSelected(boolean value) {
        // Captures the old attribute into selectedness before changing it. For example, on an
        // option without the attribute, calling setDefaultSelected(true) first leaves
        // getSelected() returning false.
        initSelectedAttribute();
        toggleAttribute("selected", value);
    }

    /**
     * Initializes the selectedness from the selected attribute on first access.
     */
    private void initSelectedAttribute() {
        // Only the first call copies the attribute; later calls keep whatever selectedness is
        // stored.
        if (selectedAccessed) {
            return;
        }
        selected = getDefaultSelected();
        selectedAccessed = true;
    }

    /**
     * The text content of the element.
     *
     * @return the text
     */
    @DOMNameAttribute(name = "text")
    public String getText() {
        // Returns the text content of the element and its descendants as one string.
        return getTextContent();
    }

    /**
     * The index of this option; always 0.
     *
     * @return the index
     */
    @DOMNameAttribute(name = "index")
    public int getIndex() {
        // Returns 0 whatever the option's position in its list.
        return 0;
    }

    /**
     * If true, the user cannot interact with the control.
     *
     * @return true if the disabled attribute is present
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        // Presence of disabled means true, whatever its value.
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
        toggleAttribute("disabled", value);
    }

    /**
     * The label to use for the option. This indicates how the option
     * will usually be represented in the UI.
     *
     * @return the label
     */
    @DOMNameAttribute(name = "label")
    public String getLabel() {
        return getAttributeOrDefault("label", StringHelper.EMPTY);
    }

    /**
     * The label to use for the option. This indicates how the option will
     * usually be represented in the UI.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "label")
    public void setLabel(String value) {
        setAttribute("label", value);
    }

    /**
     * Whether the option is currently selected. Until set, this follows the
     * selected attribute.
     *
     * @return true if the option is selected
     */
    @DOMNameAttribute(name = "selected")
    public boolean getSelected() {
        // On first read, selectedness starts from the selected attribute.
        initSelectedAttribute();
        return selected;
    }

    /**
     * Sets whether the option is currently selected, without changing the
     * selected attribute.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "selected")
    public void setSelected(boolean value) {
        // Marking it accessed stops later reads from reinitialising it from the attribute, and the
        // attribute itself is left unchanged.
        this.selected = value;
        selectedAccessed = true;
    }

    /**
     * The content of this attribute represents the value to be submitted with
     * the form, should this option be selected. If this attribute is omitted,
     * an empty string is returned.
     *
     * @return the value
     */
    @DOMNameAttribute(name = "value")
    public String getValue() {
        return getAttributeOrDefault("value", StringHelper.EMPTY);
    }

    /**
     * The content of this attribute represents the value to be submitted with
     * the form, should this option be selected.
     *
     * @param value
     *        the value to set
     */
    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        setAttribute("value", value);
    }
}
