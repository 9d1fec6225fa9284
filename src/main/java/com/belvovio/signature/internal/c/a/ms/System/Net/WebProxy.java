/*
 * Describes one proxy server and decides, for each destination, whether a request goes through it
 * or straight to the destination. Every constructor ends in the four-argument Uri constructor, and
 * string addresses first pass through toUri. getProxy relies on isBypassed, which applies the
 * local-host rules first and then the regex patterns in the bypass list. Those patterns are also
 * compiled by checkBypassList whenever a constructor or setBypassList supplies the list, so a bad
 * pattern fails at that point.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.System.Uri;

public class WebProxy implements IWebProxy {
    private Uri address;
    private boolean bypassOnLocal;
    /**
     * Holds String regex patterns and stays null until a list is supplied or getBypassArrayList
     * creates an empty one.
     */
    private ArrayList bypassList;
    private ICredentials credentials;
    private boolean useDefaultCredentials;

    public WebProxy() {
        this((Uri) null, false, null, null);
    }

    public WebProxy(String Address) {
        this(toUri(Address), false, null, null);
    }

    public WebProxy(Uri Address) {
        this(Address, false, null, null);
    }

    public WebProxy(String Address, boolean BypassOnLocal) {
        this(toUri(Address), BypassOnLocal, null, null);
    }

    public WebProxy(String Host, int Port) {
        this(new Uri("http" + "://" + Host + ":" + Port));
    }

    public WebProxy(Uri Address, boolean BypassOnLocal) {
        this(Address, BypassOnLocal, null, null);
    }

    public WebProxy(String Address, boolean BypassOnLocal, String[] BypassList) {
        this(toUri(Address), BypassOnLocal, BypassList, null);
    }

    public WebProxy(Uri Address, boolean BypassOnLocal, String[] BypassList) {
        this(Address, BypassOnLocal, BypassList, null);
    }

    public WebProxy(String Address, boolean BypassOnLocal, String[] BypassList, ICredentials Credentials) {
        this(toUri(Address), BypassOnLocal, BypassList, Credentials);
    }

    /**
     * A null BypassList leaves bypassList null, which isBypassed treats like an empty list. The
     * array's elements are copied into a new list, so later changes to the caller's array are not
     * seen.
     */
    public WebProxy(Uri Address, boolean BypassOnLocal, String[] BypassList, ICredentials Credentials) {
        this.address = Address;
        this.bypassOnLocal = BypassOnLocal;
        if (BypassList != null) {
            ArrayList bl = new ArrayList(BypassList.length);
            for (int i = 0; i < BypassList.length; i++)
                bl.add(BypassList[i]);
            this.bypassList = bl;
        }
        this.credentials = Credentials;
        checkBypassList();
    }

    public Uri getAddress() {
        return address;
    }

    public void setAddress(Uri value) {
        address = value;
    }

    /**
     * Creates the empty list on the first call and returns the stored list itself, so entries
     * added through it change the bypass rules without passing through checkBypassList.
     */
    public ArrayList getBypassArrayList() {
        if (bypassList == null)
            bypassList = new ArrayList();
        return bypassList;
    }

    public String[] getBypassList() {
        return (String[]) getBypassArrayList().toArray(new String[0]);
    }

    /**
     * Unlike the constructors, this rejects a null array instead of leaving the list unset.
     */
    public void setBypassList(String[] value) {
        if (value == null)
            throw new ArgumentNullException();

        ArrayList bl = new ArrayList(value.length);
        for (int i = 0; i < value.length; i++)
            bl.add(value[i]);

        bypassList = bl;
        checkBypassList();
    }

    public boolean getBypassProxyOnLocal() {
        return bypassOnLocal;
    }

    public void setBypassProxyOnLocal(boolean value) {
        bypassOnLocal = value;
    }

    @Override
    public ICredentials getCredentials() {
        return credentials;
    }

    @Override
    public void setCredentials(ICredentials value) {
        credentials = value;
    }

    public boolean getUseDefaultCredentials() {
        return useDefaultCredentials;
    }

    public void setUseDefaultCredentials(boolean value) {
        useDefaultCredentials = value;
    }

    /**
     * A bypassed destination is returned unchanged to mean a direct connection. Because isBypassed
     * answers true whenever address is null, this never returns null for a non-null destination.
     */
    @Override
    public Uri getProxy(Uri destination) {
        if (isBypassed(destination))
            return destination;

        return address;
    }

    @Override
    public boolean isBypassed(Uri host) {
        if (host == null)
            throw new ArgumentNullException("host");

        // A loopback destination with bypassOnLocal set is bypassed even when no proxy address is
        // configured.
        if (host.isLoopback() && bypassOnLocal)
            return true;

        if (address == null)
            return true;

        String addr = host.getHost();

        // With bypassOnLocal set, a host name without a dot, such as "intranet", counts as local
        // and is bypassed.
        if (bypassOnLocal && addr.indexOf('.') == -1)
            return true;

        // When bypassOnLocal is off, the names localhost and loopback (compared
        // case-insensitively) and any loopback IP literal are still bypassed.
        if (!bypassOnLocal) {
            if (StringExtensions.compare(addr, "localhost", true, CultureInfo.getInvariantCulture()) == 0)
                return true;

            if (StringExtensions.compare(addr, "loopback", true, CultureInfo.getInvariantCulture()) == 0)
                return true;

            // The single-element array is the out parameter through which tryParse hands back the
            // parsed address.
            IPAddress[] ip = new IPAddress[] { null };
            if (IPAddress.tryParse(addr, ip) && IPAddress.isLoopback(ip[0]))
                return true;
        }

        if (bypassList == null || bypassList.size() == 0)
            return false;

        try {
            String h = host.getScheme() + "://" + host.getAuthority();
            int i;
            for (i = 0; i < bypassList.size(); i++) {
                Regex rx = new Regex(((String) bypassList.get_Item(i)), 66);
                if (rx.isMatch(h))
                    break;
            }

            // No pattern matched, so the destination goes through the proxy.
            if (i == bypassList.size())
                return false;

            // remaining patterns are only constructed, which throws on an invalid one
            for (; i < bypassList.size(); i++) {
                Regex rx = new Regex(((String) bypassList.get_Item(i)));
            }
        } catch (ArgumentException e) {
            // An invalid pattern makes the destination count as not bypassed.
            return false;
        }

        return true;
    }

    /**
     * Called from the constructor and setBypassList, so an invalid pattern raises the regex
     * constructor's exception to whoever supplied the list.
     */
    void checkBypassList() {
        if (bypassList == null)
            return;

        for (int i = 0; i < bypassList.size(); i++) {
            Regex rx = new Regex(((String) bypassList.get_Item(i)));
            // constructing the regex throws on an invalid pattern
        }
    }

    /**
     * A null string gives a null address, which makes every destination bypassed.
     */
    static Uri toUri(String address) {
        if (address == null)
            return null;

        if (address.indexOf("://", 4) == -1)
            address = "http" + "://" + address;

        return new Uri(address);
    }
}
