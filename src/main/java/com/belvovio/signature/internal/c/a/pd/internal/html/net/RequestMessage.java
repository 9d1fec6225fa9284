package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CookieContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.ICredentials;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

/**
 * Request message info.
 */
public class RequestMessage implements Disposable {
    private RequestHeaders headers;

    private HttpMethod method;

    private Url requestUri;

    private Content content;

    private TimeSpan timeout = new TimeSpan();

    private ICredentials credentials;

    private CookieContainer cookieContainer;

    private boolean preAuthenticate;

    /**
     * Initializes a new instance of the RequestMessage class.
     *
     * @param url Request uri.
     */
    public RequestMessage(String url) {
        // The string is parsed into a Url. No method is set, so getMethod returns null until
        // setMethod is called.
        this(new Url(url));
    }

    /**
     * Initializes a new instance of the RequestMessage class.
     *
     * @param requestUri Request uri.
     */
    public RequestMessage(Url requestUri) {
        setRequestUri(requestUri);
        // The default timeout is 100 seconds; this always replaces the field initializer's
        // value.
        setTimeout(TimeSpan.fromMilliseconds(100000.0).copy());
    }

    /**
     * Gets or sets the HTTP method used by the HTTP request message.
     *
     * @return The HTTP method used by the request message.
     */
    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod value) {
        method = value;
    }

    /**
     * Gets or sets the Uri used for the HTTP request.
     *
     * @return The Uri used for the HTTP request.
     */
    public Url getRequestUri() {
        return requestUri;
    }

    public void setRequestUri(Url value) {
        requestUri = value;
    }

    /**
     * Gets the collection of HTTP request headers.
     *
     */
    public RequestHeaders getHeaders() {
        // Headers are created on first access, so getHeaders never returns null.
        if (headers == null) {
            headers = new RequestHeaders();
        }

        return headers;
    }

    /**
     * Gets the contents.
     *
     * @return The contents.
     */
    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        content = value;
    }

    /**
     * Gets or sets timeout for this request.
     *
     * @return The timeout.
     */
    public TimeSpan getTimeout() {
        // Copying in both getter and setter keeps callers from changing the stored timeout.
        return timeout.copy();
    }

    public void setTimeout(TimeSpan value) {
        // A null value throws here.
        timeout = value.copy();
    }

    public ICredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(ICredentials value) {
        credentials = value;
    }

    public CookieContainer getCookieContainer() {
        return cookieContainer;
    }

    public void setCookieContainer(CookieContainer value) {
        cookieContainer = value;
    }

    public boolean getPreAuthenticate() {
        return preAuthenticate;
    }

    public void setPreAuthenticate(boolean value) {
        preAuthenticate = value;
    }

    protected void dispose(boolean disposing) {
        if (disposing) {
            // The request disposes the content it holds. Content shared with another message
            // becomes unreadable after this.
            if (getContent() != null) {
                getContent().dispose();
            }
        }
    }

    @Override
    public void dispose() {
        dispose(true);
        DisposeHelper.suppressFinalize(this);
    }
}
