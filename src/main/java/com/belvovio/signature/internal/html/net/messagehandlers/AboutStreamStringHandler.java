/*
 * Answers about:stream and about:string requests locally by turning the request's own content into
 * the response. It builds a 200 response whose body is the request content read as a stream, then
 * sets the media type and copies one content header across, with no network request sent. A
 * missing type falls back to HTML. Control then passes to the next handler through next(context).
 */
package com.belvovio.signature.internal.html.net.messagehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.UrlMessageFilter;

/**
 The {@code about:stream} and {@code about:string} are special URLs in the {@code about} scheme,
 which *should* result in a document with the stream or string specified in the content parameter being returned
 without any network request being sent.
 */
public class AboutStreamStringHandler extends MessageHandler {
    public AboutStreamStringHandler() {
        // Each URL gets its own filter, so a request for either of these addresses is routed to
        // invoke.
        getFilters().addItem(new UrlMessageFilter("about:stream"));
        getFilters().addItem(new UrlMessageFilter("about:string"));
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        // The response is created before anything is copied into it, because every later step goes
        // through context.getResponse().
        context.setResponse(new ResponseMessage(200));
        context.getResponse().setRequest(context.getRequest());
        // This expects the request to carry content; the body is whatever that content yields as a
        // stream.
        context.getResponse().setContent(new StreamContent(context.getRequest().getContent().readAsStream()));
        String byHttpRequestHeader = context.getRequest().getHeaders().getByHttpRequestHeader(12);
        // When the request has no value under header 12, the media type defaults to text/html,
        // matching the blank-page handler.
        if (byHttpRequestHeader == null) {
            byHttpRequestHeader = MimeType.to_String(DomConstants.MediaTypes.TEXT_HTML);
        }
        context.getResponse().getHeaders().getContentType().setMediaType(MimeType.to_MimeType(byHttpRequestHeader));
        // Header 15 is read from the request content's headers, not from the request's own
        // headers, and is written to both the response content and the response headers.
        context.getResponse().getContent().getHeaders().setByHttpRequestHeader(15, context.getRequest().getContent().getHeaders().getByHttpRequestHeader(15));
        context.getResponse().getHeaders().setByHttpRequestHeader(15, context.getRequest().getContent().getHeaders().getByHttpRequestHeader(15));
        next(context);
    }
}
