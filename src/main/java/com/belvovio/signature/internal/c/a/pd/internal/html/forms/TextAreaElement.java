/*
 * Adapts an HTML textarea element to the form-element API by passing name, value and type through
 * to the wrapped element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;

public class TextAreaElement extends FormElement<HTMLTextAreaElement> {
    public TextAreaElement(HTMLTextAreaElement item) {
        super(item, 3);
    }

    @Override
    public String getName() {
        return getHtmlElement().getName();
    }

    @Override
    public void setName(String value) {
        getHtmlElement().setName(value);
    }

    @Override
    public String getValue() {
        // Read fresh from the wrapped element on each call; this class keeps no copy of the text.
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        getHtmlElement().setValue(value);
    }

    public String getType() {
        return getHtmlElement().getType();
    }
}
