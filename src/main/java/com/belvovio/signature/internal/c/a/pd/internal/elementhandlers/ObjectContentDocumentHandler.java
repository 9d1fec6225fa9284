/*
 * Lays out an object element whose content document is already loaded as a frame box, rendering
 * that document's root element inside it and closing the frame before returning. With no content
 * document it returns true and builds nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ObjectContentDocumentHandler extends PseudoElementDecorator {
    @Override
    public boolean startElement(Element element) {
        final HTMLObjectElement objectElement = (HTMLObjectElement) element;
        if (objectElement.getContentDocument() == null) {
            return true;
        }
        final StyleBuilder elementBuilder = new StyleBuilder();

        // The frame style carries the content document's base URI plus the object's own width and
        // height, so the nested document is sized by the object element.
        elementBuilder.setDocumentBase(new IdentifierValue(objectElement.getContentDocument().getBaseURI()));
        elementBuilder.setWidth(CssValues.getCssValue(element,
                PropertyId.WIDTH));
        elementBuilder.setHeight(CssValues.getCssValue(element,
                PropertyId.HEIGHT));
        getContext().getBoxBuilder().beginFrame().withStyle(elementBuilder);
        // This must run between beginFrame and end so that the nested boxes become children of the
        // frame.
        getContext().getBoxBuilder().renderElement(objectElement.getContentDocument().getDocumentElement());
        getContext().getBoxBuilder().end();
        return false;
    }
    
    @Override
    public void endElement(Element element) {
    }
}
