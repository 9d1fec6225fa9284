/*
 * Wraps one HTML option element and forwards each property read and write to it unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;

public class OptionElement extends FormElement<HTMLOptionElement> {
    public OptionElement(HTMLOptionElement html) {
        super(html, 4);
    }

    /**
     * Disabled, label and selected state live only on the HTML element; nothing is kept in the
     * wrapper.
     */
    public boolean getDisabled() {
        return this.getHtmlElement().getDisabled();
    }

    public void setDisabled(boolean value) {
        this.getHtmlElement().setDisabled(value);
    }

    public String getLabel() {
        return this.getHtmlElement().getLabel();
    }

    public void setLabel(String value) {
        this.getHtmlElement().setLabel(value);
    }

    public boolean getSelected() {
        return this.getHtmlElement().getSelected();
    }

    public void setSelected(boolean value) {
        this.getHtmlElement().setSelected(value);
    }

    public String getText() {
        return this.getHtmlElement().getText();
    }

    /**
     * Text is read through getText but written as textContent, which replaces all child content of
     * the option.
     */
    public void setText(String value) {
        this.getHtmlElement().setTextContent(value);
    }

    @Override
    public String getValue() {
        return this.getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        this.getHtmlElement().setValue(value);
    }
}
