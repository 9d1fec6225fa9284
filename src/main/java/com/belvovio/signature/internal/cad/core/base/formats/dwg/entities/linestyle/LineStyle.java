/*
 * Stores a multiline style: name, description, flags, fill color, start and end angles, and a list
 * of ElementProperties. Fill color and both angles are kept as primitives with an in-band "unset"
 * marker, -32768 for the short and NaN for the doubles. Their boxed getters and setters translate
 * that marker to and from null. The constructor passes DwgObjectType.MLINESTYLE to setOwner and
 * starts with an empty element list.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// The MLINESTYLE object contains the definition of a multilines style. All styling properties of MLINE objects are defined in this object.
/// </summary>
public class LineStyle extends OwnedObjectEntity {

    private String styleDescription;
    private String styleName;
    private ItemList2<ElementProperties> subentities;
    private short flags;
    /**
     * -32768 is Short.MIN_VALUE and serves as the "no fill color" marker, so a freshly built style
     * reports getFillColor() as null.
     */
    private short fillColor = (short) -32768;
    private short elementsNumber;
    /**
     * NaN marks an unset angle, and both angles start unset.
     */
    private double startAngle = Double.NaN;
    private double endAngle = Double.NaN;

    public LineStyle() {
        this.setOwner(DwgObjectType.MLINESTYLE);
        this.setSubentities(new ItemList2<ElementProperties>());
    }

    @EntityLabel(name = "getStyleName")
    public final String getStyleName() {
        return styleName;
    }

    @EntityLabel(name = "setStyleName")
    public final void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @EntityLabel(name = "getFlags")
    public final short getFlags() {
        return flags;
    }

    @EntityLabel(name = "setFlags")
    public final void setFlags(short flags) {
        this.flags = flags;
    }

    @EntityLabel(name = "getStyleDescription")
    public final String getStyleDescription() {
        return styleDescription;
    }

    @EntityLabel(name = "setStyleDescription")
    public final void setStyleDescription(String styleDescription) {
        this.styleDescription = styleDescription;
    }

    @EntityLabel(name = "getFillColor")
    public final Short getFillColor() {
        // Because the marker is an ordinary short value, setFillColor((short) -32768) reads back
        // as null, the same as never setting it.
        return -32768 == fillColor ? null : fillColor;
    }

    @EntityLabel(name = "setFillColor")
    public final void setFillColor(Short fillColor) {
        // The null check runs before unboxing; without it a null argument would throw
        // NullPointerException instead of clearing the color.
        this.fillColor = fillColor == null ? (short) -32768 : fillColor;
    }

    @EntityLabel(name = "getStartAngle")
    public final Double getStartAngle() {
        return DoubleChecks.isNaN(startAngle) ? null : startAngle;
    }

    @EntityLabel(name = "setStartAngle")
    public final void setStartAngle(Double startAngle) {
        // Passing Double.NaN has the same effect as passing null.
        this.startAngle = startAngle == null ? Double.NaN : startAngle;
    }

    @EntityLabel(name = "getEndAngle")
    public final Double getEndAngle() {
        return DoubleChecks.isNaN(endAngle) ? null : endAngle;
    }

    @EntityLabel(name = "setEndAngle")
    public final void setEndAngle(Double endAngle) {
        this.endAngle = endAngle == null ? Double.NaN : endAngle;
    }

    @EntityLabel(name = "setElementsNumber")
    public final void setElementsNumber(short elementsNumber) {
        this.elementsNumber = elementsNumber;
    }

    /// <summary>
    /// The list of the ElementProperties objects.
    /// </summary>
    public final ItemList2<ElementProperties> getSubentities() {
        // Returns the stored list reference itself, so callers add elements to it in place.
        return subentities;
    }

    public final void setSubentities(ItemList2<ElementProperties> subentities) {
        this.subentities = subentities;
    }

    /// <summary>
    /// Gets the type code of this object.
    /// </summary>
    @Override
    public int getTypeCode() {
        // A fixed constant for every instance; no field affects it.
        return 73;
    }
}
