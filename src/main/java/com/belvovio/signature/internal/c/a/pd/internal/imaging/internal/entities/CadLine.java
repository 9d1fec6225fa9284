/*
 * Models a straight line entity between a start and an end point, with colour, line type,
 * thickness and the inherited normal, and writes it out as DXF group entries. The default
 * constructor creates each property and registers it under the subclass name AcDbLine, and the
 * two-point constructor builds on that, only copying coordinates in. write emits the common entity
 * data first, then the line's own entries in a fixed order, and finally the extended data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class CadLine extends CadEntity implements CadShape {
    private Point3D startPoint;
    private Point3D endPoint;
    private DoubleProperty thickness;
    private CadHandleValue colorIndex;
    private CadStringValue lineType;


    /**
     * Each property is created with its group code and tied to this entity under AcDbLine; the
     * points get the code triples 10/20/30 and 11/21/31, which write later uses for their X, Y and
     * Z.
     */
    public CadLine() {
        this.setEntityType(49);
        this.colorIndex = (CadHandleValue) ObjectFactory.create(62, this, "AcDbLine");
        this.lineType = (CadStringValue) ObjectFactory.create(6, this, "AcDbLine");
        this.getNormal().register("AcDbLine", this);
        this.thickness = new DoubleProperty(39, 1, 0.0D);
        this.register("AcDbLine", this.thickness);
        this.startPoint = Point3D.create(10, 20, 30);
        this.startPoint.register("AcDbLine", this);
        this.endPoint = Point3D.create(11, 21, 31);
        this.endPoint.register("AcDbLine", this);
        ObjectFactory.create(370, this, "AcDbLine");
    }

    /**
     * Calling this() first means both points already exist and are registered, so the coordinates
     * are copied into them rather than storing the given Point3D objects. A null argument throws
     * ArgumentNullException after that default setup, with firstPoint checked before secondPoint.
     */
    public CadLine(Point3D firstPoint, Point3D secondPoint) {
        this();
        if (firstPoint == null) {
            throw new ArgumentNullException("firstPoint");
        } else if (secondPoint == null) {
            throw new ArgumentNullException("secondPoint");
        } else {
            this.getStartPoint().getXValue().setValue(firstPoint.getX());
            this.getStartPoint().getYValue().setValue(firstPoint.getY());
            this.getStartPoint().getZValue().setValue(firstPoint.getZ());
            this.getEndPoint().getXValue().setValue(secondPoint.getX());
            this.getEndPoint().getYValue().setValue(secondPoint.getY());
            this.getEndPoint().getZValue().setValue(secondPoint.getZ());
        }
    }

    public final CadHandleValue getColorIndex() {
        return this.colorIndex;
    }

    public final void setColorIndex(CadHandleValue value) {
        this.colorIndex = value;
    }

    public final CadStringValue getLineType() {
        return this.lineType;
    }

    public final void setLineType(CadStringValue value) {
        this.lineType = value;
    }

    @Override
    public final Point3D getStartPoint() {
        return this.startPoint;
    }

    @Override
    public final void setStartPoint(Point3D value) {
        this.startPoint = value;
    }

    @Override
    public final Point3D getEndPoint() {
        return this.endPoint;
    }

    @Override
    public final void setEndPoint(Point3D value) {
        this.endPoint = value;
    }

    @Override
    public final double getThickness() {
        return this.thickness.hasValue() ? this.thickness.getValue() : 0.0D;
    }

    @Override
    public final void setThickness(double value) {
        this.thickness.setValue(value);
    }

    @Override
    public int getEntityCode() {
        return 19;
    }


    @Override
    public void write(DxfWriter writer, DataWriter binaryWriter) {
        this.writeEntityCommon(writer, binaryWriter);
        writer.writeSubclassMarker(binaryWriter, "100", "AcDbLine");
        writer.writeValue(binaryWriter, this.getColorIndex());
        writer.writeValue(binaryWriter, this.getLineType());
        writer.writeDoubleValue(precision, binaryWriter, 39, this.getThickness(), "AcDbLine");
        // Codes are formatted with the invariant culture, so the code text does not depend on the
        // default locale.
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(10, CultureInfo.getInvariant()), this.getStartPoint().getX());
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(20, CultureInfo.getInvariant()), this.getStartPoint().getY());
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(30, CultureInfo.getInvariant()), this.getStartPoint().getZ());
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(11, CultureInfo.getInvariant()), this.getEndPoint().getX());
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(21, CultureInfo.getInvariant()), this.getEndPoint().getY());
        writer.writeEntry(binaryWriter, IntFormatter.formatCode(31, CultureInfo.getInvariant()), this.getEndPoint().getZ());
        // The normal comes from the inherited getNormal and uses the same precision field as
        // thickness.
        writer.writeDoubleValue(precision, binaryWriter, 210, this.getNormal().getX(), "AcDbLine");
        writer.writeDoubleValue(precision, binaryWriter, 220, this.getNormal().getY(), "AcDbLine");
        writer.writeDoubleValue(precision, binaryWriter, 230, this.getNormal().getZ(), "AcDbLine");
        writer.writeExtendedData(binaryWriter, this.getExtendedData());
    }
}
