/*
 * Models a four-cornered 3D face entity and serializes it as a DXF 3DFACE record. The default
 * constructor builds the four corner points with their X, Y and Z group codes and attaches each
 * one to this entity under the AcDbFace subclass. It also registers the invisible-edge flags
 * parameter under group code 70. The four-point constructor runs that setup first and then copies
 * coordinates into those points. copyFrom shares another face's point and flag objects, and
 * writeTo emits the header, subclass marker, twelve coordinates, flags and attribute data in a
 * fixed order.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * 3D face
 */
public class Face3D extends CadEntityType {
    //3Dfaces entity properties
    private Point3D firstCorner;
    private Point3D fourthCorner;
    private ShortParameter invisibleFlags;
    private Point3D secondCorner;
    private Point3D thirdCorner;

    /**
     * ctor.
     */
    public Face3D() {
        //3Dfaces entity
        this.firstCorner = Point3D.create(10, 20, 30);
        this.secondCorner = Point3D.create(11, 21, 31);
        this.thirdCorner = Point3D.create(12, 22, 32);
        this.fourthCorner = Point3D.create(13, 23, 33);
        this.firstCorner.attach("AcDbFace", this);
        this.secondCorner.attach("AcDbFace", this);
        this.thirdCorner.attach("AcDbFace", this);
        this.fourthCorner.attach("AcDbFace", this);
        // Group code 70 with an initial value of 0, so a new face has no edge flags set; it is
        // added under AcDbFace, the same subclass name writeTo passes when it writes the flags.
        this.invisibleFlags = new ShortParameter(70, 1, (short) 0);
        this.addProperty("AcDbFace", this.invisibleFlags);
        setObjectType(1);
    }

    /**
     * ctor.
     *
     * @param firstCorner  The first corner.
     * @param secondCorner The second corner.
     * @param thirdCorner  The third corner.
     * @param fourthCorner The fourth corner.
     */
    public Face3D(Point3D firstCorner, Point3D secondCorner, Point3D thirdCorner, Point3D fourthCorner) {
        // Runs the default constructor first so the attached corner points and flag parameter
        // exist; all four null checks come before any coordinate is copied, so a null argument
        // throws while the face still holds its default points.
        this();
        if (firstCorner == null)
            throw new ArgumentNullException("firstCorner");

        if (secondCorner == null)
            throw new ArgumentNullException("secondCorner");

        if (thirdCorner == null)
            throw new ArgumentNullException("thirdCorner");

        if (fourthCorner == null)
            throw new ArgumentNullException("fourthCorner");

        // Copies coordinate values into this entity's own attached points instead of storing the
        // arguments, so later edits to the passed points do not change the face.
        this.firstCorner.getXParameter().setValue(firstCorner.getX());
        this.firstCorner.getYParameter().setValue(firstCorner.getY());
        this.firstCorner.getZParameter().setValue(firstCorner.getZ());
        this.secondCorner.getXParameter().setValue(secondCorner.getX());
        this.secondCorner.getYParameter().setValue(secondCorner.getY());
        this.secondCorner.getZParameter().setValue(secondCorner.getZ());
        this.thirdCorner.getXParameter().setValue(thirdCorner.getX());
        this.thirdCorner.getYParameter().setValue(thirdCorner.getY());
        this.thirdCorner.getZParameter().setValue(thirdCorner.getZ());
        this.fourthCorner.getXParameter().setValue(fourthCorner.getX());
        this.fourthCorner.getYParameter().setValue(fourthCorner.getY());
        this.fourthCorner.getZParameter().setValue(fourthCorner.getZ());
    }

    /**
     * Flags, indicates invisible edges.
     */
    public final short getInvisibleFlags() {
        // Reads through the parameter object, so the result reflects any setInvisibleFlags call
        // and is the value writeTo emits under code 70.
        return this.invisibleFlags.getValue();
    }

    public final void setInvisibleFlags(short value) {
        this.invisibleFlags.setValue(value);
    }

    /**
     * First corner of Face
     */
    public final Point3D getFirstCorner() {
        return firstCorner;
    }

    /**
     * Replaces the point object that getFirstCorner and writeTo read; unlike the constructor, this
     * setter makes no attach call for the new point.
     */
    public final void setFirstCorner(Point3D value) {
        firstCorner = value;
    }

    /**
     * Fourth corner of Face
     */
    public final Point3D getFourthCorner() {
        return fourthCorner;
    }

    public final void setFourthCorner(Point3D value) {
        fourthCorner = value;
    }

    /**
     * Second corner of Face
     */
    public final Point3D getSecondCorner() {
        return secondCorner;
    }

    public final void setSecondCorner(Point3D value) {
        secondCorner = value;
    }

    /**
     * Third corner of Face
     */
    public final Point3D getThirdCorner() {
        return thirdCorner;
    }

    public final void setThirdCorner(Point3D value) {
        thirdCorner = value;
    }

    @Override
    public int getTypeCode() {
        return 28;
    }

    @Override
    public void copyFrom(CadObject entity) {
        super.copyFrom(entity);
        // When the cast gives null, only the base-class state from super.copyFrom is taken and the
        // corners and flags stay as they were.
        Face3D face3DEntity = TypeHelper.tryCast(entity, Face3D.class);
        if (face3DEntity != null) {
            // References are shared, not cloned: after the copy both faces hold the same point and
            // flag objects, so a coordinate change made through either face shows in both.
            this.firstCorner = face3DEntity.firstCorner;
            this.fourthCorner = face3DEntity.fourthCorner;
            this.invisibleFlags = face3DEntity.invisibleFlags;
            this.secondCorner = face3DEntity.secondCorner;
            this.thirdCorner = face3DEntity.thirdCorner;
        }
    }

    @Override
    public void writeTo(DxfWriter dxfWriter, StreamContainer container) {
        // Output order is fixed: the 3DFACE header, the AcDbFace subclass marker under code 100,
        // then each corner's X, Y and Z from the first corner to the fourth, then the flags, then
        // attribute data.
        writeHeader(dxfWriter, container, "3DFACE");
        dxfWriter.write(container, "100", "AcDbFace");
        // The tens digit picks the axis and the units digit picks the corner, e.g. code 22 is the
        // third corner's Y and 13 is the fourth corner's X.
        dxfWriter.write(container, IntParser.groupCode(10), this.firstCorner.getX());
        dxfWriter.write(container, IntParser.groupCode(20), this.firstCorner.getY());
        dxfWriter.write(container, IntParser.groupCode(30), this.firstCorner.getZ());
        dxfWriter.write(container, IntParser.groupCode(11), this.secondCorner.getX());
        dxfWriter.write(container, IntParser.groupCode(21), this.secondCorner.getY());
        dxfWriter.write(container, IntParser.groupCode(31), this.secondCorner.getZ());
        dxfWriter.write(container, IntParser.groupCode(12), this.thirdCorner.getX());
        dxfWriter.write(container, IntParser.groupCode(22), this.thirdCorner.getY());
        dxfWriter.write(container, IntParser.groupCode(32), this.thirdCorner.getZ());
        dxfWriter.write(container, IntParser.groupCode(13), this.fourthCorner.getX());
        dxfWriter.write(container, IntParser.groupCode(23), this.fourthCorner.getY());
        dxfWriter.write(container, IntParser.groupCode(33), this.fourthCorner.getZ());
        // Written through the property table under the AcDbFace subclass name, using the current
        // flag value read from the parameter.
        dxfWriter.writeProperty(this.propertyTable, container, 70, getInvisibleFlags(), "AcDbFace");
        dxfWriter.write(container, getAttributeFactory());
    }
}
