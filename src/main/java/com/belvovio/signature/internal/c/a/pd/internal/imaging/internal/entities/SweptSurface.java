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
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

/**
 * Swept surface entity
 *
 */
public class SweptSurface extends CadSurfaceEntity {
    /**
     * Each field is one DXF group of the AcDbSweptSurface subclass. The output layout comes from
     * the order in write(), not from the order of these fields.
     */
    private CadTypedValue profileStartPoints;
    private CadTypedValue profileEndPoints;
    private BinaryData profileBytes;
    private CadTypedValue pathStartPoints;
    private CadTypedValue pathEndPoints;
    private BinaryData pathBytes;
    private DoubleList profileTangents;
    private DoubleList pathTangents;
    private DoubleProperty sectionStartRef;
    private DoubleProperty sectionEndRef;
    private DoubleProperty sweepStartRef;
    private DoubleProperty sweepEndRef;
    private DoubleProperty guideStartRef;
    private DoubleProperty guideEndRef;
    private DoubleList guideTangents;
    private DoubleList sweepTangents;
    private BinaryValue scaleRef;
    private CadHandleValue modeFlag;
    private CadHandleValue alignFlag;
    private BinaryValue twistAngleRef;
    private BinaryValue scaleStartRef;
    private BinaryValue scaleEndRef;
    private BinaryValue twistStartRef;
    private BinaryValue twistEndRef;
    private Point3D coordinates;

    /**
     * Swept surface entity
     */
    public SweptSurface() {
        // Entity type 57 identifies this entity. Every property below is registered under
        // "AcDbSweptSurface", the same name write() emits as the group 100 marker.
        setEntityType(57);
        profileStartPoints = new CadTypedValue(90);
        // Profile start, profile end and path end all use group code 90, so in the output they can
        // be told apart only by their position.
        profileEndPoints = new CadTypedValue(90);
        profileBytes = (BinaryData) ObjectFactory.create(310);
        // Starts as an empty array rather than unset, because write() calls getData() on this
        // field without a check.
        profileBytes.setData(new byte[0]);
        // Path start uses group 91, unlike the other three point values, which use 90.
        pathStartPoints = new CadTypedValue(91);
        pathEndPoints = new CadTypedValue(90);
        pathBytes = (BinaryData) ObjectFactory.create(310);
        pathBytes.setData(new byte[0]);
        profileTangents = new DoubleList(16);
        pathTangents = new DoubleList(16);

        // Each property is created bound to this entity under the subclass name. The first
        // argument is its DXF group code: 42 here, then 43 to 45, 48 and 49 below.
        sectionStartRef = (DoubleProperty) ObjectFactory.create(42, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        sectionEndRef = (DoubleProperty) ObjectFactory.create(43, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        sweepStartRef = (DoubleProperty) ObjectFactory.create(44, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        sweepEndRef = (DoubleProperty) ObjectFactory.create(45, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        guideStartRef = (DoubleProperty) ObjectFactory.create(48, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        guideEndRef = (DoubleProperty) ObjectFactory.create(49, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        guideTangents = new DoubleList(16);
        sweepTangents = new DoubleList(16);
        // The binary values and flags use codes 290, 70, 71 and 292 to 296, in the same order
        // write() emits them.
        scaleRef = (BinaryValue) ObjectFactory.create(290, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        modeFlag = (CadHandleValue) ObjectFactory.create(70, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        alignFlag = (CadHandleValue) ObjectFactory.create(71, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        twistAngleRef = (BinaryValue) ObjectFactory.create(292, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        scaleStartRef = (BinaryValue) ObjectFactory.create(293, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        scaleEndRef = (BinaryValue) ObjectFactory.create(294, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        twistStartRef = (BinaryValue) ObjectFactory.create(295, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        twistEndRef = (BinaryValue) ObjectFactory.create(296, this, /*NOT_LOCALIZED*/"AcDbSweptSurface");
        // The three arguments are the group codes for X, Y and Z. write() emits them as three
        // separate values near the end.
        coordinates = Point3D.create(11, 21, 31);
        coordinates.attach(/*NOT_LOCALIZED*/"AcDbSweptSurface", this);
    }

    /**
     * Reference to the guide curve EndParam value.
     *
     * @return The double property DXF code is 49.
     */
    public final DoubleProperty getGuideEndRef() {
        return guideEndRef;
    }

    /**
     * Setters store the given reference as is, with no copy and no null check. The getters return
     * the same object, so changes made through either one show up in the next write().
     */
    public final void setGuideEndRef(DoubleProperty value) {
        guideEndRef = value;
    }

    /**
     * Reference to the twist angle value.
     *
     * @return The binary value DXF code is 292.
     */
    public final BinaryValue getTwistAngleRef() {
        return twistAngleRef;
    }

    public final void setTwistAngleRef(BinaryValue value) {
        twistAngleRef = value;
    }

    /**
     * Reference to the scale StartPoints value.
     *
     * @return The binary value DXF code is 293.
     */
    public final BinaryValue getScaleStartRef() {
        return scaleStartRef;
    }

    public final void setScaleStartRef(BinaryValue value) {
        scaleStartRef = value;
    }

    /**
     * Reference to the scale EndPoints value.
     *
     * @return The binary value DXF code is 294.
     */
    public final BinaryValue getScaleEndRef() {
        return scaleEndRef;
    }

    public final void setScaleEndRef(BinaryValue value) {
        scaleEndRef = value;
    }

    /**
     * Reference to the sectionCurve's StartParam value.
     *
     * @return The double property DXF code is 42.
     */
    public final DoubleProperty getSectionStartRef() {
        return sectionStartRef;
    }

    public final void setSectionStartRef(DoubleProperty value) {
        sectionStartRef = value;
    }

    /**
     * Reference to the sweep curve StartParam value.
     *
     * @return The double property DXF code is 44.
     */
    public final DoubleProperty getSweepStartRef() {
        return sweepStartRef;
    }

    public final void setSweepStartRef(DoubleProperty value) {
        sweepStartRef = value;
    }

    /**
     * Double property DXF code is 43.
     *
     * @return Reference to the sectionCurve's EndParam value.
     */
    public final DoubleProperty getSectionEndRef() {
        return sectionEndRef;
    }

    public final void setSectionEndRef(DoubleProperty value) {
        sectionEndRef = value;
    }

    /**
     * Typed value DXF code is 91.
     *
     * @return Path X,Y,Z StartPoints.
     */
    public final CadTypedValue getPathStartPoints() {
        return pathStartPoints;
    }

    public final void setPathStartPoints(CadTypedValue value) {
        pathStartPoints = value;
    }

    /**
     * Typed value DXF code is 90.
     *
     * @return Profile X,Y,Z StartPoints.
     */
    public final CadTypedValue getProfileStartPoints() {
        return profileStartPoints;
    }

    public final void setProfileStartPoints(CadTypedValue value) {
        profileStartPoints = value;
    }

    /**
     * Binary string value DXF code is 310.
     *
     * @return BinaryData.
     */
    public final BinaryData getPathBytes() {
        return pathBytes;
    }

    /**
     * Must not be null when write() runs, since write() calls getData() on it.
     */
    public final void setPathBytes(BinaryData value) {
        pathBytes = value;
    }

    /**
     * Typed value DXF code is 90.
     *
     * @return Path X,Y,Z EndPoints.
     */
    public final CadTypedValue getPathEndPoints() {
        return pathEndPoints;
    }

    public final void setPathEndPoints(CadTypedValue value) {
        pathEndPoints = value;
    }

    /**
     * Reference to the twist angle end value.
     *
     * @return The BinaryValue DXF code is 296.
     */
    public final BinaryValue getTwistEndRef() {
        return twistEndRef;
    }

    public final void setTwistEndRef(BinaryValue value) {
        twistEndRef = value;
    }

    /**
     * Double value DXF code is 41.
     *
     * @return Path tangents direction. x,y,z.
     */
    public final DoubleList getPathTangents() {
        return pathTangents;
    }

    public final void setPathTangents(DoubleList value) {
        pathTangents = value;
    }

    /**
     * Double value DXF code is 47.
     *
     * @return Sweep tangents direction. x,y,z.
     */
    public final DoubleList getSweepTangents() {
        return sweepTangents;
    }

    public final void setSweepTangents(DoubleList value) {
        sweepTangents = value;
    }

    /**
     * Reference to the guide curve StartParam value.
     *
     * @return The double property DXF code is 48.
     */
    public final DoubleProperty getGuideStartRef() {
        return guideStartRef;
    }

    public final void setGuideStartRef(DoubleProperty value) {
        guideStartRef = value;
    }

    /**
     * Reference to the scale value.
     *
     * @return The  BinaryValue is scale. DXF code is 290.
     */
    public final BinaryValue getScaleRef() {
        return scaleRef;
    }

    public final void setScaleRef(BinaryValue value) {
        scaleRef = value;
    }

    /**
     * Mode Flag.
     *
     * @return The CadHandleValue is Mode flag. DXF code is 70.
     */
    public final CadHandleValue getModeFlag() {
        return modeFlag;
    }

    public final void setModeFlag(CadHandleValue value) {
        modeFlag = value;
    }

    /**
     * Align Flag.
     *
     * @return The CadHandleValue is Align flag. DXF code is 71.
     */
    public final CadHandleValue getAlignFlag() {
        return alignFlag;
    }

    public final void setAlignFlag(CadHandleValue value) {
        alignFlag = value;
    }

    /**
     * Binary string value DXF code is 310.
     *
     * @return BinaryData.
     */
    public final BinaryData getProfileBytes() {
        return profileBytes;
    }

    public final void setProfileBytes(BinaryData value) {
        profileBytes = value;
    }

    /**
     * Typed value DXF code is 90.
     *
     * @return Profile X,Y,Z EndPoints.
     */
    public final CadTypedValue getProfileEndPoints() {
        return profileEndPoints;
    }

    public final void setProfileEndPoints(CadTypedValue value) {
        profileEndPoints = value;
    }

    /**
     * Reference to the twist angle start value.
     *
     * @return The BinaryValue DXF code is 295.
     */
    public final BinaryValue getTwistStartRef() {
        return twistStartRef;
    }

    public final void setTwistStartRef(BinaryValue value) {
        twistStartRef = value;
    }

    /**
     * Double value DXF code is 40.
     *
     * @return Profile tangents direction. x,y,z.
     */
    public final DoubleList getProfileTangents() {
        return profileTangents;
    }

    public final void setProfileTangents(DoubleList value) {
        profileTangents = value;
    }

    /**
     * Double value DXF code is 46.
     *
     * @return Guide tangents direction. x,y,z.
     */
    public final DoubleList getGuideTangents() {
        return guideTangents;
    }

    public final void setGuideTangents(DoubleList value) {
        guideTangents = value;
    }

    /**
     * Reference to the sweep curve EndParam value.
     *
     * @return The double property DXF code is 45.
     */
    public final DoubleProperty getSweepEndRef() {
        return sweepEndRef;
    }

    public final void setSweepEndRef(DoubleProperty value) {
        sweepEndRef = value;
    }

    /**
     * Point field group 11,21,31.
     *
     * @return The point.
     */
    public final Point3D getCoordinates() {
        return coordinates;
    }

    public final void setCoordinates(Point3D value) {
        coordinates = value;
    }

    /**
     * Double dispatch: the static type of this picks the visitor's overload for SweptSurface.
     */
    @Override
    public void accept(DwgVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void write(DxfWriter writer, DataWriter dataWriter) {
        // Base entity groups and surface groups must come before the subclass marker. All
        // AcDbSweptSurface groups follow it.
        writeBaseData(writer, dataWriter);
        writeSurfaceData(writer, dataWriter);
        // Group 100 subclass marker. It uses the same name the properties were registered under in
        // the constructor.
        writer.write(dataWriter, /*NOT_LOCALIZED*/"100", /*NOT_LOCALIZED*/"AcDbSweptSurface");
        writer.write(dataWriter, profileStartPoints);
        writer.write(dataWriter, profileEndPoints);
        // Raw group 310 bytes. profileBytes must be non-null here.
        writer.write(profileBytes.getData(), dataWriter);
        writer.write(dataWriter, pathStartPoints);
        writer.write(dataWriter, pathEndPoints);
        writer.write(pathBytes.getData(), dataWriter);
        {
            // Each double goes out as its own group 40 entry, in list order, and an empty list
            // writes no groups. The list is grouped into x,y,z triples only by the order of its
            // values.
            final DoubleList.DoubleListIterator nextValues = profileTangents.getIterator();
            try {
                while (nextValues.moveNext()) {
                    final double nextVal = nextValues.getCurrent();
                    writer.write(dataWriter, IntFormatter.format(40), nextVal);
                }
            } finally {
                // Runs even when a write throws, so the iterator is always released. dispose() is
                // called only when the iterator is Disposable.
                if (TypeHelper.is(nextValues, Disposable.class)) {
                    Disposable.class.cast(nextValues).dispose();
                }
            }
        }

        {
            // Same pattern as the profile tangents, using group 41.
            final DoubleList.DoubleListIterator nextValues = pathTangents.getIterator();
            try {
                while (nextValues.moveNext()) {
                    final double nextVal = nextValues.getCurrent();
                    writer.write(dataWriter, IntFormatter.format(41), nextVal);
                }
            } finally {
                if (TypeHelper.is(nextValues, Disposable.class)) {
                    Disposable.class.cast(nextValues).dispose();
                }
            }
        }

        // Parameter groups go out as 42, 43, 44, 45, 48, 49. The tangent lists with codes 46 and
        // 47 come after them, not between.
        writer.write(dataWriter, sectionStartRef);
        writer.write(dataWriter, sectionEndRef);
        writer.write(dataWriter, sweepStartRef);
        writer.write(dataWriter, sweepEndRef);
        writer.write(dataWriter, guideStartRef);
        writer.write(dataWriter, guideEndRef);
        {
            // Guide tangents, one group 46 entry per value.
            final DoubleList.DoubleListIterator nextValues = guideTangents.getIterator();
            try {
                while (nextValues.moveNext()) {
                    final double nextVal = nextValues.getCurrent();
                    writer.write(dataWriter, IntFormatter.format(46), nextVal);
                }
            } finally {
                if (TypeHelper.is(nextValues, Disposable.class)) {
                    Disposable.class.cast(nextValues).dispose();
                }
            }
        }

        {
            // Sweep tangents, one group 47 entry per value.
            final DoubleList.DoubleListIterator nextValues = sweepTangents.getIterator();
            try {
                while (nextValues.moveNext()) {
                    final double nextVal = nextValues.getCurrent();
                    writer.write(dataWriter, IntFormatter.format(47), nextVal);
                }
            } finally {
                if (TypeHelper.is(nextValues, Disposable.class)) {
                    Disposable.class.cast(nextValues).dispose();
                }
            }
        }

        writer.write(dataWriter, scaleRef);
        writer.write(dataWriter, modeFlag);
        writer.write(dataWriter, alignFlag);
        writer.write(dataWriter, twistAngleRef);
        writer.write(dataWriter, scaleStartRef);
        writer.write(dataWriter, scaleEndRef);
        writer.write(dataWriter, twistStartRef);
        writer.write(dataWriter, twistEndRef);
        // The point is written as X, then Y, then Z, matching codes 11, 21 and 31 from the
        // constructor.
        writer.write(dataWriter, coordinates.getX());
        writer.write(dataWriter, coordinates.getY());
        writer.write(dataWriter, coordinates.getZ());
        // Trailing data is always written last, after every subclass group.
        writer.write(dataWriter, getTrailingData());
    }
}
