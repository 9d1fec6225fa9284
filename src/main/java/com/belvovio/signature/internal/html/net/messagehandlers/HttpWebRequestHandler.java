/*
 * Serves http and https requests by building a platform web request from the context's request and
 * sending it. It then buffers the reply into a new response. createWebRequest copies method,
 * credentials, timeout, cookies, headers and, for POST or PUT, the body. writeResponse sends it
 * and stores status, body, cookies and headers. Failures while sending or reading become a 400
 * response whose body is the exception message, but exceptions thrown while building the request
 * propagate out of invoke. Control passes on through next(context) only after the response is set.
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
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CookieContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebHeaderCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.NetworkCredential;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;

import java.util.Iterator;

/**
 Handles http and https requests by sending them through a web request.
 */
public class HttpWebRequestHandler extends MessageHandler {

    /**
     * Lists the restricted headers that have a typed setter, in the order the switch in
     * copyRequestHeaders expects: 0 Accept, 1 User-Agent, 2 Content-Type, 3 Expect.
     */
    private static final ElementTagIndex restrictedHeaders = new ElementTagIndex("Accept", "User-Agent", "Content-Type", "Expect");

    public HttpWebRequestHandler() {
        // Only http and https requests reach invoke; other schemes are left to other handlers.
        getFilters().addItem(new ProtocolMessageFilter(Scheme.forName(DomConstants.SchemeNames.HTTP_SCHEME), Scheme.forName(DomConstants.SchemeNames.HTTPS_SCHEME)));
    }


    /**
     * Walks the keys of the given object's cookie container and adds each one that isRestricted
     * rejects to the response headers, using the value the container holds for that key.
     */
    public static void copyResponseHeaders(WebRequestBase webRequest, ResponseMessage response) {
        Iterator iterator = webRequest.getCookieContainer().getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String header = (String) iterator.next();
                if (!WebHeaderCollection.isRestricted(header, true)) {
                    response.getHeaders().add(header, webRequest.getCookieContainer().get(header));
                }
            }
        } finally {
            // The iterator is disposed in finally only when it implements Disposable, so an
            // exception inside the loop still releases it.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Plain headers are set directly on the request's header collection. Restricted ones can only
     * go through typed setters, and only when the request is an HttpWebRequest. For example,
     * "Accept: text/html" is a restricted header with index 0, so it goes to setAccept.
     */
    public static void copyRequestHeaders(WebHeaderCollection headers, WebRequestFactory request) {
        Iterator iterator = headers.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String header = (String) iterator.next();
                if (!WebHeaderCollection.isRestricted(header)) {
                    request.getHeaders().set(header, headers.get_Item(header));
                    continue;
                }
                // restricted headers can only be set through the http request's own properties
                HttpWebRequest httpRequest = TypeConverter.tryCast(request, HttpWebRequest.class);
                // A request that is not an HttpWebRequest silently drops every restricted header.
                if (httpRequest == null) {
                    continue;
                }
                switch (restrictedHeaders.indexOf(header)) {
                    case 0:
                        httpRequest.setAccept(headers.get_Item(header));
                        continue;
                    case 1:
                        httpRequest.setUserAgent(headers.get_Item(header));
                        continue;
                    case 2:
                        httpRequest.setContentType(headers.get_Item(header));
                        continue;
                    case 3:
                        httpRequest.setExpect(headers.get_Item(header));
                        continue;
                    // Restricted headers outside the four listed ones have no setter here and are
                    // dropped.
                    default:
                        continue;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        // The request is built before writeResponse runs, so errors while building it are not
        // caught and turned into a 400 response.
        writeResponse(context, HttpWebRequestHandler.createWebRequest(context));
        next(context);
    }

    private static void writeResponse(INetworkOperationContext context, HttpWebRequest httpRequest) {
        try {
            {
                // This call sends the request and waits for the reply.
                HttpWebResponse response = ((HttpWebResponse) (httpRequest.getResponse()));
                try {
                    Stream responseStream = response.getResponseStream();
                    try {
                        // The body is copied into memory because the network stream is disposed in
                        // the finally below, before later handlers read the content.
                        MemoryStream2 buffer = new MemoryStream2();
                        CommonUtils.copyStream(responseStream, buffer);
                        buffer.flush();
                        // Rewinding to position 0 lets StreamContent read the buffered body from
                        // its start instead of from the end left by the copy.
                        buffer.seek(0L, 0);
                        context.setResponse(new ResponseMessage(response.getStatusCode()));
                        context.getResponse().setRequest(context.getRequest());
                        context.getResponse().setContent(new StreamContent(buffer));
                        context.getResponse().setCookies(response.getCookies());
                        HttpWebRequestHandler.copyResponseHeaders(response, context.getResponse());
                    } finally {
                        if (responseStream != null) {
                            responseStream.dispose();
                        }
                    }
                } finally {
                    if (response != null) {
                        response.dispose();
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure while sending or reading replaces the response with status 400
            // and the exception text as its body. This response has no request attached.
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage()));
        }
    }

    private static HttpWebRequest createWebRequest(INetworkOperationContext context) {
        // The cast assumes the factory returns an HttpWebRequest for http and https URLs, which
        // the filter guarantees reach this code.
        HttpWebRequest request = (HttpWebRequest) WebRequestFactory.create(context.getRequest().getRequestUri().getHref());
        // A request without a method is sent as GET.
        request.setMethod(((context.getRequest().getMethod() != null) ? context.getRequest().getMethod().getName() : HttpMethod.getGet().getName()));
        NetworkCredential credentials = context.getRequest().getCredentials();
        // Requests without their own credentials fall back to the shared default credentials.
        if (credentials == null) {
            credentials = CredentialCache.defaultCredentials();
        }
        request.setCredentials(credentials);
        request.setPreAuthenticate(context.getRequest().getPreAuthenticate());
        // The timeout's millisecond value is converted through TypeConverter to the type
        // identified by 14 before it is set.
        request.setTimeout(TypeConverter.convertTo(Double.valueOf(context.getRequest().getTimeout().getMilliseconds()), 14));
        CookieContainer cookieContainer = context.getRequest().getCookieContainer();
        // When the request has no cookie container, a fresh one is used so the web request always
        // has one.
        if (cookieContainer == null) {
            cookieContainer = new CookieContainer();
        }
        request.setCookieContainer(cookieContainer);
        request.setAccept("*/*");
        HttpWebRequestHandler.copyRequestHeaders(context.getRequest().getHeaders(), request);
        // A body is sent only for POST or PUT with content present. The content's own headers,
        // such as Content-Type, are copied first, and then the bytes are written and the stream
        // closed.
        if ((HttpMethod.getPost().equals(context.getRequest().getMethod()) || HttpMethod.getPut().equals(context.getRequest().getMethod())) && (context.getRequest().getContent() != null)) {
            HttpWebRequestHandler.copyRequestHeaders(context.getRequest().getContent().getHeaders(), request);
            Stream stream = request.getRequestStream();
            byte[] bs = context.getRequest().getContent().readAsByteArray();
            stream.write(bs, 0, bs.length);
            stream.close();
        }
        return request;
    }
}
