/*
 * Shared start-up for image elements: each image gets an inline-block style. If its presentation
 * request is ready, the image becomes a single replaced box that shows the request's URL.
 * Otherwise hidden overflow is added and the subclass's processImage decides which boxes to build.
 * endElement does nothing, because the replaced box built here is closed at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.Keyword;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;

public abstract class ImageElementHandler extends PseudoElementDecorator {
    private boolean applyPresentation(HTMLImageElement imageElement, StyleBuilder elementBuilder) {
        final HTMLImageElement.ImageRequest presentation = imageElement.getPresentation();
        // A request state is used only when its low eight bits equal 2; any other state leaves the
        // builder untouched and returns false, so the fallback path runs.
        if ((presentation.getState() & 0xff) != 2) {
            return false;
        }

        elementBuilder.setContent(new UrlValue(presentation.getUrl()));
        getContext().getBoxBuilder().beginReplaced(imageElement).withStyle(elementBuilder).end();
        return true;
    }

    @Override
    public boolean startElement(Element element) {
        final StyleBuilder elementBuilder = new StyleBuilder();
        elementBuilder.setDisplay(Keyword.inlineBlock);

        // The cast throws ClassCastException for any element that is not an HTMLImageElement.
        final HTMLImageElement imageElement = (HTMLImageElement)element;
        if (applyPresentation(imageElement, elementBuilder)) {
            return false;
        }

        elementBuilder.setOverflowX(Keyword.hidden);
        elementBuilder.setOverflowY(Keyword.hidden);
        return processImage(imageElement, elementBuilder);
    }

    public abstract boolean processImage(HTMLImageElement imageElement, StyleBuilder elementBuilder);

    @Override
    public void endElement(Element element) {
    }
}
