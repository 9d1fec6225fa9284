package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

/// <summary>
/// DefaultWebProxy provides an IWebProxy instance with an address,
/// a bypass list and credentials.
/// </summary>
public class DefaultWebProxy implements IWebProxy {
    /// <summary>
    /// The address of the proxy server.
    /// If null, no proxy is used.
    /// </summary>
    private Uri address;

    /// <summary>
    /// Bypass proxy for requests to local servers.
    /// </summary>
    private boolean bypassOnLocal;

    /// <summary>
    /// The list of regular expressions matching addresses to bypass.
    /// </summary>
    private FloatListBuilder bypassList;

    /// <summary>
    /// The credentials of this proxy.
    /// </summary>
    private ICredentials credentials;

    private boolean useDefaultCredentials;

    public DefaultWebProxy() {
        this((Uri) null, false, null, (ICredentials) null);
    }

    public DefaultWebProxy(String address) {
        this(toUri(address), false, null, (ICredentials) null);
    }

    public DefaultWebProxy(Uri address) {
        this(address, false, null, (ICredentials) null);
    }

    public DefaultWebProxy(String address, boolean bypassOnLocal) {
        this(toUri(address), bypassOnLocal, null, (ICredentials) null);
    }

    public DefaultWebProxy(String ipAddress, int port) {
        this(new Uri("http://" + ipAddress + ":" + port));
    }

    public DefaultWebProxy(Uri address, boolean bypassOnLocal) {
        this(address, bypassOnLocal, null, (ICredentials) null);
    }

    public DefaultWebProxy(String address, boolean bypassOnLocal, String[] bypassList) {
        this(toUri(address), bypassOnLocal, bypassList, (ICredentials) null);
    }

    public DefaultWebProxy(Uri address, boolean bypassOnLocal, String[] bypassList) {
        this(address, bypassOnLocal, bypassList, (ICredentials) null);
    }

    public DefaultWebProxy(String address, boolean bypassOnLocal, String[] bypassList, ICredentials credentials) {
        this(toUri(address), bypassOnLocal, bypassList, credentials);
    }

    /**
     * The array is copied into a new list, so later edits to the caller's array are not seen.
     * updateBypassList then compiles every entry at construction time rather than at lookup time.
     */
    public DefaultWebProxy(Uri address, boolean bypassOnLocal, String[] bypassList, ICredentials credentials) {
        this.address = address;
        this.bypassOnLocal = bypassOnLocal;
        if (bypassList != null) {
            FloatListBuilder list = new FloatListBuilder(bypassList.length);

            for (int i = 0; i < bypassList.length; ++i) {
                list.add(bypassList[i]);
            }

            this.bypassList = list;
        }
        this.credentials = credentials;

        updateBypassList();
    }

    /// <summary>
    /// The proxy server address.
    /// </summary>
    public Uri getAddress() {
        return this.address;
    }

    public void setAddress(Uri value) {
        this.address = value;
    }

    /// <summary>
    /// The list of regular expressions.
    /// </summary>
    public FloatListBuilder getBypassList() {
        // Creates an empty list on first access so callers can add entries. Entries added through
        // the returned list are not checked by updateBypassList.
        if (bypassList == null) {
            bypassList = new FloatListBuilder();
        }

        return bypassList;
    }

    public String[] getBypassArray() {
        return (String[]) getBypassList().toArray(new String[0]);
    }

    /**
     * Null is refused. The whole list is replaced, not merged, and then rechecked.
     */
    public void setBypassArray(String[] value) {
        if (value == null) {
            throw new ArgumentNullException();
        }

        FloatListBuilder list = new FloatListBuilder(value.length);

        for (int i = 0; i < value.length; ++i) {
            list.add(value[i]);
        }

        this.bypassList = list;

        updateBypassList();
    }

    /// <summary>
    /// Bypass proxy server for local addresses?
    /// </summary>
    public boolean isBypassOnLocal() {
        return bypassOnLocal;
    }

    public void setBypassOnLocal(boolean value) {
        this.bypassOnLocal = value;
    }

    /// <summary>
    /// The credentials of the proxy.
    /// </summary>
    @Override
    public ICredentials getCredentials() {
        return this.credentials;
    }

    @Override
    public void setCredentials(ICredentials value) {
        this.credentials = value;
    }

    /// <summary>
    /// The getUseDefaultCredentials flag.
    /// </summary>
    public boolean isUseDefaultCredentials() {
        return useDefaultCredentials;
    }

    /// <summary>
    /// The getUseDefaultCredentials flag.
    /// </summary>
    public void setUseDefaultCredentials(boolean value) {
        this.useDefaultCredentials = value;
    }

    /// <summary>
    /// For the given URL, this returns either the address of the proxy server
    /// or the URL if no proxy server is to be used for this URL.
    /// </summary>
    @Override
    public Uri getProxy(Uri _destination) {
        // Returns the destination itself when it is bypassed, which includes the case where no
        // proxy address is set.
        if (isBypassed(_destination)) {
            return _destination;
        }

        return address;
    }

    /// <summary>
    /// Is the proxy server bypassed for a given URL?
    /// </summary>
    @Override
    public boolean isBypassed(Uri host) {
        if (host == null) {
            throw new ArgumentNullException("host");
        }

        // Checks run in order: loopback with bypassOnLocal, then no address, then dot-less hosts,
        // then named and IP loopback, then the pattern list. The first check that passes decides
        // the result.
        if (host.isLoopback() && bypassOnLocal) {
            return true;
        }

        //Empty proxy means no proxy.
        if (address == null) {
            return true;
        }

        //isBypassOnLocal and dot-less host name is a local address.
        String _host = host.getHost();
        // With bypassOnLocal set, a host name with no dot counts as local and skips the proxy.
        if (bypassOnLocal && (_host.indexOf('.') == -1)) {
            return true;
        }

        // When bypassOnLocal is false, "localhost", "loopback" (case-insensitive) and loopback IPs
        // are still bypassed. Local loopback therefore never goes through the proxy in either
        // mode.
        if (!bypassOnLocal) {
            if (StringHelper.compare(_host, "localhost", true, CultureInfo.getInvariantCulture()) == 0) {
                return true;
            }

            if (StringHelper.compare(_host, "loopback", true, CultureInfo.getInvariantCulture()) == 0) {
                return true;
            }

            IpAddress[] ipAddress_Ref = new IpAddress[1];
            if (IpAddress.tryParse(_host, ipAddress_Ref)) {
                if (IpAddress.isLoopbackAddress(ipAddress_Ref[0])) {
                    return true;
                }
            }
        }

        //bypass list
        if (bypassList == null || bypassList.size() == 0) {
            return false;
        }
        try {
            String _address = host.getScheme() + "://" + host.getAuthority();
            int i;
            for (i = 0; i < bypassList.size(); i++) {
                String _bypassList = (String) bypassList.get_Item(i);
                if (new Regex(_bypassList, 66).isMatch(_address)) {
                    break;
                }
            }

            // The loop finished without a break, so no pattern matched.
            if (i == bypassList.size()) {
                return false;
            }

            // the remaining entries must still be valid patterns
            for (; i < bypassList.size(); i++) {
                new Regex((String) bypassList.get_Item(i));
            }

            return true;
        } catch (ArgumentException e) {
            return false;
        }
    }

    /**
     * A null list means there is nothing to check.
     */
    void updateBypassList() {
        if (bypassList == null) {
            return;
        }

        // Make sure that the current set of bypass addresses are all valid regular expressions.
        for (int i = 0; i < bypassList.size(); i++) {
            new Regex((String) bypassList.get_Item(i));
        }
    }

    static Uri toUri(String address) {
        if (address == null) {
            return null;
        }

        if (address.indexOf("://", 4) == -1) {
            address = "http://" + address;
        }

        return new Uri(address);
    }
}
