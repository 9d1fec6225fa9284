package com.belvovio.signature.internal.document.layout.internal;

import java.net.URL;

import javax.xml.stream.Location;

/**
 * XML entity whose base URI can be overridden by a URL given at construction; getBaseURI returns
 * that URL's external form, or the inherited value when none was given.
 */
final public class XmlLocationUri extends XmlBaseEntity {

    private URL baseUri;

    public XmlLocationUri(Location location, String name, String nsUri, String prefix, URL baseURI) {
        super(location, name, nsUri, prefix);
        this.baseUri = baseURI;
    }

    @Override
    public final String getBaseURI() {
        if (baseUri == null) {
            return super.getBaseURI();
        }
        return baseUri.toExternalForm();
    }
}
