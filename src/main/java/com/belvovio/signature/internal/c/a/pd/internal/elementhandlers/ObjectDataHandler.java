/*
 * Turns an object element's data attribute into an object box. The data value is resolved against
 * the active document's base URI, fetched once to check that it is reachable, and on success used
 * as the box's content URL. No data, or a failed response, returns true with no box; success
 * returns false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;

public class ObjectDataHandler extends PseudoElementDecorator {
    @Override
    public boolean startElement(Element element) {
        final HTMLObjectElement objectElement = (HTMLObjectElement) element;
        if (objectElement.getData() == null) {
            return true;
        }

        final Url location = getContext().getBrowsingContext().getService(
                INetworkService.class).getUrlResolver().resolve(getContext().getBrowsingContext().getActiveDocument().getBaseURI(),
                objectElement.getData());
        final RequestMessage request = new RequestMessage(location);
        // The request and response serve only the success test. The finally blocks dispose of them
        // on every exit, including the early return, before any box is built.
        try {
            final ResponseMessage response = getContext().getBrowsingContext().getNetwork().send(request);
            try {
                if (!response.isSuccess()) {
                    return true;
                }
            } finally {
                if (response != null) {
                    response.dispose();
                }
            }
        } finally {
            if (request != null) {
                request.dispose();
            }
        }

        final StyleBuilder elementBuilder = new StyleBuilder();
        // The content holds the resolved href rather than the raw attribute, so a relative data
        // value appears here already resolved against the base URI.
        elementBuilder.setContent(new UrlValue(location.getHref()));
        getContext().getBoxBuilder().beginObject(element).withStyle(elementBuilder).end();
        return false;
    }
    
    @Override
    public void endElement(Element element) {
    }
}
