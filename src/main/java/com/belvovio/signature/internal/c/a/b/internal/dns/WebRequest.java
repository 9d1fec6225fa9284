package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.Uri;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.collections.HybridDictionary;
import com.belvovio.signature.internal.collections4.DictionaryEnumerator;
import com.belvovio.signature.internal.compat.runtime.system.internal.convert.CustomSerializable;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

@FormatInfoMarker
public abstract class WebRequest implements CustomSerializable {
    /**
     * Maps lowercase prefixes to creators; guarded by its sync root in registerPrefix.
     */
    static HybridDictionary registry = new HybridDictionary();

    /**
     Initializes WebRequest class.
     */
    static {
        HttpRequestCreator httpCreator = new HttpRequestCreator();

        // http and https share one creator; file and ftp get their own.
        WebRequest.registerPrefix("http", httpCreator);
        WebRequest.registerPrefix("https", httpCreator);
        WebRequest.registerPrefix("file", new FileRequestCreator());
        WebRequest.registerPrefix("ftp", new FtpRequestCreator());
    }

    /**
     * Plain stored value; no unit or range is enforced.
     */
    private int timeout;

    protected WebRequest() {
    }

    protected WebRequest(SerializationInfo si, StreamingContext sc) {
    }

    /**
     Creates the not implemented exception.

     @return the exception
     */
    static SystemException3 notImplemented() {
        return new NotImplementedException2("This method must be implemented in derived classes");
    }

    /**
     Gets or sets the connection group name.

     @return the string
     */
    public String getConnectionGroupName() {
        throw notImplemented();
    }

    public void setConnectionGroupName(String value) {
        throw notImplemented();
    }

    /**
     Gets or sets the content length.

     @return the long
     */
    public long getContentLength() {
        throw notImplemented();
    }

    public void setContentLength(long value) {
        throw notImplemented();
    }

    /**
     Gets or sets the method.

     @return the string
     */
    public String getMethod() {
        throw notImplemented();
    }

    public void setMethod(String value) {
        throw notImplemented();
    }

    /**
     Gets or sets the credentials.

     @return the credentials
     */
    public CredentialProvider getCredentials() {
        throw notImplemented();
    }

    public void setCredentials(CredentialProvider value) {
        throw notImplemented();
    }

    /**
     Gets or sets the headers.

     @return the headers
     */
    public WebHeaderCollection getHeaders() {
        throw notImplemented();
    }

    public void setHeaders(WebHeaderCollection value) {
        throw notImplemented();
    }

    /**
     Gets or sets the type of the media.

     @return the string
     */
    public String getMediaType() {
        throw notImplemented();
    }

    public void setMediaType(String value) {
        throw notImplemented();
    }

    /**
     Gets or sets the keep alive.

     @return the boolean
     */
    public boolean isKeepAlive() {
        throw notImplemented();
    }

    public void setKeepAlive(boolean value) {
        throw notImplemented();
    }

    /**
     Gets or sets the proxy.

     @return the proxy
     */
    public WebProxy getProxy() {
        throw notImplemented();
    }

    public void setProxy(WebProxy value) {
        throw notImplemented();
    }

    /**
     Gets the request URI.

     @return the request URI
     */
    public Uri getRequestUri() {
        throw notImplemented();
    }

    /**
     Gets or sets the maximum redirects.

     @return the integer
     */
    public int getMaxRedirects() {
        throw notImplemented();
    }

    public void setMaxRedirects(int value) {
        throw notImplemented();
    }

    /**
     Gets or sets a value indicating whether this instance is pipelined.

     @return the boolean
     */
    public boolean isPipelined() {
        throw notImplemented();
    }

    public void setPipelined(boolean value) {
        throw notImplemented();
    }

    /**
     Gets or sets the timeout.

     @return the integer
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    /**
     Begins the get request stream.

     @param callback the callback
     @param state the state
     @return the pending operation
     */
    public AsyncOperation beginGetRequestStream(AsyncAction callback, Object state) {
        throw notImplemented();
    }

    /**
     Begins the get response.

     @param callback the callback
     @param state the state
     @return the pending operation
     */
    public AsyncOperation beginGetResponse(AsyncAction callback, Object state) {
        throw notImplemented();
    }

    /**
     Ends the get request stream.

     @param asyncResult the async result
     @return the request stream
     */
    public AsyncStream endGetRequestStream(AsyncOperation asyncResult) {
        throw notImplemented();
    }

    /**
     Ends the get response.

     @param asyncResult the async result
     @return the response
     */
    public WebResponse endGetResponse(AsyncOperation asyncResult) {
        throw notImplemented();
    }

    /**
     Gets the request stream.

     @return the request stream
     */
    public AsyncStream getRequestStream() {
        throw notImplemented();
    }

    /**
     Gets the response.

     @return the response
     */
    public WebResponse getResponse() {
        throw notImplemented();
    }

    /**
     {@inheritDoc}
     */
    public void getObjectData(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        // Serialization is not supported and always throws.
        throw new NotSupportedException2();
    }

    /**
     {@inheritDoc}
     */
    public void onDeserialization(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        throw notImplemented();
    }

    static WebProxy defaultProxy;

    static final Object defaultProxyLock = new Object();

    static boolean defaultProxySet;

    /**
     * Detects the system proxy once if none was set. After setDefaultProxy(null) this returns null
     * without detecting.
     */
    public static WebProxy getDefaultProxy() {
        if (!defaultProxySet) {
            synchronized (defaultProxyLock) {
                if (defaultProxy == null) {
                    defaultProxy = createDefaultProxy();
                }
            }
        }

        return defaultProxy;
    }

    public static void setDefaultProxy(WebProxy value) {
        defaultProxy = value;
        defaultProxySet = true;
    }

    static WebProxy createDefaultProxy() {
        return detectSystemProxy();
    }

    /**
     Aborts the request.
     */
    public void abortRequest() {
        throw notImplemented();
    }

    /**
     Creates the specified request URI string.

     @param requestUriString the request URI string
     @return the request
     */
    public static WebRequest create(String requestUriString) {
        if (requestUriString == null) {
            throw new ArgumentNullException2("requestUriString");
        }

        return create(new Uri(requestUriString));
    }

    /**
     Creates the specified request URI.

     @param requestUri the request URI
     @return the request
     */
    public static WebRequest create(Uri requestUri) {
        // Matches against the whole absolute URI, so a longer registered prefix such as a host
        // path wins over the bare scheme.
        if (requestUri == null) {
            throw new ArgumentNullException2("requestUri");
        }

        SchemaSlot httpRequestCreator = findCreator(requestUri.getAbsoluteUri());
        return httpRequestCreator.create(requestUri);
    }

    /**
     Creates a request for the specified URI, choosing the creator by the URI's scheme.

     @param requestUri the request URI
     @return the request
     */
    public static WebRequest createFor(Uri requestUri) {
        if (requestUri == null) {
            throw new ArgumentNullException2("requestUri");
        }

        // Matches only the scheme, so prefixes longer than a scheme never match here.
        return findCreator(requestUri.getScheme()).create(requestUri);
    }

    /**
     Detect system proxy.

     @return the proxy
     */
    public static WebProxy detectSystemProxy() {
        ProxySelector.getDefault();

        try {
            // DIRECT entries have no address, so the first entry with an address is used; none
            // found or any failure gives the empty proxy.
            List<Proxy> proxyList = ProxySelector.getDefault().select(new URI("http://google.com/"));
            Proxy proxy = null;

            for (Proxy item : proxyList) {
                if (item.address() != null) {
                    proxy = item;
                    break;
                }
            }

            if (proxy != null) {
                InetSocketAddress address = (InetSocketAddress) proxy.address();
                return new HostPortProxy(address.getHostName(), address.getPort());
            }

            return DecodeOptions.getEmptyProxy();
        } catch (Exception e) {
            return DecodeOptions.getEmptyProxy();
        }
    }

    /**
     Registers the prefix.

     @param prefix the prefix
     @param creator the creator
     @return true, if successful
     */
    public static boolean registerPrefix(String prefix, SchemaSlot creator) {
        // The prefix is stored lowercase; the first registration wins and a duplicate returns
        // false.
        if (prefix == null) {
            throw new ArgumentNullException2("prefix");
        }

        if (creator == null) {
            throw new ArgumentNullException2("creator");
        }

        synchronized (registry.getSyncRoot()) {
            prefix = StringHelper.toLowerCase(prefix, CultureHelper.getInvariantCulture());

            if (registry.contains15(prefix)) {
                return false;
            }

            registry.add3(prefix, creator);
        }

        return true;
    }

    /**
     Finds the creator registered under the longest prefix of the given string.

     @param requestUriString the request URI string
     @return the creator
     */
    @SuppressWarnings("unchecked")
    private static SchemaSlot findCreator(String requestUriString) {
        SchemaSlot result = null;
        int maxLength = -1;

        requestUriString = StringHelper.toLowerCase(requestUriString, CultureHelper.getInvariantCulture());
        DictionaryEnumerator enumerator = registry.getEnumerator2();

        while (enumerator.hasNext()) {
            String key = TypeHelper.cast(enumerator.getKey(), String.class);

            if (key.length() > maxLength && StringHelper.startsWith(requestUriString, key)) {
                maxLength = key.length();
                result = (SchemaSlot) enumerator.getValue();
            }
        }

        if (result == null) {
            throw new NotSupportedException2(requestUriString);
        }

        return result;
    }

    /**
     Clears the registry.
     */
    static void clearRegistry() {
        // Also drops the built-in prefixes, so create fails until they are registered again.
        registry.clear();
    }

    /**
     Unregisters the prefix.

     @param prefix the prefix
     */
    static void unregisterPrefix(String prefix) {
        // Keys are stored lowercase, so the prefix must be given lowercase to match.
        registry.remove6(prefix);
    }
}
