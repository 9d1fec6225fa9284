/*
 * Abstract styled object that builds a set of parameters under one marker string: a mode, a
 * three-coordinate point, a double label and a string owner. It also holds three short parameters
 * made directly with code 70 and an empty list of string entries. Each field has a plain getter
 * and setter, and the setters replace references without checks.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxfobjects;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadStyledObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class DxfObject extends CadStyledObject {
    private ShortParameter mode;
    private ShortParameter color;
    private ShortParameter lineType;
    private ShortParameter weight2;
    private List<StringParameter> entries;
    private Point3D points;
    private DoubleParameter label;
    private StringParameter owner;

    public DxfObject() {
        // Mode, label and owner go through ParameterFactory with this object and the marker
        // string, each cast to its field type.
        this.mode = (ShortParameter) ParameterFactory.create(280, this, "AcDbXrecord");
        // Color, line type and weight2 are made directly with the ShortParameter constructor, all
        // with code 70. Unlike the factory-made fields, they are not given this object or the
        // marker string.
        this.color = new ShortParameter(70);
        this.lineType = new ShortParameter(70);
        this.weight2 = new ShortParameter(70);
        // Starts empty and is typed to StringParameter, so only string parameters can be added
        // through getEntries.
        this.entries = new List<StringParameter>();
        (this.points = Point3D.create(10, 20, 30)).register("AcDbXrecord", this);
        // The factory result is cast to DoubleParameter, so any other subtype returned for code 40
        // would throw during construction.
        this.label = (DoubleParameter) ParameterFactory.create(40, this, "AcDbXrecord");
        this.owner = (StringParameter) ParameterFactory.create(2, this, "AcDbXrecord");
    }

    public final ShortParameter getMode() {
        return this.mode;
    }

    public final void setMode(final ShortParameter mode) {
        this.mode = mode;
    }

    public final ShortParameter getColor() {
        return this.color;
    }

    public final void setColor(final ShortParameter color) {
        this.color = color;
    }

    public final ShortParameter getLineType() {
        return this.lineType;
    }

    public final void setLineType(final ShortParameter lineType) {
        this.lineType = lineType;
    }

    public final ShortParameter getWeight2() {
        return this.weight2;
    }

    public final void setWeight2(final ShortParameter weight2) {
        this.weight2 = weight2;
    }

    public final List<StringParameter> getEntries() {
        return this.entries;
    }

    public final void setEntries(final List<StringParameter> entries) {
        this.entries = entries;
    }

    public final Point3D getPoints() {
        return this.points;
    }

    /**
     * Replaces the point without re-registering it, so a new Point3D passed here does not get the
     * register call made in the constructor.
     */
    public final void setPoints(final Point3D points) {
        this.points = points;
    }

    public final DoubleParameter getLabel() {
        return this.label;
    }

    public final void setLabel(final DoubleParameter label) {
        this.label = label;
    }

    public final StringParameter getOwner() {
        return this.owner;
    }

    public final void setOwner(final StringParameter owner) {
        this.owner = owner;
    }
}
