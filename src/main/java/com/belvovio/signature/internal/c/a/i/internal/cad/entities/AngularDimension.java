package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// Defines an angular dimension between two lines
/// </summary>
public class AngularDimension extends Dimension2 {
    /**
     * Field names do not follow group codes. startPoint2 holds 13/23/33, endPoint1 holds 14/24/34,
     * endPoint2 holds 15/25/35 and startPoint1 holds 16/26/36.
     */
    private Point3D startPoint1;
    private Point3D startPoint2;
    private Point3D endPoint1;
    private Point3D endPoint2;

    /// <summary>
    /// Initializes a new instance of the <see cref="AngularDimension"/> class.
	/// </summary>
    public AngularDimension() {
        // Points are stored through the setters first, because the register calls below go through
        // the getters.
        setStartPoint2(Point3D.create(13, 23, 33));
        setEndPoint1(Point3D.create(14, 24, 34));
        setEndPoint2(Point3D.create(15, 25, 35));
        setStartPoint1(Point3D.create(16, 26, 36));

        getStartPoint2().register("AcDb2LineAngularDimension", this);
        getEndPoint1().register("AcDb2LineAngularDimension", this);
        getEndPoint2().register("AcDb2LineAngularDimension", this);
        getStartPoint1().register("AcDb2LineAngularDimension", this);

        setTypeId(9);

        // Dimension type 2 is set after the points and the type id.
        setDimensionType(2);
    }

    /// <summary>
    /// Gets or sets the defining point of the first line.
    /// </summary>
    /// <value>
    /// The <see cref="Point3D" /> instance, defining point the first line.
    /// </value>
    public final Point3D getStartPoint1() {
        return startPoint1;
    }

    public final void setStartPoint1(Point3D value) {
        startPoint1 = value;
    }

    /// <summary>
    /// Gets or sets the defining point of the first line.
    /// </summary>
    /// <value>
    /// The <see cref="Point3D" /> instance, defining point the first line.
    /// </value>
    public final Point3D getStartPoint2() {
        return startPoint2;
    }

    public final void setStartPoint2(Point3D value) {
        startPoint2 = value;
    }

    /// <summary>
    /// Gets or sets the defining point of the second line.
    /// </summary>
    /// <value>
    /// The <see cref="Point3D" /> instance, defining point the second line.
    /// </value>
    public final Point3D getEndPoint1() {
        return endPoint1;
    }

    public final void setEndPoint1(Point3D value) {
        endPoint1 = value;
    }

    /// <summary>
    /// Gets or sets the defining point of the second line.
    /// </summary>
    /// <value>
    /// The <see cref="Point3D" /> instance, defining point the second line.
    /// </value>
    public final Point3D getEndPoint2() {
        return endPoint2;
    }

    public final void setEndPoint2(Point3D value) {
        endPoint2 = value;
    }

    /// <summary>
    /// Copies the properties from the source object.
    /// </summary>
    /// <param name="source">The source object.</param>
    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);

        // Points are copied only when the source is an AngularDimension. For other sources only
        // the base-class properties change.
        AngularDimension d = TypeHelper.as(source, AngularDimension.class);
        if (d != null) {
            // Direct field writes and the setters both just assign references. After the copy,
            // this object and the source share the same Point3D instances.
            startPoint2 = d.startPoint2;
            endPoint1 = d.endPoint1;
            setEndPoint2(d.getEndPoint2());
            setStartPoint1(d.getStartPoint1());
        }
    }

    /// <summary>
    /// Writes the object to a <see cref="DxfWriter" />.
    /// </summary>
    /// <param name="writer">The <see cref="DxfWriter" />.</param>
    @Override
    public void writeTo(DxfWriter writer, StreamContainer container) {
        writeEntityData(writer, container);

        writer.writeText(container, "100", "AcDb2LineAngularDimension");
        // Points are written in group-code order 13, 14, 15, 16, which is not the order of the
        // field names.
        writer.writeTableValue(propertyTable, container, 13, getStartPoint2().getX(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 23, getStartPoint2().getY(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 33, getStartPoint2().getZ(), "AcDb2LineAngularDimension");

        writer.writeTableValue(propertyTable, container, 14, getEndPoint1().getX(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 24, getEndPoint1().getY(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 34, getEndPoint1().getZ(), "AcDb2LineAngularDimension");

        writer.writeTableValue(propertyTable, container, 15, getEndPoint2().getX(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 25, getEndPoint2().getY(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 35, getEndPoint2().getZ(), "AcDb2LineAngularDimension");

        writer.writeTableValue(propertyTable, container, 16, getStartPoint1().getX(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 26, getStartPoint1().getY(), "AcDb2LineAngularDimension");
        writer.writeTableValue(propertyTable, container, 36, getStartPoint1().getZ(), "AcDb2LineAngularDimension");
        writer.writeAttributes(container, getAttributeFactory());
    }


}
