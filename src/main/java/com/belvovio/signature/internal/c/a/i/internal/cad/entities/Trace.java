/*
 * Models a four-point trace with a thickness and a normal, written as a record under the AcDbTrace
 * marker. The constructor registers the normal, the four points and a code 39 thickness with this
 * object. writeTo emits the object data, the marker, the points in ascending code order, the
 * thickness, the normal and the attributes. The point field names do not follow the order of their
 * codes, so each field must be matched to its code when making changes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

/**
 <fx>public</fx>
 <fh>Initializes a new instance of the Trace by default class.</fh>
*/
public class Trace extends CadStyledObject {
    /**
     * Code triples as set in the constructor: startPoint 10/20/30, point3 11/21/31, point4
     * 12/22/32 and point2 13/23/33.
     */
    private Point3D startPoint;
    private Point3D point2;
    private Point3D point3;

    private DoubleParameter thickness;

    private Point3D point4;

    public Trace() {
        setTypeId(52);
        getNormal().register("AcDbTrace", this);

        // Each point is stored through its setter before it is registered, because register is
        // called on the field itself.
        setStartPoint(Point3D.create(10, 20, 30));
        startPoint.register("AcDbTrace", this);
        setPoint3(Point3D.create(11, 21, 31));
        point3.register("AcDbTrace", this);
        setPoint4(Point3D.create(12, 22, 32));
        point4.register("AcDbTrace", this);
        setPoint2(Point3D.create(13, 23, 33));
        point2.register("AcDbTrace", this);

        // Kept as a field so that getThickness and setThickness reach the registered parameter.
        thickness = (DoubleParameter) ParameterFactory.addParameter(39, this, "AcDbTrace");
    }

    /**
     <fxv>Point3D</fxv>
     <fh>Get start point.</fh>
    */
    public final Point3D getStartPoint() {
        return startPoint;
    }

    /**
     <fxv>set</fxv>
     <fh>Set start point.</fh>
    */
    public final void setStartPoint(Point3D value) {
        // Replacing a point only swaps the reference; the new point is not registered, though
        // writeTo still reads its coordinates.
        startPoint = value;
    }

    /**
     <fxv>Point3D</fxv>
     <fh>Get first point.</fh>
    */
    public final Point3D getPoint2() {
        return point2;
    }

    /**
     <fxv>set</fxv>
     <fh>Set first point.</fh>
    */
    public final void setPoint2(Point3D value) {
        point2 = value;
    }

    /**
     <fxv>Point3D</fxv>
     <fh>Get second point.</fh>
    */
    public final Point3D getPoint3() {
        return point3;
    }

    /**
     <fxv>set</fxv>
     <fh>Set second point.</fh>
    */
    public final void setPoint3(Point3D value) {
        point3 = value;
    }

    /**
     <fxv>double</fxv>
     <fh>Get thickness.</fh>
    */
    public final double getThickness() {
        // Returns the stored value directly, with no constant check, unlike Line2's getThickness,
        // which falls back to 0.
        return thickness.getValue();
    }

    /**
     <fxv>set</fxv>
     <fh>Set thickness.</fh>
    */
    public final void setThickness(double value) {
        thickness.setValue(Double.valueOf(value));
    }

    /**
     <fxv> Point3D </fxv>
     <fh>Get third point.</fh>
    */
    public final Point3D getPoint4() {
        return point4;
    }

    /**
     <fxv>set</fxv>
     <fh>Set third point.</fh>
    */
    public final void setPoint4(Point3D value) {
        point4 = value;
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer container) {
        // Only common object data is written, with no entity data block, before the marker.
        writeObjectData(writer, container);

        writer.writeText(container, "100", "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 10, getStartPoint().getX(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 20, getStartPoint().getY(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 30, getStartPoint().getZ(), "AcDbTrace");

        // point3 is written second because it carries codes 11/21/31; point2, with 13/23/33, comes
        // last among the points.
        writer.writeTableValue(propertyTable, container, 11, getPoint3().getX(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 21, getPoint3().getY(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 31, getPoint3().getZ(), "AcDbTrace");

        writer.writeTableValue(propertyTable, container, 12, getPoint4().getX(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 22, getPoint4().getY(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 32, getPoint4().getZ(), "AcDbTrace");

        writer.writeTableValue(propertyTable, container, 13, getPoint2().getX(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 23, getPoint2().getY(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 33, getPoint2().getZ(), "AcDbTrace");

        // Thickness follows all four points, and the normal's 210/220/230 come after it.
        writer.writeTableValue(propertyTable, container, 39, getThickness(), "AcDbTrace");

        writer.writeTableValue(propertyTable, container, 210, getNormal().getX(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 220, getNormal().getY(), "AcDbTrace");
        writer.writeTableValue(propertyTable, container, 230, getNormal().getZ(), "AcDbTrace");
        // Attributes close the record.
        writer.writeAttributes(container, getAttributeFactory());
    }
}
