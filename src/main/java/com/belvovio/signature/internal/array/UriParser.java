/*
 * Splits a URI string into scheme, authority, path, query and fragment with a regular expression,
 * then returns a single part or an assembled combination of parts in one of three formats. Each
 * UriParser carries a scheme and default port. A shared static table maps lowercased scheme names
 * to parsers; ensureInitialized fills it lazily with built-in schemes and registerScheme extends
 * it. findParser and isSchemeRegistered look names up after lowercasing them with the current
 * culture.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.UriFormatException;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.regex2.CaptureGroup;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;

public class UriParser {
    static final Object syncRoot = new Object();
    static HashTable schemes;
    String scheme;
    private int port;
    /**
     * Groups used below: 2 is the scheme, 4 the authority, 5 the path, 6 the query with its '?', 7
     * the query alone, 8 the fragment with its '#', and 9 the fragment alone.
     */
    static RegexUtil uriPattern = new RegexUtil("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Splits an authority into group 1 (user info with '@'), 2 (user info), 3 (host), 4 (':' and
     * port) and 5 (the port digits).
     */
    static RegexUtil authorityPattern = new RegexUtil("^(([^@]+)@)?(.*?)(:([0-9]+))?$");

    protected UriParser() {
    }

    static RegexMatch parseAuthority(CaptureGroup group) {
        return authorityPattern.match(group.getValue());
    }

    String getComponents(ParsedUri uri, int uriComponents, int uriFormat) {
        // Only formats 1, 2 and 3 are handled; any other value ends in
        // ArgumentOutOfRangeException.
        if (uriFormat >= 1 && uriFormat <= 3) {
            // The original string is lowercased before matching, so every component returned, path
            // and query included, is lowercase.
            RegexMatch uriMatch = uriPattern.match(StringFormatter.toLowerInvariant(uri.getOriginal()));
            String resultScheme = scheme;
            int resultPort = port;
            // A parser bound to a real scheme requires the URI to use it, compared ignoring case;
            // a null or '*' scheme adopts the URI's own scheme and its default port from
            // ParsedUri.
            if (resultScheme != null && !"*".equals(resultScheme)) {
                int compare_result = StringFormatter.compare(resultScheme, uriMatch.getGroupCollection().get(2).getValue(), true);
                if (compare_result != 0) {
                    throw new SystemException(StringFormatter.concat(new String[]{"URI Parser: scheme mismatch: ", resultScheme, " vs. ", uriMatch.getGroupCollection().get(2).getValue()}));
                }
            } else {
                resultScheme = uriMatch.getGroupCollection().get(2).getValue();
                resultPort = ParsedUri.getDefaultPort(resultScheme);
            }

            // single components are returned directly; combinations are assembled below
            switch (uriComponents) {
                // Integer.MIN_VALUE becomes 127, which sets bits 1 through 64 and is then built by
                // the combination code below.
                case -2147483648:
                    uriComponents = 127;
                    break;
                case 1:
                    return resultScheme;
                case 2:
                    return parseAuthority(uriMatch.getGroupCollection().get(4)).getGroupCollection().get(2).getValue();
                case 4:
                    return parseAuthority(uriMatch.getGroupCollection().get(4)).getGroupCollection().get(3).getValue();
                case 8: {
                    String s = parseAuthority(uriMatch.getGroupCollection().get(4)).getGroupCollection().get(5).getValue();
                    // A missing or empty port, or one whose text equals
                    // IntParser.formatPort(resultPort), gives the empty string; otherwise the
                    // digits are returned as written.
                    if (s == null || StringFormatter.isEqual(s, StringFormatter.EMPTY) || StringFormatter.isEqual(s, IntParser.formatPort(resultPort))) {
                        return StringFormatter.EMPTY;
                    }
                    return s;
                }
                case 16:
                    // The path loses one leading '/' before formatting, so '/a/b' becomes 'a/b'.
                    return formatPart(trimLeadingChar(uriMatch.getGroupCollection().get(5).getValue(), '/'), uriFormat);
                case 32:
                    return formatPart(uriMatch.getGroupCollection().get(7).getValue(), uriFormat);
                case 64:
                    return formatPart(uriMatch.getGroupCollection().get(9).getValue(), uriFormat);
                case 128: {
                    CaptureGroup uriPort = parseAuthority(uriMatch.getGroupCollection().get(4)).getGroupCollection().get(5);
                    // Unlike case 8, this falls back to the default port instead of returning
                    // empty.
                    return uriPort.isSuccess() ? uriPort.getValue() : IntParser.formatPort(resultPort);
                }
                default:
                    break;
            }

            RegexMatch authorityMatch = parseAuthority(uriMatch.getGroupCollection().get(4));
            TextBuilder2 builder = new TextBuilder2();
            if ((uriComponents & 1) != 0) {
                builder.append(resultScheme);
                builder.append(ParsedUri.getSchemeSeparator(resultScheme));
            }

            if ((uriComponents & 2) != 0) {
                // Group 1 keeps the trailing '@' so the user info joins directly onto the host.
                builder.append(authorityMatch.getGroupCollection().get(1).getValue());
            }

            if ((uriComponents & 4) != 0) {
                builder.append(authorityMatch.getGroupCollection().get(3).getValue());
            }

            if ((uriComponents & 0x80) != 0) {
                CaptureGroup uriPort = authorityMatch.getGroupCollection().get(4);
                // Group 4 already includes the ':'; without a port in the URI, ':' and the default
                // port are appended instead.
                builder.append(uriPort.isSuccess() ? uriPort.getValue() : StringFormatter.concat(new Object[]{":", Integer.valueOf(resultPort)}));
            }

            if ((uriComponents & 8) != 0) {
                String s = authorityMatch.getGroupCollection().get(5).getValue();
                // Appends ':' and the port only when it differs from the default, as in case 8.
                if (s != null && !StringFormatter.isEqual(s, StringFormatter.EMPTY) && !StringFormatter.isEqual(s, IntParser.formatPort(resultPort))) {
                    builder.append(authorityMatch.getGroupCollection().get(4).getValue());
                }
            }

            if ((uriComponents & 0x10) != 0) {
                // A path that does not start with '/' gets one prepended so it is not joined
                // straight onto the host.
                if ((uriComponents & 0x30) != 0 && (uriMatch.getGroupCollection().get(5).getValue() == null || !uriMatch.getGroupCollection().get(5).getValue().startsWith("/"))) {
                    builder.append("/");
                }

                builder.append(uriMatch.getGroupCollection().get(5).getValue());
            }

            if ((uriComponents & 0x20) != 0) {
                builder.append(uriMatch.getGroupCollection().get(6).getValue());
            }

            // Everything but the fragment is formatted in one call; the '#' is added afterwards,
            // so it is not passed through formatPart.
            String s = formatPart(builder.toString(), uriFormat);
            if ((uriComponents & 0x40) != 0) {
                String s1 = uriMatch.getGroupCollection().get(8).getValue();
                if (!StringFormatter.isNullOrEmpty(s1)) {
                    // Group 8 starts with '#', which is dropped here and re-added below.
                    String s2 = StringFormatter.substring(s1, 1);
                    s = StringFormatter.concat(s, StringFormatter.concat(new String[]{"#", formatPart(s2, uriFormat)}));
                }
            }

            return s;
        } else {
            throw new ArgumentOutOfRangeException("format");
        }
    }

    void checkScheme(ParsedUri uri, UriFormatException[] error) {
        // Sets error[0] on mismatch and clears it otherwise, so callers read the outcome from the
        // array slot; a '*' parser accepts any scheme.
        if (!StringFormatter.isEqual(uri.getScheme(), scheme) && !"*".equals(scheme)) {
            error[0] = new UriFormatException("The argument Uri's scheme does not match");
        } else {
            error[0] = null;
        }
    }

    UriParser asParser() {
        return this;
    }

    /**
     * Called by addToTable after the table entry is made; does nothing here.
     */
    protected void onRegister(String schemeName, int defaultPort) {
    }

    String resolve(ParsedUri baseUri, ParsedUri relativeUri, UriFormatException[] error) {
        throw new NotImplementedException();
    }

    String getScheme() {
        return scheme;
    }

    void setScheme(String value) {
        scheme = value;
    }

    int getPort() {
        return port;
    }

    void setPort(int value) {
        port = value;
    }

    /**
     * Removes at most one leading c; an empty string stays empty.
     */
    private String trimLeadingChar(String s, char c) {
        if (s.length() == 0) {
            return StringFormatter.EMPTY;
        }

        return (s.charAt(0) == c) ? StringFormatter.substring(s, 1) : s;
    }

    /**
     * Empty input returns EMPTY before the format is checked, so an empty part never raises
     * ArgumentOutOfRangeException; format 1 escapes with ESCAPE_FLAGS, 2 and 3 unescape with false
     * or true.
     */
    private String formatPart(String s, int format) {
        if (s.length() == 0) {
            return StringFormatter.EMPTY;
        }

        switch (format) {
            case 1:
                return ParsedUri.escapeComponent(s, ParsedUri.ESCAPE_FLAGS);
            case 2:
                return ParsedUri.unescapeComponent(s, false);
            case 3:
                return ParsedUri.unescapeComponent(s, true);
            default:
                throw new ArgumentOutOfRangeException("format");
        }
    }

    private static void ensureInitialized() {
        if (schemes != null) {
            return;
        }

        // The table is built outside the lock and stored only if schemes is still null, so a
        // thread that loses the race discards its copy and only one table is ever stored.
        HashTable newSchemes = new HashTable();
        // A port of -1 is stored for schemes given no default port.
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.FILE, -1);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.FTP, 21);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.GOPHER, 70);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.HTTP, 80);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.HTTPS, 443);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.MAILTO, 25);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.NEWS, -1);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.NET_PIPE, -1);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.NET_TCP, -1);
        addToTable(newSchemes, new GenericUriParser(), ParsedUri.NNTP, 119);
        addToTable(newSchemes, new GenericUriParser(), "ldap", 389);

        synchronized (syncRoot) {
            if (schemes == null) {
                schemes = newSchemes;
            } else {
                newSchemes = null;
            }
        }
    }

    public static boolean isSchemeRegistered(String schemeName) {
        if (schemeName == null) {
            throw new ArgumentNullException("schemeName");
        }

        if (schemeName.length() == 0) {
            // An empty name is rejected before the table is touched.
            throw new ArgumentOutOfRangeException("schemeName");
        }

        ensureInitialized();
        String s = StringFormatter.toLower(schemeName, CultureInfo2.getCurrent());
        return schemes.lookup(s) != null;
    }

    private static void addToTable(HashTable table, UriParser parser, String scheme, int port) {
        parser.setScheme(scheme);
        parser.setPort(port);
        // Only a SpecialUriParser is stored as given; any other parser is replaced in the table by
        // a new GenericUriParser with the same scheme and port, though onRegister still runs on
        // the parser passed in.
        if (parser instanceof SpecialUriParser) {
            table.put3(scheme, parser);
        } else {
            GenericUriParser p = new GenericUriParser();
            p.setScheme(scheme);
            p.setPort(port);

            table.put3(scheme, p);
        }

        parser.onRegister(scheme, port);
    }

    public static void registerScheme(UriParser uriParser, String schemeName, int defaultPort) {
        if (uriParser == null) {
            throw new ArgumentNullException("uriParser");
        }

        if (schemeName == null) {
            throw new ArgumentNullException("schemeName");
        }

        // Accepted ports run from -1 through 65534.
        if (defaultPort < -1 || defaultPort >= 65535) {
            throw new ArgumentOutOfRangeException("defaultPort");
        }

        ensureInitialized();
        String s = StringFormatter.toLower(schemeName, CultureInfo2.getCurrent());
        // Names are compared after lowercasing, so 'Foo' and 'foo' count as the same scheme and
        // the second registration throws.
        if (schemes.lookup(s) != null) {
            String message = StringFormatter.format("Scheme '{0}' is already registred.", new Object[]{schemeName});
            throw new InvalidOperationException(message);
        }

        // The lowercased name is what gets stored.
        addToTable(schemes, uriParser, s, defaultPort);
    }

    static UriParser findParser(String schemeName) {
        if (schemeName == null) {
            // A null name gives null here rather than the exception thrown by isSchemeRegistered.
            return null;
        }

        ensureInitialized();
        String s = StringFormatter.toLower(schemeName, CultureInfo2.getCurrent());
        return (UriParser) schemes.lookup(s);
    }
}
