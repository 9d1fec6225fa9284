/*
 * Mutable URI builder that stores scheme, user info, host, port, path, query and fragment
 * separately and normalizes each through its setter. toString joins the parts into a URI string.
 * getParsed reparses that string with UriParser only after a setter has set the changed flag,
 * caches the result and writes the parser's host and path back into the fields. toUri, equals and
 * hashCode all go through getParsed, so they reflect the latest changes.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.UriFormatException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

import java.net.URI;

public class Uri2 {
    private String scheme;
    private String host;
    private int port;
    private String path;
    private String query;
    private String fragment;
    private String userName;
    private String password;
    private UriParser parsedUri;
    private boolean changed;

    public Uri2() {
        // Defaults to an http URI for localhost with no explicit port, a "/" path and empty query
        // and fragment.
        init(UriParser.UriSchemeHttp, "localhost", -1, StringHelper.Empty, StringHelper.Empty);
    }

    public Uri2(String uriString) {
        if (uriString == null) {
            throw new ArgumentNullException("uriString");
        }
        UriParser[] uriParserArr = new UriParser[1];
        // Parsing is tried first; the 1 is passed to tryCreate as given.
        if (UriParser.tryCreate(uriString, 1, uriParserArr)) {
            initFromParser(uriParserArr[0]);
        } else if (StringHelper.contains(uriString, UriParser.SchemeDelimiter)) {
            throw new UriFormatException();
        } else {
            initFromParser(new UriParser(StringHelper.concat(new String[]{UriParser.UriSchemeHttp, UriParser.SchemeDelimiter, uriString})));
        }
    }

    private void initFromParser(UriParser uriParser) {
        init(uriParser.getScheme(), uriParser.getHost(), uriParser.getPort(), uriParser.getAbsolutePath(), StringHelper.Empty);
        this.fragment = uriParser.getFragment();
        this.query = uriParser.getQuery();
        this.userName = uriParser.getUserInfo();
        // user info is split into user name and password at the first ':'
        int colonIndex = StringHelper.indexOf(this.userName, ':');
        if (colonIndex != -1) {
            this.password = StringHelper.substringFrom(this.userName, colonIndex + 1);
            this.userName = StringHelper.substring(this.userName, 0, colonIndex);
            return;
        }
        this.password = StringHelper.Empty;
    }

    // extraValue is either empty, a fragment starting with '#' or a query starting with '?'
    private void init(String scheme, String host, int port, String path, String extraValue) {
        // Setting changed first makes sure the next getParsed rebuilds the cache from these
        // values.
        this.changed = true;
        setScheme(scheme);
        setHost(host);
        setPort(port);
        setPath(path);
        this.query = StringHelper.Empty;
        this.fragment = StringHelper.Empty;
        setPath(path);
        this.userName = StringHelper.Empty;
        this.password = StringHelper.Empty;
        if (!StringHelper.isNullOrEmpty(extraValue)) {
            // The leading '#' or '?' is removed before the setter, which puts it back.
            if (extraValue.charAt(0) == '#') {
                setFragment(StringHelper.remove(extraValue, 0, 1));
            } else if (extraValue.charAt(0) == '?') {
                setQuery(StringHelper.remove(extraValue, 0, 1));
            } else {
                throw new ArgumentException("extraValue");
            }
        }
    }

    public void setFragment(String value) {
        this.fragment = value;
        if (this.fragment == null) {
            this.fragment = StringHelper.Empty;
        } else if (this.fragment.length() > 0) {
            // An empty fragment stays empty; a non-empty one gets a leading '#' and each "%23" is
            // turned back into '#', so "a%23b" becomes "#a#b".
            this.fragment = StringHelper.concat(new String[]{"#", StringHelper.replace(value, "%23", "#")});
        }
        this.changed = true;
    }

    public void setHost(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            this.host = StringHelper.Empty;
        } else if (StringHelper.indexOf(value, ':') == -1 || value.charAt(0) == '[') {
            this.host = value;
        } else {
            this.host = StringHelper.concat(new String[]{"[", value, "]"});
        }
        this.changed = true;
    }

    public void setPath(String value) {
        if (value == null || value.length() == 0) {
            this.path = "/";
        } else {
            // Backslashes become forward slashes before the path characters are escaped; a null or
            // empty path becomes "/".
            this.path = UriParser.escapeString(value.replace('\\', '/'), UriParser.PathEscapeChars);
        }
        this.changed = true;
    }

    public void setPort(int value) {
        // -1 is the lowest value allowed and means no explicit port; toString writes the port only
        // when it is above 0, so 0 is left out too.
        if (value < -1) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.port = value;
        this.changed = true;
    }

    public void setQuery(String value) {
        if (value == null || value.length() == 0) {
            this.query = StringHelper.Empty;
        } else {
            this.query = StringHelper.concat(new String[]{"?", value});
        }
        this.changed = true;
    }

    public void setScheme(String value) {
        if (value == null) {
            value = StringHelper.Empty;
        }
        // Anything from the first colon on is dropped and the rest is lower-cased, so "HTTPS:" is
        // stored as "https".
        int colonIndex = StringHelper.indexOf(value, ':');
        if (colonIndex != -1) {
            value = StringHelper.substring(value, 0, colonIndex);
        }
        this.scheme = StringHelper.toLower(value);
        this.changed = true;
    }

    public URI toUri() {
        return UriParser.toJavaUri(getParsed());
    }

    UriParser getParsed() {
        // When nothing has changed, the cached parser is returned without reparsing.
        if (!this.changed) {
            return this.parsedUri;
        }
        // The host and path are replaced by the parser's versions, so the fields hold the
        // normalized forms after this call.
        this.parsedUri = new UriParser(toString());
        this.host = this.parsedUri.getHost();
        this.path = this.parsedUri.getAbsolutePath();
        this.changed = false;
        return this.parsedUri;
    }

    @Override
    public boolean equals(Object obj) {
        // The parsed form is compared with the argument's string form, so any object whose
        // toString gives the same URI text can compare equal.
        return obj == null ? false : getParsed().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return getParsed().hashCode();
    }

    @Override
    public String toString() {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        textBuilder2.append(this.scheme);
        textBuilder2.append(UriParser.getSchemeDelimiter(this.scheme));
        // The user name and the optional password are written only when the user name is not
        // empty, followed by '@'.
        if (!StringHelper.areEqual(this.userName, StringHelper.Empty)) {
            textBuilder2.append(this.userName);
            if (!StringHelper.areEqual(this.password, StringHelper.Empty)) {
                textBuilder2.append(StringHelper.concat(new String[]{":", this.password}));
            }
            textBuilder2.appendChar('@');
        }
        if (this.host.length() > 0) {
            textBuilder2.append(this.host);
            if (this.port > 0) {
                textBuilder2.append(StringHelper.concat(new String[]{":", Int32Helper.toString(this.port)}));
            }
        }
        // A '/' is added only when the path does not start with one and the text built so far does
        // not end with one; for example, host "h" and path "a" give "…h/a".
        if (!StringHelper.areEqual(this.path, StringHelper.Empty) && textBuilder2.charAt(textBuilder2.length() - 1) != '/' && this.path.length() > 0 && this.path.charAt(0) != '/') {
            textBuilder2.appendChar('/');
        }
        textBuilder2.append(this.path);
        textBuilder2.append(this.query);
        textBuilder2.append(this.fragment);
        return textBuilder2.toString();
    }
}
