package com.belvovio.signature.internal.c.a.pd.internal.requests;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.HttpRequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Create request messages with RequestFactory
 * <p/>
 */
public class RequestFactory {
    /**
     * Create a new request message with the given uri
     *
     * @param uri Uri that request will be send to
     * @return Request message created
     */
    public static RequestMessage createRequest(Url uri) {
        return new RequestMessage(uri);
    }

    /**
     * Create a new request message with the given uri and set the HTML MIME type on its headers
     *
     * @param uri Uri that request will be send to
     * @return Request message created
     */
    public static RequestMessage createRequestWithMimeType(Url uri) {
        // Builds the plain message first, then overwrites header 12 with the HTML MIME type
        // string. The other WithMimeType methods repeat this step after their own construction.
        RequestMessage requestMessage = RequestFactory.createRequest(uri);
        requestMessage.getHeaders().setByHttpRequestHeader(12, MimeType.to_String(DomConstants.MimeTypes.HTML));
        return requestMessage;
    }

    /**
     * Create a new request message with the given string uri in raw data and base Uri
     *
     * @param uri     String uri that request will be send
     * @param baseUri Base uri for creating Uri from string uri
     * @return Request message created
     */
    public static RequestMessage createRequestFromUri(String uri, String baseUri) {
        // Only baseUri is checked, and only by reference. An empty baseUri passes, and uri is
        // handed on without any check.
        if (ObjectHelper.referenceEquals(null, baseUri)) {
            throw new ArgumentNullException2("baseUri", "Base URI cannot be null.");
        } else {
            // baseUri becomes a Url against the working directory plus a trailing separator; for
            // example, /work becomes the base /work/. The directory itself, not its parent, is
            // then the base for a relative baseUri. The message receives the resulting href, not
            // baseUri itself.
            return new HttpRequestMessage(uri, (new Url(baseUri, StringHelper.concat(new Object[]{FileSystemHelper.getCurrentDirectory(), Character.valueOf(PathHelper.DIRECTORY_SEPARATOR_CHAR)}))).getHref());
        }
    }

    /**
     * Create a new request message with the given data stream
     *
     * @param inputStream Stream data to be send
     * @param baseUri     Base uri for creating Uri from string uri
     * @return Request message created
     */
    public static RequestMessage createRequestFromStream(Stream inputStream, String baseUri) {
        if (ObjectHelper.referenceEquals(null, baseUri)) {
            throw new ArgumentNullException2("baseUri", "Base URI cannot be null.");
        } else {
            // Same base resolution as createRequestFromUri; the stream is passed on as given.
            return new HttpRequestMessage(inputStream, (new Url(baseUri, StringHelper.concat(new Object[]{FileSystemHelper.getCurrentDirectory(), Character.valueOf(PathHelper.DIRECTORY_SEPARATOR_CHAR)}))).getHref());
        }
    }

    /**
     * Create a request from the given raw uri data and set the HTML MIME type on its headers
     *
     * @param uri     String uri that request will be send to
     * @param baseUri Base uri for creating Uri from string uri
     * @return Request message created
     */
    public static RequestMessage createRequestFromUriWithMimeType(String uri, String baseUri) {
        // The null check on baseUri runs inside createRequestFromUri, so it throws before any
        // header is set.
        RequestMessage requestMessage = RequestFactory.createRequestFromUri(uri, baseUri);
        requestMessage.getHeaders().setByHttpRequestHeader(12, MimeType.to_String(DomConstants.MimeTypes.HTML));
        return requestMessage;
    }

    /**
     * Create a request from the stream and set the HTML MIME type on its headers
     *
     * @param inputStream Stream data to be send
     * @param baseUri     Base uri for creating Uri from string uri
     * @return Request message created
     */
    public static RequestMessage createRequestFromStreamWithMimeType(Stream inputStream, String baseUri) {
        RequestMessage requestMessage = RequestFactory.createRequestFromStream(inputStream, baseUri);
        requestMessage.getHeaders().setByHttpRequestHeader(12, MimeType.to_String(DomConstants.MimeTypes.HTML));
        return requestMessage;
    }
}
