/*
 * Abstract base for web requests, with a static scheme registry. create and createFromString pick
 * the registered ResultFactory whose prefix is the longest match for the URI text, and delegate
 * construction to it. The static initializer registers http and https with one shared
 * ProxyResultFactory, plus separate factories for file and ftp. registerPrefix can add prefixes
 * but never replaces one. Every instance method throws NotSupportedException2 through
 * notImplemented, so subclasses override what they support. getDefaultWebProxy builds a proxy on
 * first use from the JVM's default ProxySelector.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.compat.dotnet.core.runtime.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.core.runtime.AsyncResult;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.compat.dotnet.core.system.collections.DictionaryEnumerator;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.dotnet.core.system.common.Uri;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.compat.dotnet.core.system.maps.KeyedTable;
import com.belvovio.signature.internal.serialization.MemberWriter;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.compat.dotnet.core.system.serialization.ObjectWriter;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

@Metadata
public abstract class WebRequest implements MemberWriter
{
    /**
     * Maps case-normalized scheme prefixes to ResultFactory instances. registerPrefix writes to it
     * under the table's own sync root.
     */
    static KeyedTable registry;
    /**
     * When true, getDefaultWebProxy skips creation and returns defaultWebProxy as it stands, which
     * may be null.
     */
    static boolean useDefaultProxy;
    /**
     * Built at most once while useDefaultProxy is false. It is created inside syncRoot on the
     * first getDefaultWebProxy call.
     */
    static PacketFilter defaultWebProxy;
    final static Object syncRoot = new Object();

    protected WebRequest()
    {
    }
    
    /**
     * Runs at class load, so the built-in prefixes exist before any create call. If a caller
     * registers one of these prefixes later, registerPrefix returns false.
     */
    static
    {
        registry = new KeyedTable();
        
        ResultFactory creator = new ProxyResultFactory();
        registerPrefix("http", creator);
        registerPrefix("https", creator);
        registerPrefix("file", new ThrowingResultFactory());
        registerPrefix("ftp", new ThrowingResultFactoryAlt());
    }
    
    /**
     * Returns rather than throws, so callers can write throw notImplemented() and the compiler
     * sees that the method ends there.
     */
    static PclInvalidCharException notImplemented()
    {
        return new NotSupportedException2("This method must be implemented in derived classes");
    }
    
    public long getContentLength()
    {
        throw notImplemented();
    }

    public void setMethod(String value)
    {
        throw notImplemented();
    }

    public CredentialCache getCookieContainer()
    {
        throw notImplemented();
    }

    public void setCookieContainer(CredentialCache value)
    {
        throw notImplemented();
    }

    public WebHeaders getHeaders()
    {
        throw notImplemented();
    }

    public void setHeaders(WebHeaders value)
    {
        throw notImplemented();
    }

    public String getMethod()
    {
        throw notImplemented();
    }

    public void setConnectionGroup(String value)
    {
        throw notImplemented();
    }

    public PacketFilter getCredentials()
    {
        throw notImplemented();
    }

    public void setCredentials(PacketFilter value)
    {
        throw notImplemented();
    }

    public Uri getRequestUri()
    {
        throw notImplemented();
    }

    public void setTimeout(int value)
    {
        throw notImplemented();
    }

    /**
     * Each call takes syncRoot while useDefaultProxy is false. The first call creates the proxy
     * and later calls return the same instance.
     */
    public static PacketFilter getDefaultWebProxy()
    {
        if (!useDefaultProxy)
        {
            synchronized (syncRoot)
            {
                if (defaultWebProxy == null)
                    defaultWebProxy = createDefaultWebProxy();
            }
        }

        return defaultWebProxy;
    }

    static PacketFilter createDefaultWebProxy()
    {
        return detectSystemProxy();
    }

    public void abort()
    {
        throw notImplemented();
    }

    public AsyncResult beginGetResponse(AsyncCallback callback, Object state)
    {
        throw notImplemented();
    }

    public AsyncResult beginGetRequestStream(AsyncCallback callback, Object state)
    {
        throw notImplemented();
    }

    /**
     * Null is rejected before Uri construction, so the error names the parameter.
     */
    public static WebRequest createFromString(String requestUriString)
    {
        if (requestUriString == null)
            throw new ArgumentNullException2("requestUriString");
        return create(new Uri(requestUriString));
    }

    public static WebRequest create(Uri requestUri)
    {
        if (requestUri == null)
            throw new ArgumentNullException2("requestUri");
        // Throws NotSupportedException3 from findCreator when no registered prefix starts the URI
        // text.
        return findCreator(requestUri.getUriString()).create(requestUri);
    }

    public ColorSpace2 endGetResponse(AsyncResult result)
    {
        throw notImplemented();
    }

    public WebResponse endGetRequestStream(AsyncResult result)
    {
        throw notImplemented();
    }

    public ColorSpace2 getResponseStream()
    {
        throw notImplemented();
    }

    public WebResponse getResponse()
    {
        throw notImplemented();
    }

    // Uses the first system proxy that has an address, otherwise a pass-through proxy
    public static PacketFilter detectSystemProxy()
    {
        ProxySelector.getDefault();
        Proxy p = null;
        
        try
        {
            // Asks the default selector about one fixed http URI, so the chosen proxy does not
            // depend on the request's own target. DIRECT entries have no address and are skipped.
            List<Proxy> proxies = ProxySelector.getDefault().select(new URI("http://google.com/"));
            for (Proxy pr : proxies)
            {
                if (pr.address() != null)
                {
                    p = pr;
                    break;
                }
            }

            if (p != null)
            {
                InetSocketAddress addr = (InetSocketAddress) p.address();
                return new HostProxy(addr.getHostName(), addr.getPort());
            }

            return ResultFactories.createPassThrough();
        }
        catch (Exception e)
        {
            return ResultFactories.createPassThrough();
        }
    }

    @Override
    public void writeMembers(ObjectWriter writer, ObjectIdTable idTable)
    {
        throw notImplemented();
    }

    /**
     * Null arguments throw before the lock is taken. Returns false without replacing anything when
     * the normalized prefix already exists, so the first registration wins.
     */
    public static boolean registerPrefix(String prefix, ResultFactory creator)
    {
        if (prefix == null)
            throw new ArgumentNullException2("prefix");

        if (creator == null)
            throw new ArgumentNullException2("creator");

        synchronized (registry.getSyncRoot())
        {
            String key = StringUtils.normalizeCase(prefix, Culture.getInvariant());
            if (registry.containsKey(key))
                return false;

            registry.add(key, creator);
        }
        return true;
    }

    private static ResultFactory findCreator(String uriString)
    {
        int best = -1;
        ResultFactory result = null;
        // Normalized the same way as the registered keys, so both sides are compared in one case
        // form.
        uriString = StringUtils.normalizeCase(uriString, Culture.getInvariant());
        DictionaryEnumerator enumerator = registry.getEnumerator();

        while (enumerator.hasNext())
        {
            String key = TypeUtils.tryCast(enumerator.getKey(), String.class);
            if (key.length() <= best)
                continue;
            if (StringUtils.startsWith(uriString, key))
            {
                best = key.length();
                result = (ResultFactory) enumerator.getValue();
            }
        }

        if (result == null)
            throw new NotSupportedException3(uriString);

        return result;
    }
}
