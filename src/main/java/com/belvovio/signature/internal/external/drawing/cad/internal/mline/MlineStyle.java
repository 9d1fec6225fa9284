/*
 * Holds a multiline style as a non-graphic drawing object. The constructor sets its flag value,
 * creates seven typed parameters under the AcDbMlineStyle marker through ParameterFactory, casting
 * each result to its field's type, and starts an empty list for element entries. Each field has a
 * getter returning the held reference and a setter replacing it, and accept hands the object to a
 * DocumentVisitor.
 */
package com.belvovio.signature.internal.external.drawing.cad.internal.mline;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.external.drawing.cad.system.collections.Generic.List;

public class MlineStyle extends CadNonGraphicObject {
    private StringParameter styleName;
    private ShortParameter styleFlags;
    private StringParameter description;
    private ShortParameter color;
    private DoubleParameter startAngle;
    private DoubleParameter endAngle;
    /**
     * Nothing in this class keeps this code-71 count equal to the size of elements; the two are
     * set independently.
     */
    private ShortParameter elementCount;
    private List<ParameterBlock> elements;

    public MlineStyle() {
        setFlags(59);
        // Each cast relies on ParameterFactory returning the matching parameter class for that
        // code; any other class throws ClassCastException here and the style is never constructed.
        this.styleName = (StringParameter) ParameterFactory.create(2, this, "AcDbMlineStyle");
        this.styleFlags = (ShortParameter) ParameterFactory.create(70, this, "AcDbMlineStyle");
        this.description = (StringParameter) ParameterFactory.create(3, this, "AcDbMlineStyle");
        this.color = (ShortParameter) ParameterFactory.create(62, this, "AcDbMlineStyle");
        this.startAngle = (DoubleParameter) ParameterFactory.create(51, this, "AcDbMlineStyle");
        this.endAngle = (DoubleParameter) ParameterFactory.create(52, this, "AcDbMlineStyle");
        this.elementCount = (ShortParameter) ParameterFactory.create(71, this, "AcDbMlineStyle");
        // The list is not registered with ParameterFactory; it starts empty and changes through
        // the list getElements returns or is swapped by setElements.
        this.elements = new List<>();
    }

    public final StringParameter getStyleName() {
        return this.styleName;
    }

    public final void setStyleName(StringParameter value) {
        this.styleName = value;
    }

    public final ShortParameter getStyleFlags() {
        return this.styleFlags;
    }

    public final void setStyleFlags(ShortParameter value) {
        this.styleFlags = value;
    }

    public final StringParameter getDescription() {
        return this.description;
    }

    public final void setDescription(StringParameter value) {
        this.description = value;
    }

    public final ShortParameter getColor() {
        return this.color;
    }

    public final void setColor(ShortParameter value) {
        this.color = value;
    }

    public final DoubleParameter getStartAngle() {
        return this.startAngle;
    }

    public final void setStartAngle(DoubleParameter value) {
        this.startAngle = value;
    }

    public final DoubleParameter getEndAngle() {
        return this.endAngle;
    }

    public final void setEndAngle(DoubleParameter value) {
        this.endAngle = value;
    }

    public final ShortParameter getElementCount() {
        return this.elementCount;
    }

    public final void setElementCount(ShortParameter value) {
        this.elementCount = value;
    }

    /**
     * Returns the list itself, not a copy, so entries added through it become part of this style.
     */
    public final List<ParameterBlock> getElements() {
        return this.elements;
    }

    /**
     * Stores the given list as is, null included, so getElements then returns that same object or
     * null.
     */
    public final void setElements(List<ParameterBlock> value) {
        this.elements = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this lets the compiler pick the most specific visit overload that the visitor
        // offers for MlineStyle.
        visitor.visit(this);
    }
}
