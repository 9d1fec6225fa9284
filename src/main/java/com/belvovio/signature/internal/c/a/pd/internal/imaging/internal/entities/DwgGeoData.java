/*
 * Holds a geo data object for the AcDbGeoData marker, with one typed field per DXF group code plus
 * five lists for point and index data. The constructor builds every field up front. Scalar values
 * come from ObjectFactory.create with their group code, this object as owner and the "AcDbGeoData"
 * marker. Point fields are created from their per-axis codes and then bound to the same marker and
 * owner. Getters and setters expose the fields directly, and accept passes the object to a
 * DwgVisitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Represents a geo data
 */
public class DwgGeoData extends ListUtil {
    /**
     * Each scalar field is typed by the value class the factory gives for its code. The group code
     * in each trailing comment is the same number the constructor passes to ObjectFactory.create,
     * so changing one means changing both.
     */
    private CadTypedValue coordinateSystemId; // DXF 90
    private CadHandleValue unitType; // DXF 70
    private CadStringValue sourceHandle; // DXF 330
    /**
     * Point fields span one group code per axis: origin uses 10, 20 and 30 for X, Y and Z. This
     * follows the DXF rule that a coordinate's Y and Z codes are its X code plus 10 and plus 20,
     * as in 210, 220 and 230 for the normal.
     */
    private Point3D origin; // DXF 10/20/30
    private Point3D designPoint; // DXF 11/21/31
    private Point2D2 referencePoint; // DXF 12/22
    private DoubleProperty scaleFactor; // DXF 40
    private DoubleProperty unitScale; // DXF 41
    private CadTypedValue meshCount; // DXF 91
    private CadTypedValue hostCount; // DXF 92
    private Point3D normal; // DXF 210/220/230
    private CadTypedValue sourceType; // DXF 95
    private BinaryValue isValid; // DXF 294
    private DoubleProperty rangeMin; // DXF 141
    private DoubleProperty rangeMax; // DXF 142
    private DoubleProperty rangeStep; // DXF 143
    private CadStringValue linkHandle1; // DXF 301
    private CadStringValue linkHandle2; // DXF 302
    private CadStringValue linkHandle3; // DXF 305
    private CadStringValue linkHandle4; // DXF 306
    private CadStringValue linkHandle5; // DXF 307
    private CadTypedValue pointCount; // DXF 93
    /**
     * The five lists have no group code of their own and start empty. Count fields such as
     * pointCount (93) are separate values, and nothing in this class keeps a count equal to its
     * list's size.
     */
    private ObjectList<Point2D2> points;
    private ObjectList<Point2D2> controlPoints;
    private CadTypedValue flags; // DXF 96
    private ObjectList<CadTypedValue> indexes;
    private ObjectList<CadTypedValue> faceIndexes;
    private ObjectList<CadTypedValue> edgeIndexes;

    /**
     * Initializes a new instance of the class
     */
    public DwgGeoData() {
        // The object type is set before any field is created, so it is already in place when this
        // object is handed as owner to the factory and bind calls below.
        setObjectType(49);
        // Each factory result is cast to the field's declared type. If the factory gave another
        // value class for a code, construction would fail with ClassCastException.
        coordinateSystemId =
                (CadTypedValue) ObjectFactory.create(90, this, "AcDbGeoData");
        unitType = (CadHandleValue) ObjectFactory.create(70, this, "AcDbGeoData");
        sourceHandle =
                (CadStringValue) ObjectFactory.create(330, this, "AcDbGeoData");
        // Points are made in two steps: create takes the axis codes, then bind attaches the point
        // to the AcDbGeoData marker and this owner. Scalar fields get both in their single factory
        // call.
        origin = Point3D.create(10, 20, 30);
        origin.bind("AcDbGeoData", this);
        designPoint = Point3D.create(11, 21, 31);
        designPoint.bind("AcDbGeoData", this);
        referencePoint = Point2D2.create(12, 22);
        referencePoint.bind("AcDbGeoData", this);
        scaleFactor =
                (DoubleProperty) ObjectFactory.create(40, this,
                        "AcDbGeoData");
        // Unit scale uses code 41, next to the scale factor's 40, although its getter carries no
        // DXF note.
        unitScale =
                (DoubleProperty) ObjectFactory.create(41, this,
                        "AcDbGeoData");
        meshCount = (CadTypedValue) ObjectFactory.create(91, this,
                "AcDbGeoData");
        hostCount = (CadTypedValue) ObjectFactory.create(92, this,
                "AcDbGeoData");
        normal = Point3D.create(210, 220, 230);
        normal.bind("AcDbGeoData", this);
        sourceType = (CadTypedValue) ObjectFactory.create(95, this,
                "AcDbGeoData");
        isValid = (BinaryValue) ObjectFactory.create(294, this, "AcDbGeoData");
        rangeMin = (DoubleProperty) ObjectFactory.create(141, this,
                "AcDbGeoData");
        rangeMax = (DoubleProperty) ObjectFactory.create(142, this,
                "AcDbGeoData");
        rangeStep = (DoubleProperty) ObjectFactory.create(143, this,
                "AcDbGeoData");
        linkHandle1 =
                (CadStringValue) ObjectFactory.create(301, this, "AcDbGeoData");
        linkHandle2 =
                (CadStringValue) ObjectFactory.create(302, this, "AcDbGeoData");
        linkHandle3 =
                (CadStringValue) ObjectFactory.create(305, this, "AcDbGeoData");
        linkHandle4 =
                (CadStringValue) ObjectFactory.create(306, this, "AcDbGeoData");
        linkHandle5 =
                (CadStringValue) ObjectFactory.create(307, this, "AcDbGeoData");
        pointCount = (CadTypedValue) ObjectFactory.create(93, this,
                "AcDbGeoData");
        // Lists are created directly rather than through the factory, so they get no group code,
        // marker or owner.
        points = new ObjectList<Point2D2>();
        controlPoints = new ObjectList<Point2D2>();
        flags = (CadTypedValue) ObjectFactory.create(96, this,
                "AcDbGeoData");
        indexes = new ObjectList<CadTypedValue>();
        faceIndexes = new ObjectList<CadTypedValue>();
        edgeIndexes = new ObjectList<CadTypedValue>();
    }

    /**
     * DXF 90
     */
    public final CadTypedValue getCoordinateSystemId() {
        // Getters return the stored reference itself, so a value or list obtained here is the one
        // this object holds, not a copy.
        return this.coordinateSystemId;
    }

    /**
     * Setters only swap the reference. Unlike the constructor, they make no factory or bind call,
     * and they take null without a check.
     */
    public final void setCoordinateSystemId(
            CadTypedValue coordinateSystemId) {
        this.coordinateSystemId = coordinateSystemId;
    }

    /**
     * Gets the unit type.
     * DXF 70
     */
    public final CadHandleValue getUnitType() {
        return this.unitType;
    }

    public final void setUnitType(CadHandleValue unitType) {
        this.unitType = unitType;
    }

    /**
     * DXF 330
     */
    public final CadStringValue getSourceHandle() {
        return this.sourceHandle;
    }

    public final void setSourceHandle(CadStringValue sourceHandle) {
        this.sourceHandle = sourceHandle;
    }

    /**
     * DXF 10/20/30
     */
    public final Point3D getOrigin() {
        return this.origin;
    }

    public final void setOrigin(Point3D origin) {
        this.origin = origin;
    }

    /**
     * DXF 11/21/31
     */
    public final Point3D getDesignPoint() {
        return this.designPoint;
    }

    public final void setDesignPoint(Point3D designPoint) {
        this.designPoint = designPoint;
    }

    /**
     * DXF 12/22
     */
    public final Point2D2 getReferencePoint() {
        return this.referencePoint;
    }

    public final void setReferencePoint(Point2D2 referencePoint) {
        this.referencePoint = referencePoint;
    }

    /**
     * DXF 40
     */
    public final DoubleProperty getScaleFactor() {
        return this.scaleFactor;
    }

    public final void setScaleFactor(DoubleProperty scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public final DoubleProperty getUnitScale() {
        return this.unitScale;
    }

    public final void setUnitScale(DoubleProperty unitScale) {
        this.unitScale = unitScale;
    }

    /**
     * DXF 91
     */
    public final CadTypedValue getMeshCount() {
        return this.meshCount;
    }

    public final void setMeshCount(CadTypedValue meshCount) {
        this.meshCount = meshCount;
    }

    /**
     * Gets the host count.
     * DXF 92
     */
    public final CadTypedValue getHostCount() {
        return this.hostCount;
    }

    public final void setHostCount(CadTypedValue hostCount) {
        this.hostCount = hostCount;
    }

    /**
     * DXF 210/220/230
     */
    public final Point3D getNormal() {
        return this.normal;
    }

    public final void setNormal(Point3D normal) {
        this.normal = normal;
    }

    /**
     * DXF 95
     */
    public final CadTypedValue getSourceType() {
        return this.sourceType;
    }

    public final void setSourceType(CadTypedValue sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * DXF 294
     */
    public final BinaryValue getIsValid() {
        return this.isValid;
    }

    public final void setIsValid(BinaryValue isValid) {
        this.isValid = isValid;
    }

    /**
     * DXF 141
     */
    public final DoubleProperty getRangeMin() {
        return this.rangeMin;
    }

    public final void setRangeMin(DoubleProperty rangeMin) {
        this.rangeMin = rangeMin;
    }

    /**
     * DXF 142
     */
    public final DoubleProperty getRangeMax() {
        return this.rangeMax;
    }

    public final void setRangeMax(DoubleProperty rangeMax) {
        this.rangeMax = rangeMax;
    }

    /**
     * DXF 143
     */
    public final DoubleProperty getRangeStep() {
        return this.rangeStep;
    }

    public final void setRangeStep(DoubleProperty rangeStep) {
        this.rangeStep = rangeStep;
    }

    /**
     * DXF 301
     */
    public final CadStringValue getLinkHandle1() {
        return this.linkHandle1;
    }

    public final void setLinkHandle1(CadStringValue linkHandle1) {
        this.linkHandle1 = linkHandle1;
    }

    /**
     * DXF 302
     */
    public final CadStringValue getLinkHandle2() {
        return this.linkHandle2;
    }

    public final void setLinkHandle2(CadStringValue linkHandle2) {
        this.linkHandle2 = linkHandle2;
    }

    /**
     * DXF 305
     */
    public final CadStringValue getLinkHandle3() {
        return this.linkHandle3;
    }

    public final void setLinkHandle3(CadStringValue linkHandle3) {
        this.linkHandle3 = linkHandle3;
    }

    /**
     * DXF 306
     */
    public final CadStringValue getLinkHandle4() {
        return this.linkHandle4;
    }

    public final void setLinkHandle4(CadStringValue linkHandle4) {
        this.linkHandle4 = linkHandle4;
    }

    /**
     * DXF 307
     */
    public final CadStringValue getLinkHandle5() {
        return this.linkHandle5;
    }

    public final void setLinkHandle5(CadStringValue linkHandle5) {
        this.linkHandle5 = linkHandle5;
    }

    /**
     * DXF 93
     */
    public final CadTypedValue getPointCount() {
        return this.pointCount;
    }

    public final void setPointCount(CadTypedValue pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * The list setters replace the whole list object. A list a caller got from an earlier getter
     * is then no longer the one this object holds.
     */
    public final ObjectList<Point2D2> getPoints() {
        return this.points;
    }

    public final void setPoints(ObjectList<Point2D2> points) {
        this.points = points;
    }

    public final ObjectList<Point2D2> getControlPoints() {
        return this.controlPoints;
    }

    public final void setControlPoints(
            ObjectList<Point2D2> controlPoints) {
        this.controlPoints = controlPoints;
    }

    /**
     * Gets the flags.
     * DXF 96
     */
    public final CadTypedValue getFlags() {
        return this.flags;
    }

    public final void setFlags(CadTypedValue flags) {
        this.flags = flags;
    }

    public final ObjectList<CadTypedValue> getIndexes() {
        return this.indexes;
    }

    public final void setIndexes(ObjectList<CadTypedValue> indexes) {
        this.indexes = indexes;
    }

    public final ObjectList<CadTypedValue> getFaceIndexes() {
        return this.faceIndexes;
    }

    public final void setFaceIndexes(
            ObjectList<CadTypedValue> faceIndexes) {
        this.faceIndexes = faceIndexes;
    }

    public final ObjectList<CadTypedValue> getEdgeIndexes() {
        return this.edgeIndexes;
    }

    public final void setEdgeIndexes(
            ObjectList<CadTypedValue> edgeIndexes) {
        this.edgeIndexes = edgeIndexes;
    }

    /**
     * Calling visit with this, whose static type here is DwgGeoData, lets Java pick the DwgGeoData
     * overload of visit at compile time. A visitor therefore reaches its geo data handler even
     * when the object is held as a ListUtil.
     */
    @Override
    public void accept(DwgVisitor visitor) {
        visitor.visit(this);
    }
}
