package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatItemException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.regex.PatternGroups;
import com.belvovio.signature.internal.regex.Regex;
import com.belvovio.signature.internal.regex.RegexMatch;
import com.belvovio.signature.internal.collections4.Hashtable2;

/**
 Parses URI components and keeps the table of registered schemes.
 */
public class UriParser {
    /**
     Initializes a new instance of the <see cref="UriParser" /> class.
     */
    protected UriParser() {
    }

    /**
     Matches the text of the authority group against the authority pattern.

     @return The authority match.
     */
    static RegexMatch matchAuthority(PatternGroups authorityGroup) {
        // Matches authorityRegex against the authority text (uriRegex group 4); the groups are
        // listed on authorityRegex.
        return authorityRegex.match(authorityGroup.getText());
    }

    /**
     Gets the requested components of the specified URI.

     @param uri A <see cref="Uri" /> instance contains the data to be parsed.
     @param components A bitwise OR of component flags indicating which URI segments to return.
     @param format One of the UriEscapingMode values that controls how special characters are escaped.
     @return The requested components as a string.
     */
    String getComponents(Uri uri, int components, int format) {
        // Only the escaping modes 1 to 3 are accepted. The check runs first because unescape
        // returns empty input without checking the mode.
        if ((format < 1) || (format > 3)) {
            throw new ArgumentOutOfRangeException2("format");
        }
        RegexMatch match = uriRegex.match(StringHelper.trim(uri.getOriginalString()));

        String sc = this.getScheme();
        int port = this.getPort();
        // A parser with a fixed scheme requires the URI's scheme to match it, ignoring case. A
        // null or "*" scheme adopts the URI's scheme and that scheme's default port.
        if (sc != null && !"*".equals(sc)) {

            if (StringHelper.compare(sc, match.getGroups2().getGroup(2).getText(), true) != 0) {
                throw new SystemException2(StringHelper.concat4(new String[]{"URI Parser: scheme mismatch: ", sc, " vs. ", match.getGroups2().getGroup(2).getText()}));
            }
        } else {
            sc = match.getGroups2().getGroup(2).getText();
            port = Uri.getDefaultPort(sc);
        }
        // Single components are returned directly; Integer.MIN_VALUE requests components 1 to 0x40.
        switch (components) {
            case Integer.MIN_VALUE:
                components = 127;
                break;
            case 1:
                return sc;
            case 2:
                // Flag 2 returns the user info without the '@'; flag 4 returns the host.
                return matchAuthority(match.getGroups2().getGroup(4)).getGroups2().getGroup(2).getText();
            case 4:
                return matchAuthority(match.getGroups2().getGroup(4)).getGroups2().getGroup(3).getText();
            case 8: {
                String portText = matchAuthority(match.getGroups2().getGroup(4)).getGroups2().getGroup(5).getText();
                if ((portText != null) &&
                        (!StringHelper.isEqual(portText, StringHelper.empty)) &&
                        (!StringHelper.isEqual(portText, Int32.toString(port)))
                ) {
                    return portText;
                }
                return StringHelper.empty;
            }
            case 16:
                // Only one leading '/' is removed before unescaping.
                return unescape(trimLeadingChar(match.getGroups2().getGroup(5).getText(), '/'), format);
            case 32:
                return unescape(match.getGroups2().getGroup(7).getText(), format);
            case 64:
                return unescape(match.getGroups2().getGroup(9).getText(), format);
            case 128: {
                PatternGroups portGroup = matchAuthority(match.getGroups2().getGroup(4)).getGroups2().getGroup(5);
                // The explicit port digits are returned, or the parser's port as text when none is
                // given, for example "80".
                return portGroup.isMatched() ? portGroup.getText() : Int32.toString(port);
            }
            default:
                break;
        }
        // For combined flags, pieces are appended in a fixed order: scheme, user info, host, port,
        // path and query, then the fragment.
        RegexMatch amatch = matchAuthority(match.getGroups2().getGroup(4));
        StringBuilderHelper sb = new StringBuilderHelper();
        if ((components & 1) != 0) {
            sb.append(sc);
            sb.append(Uri.getSchemeDelimiter(sc));
        }
        if ((components & 2) != 0) {
            // Group 1 keeps the trailing '@', so the separator comes with the user info.
            sb.append(amatch.getGroups2().getGroup(1).getText());
        }
        if ((components & 4) != 0) {
            sb.append(amatch.getGroups2().getGroup(3).getText());
        }
        // Appends ":port" exactly as written, or ':' followed by the parser's port when no port is
        // written.
        if ((components & 0x80) != 0) {
            PatternGroups port2 = amatch.getGroups2().getGroup(4);
            sb.append(port2.isMatched() ? port2.getText() : StringHelper.concat8(new Object[]{":", port}));
        }
        if ((components & 8) != 0) {
            String drvpart = amatch.getGroups2().getGroup(5).getText();
            if ((drvpart != null) &&
                    (!StringHelper.isEqual(drvpart, StringHelper.empty)) &&
                    (!StringHelper.isEqual(drvpart, Int32.toString(port)))
            ) {
                // Group 4 includes the leading ':', so no separator is added here.
                sb.append(amatch.getGroups2().getGroup(4).getText());
            }
        }
        if ((components & 0x10) != 0) {
            if ((components & 0x30) != 0
                    && ((match.getGroups2().getGroup(5).getText() == null) || !StringHelper.startsWith(match.getGroups2().getGroup(5).getText(), "/"))) {
                sb.append("/");
            }
            sb.append(match.getGroups2().getGroup(5).getText());
        }
        if ((components & 0x20) != 0) {
            // Group 6 keeps the leading '?'.
            sb.append(match.getGroups2().getGroup(6).getText());
        }
        // The assembled part is unescaped before the fragment is added, so the fragment is
        // unescaped on its own.
        String res = unescape(sb.toString(), format);
        if ((components & 0x40) != 0) {
            String fragment = match.getGroups2().getGroup(8).getText();
            if (!StringHelper.isNullOrEmpty(fragment)) {
                // The '#' is dropped before unescaping and added back afterwards, so it is never
                // escaped itself.
                String f2 = StringHelper.substringFrom2(fragment, 1);
                res = StringHelper.concat6(res, StringHelper.concat4(new String[]{"#", unescape(f2, format)}));
            }
        }
        return res;
    }

    /**
     Checks that the scheme of the URI matches the scheme of this parser.

     @param uri The <see cref="Uri" /> to validate.
     @param parsingError Receives the error, or null if the scheme matches.
     */
    void initializeAndValidate(Uri uri, FormatItemException[] parsingError) {
        // Here the scheme is compared case-sensitively, unlike in getComponents, and "*" accepts
        // any scheme. A mismatch is returned through parsingError[0] rather than thrown, so the
        // array must have at least one element.
        if (!StringHelper.isEqual(uri.getScheme(), this.getScheme()) && !"*".equals(this.getScheme())) {
            parsingError[0] =
                    new FormatItemException("The argument Uri's scheme does not match");
        } else {
            parsingError[0] = null;
        }
    }

    /**
     Returns a root parser node from a chain of parsers.

     @return A root parser node from a chain of parsers.
     */
    UriParser getRootParser() {
        // No chain exists here, so the parser is its own root.
        return this;
    }

    /**
     Called when a parser has been registered.

     @param schemeName The scheme name associated with this parser.
     @param defaultPort The default port associated with this parser.
     */
    protected void initialize(String schemeName, int defaultPort) {
    }

    /**
     Not supported; always throws.

     @param baseUri An absolute <see cref="Uri" /> instance.
     @param relativeUri A relative <see cref="Uri" />.
     @param parsingError Receives a parsing error.
     @return Never returns normally.
     */
    String resolve(Uri baseUri, Uri relativeUri, FormatItemException[] parsingError) {
        // Always throws.
        throw new NotImplementedException2();
    }

    String scheme;

    String getScheme() {
        return this.scheme;
    }

    void setScheme(String value) {
        this.scheme = value;
    }

    private int port;

    int getPort() {
        return this.port;
    }

    void setPort(int value) {
        this.port = value;
    }

    private String trimLeadingChar(String value, char ch) {
        // Empty input returns empty, and value must not be null.
        if (value.length() == 0) {
            return StringHelper.empty;
        }
        if (value.charAt(0) == ch) {
            return StringHelper.substringFrom2(value, 1);
        }
        return value;
    }

    private String unescape(String str, int escaping) {
        // Empty input returns before the mode is checked, so an invalid mode is only detected for
        // non-empty strings.
        if (str.length() == 0) {
            return StringHelper.empty;
        }
        switch (escaping) {
            case UriEscapingMode.UriEscaped:
                return Uri.escapeString(str, Uri.DEFAULT_MODE);
            case UriEscapingMode.Unescaped:
                return Uri.unescapeString(str, false);
            case UriEscapingMode.SafeUnescaped:
                return Uri.unescapeString(str, true);
            default:
                throw new ArgumentOutOfRangeException2("format");
        }
    }

    static final Object lockObject = new Object();

    /**
     * The table is filled in a local variable and assigned only once under lockObject. A table
     * built by a concurrent caller that finds schemeTable already set is discarded.
     */
    private static void ensureTableInitialized() {
        if (schemeTable != null) {
            return;
        }
        Hashtable2 table = new Hashtable2();
        // Port -1 is used for the schemes given no default port here.
        registerScheme(table, new ContourTools(), Uri.FILE,
                -1);
        registerScheme(table, new ContourTools(), Uri.FTP,
                21);
        registerScheme(table, new ContourTools(), Uri.GOPHER,
                70);
        registerScheme(table, new ContourTools(), Uri.HTTP,
                80);
        registerScheme(table, new ContourTools(), Uri.HTTPS,
                443);
        registerScheme(table, new ContourTools(), Uri.MAILTO,
                25);
        registerScheme(table, new ContourTools(), Uri.NET_PIPE,
                -1);
        registerScheme(table, new ContourTools(), Uri.NET_TCP,
                -1);
        registerScheme(table, new ContourTools(), Uri.NEWS,
                -1);
        registerScheme(table, new ContourTools(), Uri.NNTP,
                119);

        // Lookups lower-case the name, so table keys must be stored in lower case.
        registerScheme(table, new ContourTools(), "ldap",
                389);

        synchronized (lockObject) {
            if (schemeTable == null) {
                schemeTable = table;
            }
        }
    }

    /**
     Determines whether the specified scheme name is registered.

     @param schemeName A <see cref="String" /> to check.
     @return True if specified <em>schemeName</em> is found
     */
    public static boolean isSchemeRegistered(String schemeName) {
        if (schemeName == null) {
            throw new ArgumentNullException2("schemeName");
        }

        // An empty name is rejected as out of range rather than as null.
        if (schemeName.length() == 0) {
            throw new ArgumentOutOfRangeException2("schemeName");
        }

        ensureTableInitialized();
        // Lower-casing with the current culture makes the lookup case-insensitive.
        schemeName = StringHelper.toLowerCase(schemeName, CultureHelper.getCurrent());
        return schemeTable.get2(schemeName) != null;
    }

    private static void registerScheme(Hashtable2 table, UriParser uriParser, String schemeName, int defaultPort) {
        uriParser.setScheme(schemeName);
        uriParser.setPort(defaultPort);
        // Only CustomUriParser instances are stored as given. Any other parser is replaced in the
        // table by a new ContourTools with the same scheme and port, but initialize still runs on
        // the parser that was passed in.
        if (uriParser instanceof CustomUriParser) {
            table.add3(schemeName, uriParser);
        } else {
            ContourTools defaultUriParser = new ContourTools();
            defaultUriParser.setScheme(schemeName);
            defaultUriParser.setPort(defaultPort);
            table.add3(schemeName, defaultUriParser);
        }

        // initialize runs after the table entry has been added.
        uriParser.initialize(schemeName, defaultPort);
    }

    /**
     Registers a <see cref="UriParser" /> so that a <see cref="Uri" /> can be created for new schemes.

     @param uriParser a UriParser instance.
     @param schemeName a scheme name.
     @param defaultPort The default port for this scheme.
     */
    public static void register(UriParser uriParser, String schemeName, int defaultPort) {
        if (uriParser == null) {
            throw new ArgumentNullException2("uriParser");
        }

        if (schemeName == null) {
            throw new ArgumentNullException2("schemeName");
        }

        // Accepted ports run from -1 to 65534; 0xffff itself is rejected.
        if (defaultPort < -1 || defaultPort >= 0xffff) {
            throw new ArgumentOutOfRangeException2("defaultPort");
        }

        ensureTableInitialized();
        // The name is lower-cased before the duplicate check, so "HTTP" collides with "http".
        schemeName = StringHelper.toLowerCase(schemeName, CultureHelper.getCurrent());
        if (schemeTable.get2(schemeName) != null) {
            throw new InvalidOperationException2(StringHelper.format("Scheme '{0}' is already registred.", new Object[0]));
        }
        registerScheme(schemeTable, uriParser, schemeName, defaultPort);
    }


    /**
     * A null name returns null instead of throwing, unlike isSchemeRegistered. An unknown name
     * also returns null.
     */
    static UriParser findParser(String name) {
        if (name == null) {
            return null;
        }
        ensureTableInitialized();
        name = StringHelper.toLowerCase(name, CultureHelper.getCurrent());
        return (UriParser) schemeTable.get2(name);
    }


    /**
     * Stays null until ensureTableInitialized first builds the table.
     */
    static Hashtable2 schemeTable;
    /**
     * Groups: 2 scheme, 4 authority, 5 path, 6 "?query", 7 query, 8 "#fragment", 9 fragment.
     */
    static Regex uriRegex = new Regex("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Groups: 1 "userinfo@", 2 user info, 3 host, 4 ":port", 5 port digits.
     */
    static Regex authorityRegex = new Regex("^(([^@]+)@)?(.*?)(:([0-9]+))?$");
}
