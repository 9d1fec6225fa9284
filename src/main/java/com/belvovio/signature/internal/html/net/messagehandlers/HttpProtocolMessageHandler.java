/*
 * Fetches http: and https: URIs with java.net.HttpURLConnection and turns the reply into a
 * ResponseMessage with status, in-memory body, parsed cookies and allowed headers. invoke calls
 * getRequest to open and configure the connection, then read to drain it. An IOException from
 * either becomes a 400 with the message, followed by next. The public static helpers are shared
 * with the file and FTP handlers: one copies headers into a web request, two copy headers onto a
 * response message.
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
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.StringSwitchMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CookieCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.Cookie;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpRequestSettings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebHeaderCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an HTTP protocol message handler.
 */
public class HttpProtocolMessageHandler extends MessageHandler {
    /**
     * Restricted request-header names that copyHeadersToRequest sends to typed setters; the case
     * numbers in its switch follow this order.
     */
    private static final StringSwitchMap gStringSwitchMap = new StringSwitchMap("Accept", "User-Agent", "Content-Type", "Expect");

    public HttpProtocolMessageHandler() {
        getFilters().addItem(new ProtocolMessageFilter(Scheme.forName(DomConstants.Schemes.HTTP), Scheme.forName(DomConstants.Schemes.HTTPS)));
    }

    /**
     * Copies entries of the source's cookie container, not its header collection, onto the
     * response headers, skipping keys that WebHeaderCollection.isRestricted flags when its second
     * argument is true.
     */
    public static void copyHeadersToResponse(WebRequestBase sourceRequest, ResponseMessage response) {
        final Iterator i = sourceRequest.getCookieContainer().getKeys().iterator();
        try {
            while (i.hasNext()) {
                final String key = (String) i.next();
                if (!WebHeaderCollection.isRestricted(key, true)) {
                    response.getHeaders().add(key, sourceRequest.getCookieContainer().get(key));
                }
            }
        } finally {
            // The iterator is disposed in finally only if it implements Disposable, so an
            // exception inside the loop still releases it.
            if (TypeConverter.isInstance(i, Disposable.class)) {
                ((Disposable) i).dispose();
            }
        }
    }

    /**
     * Non-restricted headers go straight into the target's header collection. Restricted ones can
     * only be set through HttpRequestSettings setters. They are dropped when the target is not
     * HttpRequestSettings or the key is not one of the four mapped names.
     */
    public static void copyHeadersToRequest(WebHeaderCollection sourceHeaders, WebRequestFactory targetRequest) {
        final Iterator i = sourceHeaders.getKeys().iterator();
        try {
            while (i.hasNext()) {
                final String key = (String) i.next();
                if (!WebHeaderCollection.isRestricted(key)) {
                    targetRequest.getHeaders().set(key, sourceHeaders.get_Item(key));
                } else {
                    final HttpRequestSettings httpRequest = TypeConverter.tryCast(targetRequest, HttpRequestSettings.class);
                    if (httpRequest != null) {
                        // Case k calls the setter for the k-th name given to gStringSwitchMap, so
                        // the two lists must keep the same order; any other restricted key hits
                        // default and is skipped.
                        switch (gStringSwitchMap.of(key)) {
                            case 0:
                                httpRequest.setAccept(sourceHeaders.get_Item(key));
                                break;
                            case 1:
                                httpRequest.setUserAgent(sourceHeaders.get_Item(key));
                                break;
                            case 2:
                                httpRequest.setContentType(sourceHeaders.get_Item(key));
                                break;
                            case 3:
                                httpRequest.setExpect(sourceHeaders.get_Item(key));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(i, Disposable.class)) {
                ((Disposable) i).dispose();
            }
        }
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        try {
            // getRequest runs first because it already sends the request while checking for a
            // redirect; read then consumes that connection's body.
            read(context, getRequest(context));
        } catch (IOException e) {
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(e.getMessage()));
        }
        next(context);
    }

    private static void read(INetworkOperationContext context, HttpURLConnection request) throws IOException {
        final InputStream inputStream = request.getInputStream();

        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        // The body is drained in 4096-byte chunks until read returns -1, so the whole response is
        // held in memory. getInputStream throws an IOException for error statuses such as 404,
        // which invoke reports as 400.
        final byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, count);
        }

        context.setResponse(new ResponseMessage(request.getResponseCode()));
        context.getResponse().setRequest(context.getRequest());
        context.getResponse().setContent(new StreamContent(new MemoryStream2(result.toByteArray())));
        context.getResponse().setCookies(getCookies(request));
        copyHeadersToResponse(request, context.getResponse());
    }

    private static HttpURLConnection getRequest(INetworkOperationContext context) throws IOException {
        final URL obj = new URL(context.getRequest().getRequestUri().getHref());
        HttpURLConnection request = (HttpURLConnection) obj.openConnection();
        request.setRequestMethod(context.getRequest().getMethod() != null ? context.getRequest().getMethod().getName() : HttpMethod.getGet().getName());
        // The timeout is truncated to whole milliseconds, so 2500.9 becomes 2500. It applies to
        // reads only, not to connecting.
        request.setReadTimeout(new Double(context.getRequest().getTimeout().getMilliseconds()).intValue());
        // The connection itself follows redirects within one protocol, but HttpURLConnection does
        // not follow a switch between http and https, so such a 301 or 302 still reaches the check
        // below.
        request.setInstanceFollowRedirects(true);
        request.setAllowUserInteraction(false);

        // getResponseCode sends the request at this point, so the method and timeout must already
        // be set.
        int status = request.getResponseCode();
        if (status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_MOVED_PERM) {
            String newUrl = request.getHeaderField("Location");
            // The new connection to the Location URL gets none of the settings above, so it runs
            // with HttpURLConnection defaults such as GET and no read timeout; only one redirect
            // hop is handled.
            request = (HttpURLConnection) new URL(newUrl).openConnection();
        }

        return request;
    }

    public static void copyHeadersToResponse(HttpURLConnection request, ResponseMessage response) {

        // The map from getHeaderFields uses a null key for the status line, which the null check
        // below skips.
        final Map<String, List<String>> headerFields = request.getHeaderFields();
        final Set<String> keys = headerFields.keySet();

        for (String k : keys) {
            final List<String> values = headerFields.get(k);
            if (k != null && !WebHeaderCollection.isRestricted(k, true)) {
                // Each value of a repeated header is added separately, so a header sent twice
                // yields two entries.
                for (String v : values) {
                    response.getHeaders().add(k, v);
                }
            }
        }
    }

    /**
     * Builds one Cookie per Set-Cookie header value, matching the header name without regard to
     * case.
     */
    private static CookieCollection getCookies(HttpURLConnection conn) {
        final Map<String, List<String>> headerFields = conn.getHeaderFields();
        final Iterator<String> i = headerFields.keySet().iterator();
        final CookieCollection collection = new CookieCollection();

        while (i.hasNext()) {
            final String name = i.next();
            if ("Set-Cookie".equalsIgnoreCase(name)) {
                final List<String> values = headerFields.get(name);
                for (String value : values) {
                    // For "id=42; Path=/; Secure" the fields are id=42, Path=/ and Secure, giving
                    // value id=42, path / and secure true; the whole first field is kept as the
                    // value.
                    final String[] fields = value.split(";\\s*");
                    final String cookieValue = fields[0];
                    String expires = null;
                    String path = null;
                    String domain = null;
                    boolean secure = false;

                    for (int j = 1; j < fields.length; j++) {
                        if ("secure".equalsIgnoreCase(fields[j])) {
                            secure = true;
                        } else if (fields[j].indexOf('=') > 0) {
                            final String[] f = fields[j].split("=");
                            if ("expires".equalsIgnoreCase(f[0])) {
                                expires = f[1];
                            } else if ("domain".equalsIgnoreCase(f[0])) {
                                domain = f[1];
                            } else if ("path".equalsIgnoreCase(f[0])) {
                                path = f[1];
                            }
                        }
                    }
                    final Cookie cookie = new Cookie();
                    // The cookie's name is the header name itself, not the name inside the first
                    // field.
                    cookie.setName(name);
                    // Any exception from date parsing is ignored, so the cookie is still collected
                    // when its expires value cannot be read.
                    try {
                        cookie.setExpires(DateHelper.parseDate(expires));
                    } catch (Exception e) {
                        // ignored
                    }
                    cookie.setPath(path);
                    cookie.setDomain(domain);
                    cookie.setSecure(secure);
                    cookie.setValue(cookieValue);
                    collection.add(cookie);
                }
            }
        }

        return collection;
    }
}
