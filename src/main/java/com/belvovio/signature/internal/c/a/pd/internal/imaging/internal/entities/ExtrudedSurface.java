/*
 * Models an extruded surface entity as a set of coded values and writes them out in a fixed
 * sequence. The constructor creates every value with its group code, most through ObjectFactory
 * with this entity and the AcDbExtrudedSurface key, and attaches the two points under that key.
 * writeTo emits the shared entity header and surface data, then the subclass marker, then each
 * field in declaration order, so the order of the writes there defines the output layout. The
 * getters and setters only swap references; no setter attaches or detaches anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

public class ExtrudedSurface extends CadSurfaceEntity {
    /**
     * Both flag values use group code 90 and are built directly, so they are not given this entity
     * or the AcDbExtrudedSurface key as the factory-made values are.
     */
    private CadTypedValue flagsA;

    private CadTypedValue flagsB;

    /**
     * Starts holding an empty byte array.
     */
    private BinaryData binaryData;
    /**
     * Created with X, Y and Z codes 10, 20 and 30 and attached at construction; writeTo emits its
     * three properties one by one.
     */
    private Point3D point3D;
    /**
     * The three lists hold any number of doubles, each written as a separate entry; they start
     * empty with room for defaultCapacity items.
     */
    private DoubleList doubleListA;
    private DoubleProperty tolerance;
    private DoubleProperty maxDeviation;
    private DoubleProperty angle;
    private DoubleProperty scale;
    private DoubleProperty ratioA;
    private DoubleProperty ratioB;
    private DoubleList doubleListB;
    private DoubleList doubleListC;
    private BinaryValue flagA;

    private CadHandleValue countA;

    private CadHandleValue countB;

    private BinaryValue flagB;

    private BinaryValue flagC;

    private BinaryValue flagD;

    private BinaryValue flagE;

    private BinaryValue flagF;
    /**
     * Created with codes 11, 21 and 31, one above each code of point3D, and written after the last
     * flag.
     */
    private Point3D secondPoint;
    /**
     * Public, static and not final: it is read when each instance is built, so changing it affects
     * only surfaces created afterwards, and all three lists of one surface get the same starting
     * capacity.
     */
    public static int defaultCapacity = 16;

    public ExtrudedSurface() {
        // The entity type set here (56) and the type code returned by getTypeCode (527) are
        // separate numbers, and both are fixed for every instance.
        setEntityType(56);
        this.flagsA = new CadTypedValue(90);
        this.flagsB = new CadTypedValue(90);
        this.binaryData = new BinaryData(310, 1);
        this.binaryData.setData(new byte[0]);
        this.point3D = Point3D.create(10, 20, 30);
        this.point3D.attach("AcDbExtrudedSurface", this);
        this.doubleListA = new DoubleList(defaultCapacity);
        // Each cast relies on ObjectFactory returning the matching type for the code; any other
        // type raises ClassCastException here, during construction.
        this.tolerance = (DoubleProperty) ObjectFactory.create(42, this, "AcDbExtrudedSurface");
        this.maxDeviation = (DoubleProperty) ObjectFactory.create(43, this, "AcDbExtrudedSurface");
        this.angle = (DoubleProperty) ObjectFactory.create(44, this, "AcDbExtrudedSurface");
        this.scale = (DoubleProperty) ObjectFactory.create(45, this, "AcDbExtrudedSurface");
        this.ratioA = (DoubleProperty) ObjectFactory.create(48, this, "AcDbExtrudedSurface");
        this.ratioB = (DoubleProperty) ObjectFactory.create(49, this, "AcDbExtrudedSurface");
        this.doubleListB = new DoubleList(defaultCapacity);
        this.doubleListC = new DoubleList(defaultCapacity);
        // Codes 290 and 292 through 296 hold the binary values, and 70 and 71 hold the two handle
        // values; code 291 is skipped.
        this.flagA = (BinaryValue) ObjectFactory.create(290, this, "AcDbExtrudedSurface");
        this.countA = (CadHandleValue) ObjectFactory.create(70, this, "AcDbExtrudedSurface");
        this.countB = (CadHandleValue) ObjectFactory.create(71, this, "AcDbExtrudedSurface");
        this.flagB = (BinaryValue) ObjectFactory.create(292, this, "AcDbExtrudedSurface");
        this.flagC = (BinaryValue) ObjectFactory.create(293, this, "AcDbExtrudedSurface");
        this.flagD = (BinaryValue) ObjectFactory.create(294, this, "AcDbExtrudedSurface");
        this.flagE = (BinaryValue) ObjectFactory.create(295, this, "AcDbExtrudedSurface");
        this.flagF = (BinaryValue) ObjectFactory.create(296, this, "AcDbExtrudedSurface");
        this.secondPoint = Point3D.create(11, 21, 31);
        this.secondPoint.attach("AcDbExtrudedSurface", this);
    }

    public final CadHandleValue getCountA() {
        return this.countA;
    }

    public final void setCountA(CadHandleValue value) {
        this.countA = value;
    }

    public final CadHandleValue getCountB() {
        return this.countB;
    }

    public final void setCountB(CadHandleValue value) {
        this.countB = value;
    }

    public final BinaryValue getFlagB() {
        return this.flagB;
    }

    public final void setFlagB(BinaryValue value) {
        this.flagB = value;
    }

    public final BinaryValue getFlagC() {
        return this.flagC;
    }

    public final void setFlagC(BinaryValue value) {
        this.flagC = value;
    }

    public final BinaryValue getFlagD() {
        return this.flagD;
    }

    public final void setFlagD(BinaryValue value) {
        this.flagD = value;
    }

    public final BinaryValue getFlagE() {
        return this.flagE;
    }

    public final void setFlagE(BinaryValue value) {
        this.flagE = value;
    }

    public final BinaryValue getFlagF() {
        return this.flagF;
    }

    public final void setFlagF(BinaryValue value) {
        this.flagF = value;
    }

    public final DoubleProperty getRatioB() {
        return this.ratioB;
    }

    public final void setRatioB(DoubleProperty value) {
        this.ratioB = value;
    }

    public final DoubleProperty getRatioA() {
        return this.ratioA;
    }

    public final void setRatioA(DoubleProperty value) {
        this.ratioA = value;
    }

    public final BinaryData getBinaryData() {
        return this.binaryData;
    }

    public final void setBinaryData(BinaryData value) {
        this.binaryData = value;
    }

    public final CadTypedValue getFlagsB() {
        return this.flagsB;
    }

    public final void setFlagsB(CadTypedValue value) {
        this.flagsB = value;
    }

    public final CadTypedValue getFlagsA() {
        return this.flagsA;
    }

    public final void setFlagsA(CadTypedValue value) {
        this.flagsA = value;
    }

    public final Point3D getPoint3D() {
        return this.point3D;
    }

    /**
     * Stores the reference only; no attach or detach happens here, unlike in the link methods of
     * DwgObject.
     */
    public final void setPoint3D(Point3D value) {
        this.point3D = value;
    }

    public final Point3D getSecondPoint() {
        return this.secondPoint;
    }

    public final void setSecondPoint(Point3D value) {
        this.secondPoint = value;
    }

    public final DoubleProperty getTolerance() {
        return this.tolerance;
    }

    public final void setTolerance(DoubleProperty value) {
        this.tolerance = value;
    }

    public final DoubleProperty getAngle() {
        return this.angle;
    }

    public final void setAngle(DoubleProperty value) {
        this.angle = value;
    }

    public final BinaryValue getFlagA() {
        return this.flagA;
    }

    public final void setFlagA(BinaryValue value) {
        this.flagA = value;
    }

    public final DoubleProperty getMaxDeviation() {
        return this.maxDeviation;
    }

    public final void setMaxDeviation(DoubleProperty value) {
        this.maxDeviation = value;
    }

    public final DoubleList getDoubleListA() {
        return this.doubleListA;
    }

    public final void setDoubleListA(DoubleList value) {
        this.doubleListA = value;
    }

    public final DoubleList getDoubleListB() {
        return this.doubleListB;
    }

    public final void setDoubleListB(DoubleList value) {
        this.doubleListB = value;
    }

    public final DoubleList getDoubleListC() {
        return this.doubleListC;
    }

    public final void setDoubleListC(DoubleList value) {
        this.doubleListC = value;
    }

    public final DoubleProperty getScale() {
        return this.scale;
    }

    public final void setScale(DoubleProperty value) {
        this.scale = value;
    }

    @Override
    public int getTypeCode() {
        return 527;
    }

    @Override
    public void accept(DwgVisitor visitor) {
        // Double dispatch: the visitor overload for ExtrudedSurface is chosen by the static type
        // of this.
        visitor.visit(this);
    }

    @Override
    public void writeTo(DxfWriter writer, DataWriter cadWriter) {
        // The header and surface data come first, then the marker entry with code 100 naming the
        // subclass; everything after it follows the field order.
        writeEntityHeader(writer, cadWriter);
        writeSurfaceData(writer, cadWriter);
        writer.write(cadWriter, "100", "AcDbExtrudedSurface");
        writer.write(cadWriter, getFlagsA());
        writer.write(cadWriter, getFlagsB());
        // The binary data goes through a different overload that takes the raw bytes first, unlike
        // the value writes around it.
        writer.write(this.binaryData.getData(), cadWriter);
        // The point is written as three separate entries, X then Y then Z, each under its own
        // property code.
        writer.write(cadWriter, this.point3D.getXProperty());
        writer.write(cadWriter, this.point3D.getYProperty());
        writer.write(cadWriter, this.point3D.getZProperty());

        // Each value of the three double lists is written under its own group code (40, 46, 47).
        DoubleList.DoubleListIterator it1 = this.doubleListA.getEnumerator();
        try {
            while (it1.moveNext()) {
                double item = it1.getCurrent();
                writer.write(cadWriter, IntFormatter.format(40), item);
            }
        } finally {
            // The finally block disposes the iterator when it implements Disposable, even if a
            // write throws partway through the list.
            if (TypeHelper.isInstance(it1, Disposable.class)) {
                ((Disposable) it1).dispose();
            }
        }

        // Six single doubles sit between the first list and the other two, carrying codes 42 to
        // 45, 48 and 49 from construction.
        writer.write(cadWriter, this.tolerance);
        writer.write(cadWriter, this.maxDeviation);
        writer.write(cadWriter, this.angle);
        writer.write(cadWriter, this.scale);
        writer.write(cadWriter, this.ratioA);
        writer.write(cadWriter, this.ratioB);

        // Lists B and C follow the same iterate-and-dispose pattern as list A, with codes 46 and
        // 47.
        DoubleList.DoubleListIterator it2 = this.doubleListB.getEnumerator();
        try {
            while (it2.moveNext()) {
                double item = it2.getCurrent();
                writer.write(cadWriter, IntFormatter.format(46), item);
            }
        } finally {
            if (TypeHelper.isInstance(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }

        DoubleList.DoubleListIterator it3 = this.doubleListC.getEnumerator();
        try {
            while (it3.moveNext()) {
                double item = it3.getCurrent();
                writer.write(cadWriter, IntFormatter.format(47), item);
            }
        } finally {
            if (TypeHelper.isInstance(it3, Disposable.class)) {
                ((Disposable) it3).dispose();
            }
        }

        writer.write(cadWriter, this.flagA);
        writer.write(cadWriter, this.countA);
        writer.write(cadWriter, this.countB);
        writer.write(cadWriter, this.flagB);
        writer.write(cadWriter, this.flagC);
        writer.write(cadWriter, this.flagD);
        writer.write(cadWriter, this.flagE);
        writer.write(cadWriter, this.flagF);
        writer.write(cadWriter, this.secondPoint.getXProperty());
        writer.write(cadWriter, this.secondPoint.getYProperty());
        writer.write(cadWriter, this.secondPoint.getZProperty());

        // Extension data is written last, after the second point.
        writer.write(cadWriter, getExtensionData());
    }
}
