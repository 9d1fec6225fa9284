/*
 * Holds a scheme, host, optional port and a query value, each set only inside a constructor
 * through private setters and read back through getters. The no-argument constructor marks the
 * instance opaque and leaves every other field null, so UriSerializer returns null for it. The
 * three- and four-argument constructors leave the opaque flag at its default false, so the
 * serializer writes those parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.uriserialize;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Domain;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;

/**
 * Represents URI.
 */
public class UriParts {
    private boolean opaque;

    private Scheme scheme;

    private Host host;

    /**
     * Null means no port, and UriSerializer then writes no ":port" suffix.
     */
    private Integer port;

    private Domain query;

    /**
     * Builds the opaque form that ParsedUrl.toUriParts returns for schemes it cannot turn into
     * parts and for unparsable blob paths.
     */
    public UriParts() {
        this.port = null;
        setOpaque(true);
    }

    public UriParts(Scheme scheme, Host host, Integer port) {
        this(scheme, host, port, null);
    }

    /**
     * The opaque flag stays false here, which marks these parts as ones UriSerializer will
     * serialize.
     */
    public UriParts(Scheme scheme, Host host, Integer port, Domain query) {
        this.port = null;
        setScheme(scheme);
        setHost(host);
        setPort(port);
        setQuery(query);
    }

    public boolean isOpaque() {
        return this.opaque;
    }

    private void setOpaque(boolean value) {
        this.opaque = value;
    }

    public Scheme getScheme() {
        return this.scheme;
    }

    private void setScheme(Scheme value) {
        this.scheme = value;
    }

    public Host getHost() {
        return this.host;
    }

    private void setHost(Host value) {
        this.host = value;
    }

    public Integer getPort() {
        return this.port;
    }

    private void setPort(Integer value) {
        this.port = value;
    }

    public Domain getQuery() {
        return this.query;
    }

    private void setQuery(Domain value) {
        this.query = value;
    }
}
