package com.belvovio.signature.internal.c.a.s.internal.contracts;

import com.belvovio.signature.internal.c.a.s.internal.xmlload.IAttributeList;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

/**
 * Contract for emitting named elements with attribute lists. open, create and openRead return a
 * Marker, while close and flush return nothing.
 */
public interface Emitter {
    void setCulture(CultureInfo2 culture);

    Marker open(String elementName, IAttributeList header);

    void close(String name);

    Marker create(String name, IAttributeList atts);

    Marker openRead(String name, IAttributeList header);

    void flush();
}
