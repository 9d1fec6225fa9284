/*
 * Holds the result of an HTTP request: the status code, lazily created response headers, the body
 * content, cookies and the request that produced it. Disposing the message disposes only its
 * content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CookieCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

/**
 * Response message info.
 */
public class ResponseMessage implements Disposable {
    private int statusCode;

    private ResponseHeaders headers;

    private Content content;

    private CookieCollection cookies;

    private RequestMessage request;

    /**
     * Initializes a new instance of the ResponseMessage class.
     *
     * @param statusCode The response status code.
     */
    public ResponseMessage(int statusCode) {
        setStatusCode(statusCode);
    }

    /**
     * Headers are created on first access, so this getter never returns null.
     */
    public ResponseHeaders getHeaders() {
        if (headers == null) {
            headers = new ResponseHeaders();
        }

        return headers;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        content = value;
    }

    public CookieCollection getCookies() {
        return cookies;
    }

    public void setCookies(CookieCollection value) {
        cookies = value;
    }

    public RequestMessage getRequest() {
        return request;
    }

    public void setRequest(RequestMessage value) {
        request = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    /**
     * Success means a 2xx status: 200 and 299 pass, while 199 and 300 fail.
     */
    public boolean isSuccess() {
        return getStatusCode() >= 200 && getStatusCode() < 300;
    }

    /**
     * The linked request and the cookies are left alone. Only the content is disposed, and only
     * when disposing is true.
     */
    protected void dispose(boolean disposing) {
        if (disposing) {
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
