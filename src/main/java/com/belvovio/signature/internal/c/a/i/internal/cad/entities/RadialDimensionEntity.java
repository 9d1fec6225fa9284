/*
 * Models a radial dimension as a Dimension2 with a center point and a radius under the
 * AcDbRadialDimension subclass. The constructor sets entity type 9 and dimension type 4, attaches
 * the center with codes 15, 25 and 35, and registers the radius with code 40. writeTo adds these
 * four values after the shared dimension data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents the RadialDimension entity.
 */
public class RadialDimensionEntity extends Dimension2 {
    /**
     * The radius.
     */
    private DoubleParameter radius;

    public final double getRadius() {
        return radius.getValue().doubleValue();
    }

    public final void setRadius(double value) {
        radius.setValue(value);
    }

    /**
     * The center.
     */
    private Point3D center;

    public final Point3D getCenter() {
        return center;
    }

    public final void setCenter(Point3D value) {
        center = value;
    }

    /**
     * Initializes a new instance of the class.
     */
    public RadialDimensionEntity() {
        setEntityType(9);
        setDimensionType(4);
        center = Point3D.create(15, 25, 35);
        radius = (DoubleParameter) ParameterFactory.create(40);

        center.attachTo("AcDbRadialDimension", this);
        registerParameter("AcDbRadialDimension", radius);
    }

    /**
     * Copies the entity data from an object of the same type to the current object.
     *
     * @param source The source cloned object.
     */
    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);

        // When src is null, only the base copy applies. Otherwise the source's center and radius
        // objects are assigned, not duplicated. Both entities then share them, so a later
        // setRadius on one changes the value the other reads.
        RadialDimensionEntity src = TypeHelper.as(source, RadialDimensionEntity.class);
        if (src != null) {
            center = src.center;
            radius = src.radius;
        }
    }

    /**
     * Writes the data of this entity with the given writer.
     */
    @Override
    public void writeTo(DxfWriter writer, StreamContainer objects) {
        // Shared dimension data comes first, then the subclass marker, the center coordinates and
        // the radius, and last the attribute data.
        writeDimensionData(writer, objects);

        writer.write(objects, "100", "AcDbRadialDimension");

        writer.write(propertyTable, objects, 15, getCenter().getX(), "AcDbRadialDimension");
        writer.write(propertyTable, objects, 25, getCenter().getY(), "AcDbRadialDimension");
        writer.write(propertyTable, objects, 35, getCenter().getZ(), "AcDbRadialDimension");
        writer.write(propertyTable, objects, 40, getRadius(), "AcDbRadialDimension");

        writer.write(objects, getAttributeFactory());
    }
}
