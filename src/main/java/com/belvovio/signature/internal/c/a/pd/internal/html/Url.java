package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.host.HostSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.formdata.FormParser;
import com.belvovio.signature.internal.c.a.pd.internal.parser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.uriserialize.UriSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.url.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParsedUrl;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.SearchParams;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlStringifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * A class for URL manipulation.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Url")
public class Url extends DOMObject {
    private final SearchParams queryObject;
    public ParsedUrl UrlRecord;

    /**
     * Initializes a new instance of the Url class.
     *
     * @param url
     *            The absolute url.
     */
    public Url(String url) {
        this(url, null);
    }

    /**
     * Initializes a new instance of the Url class.
     *
     * @param url
     *            The absolute or relative URL.
     * @param baseHref
     *            The base URL.
     */
    public Url(String url, String baseHref) {
        // The base is parsed first, on its own. A bad base throws a TypeError before the main URL
        // is tried.
        UrlParser parser = new UrlParser();
        ParsedUrl baseUrl = null;
        ParseResult result;
        if (baseHref != null) {
            result = parser.parse(baseHref);
            if (result.isFailure()) {
                throw DomExceptions.createTypeErrorWithMessage("Failed to parse base URL.");
            }

            baseUrl = (ParsedUrl) result.getValue();
        }

        // With a null base, url must parse as an absolute URL on its own.
        result = parser.parseUrl(url, baseUrl);
        if (result.isFailure()) {
            throw DomExceptions.createTypeErrorWithMessage("Failed to parse URL.");
        }

        this.UrlRecord = (ParsedUrl) result.getValue();
        String query = this.UrlRecord.query;
        // A URL without a query gets an empty string, so SearchParams always starts from a
        // non-null value.
        if (query == null) {
            query = StringExtensions.Empty;
        }

        this.queryObject = new SearchParams(query);
        // Back-link so the search params object can reach this Url and its record.
        this.queryObject.url = this;
    }

    /**
     * Gets the origin of the URL.
     */
    @DOMNameAttribute(name = "origin")
    public String getOrigin() {
        UriSerializer serializer = new UriSerializer();
        return serializer.serializeNormalized(this.UrlRecord.toUriParts());
    }

    /**
     * Gets the username segment of the URL.
     */
    @DOMNameAttribute(name = "username")
    public String getUsername() {
        return this.UrlRecord.getUsername();
    }

    /**
     * Sets the username segment of the URL.
     */
    @DOMNameAttribute(name = "username")
    public void setUsername(String value) {
        // Credentials cannot be set on a URL with an opaque host. The call is then silently
        // ignored.
        if (this.UrlRecord.hasOpaqueHost()) {
            return;
        }

        this.UrlRecord.setUsername(value);
    }

    /**
     * Gets the password segment of the URL.
     */
    @DOMNameAttribute(name = "password")
    public String getPassword() {
        return this.UrlRecord.getPassword();
    }

    /**
     * Sets the password segment of the URL.
     */
    @DOMNameAttribute(name = "password")
    public void setPassword(String value) {
        if (this.UrlRecord.hasOpaqueHost()) {
            return;
        }

        this.UrlRecord.setPassword(value);
    }

    /**
     * Gets the scheme segment of the URL followed by ":".
     */
    @DOMNameAttribute(name = "protocol")
    public String getProtocol() {
        // Example: a record whose scheme is https yields "https:".
        return StringExtensions.concat(new Object[]{Scheme.nameOf(this.UrlRecord.scheme), ':'});
    }

    /**
     * Sets the scheme segment of the URL followed by ":".
     */
    @DOMNameAttribute(name = "protocol")
    public void setProtocol(String scheme) {
        UrlParser parser = new UrlParser();
        // The trailing ':' is appended so the parser sees a complete scheme. Input is "https", not
        // "https:". It parses into the existing record in place.
        parser.parseInto(StringExtensions.concat(new Object[]{scheme, ':'}), null, null, this.UrlRecord,
                UrlState.pathStart);
    }

    /**
     * Gets the host[:port] segment of the URL.
     */
    @DOMNameAttribute(name = "host")
    public String getHost() {
        ParsedUrl url = this.UrlRecord;
        // No host yields an empty string. With a port the result is host:port, for example
        // "example.com:8080".
        if (url.host == null) {
            return StringExtensions.Empty;
        } else if (url.port == null) {
            HostSerializer serializer = new HostSerializer();
            return serializer.serialize(url.host);
        } else {
            TextBuilder2 tb = new TextBuilder2();
            tb.append(new HostSerializer().serialize(url.host));
            tb.append(':');
            tb.append(url.port);
            return tb.toString();
        }
    }

    /**
     * Sets the host[:port] segment of the URL.
     */
    @DOMNameAttribute(name = "host")
    public void setHost(String value) {
        // URLs with an opaque path ignore host changes.
        if (this.UrlRecord.hasOpaquePath) {
            return;
        }

        UrlParser parser = new UrlParser();
        parser.parseInto(value, null, null, this.UrlRecord, UrlState.specialAuthoritySlashes);
    }

    /**
     * Gets the host segment of the URL.
     */
    @DOMNameAttribute(name = "hostname")
    public String getHostname() {
        if (this.UrlRecord.host == null) {
            return StringExtensions.Empty;
        }

        HostSerializer serializer = new HostSerializer();
        return serializer.serialize(this.UrlRecord.host);
    }

    /**
     * Sets the host segment of the URL.
     */
    @DOMNameAttribute(name = "hostname")
    public void setHostname(String value) {
        if (this.UrlRecord.hasOpaquePath) {
            return;
        }

        UrlParser parser = new UrlParser();
        parser.parseInto(value, null, null, this.UrlRecord, UrlState.relativeSlash);
    }

    /**
     * Gets the port segment of the URL.
     */
    @DOMNameAttribute(name = "port")
    public String getPort() {
        if (this.UrlRecord.port == null) {
            return StringExtensions.Empty;
        }

        return this.UrlRecord.port.toString();
    }

    /**
     * Sets the port segment of the URL.
     */
    @DOMNameAttribute(name = "port")
    public void setPort(String value) {
        // Ignored for opaque hosts. Null or empty clears the port before the parser runs.
        if (this.UrlRecord.hasOpaqueHost()) {
            return;
        }

        if (StringExtensions.isNullOrEmpty(value)) {
            this.UrlRecord.port = null;
        }

        UrlParser parser = new UrlParser();
        parser.parseInto(value, null, null, this.UrlRecord, UrlState.port);
    }

    /**
     * Gets the path segment of the URL.
     */
    @DOMNameAttribute(name = "pathname")
    public String getPathname() {
        // An opaque path is one segment, returned as is. Otherwise each segment is prefixed with
        // '/', so ["a","b"] gives "/a/b".
        if (this.UrlRecord.hasOpaquePath) {
            return this.UrlRecord.pathSegments.get_Item(0).toString();
        } else if (this.UrlRecord.pathSegments.size() == 0) {
            return StringExtensions.Empty;
        } else {
            TextBuilder2 tb = new TextBuilder2();
            Iterator<TextBuilder2> iter = this.UrlRecord.pathSegments.iterator();
            try {
                while (iter.hasNext()) {
                    TextBuilder2 item = iter.next();
                    tb.append('/');
                    tb.append(item.toString());
                }
            } finally {
                // The iterator is disposed even if appending throws.
                if (TypeConverter.isInstance(iter, Disposable.class)) {
                    ((Disposable) iter).dispose();
                }
            }

            return tb.toString();
        }
    }

    /**
     * Sets the path segment of the URL.
     */
    @DOMNameAttribute(name = "pathname")
    public void setPathname(String value) {
        if (this.UrlRecord.hasOpaquePath) {
            return;
        }

        // Segments are cleared first so the parsed value replaces the path instead of extending
        // it.
        this.UrlRecord.pathSegments.clear();
        UrlParser parser = new UrlParser();
        parser.parseInto(value, null, null, this.UrlRecord, UrlState.host);
    }

    /**
     * Gets the query segment of the URL preceded by a "?".
     */
    @DOMNameAttribute(name = "search")
    public String getSearch() {
        // Null and empty queries both give "", so a bare "?" is never returned.
        if (StringExtensions.isNullOrEmpty(this.UrlRecord.query)) {
            return StringExtensions.Empty;
        }

        return StringExtensions.concat(new Object[]{'?', this.UrlRecord.query});
    }

    /**
     * Sets the query segment of the URL preceded by a "?".
     */
    @DOMNameAttribute(name = "search")
    public void setSearch(String value) {
        ParsedUrl urlRecord = this.UrlRecord;
        // Null or empty removes the query entirely and empties the search params, keeping both
        // views in sync.
        if (StringExtensions.isNullOrEmpty(value)) {
            urlRecord.query = null;
            this.queryObject.entries.clear();
            return;
        }

        String input = value;
        // One leading '?' is dropped, so "?a=1" and "a=1" set the same query.
        if (input.charAt(0) == '?') {
            input = StringExtensions.remove(input, 0, 1);
        }

        // Reset to empty, not null, before the parser fills the query.
        urlRecord.query = StringExtensions.Empty;
        UrlParser parser = new UrlParser();
        parser.parseInto(input, null, null, urlRecord, UrlState.file);

        FormParser fp = new FormParser();
        // Search params are rebuilt from the same input, replacing the old entries object.
        this.queryObject.entries = fp.parse(input);
    }

    /**
     * Returns the serialized URL.
     */
    @DOMNameAttribute(name = "toJSON")
    public String toJson() {
        return new UrlStringifier().serialize(this.UrlRecord);
    }

    /**
     * Gets the anchor segment of the URL preceded by a "#".
     */
    @DOMNameAttribute(name = "hash")
    public String getHash() {
        // Null and empty fragments both give "" without a '#'.
        if (StringExtensions.isNullOrEmpty(this.UrlRecord.fragment)) {
            return StringExtensions.Empty;
        }

        return StringExtensions.concat(new Object[]{'#', this.UrlRecord.fragment});
    }

    /**
     * Sets the anchor segment of the URL preceded by a "#".
     */
    @DOMNameAttribute(name = "hash")
    public void setHash(String value) {
        // Null or empty removes the fragment.
        if (StringExtensions.isNullOrEmpty(value)) {
            this.UrlRecord.fragment = null;
            return;
        }

        String input = value;
        // One leading '#' is dropped before parsing.
        if (input.charAt(0) == '#') {
            input = StringExtensions.remove(input, 0, 1);
        }

        this.UrlRecord.fragment = StringExtensions.Empty;
        UrlParser parser = new UrlParser();
        parser.parseInto(input, null, null, this.UrlRecord, UrlState.relative);
    }

    /**
     * Gets a URLSearchParams object allowing access to the read and write of the GET parameters.
     */
    @DOMNameAttribute(name = "searchParams")
    public IUrlSearchParams getSearchParams() {
        // Returns the live object tied to this Url, not a copy.
        return this.queryObject;
    }

    /**
     * Gets the absolute URL written as a string.
     */
    @DOMNameAttribute(name = "href")
    public String getHref() {
        return new UrlStringifier().serialize(this.UrlRecord);
    }

    /**
     * Sets the absolute URL written as a string.
     */
    @DOMNameAttribute(name = "href")
    public void setHref(String value) {
        UrlParser parser = new UrlParser();
        // Parsed with no base, so value must be absolute. On failure the exception is thrown
        // before UrlRecord is replaced, so the old URL stays.
        ParseResult result = parser.parse(value);
        if (result.isFailure()) {
            throw DomExceptions.createTypeErrorWithMessage("Failed to parse URL.");
        }

        this.UrlRecord = (ParsedUrl) result.getValue();
        // Entries are cleared first, so a URL without a query leaves the search params empty.
        this.queryObject.entries.clear();
        if (this.UrlRecord.query != null) {
            this.queryObject.entries = new FormParser().parse(this.UrlRecord.query);
        }
    }

    @Override
    public String toString() {
        // Same string as href.
        return this.getHref();
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to the typed overload after casting. The comparison compares URL records, not
        // references.
        return this.equals(TypeConverter.cast(obj, Url.class));
    }

    /**
     * Determines whether the specified Url is equal to the current url.
     */
    public boolean equals(Url other) {
        // Fragments count by default, so URLs differing only after '#' are unequal.
        return this.equals(other, false);
    }

    /**
     * Determines whether the specified Url is equal to the current url.
     */
    public boolean equals(Url other, boolean excludeFragment) {
        // Null is never equal, and the same instance always is, before the records are compared.
        if (ObjectExtensions.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, other)) {
            return true;
        }

        return this.UrlRecord.isSameUrl(other.UrlRecord, excludeFragment);
    }

    @Override
    public int hashCode() {
        // Hash comes from the record, as equality does.
        return this.UrlRecord.hashCode();
    }
}
