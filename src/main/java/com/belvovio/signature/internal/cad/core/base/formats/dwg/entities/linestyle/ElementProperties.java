/*
 * Holds the color, offset and linetype name of one element, with plain getters and setters and no
 * validation; LineStyle keeps these objects in its subentities list.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class ElementProperties {

    /**
     * Fields start at Java defaults (0, 0.0 and null) with no sentinel values, unlike the nullable
     * properties in LineStyle, so an unset color reads back as 0.
     */
    private short elementColor;
    private double elementOffset;
    private String elementLinetype;

    @EntityLabel(name = "getElementLinetype")
    public final String getElementLinetype() {
        return elementLinetype;
    }

    @EntityLabel(name = "setElementLinetype")
    public final void setElementLinetype(String elementLinetype) {
        this.elementLinetype = elementLinetype;
    }

    @EntityLabel(name = "getElementColor")
    public final short getElementColor() {
        return elementColor;
    }

    @EntityLabel(name = "setElementColor")
    public final void setElementColor(short elementColor) {
        this.elementColor = elementColor;
    }

    @EntityLabel(name = "getElementOffset")
    public final double getElementOffset() {
        return elementOffset;
    }

    @EntityLabel(name = "setElementOffset")
    public final void setElementOffset(double elementOffset) {
        this.elementOffset = elementOffset;
    }

}
