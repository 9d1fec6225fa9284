/*
 * Abstract base for protocol requests, plus a static registry that maps lower-cased URI prefixes
 * to factories. The static initializer registers http, https, file and ftp. create picks the
 * factory with the longest matching prefix and lets it build the concrete request. Nearly every
 * instance member throws NotImplementedException until a subclass overrides it. The process-wide
 * default proxy is either set explicitly or built lazily from Java's default ProxySelector.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IDictionaryEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Specialized.HybridDictionary;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.ISerializable;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.ms.System.SerializableAttribute;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Uri;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

@SerializableAttribute
public abstract class WebRequest implements ISerializable {
    /**
     * Declared before the static block, so the registry exists when that block registers the
     * built-in prefixes.
     */
    static HybridDictionary prefixes = new HybridDictionary();
    /**
     * Once set_DefaultWebProxy runs, this stays true. Even a null assigned there is then returned
     * as is and never replaced by the system proxy.
     */
    static boolean isDefaultWebProxySet;
    static IWebProxy defaultWebProxy;
    private int impersonationLevel;

    static {
        // http and https share one creator instance. Because registerPrefix refuses duplicates,
        // later registrations of these four prefixes return false and cannot replace them.
        HttpRequestCreator httpRequestCreator = new HttpRequestCreator();
        registerPrefix("http", httpRequestCreator);
        registerPrefix("https", httpRequestCreator);
        registerPrefix("file", new FileWebRequestCreator());
        registerPrefix("ftp", new FtpRequestCreator());
    }

    /**
     * Returned rather than thrown, so each unimplemented member can write "throw
     * getMustImplement()".
     */
    static com.belvovio.signature.internal.c.a.ms.System.Exception getMustImplement() {
        return new NotImplementedException("This method must be implemented in derived classes");
    }

    protected WebRequest() {
    }

    protected WebRequest(SerializationInfo serializationInfo, StreamingContext streamingContext) {
    }

    /**
     * Like the other members that throw getMustImplement, this property can only be used after a
     * subclass overrides it.
     */
    public String getConnectionGroupName() {
        throw getMustImplement();
    }

    public void setConnectionGroupName(String value) {
        throw getMustImplement();
    }

    public long getContentLength() {
        throw getMustImplement();
    }

    public void setContentLength(long value) {
        throw getMustImplement();
    }

    public String getContentType() {
        throw getMustImplement();
    }

    public void setContentType(String value) {
        throw getMustImplement();
    }

    public ICredentials getCredentials() {
        throw getMustImplement();
    }

    public void setCredentials(ICredentials value) {
        throw getMustImplement();
    }

    public String getMethod() {
        throw getMustImplement();
    }

    public void setMethod(String value) {
        throw getMustImplement();
    }

    public boolean getPreAuthenticate() {

        throw getMustImplement();
    }

    public void setPreAuthenticate(boolean value) {

        throw getMustImplement();
    }

    public IWebProxy getProxy() {

        throw getMustImplement();
    }

    public void setProxy(IWebProxy value) {

        throw getMustImplement();
    }

    public Uri getRequestUri() {

        throw getMustImplement();
    }

    public int getTimeout() {

        throw getMustImplement();
    }

    public void setTimeout(int value) {

        throw getMustImplement();
    }

    public boolean getUseDefaultCredentials() {

        throw getMustImplement();
    }

    public void setUseDefaultCredentials(boolean value) {

        throw getMustImplement();
    }

    /**
     * impersonationLevel is the one property the base class stores itself, so this works without
     * an override.
     */
    public int getImpersonationLevel() {
        return impersonationLevel;
    }

    public void setImpersonationLevel(int value) {
        impersonationLevel = value;
    }

    /**
     * Unless a value was set explicitly, the first caller computes the system proxy under lockobj
     * and later calls reuse it. The null check inside the lock lets a caller that waited reuse the
     * value stored by the one before it.
     */
    public static IWebProxy get_DefaultWebProxy() {
        if (!isDefaultWebProxySet) {
            synchronized (lockobj) {
                if (defaultWebProxy == null) {
                    defaultWebProxy = getDefaultWebProxy();
                }
            }
        }

        return defaultWebProxy;
    }

    /**
     * Marks the value as explicit, so the getter no longer computes a default.
     */
    public static void set_DefaultWebProxy(IWebProxy value) {

        defaultWebProxy = value;
        isDefaultWebProxySet = true;
    }

    static IWebProxy getDefaultWebProxy() {
        return getSystemWebProxy();
    }

    public void abort() {
        throw getMustImplement();
    }

    public IAsyncResult beginGetRequestStream(AsyncCallback callback, Object state) {
        throw getMustImplement();
    }

    public IAsyncResult beginGetResponse(AsyncCallback callback, Object state) {
        throw getMustImplement();
    }

    /**
     * The string is parsed into a Uri first, so a malformed string fails in the Uri constructor
     * before any prefix lookup.
     */
    public static WebRequest create(String requestUriString) {
        if (requestUriString == null) {
            throw new ArgumentNullException("requestUriString");
        }

        Uri uri = new Uri(requestUriString);

        return create(uri);
    }

    public static WebRequest create(Uri requestUri) {
        if (requestUri == null) {
            throw new ArgumentNullException("requestUri");
        }

        IWebRequestCreate creator = getCreator(requestUri.getAbsoluteUri());
        return creator.create(requestUri);
    }

    /**
     * Looks up the scheme alone, so registrations longer than the scheme, such as one for a
     * specific host, never match here.
     */
    public static WebRequest createDefault(Uri requestUri) {
        if (requestUri == null) {
            throw new ArgumentNullException("requestUri");
        }

        IWebRequestCreate creator = getCreator(requestUri.getScheme());
        return creator.create(requestUri);
    }

    public Stream endGetRequestStream(IAsyncResult asyncResult) {
        throw getMustImplement();
    }

    public WebResponse endGetResponse(IAsyncResult asyncResult) {
        throw getMustImplement();
    }

    public Stream getRequestStream() {
        throw getMustImplement();
    }

    public WebResponse getResponse() {
        throw getMustImplement();
    }

    /**
     * Asks Java's default ProxySelector which proxies it would use for a fixed http URI. The first
     * one with an address is wrapped as an http WebProxy on that host and port. Entries without an
     * address, such as a direct connection, are skipped. If none remains, or any exception occurs
     * (including an address that is not an InetSocketAddress), the empty proxy from
     * GlobalProxySelection is returned.
     */
    public static IWebProxy getSystemWebProxy() {
        ProxySelector.getDefault();
        java.net.Proxy proxy = null;
        try {
            List<java.net.Proxy> p = ProxySelector.getDefault().select(new URI("http://google.com/"));
            for (java.net.Proxy x : p) {
                if (x.address() != null) {
                    proxy = x;
                    break;
                }
            }
            if (proxy != null) {
                InetSocketAddress addr = (InetSocketAddress) proxy.address();
                WebProxy res = new WebProxy(addr.getHostName(), addr.getPort());
                return res;
            } else {
                return GlobalProxySelection.getEmptyWebProxy();
            }
        } catch (Exception e) {
            return GlobalProxySelection.getEmptyWebProxy();
        }
    }

    /**
     * Throws NotSupportedException whatever the arguments, unlike getObjectData, which throws
     * NotImplementedException.
     */
    public void getObjectData_Rename_Namesake(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        throw new NotSupportedException();
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
        throw getMustImplement();
    }

    /**
     * The prefix is lower-cased with the invariant culture before it is stored. Registering "HTTP"
     * therefore returns false, because "http" is already present, and the existing creator is
     * kept.
     */
    public static boolean registerPrefix(String prefix, IWebRequestCreate creator) {
        if (prefix == null) {
            throw new ArgumentNullException("prefix");
        }
        if (creator == null) {
            throw new ArgumentNullException("creator");
        }

        synchronized (prefixes.getSyncRoot()) {
            String c_prefix = StringExtensions.toLower(prefix, CultureInfo.getInvariantCulture());
            if (prefixes.contains(c_prefix)) {
                return false;
            }

            prefixes.addItem(c_prefix, creator);
        }

        return true;
    }

    // picks the creator registered under the longest prefix of the lower-cased string
    private static IWebRequestCreate getCreator(String scheme) {
        String current;
        String prefix = StringExtensions.toLower(scheme, CultureInfo.getInvariantCulture());

        IWebRequestCreate best = null;

        // Starting at -1 lets even a zero-length registered prefix be chosen.
        int ci = -1;

        IDictionaryEnumerator e = prefixes.iterator();
        while (e.hasNext()) {
            current = ((String) (Operators.as(e.getKey(), java.lang.String.class)));

            if ((current.length() > ci) && StringExtensions.startsWith(prefix, current)) {
                ci = current.length();
                best = (IWebRequestCreate) e.getValue();
            }
        }

        // No registered prefix starts the string, as with a "mailto:" URI under the default
        // registrations.
        if (best == null) {
            throw new NotSupportedException(prefix);
        }

        return best;
    }

    /**
     * Removes every registration, the built-in ones included. create then throws
     * NotSupportedException until prefixes are registered again.
     */
    static void clearPrefixes() {
        prefixes.clear();
    }

    /**
     * Unlike registerPrefix, this does not lower-case its argument.
     */
    static void removePrefix(String prefix) {
        prefixes.removeItem(prefix);
    }

    /**
     * Guards only the lazy computation of the default proxy.
     */
    static final Object lockobj = new Object();
}
