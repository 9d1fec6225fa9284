/*
 * Models a viewport entity as a set of group-code-keyed property objects and writes them out as
 * DXF pairs. The constructor creates one property object or point per value and passes it the same
 * group code that writeDxf later uses for that value. The primitive accessors box and unbox values
 * through those objects. The point and list fields are plain references that the setters replace.
 * writeDxf emits the common entity data, the AcDbViewport marker and then every stored value in a
 * fixed order, ending with extended data. accept hands the entity to a DwgVisitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Viewport entity (AcDbViewport) holding its DXF group code properties.
 */
public class ViewportEntity extends ContextDataBase
{
    /**
     * Plain boolean, not created through ObjectFactory and not among the values writeDxf emits, so
     * it lives only on this object; it stays false until setViewLocked is called.
     */
    private boolean viewLocked = false;
    /**
     * Each final property field keeps the one object the constructor created for the entity's
     * whole life. Its setter changes the held value, never the reference, so writeDxf always reads
     * through that same object.
     */
    private final DoubleProperty lensLength;
    private final DoubleProperty frontClipDistance;
    private final DoubleProperty snapAngle;
    /**
     * Unlike the property fields, point fields are not final. Their setters swap in a new object,
     * and writeDxf reads whichever object is current when it runs.
     */
    private Point2D2 snapBasePoint;
    private final CadHandleValue gridFrequency;
    private final CadHandleValue shadeMode;
    private Point3D viewCenter;
    private Point2D2 directionVector;
    private Point2D2 displayPoint;
    private Point2D2 targetPoint;
    private Point3D ucsOrthoType;

    private final CadStringValue ambientColorName;
    /**
     * Backs the int accessors get/setVpIdentifier under group code 91, which is also the last pair
     * writeDxf writes before extended data.
     */
    private final CadTypedValue vpIdentifier;
    private Point3D ucsOrigin;
    private final DoubleProperty viewHeight;
    private final DoubleProperty viewWidth;
    private final DoubleProperty customScale;
    private final CadStringValue materialHandle;
    private final DoubleProperty snapRotation;
    private Point3D ucsYAxis;
    private Point3D ucsXAxis;
    private Point3D ucsZAxis;
    private final CadStringValue visualStyleHandle;
    private final CadStringValue shadePlotHandle;
    private final CadStringValue rasterHandle;
    private final CadStringValue namedUcsHandle;
    private final CadHandleValue renderMode;
    private final CadHandleValue elevation;
    private final CadHandleValue layerLock;
    private final CadHandleValue ucsIconMode;
    /**
     * A DoubleProperty under group code 43 with double accessors, so the value is written as a
     * double, not as an integer flag set.
     */
    private final DoubleProperty statusFlags;
    /**
     * Holds the Boolean for group code 292, read through booleanValue in isDefaultLightingOn.
     */
    private final BinaryValue defaultLightingOn;
    private final CadHandleValue defaultLightingType;
    /**
     * Each element's string value becomes one group code 331 pair in writeDxf, in iteration order;
     * an empty list writes no 331 pairs at all.
     */
    private ObjectList<CadStringValue> frozenLayers;
    private final DoubleProperty backClipDistance;
    private final CadHandleValue zoomPercent;
    private final CadHandleValue ambientColor;
    private final CadHandleValue orthoType;
    private final CadHandleValue majorGridLines;
    private final DoubleProperty renderIntensity;
    private final DoubleProperty sunIntensity;
    private final CadTypedValue ambientRgb;
    private final CadStringValue textValue;
    private final CadStringValue visualStyleObjectHandle;
    private final CadStringValue visualStyleReference;
    private final CadStringValue backgroundHandle;
    private final CadStringValue sunObjectHandle;
    private final CadTypedValue statusCount;
    private final CadStringValue sunHandle;

    public ViewportEntity()
    {
        // Object code 47 is set before any property is created, so it is already in place when the
        // factory and bind calls below receive this.
        setObjectCode(47);
        // The three numbers are the group codes for X, Y and Z, matching the 10, 20 and 30 pairs
        // that writeDxf emits for viewCenter.
        this.viewCenter = Point3D.create(10, 20, 30);
        // Binds the point to this entity with the same marker string that every ObjectFactory call
        // below passes.
        this.viewCenter.bind("AcDbViewport", this);
        // ObjectFactory.create gets the group code, this entity as owner and the marker, and the
        // result is cast to the wrapper the accessors expect. If the factory returned another type
        // for a code, the cast would throw ClassCastException here, during construction.
        this.viewHeight = (DoubleProperty) ObjectFactory.create(40, this,
            "AcDbViewport");
        this.viewWidth = (DoubleProperty) ObjectFactory.create(41, this,
            "AcDbViewport");
        this.gridFrequency = (CadHandleValue) ObjectFactory.create(68, this,
            "AcDbViewport");
        this.layerLock = (CadHandleValue) ObjectFactory.create(69, this,
            "AcDbViewport");
        // Two-dimensional points take only X and Y codes, here 12 and 22, which match the two
        // targetPoint pairs in writeDxf.
        this.targetPoint = Point2D2.create(12, 22);
        this.targetPoint.bind("AcDbViewport", this);
        this.directionVector = Point2D2.create(13, 23);
        this.directionVector.bind("AcDbViewport", this);
        this.snapBasePoint = Point2D2.create(14, 24);
        this.snapBasePoint.bind("AcDbViewport", this);
        this.displayPoint = Point2D2.create(15, 25);
        this.displayPoint.bind("AcDbViewport", this);
        this.ucsOrigin = Point3D.create(16, 26, 36);
        this.ucsOrigin.bind("AcDbViewport", this);
        this.ucsOrthoType = Point3D.create(17, 27, 37);
        this.ucsOrthoType.bind("AcDbViewport", this);
        this.lensLength = (DoubleProperty) ObjectFactory.create(42, this,
            "AcDbViewport");
        this.statusFlags = (DoubleProperty) ObjectFactory.create(43, this,
            "AcDbViewport");
        this.frontClipDistance = (DoubleProperty) ObjectFactory.create(44, this,
            "AcDbViewport");
        this.customScale = (DoubleProperty) ObjectFactory.create(45, this,
            "AcDbViewport");
        this.snapAngle = (DoubleProperty) ObjectFactory.create(50, this,
            "AcDbViewport");
        this.snapRotation = (DoubleProperty) ObjectFactory.create(51, this,
            "AcDbViewport");
        this.zoomPercent = (CadHandleValue) ObjectFactory.create(72, this,
            "AcDbViewport");

        // Starts empty and is filled only through getFrozenLayers or replaced through
        // setFrozenLayers.
        this.frozenLayers = new ObjectList<>();

        // Code 90 is written right after the frozen-layer 331 pairs in writeDxf.
        this.statusCount = (CadTypedValue) ObjectFactory.create(90, this,
            "AcDbViewport");

        // Code 340 is one of the values writeDxf sends through writeVersionedPair instead of
        // writePair.
        this.sunHandle = (CadStringValue) ObjectFactory.create(340, this,
            "AcDbViewport");

        this.textValue = (CadStringValue) ObjectFactory.create(1, this,
            "AcDbViewport");

        this.renderMode = (CadHandleValue) ObjectFactory.create(281, this,
            "AcDbViewport");

        this.shadeMode = (CadHandleValue) ObjectFactory.create(71, this,
            "AcDbViewport");

        this.ucsIconMode = (CadHandleValue) ObjectFactory.create(74, this,
            "AcDbViewport");

        // The axis codes follow one pattern: the X code plus 10 gives Y and plus 20 gives Z. For
        // example, 110, 120 and 130 here; 111, 121 and 131 for the Y axis; 112, 122 and 132 for
        // the Z axis.
        this.ucsXAxis = Point3D.create(110, 120, 130);
        this.ucsXAxis.bind("AcDbViewport", this);

        this.ucsYAxis = Point3D.create(111, 121, 131);
        this.ucsYAxis.bind("AcDbViewport", this);

        this.ucsZAxis = Point3D.create(112, 122, 132);
        this.ucsZAxis.bind("AcDbViewport", this);

        this.namedUcsHandle = (CadStringValue) ObjectFactory.create(345, this,
            "AcDbViewport");

        this.visualStyleHandle = (CadStringValue) ObjectFactory.create(346, this,
            "AcDbViewport");

        this.orthoType = (CadHandleValue) ObjectFactory.create(79, this,
            "AcDbViewport");

        this.backClipDistance = (DoubleProperty) ObjectFactory.create(146, this,
            "AcDbViewport");

        this.elevation = (CadHandleValue) ObjectFactory.create(170, this,
            "AcDbViewport");

        this.majorGridLines = (CadHandleValue) ObjectFactory.create(61, this,
            "AcDbViewport");

        this.backgroundHandle = (CadStringValue) ObjectFactory.create(332, this,
            "AcDbViewport");

        this.shadePlotHandle = (CadStringValue) ObjectFactory.create(333, this,
            "AcDbViewport");

        this.visualStyleReference = (CadStringValue) ObjectFactory.create(348, this,
            "AcDbViewport");

        // Code 292 is the only value created as a BinaryValue, matching the boolean accessors
        // isDefaultLightingOn and setDefaultLightingOn.
        this.defaultLightingOn = (BinaryValue) ObjectFactory.create(292, this,
            "AcDbViewport");

        this.defaultLightingType = (CadHandleValue) ObjectFactory.create(282, this,
            "AcDbViewport");

        this.renderIntensity = (DoubleProperty) ObjectFactory.create(141, this,
            "AcDbViewport");

        this.sunIntensity = (DoubleProperty) ObjectFactory.create(142, this,
            "AcDbViewport");

        this.ambientColor = (CadHandleValue) ObjectFactory.create(63, this,
            "AcDbViewport");

        // Created as CadTypedValue and read back as an int, like statusCount and vpIdentifier.
        this.ambientRgb = (CadTypedValue) ObjectFactory.create(421, this,
            "AcDbViewport");

        this.ambientColorName = (CadStringValue) ObjectFactory.create(431, this,
            "AcDbViewport");

        this.sunObjectHandle = (CadStringValue) ObjectFactory.create(361, this,
            "AcDbViewport");

        this.rasterHandle = (CadStringValue) ObjectFactory.create(335, this,
            "AcDbViewport");

        this.visualStyleObjectHandle = (CadStringValue) ObjectFactory.create(343,
            this,
            "AcDbViewport");

        this.materialHandle = (CadStringValue) ObjectFactory.create(344, this,
            "AcDbViewport");

        // The final factory call. The order of these calls differs from the write order in
        // writeDxf, which is fixed separately there.
        this.vpIdentifier = (CadTypedValue) ObjectFactory.create(91, this,
            "AcDbViewport");
    }

    public final short getAmbientColor()
    {
        // Unboxes through shortValue; if getValue returned null, this line would throw
        // NullPointerException.
        return this.ambientColor.getValue().shortValue();
    }

    public final void setAmbientColor(short value)
    {
        // For example, setAmbientColor((short) 7) stores Short 7, and writeDxf then passes 7 with
        // code 63 to writeVersionedPair.
        this.ambientColor.setValue(Short.valueOf(value));
    }

    public final int getAmbientRgb()
    {
        // Reads the int held under code 421, which writeDxf writes through writeVersionedPair.
        return this.ambientRgb.getValue().intValue();
    }

    public final void setAmbientRgb(int value)
    {
        this.ambientRgb.setValue(Integer.valueOf(value));
    }

    public final String getAmbientColorName()
    {
        // Returns the string as held under code 431, with no conversion.
        return this.ambientColorName.getValue();
    }

    public final void setAmbientColorName(String value)
    {
        this.ambientColorName.setValue(value);
    }

    public final Point3D getUcsYAxis()
    {
        // Returns the stored reference rather than a copy, so writeDxf reads through the same
        // object the caller holds.
        return this.ucsYAxis;
    }

    public final void setUcsYAxis(Point3D ucsYAxis)
    {
        // Stores the argument as given. If it is null, writeDxf will throw at its first
        // ucsYAxis.getX() call.
        this.ucsYAxis = ucsYAxis;
    }

    public final Point3D getUcsZAxis()
    {
        return this.ucsZAxis;
    }

    public final void setUcsZAxis(Point3D ucsZAxis)
    {
        this.ucsZAxis = ucsZAxis;
    }

    public final double getFrontClipDistance()
    {
        // Unboxes the Double held under code 44; the value is written as is, without range checks.
        return this.frontClipDistance.getValue().doubleValue();
    }

    public final void setFrontClipDistance(double value)
    {
        this.frontClipDistance.setValue(Double.valueOf(value));
    }

    public final String getBackgroundHandle()
    {
        return this.backgroundHandle.getValue();
    }

    public final void setBackgroundHandle(String value)
    {
        this.backgroundHandle.setValue(value);
    }

    public final Point3D getViewCenter()
    {
        // Returns the live point whose X, Y and Z become the 10, 20 and 30 pairs.
        return this.viewCenter;
    }

    public final void setViewCenter(Point3D viewCenter)
    {
        // Replaces the point. writeDxf then reads coordinates from the new object, so null here
        // makes writeDxf throw at its first viewCenter pair.
        this.viewCenter = viewCenter;
    }

    public final short getZoomPercent()
    {
        // Code 72 is written with plain writePair, not the versioned form, just before the
        // frozen-layer list.
        return this.zoomPercent.getValue().shortValue();
    }

    public final void setZoomPercent(short value)
    {
        this.zoomPercent.setValue(Short.valueOf(value));
    }

    public final boolean isDefaultLightingOn()
    {
        return this.defaultLightingOn.getValue().booleanValue();
    }

    public final void setDefaultLightingOn(boolean value)
    {
        // Boxes through Boolean.valueOf; writeDxf passes the unboxed value with code 292.
        this.defaultLightingOn.setValue(Boolean.valueOf(value));
    }

    public final short getDefaultLightingType()
    {
        return this.defaultLightingType.getValue().shortValue();
    }

    public final void setDefaultLightingType(short value)
    {
        this.defaultLightingType.setValue(Short.valueOf(value));
    }

    public final short getUcsIconMode()
    {
        return this.ucsIconMode.getValue().shortValue();
    }

    public final void setUcsIconMode(short value)
    {
        this.ucsIconMode.setValue(Short.valueOf(value));
    }

    public final double getBackClipDistance()
    {
        return this.backClipDistance.getValue().doubleValue();
    }

    public final void setBackClipDistance(double value)
    {
        this.backClipDistance.setValue(Double.valueOf(value));
    }

    public final double getStatusFlags()
    {
        // Returns a double even though the stored value is a flag-like quantity, because the
        // backing object is a DoubleProperty.
        return this.statusFlags.getValue().doubleValue();
    }

    public final void setStatusFlags(double value)
    {
        this.statusFlags.setValue(Double.valueOf(value));
    }

    public final ObjectList<CadStringValue> getFrozenLayers()
    {
        // Returns the live list, so layers added through it appear as extra 331 pairs on the next
        // writeDxf.
        return this.frozenLayers;
    }

    public final void setFrozenLayers(ObjectList<CadStringValue> frozenLayers)
    {
        // A null list here makes writeDxf throw when it asks for the list's iterator.
        this.frozenLayers = frozenLayers;
    }

    public final short getMajorGridLines()
    {
        return this.majorGridLines.getValue().shortValue();
    }

    public final void setMajorGridLines(short value)
    {
        this.majorGridLines.setValue(Short.valueOf(value));
    }

    /**
     * Example: a display point at X 0.5 and Y 0.25 is written as pair 15 with 0.5 and pair 25 with
     * 0.25.
     */
    public final Point2D2 getDisplayPoint()
    {
        return this.displayPoint;
    }

    public final void setDisplayPoint(Point2D2 displayPoint)
    {
        this.displayPoint = displayPoint;
    }

    public final double getViewWidth()
    {
        return this.viewWidth.getValue().doubleValue();
    }

    public final void setViewWidth(double value)
    {
        this.viewWidth.setValue(Double.valueOf(value));
    }

    public final Point3D getUcsXAxis()
    {
        return this.ucsXAxis;
    }

    public final void setUcsXAxis(Point3D ucsXAxis)
    {
        this.ucsXAxis = ucsXAxis;
    }

    /**
     * Code 79 is written with plain writePair, between the versioned 346 pair and code 146.
     */
    public final short getOrthoType()
    {
        return this.orthoType.getValue().shortValue();
    }

    public final void setOrthoType(short value)
    {
        this.orthoType.setValue(Short.valueOf(value));
    }

    public final double getLensLength()
    {
        return this.lensLength.getValue().doubleValue();
    }

    public final void setLensLength(double value)
    {
        this.lensLength.setValue(Double.valueOf(value));
    }

    public final String getTextValue()
    {
        return this.textValue.getValue();
    }

    public final void setTextValue(String value)
    {
        this.textValue.setValue(value);
    }

    public final String getNamedUcsHandle()
    {
        return this.namedUcsHandle.getValue();
    }

    public final void setNamedUcsHandle(String value)
    {
        this.namedUcsHandle.setValue(value);
    }

    public final String getVisualStyleHandle()
    {
        return this.visualStyleHandle.getValue();
    }

    public final void setVisualStyleHandle(String value)
    {
        this.visualStyleHandle.setValue(value);
    }

    public final short getRenderMode()
    {
        return this.renderMode.getValue().shortValue();
    }

    public final void setRenderMode(short value)
    {
        this.renderMode.setValue(Short.valueOf(value));
    }

    public final String getShadePlotHandle()
    {
        return this.shadePlotHandle.getValue();
    }

    public final void setShadePlotHandle(String value)
    {
        this.shadePlotHandle.setValue(value);
    }

    public final short getElevation()
    {
        // Stored under code 170 and unboxed to short through shortValue.
        return this.elevation.getValue().shortValue();
    }

    public final void setElevation(short value)
    {
        this.elevation.setValue(Short.valueOf(value));
    }

    public final double getSnapAngle()
    {
        return this.snapAngle.getValue().doubleValue();
    }

    public final void setSnapAngle(double value)
    {
        this.snapAngle.setValue(Double.valueOf(value));
    }

    public final Point2D2 getDirectionVector()
    {
        return this.directionVector;
    }

    public final void setDirectionVector(Point2D2 directionVector)
    {
        this.directionVector = directionVector;
    }

    public final Point2D2 getSnapBasePoint()
    {
        return this.snapBasePoint;
    }

    public final void setSnapBasePoint(Point2D2 snapBasePoint)
    {
        this.snapBasePoint = snapBasePoint;
    }

    /**
     * Code 68 is written right after the view width, in the first block of plain pairs.
     */
    public final short getGridFrequency()
    {
        return this.gridFrequency.getValue().shortValue();
    }

    public final void setGridFrequency(short value)
    {
        this.gridFrequency.setValue(Short.valueOf(value));
    }

    public final String getSunObjectHandle()
    {
        return this.sunObjectHandle.getValue();
    }

    public final void setSunObjectHandle(String value)
    {
        this.sunObjectHandle.setValue(value);
    }

    public final double getSnapRotation()
    {
        return this.snapRotation.getValue().doubleValue();
    }

    public final void setSnapRotation(double value)
    {
        this.snapRotation.setValue(Double.valueOf(value));
    }

    public final short getShadeMode()
    {
        return this.shadeMode.getValue().shortValue();
    }

    public final void setShadeMode(short value)
    {
        this.shadeMode.setValue(Short.valueOf(value));
    }

    public final double getCustomScale()
    {
        return this.customScale.getValue().doubleValue();
    }

    public final void setCustomScale(double value)
    {
        this.customScale.setValue(Double.valueOf(value));
    }

    public final double getRenderIntensity()
    {
        return this.renderIntensity.getValue().doubleValue();
    }

    public final void setRenderIntensity(double value)
    {
        this.renderIntensity.setValue(Double.valueOf(value));
    }

    public final Point2D2 getTargetPoint()
    {
        return this.targetPoint;
    }

    public final void setTargetPoint(Point2D2 targetPoint)
    {
        this.targetPoint = targetPoint;
    }

    public final double getSunIntensity()
    {
        return this.sunIntensity.getValue().doubleValue();
    }

    public final void setSunIntensity(double value)
    {
        this.sunIntensity.setValue(Double.valueOf(value));
    }

    public final Point3D getUcsOrigin()
    {
        return this.ucsOrigin;
    }

    public final void setUcsOrigin(Point3D ucsOrigin)
    {
        this.ucsOrigin = ucsOrigin;
    }

    public final String getRasterHandle()
    {
        return this.rasterHandle.getValue();
    }

    public final void setRasterHandle(String value)
    {
        this.rasterHandle.setValue(value);
    }

    public final String getVisualStyleObjectHandle()
    {
        return this.visualStyleObjectHandle.getValue();
    }

    public final void setVisualStyleObjectHandle(String value)
    {
        this.visualStyleObjectHandle.setValue(value);
    }

    public final String getMaterialHandle()
    {
        return this.materialHandle.getValue();
    }

    public final void setMaterialHandle(String value)
    {
        this.materialHandle.setValue(value);
    }

    /**
     * Unboxes the int held under code 91.
     */
    public final int getVpIdentifier()
    {
        return this.vpIdentifier.getValue().intValue();
    }

    public final void setVpIdentifier(int value)
    {
        this.vpIdentifier.setValue(Integer.valueOf(value));
    }

    public final short getLayerLock()
    {
        return this.layerLock.getValue().shortValue();
    }

    public final void setLayerLock(short value)
    {
        this.layerLock.setValue(Short.valueOf(value));
    }

    public final int getStatusCount()
    {
        return this.statusCount.getValue().intValue();
    }

    public final void setStatusCount(int value)
    {
        this.statusCount.setValue(Integer.valueOf(value));
    }

    public final boolean isViewLocked()
    {
        // Reads the plain field; no property object is involved, so nothing here changes what
        // writeDxf writes.
        return this.viewLocked;
    }

    public final void setViewLocked(boolean viewLocked)
    {
        this.viewLocked = viewLocked;
    }

    public final Point3D getUcsOrthoType()
    {
        // Returns the point whose X, Y and Z are written as codes 17, 27 and 37.
        return this.ucsOrthoType;
    }

    public final void setUcsOrthoType(Point3D ucsOrthoType)
    {
        this.ucsOrthoType = ucsOrthoType;
    }

    public final String getSunHandle()
    {
        return this.sunHandle.getValue();
    }

    public final void setSunHandle(String value)
    {
        this.sunHandle.setValue(value);
    }

    public final String getVisualStyleReference()
    {
        return this.visualStyleReference.getValue();
    }

    public final void setVisualStyleReference(String value)
    {
        this.visualStyleReference.setValue(value);
    }

    public final double getViewHeight()
    {
        return this.viewHeight.getValue().doubleValue();
    }

    public final void setViewHeight(double value)
    {
        this.viewHeight.setValue(Double.valueOf(value));
    }

    /**
     * Returns the fixed value 34 for every instance, separate from the object code 47 set in the
     * constructor.
     */
    @Override
    public int getEntityTypeCode()
    {
        return 34;
    }

    @Override
    public void accept(DwgVisitor visitor)
    {
        // Java picks the visit overload at compile time from the static type ViewportEntity, so
        // the visitor receives this entity through its viewport-specific method.
        visitor.visit(this);
    }

    @Override
    public void writeDxf(DxfWriter writer, DataWriter output)
    {
        // Writes the shared entity data first, so it comes before the subclass marker and every
        // viewport pair.
        writeCommon(writer, output);
        // The marker pair uses the literal code string "100", not IntFormatter.
        writer.writePair(output, "100", "AcDbViewport");
        // Fetched once and reused for every group code formatted below.
        CultureInfo2 culture = CultureInfo2.getInvariantCulture();
        // Each coordinate becomes its own pair. For example, a view center of (1.5, 2, 0) yields
        // 10 with 1.5, 20 with 2 and 30 with 0.
        writer.writePair(output, IntFormatter.format(10, culture), this.viewCenter.getX());
        writer.writePair(output, IntFormatter.format(20, culture), this.viewCenter.getY());
        writer.writePair(output, IntFormatter.format(30, culture), this.viewCenter.getZ());
        // From here the scalar values are read through their getters, so they unbox the same
        // property objects the setters write.
        writer.writePair(output, IntFormatter.format(40, culture), getViewHeight());
        writer.writePair(output, IntFormatter.format(41, culture), getViewWidth());
        writer.writePair(output, IntFormatter.format(68, culture), getGridFrequency());
        writer.writePair(output, IntFormatter.format(69, culture), getLayerLock());
        writer.writePair(output, IntFormatter.format(12, culture), this.targetPoint.getX());
        writer.writePair(output, IntFormatter.format(22, culture), this.targetPoint.getY());
        writer.writePair(output, IntFormatter.format(13, culture), this.directionVector.getX());
        writer.writePair(output, IntFormatter.format(23, culture), this.directionVector.getY());
        writer.writePair(output, IntFormatter.format(14, culture), this.snapBasePoint.getX());
        writer.writePair(output, IntFormatter.format(24, culture), this.snapBasePoint.getY());
        writer.writePair(output, IntFormatter.format(15, culture), this.displayPoint.getX());
        writer.writePair(output, IntFormatter.format(25, culture), this.displayPoint.getY());
        writer.writePair(output, IntFormatter.format(16, culture), this.ucsOrigin.getX());
        writer.writePair(output, IntFormatter.format(26, culture), this.ucsOrigin.getY());
        writer.writePair(output, IntFormatter.format(36, culture), this.ucsOrigin.getZ());
        writer.writePair(output, IntFormatter.format(17, culture), this.ucsOrthoType.getX());
        writer.writePair(output, IntFormatter.format(27, culture), this.ucsOrthoType.getY());
        writer.writePair(output, IntFormatter.format(37, culture), this.ucsOrthoType.getZ());
        // The six scalars 42, 43, 44, 45, 50 and 51 go out in this order, after all the point
        // pairs.
        writer.writePair(output, IntFormatter.format(42, culture), getLensLength());
        writer.writePair(output, IntFormatter.format(43, culture), getStatusFlags());
        writer.writePair(output, IntFormatter.format(44, culture), getFrontClipDistance());
        writer.writePair(output, IntFormatter.format(45, culture), getCustomScale());
        writer.writePair(output, IntFormatter.format(50, culture), getSnapAngle());
        writer.writePair(output, IntFormatter.format(51, culture), getSnapRotation());
        writer.writePair(output, IntFormatter.format(72, culture), getZoomPercent());
        // Each frozen layer is written as its own group code 331 entry
        Iterator iterator = this.frozenLayers.iterator();
        // The try/finally disposes the iterator even if a write in the loop throws.
        try
        {
            while (iterator.hasNext())
            {
                // The raw Iterator needs this cast; the list is declared to hold CadStringValue,
                // so each element is one.
                CadStringValue layer = (CadStringValue) iterator.next();
                writer.writePair(output, IntFormatter.format(331, culture),
                    layer.getValue());
            }
        }
        finally
        {
            // The iterator is disposed only when TypeHelper reports that it implements Disposable;
            // other iterators are left alone.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // Code 90 follows the last 331 pair, or 72 when the list is empty.
        writer.writePair(output, IntFormatter.format(90, culture), getStatusCount());
        // Versioned pairs take the raw int group code with cadVersion and the marker, instead of a
        // string formatted by IntFormatter.
        writer.writeVersionedPair(cadVersion, output, 340, getSunHandle(), "AcDbViewport");
        writer.writePair(output, IntFormatter.format(1, culture), getTextValue());
        writer.writePair(output, IntFormatter.format(281, culture), getRenderMode());
        writer.writePair(output, IntFormatter.format(71, culture), getShadeMode());
        writer.writePair(output, IntFormatter.format(74, culture), getUcsIconMode());
        // Nine pairs in all: X, Y and Z of each UCS axis, taken from the current point objects.
        writer.writePair(output, IntFormatter.format(110, culture), this.ucsXAxis.getX());
        writer.writePair(output, IntFormatter.format(120, culture), this.ucsXAxis.getY());
        writer.writePair(output, IntFormatter.format(130, culture), this.ucsXAxis.getZ());
        writer.writePair(output, IntFormatter.format(111, culture), this.ucsYAxis.getX());
        writer.writePair(output, IntFormatter.format(121, culture), this.ucsYAxis.getY());
        writer.writePair(output, IntFormatter.format(131, culture), this.ucsYAxis.getZ());
        writer.writePair(output, IntFormatter.format(112, culture), this.ucsZAxis.getX());
        writer.writePair(output, IntFormatter.format(122, culture), this.ucsZAxis.getY());
        writer.writePair(output, IntFormatter.format(132, culture), this.ucsZAxis.getZ());
        writer.writeVersionedPair(cadVersion, output, 345, getNamedUcsHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 346, getVisualStyleHandle(), "AcDbViewport");
        // Codes 79, 146 and 170 are written as plain pairs between the versioned handle pairs.
        writer.writePair(output, IntFormatter.format(79, culture), getOrthoType());
        writer.writePair(output, IntFormatter.format(146, culture), getBackClipDistance());
        writer.writePair(output, IntFormatter.format(170, culture), getElevation());
        // From code 61 onward every value goes through writeVersionedPair, in this fixed order.
        writer.writeVersionedPair(cadVersion, output, 61, getMajorGridLines(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 332, getBackgroundHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 333, getShadePlotHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 348, getVisualStyleReference(), "AcDbViewport");
        // The boolean from isDefaultLightingOn is passed directly as the pair's value.
        writer.writeVersionedPair(cadVersion, output, 292, isDefaultLightingOn(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 282, getDefaultLightingType(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 141, getRenderIntensity(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 142, getSunIntensity(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 63, getAmbientColor(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 421, getAmbientRgb(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 431, getAmbientColorName(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 361, getSunObjectHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 335, getRasterHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 343, getVisualStyleObjectHandle(), "AcDbViewport");
        writer.writeVersionedPair(cadVersion, output, 344, getMaterialHandle(), "AcDbViewport");
        // The int identifier is the last viewport value written.
        writer.writeVersionedPair(cadVersion, output, 91, getVpIdentifier(), "AcDbViewport");
        // Extended data closes the entity's output after all the viewport pairs.
        writer.writeExtendedData(output, getExtendedData());
    }
}
