/*
 * Base for web requests that also acts as a static factory, choosing a creator by URI prefix. A
 * shared registry maps lower-cased prefixes to creators; the static initializer fills it with http
 * and https, which share one creator, plus file and ftp. create looks up the whole absolute URI by
 * longest matching prefix, while createForScheme uses only the scheme. A process-wide default
 * proxy is worked out lazily from the JVM's ProxySelector unless one is set explicitly. Apart from
 * the timeout, the instance accessors and operations throw, so subclasses must supply them.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.collections.DictionaryEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections4.HybridDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

@SerializableMarker
public abstract class WebRequestFactory implements IDoubleTimeline {
    /**
     * Keys are always lower case, because registerPrefix lowers them and findCreator compares them
     * against a lower-cased URI.
     */
    static HybridDictionary creators = new HybridDictionary();
    /**
     * Becomes true once setDefaultCreator has run, and from then on getDefaultCreator returns the
     * stored value without detecting.
     */
    static boolean defaultCreatorSet;
    static IWebProxy defaultCreator;
    static final Object defaultLock = new Object();

    static {
        // One instance is registered for both http and https, so both schemes are served by the
        // same creator object.
        HttpRequestCreator h = new HttpRequestCreator();
        registerPrefix("http", h);
        registerPrefix("https", h);
        registerPrefix("file", new FileRequestCreator());
        registerPrefix("ftp", new FtpRequestCreator());
    }

    public static final int DefaultTimeoutMillis = 100000;

    static CssException createNotImplementedException() {
        return new NotImplementedException("This method must be implemented in derived classes");
    }

    /**
     * Zero until setTimeout is called; the getter returns whatever was stored.
     */
    private int timeout;

    protected WebRequestFactory() {
    }

    /**
     * Unlike the base request class, this serialization constructor does nothing, so subclasses
     * can chain to it.
     */
    protected WebRequestFactory(ResourceTypes resourceType, StreamingContext context) {
    }

    public String getMethod() {
        throw createNotImplementedException();
    } // getMethod


    public void setMethod(String method) {
        throw createNotImplementedException();
    } // setMethod


    public long getContentLength() {
        throw createNotImplementedException();
    }

    public void setContentLength(long value) {
        throw createNotImplementedException();
    }

    public String getRequestUri() {
        throw createNotImplementedException();
    }

    public void setRequestUri(String value) {
        throw createNotImplementedException();
    }

    public ICredentials getCachePolicy() {
        throw createNotImplementedException();
    }

    public void setCachePolicy(ICredentials value) {
        throw createNotImplementedException();
    }

    public CookieContainer getCredentials() {
        throw createNotImplementedException();
    }

    public void setCredentials(CookieContainer value) {
        throw createNotImplementedException();
    }

    public String getContentType() {
        throw createNotImplementedException();
    }

    public void setContentType(String value) {
        throw createNotImplementedException();
    }

    public boolean isPreAuthenticate() {
        throw createNotImplementedException();
    }

    public void setPreAuthenticate(boolean value) {
        throw createNotImplementedException();
    }

    public IWebProxy getProxy() {
        throw createNotImplementedException();
    }

    public void setProxy(IWebProxy value) {
        throw createNotImplementedException();
    }

    public Uri getUri() {
        throw createNotImplementedException();
    }

    public int getRedirectCount() {
        throw createNotImplementedException();
    }

    public void setRedirectCount(int value) {
        throw createNotImplementedException();
    }

    public boolean isKeepAlive() {
        throw createNotImplementedException();
    }

    public void setKeepAlive(boolean value) {
        throw createNotImplementedException();
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public static IWebProxy getDefaultCreator() {
        // If nothing was set explicitly, the first caller to find the field null runs detection
        // under the lock, and later calls reuse that result.
        if (!defaultCreatorSet) {
            synchronized (defaultLock) {
                if (defaultCreator == null) {
                    defaultCreator = WebRequestFactory.createDefaultCreator();
                }
            }
        }

        return defaultCreator;
    } // getDefaultCreator

    public static void setDefaultCreator(IWebProxy value) {
        // Marks the value as explicitly chosen, so even a null set here is returned as null and
        // never replaced by detection.
        defaultCreator = value;
        defaultCreatorSet = true;
    }

    static IWebProxy createDefaultCreator() {
        return detectDefaultCreator();
    }


    public void clearCache() {
        throw createNotImplementedException();
    }


    public AsyncResult beginGetRequestStream(FileMode callback, Object state) {
        throw createNotImplementedException();
    }

    public AsyncResult beginGetResponse(FileMode callback, Object state) {
        throw createNotImplementedException();
    } // beginGetResponse


    public static WebRequestFactory create(String requestUriString) {
        if (requestUriString == null)
            throw new ArgumentNullException("requestUriString");
        // Parses the string into a Uri and reuses the Uri overload, so both overloads reach the
        // same registry lookup.
        return create(new Uri(requestUriString));
    }


    public static WebRequestFactory create(Uri requestUri) {
        if (requestUri == null)
            throw new ArgumentNullException("requestUri");

        // Matches against the full absolute URI, so a registered prefix longer than the scheme,
        // such as one that includes a host, can win.
        return findCreator(requestUri.getAbsoluteUri()).create(requestUri);
    } // create

    public static WebRequestFactory createForScheme(Uri requestUri) {
        if (requestUri == null)
            throw new ArgumentNullException("requestUri");

        // Only the scheme is matched; for scheme "https" both "http" and "https" are prefixes, and
        // the longer "https" is chosen.
        return findCreator(requestUri.getScheme()).create(requestUri);
    } // createForScheme

    public Stream endGetRequestStream(AsyncResult asyncResult) {
        throw createNotImplementedException();
    } // endGetRequestStream

    public WebRequestBase endGetResponse(AsyncResult asyncResult) {
        throw createNotImplementedException();
    } // endGetResponse


    public Stream getRequestStream() {
        throw createNotImplementedException();
    } // getRequestStream


    public WebRequestBase getResponse() {
        throw createNotImplementedException();
    } // getResponse

    /// <summary>
    /// Uses the first system proxy that has an address, otherwise the system default proxy.
    /// </summary>
    public static IWebProxy detectDefaultCreator() {
        ProxySelector.getDefault();
        try {
            // Asks the selector which proxies it would use for a fixed plain HTTP address.
            List proxyList = ProxySelector.getDefault().select(new URI("http://google.com/"));

            Proxy dep = null;
            for (
                    Object aProxyList : proxyList) {
                Proxy current = (Proxy) aProxyList;
                // Entries with a null address, such as a direct connection, are skipped, and the
                // first entry with an address is used.
                if (current.address() != null) {
                    dep = current;
                    break;
                }
            }
            if (dep != null) {
                //we have a proxy address, let's use it.
                InetSocketAddress addr = (InetSocketAddress) dep.address();
                return new DefaultWebProxy(addr.getHostName(), addr.getPort());
            } else {
                return SystemProxyProvider.getSystemDefault();
            }
        } catch (Exception e) {
            // Any failure, including a URI error or an address that is not an InetSocketAddress,
            // falls back to the system default proxy.
            return SystemProxyProvider.getSystemDefault();
        }
    }

    public void loadObjectData(ResourceTypes resourceType, StreamingContext context) {
        throw new NotSupportedException();
    } // loadObjectData

    @Override
    public void getObjectData(ResourceTypes resourceType, StreamingContext context) {
        throw createNotImplementedException();
    } // getObjectData


    public static boolean registerPrefix(String prefix, IWebRequestCreate creator) {
        if (prefix == null)
            throw new ArgumentNullException("prefix");

        if (creator == null)
            throw new ArgumentNullException("creator");

        synchronized (creators.getSyncRoot()) {
            // Lower-casing with the invariant culture makes "HTTP" and "http" the same key, so
            // lookups ignore letter case.
            prefix = StringHelper.toLower(prefix, CultureInfo.getInvariantCulture());
            // The first registration of a prefix wins; a later one is refused and reported by
            // returning false.
            if (creators.containsKey(prefix))
                return false;

            creators.put(prefix, creator);
            return true;
        }
    } // registerPrefix

    /// <summary>
    /// Picks the creator registered for the longest matching prefix.
    /// </summary>
    private static IWebRequestCreate findCreator(String uriString) {
        // Holds the length of the best prefix found so far; starting at -1 lets any key, even an
        // empty one, qualify.
        int length = -1;
        IWebRequestCreate creator = null;
        uriString = StringHelper.toLower(uriString, CultureInfo.getInvariantCulture());
        DictionaryEnumerator enumerator = creators.iterator();
        while (enumerator.hasNext()) {
            String key = TypeConverter.convert(enumerator.getKey(), String.class); // must be lower
            // Keys no longer than the current best are skipped, so equal-length ties keep the
            // first match and iteration order does not change the winner otherwise.
            if (key.length() <= length) {
                continue;
            }

            if (StringHelper.startsWith(uriString, key)) {
                length = key.length();
                creator = (IWebRequestCreate) enumerator.getValue();
            }
        }

        // The message carries the lower-cased URI, not the string the caller passed in.
        if (creator == null)
            throw new NotSupportedException(uriString);

        return creator;
    } // findCreator


    static void clearRegistry() {
        // This also removes the built-in http, https, file and ftp creators, so create throws
        // NotSupportedException until prefixes are registered again.
        creators.clear();
    }


    static void unregisterPrefix(String prefix) {
        // The prefix is not lower-cased here, so callers must pass it in lower case to match the
        // stored key.
        creators.remove(prefix);
    }

}
