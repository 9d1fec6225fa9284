package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.UriFormatException;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.regex.PatternMatcher;
import com.belvovio.signature.internal.calendars.Culture;

public class UriParser
{
	final static Object lock = new Object();
	/**
	 * This is the generic URI regex of RFC 3986: group 2 is the scheme, 4 the authority, 5 the
	 * path, 7 the query and 9 the fragment.
	 */
	static PatternMatcher uriPattern = new PatternMatcher("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?",0);
	/**
	 * Group 2 is the user info before "@". Group 3 is the host, matched lazily so a trailing
	 * ":digits" goes to group 5 as the port.
	 */
	static PatternMatcher authorityPattern = new PatternMatcher("^(([^@]+)@)?(.*?)(:([0-9]+))?$");
	static FontIndex schemeRegistry;

	String scheme;
    private int port;

    protected UriParser()
    { }

    void validateScheme(AxisContext libraryAxisContext, UriFormatException[] error) {
        // The match ignores case, and a parser registered as "*" accepts any scheme. error[0] is
        // cleared on success.
        if (!StringUtils.equalsIgnoreCase(libraryAxisContext.getScheme(), this.scheme) && !"*".equals(this.scheme))

            error[0] = new UriFormatException("The argument Uri's scheme does not match");
        else error[0] = null;
    }

    protected void onRegistered(String schemeName, int defaultPort) {
        //May be overridden by subclasses; called after the parser has been registered.
    }

    void setScheme(String schemeName) {
        this.scheme = schemeName;
    }

    int getPort() {
        return this.port;
    }

    void setPort(int port) {
        this.port  = port;
    }


    /**
     * The map is built outside the lock and published under it. If two threads race, the first to
     * publish wins and the other map is dropped.
     */
    private static void initRegistry() {
        if (schemeRegistry != null) {
            return;
        }

        //Registers default parsers
        FontIndex registry = new FontIndex();
        // A port of -1 marks a scheme registered without a default port.
        register(registry, new Modifier2(), AxisContext.FILE, -1);
        register(registry, new Modifier2(), AxisContext.FTP, 21);
        register(registry, new Modifier2(), AxisContext.GOPHER, 70);
        register(registry, new Modifier2(), AxisContext.HTTP, 80);
        register(registry, new Modifier2(), AxisContext.HTTPS, 443);
        register(registry, new Modifier2(), AxisContext.MAILTO, 25);
        register(registry, new Modifier2(), AxisContext.NET_PIPE, -1);
        register(registry, new Modifier2(), AxisContext.NET_TCP, -1);
        register(registry, new Modifier2(), AxisContext.UUID, -1);
        register(registry, new Modifier2(), AxisContext.NEWS, 119);
        register(registry, new Modifier2(), "ldap", 389);

        synchronized (lock) {
            if (schemeRegistry == null) {
                schemeRegistry = registry;
            } else {
                registry=null;
            }
        }
    }

    /*
        Registers a parser under the scheme name with its default port.
        Parsers that are not LegacyPath instances are replaced by a new
        Modifier2 for the same scheme and port.
    */
    private static void register(FontIndex registry,
                                 UriParser uriParser,
                                 String schemeName,
                                 int defaultPort) {
       uriParser.setScheme(schemeName);
        uriParser.setPort(defaultPort);

        // Only LegacyPath instances are stored as given. onRegistered is still called on the
        // argument even when a replacement was stored.
        if (uriParser instanceof LegacyPath) {
            registry.put(schemeName, uriParser);
        } else {
            Modifier2 specific = new Modifier2();

           specific.setScheme(schemeName);
            specific.setPort(defaultPort);
            registry.put(schemeName, specific);
        }

       uriParser.onRegistered(schemeName, defaultPort);
    }

    /*
    Returns the UriParser registered for the given scheme, or null if the
    scheme is null or no parser is registered for it.
    */
    static UriParser forScheme(String scheme) {
        // A null scheme returns before the registry is built.
        if (scheme==null) {
            return null;
        }

        initRegistry();
        //No locking here, the registry is only read.
        String lowerCaseScheme = StringUtils.toLower(scheme, Culture.getCurrent());

        return (UriParser) schemeRegistry.get(lowerCaseScheme);
    }
}
