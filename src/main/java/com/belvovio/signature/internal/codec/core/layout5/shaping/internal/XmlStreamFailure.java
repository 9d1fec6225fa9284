/*
 * Signals an XML stream error by passing the message and location on to XMLStreamException.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.internal;

import javax.xml.stream.Location;
import javax.xml.stream.XMLStreamException;

public final class XmlStreamFailure extends XMLStreamException {
    public XmlStreamFailure(final String code, final String message, final Location location) {
        super(message, location);
    }
}
