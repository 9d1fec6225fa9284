/*
 * Holds the parameters of one non-graphic CAD record as typed parameter objects, plus two lists of
 * child values. The constructor builds every scalar parameter through ParameterFactory from a
 * numeric code, this instance and a class-name string that is the same in every call, and casts
 * the result to the field's declared type. Callers read or swap whole parameter objects through
 * getter and setter pairs. The two lists start empty and are filled or replaced only from outside.
 * accept hands the object to a DocumentVisitor for type-specific handling.
 */
package com.belvovio.signature.internal.c.a.i.internal.sunstudy;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Adds nothing to CadNonGraphicObject beyond field storage, the constructor setup and visitor
 * dispatch, so all behaviour on these values lives in callers and visitors.
 */
public class SunStudy extends CadNonGraphicObject {

    private IntParameter version;
    private StringParameter description;
    private StringParameter name;
    /**
     * Read and written through getFlags9 and setFlags9, not through accessors named after this
     * field.
     */
    private ShortParameter flags11;
    private StringParameter notes;
    private BooleanParameter daylightFlag;
    private StringParameter label;
    private BooleanParameter shadowFlag;
    private IntParameter julianDay;
    private BooleanParameter verticalFlag;
    private IntParameter timeStart;
    private IntParameter timeEnd;
    private IntParameter timeStep;
    private ShortParameter mode;
    /**
     * Unlike the scalar fields, this list gets no factory-built element, and nothing in this class
     * adds to it, so its contents come only from callers using getGroups or setGroups.
     */
    private List<BooleanParameter> groups;
    private StringParameter sourceRef;
    private StringParameter targetRef;
    private StringParameter resultRef;
    private ShortParameter sampleCount;
    private ShortParameter sampleRate;
    private ShortParameter offsetX;
    private ShortParameter offsetY;
    private DoubleParameter scale;
    private BooleanParameter dimensionFlag;
    private BooleanParameter outputFlag;
    private StringParameter linkRef;
    /**
     * Exposed through getItems2 and setItems2; it starts empty in the constructor and holds
     * ShapePathRenderer values supplied by callers.
     */
    private List<ShapePathRenderer> items5;

    /**
     * Calls setFlags(81) before any parameter exists, then fills the fields in a fixed order. Each
     * cast assumes the factory returns the matching subtype for its code. A code that yields
     * another parameter type fails here with ClassCastException, not on later access.
     */
    public SunStudy() {
        setFlags(81);
        // Only the first argument differs from call to call; the other two are identical
        // throughout, so the code is what tells the factory which parameter to build.
        this.version = (IntParameter) ParameterFactory.create(90, this, "AcDbSunStudy");
        this.description = (StringParameter) ParameterFactory.create(1, this, "AcDbSunStudy");
        this.name = (StringParameter) ParameterFactory.create(2, this, "AcDbSunStudy");
        this.flags11 = (ShortParameter) ParameterFactory.create(70, this, "AcDbSunStudy");
        this.notes = (StringParameter) ParameterFactory.create(3, this, "AcDbSunStudy");
        this.daylightFlag = (BooleanParameter) ParameterFactory.create(290, this, "AcDbSunStudy");
        this.label = (StringParameter) ParameterFactory.create(4, this, "AcDbSunStudy");
        this.shadowFlag = (BooleanParameter) ParameterFactory.create(291, this, "AcDbSunStudy");
        this.julianDay = (IntParameter) ParameterFactory.create(91, this, "AcDbSunStudy");
        // The lists are created among the factory calls but take no code, so they start empty
        // rather than null.
        this.items5 = new List<ShapePathRenderer>();
        this.verticalFlag = (BooleanParameter) ParameterFactory.create(292, this, "AcDbSunStudy");
        this.timeStart = (IntParameter) ParameterFactory.create(93, this, "AcDbSunStudy");
        this.timeEnd = (IntParameter) ParameterFactory.create(94, this, "AcDbSunStudy");
        this.timeStep = (IntParameter) ParameterFactory.create(95, this, "AcDbSunStudy");
        this.mode = (ShortParameter) ParameterFactory.create(73, this, "AcDbSunStudy");
        this.groups = new List<BooleanParameter>();
        this.sourceRef = (StringParameter) ParameterFactory.create(340, this, "AcDbSunStudy");
        this.targetRef = (StringParameter) ParameterFactory.create(341, this, "AcDbSunStudy");
        this.resultRef = (StringParameter) ParameterFactory.create(342, this, "AcDbSunStudy");
        this.sampleCount = (ShortParameter) ParameterFactory.create(74, this, "AcDbSunStudy");
        this.sampleRate = (ShortParameter) ParameterFactory.create(75, this, "AcDbSunStudy");
        this.offsetX = (ShortParameter) ParameterFactory.create(76, this, "AcDbSunStudy");
        this.offsetY = (ShortParameter) ParameterFactory.create(77, this, "AcDbSunStudy");
        this.scale = (DoubleParameter) ParameterFactory.create(40, this, "AcDbSunStudy");
        this.dimensionFlag = (BooleanParameter) ParameterFactory.create(293, this, "AcDbSunStudy");
        this.outputFlag = (BooleanParameter) ParameterFactory.create(294, this, "AcDbSunStudy");
        this.linkRef = (StringParameter) ParameterFactory.create(343, this, "AcDbSunStudy");
    }

    /**
     * Returns the stored list itself, not a copy, so items a caller adds become part of this
     * object's state at once.
     */
    public final List<ShapePathRenderer> getItems2() {
        return items5;
    }

    /**
     * Replaces the list reference outright; a null argument is stored as is, and getItems2 then
     * returns null.
     */
    public final void setItems2(List<ShapePathRenderer> value) {
        items5 = value;
    }

    public final StringParameter getDescription() {
        return description;
    }

    /**
     * Stores the given parameter object without going through ParameterFactory, so the replacement
     * need not have been created with this instance.
     */
    public final void setDescription(StringParameter value) {
        description = value;
    }

    public final StringParameter getName() {
        return name;
    }

    public final void setName(StringParameter value) {
        name = value;
    }

    public final ShortParameter getFlags9() {
        return flags11;
    }

    public final void setFlags9(ShortParameter value) {
        flags11 = value;
    }

    public final StringParameter getNotes() {
        return notes;
    }

    public final void setNotes(StringParameter value) {
        notes = value;
    }

    public final BooleanParameter getDaylightFlag() {
        return daylightFlag;
    }

    public final void setDaylightFlag(BooleanParameter value) {
        daylightFlag = value;
    }

    public final StringParameter getLabel() {
        return label;
    }

    public final void setLabel(StringParameter value) {
        label = value;
    }

    public final BooleanParameter getShadowFlag() {
        return shadowFlag;
    }

    public final void setShadowFlag(BooleanParameter value) {
        shadowFlag = value;
    }

    public final IntParameter getJulianDay() {
        return julianDay;
    }

    public final void setJulianDay(IntParameter value) {
        julianDay = value;
    }

    public final BooleanParameter getVerticalFlag() {
        return verticalFlag;
    }

    public final void setVerticalFlag(BooleanParameter value) {
        verticalFlag = value;
    }

    public final IntParameter getTimeStart() {
        return timeStart;
    }

    public final void setTimeStart(IntParameter value) {
        timeStart = value;
    }

    public final IntParameter getTimeEnd() {
        return timeEnd;
    }

    public final void setTimeEnd(IntParameter value) {
        timeEnd = value;
    }

    public final IntParameter getTimeStep() {
        return timeStep;
    }

    public final void setTimeStep(IntParameter value) {
        timeStep = value;
    }

    public final ShortParameter getMode() {
        return mode;
    }

    public final void setMode(ShortParameter value) {
        mode = value;
    }

    /**
     * Like getItems2, hands out the live list rather than a copy.
     */
    public final List<BooleanParameter> getGroups() {
        return groups;
    }

    /**
     * Replaces the whole list; the previous list object is dropped from this instance, not
     * cleared.
     */
    public final void setGroups(List<BooleanParameter> value) {
        groups = value;
    }

    public final StringParameter getSourceRef() {
        return sourceRef;
    }

    public final void setSourceRef(StringParameter value) {
        sourceRef = value;
    }

    public final StringParameter getTargetRef() {
        return targetRef;
    }

    public final void setTargetRef(StringParameter value) {
        targetRef = value;
    }

    public final StringParameter getResultRef() {
        return resultRef;
    }

    public final void setResultRef(StringParameter value) {
        resultRef = value;
    }

    public final ShortParameter getSampleCount() {
        return sampleCount;
    }

    public final void setSampleCount(ShortParameter value) {
        sampleCount = value;
    }

    public final ShortParameter getSampleRate() {
        return sampleRate;
    }

    public final void setSampleRate(ShortParameter value) {
        sampleRate = value;
    }

    public final ShortParameter getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(ShortParameter value) {
        offsetX = value;
    }

    public final ShortParameter getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(ShortParameter value) {
        offsetY = value;
    }

    public final DoubleParameter getScale() {
        return scale;
    }

    public final void setScale(DoubleParameter value) {
        scale = value;
    }

    public final BooleanParameter getDimensionFlag() {
        return dimensionFlag;
    }

    public final void setDimensionFlag(BooleanParameter value) {
        dimensionFlag = value;
    }

    public final BooleanParameter getOutputFlag() {
        return outputFlag;
    }

    public final void setOutputFlag(BooleanParameter value) {
        this.outputFlag = value;
    }

    public final StringParameter getLinkRef() {
        return linkRef;
    }

    public final void setLinkRef(StringParameter value) {
        this.linkRef = value;
    }

    public final IntParameter getVersion() {
        return version;
    }

    public final void setVersion(IntParameter value) {
        this.version = value;
    }

    /**
     * Passing this with static type SunStudy makes Java select the visitor overload for this class
     * at compile time. A subclass that does not override accept therefore still reaches that same
     * overload.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
