/*
 * Implements IPointVertex as a CadEntity that keeps each vertex value in a plain field, with only
 * the curve-fit tangent held as a parameter object. The accessors just read and store these
 * fields. writeVertexData turns them into a fixed sequence of numbered values. writeEntity writes
 * the common entity part followed by the AcDbVertex marker.
 */
package com.belvovio.signature.internal.c.a.i.internal.vertices;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

public class PointVertex extends CadEntity implements IPointVertex {
    /**
     * Starts as a fresh point so writeVertexData can read its coordinates; after setLocation(null)
     * that call would throw.
     */
    private Point3D location = new Point3D();
    private double startWidth;
    private double endWidth;
    private short flags;
    private short indexX;
    private short indexY;
    private short indexZ;
    private short indexW;
    private double bulge;
    /**
     * Defaults to 0, the value writeVertexData treats as unset.
     */
    private int vertexIdentifier;
    /**
     * Created with code 42; writeVertexData writes it under code 50.
     */
    private DoubleParameter curveFitTangent = ((DoubleParameter) ParameterFactory.create(42));

    @Override
    public final Point3D getLocation() {
        return this.location;
    }

    @Override
    public final void setLocation(Point3D value) {
        this.location = value;
    }

    @Override
    public final double getStartWidth() {
        return this.startWidth;
    }

    @Override
    public final void setStartWidth(double value) {
        this.startWidth = value;
    }

    @Override
    public final double getEndWidth() {
        return this.endWidth;
    }

    @Override
    public final void setEndWidth(double value) {
        this.endWidth = value;
    }

    @Override
    public final short getFlags() {
        return this.flags;
    }

    @Override
    public final void setFlags(short value) {
        this.flags = value;
    }

    @Override
    public final short getIndexX() {
        return this.indexX;
    }

    @Override
    public final void setIndexX(short value) {
        this.indexX = value;
    }

    @Override
    public final short getIndexY() {
        return this.indexY;
    }

    @Override
    public final void setIndexY(short value) {
        this.indexY = value;
    }

    @Override
    public final short getIndexZ() {
        return this.indexZ;
    }

    @Override
    public final void setIndexZ(short value) {
        this.indexZ = value;
    }

    @Override
    public final short getIndexW() {
        return this.indexW;
    }

    @Override
    public final void setIndexW(short value) {
        this.indexW = value;
    }

    @Override
    public final double getBulge() {
        return this.bulge;
    }

    @Override
    public final void setBulge(double value) {
        this.bulge = value;
    }

    @Override
    public final int getVertexIdentifier() {
        return this.vertexIdentifier;
    }

    @Override
    public final void setVertexIdentifier(int value) {
        this.vertexIdentifier = value;
    }

    @Override
    public final DoubleParameter getCurveFitTangent() {
        return this.curveFitTangent;
    }

    @Override
    public final void setCurveFitTangent(DoubleParameter value) {
        this.curveFitTangent = value;
    }

    @Override
    public int getDepth() {
        // A fixed 46 for every instance, the same number the VertexBase subclasses pass to
        // setObjectType.
        return 46;
    }

    public final void writeVertexData(DxfWriter writer, StreamContainer stream) {
        // Output order is: the three coordinates under 10, 20 and 30, widths under 40 and 41,
        // bulge under 42, flags under 70, the tangent, then the four indices under 71 to 74. Each
        // index is written even when it is 0.
        writer.writeDouble(stream, 10, this.location.getX());
        writer.writeDouble(stream, 20, this.location.getY());
        writer.writeDouble(stream, 30, this.location.getZ());
        writer.writeDouble(stream, 40, this.startWidth);
        writer.writeDouble(stream, 41, this.endWidth);
        writer.writeDouble(stream, 42, this.bulge);
        writer.writeShort(stream, 70, this.flags);
        // The boxed value is unboxed with doubleValue. A null curveFitTangent, or a null boxed
        // value, throws a NullPointerException here, before the indices are written.
        writer.writeDouble(stream, 50, this.curveFitTangent.getBoxedValue().doubleValue());
        writer.writeShort(stream, 71, this.indexX);
        writer.writeShort(stream, 72, this.indexY);
        writer.writeShort(stream, 73, this.indexZ);
        writer.writeShort(stream, 74, this.indexW);
        // The vertex identifier is only written when it is set.
        if (this.vertexIdentifier != 0) {
            // Any non-zero value is written, negative ones included; for example, 5 produces code
            // 91 with value 5.
            writer.writeInt(stream, 91, this.vertexIdentifier);
        }
    }

    @Override
    public void writeEntity(DxfWriter writer, StreamContainer stream) {
        // Does not itself write the vertex values; those are produced by writeVertexData.
        writeCommon(writer, stream);
        writer.writeStringWithMode(stream, "100", "AcDbVertex", 3);
    }
}
