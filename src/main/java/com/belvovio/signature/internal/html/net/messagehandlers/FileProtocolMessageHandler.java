/*
 * Serves file: URIs by sending the request through the web-request factory, copying the whole
 * response into memory and wrapping it as a 200 response. Request headers are copied in with
 * HttpProtocolMessageHandler.copyHeadersToRequest and response headers out with its
 * copyHeadersToResponse. The content type is then set from the file extension. Any runtime failure
 * becomes a 400 whose body is the exception message, and the context goes on to the next handler
 * in every case.
 */
package com.belvovio.signature.internal.html.net.messagehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;

/**
 * Represents a file protocol message handler.
 */
public class FileProtocolMessageHandler extends MessageHandler {
    public FileProtocolMessageHandler() {
        getFilters().addItem(new ProtocolMessageFilter(Scheme.forName(DomConstants.Schemes.FILE)));
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        try {
            final Url url = new Url(context.getRequest().getRequestUri().getHref());
            url.setSearch(StringHelper.EMPTY);

            final HttpWebRequest request = (HttpWebRequest) WebRequestFactory.create(url.getHref());
            // The method is copied only when set, otherwise the created request keeps its own
            // default.
            if (context.getRequest().getMethod() != null) {
                request.setMethod(context.getRequest().getMethod().toString());
            }
            request.setCredentials(CredentialCache.getDefaultCredentials());
            HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getHeaders(), request);

            final HttpWebResponse response = (HttpWebResponse) request.getResponse();
            try {
                final Stream stream = response.getResponseStream();
                try {
                    final MemoryStream2 ms = new MemoryStream2();
                    CommonUtils.copyStream(stream, ms);
                    ms.flush();
                    ms.seek(0, 0);

                    // The status is fixed at 200 rather than taken from the response.
                    context.setResponse(new ResponseMessage(200));
                    context.getResponse().setRequest(context.getRequest());
                    context.getResponse().setContent(new StreamContent(ms));
                    HttpProtocolMessageHandler.copyHeadersToResponse(response, context.getResponse());
                    // The extension comes from the original href, which still carries any query
                    // string, not from the cleaned url.
                    context.getResponse().getHeaders().getContentType().setMediaType(MimeType.fromFileExtension(PathHelper.getExtension(context.getRequest().getRequestUri().getHref())));
                } finally {
                    // The stream is disposed before the response that supplied it, each only when
                    // non-null.
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            } finally {
                if (response != null) {
                    response.dispose();
                }
            }
        } catch (RuntimeException e) {
            // Covers runtime failures from URL parsing, request creation, the cast to
            // HttpWebRequest and reading; checked exceptions are not caught here.
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage()));
        }

        next(context);
    }
}
