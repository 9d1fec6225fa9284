/*
 * Describes a multileader style object for DXF output as a flat set of typed value holders. The
 * constructor sets the base type code, then asks ObjectFactory for one holder per DXF group code,
 * each tagged with this object and the subclass name "AcDbMLeaderStyle". Callers read or swap
 * holders through the paired getters and setters. writeProperties then emits the base class's
 * common properties, the subclass marker, all 44 holders in the order the constructor built them,
 * and finally the owner handle. The only state shared between these steps is the holder fields, so
 * whatever a field holds when writeProperties runs is what is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;

/**
 * Relies on ContextDataBase for setObjectType, writeCommonProperties and getOwnerHandle.
 * Everything specific to the style lives in the fields below and in the writeProperties override.
 */
public class MLeaderStyleObject extends ContextDataBase {

    /**
     * The first group holds ten holders for group codes 170, 171, 172, 90, 40, 41, 173, 91, 340
     * and 92. Each field's code is fixed only by the constructor call that fills it, not by its
     * declared type or its name.
     */
    private CadHandleValue contentTextStyleHandle;
    private CadHandleValue contentTextHeightHandle;
    private CadHandleValue contentTextWidthHandle;
    private CadTypedValue drawLeaderOrderValue;
    private DoubleProperty landingGapValue;
    private DoubleProperty doglegLengthValue;
    private CadHandleValue arrowheadHandle;
    private CadTypedValue leaderTypeValue;
    private CadStringValue leaderLineColor;
    private CadTypedValue leaderLineTypeValue;

    /**
     * The second group holds fourteen holders, for codes 290, 42, 291, 43, 3, 341, 44, 300, 342
     * and 174 through 178 except 177, which the last group takes.
     */
    private BinaryValue leaderLineWeightValue;
    private DoubleProperty enableLandingValue;
    private BinaryValue enableDoglegValue;
    private DoubleProperty enableAnnotationScaleValue;
    private CadStringValue lineBreakHandle;
    private CadStringValue blockRecordHandle;
    private DoubleProperty blockContentConnectionValue;
    private CadStringValue blockConnectionTypeHandle;
    private CadStringValue blockScaleHandle;
    private CadHandleValue blockRotationHandle;
    private CadHandleValue blockColorHandle;
    private CadHandleValue blockAttachmentHandle;
    private CadHandleValue textAttachmentHandle;
    private CadTypedValue textAttachmentDirectionValue;

    /**
     * The last group holds twenty text holders, for codes 45, 292, 297, 46, 343, 94, 47, 49, 140,
     * 293, 141, 294, 177, 142, 295, 296, 143, 271, 272 and 273.
     */
    private DoubleProperty textAlignmentValue;
    private BinaryValue textAttachmentTypeValue;
    private BinaryValue textAngleTypeValue;
    private DoubleProperty textAlignmentModeValue;
    private CadStringValue textColorHandle;
    private CadTypedValue textStyleValue;
    private DoubleProperty textLeftAttachmentValue;
    private DoubleProperty textRightAttachmentValue;
    private DoubleProperty textTopAttachmentValue;
    private BinaryValue textBottomAttachmentValue;
    private DoubleProperty textBoundaryWidthValue;
    private BinaryValue textBoundaryTypeValue;
    private CadHandleValue textDirectionHandle;
    private DoubleProperty textRotationValue;
    private BinaryValue textHeightValue;
    private BinaryValue textLineSpacingValue;
    private DoubleProperty textLineSpacingTypeValue;
    private CadHandleValue textStyleHandle;
    private CadHandleValue textOffsetXHandle;
    private CadHandleValue textOffsetYHandle;

    /**
     * Builds all 44 holders up front, so every getter returns a non-null object until a setter
     * stores something else. Each cast has to match the class ObjectFactory returns for that group
     * code. If a code is changed without changing the cast, construction fails with a
     * ClassCastException before the object can be used.
     */
    public MLeaderStyleObject() {
        // Runs before any holder is created, so the base type code is already in place by the time
        // this object is handed to the factory in the calls below.
        this.setObjectType(24);
        // Each factory call gets three things: the group code, this object as owner, and the same
        // subclass name that writeProperties later writes as the marker. For example, code 170
        // produces the holder that is written first after that marker.
        this.contentTextStyleHandle = (CadHandleValue) ObjectFactory.createObject(170, this, "AcDbMLeaderStyle");
        this.contentTextHeightHandle = (CadHandleValue) ObjectFactory.createObject(171, this, "AcDbMLeaderStyle");
        this.contentTextWidthHandle = (CadHandleValue) ObjectFactory.createObject(172, this, "AcDbMLeaderStyle");
        this.drawLeaderOrderValue = (CadTypedValue) ObjectFactory.createObject(90, this, "AcDbMLeaderStyle");
        this.landingGapValue = (DoubleProperty) ObjectFactory.createObject(40, this, "AcDbMLeaderStyle");
        this.doglegLengthValue = (DoubleProperty) ObjectFactory.createObject(41, this, "AcDbMLeaderStyle");
        this.arrowheadHandle = (CadHandleValue) ObjectFactory.createObject(173, this, "AcDbMLeaderStyle");
        this.leaderTypeValue = (CadTypedValue) ObjectFactory.createObject(91, this, "AcDbMLeaderStyle");
        // Code 340 comes back as a CadStringValue, the type this field and its accessors use. The
        // holder's type follows the code passed here, not the field name.
        this.leaderLineColor = (CadStringValue) ObjectFactory.createObject(340, this, "AcDbMLeaderStyle");
        this.leaderLineTypeValue = (CadTypedValue) ObjectFactory.createObject(92, this, "AcDbMLeaderStyle");
        this.leaderLineWeightValue = (BinaryValue) ObjectFactory.createObject(290, this, "AcDbMLeaderStyle");
        this.enableLandingValue = (DoubleProperty) ObjectFactory.createObject(42, this, "AcDbMLeaderStyle");
        this.enableDoglegValue = (BinaryValue) ObjectFactory.createObject(291, this, "AcDbMLeaderStyle");
        this.enableAnnotationScaleValue = (DoubleProperty) ObjectFactory.createObject(43, this, "AcDbMLeaderStyle");
        // Code 3 is the only single-digit code in this object, and it is also created as a
        // CadStringValue.
        this.lineBreakHandle = (CadStringValue) ObjectFactory.createObject(3, this, "AcDbMLeaderStyle");
        this.blockRecordHandle = (CadStringValue) ObjectFactory.createObject(341, this, "AcDbMLeaderStyle");
        this.blockContentConnectionValue = (DoubleProperty) ObjectFactory.createObject(44, this, "AcDbMLeaderStyle");
        this.blockConnectionTypeHandle = (CadStringValue) ObjectFactory.createObject(300, this, "AcDbMLeaderStyle");
        this.blockScaleHandle = (CadStringValue) ObjectFactory.createObject(342, this, "AcDbMLeaderStyle");
        this.blockRotationHandle = (CadHandleValue) ObjectFactory.createObject(174, this, "AcDbMLeaderStyle");
        this.blockColorHandle = (CadHandleValue) ObjectFactory.createObject(175, this, "AcDbMLeaderStyle");
        this.blockAttachmentHandle = (CadHandleValue) ObjectFactory.createObject(176, this, "AcDbMLeaderStyle");
        // Codes 178 and 177 are built out of numeric order: 178 here, and 177 further down for the
        // direction holder. writeProperties keeps this same out-of-order sequence.
        this.textAttachmentHandle = (CadHandleValue) ObjectFactory.createObject(178, this, "AcDbMLeaderStyle");
        this.textAttachmentDirectionValue = (CadTypedValue) ObjectFactory.createObject(93, this, "AcDbMLeaderStyle");
        this.textAlignmentValue = (DoubleProperty) ObjectFactory.createObject(45, this, "AcDbMLeaderStyle");
        this.textAttachmentTypeValue = (BinaryValue) ObjectFactory.createObject(292, this, "AcDbMLeaderStyle");
        this.textAngleTypeValue = (BinaryValue) ObjectFactory.createObject(297, this, "AcDbMLeaderStyle");
        this.textAlignmentModeValue = (DoubleProperty) ObjectFactory.createObject(46, this, "AcDbMLeaderStyle");
        this.textColorHandle = (CadStringValue) ObjectFactory.createObject(343, this, "AcDbMLeaderStyle");
        this.textStyleValue = (CadTypedValue) ObjectFactory.createObject(94, this, "AcDbMLeaderStyle");
        this.textLeftAttachmentValue = (DoubleProperty) ObjectFactory.createObject(47, this, "AcDbMLeaderStyle");
        // The code goes from 47 straight to 49, so no holder for 48 exists here.
        this.textRightAttachmentValue = (DoubleProperty) ObjectFactory.createObject(49, this, "AcDbMLeaderStyle");
        this.textTopAttachmentValue = (DoubleProperty) ObjectFactory.createObject(140, this, "AcDbMLeaderStyle");
        this.textBottomAttachmentValue = (BinaryValue) ObjectFactory.createObject(293, this, "AcDbMLeaderStyle");
        this.textBoundaryWidthValue = (DoubleProperty) ObjectFactory.createObject(141, this, "AcDbMLeaderStyle");
        this.textBoundaryTypeValue = (BinaryValue) ObjectFactory.createObject(294, this, "AcDbMLeaderStyle");
        this.textDirectionHandle = (CadHandleValue) ObjectFactory.createObject(177, this, "AcDbMLeaderStyle");
        this.textRotationValue = (DoubleProperty) ObjectFactory.createObject(142, this, "AcDbMLeaderStyle");
        this.textHeightValue = (BinaryValue) ObjectFactory.createObject(295, this, "AcDbMLeaderStyle");
        this.textLineSpacingValue = (BinaryValue) ObjectFactory.createObject(296, this, "AcDbMLeaderStyle");
        this.textLineSpacingTypeValue = (DoubleProperty) ObjectFactory.createObject(143, this, "AcDbMLeaderStyle");
        // The last three holders, codes 271, 272 and 273, end both the construction sequence and
        // the run of style values written before the owner handle.
        this.textStyleHandle = (CadHandleValue) ObjectFactory.createObject(271, this, "AcDbMLeaderStyle");
        this.textOffsetXHandle = (CadHandleValue) ObjectFactory.createObject(272, this, "AcDbMLeaderStyle");
        this.textOffsetYHandle = (CadHandleValue) ObjectFactory.createObject(273, this, "AcDbMLeaderStyle");
    }

    /**
     * Returns the held instance itself, not a copy. Any change made through the returned object
     * shows up in the next writeProperties call without calling the setter.
     */
    public final CadHandleValue getContentTextStyleHandle() {
        return this.contentTextStyleHandle;
    }

    /**
     * Replaces the factory-built holder outright. The replacement is stored as given, does not
     * pass through ObjectFactory here, and is what writeProperties emits at this field's position.
     */
    public final void setContentTextStyleHandle(CadHandleValue value) {
        this.contentTextStyleHandle = value;
    }

    public final CadHandleValue getContentTextHeightHandle() {
        return this.contentTextHeightHandle;
    }

    public final void setContentTextHeightHandle(CadHandleValue value) {
        this.contentTextHeightHandle = value;
    }

    public final CadHandleValue getContentTextWidthHandle() {
        return this.contentTextWidthHandle;
    }

    public final void setContentTextWidthHandle(CadHandleValue value) {
        this.contentTextWidthHandle = value;
    }

    /**
     * Gives access to the code-90 holder, the first CadTypedValue in the write order.
     */
    public final CadTypedValue getDrawLeaderOrderValue() {
        return this.drawLeaderOrderValue;
    }

    public final void setDrawLeaderOrderValue(CadTypedValue value) {
        this.drawLeaderOrderValue = value;
    }

    public final DoubleProperty getLandingGapValue() {
        return this.landingGapValue;
    }

    public final void setLandingGapValue(DoubleProperty value) {
        this.landingGapValue = value;
    }

    public final DoubleProperty getDoglegLengthValue() {
        return this.doglegLengthValue;
    }

    public final void setDoglegLengthValue(DoubleProperty value) {
        this.doglegLengthValue = value;
    }

    public final CadHandleValue getArrowheadHandle() {
        return this.arrowheadHandle;
    }

    public final void setArrowheadHandle(CadHandleValue value) {
        this.arrowheadHandle = value;
    }

    public final CadTypedValue getLeaderTypeValue() {
        return this.leaderTypeValue;
    }

    public final void setLeaderTypeValue(CadTypedValue value) {
        this.leaderTypeValue = value;
    }

    /**
     * Returns the code-340 holder as a CadStringValue.
     */
    public final CadStringValue getLeaderLineColor() {
        return this.leaderLineColor;
    }

    /**
     * A replacement must be a CadStringValue. The field type fixes that, whatever value the name
     * suggests.
     */
    public final void setLeaderLineColor(CadStringValue value) {
        this.leaderLineColor = value;
    }

    public final CadTypedValue getLeaderLineTypeValue() {
        return this.leaderLineTypeValue;
    }

    public final void setLeaderLineTypeValue(CadTypedValue value) {
        this.leaderLineTypeValue = value;
    }

    /**
     * Returns the code-290 holder, the first BinaryValue in the write order.
     */
    public final BinaryValue getLeaderLineWeightValue() {
        return this.leaderLineWeightValue;
    }

    public final void setLeaderLineWeightValue(BinaryValue value) {
        this.leaderLineWeightValue = value;
    }

    public final DoubleProperty getEnableLandingValue() {
        return this.enableLandingValue;
    }

    public final void setEnableLandingValue(DoubleProperty value) {
        this.enableLandingValue = value;
    }

    public final BinaryValue getEnableDoglegValue() {
        return this.enableDoglegValue;
    }

    public final void setEnableDoglegValue(BinaryValue value) {
        this.enableDoglegValue = value;
    }

    public final DoubleProperty getEnableAnnotationScaleValue() {
        return this.enableAnnotationScaleValue;
    }

    public final void setEnableAnnotationScaleValue(DoubleProperty value) {
        this.enableAnnotationScaleValue = value;
    }

    /**
     * Returns the code-3 CadStringValue built in the constructor.
     */
    public final CadStringValue getLineBreakHandle() {
        return this.lineBreakHandle;
    }

    public final void setLineBreakHandle(CadStringValue value) {
        this.lineBreakHandle = value;
    }

    /**
     * Returns the code-341 holder, another CadStringValue.
     */
    public final CadStringValue getBlockRecordHandle() {
        return this.blockRecordHandle;
    }

    public final void setBlockRecordHandle(CadStringValue value) {
        this.blockRecordHandle = value;
    }

    public final DoubleProperty getBlockContentConnectionValue() {
        return this.blockContentConnectionValue;
    }

    public final void setBlockContentConnectionValue(DoubleProperty value) {
        this.blockContentConnectionValue = value;
    }

    /**
     * Returns the code-300 holder as a CadStringValue.
     */
    public final CadStringValue getBlockConnectionTypeHandle() {
        return this.blockConnectionTypeHandle;
    }

    public final void setBlockConnectionTypeHandle(CadStringValue value) {
        this.blockConnectionTypeHandle = value;
    }

    public final CadStringValue getBlockScaleHandle() {
        return this.blockScaleHandle;
    }

    public final void setBlockScaleHandle(CadStringValue value) {
        this.blockScaleHandle = value;
    }

    public final CadHandleValue getBlockRotationHandle() {
        return this.blockRotationHandle;
    }

    public final void setBlockRotationHandle(CadHandleValue value) {
        this.blockRotationHandle = value;
    }

    public final CadHandleValue getBlockColorHandle() {
        return this.blockColorHandle;
    }

    public final void setBlockColorHandle(CadHandleValue value) {
        this.blockColorHandle = value;
    }

    public final CadHandleValue getBlockAttachmentHandle() {
        return this.blockAttachmentHandle;
    }

    public final void setBlockAttachmentHandle(CadHandleValue value) {
        this.blockAttachmentHandle = value;
    }

    public final CadHandleValue getTextAttachmentHandle() {
        return this.textAttachmentHandle;
    }

    public final void setTextAttachmentHandle(CadHandleValue value) {
        this.textAttachmentHandle = value;
    }

    /**
     * Returns the code-93 CadTypedValue, which is written right after the code-178 holder.
     */
    public final CadTypedValue getTextAttachmentDirectionValue() {
        return this.textAttachmentDirectionValue;
    }

    public final void setTextAttachmentDirectionValue(CadTypedValue value) {
        this.textAttachmentDirectionValue = value;
    }

    public final DoubleProperty getTextAlignmentValue() {
        return this.textAlignmentValue;
    }

    public final void setTextAlignmentValue(DoubleProperty value) {
        this.textAlignmentValue = value;
    }

    public final BinaryValue getTextAttachmentTypeValue() {
        return this.textAttachmentTypeValue;
    }

    public final void setTextAttachmentTypeValue(BinaryValue value) {
        this.textAttachmentTypeValue = value;
    }

    public final BinaryValue getTextAngleTypeValue() {
        return this.textAngleTypeValue;
    }

    public final void setTextAngleTypeValue(BinaryValue value) {
        this.textAngleTypeValue = value;
    }

    public final DoubleProperty getTextAlignmentModeValue() {
        return this.textAlignmentModeValue;
    }

    public final void setTextAlignmentModeValue(DoubleProperty value) {
        this.textAlignmentModeValue = value;
    }

    /**
     * Returns the code-343 holder, which the constructor builds as a CadStringValue.
     */
    public final CadStringValue getTextColorHandle() {
        return this.textColorHandle;
    }

    public final void setTextColorHandle(CadStringValue value) {
        this.textColorHandle = value;
    }

    public final CadTypedValue getTextStyleValue() {
        return this.textStyleValue;
    }

    public final void setTextStyleValue(CadTypedValue value) {
        this.textStyleValue = value;
    }

    public final DoubleProperty getTextLeftAttachmentValue() {
        return this.textLeftAttachmentValue;
    }

    public final void setTextLeftAttachmentValue(DoubleProperty value) {
        this.textLeftAttachmentValue = value;
    }

    public final DoubleProperty getTextRightAttachmentValue() {
        return this.textRightAttachmentValue;
    }

    public final void setTextRightAttachmentValue(DoubleProperty value) {
        this.textRightAttachmentValue = value;
    }

    public final DoubleProperty getTextTopAttachmentValue() {
        return this.textTopAttachmentValue;
    }

    public final void setTextTopAttachmentValue(DoubleProperty value) {
        this.textTopAttachmentValue = value;
    }

    public final BinaryValue getTextBottomAttachmentValue() {
        return this.textBottomAttachmentValue;
    }

    public final void setTextBottomAttachmentValue(BinaryValue value) {
        this.textBottomAttachmentValue = value;
    }

    public final DoubleProperty getTextBoundaryWidthValue() {
        return this.textBoundaryWidthValue;
    }

    public final void setTextBoundaryWidthValue(DoubleProperty value) {
        this.textBoundaryWidthValue = value;
    }

    public final BinaryValue getTextBoundaryTypeValue() {
        return this.textBoundaryTypeValue;
    }

    public final void setTextBoundaryTypeValue(BinaryValue value) {
        this.textBoundaryTypeValue = value;
    }

    /**
     * Returns the code-177 holder. In the write sequence it sits between the code-294 and code-142
     * holders, not next to 176 and 178.
     */
    public final CadHandleValue getTextDirectionHandle() {
        return this.textDirectionHandle;
    }

    public final void setTextDirectionHandle(CadHandleValue value) {
        this.textDirectionHandle = value;
    }

    public final DoubleProperty getTextRotationValue() {
        return this.textRotationValue;
    }

    public final void setTextRotationValue(DoubleProperty value) {
        this.textRotationValue = value;
    }

    public final BinaryValue getTextHeightValue() {
        return this.textHeightValue;
    }

    public final void setTextHeightValue(BinaryValue value) {
        this.textHeightValue = value;
    }

    public final BinaryValue getTextLineSpacingValue() {
        return this.textLineSpacingValue;
    }

    public final void setTextLineSpacingValue(BinaryValue value) {
        this.textLineSpacingValue = value;
    }

    public final DoubleProperty getTextLineSpacingTypeValue() {
        return this.textLineSpacingTypeValue;
    }

    public final void setTextLineSpacingTypeValue(DoubleProperty value) {
        this.textLineSpacingTypeValue = value;
    }

    /**
     * Returns the code-271 holder. It is separate from the code-94 CadTypedValue that
     * getTextStyleValue returns.
     */
    public final CadHandleValue getTextStyleHandle() {
        return this.textStyleHandle;
    }

    public final void setTextStyleHandle(CadHandleValue value) {
        this.textStyleHandle = value;
    }

    public final CadHandleValue getTextOffsetXHandle() {
        return this.textOffsetXHandle;
    }

    public final void setTextOffsetXHandle(CadHandleValue value) {
        this.textOffsetXHandle = value;
    }

    /**
     * Returns the code-273 holder, the last style value written before the owner handle.
     */
    public final CadHandleValue getTextOffsetYHandle() {
        return this.textOffsetYHandle;
    }

    /**
     * Whatever is stored here is written just before the owner handle. Replacing it does not
     * change its place in the output, because the position comes only from the order of calls in
     * writeProperties.
     */
    public final void setTextOffsetYHandle(CadHandleValue value) {
        this.textOffsetYHandle = value;
    }

    @Override
    public void writeProperties(DxfWriter exporter, DataWriter streamWriter) {
        // Base-class properties go out first, so the subclass marker and style values always come
        // after them.
        this.writeCommonProperties(exporter, streamWriter);

        // Group code 100 is the standard DXF subclass marker. It is passed as the string "100"
        // while the holders carry their own codes. The name must stay equal to the name given to
        // ObjectFactory in the constructor so the marker labels the values that follow it.
        exporter.writeSubclassMarker(streamWriter, "100", "AcDbMLeaderStyle");
        // Each holder writes with the group code it was created for. Swapping a field via its
        // setter changes what is written at this position, but not the position.
        exporter.writeValue(streamWriter, this.contentTextStyleHandle);
        exporter.writeValue(streamWriter, this.contentTextHeightHandle);
        exporter.writeValue(streamWriter, this.contentTextWidthHandle);
        exporter.writeValue(streamWriter, this.drawLeaderOrderValue);
        exporter.writeValue(streamWriter, this.landingGapValue);
        exporter.writeValue(streamWriter, this.doglegLengthValue);
        exporter.writeValue(streamWriter, this.arrowheadHandle);
        exporter.writeValue(streamWriter, this.leaderTypeValue);
        exporter.writeValue(streamWriter, this.leaderLineColor);
        exporter.writeValue(streamWriter, this.leaderLineTypeValue);
        exporter.writeValue(streamWriter, this.leaderLineWeightValue);
        exporter.writeValue(streamWriter, this.enableLandingValue);
        exporter.writeValue(streamWriter, this.enableDoglegValue);
        exporter.writeValue(streamWriter, this.enableAnnotationScaleValue);
        // The code-3 string holder comes right after the code-43 holder and before the code-341
        // one, as in the constructor.
        exporter.writeValue(streamWriter, this.lineBreakHandle);
        exporter.writeValue(streamWriter, this.blockRecordHandle);
        exporter.writeValue(streamWriter, this.blockContentConnectionValue);
        exporter.writeValue(streamWriter, this.blockConnectionTypeHandle);
        exporter.writeValue(streamWriter, this.blockScaleHandle);
        exporter.writeValue(streamWriter, this.blockRotationHandle);
        exporter.writeValue(streamWriter, this.blockColorHandle);
        exporter.writeValue(streamWriter, this.blockAttachmentHandle);
        // From here the code-178 holder opens the text-related run, which continues to the
        // code-273 holder.
        exporter.writeValue(streamWriter, this.textAttachmentHandle);
        exporter.writeValue(streamWriter, this.textAttachmentDirectionValue);
        exporter.writeValue(streamWriter, this.textAlignmentValue);
        exporter.writeValue(streamWriter, this.textAttachmentTypeValue);
        exporter.writeValue(streamWriter, this.textAngleTypeValue);
        exporter.writeValue(streamWriter, this.textAlignmentModeValue);
        exporter.writeValue(streamWriter, this.textColorHandle);
        exporter.writeValue(streamWriter, this.textStyleValue);
        exporter.writeValue(streamWriter, this.textLeftAttachmentValue);
        exporter.writeValue(streamWriter, this.textRightAttachmentValue);
        exporter.writeValue(streamWriter, this.textTopAttachmentValue);
        exporter.writeValue(streamWriter, this.textBottomAttachmentValue);
        exporter.writeValue(streamWriter, this.textBoundaryWidthValue);
        exporter.writeValue(streamWriter, this.textBoundaryTypeValue);
        // The code-177 holder is written between the code-294 and code-142 holders, matching where
        // the constructor builds it.
        exporter.writeValue(streamWriter, this.textDirectionHandle);
        exporter.writeValue(streamWriter, this.textRotationValue);
        exporter.writeValue(streamWriter, this.textHeightValue);
        exporter.writeValue(streamWriter, this.textLineSpacingValue);
        exporter.writeValue(streamWriter, this.textLineSpacingTypeValue);
        exporter.writeValue(streamWriter, this.textStyleHandle);
        exporter.writeValue(streamWriter, this.textOffsetXHandle);
        exporter.writeValue(streamWriter, this.textOffsetYHandle);
        // The owner handle comes from the base class, not from a field here, and is written after
        // every style value. It is the last group pair this method emits.
        exporter.writeValue(streamWriter, this.getOwnerHandle());
    }

}
