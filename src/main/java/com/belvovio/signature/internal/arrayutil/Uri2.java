/*
 * A mutable URI builder that keeps scheme, user info, host, port, path, query and fragment as
 * separately normalized strings and renders them with toString. Every setter marks the object
 * dirty. toInternal reparses the rendered text into a cached InternalUri only when dirty, then
 * copies host and path back from the parsed form, so those getters can change after getUri, equals
 * or hashCode. Constructors either copy a parsed InternalUri through copyFrom or take parts
 * through setComponents.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatItemException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ms.System.Text.StringBuilderHelper;

import java.net.URI;

public class Uri2
{
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String query;
    private String fragment;
    private String userName;
    private String password;
    private InternalUri internalUri;
    /**
     * True whenever a field has changed since internalUri was built; every constructor leaves it
     * true, so the cache is built before its first use.
     */
    private boolean dirty;

    public Uri2()
    {
        this.setComponents(InternalUri.DefaultScheme, "localhost", -1, ErrorText.empty, ErrorText.empty);
    }

    public Uri2(String uriString)
    {
        if (uriString == null)
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("uriString");

        InternalUri [] uri = {null};
        final boolean created = InternalUri.tryCreate(uriString, 1, uri);
        final InternalUri parsedUri = uri[0];

        // A failed parse of text containing the scheme delimiter throws FormatItemException.
        // Otherwise the text is retried with DefaultScheme and the delimiter prepended, which
        // covers a bare "host/path" string.
        if (created)
            this.copyFrom(parsedUri);
        else
        {
            if ((ErrorText.contains(uriString, InternalUri.SchemeDelimiter)))
                throw new FormatItemException();

            this.copyFrom(new InternalUri(ErrorText.concat4(InternalUri.DefaultScheme, InternalUri.SchemeDelimiter, uriString)));
        }
    }

    public Uri2(URI uri)
    {
        this(InternalUri.fromJavaUri(uri));
    }

    Uri2(InternalUri uri)
    {
        this.copyFrom(uri);
    }

    public Uri2(String scheme, String host)
    {
        this.setComponents(scheme, host, -1, ErrorText.empty, ErrorText.empty);
    }

    public Uri2(String scheme, String host, int port)
    {
        this.setComponents(scheme, host, port, ErrorText.empty, ErrorText.empty);
    }

    public Uri2(String scheme, String host, int port, String path)
    {
        this.setComponents(scheme, host, port, path, ErrorText.empty);
    }

    public Uri2(String scheme, String host, int port, String path, String extra)
    {
        this.setComponents(scheme, host, port, path, extra);
    }

    private void copyFrom(InternalUri uri)
    {
        this.setComponents(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), ErrorText.empty);
        // Query and fragment are stored exactly as InternalUri returns them, bypassing setQuery
        // and setFragment, which would add "?" or "#".
        this.fragment = uri.getFragment();
        this.query = uri.getQuery();
        this.userName = uri.getUserInfo();

        // The user info is split at the first colon: "user:pa:ss" gives userName "user" and
        // password "pa:ss". Without a colon, the password is empty.
        final int i = ErrorText.indexOf(this.userName, ':');
        if (i != -1)
        {
            this.password = ErrorText.substringFrom2(this.userName, i + 1);
            this.userName = ErrorText.substring(this.userName, 0, i);
        }
        else
        {
            this.password = ErrorText.empty;
        }
    }

    private void setComponents(String scheme, String host, int port, String path, String extra)
    {
        // All optional parts are reset before extra is applied, so values from an earlier call do
        // not survive.
        this.dirty = true;

        this.setScheme(scheme);
        this.setHost(host);
        this.setPort(port);
        this.setPath(path);

        this.query = ErrorText.empty;
        this.fragment = ErrorText.empty;
        this.setPath(path);
        this.userName = ErrorText.empty;
        this.password = ErrorText.empty;

        // extra must start with "#" or "?": "?a=1" becomes query "?a=1", "#top" becomes fragment
        // "#top", and "a=1" throws ArgumentException2.
        if (ErrorText.isNullOrEmpty(extra))
            return;

        if (extra.charAt(0) == '#')
            this.setFragment(ErrorText.removeRange(extra, 0, 1));
        else if (extra.charAt(0) == '?')
            this.setQuery(ErrorText.removeRange(extra, 0, 1));
        else
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2("extraValue");
    }

    public String getFragment()
    {
        return this.fragment;
    }

    public void setFragment(String value)
    {
        // Null becomes empty. A non-empty value gets a "#" prefix and has "%23" turned back into
        // "#", so "a%23b" becomes "#a#b".
        this.fragment = value;
        if (this.fragment == null)
        {
            this.fragment = ErrorText.empty;
        }
        else if ((this.fragment.length() > 0))
        {
            this.fragment = ErrorText.concat4("#", ErrorText.replace(value, "%23", "#"));
        }

        this.dirty = true;
    }

    public String getHost()
    {
        return this.host;
    }

    public void setHost(String host)
    {
        // A host containing a colon that does not start with "[" is bracketed, so "::1" becomes
        // "[::1]". Null or empty becomes empty, and toString then omits both host and port.
        if (ErrorText.isNullOrEmpty(host))
            this.host = ErrorText.empty;
        else if (((ErrorText.indexOf(host, ':') != -1) && (host.charAt(0) != '[')))
            this.host = ErrorText.concat4("[", host, "]");
        else
            this.host = host;

        this.dirty = true;
    }

    public String getPassword()
    {
        return this.password;
    }

    public void setPassword(String value)
    {
        this.password = value == null ? ErrorText.empty : value;
        this.dirty = true;
    }

    public String getPath()
    {
        return this.path;
    }

    public void setPath(String value)
    {
        // Null or empty becomes "/". Backslashes turn into slashes before escaping, so "a\b" is
        // escaped as "a/b".
        if (value == null || value.length() == 0)
            this.path = "/";
        else
            this.path = InternalUri.escape(value.replace('\\', '/'), InternalUri.PathEscaping);

        this.dirty = true;
    }

    public int getPort()
    {
        return this.port;
    }

    public void setPort(int value)
    {
        // -1 means no port, and anything lower throws. toString writes the port only when it is
        // above 0, so both 0 and -1 are omitted.
        if (value < -1)
            throw new ArgumentOutOfRangeException2("value");

        this.port = value;
        this.dirty = true;
    }

    public String getQuery()
    {
        return this.query;
    }

    public void setQuery(String value)
    {
        // A non-empty value gets a "?" prefix, so "a=1" becomes "?a=1".
        if (value == null || value.length() == 0)
            this.query = ErrorText.empty;
        else
            this.query = ErrorText.concat4("?", value);

        this.dirty = true;
    }

    public String getScheme()
    {
        return this.scheme;
    }

    public void setScheme(String value)
    {
        // Null becomes empty. The value is cut at its first colon and lowercased, so "HTTPS:"
        // becomes "https".
        if (value == null)
            value = ErrorText.empty;
        final int i = ErrorText.indexOf(value, ':');
        if (i != -1)
            value = ErrorText.substring(value, 0, i);

        this.scheme = ErrorText.toLowerCaseInvariant(value);
        this.dirty = true;
    }

    public URI getUri()
    {
        return InternalUri.toJavaUri(this.toInternal());
    }

    InternalUri toInternal()
    {
        // Reuses the cache while clean. Otherwise it reparses toString, adopts the normalized host
        // and path, and clears dirty.
        if (!dirty)
            return this.internalUri;

        this.internalUri = new InternalUri(this.toString());
        this.host = this.internalUri.getHost();
        this.path = this.internalUri.getPath();
        this.dirty = false;
        return this.internalUri;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String value)
    {
        this.userName = value == null ? ErrorText.empty : value;
        this.dirty = true;
    }

    @Override
    public boolean equals(Object value)
    {
        if (value == null)
            return false;

        return this.toInternal().equals(value.toString());
    }

    @Override
    public int hashCode()
    {
        // Like equals, this goes through toInternal, so it can rebuild the cache.
        return this.toInternal().hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilderHelper stringBuilderHelper = new StringBuilderHelper();
        stringBuilderHelper.append(this.scheme);
        stringBuilderHelper.append(InternalUri.delimiterFor(this.scheme));

        // User info is written only when userName is non-empty, so a password without a user name
        // is dropped.
        if (!ErrorText.isEqual(this.userName, ErrorText.empty))
        {
            stringBuilderHelper.append(this.userName);

            if (!ErrorText.isEqual(this.password, ErrorText.empty))
                stringBuilderHelper.append(ErrorText.concat4(":", this.password));

            stringBuilderHelper.append('@');
        }

        if (this.host.length() > 0)
        {
            stringBuilderHelper.append(this.host);

            if (this.port > 0)
                stringBuilderHelper.append(ErrorText.concat4(":", Int32.toString(this.port)));
        }

        // Adds a slash when neither the rendered text nor the path supplies one: host "h" with
        // path "a" renders as "h/a".
        if (!ErrorText.isEqual(path, ErrorText.empty))
            if ((stringBuilderHelper.charAt(stringBuilderHelper.length() - 1) != '/') && path.length() > 0 && path.charAt(0) != '/')
                stringBuilderHelper.append('/');

        stringBuilderHelper.append(this.path);
        stringBuilderHelper.append(this.query);
        stringBuilderHelper.append(this.fragment);
        return stringBuilderHelper.toString();
    }

}
