/*
 * Models an extruded surface entity as a set of group-coded parameters, points and lists of
 * doubles, and writes it out as DXF. The constructor gives every member a starting value, most of
 * them through ParameterFactory, bound to this entity under the AcDbExtrudedSurface subclass name.
 * The getters and setters expose or replace these members. writeTo emits the inherited entity and
 * surface data, then this subclass's marker and members in one fixed order, and the extended data
 * last. accept hands the entity to a DocumentVisitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.cad.engine.core.internal.parameters.BinaryParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.cad.engine.core.internal.lists.DoubleList;
import com.belvovio.signature.internal.cad.engine.core.system.IDisposable;

public class ExtrudedSurfaceEntity extends ModelerGeometryEntity {
    /**
     * u and v both use group code 90, so in the output they are told apart only by their order,
     * with u first.
     */
    private IntParameter uDirection;
    private IntParameter vDirection;
    /**
     * Written as raw bytes through getValue(), not as a parameter object like the other members.
     */
    private BinaryParameter proxyEntityData;
    private Point3D extrusionDirection;
    /**
     * writeTo emits one code-40 line per value, so an empty list writes no lines at all.
     */
    private DoubleList profileValues;
    private DoubleParameter primaryTolerance;
    private DoubleParameter secondaryTolerance;
    private DoubleParameter sweepTolerance;
    private DoubleParameter pathAngle;
    private DoubleParameter scaleFactor;
    private DoubleParameter scaleValue;
    /**
     * Knot values are written under code 46 and control values under code 47, one line per value.
     */
    private DoubleList knotValues;
    private DoubleList controlValues;
    private BooleanParameter closedFlag;
    private ShortParameter sweepMode;
    private ShortParameter rotationMode;
    private BooleanParameter solidFlag;
    private BooleanParameter taperFlag;
    private BooleanParameter drawFlag;
    private BooleanParameter sweepFlag;
    private BooleanParameter twistFlag;
    private Point3D pathOrigin;
    /**
     * Sets only the starting capacity of the three lists; each list starts empty.
     */
    private static final int INITIAL_CAPACITY = 16;

    public final ShortParameter getSweepMode() {
        return sweepMode;
    }

    public final void setSweepMode(ShortParameter value) {
        sweepMode = value;
    }

    public final ShortParameter getRotationMode() {
        return rotationMode;
    }

    public final void setRotationMode(ShortParameter value) {
        rotationMode = value;
    }

    public final BooleanParameter getSolidFlag() {
        return solidFlag;
    }

    public final void setSolidFlag(BooleanParameter value) {
        solidFlag = value;
    }

    public final BooleanParameter getTaperFlag() {
        return taperFlag;
    }

    public final void setTaperFlag(BooleanParameter value) {
        taperFlag = value;
    }

    public final BooleanParameter getDrawFlag() {
        return drawFlag;
    }

    public final void setDrawFlag(BooleanParameter value) {
        drawFlag = value;
    }

    public final BooleanParameter getSweepFlag() {
        return sweepFlag;
    }

    public final void setSweepFlag(BooleanParameter value) {
        sweepFlag = value;
    }

    public final BooleanParameter getTwistFlag() {
        return twistFlag;
    }

    public final void setTwistFlag(BooleanParameter value) {
        twistFlag = value;
    }

    public final DoubleParameter getScaleValue() {
        return scaleValue;
    }

    public final void setScaleValue(DoubleParameter value) {
        scaleValue = value;
    }

    public final DoubleParameter getScaleFactor() {
        return scaleFactor;
    }

    public final void setScaleFactor(DoubleParameter value) {
        scaleFactor = value;
    }

    public final BinaryParameter getProxyEntityData() {
        return proxyEntityData;
    }

    public final void setProxyEntityData(BinaryParameter value) {
        proxyEntityData = value;
    }

    public final IntParameter getVDirection() {
        return vDirection;
    }

    public final void setVDirection(IntParameter value) {
        vDirection = value;
    }

    public final IntParameter getUDirection() {
        return uDirection;
    }

    public final void setUDirection(IntParameter value) {
        uDirection = value;
    }

    public final Point3D getExtrusionDirection() {
        return extrusionDirection;
    }

    public final void setExtrusionDirection(Point3D value) {
        extrusionDirection = value;
    }

    public final Point3D getPathOrigin() {
        return pathOrigin;
    }

    public final void setPathOrigin(Point3D value) {
        pathOrigin = value;
    }

    public final DoubleParameter getPrimaryTolerance() {
        return primaryTolerance;
    }

    public final void setPrimaryTolerance(DoubleParameter value) {
        primaryTolerance = value;
    }

    public final DoubleParameter getSweepTolerance() {
        return sweepTolerance;
    }

    public final void setSweepTolerance(DoubleParameter value) {
        sweepTolerance = value;
    }

    public final BooleanParameter getClosedFlag() {
        return closedFlag;
    }

    public final void setClosedFlag(BooleanParameter value) {
        closedFlag = value;
    }

    public final DoubleParameter getSecondaryTolerance() {
        return secondaryTolerance;
    }

    public final void setSecondaryTolerance(DoubleParameter value) {
        secondaryTolerance = value;
    }

    public final DoubleList getProfileValues() {
        return profileValues;
    }

    public final void setProfileValues(DoubleList value) {
        profileValues = value;
    }

    public final DoubleList getKnotValues() {
        return knotValues;
    }

    public final void setKnotValues(DoubleList value) {
        knotValues = value;
    }

    public final DoubleList getControlValues() {
        return controlValues;
    }

    public final void setControlValues(DoubleList value) {
        controlValues = value;
    }

    public final DoubleParameter getPathAngle() {
        return pathAngle;
    }

    public final void setPathAngle(DoubleParameter value) {
        pathAngle = value;
    }


    public ExtrudedSurfaceEntity() {
        // setEntityType takes 56 while getTypeCode returns 527. The two are separate values, and
        // changing one does not change the other.
        setEntityType(56);

        uDirection = new IntParameter(90);
        vDirection = new IntParameter(90);
        // The payload starts as an empty byte array, so writeTo passes empty data until a setter
        // replaces it.
        proxyEntityData = new BinaryParameter(310, 1);
        proxyEntityData.setValue(new byte[0]);
        // X, Y and Z use group codes 10, 20 and 30. writeTo emits them one at a time through the
        // point's parameter getters.
        extrusionDirection = Point3D.create(10, 20, 30);
        extrusionDirection.attach("AcDbExtrudedSurface", this);

        profileValues = new DoubleList(INITIAL_CAPACITY);
        // Each cast must match the parameter type that ParameterFactory builds for that code. A
        // mismatch throws ClassCastException when the entity is constructed.
        primaryTolerance = (DoubleParameter) ParameterFactory.create(42, this, "AcDbExtrudedSurface");
        secondaryTolerance = (DoubleParameter) ParameterFactory.create(43, this, "AcDbExtrudedSurface");
        sweepTolerance = (DoubleParameter) ParameterFactory.create(44, this, "AcDbExtrudedSurface");
        pathAngle = (DoubleParameter) ParameterFactory.create(45, this, "AcDbExtrudedSurface");
        scaleFactor = (DoubleParameter) ParameterFactory.create(48, this, "AcDbExtrudedSurface");
        scaleValue = (DoubleParameter) ParameterFactory.create(49, this, "AcDbExtrudedSurface");
        knotValues = new DoubleList(INITIAL_CAPACITY);
        controlValues = new DoubleList(INITIAL_CAPACITY);
        closedFlag = (BooleanParameter) ParameterFactory.create(290, this, "AcDbExtrudedSurface");
        sweepMode = (ShortParameter) ParameterFactory.create(70, this, "AcDbExtrudedSurface");
        rotationMode = (ShortParameter) ParameterFactory.create(71, this, "AcDbExtrudedSurface");
        solidFlag = (BooleanParameter) ParameterFactory.create(292, this, "AcDbExtrudedSurface");
        taperFlag = (BooleanParameter) ParameterFactory.create(293, this, "AcDbExtrudedSurface");
        drawFlag = (BooleanParameter) ParameterFactory.create(294, this, "AcDbExtrudedSurface");
        sweepFlag = (BooleanParameter) ParameterFactory.create(295, this, "AcDbExtrudedSurface");
        twistFlag = (BooleanParameter) ParameterFactory.create(296, this, "AcDbExtrudedSurface");
        // The path origin uses codes 11, 21 and 31 and is written after the eight flags and modes.
        pathOrigin = Point3D.create(11, 21, 31);
        pathOrigin.attach("AcDbExtrudedSurface", this);
    }

    @Override
    public int getTypeCode() {
        return 527;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        // Because this has the static type ExtrudedSurfaceEntity, the call selects the visitor's
        // overload for that type.
        visitor.visit(this);
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer streamContainer) {
        // The inherited entity data and surface data come before the subclass marker. Each write
        // in this method places its group at that position in the output, so reordering calls
        // changes the written record.
        writeEntityData(writer, streamContainer);
        writeSurfaces(writer, streamContainer);
        writer.write(streamContainer, "100", "AcDbExtrudedSurface");
        writer.write(streamContainer, uDirection);
        writer.write(streamContainer, vDirection);
        writer.write(proxyEntityData.getValue(), streamContainer);
        writer.write(streamContainer, extrusionDirection.getXParameter());
        writer.write(streamContainer, extrusionDirection.getYParameter());
        writer.write(streamContainer, extrusionDirection.getZParameter());
        {
            // The finally block disposes the enumerator when it implements IDisposable, even if a
            // write throws. The knot and control loops below work the same way.
            DoubleList.Enumerator profileIt = profileValues.getEnumerator();
            try {
                while (profileIt.moveNext()) {
                    double value = profileIt.getCurrent();
                    writer.write(streamContainer, IntParser.toGroupCode(40), value);
                }
            } finally {
                if (TypeHelper.isInstance(profileIt, IDisposable.class)) {
                    ((IDisposable) profileIt).dispose();
                }
            }
        }
        // The six scalar doubles sit between the profile values and the knot values.
        writer.write(streamContainer, primaryTolerance);
        writer.write(streamContainer, secondaryTolerance);
        writer.write(streamContainer, sweepTolerance);
        writer.write(streamContainer, pathAngle);
        writer.write(streamContainer, scaleFactor);
        writer.write(streamContainer, scaleValue);
        {
            DoubleList.Enumerator knotIt = knotValues.getEnumerator();
            try {
                while (knotIt.moveNext()) {
                    double value = knotIt.getCurrent();
                    writer.write(streamContainer, IntParser.toGroupCode(46), value);
                }
            } finally {
                if (TypeHelper.isInstance(knotIt, IDisposable.class)) {
                    ((IDisposable) knotIt).dispose();
                }
            }
        }
        {
            DoubleList.Enumerator controlIt = controlValues.getEnumerator();
            try {
                while (controlIt.moveNext()) {
                    double value = controlIt.getCurrent();
                    writer.write(streamContainer, IntParser.toGroupCode(47), value);
                }
            } finally {
                if (TypeHelper.isInstance(controlIt, IDisposable.class)) {
                    ((IDisposable) controlIt).dispose();
                }
            }
        }
        // The flags and modes follow in the order 290, 70, 71 and then 292 to 296, matching the
        // codes the constructor gave them.
        writer.write(streamContainer, closedFlag);
        writer.write(streamContainer, sweepMode);
        writer.write(streamContainer, rotationMode);
        writer.write(streamContainer, solidFlag);
        writer.write(streamContainer, taperFlag);
        writer.write(streamContainer, drawFlag);
        writer.write(streamContainer, sweepFlag);
        writer.write(streamContainer, twistFlag);
        writer.write(streamContainer, pathOrigin.getXParameter());
        writer.write(streamContainer, pathOrigin.getYParameter());
        writer.write(streamContainer, pathOrigin.getZParameter());
        // Extended data is written last, after the path origin.
        writer.write(streamContainer, getExtendedData());

    }
}
