/*
 * Keeps a lazily built table of per-scheme parsers, each carrying a scheme name and a default
 * port, and looks them up by scheme regardless of case. getParser triggers initSchemes, which
 * fills a new Hashtable through registerScheme and then publishes it under a lock. validateScheme
 * reports through an out-array whether a URI's scheme matches the parser's.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.exceptions.UriFormatException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;

public class UriParser2
{
    /**
     * Serves as the monitor guarding the publication of schemes2.
     */
    static final Object schemes = new Object();
    static Hashtable schemes2;
    String scheme;
    /**
     * Groups: 2 is the scheme, 4 the authority, 5 the path, 7 the query and 9 the fragment, each
     * optional part possibly absent.
     */
    static PatternCompiler uriRegex = new PatternCompiler("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Splits an authority: group 2 is the user info before '@', group 3 the host and group 5 the
     * numeric port, so "user@host:8080" yields user, host and 8080.
     */
    static PatternCompiler authorityRegex = new PatternCompiler("^(([^@]+)@)?(.*?)(:([0-9]+))?$");
    private int port;

    protected UriParser2()
    {
    }

    void validateScheme(UriParser uri, UriFormatException[] error)
    {
        // A parser whose scheme is "*" accepts any URI.
        if (StringHelper.areEqual(uri.getScheme(), scheme) || "*".equals(scheme))
        {
            error[0] = null;
        }
        else
        {
            error[0] = new UriFormatException("The argument Uri's scheme does not match");
        }
    }

    protected void initialize(String scheme, int port)
    {
    }

    void setScheme(String scheme)
    {
        this.scheme = scheme;
    }

    int getPort()
    {
        return port;
    }

    void setPort(int port)
    {
        this.port = port;
    }

    private static void initSchemes()
    {
        if (schemes2 != null)
        {
            return;
        }
        Hashtable schemt = new Hashtable();
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_FILE, -1);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_FTP, 21);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_GOPHER, 70);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_HTTP, 80);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_HTTPS, 443);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_MAILTO, 25);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_NET_PIPE, -1);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_NET_TCP, -1);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_NEWS, -1);
        registerScheme(schemt, new TypeReference(), UriParser.URI_SCHEME_NNTP, 119);
        registerScheme(schemt, new TypeReference(), "ldap", 389);
        // The table is built outside the lock, so two threads may each build one; the first to get
        // here publishes its table, and the other's is dropped.
        synchronized (schemes)
        {
            if (schemes2 == null)
            {
                schemes2 = schemt;
            }
            else
            {
                schemt = null;
            }
        }
    }

    private static void registerScheme(Hashtable schemes, UriParser2 parser, String scheme, int port)
    {
        parser.setScheme(scheme);
        parser.setPort(port);
        // A parser that is not a TypeHelper is not stored; a fresh TypeReference with the same
        // scheme and port goes in the table instead, while initialize still runs on the passed
        // parser.
        if (parser instanceof TypeHelper)
        {
            schemes.addItem(scheme, parser);
        }
        else
        {
            TypeReference p = new TypeReference();
            p.setScheme(scheme);
            p.setPort(port);
            schemes.addItem(scheme, p);
        }
        parser.initialize(scheme, port);
    }

    static UriParser2 getParser(String scheme)
    {
        if (scheme == null)
        {
            return null;
        }
        initSchemes();
        // Lowering with the invariant culture makes lookup independent of the caller's casing and
        // current culture.
        scheme = StringHelper.toLower(scheme, CultureInfo2.getInvariantCulture());
        return (UriParser2)(schemes2.get_Item(scheme));
    }
}
