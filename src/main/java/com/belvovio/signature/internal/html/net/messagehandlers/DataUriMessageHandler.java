/*
 * Answers data: URIs by decoding a Base64 payload into an in-memory response. The constructor
 * registers a data-scheme filter. invoke matches the whole href against a shared regex that is
 * built once. On success it sets a 200 response with the decoded stream and a media type.
 * Otherwise writeBadRequest sets a 400 text response.
 */
package com.belvovio.signature.internal.html.net.messagehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import javax.xml.bind.DatatypeConverter;

/**
 * Represents a data URI message handler.
 */
public class DataUriMessageHandler extends MessageHandler {
    private static final String DATA_SCHEME = "data:";
    private static Regex2 dataUriPattern;
    private static Object patternLock = new Object();

    public DataUriMessageHandler() {
        getFilters().addItem(new ProtocolMessageFilter(Scheme.forName(DomConstants.Schemes.DATA)));
    }

    /**
     * Builds the pattern once and shares it across instances; the second null check inside the
     * lock stops two threads that both saw null from building it twice.
     */
    private static Regex2 getDataUriPattern() {
        if (dataUriPattern == null) {
            synchronized (patternLock) {
                if (dataUriPattern == null) {
                    // Group 1 is the media type, group 2 an optional parameter and group 3 the
                    // payload. For data:text/plain;charset=utf-8;base64,SGk= they are text/plain,
                    // charset=utf-8 and SGk=. A URI with no semicolon after the type, or with no
                    // base64 marker before the comma, does not match.
                    dataUriPattern = new Regex2("data:([^;]*);\\s*([^;]*);*\\s*base64\\s*,\\s*([^;]*)", 66);
                }
            }
        }
        return dataUriPattern;
    }

    private void writeBadRequest(INetworkOperationContext context) {
        final String str = StringHelper.format("The '{0}' is not the Base64 string.", context.getRequest().getRequestUri().getHref());
        context.setResponse(new ResponseMessage(400));
        context.getResponse().setContent(new StringContent(str));
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        // An unmatched href gets a 400 and returns without calling next, unlike the decode
        // failures below, which still pass the context on.
        final Match2 match = getDataUriPattern().match(context.getRequest().getRequestUri().getHref());
        if (!match.isSuccess()) {
            writeBadRequest(context);
            return;
        }
        final String mimeType = match.getGroups().getGroup(1).getValue();

        final MemoryStream2 ms = new MemoryStream2();
        if (match.getGroups().getGroup(2).isSuccess()) {
            try {
                final byte[] data = DatatypeConverter.parseBase64Binary(match.getGroups().getGroup(3).getValue());
                ms.write(data, 0, data.length);
                ms.flush();
                ms.seek(0, 0);

                context.setResponse(new ResponseMessage(200));
                context.getResponse().setRequest(context.getRequest());
                context.getResponse().setContent(new StreamContent(ms));
                // An empty media-type group, as in data:;base64,..., falls back to the DOM default
                // MIME type.
                context.getResponse().getHeaders().getContentType().setMediaType(StringHelper.isNullOrEmpty(mimeType) ? DomConstants.MimeDefaults.DEFAULT : MimeType.to_MimeType(mimeType));

            } catch (RuntimeException e) {
                writeBadRequest(context);
            }
        } else {
            writeBadRequest(context);
        }

        next(context);
    }
}
