package com.belvovio.signature.internal.html.net.messagehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.UrlMessageFilter;

/**
 The {@code about:blank} is a special URL in the {@code about} scheme,
 which *should* result in a blank document being returned without any network request being sent.
 */
public class AboutBlankHandler extends MessageHandler {
    /**
     * The filter matches only the URL about:blank.
     */
    public AboutBlankHandler() {
        getFilters().addItem(new UrlMessageFilter("about:blank"));
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        // This fixed minimal document is returned with status 200 and a text/html media type,
        // linked to the originating request, without any network access.
        final String s = ("<html><head></head><body></body></html>");
        context.setResponse(new ResponseMessage(200));
        context.getResponse().setRequest(context.getRequest());
        context.getResponse().setContent(new StringContent(s));
        context.getResponse().getHeaders().getContentType().setMediaType(DomConstants.MediaTypes.TEXT_HTML);
        next(context);
    }
}
