/*
 * Models a visual style object as a set of typed parameters. ParameterFactory makes each one from
 * a DXF group code, with this object as owner and AcDbVisualStyle as the subclass name. The
 * constructor builds every parameter once and casts it to the value type its code implies, then
 * installs an empty list of code-to-parameter pairs. Getters and setters only read or swap these
 * references, and accept hands the object to a DocumentVisitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.shared.cad.core.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.shared.cad.core.system.collections.Generic.List;

public class VisualStyle extends CadNonGraphicObject {
    /**
     * Pairs of an integer group code with a parameter; the getter returns the live list, so
     * callers add pairs to it directly.
     */
    private List<KeyValuePair<Integer, Parameter>> entries;
    /**
     * Each parameter field below holds the object the constructor built for one group code. A
     * setter swaps in another object without going through the factory, and a null value is stored
     * as given.
     */
    private StringParameter description;
    private ShortParameter styleType;
    private ShortParameter faceLightingModel;
    private ShortParameter faceLightingQuality;
    private ShortParameter faceColorMode;
    private IntParameter faceModifiers;
    private DoubleParameter faceOpacity;
    private DoubleParameter specularScale;
    private ShortParameter faceColor;
    private ShortParameter faceFillColor;
    private IntParameter faceTrueColor;
    private ShortParameter edgeModel;
    private IntParameter edgeModifiers;
    private ShortParameter edgeColor;
    private ShortParameter edgeHiddenColor;
    private ShortParameter edgeStyle;
    private ShortParameter edgeJitter;
    private DoubleParameter edgeHaloGap;
    private IntParameter edgeFlags;
    private ShortParameter edgeOverhang;
    private DoubleParameter edgeOpacity;
    private ShortParameter silhouetteWidth;
    private ShortParameter silhouetteColor;
    private ShortParameter silhouetteFlag;
    private ShortParameter shadowType;
    private ShortParameter shadowFlag;
    private ShortParameter shadowSoftness;
    private ShortParameter shadowColor;
    private BooleanParameter materialTable;
    private ShortParameter materialFlag;
    private IntParameter faceSmoothness;
    private DoubleParameter faceHatch;
    private ShortParameter edgeSmoothness;
    private BooleanParameter shadowTable;

    public final List<KeyValuePair<Integer, Parameter>> getEntries() {
        return this.entries;
    }

    public final void setEntries(final List<KeyValuePair<Integer, Parameter>> value) {
        this.entries = value;
    }

    /**
     * Each create call returns a Parameter that is cast here to its concrete type; if the factory
     * gave another type for a code, construction fails with ClassCastException at that line.
     */
    public VisualStyle() {
        this.setFlags(77);
        // Code 2 lies in the DXF string range, hence StringParameter.
        this.description = (StringParameter) ParameterFactory.create(2, this, "AcDbVisualStyle");
        // DXF codes 70 to 79 carry 16-bit integers, so 70 to 73 here and 74 to 79 below are
        // ShortParameter.
        this.styleType = (ShortParameter) ParameterFactory.create(70, this, "AcDbVisualStyle");
        this.faceLightingModel = (ShortParameter) ParameterFactory.create(71, this, "AcDbVisualStyle");
        this.faceLightingQuality = (ShortParameter) ParameterFactory.create(72, this, "AcDbVisualStyle");
        this.faceColorMode = (ShortParameter) ParameterFactory.create(73, this, "AcDbVisualStyle");
        // Codes 90 to 99 carry 32-bit integers, giving IntParameter for 90 here and for 91, 92 and
        // 93 below.
        this.faceModifiers = (IntParameter) ParameterFactory.create(90, this, "AcDbVisualStyle");
        // Codes 40 to 59 carry doubles, so 40 and 41 here and 42, 43 and 44 below are
        // DoubleParameter.
        this.faceOpacity = (DoubleParameter) ParameterFactory.create(40, this, "AcDbVisualStyle");
        this.specularScale = (DoubleParameter) ParameterFactory.create(41, this, "AcDbVisualStyle");
        // Codes 60 to 79 are also 16-bit, so 62 and 63 here and 64 to 67 below are ShortParameter.
        this.faceColor = (ShortParameter) ParameterFactory.create(62, this, "AcDbVisualStyle");
        this.faceFillColor = (ShortParameter) ParameterFactory.create(63, this, "AcDbVisualStyle");
        // Code 421 falls in the 420 to 429 range of 32-bit integers, so it gets an IntParameter
        // rather than a ShortParameter like 62 and 63 above.
        this.faceTrueColor = (IntParameter) ParameterFactory.create(421, this, "AcDbVisualStyle");
        this.edgeModel = (ShortParameter) ParameterFactory.create(74, this, "AcDbVisualStyle");
        this.edgeModifiers = (IntParameter) ParameterFactory.create(91, this, "AcDbVisualStyle");
        this.edgeColor = (ShortParameter) ParameterFactory.create(64, this, "AcDbVisualStyle");
        this.edgeHiddenColor = (ShortParameter) ParameterFactory.create(65, this, "AcDbVisualStyle");
        this.edgeStyle = (ShortParameter) ParameterFactory.create(75, this, "AcDbVisualStyle");
        // Codes 170 to 179 are 16-bit integers too, so 175 here and 170, 171, 173 and 174 below
        // are ShortParameter even though their numbers are above 100.
        this.edgeJitter = (ShortParameter) ParameterFactory.create(175, this, "AcDbVisualStyle");
        this.edgeHaloGap = (DoubleParameter) ParameterFactory.create(42, this, "AcDbVisualStyle");
        this.edgeFlags = (IntParameter) ParameterFactory.create(92, this, "AcDbVisualStyle");
        this.edgeOverhang = (ShortParameter) ParameterFactory.create(66, this, "AcDbVisualStyle");
        this.edgeOpacity = (DoubleParameter) ParameterFactory.create(43, this, "AcDbVisualStyle");
        this.silhouetteWidth = (ShortParameter) ParameterFactory.create(76, this, "AcDbVisualStyle");
        this.silhouetteColor = (ShortParameter) ParameterFactory.create(77, this, "AcDbVisualStyle");
        this.silhouetteFlag = (ShortParameter) ParameterFactory.create(78, this, "AcDbVisualStyle");
        this.shadowType = (ShortParameter) ParameterFactory.create(67, this, "AcDbVisualStyle");
        this.shadowFlag = (ShortParameter) ParameterFactory.create(79, this, "AcDbVisualStyle");
        this.shadowSoftness = (ShortParameter) ParameterFactory.create(170, this, "AcDbVisualStyle");
        this.shadowColor = (ShortParameter) ParameterFactory.create(171, this, "AcDbVisualStyle");
        // Codes 290 to 299 carry booleans, so 290 here and 291 at the end are BooleanParameter.
        this.materialTable = (BooleanParameter) ParameterFactory.create(290, this, "AcDbVisualStyle");
        this.materialFlag = (ShortParameter) ParameterFactory.create(174, this, "AcDbVisualStyle");
        this.faceSmoothness = (IntParameter) ParameterFactory.create(93, this, "AcDbVisualStyle");
        this.faceHatch = (DoubleParameter) ParameterFactory.create(44, this, "AcDbVisualStyle");
        this.edgeSmoothness = (ShortParameter) ParameterFactory.create(173, this, "AcDbVisualStyle");
        this.shadowTable = (BooleanParameter) ParameterFactory.create(291, this, "AcDbVisualStyle");
        // A new empty list is made on each construction, so no two objects share their entries.
        this.setEntries(new List<KeyValuePair<Integer, Parameter>>());
    }

    /**
     * Returns the BooleanParameter built for code 291, or whatever setShadowTable last stored.
     */
    public final BooleanParameter getShadowTable() {
        return this.shadowTable;
    }

    public final void setShadowTable(final BooleanParameter value) {
        this.shadowTable = value;
    }

    /**
     * Returns the StringParameter built for code 2 unless setDescription has replaced it.
     */
    public final StringParameter getDescription() {
        return this.description;
    }

    public final void setDescription(final StringParameter value) {
        this.description = value;
    }

    /**
     * Returns the ShortParameter built for code 70 unless setStyleType has replaced it.
     */
    public final ShortParameter getStyleType() {
        return this.styleType;
    }

    public final void setStyleType(final ShortParameter value) {
        this.styleType = value;
    }

    public final ShortParameter getFaceLightingModel() {
        return this.faceLightingModel;
    }

    public final void setFaceLightingModel(final ShortParameter value) {
        this.faceLightingModel = value;
    }

    public final ShortParameter getFaceLightingQuality() {
        return this.faceLightingQuality;
    }

    public final void setFaceLightingQuality(final ShortParameter value) {
        this.faceLightingQuality = value;
    }

    public final ShortParameter getFaceColorMode() {
        return this.faceColorMode;
    }

    public final void setFaceColorMode(final ShortParameter value) {
        this.faceColorMode = value;
    }

    /**
     * Returns the IntParameter built for code 90 unless setFaceModifiers has replaced it.
     */
    public final IntParameter getFaceModifiers() {
        return this.faceModifiers;
    }

    public final void setFaceModifiers(final IntParameter value) {
        this.faceModifiers = value;
    }

    /**
     * Returns the DoubleParameter built for code 40 unless setFaceOpacity has replaced it.
     */
    public final DoubleParameter getFaceOpacity() {
        return this.faceOpacity;
    }

    public final void setFaceOpacity(final DoubleParameter value) {
        this.faceOpacity = value;
    }

    public final DoubleParameter getSpecularScale() {
        return this.specularScale;
    }

    public final void setSpecularScale(final DoubleParameter value) {
        this.specularScale = value;
    }

    public final ShortParameter getFaceColor() {
        return this.faceColor;
    }

    public final void setFaceColor(final ShortParameter value) {
        this.faceColor = value;
    }

    public final ShortParameter getFaceFillColor() {
        return this.faceFillColor;
    }

    public final void setFaceFillColor(final ShortParameter value) {
        this.faceFillColor = value;
    }

    /**
     * Returns the IntParameter built for code 421 unless setFaceTrueColor has replaced it.
     */
    public final IntParameter getFaceTrueColor() {
        return this.faceTrueColor;
    }

    public final void setFaceTrueColor(final IntParameter value) {
        this.faceTrueColor = value;
    }

    public final ShortParameter getEdgeModel() {
        return this.edgeModel;
    }

    public final void setEdgeModel(final ShortParameter value) {
        this.edgeModel = value;
    }

    public final IntParameter getEdgeModifiers() {
        return this.edgeModifiers;
    }

    public final void setEdgeModifiers(final IntParameter value) {
        this.edgeModifiers = value;
    }

    public final ShortParameter getEdgeColor() {
        return this.edgeColor;
    }

    public final void setEdgeColor(final ShortParameter value) {
        this.edgeColor = value;
    }

    public final ShortParameter getEdgeHiddenColor() {
        return this.edgeHiddenColor;
    }

    public final void setEdgeHiddenColor(final ShortParameter value) {
        this.edgeHiddenColor = value;
    }

    public final ShortParameter getEdgeStyle() {
        return this.edgeStyle;
    }

    public final void setEdgeStyle(final ShortParameter value) {
        this.edgeStyle = value;
    }

    /**
     * Returns the ShortParameter built for code 175 unless setEdgeJitter has replaced it.
     */
    public final ShortParameter getEdgeJitter() {
        return this.edgeJitter;
    }

    public final void setEdgeJitter(final ShortParameter value) {
        this.edgeJitter = value;
    }

    public final DoubleParameter getEdgeHaloGap() {
        return this.edgeHaloGap;
    }

    public final void setEdgeHaloGap(final DoubleParameter value) {
        this.edgeHaloGap = value;
    }

    public final IntParameter getEdgeFlags() {
        return this.edgeFlags;
    }

    public final void setEdgeFlags(final IntParameter value) {
        this.edgeFlags = value;
    }

    public final ShortParameter getEdgeOverhang() {
        return this.edgeOverhang;
    }

    public final void setEdgeOverhang(final ShortParameter value) {
        this.edgeOverhang = value;
    }

    public final DoubleParameter getEdgeOpacity() {
        return this.edgeOpacity;
    }

    public final void setEdgeOpacity(final DoubleParameter value) {
        this.edgeOpacity = value;
    }

    public final ShortParameter getSilhouetteWidth() {
        return this.silhouetteWidth;
    }

    public final void setSilhouetteWidth(final ShortParameter value) {
        this.silhouetteWidth = value;
    }

    public final ShortParameter getSilhouetteColor() {
        return this.silhouetteColor;
    }

    public final void setSilhouetteColor(final ShortParameter value) {
        this.silhouetteColor = value;
    }

    public final ShortParameter getSilhouetteFlag() {
        return this.silhouetteFlag;
    }

    public final void setSilhouetteFlag(final ShortParameter value) {
        this.silhouetteFlag = value;
    }

    public final ShortParameter getShadowType() {
        return this.shadowType;
    }

    public final void setShadowType(final ShortParameter value) {
        this.shadowType = value;
    }

    public final ShortParameter getShadowFlag() {
        return this.shadowFlag;
    }

    public final void setShadowFlag(final ShortParameter value) {
        this.shadowFlag = value;
    }

    public final ShortParameter getShadowSoftness() {
        return this.shadowSoftness;
    }

    public final void setShadowSoftness(final ShortParameter value) {
        this.shadowSoftness = value;
    }

    public final ShortParameter getShadowColor() {
        return this.shadowColor;
    }

    public final void setShadowColor(final ShortParameter value) {
        this.shadowColor = value;
    }

    /**
     * Returns the BooleanParameter built for code 290 unless setMaterialTable has replaced it.
     */
    public final BooleanParameter getMaterialTable() {
        return this.materialTable;
    }

    public final void setMaterialTable(final BooleanParameter value) {
        this.materialTable = value;
    }

    public final ShortParameter getMaterialFlag() {
        return this.materialFlag;
    }

    public final void setMaterialFlag(final ShortParameter value) {
        this.materialFlag = value;
    }

    /**
     * Returns the IntParameter built for code 93 unless setFaceSmoothness has replaced it.
     */
    public final IntParameter getFaceSmoothness() {
        return this.faceSmoothness;
    }

    public final void setFaceSmoothness(final IntParameter value) {
        this.faceSmoothness = value;
    }

    public final DoubleParameter getFaceHatch() {
        return this.faceHatch;
    }

    public final void setFaceHatch(final DoubleParameter value) {
        this.faceHatch = value;
    }

    /**
     * Returns the ShortParameter built for code 173 unless setEdgeSmoothness has replaced it.
     */
    public final ShortParameter getEdgeSmoothness() {
        return this.edgeSmoothness;
    }

    public final void setEdgeSmoothness(final ShortParameter value) {
        this.edgeSmoothness = value;
    }

    @Override
    public void accept(final DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
