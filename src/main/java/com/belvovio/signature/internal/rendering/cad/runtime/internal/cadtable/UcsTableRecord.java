/*
 * Holds one UcsTableRecord's values: a name, flags, points named origin, X axis, Y axis and ortho
 * origin, an orthographic type and view type, an elevation and a layout handle. The constructor
 * creates every value and ties it to the record under the name AcDbUCSTableRecord. Scalars go
 * through ParameterFactory.create and points through Point3D.create followed by attach, and accept
 * hands the record to a DocumentVisitor.
 */
package com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable;

import com.belvovio.signature.internal.rendering.cad.runtime.internal.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class UcsTableRecord extends CadObject {
                     /**
     * UcsTableRecord constructor.
     */
    public UcsTableRecord() {

        // ParameterFactory.create returns a general type, so each result is cast to the field's
        // parameter class; a result of another class would throw ClassCastException here.
        name = (StringParameter) ParameterFactory.create(2, this, "AcDbUCSTableRecord");
        flags = (ShortParameter) ParameterFactory.create(70, this, "AcDbUCSTableRecord");
        // Each point takes three codes and, unlike the scalar values, is linked to the record by a
        // separate attach call after creation.
        origin = Point3D.create(10, 20, 30);
        origin.attach("AcDbUCSTableRecord", this);
        xAxis = Point3D.create(11, 21, 31);
        xAxis.attach("AcDbUCSTableRecord", this);
        yAxis = Point3D.create(12, 22, 32);
        yAxis.attach("AcDbUCSTableRecord", this);
        orthographicType = (ShortParameter) ParameterFactory.create(79, this, "AcDbUCSTableRecord");
        elevation = (DoubleParameter) ParameterFactory.create(146, this, "AcDbUCSTableRecord");
        layoutHandle = (StringParameter) ParameterFactory.create(346, this, "AcDbUCSTableRecord");
        orthoViewType = (ShortParameter) ParameterFactory.create(71, this, "AcDbUCSTableRecord");
        orthoOrigin = Point3D.create(13, 23, 33);
        orthoOrigin.attach("AcDbUCSTableRecord", this);
    }

    public final StringParameter getName() {
        return this.name;
    }

    public final void setName(StringParameter name) {
        this.name = name;
    }

    private StringParameter name;

    public final ShortParameter getFlags() {
        return this.flags;
    }

    public final void setFlags(ShortParameter flags) {
        this.flags = flags;
    }

    private ShortParameter flags;

    public final Point3D getOrigin() {
        return this.origin;
    }

    /**
     * Setters such as this one only store the reference; none calls ParameterFactory.create or
     * attach the way the constructor does.
     */
    public final void setOrigin(Point3D origin) {
        this.origin = origin;
    }

    private Point3D origin;

    public final Point3D getXAxis() {
        return this.xAxis;
    }

    public final void setXAxis(Point3D xAxis) {
        this.xAxis = xAxis;
    }

    private Point3D xAxis;

    public final Point3D getYAxis() {
        return this.yAxis;
    }

    public final void setYAxis(Point3D yAxis) {
        this.yAxis = yAxis;
    }

    private Point3D yAxis;

    public final ShortParameter getOrthographicType() {
        return this.orthographicType;
    }

    public final void setOrthographicType(ShortParameter orthographicType) {
        this.orthographicType = orthographicType;
    }

    private ShortParameter orthographicType;

    public final DoubleParameter getElevation() {
        return this.elevation;
    }

    public final void setElevation(DoubleParameter elevation) {
        this.elevation = elevation;
    }

    private DoubleParameter elevation;

    public final StringParameter getLayoutHandle() {
        return this.layoutHandle;
    }

    public final void setLayoutHandle(StringParameter layoutHandle) {
        this.layoutHandle = layoutHandle;
    }

    private StringParameter layoutHandle;

    public final ShortParameter getOrthoViewType() {
        return this.orthoViewType;
    }

    public final void setOrthoViewType(ShortParameter orthoViewType) {
        this.orthoViewType = orthoViewType;
    }

    private ShortParameter orthoViewType;

    public final Point3D getOrthoOrigin() {
        return this.orthoOrigin;
    }

    public final void setOrthoOrigin(Point3D orthoOrigin) {
        this.orthoOrigin = orthoOrigin;
    }

    private Point3D orthoOrigin;

    /**
     * Accepts a document visitor.
     *
     * @param visitor Document visitor object
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        // Double dispatch: because this is statically a UcsTableRecord, Java picks at compile time
        // the most specific visit overload that accepts a UcsTableRecord.
        visitor.visit(this);
    }
}
