/*
 * Models a diametric dimension as a center point and a diameter parameter on top of Dimension2.
 * The constructor creates both and ties them to the "AcDbDiametricDimension" tag. copyFrom takes
 * both over from another instance, and writeTo emits them after the shared dimension data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

public class CadDiametricDimension extends Dimension2 {
    private DoubleParameter diameter;

    public final double getDiameter() {
        return diameter.getValue().doubleValue();
    }

    public final void setDiameter(double value) {
        diameter.setValue(value);
    }

    private Point3D center;

    public final Point3D getCenter() {
        return center;
    }

    public final void setCenter(Point3D value) {
        center = value;
    }

    public CadDiametricDimension() {
        setEntityTypeCode(9);
        // The numbers 15, 25 and 35 match the codes under which writeTo writes the center's x, y
        // and z.
        center = Point3D.create(15, 25, 35);
        // The cast assumes ParameterFactory.create returns a DoubleParameter for code 40;
        // getDiameter and setDiameter read and write through it.
        diameter = (DoubleParameter) ParameterFactory.create(40);
        center.attach("AcDbDiametricDimension", this);
        addProperty("AcDbDiametricDimension", diameter);
        setLineWeight(3);
    }

    @Override
    public void copyFrom(CadObject entity) {
        super.copyFrom(entity);
        CadDiametricDimension cadDiametricDimension = TypeHelper.as(entity, CadDiametricDimension.class);
        if (cadDiametricDimension != null) {
            // References are shared, not cloned, so later edits to the center or diameter of
            // either object show in both.
            center = cadDiametricDimension.center;
            diameter = cadDiametricDimension.diameter;
        }
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer container) {
        // Output order is fixed: common dimension data, the "100" subclass marker, center x, y and
        // z, the diameter, and finally the attribute factory's data.
        writeCommonData(writer, container);
        writer.write(container, "100", "AcDbDiametricDimension");
        writer.write(propertyTable, container, 15, this.getCenter().getX(), "AcDbDiametricDimension");
        writer.write(propertyTable, container, 25, this.getCenter().getY(), "AcDbDiametricDimension");
        writer.write(propertyTable, container, 35, this.getCenter().getZ(), "AcDbDiametricDimension");
        writer.write(propertyTable, container, 40, this.getDiameter(), "AcDbDiametricDimension");
        writer.write(container, getAttributeFactory());
    }
}
