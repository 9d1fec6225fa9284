/*
 * Adds no state or behavior to HatchBrush2; both constructors only pass through to the matching
 * superclass constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class DefaultElement2 extends HatchBrush2 {

    public DefaultElement2(final XmlReader reader) {
        super(reader);
    }

    public DefaultElement2() {
    }
}
