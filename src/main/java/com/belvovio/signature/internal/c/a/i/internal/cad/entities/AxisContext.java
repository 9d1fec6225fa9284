/*
 * Holds the typed values of one document object: scalars in parameter objects, points in Point3D
 * and ClipBoundary objects, and five lists. The constructor creates each scalar through
 * ParameterFactory with a numeric code, this object as owner and the marker string "AcDbGeoData".
 * It also calls register with the same marker on each point object, and it leaves the lists empty.
 * After construction the class only stores and hands out references through getter and setter
 * pairs, and accept passes the object to a DocumentVisitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class AxisContext extends CadNonGraphicObject {
    /**
     * Each scalar field holds a parameter object made in the constructor, not a raw value, so
     * reading a number means going through that parameter; a field is null only if a setter was
     * given null.
     */
    private IntParameter version;
    private ShortParameter coordinateType;
    private StringParameter coordinateSystemHandle;
    private Point3D designPoint;
    private Point3D referencePoint;
    /**
     * Typed as ClipBoundary and built from two codes, 12 and 22, unlike the Point3D fields, which
     * are built from three codes each.
     */
    private ClipBoundary horizontalDirection;
    private DoubleParameter scaleFactor;
    private DoubleParameter estimatedScale;
    private IntParameter gridCount;
    private IntParameter meshCount;
    private Point3D upDirection;
    private IntParameter observationType;
    private BooleanParameter flag;
    private DoubleParameter minimumExtent;
    private DoubleParameter maximumExtent;
    private DoubleParameter modelScale;
    private StringParameter gridCoordinate1;
    private StringParameter gridCoordinate2;
    private StringParameter gridCoordinate3;
    private StringParameter gridCoordinate4;
    private StringParameter gridCoordinate5;
    private IntParameter pointCount;
    /**
     * These lists, like the three IntParameter lists below, get no code and no register call in
     * the constructor; they change only through callers using the getters, or are replaced through
     * the setters.
     */
    private List<ClipBoundary> meshPoints;
    private List<ClipBoundary> meshFaces;
    private IntParameter geoRadius;
    private List<IntParameter> sourceFeatures;
    private List<IntParameter> targetFeatures;
    private List<IntParameter> controlPoints;

    public AxisContext() {
        // The flag value differs per class in this package: 49 here, 51 in HandleList and 90 in
        // XDataEntity; it is set before any parameter is created.
        this.setFlags(49);
        // The cast relies on ParameterFactory returning an IntParameter for code 90; if a code
        // yielded another type, the constructor would fail with ClassCastException, and the same
        // holds for every cast below.
        this.version = (IntParameter) ParameterFactory.create(90, this, "AcDbGeoData");
        this.coordinateType = (ShortParameter) ParameterFactory.create(70, this, "AcDbGeoData");
        this.coordinateSystemHandle = (StringParameter) ParameterFactory.create(330, this, "AcDbGeoData");
        this.designPoint = Point3D.create(10, 20, 30);
        // register gets the same marker string and owner as the factory calls, so point objects
        // share the subclass marker of the scalar parameters.
        this.designPoint.register("AcDbGeoData", this);
        this.referencePoint = Point3D.create(11, 21, 31);
        this.referencePoint.register("AcDbGeoData", this);
        this.horizontalDirection = ClipBoundary.create(12, 22);
        this.horizontalDirection.register("AcDbGeoData", this);
        this.scaleFactor = (DoubleParameter) ParameterFactory.create(40, this, "AcDbGeoData");
        this.estimatedScale = (DoubleParameter) ParameterFactory.create(41, this, "AcDbGeoData");
        this.gridCount = (IntParameter) ParameterFactory.create(91, this, "AcDbGeoData");
        this.meshCount = (IntParameter) ParameterFactory.create(92, this, "AcDbGeoData");
        this.upDirection = Point3D.create(210, 220, 230);
        this.upDirection.register("AcDbGeoData", this);
        this.observationType = (IntParameter) ParameterFactory.create(95, this, "AcDbGeoData");
        this.flag = (BooleanParameter) ParameterFactory.create(294, this, "AcDbGeoData");
        this.minimumExtent = (DoubleParameter) ParameterFactory.create(141, this, "AcDbGeoData");
        this.maximumExtent = (DoubleParameter) ParameterFactory.create(142, this, "AcDbGeoData");
        this.modelScale = (DoubleParameter) ParameterFactory.create(143, this, "AcDbGeoData");
        // The five string codes are 301, 302, 305, 306 and 307, so the field numbers 1 to 5 do not
        // follow the code numbers.
        this.gridCoordinate1 = (StringParameter) ParameterFactory.create(301, this, "AcDbGeoData");
        this.gridCoordinate2 = (StringParameter) ParameterFactory.create(302, this, "AcDbGeoData");
        this.gridCoordinate3 = (StringParameter) ParameterFactory.create(305, this, "AcDbGeoData");
        this.gridCoordinate4 = (StringParameter) ParameterFactory.create(306, this, "AcDbGeoData");
        this.gridCoordinate5 = (StringParameter) ParameterFactory.create(307, this, "AcDbGeoData");
        this.pointCount = (IntParameter) ParameterFactory.create(93, this, "AcDbGeoData");
        // Lists start empty rather than null, so the getters return a usable list on a new object.
        this.meshPoints = new List<>();
        this.meshFaces = new List<>();
        this.geoRadius = (IntParameter) ParameterFactory.create(96, this, "AcDbGeoData");
        this.sourceFeatures = new List<>();
        this.targetFeatures = new List<>();
        this.controlPoints = new List<>();
    }

    /**
     * Returns the stored parameter reference itself, so a caller that changes that parameter
     * changes this object; every getter here works this way.
     */
    public final IntParameter getVersion() {
        return this.version;
    }

    /**
     * Replaces the whole reference with no null, type or owner check, dropping the
     * constructor-made parameter; every setter here works this way.
     */
    public final void setVersion(IntParameter value) {
        this.version = value;
    }

    public final ShortParameter getCoordinateType() {
        return this.coordinateType;
    }

    public final void setCoordinateType(ShortParameter value) {
        this.coordinateType = value;
    }

    public final StringParameter getCoordinateSystemHandle() {
        return this.coordinateSystemHandle;
    }

    public final void setCoordinateSystemHandle(StringParameter value) {
        this.coordinateSystemHandle = value;
    }

    public final Point3D getDesignPoint() {
        return this.designPoint;
    }

    /**
     * Unlike the constructor, this setter does not call register on the new point; it only stores
     * the reference.
     */
    public final void setDesignPoint(Point3D value) {
        this.designPoint = value;
    }

    public final Point3D getReferencePoint() {
        return this.referencePoint;
    }

    public final void setReferencePoint(Point3D value) {
        this.referencePoint = value;
    }

    public final ClipBoundary getHorizontalDirection() {
        return this.horizontalDirection;
    }

    public final void setHorizontalDirection(ClipBoundary value) {
        this.horizontalDirection = value;
    }

    public final DoubleParameter getScaleFactor() {
        return this.scaleFactor;
    }

    public final void setScaleFactor(DoubleParameter value) {
        this.scaleFactor = value;
    }

    public final DoubleParameter getEstimatedScale() {
        return this.estimatedScale;
    }

    public final void setEstimatedScale(DoubleParameter value) {
        this.estimatedScale = value;
    }

    public final IntParameter getGridCount() {
        return this.gridCount;
    }

    public final void setGridCount(IntParameter value) {
        this.gridCount = value;
    }

    public final IntParameter getMeshCount() {
        return this.meshCount;
    }

    public final void setMeshCount(IntParameter value) {
        this.meshCount = value;
    }

    public final Point3D getUpDirection() {
        return this.upDirection;
    }

    public final void setUpDirection(Point3D value) {
        this.upDirection = value;
    }

    public final IntParameter getObservationType() {
        return this.observationType;
    }

    public final void setObservationType(IntParameter value) {
        this.observationType = value;
    }

    public final BooleanParameter getFlag() {
        return this.flag;
    }

    public final void setFlag(BooleanParameter value) {
        this.flag = value;
    }

    public final DoubleParameter getMinimumExtent() {
        return this.minimumExtent;
    }

    public final void setMinimumExtent(DoubleParameter value) {
        this.minimumExtent = value;
    }

    public final DoubleParameter getMaximumExtent() {
        return this.maximumExtent;
    }

    public final void setMaximumExtent(DoubleParameter value) {
        this.maximumExtent = value;
    }

    public final DoubleParameter getModelScale() {
        return this.modelScale;
    }

    public final void setModelScale(DoubleParameter value) {
        this.modelScale = value;
    }

    public final StringParameter getGridCoordinate1() {
        return this.gridCoordinate1;
    }

    public final void setGridCoordinate1(StringParameter value) {
        this.gridCoordinate1 = value;
    }

    public final StringParameter getGridCoordinate2() {
        return this.gridCoordinate2;
    }

    public final void setGridCoordinate2(StringParameter value) {
        this.gridCoordinate2 = value;
    }

    public final StringParameter getGridCoordinate3() {
        return this.gridCoordinate3;
    }

    public final void setGridCoordinate3(StringParameter value) {
        this.gridCoordinate3 = value;
    }

    public final StringParameter getGridCoordinate4() {
        return this.gridCoordinate4;
    }

    public final void setGridCoordinate4(StringParameter value) {
        this.gridCoordinate4 = value;
    }

    public final StringParameter getGridCoordinate5() {
        return this.gridCoordinate5;
    }

    public final void setGridCoordinate5(StringParameter value) {
        this.gridCoordinate5 = value;
    }

    public final IntParameter getPointCount() {
        return this.pointCount;
    }

    public final void setPointCount(IntParameter value) {
        this.pointCount = value;
    }

    /**
     * The live list is returned, so items added through it become part of this object without a
     * setter call.
     */
    public final List<ClipBoundary> getMeshPoints() {
        return this.meshPoints;
    }

    /**
     * A null argument is stored as is, after which getMeshPoints returns null instead of an empty
     * list.
     */
    public final void setMeshPoints(List<ClipBoundary> value) {
        this.meshPoints = value;
    }

    public final List<ClipBoundary> getMeshFaces() {
        return this.meshFaces;
    }

    public final void setMeshFaces(List<ClipBoundary> value) {
        this.meshFaces = value;
    }

    public final IntParameter getGeoRadius() {
        return this.geoRadius;
    }

    public final void setGeoRadius(IntParameter value) {
        this.geoRadius = value;
    }

    public final List<IntParameter> getSourceFeatures() {
        return this.sourceFeatures;
    }

    public final void setSourceFeatures(List<IntParameter> value) {
        this.sourceFeatures = value;
    }

    public final List<IntParameter> getTargetFeatures() {
        return this.targetFeatures;
    }

    public final void setTargetFeatures(List<IntParameter> value) {
        this.targetFeatures = value;
    }

    public final List<IntParameter> getControlPoints() {
        return this.controlPoints;
    }

    public final void setControlPoints(List<IntParameter> value) {
        this.controlPoints = value;
    }

    /**
     * Calls the visit overload chosen for the static type AxisContext, so the visitor handles this
     * class through its own method.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
