/*
 * Serves ftp: URIs. It builds an FtpWebRequest from the request's method, credentials,
 * pre-authentication flag, timeout and headers, and may upload a body. It then reads the whole
 * reply into memory. The response takes the FTP status code and copied headers, and the stream is
 * disposed before the response. Runtime failures while getting or reading the response become a
 * 400 with the exception message, and next is called afterwards.
 */
package com.belvovio.signature.internal.html.net.messagehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.FtpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.FtpWebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.NetworkCredential;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;

/**
 * Represents an FTP protocol message handler.
 */
public class FtpProtocolMessageHandler extends MessageHandler {
    public FtpProtocolMessageHandler() {
        getFilters().addItem(new ProtocolMessageFilter(Scheme.forName(DomConstants.Schemes.FTP)));
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        final FtpWebRequest request = (FtpWebRequest) WebRequestFactory.create(context.getRequest().getRequestUri().getHref());
        // A missing method falls back to GET's name.
        request.setMethod(context.getRequest().getMethod() != null ? context.getRequest().getMethod().getName() : HttpMethod.getGet().getName());
        NetworkCredential credentials = context.getRequest().getCredentials();
        // Credentials on the request take priority; the default credentials are used only when
        // none were given.
        if (credentials == null) {
            credentials = CredentialCache.getDefaultCredentials();
        }
        request.setCredentials(credentials);
        request.setPreAuthenticate(context.getRequest().getPreAuthenticate());
        // The millisecond timeout is passed as a Double through TypeConverter.convert before being
        // set.
        request.setTimeout(TypeConverter.convert(Double.valueOf(context.getRequest().getTimeout().getMilliseconds()), 14));
        HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getHeaders(), request);

        // Only POST or PUT with non-null content uploads a body, and for those the content's own
        // headers are copied onto the request as well.
        if ((HttpMethod.getPost().equals(context.getRequest().getMethod()) || HttpMethod.getPut().equals(context.getRequest().getMethod()))
                && context.getRequest().getContent() != null) {
            HttpProtocolMessageHandler.copyHeadersToRequest(context.getRequest().getContent().getHeaders(), request);

            // This upload, like the request setup above, runs before the try below, so a failure
            // here leaves invoke by exception, with no 400 response and no call to next.
            final Stream stream = request.getRequestStream();
            final byte[] bytes = context.getRequest().getContent().readAsByteArray();
            stream.write(bytes, 0, bytes.length);
            // The request stream is closed once all bytes are written, before the response is
            // requested.
            stream.close();
        }

        try {
            final FtpWebResponse response = (FtpWebResponse) request.getResponse();
            try {
                final Stream stream = response.getResponseStream();
                try {
                    final MemoryStream2 ms = new MemoryStream2();
                    CommonUtils.copyStream(stream, ms);
                    ms.flush();
                    ms.seek(0, 0);

                    // Unlike the file handler, the status comes from the FTP response.
                    context.setResponse(new ResponseMessage(response.getStatusCode()));
                    context.getResponse().setRequest(context.getRequest());
                    context.getResponse().setContent(new StreamContent(ms));
                    HttpProtocolMessageHandler.copyHeadersToResponse(response, context.getResponse());
                } finally {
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
            // Any runtime exception from the response phase is reported as a 400 whose text is its
            // message.
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage()));
        }

        next(context);
    }
}
