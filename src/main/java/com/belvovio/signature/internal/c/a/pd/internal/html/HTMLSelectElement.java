package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLOptionsCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;

import java.util.Iterator;

/**
 * The HTMLSelectElement interface represents a select element and inherits all properties and methods of the HTMLElement
 * interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLSelectElement")
public class HTMLSelectElement extends HTMLElement
{
    /**
     * Cached by getForm after its first successful lookup.
     */
    private HTMLFormElement form;
    /**
     * -1 means no option is selected. This index is kept apart from each option's own selected
     * flag, and only setSelectedIndex and setValue change it.
     */
    private int selectedIndex = -1;

    /**
     * Initializes a new instance of the {@link HTMLSelectElement} class.
     *
     * @param nodeName      Name of the node.
     * @param ownerDocument The owner document.
     */
    public HTMLSelectElement(NodeName nodeName, Document2 ownerDocument) {
        super(nodeName, ownerDocument);
    }

    /**
     * Gets the type of the control: "select-multiple" or "select-one".
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        return getMultiple() ? "select-multiple" : "select-one";
    }

    /**
     * Gets the index of the selected option, or -1 if none is selected.
     */
    @DOMNameAttribute(name = "selectedIndex")
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Sets the index of the selected option; an index out of range resets it to -1.
     */
    @DOMNameAttribute(name = "selectedIndex")
    public void setSelectedIndex(int value) {
        // The valid range is 0 to length-1. With 3 options, 3 or -5 resets to -1 and 2 is kept.
        // With no options, every value resets to -1.
        if (value < 0 || value > this.getLength() - 1) {
            this.selectedIndex = -1;
            return;
        }

        this.selectedIndex = value;
    }

    /**
     * Gets the value.
     */
    @DOMNameAttribute(name = "value")
    public String getValue() {
        // Returns the text content of the first selected option in collection order, not a value
        // attribute. Each item is cast to HTMLOptionElement. The result is an empty string when
        // nothing is selected.
        IEnumerator2<Element> enumerator = this.getOptions().iterator();
        try {
            while (enumerator.hasNext()) {
                HTMLOptionElement option = (HTMLOptionElement) enumerator.next();
                if (option.getSelected()) {
                    return option.getTextContent();
                }
            }
        } finally {
            // Disposed in finally so the enumerator is released even when the loop returns early.
            if (enumerator != null) {
                enumerator.dispose();
            }
        }

        return StringHelper.Empty;
    }

    /**
     * Sets the value.
     */
    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        // All options are cleared first so at most one is selected afterwards.
        IEnumerator2<Element> enumerator = this.getOptions().iterator();
        try {
            while (enumerator.hasNext()) {
                ((HTMLOptionElement) enumerator.next()).setSelected(false);
            }

            // The same enumerator is rewound for the matching pass.
            enumerator.reset();
            int selectedIndex = -1;
            int i = 0;
            while (enumerator.hasNext()) {
                Element option = enumerator.next();
                // The first option whose text equals value exactly is selected, and later options
                // with equal text stay unselected. With no match, selectedIndex becomes -1.
                if (StringHelper.equals(option.getTextContent(), value)) {
                    selectedIndex = i;
                    ((HTMLOptionElement) option).setSelected(true);
                    break;
                }

                // Advanced only past non-matching options, so at the break it equals the matched
                // option's position.
                i++;
            }

            this.selectedIndex = selectedIndex;
        } finally {
            if (enumerator != null) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Gets the number of options in the select element; this is equivalent to the length of the options array.
     */
    @DOMNameAttribute(name = "length")
    public int getLength() {
        return this.getOptions().getLength();
    }

    /**
     * Sets the number of options in the select element; this is equivalent to the length of the options array.
     */
    @DOMNameAttribute(name = "length")
    public void setLength(int value) {
        // An equal count means there is nothing to add or remove.
        if (value == this.getOptions().getLength()) {
            return;
        }

        // Negative counts clamp to 0, which removes every option.
        if (value < 0) {
            value = 0;
        }

        // Shrinking keeps the first value options and collects the rest. With 5 options and value
        // 2, options 3 to 5 are removed.
        if (value < this.getOptions().getLength()) {
            IEnumerator2<Element> enumerator = this.getOptions().iterator();
            // Options are gathered first and removed afterwards, so children are not removed while
            // the options enumerator is still walking them.
            GenericList<Element> itemsToRemove = new GenericList<Element>();
            while (enumerator.hasNext()) {
                if (value == 0) {
                    itemsToRemove.addItem(enumerator.next());
                } else {
                    value--;
                }
            }

            Iterator<Element> iterator = itemsToRemove.iterator();
            try {
                while (iterator.hasNext()) {
                    this.removeChild(iterator.next());
                }
            } finally {
                // The iterator is disposed only when it implements Disposable.
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            return;
        }

        // Growing turns value into the number to add. With 2 options and 5 requested, 3 empty
        // OPTION elements are appended.
        value -= this.getOptions().getLength();
        while (0 != value) {
            this.appendChild(this.getOwnerDocument().createElement("OPTION"));
            value--;
        }
    }

    /**
     * Gets the FORM element that this element is part of.
     */
    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // Only a found form is cached. With no FORM ancestor the search runs again on every call.
        if (this.form == null) {
            this.form = this.<HTMLFormElement>getParentOfType(HTMLFormElement.class);
        }

        return this.form;
    }

    /**
     * Gets the collection of OPTION elements contained by this element.
     */
    @DOMNameAttribute(name = "options")
    public IHTMLOptionsCollection getOptions() {
        // A new collection object is built on every call.
        return new HTMLOptionsCollection(this, "OPTION");
    }

    /**
     * Gets the Boolean value that specifies whether control is unavailable in this context.
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        return this.hasAttribute("disabled");
    }

    /**
     * Sets the Boolean value that specifies whether control is unavailable in this context.
     */
    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        this.toggleAttribute("disabled", value);
    }

    /**
     * Gets a value indicating whether select multiple.
     */
    @DOMNameAttribute(name = "multiple")
    public boolean getMultiple() {
        return this.hasAttribute("multiple");
    }

    /**
     * Sets a value indicating whether select multiple.
     */
    @DOMNameAttribute(name = "multiple")
    public void setMultiple(boolean value) {
        this.toggleAttribute("multiple", value);
    }

    /**
     * Gets the name of the control.
     */
    @DOMNameAttribute(name = "name")
    public String getName() {
        return (String) this.getAttributeOrDefault("name", StringHelper.Empty);
    }

    /**
     * Sets the name of the control.
     */
    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        this.setAttribute("name", value);
    }

    /**
     * Gets the number of rows in the list box or SELECT element.
     */
    @DOMNameAttribute(name = "size")
    public int getSize() {
        // A missing size attribute reads as 0.
        return (int) this.getAttributeOrDefault("size", 0);
    }

    /**
     * Sets the number of rows in the list box or SELECT element.
     */
    @DOMNameAttribute(name = "size")
    public void setSize(int value) {
        this.setAttribute("size", value);
    }

    /**
     * Gets the index that specifies the position of this element in the tabbing order for the current document.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        // The DOM name tabIndex maps to the lowercase attribute tabindex. A missing attribute
        // reads as 0.
        return (int) this.getAttributeOrDefault("tabindex", 0);
    }

    /**
     * Sets the index that specifies the position of this element in the tabbing order for the current document.
     */
    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        this.setAttribute("tabindex", value);
    }

    @DOMNameAttribute(name = "add")
    public void add(HTMLElement element, HTMLElement before) {
    }

    @DOMNameAttribute(name = "remove")
    public void remove(int index) {
    }

    @DOMNameAttribute(name = "blur")
    public void blur() {
    }

    @DOMNameAttribute(name = "focus")
    public void focus() {
    }
}
