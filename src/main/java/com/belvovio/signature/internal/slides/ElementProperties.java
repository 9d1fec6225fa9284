/*
 * A PlayerBase subclass that holds a geometry element, which can be set but not read here, and an
 * ODF settings part used as the fill format; both are plain fields that start as null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.GeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfSettingsPart;

class ElementProperties extends PlayerBase {

    private GeometryElement private__Geometry;

    public void setGeometry(GeometryElement value) {
        private__Geometry = value;
    }

    private OdfSettingsPart private__FillFormat;

    public OdfSettingsPart getFillFormat() {
        return private__FillFormat;
    }

    public void setFillFormat(OdfSettingsPart value) {
        private__FillFormat = value;
    }
}
