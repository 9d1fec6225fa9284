/*
 * Holds the parsed pieces of a URL: scheme, percent-encoded credentials, host, port, path
 * segments, query and fragment. The username and password setters encode each code point through
 * UrlEncoder's path encode set, so the getters return encoded text. Equality and hashing both
 * serialize the record with UrlStringifier and compare or hash that string, so two records are
 * equal when their serialized forms match. toUriParts maps the record to UriParts by scheme, and
 * for blob it reparses the first path segment as a URL.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriSyntax;
import com.belvovio.signature.internal.c.a.pd.internal.uriserialize.UriParts;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.urlparse.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Internal implementation of URL processor.
 */
public class ParsedUrl {
    /**
     * The position of each name is the case number used by the switch in toUriParts, so reordering
     * these names changes which branch a scheme takes.
     */
    private static final ElementTagIndex specialSchemes = new ElementTagIndex("blob", "ftp", "gopher", "http", "https", "ws", "wss");

    /**
     * When true, UrlStringifier writes only the first path segment verbatim, with no leading
     * slash.
     */
    public boolean hasOpaquePath;

    public Scheme scheme;

    private String username;

    private String password;

    /**
     * Null means the record has no authority, and hasOpaqueHost then returns true.
     */
    public Host host;

    public Integer port;

    public GenericList<TextBuilder2> pathSegments;

    public String query;

    public String fragment;

    public Object payload;

    /**
     * Credentials start empty, so hasCredentials is false until a setter stores a non-empty value.
     */
    public ParsedUrl() {
        this.port = null;
        this.pathSegments = new GenericList<TextBuilder2>();
        this.scheme = Scheme.forName(StringHelper.EMPTY);
        this.username = StringHelper.EMPTY;
        this.password = StringHelper.EMPTY;
    }

    /**
     * Transforms into URI parts representation.
     */
    public UriParts toUriParts() {
        // A scheme name that is not in specialSchemes falls to the default case and yields opaque
        // parts.
        switch (specialSchemes.indexOf(this.scheme.getName())) {
            case 0: // "blob":
                // Needs at least one path segment, because get_Item(0) is read before anything
                // else is checked.
                ParseResult parseResult = new UrlParser().parse(this.pathSegments.get_Item(0).toString());

                if (parseResult.isFailure()) {
                    return new UriParts();
                }

                // Recurses on the inner URL, so a blob whose path is itself a blob URL is
                // unwrapped again.
                return ((ParsedUrl)parseResult.getValue()).toUriParts();

            case 1: // "ftp":
            case 2: // "gopher":
            case 3: // "http":
            case 4: // "https":
            case 5: // "ws":
            case 6: // "wss":
                return new UriParts(this.scheme, this.host, this.port, null);

            default:
                return new UriParts();
        }
    }

    public boolean isSpecial() {
        return this.scheme.isWellKnown();
    }

    /**
     * True if any one of four cases holds: no host, a host of type 4, an opaque path, or the file
     * scheme.
     */
    public boolean hasOpaqueHost() {
        return this.host == null ||
                this.host.getType() == 4 ||
                this.hasOpaquePath ||
                this.scheme.sameAs(DomConstants.UrlSchemes.FILE);
    }

    public boolean hasCredentials() {
        return !StringHelper.isNullOrEmpty(getUsername()) ||
                !StringHelper.isNullOrEmpty(getPassword());
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Each code point in the path encode set becomes one %XX triple per byte. For example, "a@b"
     * is stored as "a%40b" because '@' is 0x40.
     */
    public void setUsername(final String value) {
        TextBuilder2 sb = new TextBuilder2();
        UrlEncoder encoder = new UrlEncoder();
        CharScanner reader = new CharScanner(value);
        // Moves the scanner onto the first code point before the loop reads current().
        reader.advance();

        while (!reader.isEnd()) {
            sb.append(encoder.encodeCodePoint(reader.current(), new UrlEncoder.EncodeFilter() {
                @Override
                public boolean shouldEncode(int codePoint) {
                    return UrlEncoder.isPathEncodeSet(codePoint);
                }
            }));
            reader.advance();
        }

        this.username = sb.toString();
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Uses the same per-code-point path encoding as setUsername, so ':' in a password is stored
     * encoded as "%3A".
     */
    public void setPassword(final String value) {
        TextBuilder2 sb = new TextBuilder2();
        UrlEncoder encoder = new UrlEncoder();
        CharScanner reader = new CharScanner(value);
        reader.advance();

        while (!reader.isEnd()) {
            sb.append(encoder.encodeCodePoint(reader.current(), new UrlEncoder.EncodeFilter() {
                @Override
                public boolean shouldEncode(int codePoint) {
                    return UrlEncoder.isPathEncodeSet(codePoint);
                }
            }));
            reader.advance();
        }

        this.password = sb.toString();
    }

    /**
     * Drops the last segment, so ["a","b"] becomes ["a"]. An empty list is left alone, and so is a
     * file URL whose only segment passes isHexPairLower.
     */
    public void shortenPath() {
        if (this.pathSegments.size() == 0) {
            return;
        }

        if (this.scheme.sameAs(DomConstants.UrlSchemes.FILE) && this.pathSegments.size() == 1 && UriSyntax.isHexPairLower(this.pathSegments.get_Item(0).toString())) {
            return;
        }

        this.pathSegments.removeAt(this.pathSegments.size() - 1);
    }

    public boolean isSameUrl(ParsedUrl other) {
        return isSameUrl(other, false);
    }

    public boolean isSameUrl(ParsedUrl other, boolean excludeFragments) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        UrlStringifier stringifier = new UrlStringifier();
        return StringHelper.areEqual(stringifier.serialize(this, excludeFragments), stringifier.serialize(other, excludeFragments));
    }

    @Override
    public boolean equals(Object obj) {
        return isSameUrl(TypeConverter.asType(obj, ParsedUrl.class));
    }

    public boolean isSameUrl(Object other, boolean excludeFragments) {
        return isSameUrl(TypeConverter.asType(other, ParsedUrl.class), excludeFragments);
    }

    @Override
    public int hashCode() {
        // Hashes the same serialization that equals compares, with fragments included, so equal
        // records get equal hash codes.
        UrlStringifier stringifier = new UrlStringifier();
        return stringifier.serialize(this, false).hashCode();
    }
}
