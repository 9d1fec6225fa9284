/*
 * Renders a textarea as an inline-block box with an anonymous box inside, filled with the
 * element's value. startElement opens both boxes and endElement closes them, so the two calls must
 * come in pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextAreaHandler extends PseudoElementDecorator {
    @Override
    public boolean startElement(Element element) {
        final HTMLInputElement textareaElement = (HTMLInputElement)element;

        final StyleBuilder elementBuilder = new StyleBuilder();
        getContext().getBoxBuilder().beginInlineBlock(element).withStyle(elementBuilder).beginAnonymous();

        // All line feeds and carriage returns are deleted, not replaced, so "a\r\nb" becomes "ab".
        // Text that is left empty adds no text box.
        final String normalizedEolText = StringHelper.replace(
                StringHelper.replace(textareaElement.getValue(), "\n", StringHelper.EMPTY), "\r", StringHelper.EMPTY);
        if (!StringHelper.isNullOrEmpty(normalizedEolText)) {
            getContext().getBoxBuilder().addText(normalizedEolText);
        }
        return false;
    }

    @Override
    public void endElement(Element element) {
        getContext().getBoxBuilder().end().end();
    }
}
