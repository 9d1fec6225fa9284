/*
 * Holds the property values of one drawing object that the constructor tags with object type 0x4D
 * and whose properties sit under the AcDbVisualStyle subclass name. The constructor asks
 * ObjectFactory for one property holder per group code, passing this object as owner, and keeps
 * each in a typed field. It also creates an empty list of Integer-keyed DwgReference pairs. Plain
 * getters and setters expose all of these. Filling in values is left to a DwgVisitor, which
 * readFrom hands this object to, so a visitor sees the holders already created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.ObjectFactory;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Overrides only readFrom from DwgObject; every other member is a field with its accessor pair, so
 * any behaviour beyond storage comes from the superclass or the visitor.
 */
public class VisualStyleObject extends DwgObject {
    /**
     * Pairs keyed by an Integer and pointing to a DwgReference. The constructor starts it empty,
     * so callers can add to it without a null check unless setEntries has since stored null.
     */
    private ObjectList<KeyValuePair2<Integer, DwgReference>> entries;

    /**
     * Returns the live list rather than a copy, so additions made through the returned reference
     * change this object's state.
     */
    public final ObjectList<KeyValuePair2<Integer, DwgReference>> getEntries() {
        return entries;
    }

    /**
     * Stores the given list itself. Later changes made through the caller's reference therefore
     * show up here, and null is accepted, making getEntries return null.
     */
    public final void setEntries(ObjectList<KeyValuePair2<Integer, DwgReference>> value) {
        entries = value;
    }

    /**
     * Creates 34 property holders in a fixed order and then the entries list. Each holder gets its
     * group code, this object as owner and the same subclass name.
     */
    public VisualStyleObject() {
        setObjectType(0x4D);
        // Each property is bound to its group code within the AcDbVisualStyle subclass.
        controlStyle = (CadStringValue) ObjectFactory.create(2, this, "AcDbVisualStyle");
        // The factory's result is cast to the field's type, so the class it produces for a code
        // must match. Here code 70 must yield a CadHandleValue; any other class throws
        // ClassCastException while the object is being constructed.
        faceOpacity = (CadHandleValue) ObjectFactory.create(70, this, "AcDbVisualStyle");
        faceSpecular = (CadHandleValue) ObjectFactory.create(71, this, "AcDbVisualStyle");
        faceColorMode = (CadHandleValue) ObjectFactory.create(72, this, "AcDbVisualStyle");
        faceColor = (CadHandleValue) ObjectFactory.create(73, this, "AcDbVisualStyle");
        // The casts follow one pairing: codes 90 to 93 and 421 go to CadTypedValue, 40 to 44 to
        // DoubleProperty, 290 and 291 to BinaryValue, code 2 to CadStringValue, and every
        // remaining code to CadHandleValue. A new field must be cast to whatever class the factory
        // returns for its code.
        edgeStyleFlags = (CadTypedValue) ObjectFactory.create(90, this, "AcDbVisualStyle");
        faceOpacityGain = (DoubleProperty) ObjectFactory.create(40, this, "AcDbVisualStyle");
        faceSpecularGain = (DoubleProperty) ObjectFactory.create(41, this, "AcDbVisualStyle");
        edgeColorMode = (CadHandleValue) ObjectFactory.create(62, this, "AcDbVisualStyle");
        edgeColor = (CadHandleValue) ObjectFactory.create(63, this, "AcDbVisualStyle");
        edgeIntersectionColor = (CadTypedValue) ObjectFactory.create(421, this, "AcDbVisualStyle");
        edgeStyleMode = (CadHandleValue) ObjectFactory.create(74, this, "AcDbVisualStyle");
        edgeIntersectionFlags = (CadTypedValue) ObjectFactory.create(91, this, "AcDbVisualStyle");
        edgeColorValue = (CadHandleValue) ObjectFactory.create(64, this, "AcDbVisualStyle");
        silhouetteColorMode = (CadHandleValue) ObjectFactory.create(65, this, "AcDbVisualStyle");
        silhouetteWidthFlag = (CadHandleValue) ObjectFactory.create(75, this, "AcDbVisualStyle");
        silhouetteLineType = (CadHandleValue) ObjectFactory.create(175, this, "AcDbVisualStyle");
        edgeOffset = (DoubleProperty) ObjectFactory.create(42, this, "AcDbVisualStyle");
        silhouetteWidth = (CadTypedValue) ObjectFactory.create(92, this, "AcDbVisualStyle");
        haloGainMode = (CadHandleValue) ObjectFactory.create(66, this, "AcDbVisualStyle");
        haloGain = (DoubleProperty) ObjectFactory.create(43, this, "AcDbVisualStyle");
        haloFlags = (CadHandleValue) ObjectFactory.create(76, this, "AcDbVisualStyle");
        haloColor = (CadHandleValue) ObjectFactory.create(77, this, "AcDbVisualStyle");
        haloLineType = (CadHandleValue) ObjectFactory.create(78, this, "AcDbVisualStyle");
        faceLightingModel = (CadHandleValue) ObjectFactory.create(67, this, "AcDbVisualStyle");
        faceLightingFlags = (CadHandleValue) ObjectFactory.create(79, this, "AcDbVisualStyle");
        faceColorGain = (CadHandleValue) ObjectFactory.create(170, this, "AcDbVisualStyle");
        faceOpacityFlags = (CadHandleValue) ObjectFactory.create(171, this, "AcDbVisualStyle");
        silhouetteHandle = (BinaryValue) ObjectFactory.create(290, this, "AcDbVisualStyle");
        edgeFlags = (CadHandleValue) ObjectFactory.create(174, this, "AcDbVisualStyle");
        edgeWidth = (CadTypedValue) ObjectFactory.create(93, this, "AcDbVisualStyle");
        edgeLineType = (DoubleProperty) ObjectFactory.create(44, this, "AcDbVisualStyle");
        edgeIntensity = (CadHandleValue) ObjectFactory.create(173, this, "AcDbVisualStyle");
        // Several fields are declared after this constructor without initializers, so they hold
        // null until the assignments here run. An initializer added to any of them would run
        // before this body and then be overwritten here.
        handleRef = (BinaryValue) ObjectFactory.create(291, this, "AcDbVisualStyle");

        // Created last and through the setter, so getEntries on a newly built object returns an
        // empty list rather than null.
        setEntries(new ObjectList<KeyValuePair2<Integer, DwgReference>>());
    }

    /**
     * Holds the code 291 holder. Replacing it through the setter does not go through
     * ObjectFactory, so this class does not create the new value with this object as owner.
     */
    private BinaryValue handleRef;

    public final BinaryValue getHandleRef() {
        return handleRef;
    }

    public final void setHandleRef(BinaryValue value) {
        handleRef = value;
    }

    private CadStringValue controlStyle;

    public final CadStringValue getControlStyle() {
        return controlStyle;
    }

    /**
     * Like every setter here, stores the reference as given with no null or code check. A null
     * makes the matching getter return null to any later caller, including the visitor.
     */
    public final void setControlStyle(CadStringValue value) {
        controlStyle = value;
    }

    private CadHandleValue faceOpacity;

    public final CadHandleValue getFaceOpacity() {
        return faceOpacity;
    }

    public final void setFaceOpacity(CadHandleValue value) {
        faceOpacity = value;
    }

    private CadHandleValue faceSpecular;

    public final CadHandleValue getFaceSpecular() {
        return faceSpecular;
    }

    public final void setFaceSpecular(CadHandleValue value) {
        faceSpecular = value;
    }

    private CadHandleValue faceColorMode;

    public final CadHandleValue getFaceColorMode() {
        return faceColorMode;
    }

    public final void setFaceColorMode(CadHandleValue value) {
        faceColorMode = value;
    }

    private CadHandleValue faceColor;

    public final CadHandleValue getFaceColor() {
        return faceColor;
    }

    public final void setFaceColor(CadHandleValue value) {
        faceColor = value;
    }

    private CadTypedValue edgeStyleFlags;

    public final CadTypedValue getEdgeStyleFlags() {
        return edgeStyleFlags;
    }

    public final void setEdgeStyleFlags(CadTypedValue value) {
        edgeStyleFlags = value;
    }

    /**
     * First of the DoubleProperty holders. Codes 40 to 44 fill this field, then faceSpecularGain,
     * edgeOffset, haloGain and edgeLineType, in that order.
     */
    private DoubleProperty faceOpacityGain;

    public final DoubleProperty getFaceOpacityGain() {
        return faceOpacityGain;
    }

    public final void setFaceOpacityGain(DoubleProperty value) {
        faceOpacityGain = value;
    }

    private DoubleProperty faceSpecularGain;

    public final DoubleProperty getFaceSpecularGain() {
        return faceSpecularGain;
    }

    public final void setFaceSpecularGain(DoubleProperty value) {
        faceSpecularGain = value;
    }

    private CadHandleValue edgeColorMode;

    public final CadHandleValue getEdgeColorMode() {
        return edgeColorMode;
    }

    public final void setEdgeColorMode(CadHandleValue value) {
        edgeColorMode = value;
    }

    private CadHandleValue edgeColor;

    public final CadHandleValue getEdgeColor() {
        return edgeColor;
    }

    public final void setEdgeColor(CadHandleValue value) {
        edgeColor = value;
    }

    /**
     * Bound to code 421, the one CadTypedValue outside the 90 to 93 range. That range is used in
     * order by edgeStyleFlags, edgeIntersectionFlags, silhouetteWidth and edgeWidth.
     */
    private CadTypedValue edgeIntersectionColor;

    public final CadTypedValue getEdgeIntersectionColor() {
        return edgeIntersectionColor;
    }

    public final void setEdgeIntersectionColor(CadTypedValue value) {
        edgeIntersectionColor = value;
    }

    private CadHandleValue edgeStyleMode;

    public final CadHandleValue getEdgeStyleMode() {
        return edgeStyleMode;
    }

    public final void setEdgeStyleMode(CadHandleValue value) {
        edgeStyleMode = value;
    }

    private CadTypedValue edgeIntersectionFlags;

    public final CadTypedValue getEdgeIntersectionFlags() {
        return edgeIntersectionFlags;
    }

    public final void setEdgeIntersectionFlags(CadTypedValue value) {
        edgeIntersectionFlags = value;
    }

    private CadHandleValue edgeColorValue;

    public final CadHandleValue getEdgeColorValue() {
        return edgeColorValue;
    }

    public final void setEdgeColorValue(CadHandleValue value) {
        edgeColorValue = value;
    }

    private CadHandleValue silhouetteColorMode;

    public final CadHandleValue getSilhouetteColorMode() {
        return silhouetteColorMode;
    }

    public final void setSilhouetteColorMode(CadHandleValue value) {
        silhouetteColorMode = value;
    }

    private CadHandleValue silhouetteWidthFlag;

    public final CadHandleValue getSilhouetteWidthFlag() {
        return silhouetteWidthFlag;
    }

    public final void setSilhouetteWidthFlag(CadHandleValue value) {
        silhouetteWidthFlag = value;
    }

    private CadHandleValue silhouetteLineType;

    public final CadHandleValue getSilhouetteLineType() {
        return silhouetteLineType;
    }

    public final void setSilhouetteLineType(CadHandleValue value) {
        silhouetteLineType = value;
    }

    private DoubleProperty edgeOffset;

    public final DoubleProperty getEdgeOffset() {
        return edgeOffset;
    }

    public final void setEdgeOffset(DoubleProperty value) {
        edgeOffset = value;
    }

    private CadTypedValue silhouetteWidth;

    public final CadTypedValue getSilhouetteWidth() {
        return silhouetteWidth;
    }

    public final void setSilhouetteWidth(CadTypedValue value) {
        silhouetteWidth = value;
    }

    private CadHandleValue haloGainMode;

    public final CadHandleValue getHaloGainMode() {
        return haloGainMode;
    }

    public final void setHaloGainMode(CadHandleValue value) {
        haloGainMode = value;
    }

    private DoubleProperty haloGain;

    public final DoubleProperty getHaloGain() {
        return haloGain;
    }

    public final void setHaloGain(DoubleProperty value) {
        haloGain = value;
    }

    private CadHandleValue haloFlags;

    public final CadHandleValue getHaloFlags() {
        return haloFlags;
    }

    public final void setHaloFlags(CadHandleValue value) {
        haloFlags = value;
    }

    private CadHandleValue haloColor;

    public final CadHandleValue getHaloColor() {
        return haloColor;
    }

    public final void setHaloColor(CadHandleValue value) {
        haloColor = value;
    }

    private CadHandleValue haloLineType;

    public final CadHandleValue getHaloLineType() {
        return haloLineType;
    }

    public final void setHaloLineType(CadHandleValue value) {
        haloLineType = value;
    }

    private CadHandleValue faceLightingModel;

    public final CadHandleValue getFaceLightingModel() {
        return faceLightingModel;
    }

    public final void setFaceLightingModel(CadHandleValue value) {
        faceLightingModel = value;
    }

    private CadHandleValue faceLightingFlags;

    public final CadHandleValue getFaceLightingFlags() {
        return faceLightingFlags;
    }

    public final void setFaceLightingFlags(CadHandleValue value) {
        faceLightingFlags = value;
    }

    private CadHandleValue faceColorGain;

    public final CadHandleValue getFaceColorGain() {
        return faceColorGain;
    }

    public final void setFaceColorGain(CadHandleValue value) {
        faceColorGain = value;
    }

    private CadHandleValue faceOpacityFlags;

    public final CadHandleValue getFaceOpacityFlags() {
        return faceOpacityFlags;
    }

    public final void setFaceOpacityFlags(CadHandleValue value) {
        faceOpacityFlags = value;
    }

    /**
     * Holds the code 290 holder, one of only two BinaryValue fields; handleRef is the other. The
     * setter accepts any BinaryValue, whatever code it was created for.
     */
    private BinaryValue silhouetteHandle;

    public final BinaryValue getSilhouetteHandle() {
        return silhouetteHandle;
    }

    public final void setSilhouetteHandle(BinaryValue value) {
        silhouetteHandle = value;
    }

    private CadHandleValue edgeFlags;

    public final CadHandleValue getEdgeFlags() {
        return edgeFlags;
    }

    public final void setEdgeFlags(CadHandleValue value) {
        edgeFlags = value;
    }

    private CadTypedValue edgeWidth;

    public final CadTypedValue getEdgeWidth() {
        return edgeWidth;
    }

    public final void setEdgeWidth(CadTypedValue value) {
        edgeWidth = value;
    }

    /**
     * The type follows code 44, as with the other 40-series codes. Code reading this field gets a
     * DoubleProperty and must treat it as one.
     */
    private DoubleProperty edgeLineType;

    public final DoubleProperty getEdgeLineType() {
        return edgeLineType;
    }

    public final void setEdgeLineType(DoubleProperty value) {
        edgeLineType = value;
    }

    private CadHandleValue edgeIntensity;

    public final CadHandleValue getEdgeIntensity() {
        return edgeIntensity;
    }

    public final void setEdgeIntensity(CadHandleValue value) {
        edgeIntensity = value;
    }

    /**
     * Reads nothing itself but hands this object to the visitor. Because the argument's static
     * type is VisualStyleObject, Java picks the most specific visit overload for that type. The
     * logic that fills these fields therefore lives in the visitor, and a subclass that does not
     * override readFrom still dispatches to this same overload.
     */
    @Override
    public void readFrom(DwgVisitor visitor) {
        visitor.visit(this);
    }
}
