/*
 * Holds the settings of a multileader style as typed parameter objects and writes them out through
 * a DXF writer. The constructor creates every parameter from ParameterFactory. Each call passes an
 * integer tag, this object as owner, and the same subclass name. Between construction and output,
 * callers can read any parameter or replace it through final accessor pairs. writeTo then emits
 * the inherited base data, a subclass marker, the forty-four style parameters in field declaration
 * order, and finally the inherited attribute factory.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

/**
 * Takes setTypeCode, writeBase and getAttributeFactory from CadEntityType and adds only typed
 * parameter fields, their accessors and the writeTo override.
 */
public class MLeaderStyle extends CadEntityType {

	/**
	 * Each field holds a parameter object rather than a raw value. Its declared Java type must
	 * match what ParameterFactory returns for the tag given in the constructor, or the cast there
	 * fails.
	 */
	private ShortParameter contentType;
	private ShortParameter leaderDrawOrder;
	private ShortParameter maxLeaderSegments;
	private IntParameter leaderStyleVersion;
	private DoubleParameter firstSegmentAngle;
	private DoubleParameter secondSegmentAngle;
	private ShortParameter blockContentType;
	private IntParameter blockContentConnection;
	private StringParameter textStyle;
	private IntParameter textAttachmentDirection;
	private BooleanParameter textLeftAttachment;
	private DoubleParameter landingGap;
	private BooleanParameter textRightAttachment;
	private DoubleParameter textAngleType;
	private StringParameter description;
	private StringParameter lineType;
	private DoubleParameter lineWeight;
	private StringParameter blockContentName;
	private StringParameter arrowhead;
	private ShortParameter textAlignment;
	private ShortParameter blockScale;
	private ShortParameter blockRotation;
	private ShortParameter blockConnectionType;
	private IntParameter textTopAttachment;
	private DoubleParameter textBottomAttachment;
	private BooleanParameter enableDogleg;
	private BooleanParameter enableLanding;
	private DoubleParameter doglegLength;
	private StringParameter arrowheadBlock;
	private IntParameter leaderPropertyMask;
	private DoubleParameter textHeight;
	private DoubleParameter gap;
	private DoubleParameter scale;
	private BooleanParameter enableFrame;
	private DoubleParameter landingDistance;
	private StringParameter frameText;
	private ShortParameter blockColor;
	private DoubleParameter breakGapSize;
	private BooleanParameter drawLeaderOrder;
	private BooleanParameter enableAnnotationScale;
	private DoubleParameter textBreakSize;
	private ShortParameter textDirection;
	private ShortParameter textBackgroundFill;
	private ShortParameter textFrameColor;

	/**
	 * Sets the inherited type code before any parameter exists, then builds the parameters one by
	 * one. The tags are not created in sorted order: 178 comes before 93, and 177 after 294.
	 * writeTo follows this same field order, not the tag values.
	 */
	public MLeaderStyle() {
		// The value is passed unchanged to the base class, and nothing in this class reads it
		// back.
		setTypeCode(24);
		// Each cast is checked at run time. If the factory returned another subtype for a tag,
		// construction would stop with a ClassCastException before the later fields are assigned.
		// Tags 170 through 178 are all created as short parameters.
		this.contentType = ((ShortParameter) ParameterFactory.create(170, this, "AcDbMLeaderStyle"));
		this.leaderDrawOrder = ((ShortParameter) ParameterFactory.create(171, this, "AcDbMLeaderStyle"));
		this.maxLeaderSegments = ((ShortParameter) ParameterFactory.create(172, this, "AcDbMLeaderStyle"));
		// Tags 90 through 94 are all created as int parameters: version, content connection,
		// attachment direction, top attachment and property mask.
		this.leaderStyleVersion = ((IntParameter) ParameterFactory.create(90, this, "AcDbMLeaderStyle"));
		// Tags 40 through 47, plus 49, and 140 through 143 are all created as double parameters.
		// This holds even for fields whose names suggest a type or an attachment setting, such as
		// textAngleType and textBottomAttachment.
		this.firstSegmentAngle = ((DoubleParameter) ParameterFactory.create(40, this, "AcDbMLeaderStyle"));
		this.secondSegmentAngle = ((DoubleParameter) ParameterFactory.create(41, this, "AcDbMLeaderStyle"));
		this.blockContentType = ((ShortParameter) ParameterFactory.create(173, this, "AcDbMLeaderStyle"));
		this.blockContentConnection = ((IntParameter) ParameterFactory.create(91, this, "AcDbMLeaderStyle"));
		// Tags 340 through 343 are all created as string parameters: text style, line type,
		// arrowhead and arrowhead block. Tags 3 and 300 are string parameters as well.
		this.textStyle = ((StringParameter) ParameterFactory.create(340, this, "AcDbMLeaderStyle"));
		this.textAttachmentDirection = ((IntParameter) ParameterFactory.create(92, this, "AcDbMLeaderStyle"));
		// Tags 290 through 297 are all boolean parameters except 294, which is created as a string
		// parameter for frameText.
		this.textLeftAttachment = ((BooleanParameter) ParameterFactory.create(290, this, "AcDbMLeaderStyle"));
		this.landingGap = ((DoubleParameter) ParameterFactory.create(42, this, "AcDbMLeaderStyle"));
		this.textRightAttachment = ((BooleanParameter) ParameterFactory.create(291, this, "AcDbMLeaderStyle"));
		this.textAngleType = ((DoubleParameter) ParameterFactory.create(43, this, "AcDbMLeaderStyle"));
		this.description = ((StringParameter) ParameterFactory.create(3, this, "AcDbMLeaderStyle"));
		this.lineType = ((StringParameter) ParameterFactory.create(341, this, "AcDbMLeaderStyle"));
		this.lineWeight = ((DoubleParameter) ParameterFactory.create(44, this, "AcDbMLeaderStyle"));
		this.blockContentName = ((StringParameter) ParameterFactory.create(300, this, "AcDbMLeaderStyle"));
		this.arrowhead = ((StringParameter) ParameterFactory.create(342, this, "AcDbMLeaderStyle"));
		this.textAlignment = ((ShortParameter) ParameterFactory.create(174, this, "AcDbMLeaderStyle"));
		this.blockScale = ((ShortParameter) ParameterFactory.create(175, this, "AcDbMLeaderStyle"));
		this.blockRotation = ((ShortParameter) ParameterFactory.create(176, this, "AcDbMLeaderStyle"));
		// Tag 178 is created here, ahead of 177 further down, and writeTo emits the two in this
		// same order.
		this.blockConnectionType = ((ShortParameter) ParameterFactory.create(178, this, "AcDbMLeaderStyle"));
		this.textTopAttachment = ((IntParameter) ParameterFactory.create(93, this, "AcDbMLeaderStyle"));
		this.textBottomAttachment = ((DoubleParameter) ParameterFactory.create(45, this, "AcDbMLeaderStyle"));
		this.enableDogleg = ((BooleanParameter) ParameterFactory.create(292, this, "AcDbMLeaderStyle"));
		this.enableLanding = ((BooleanParameter) ParameterFactory.create(297, this, "AcDbMLeaderStyle"));
		this.doglegLength = ((DoubleParameter) ParameterFactory.create(46, this, "AcDbMLeaderStyle"));
		this.arrowheadBlock = ((StringParameter) ParameterFactory.create(343, this, "AcDbMLeaderStyle"));
		this.leaderPropertyMask = ((IntParameter) ParameterFactory.create(94, this, "AcDbMLeaderStyle"));
		this.textHeight = ((DoubleParameter) ParameterFactory.create(47, this, "AcDbMLeaderStyle"));
		this.gap = ((DoubleParameter) ParameterFactory.create(49, this, "AcDbMLeaderStyle"));
		this.scale = ((DoubleParameter) ParameterFactory.create(140, this, "AcDbMLeaderStyle"));
		this.enableFrame = ((BooleanParameter) ParameterFactory.create(293, this, "AcDbMLeaderStyle"));
		this.landingDistance = ((DoubleParameter) ParameterFactory.create(141, this, "AcDbMLeaderStyle"));
		this.frameText = ((StringParameter) ParameterFactory.create(294, this, "AcDbMLeaderStyle"));
		this.blockColor = ((ShortParameter) ParameterFactory.create(177, this, "AcDbMLeaderStyle"));
		this.breakGapSize = ((DoubleParameter) ParameterFactory.create(142, this, "AcDbMLeaderStyle"));
		this.drawLeaderOrder = ((BooleanParameter) ParameterFactory.create(295, this, "AcDbMLeaderStyle"));
		this.enableAnnotationScale = ((BooleanParameter) ParameterFactory.create(296, this, "AcDbMLeaderStyle"));
		this.textBreakSize = ((DoubleParameter) ParameterFactory.create(143, this, "AcDbMLeaderStyle"));
		// Tags 271 to 273 are the last three parameters created, and they are also the last style
		// values writeTo emits.
		this.textDirection = ((ShortParameter) ParameterFactory.create(271, this, "AcDbMLeaderStyle"));
		this.textBackgroundFill = ((ShortParameter) ParameterFactory.create(272, this, "AcDbMLeaderStyle"));
		this.textFrameColor = ((ShortParameter) ParameterFactory.create(273, this, "AcDbMLeaderStyle"));
	}

	/**
	 * Returns the stored parameter object itself. Any change a caller makes through it is seen by
	 * the next writeTo.
	 */
	public final ShortParameter getContentType() {
		return this.contentType;
	}

	/**
	 * Replaces the whole parameter object. The new one is used exactly as given, without the
	 * factory call, owner or subclass name the constructor supplies, and writeTo emits whichever
	 * object is held when it runs.
	 */
	public final void setContentType(ShortParameter value) {
		this.contentType = value;
	}

	public final ShortParameter getLeaderDrawOrder() {
		return this.leaderDrawOrder;
	}

	public final void setLeaderDrawOrder(ShortParameter value) {
		this.leaderDrawOrder = value;
	}

	public final ShortParameter getMaxLeaderSegments() {
		return this.maxLeaderSegments;
	}

	public final void setMaxLeaderSegments(ShortParameter value) {
		this.maxLeaderSegments = value;
	}

	public final IntParameter getLeaderStyleVersion() {
		return this.leaderStyleVersion;
	}

	public final void setLeaderStyleVersion(IntParameter value) {
		this.leaderStyleVersion = value;
	}

	public final DoubleParameter getFirstSegmentAngle() {
		return this.firstSegmentAngle;
	}

	public final void setFirstSegmentAngle(DoubleParameter value) {
		this.firstSegmentAngle = value;
	}

	public final DoubleParameter getSecondSegmentAngle() {
		return this.secondSegmentAngle;
	}

	public final void setSecondSegmentAngle(DoubleParameter value) {
		this.secondSegmentAngle = value;
	}

	public final ShortParameter getBlockContentType() {
		return this.blockContentType;
	}

	public final void setBlockContentType(ShortParameter value) {
		this.blockContentType = value;
	}

	public final IntParameter getBlockContentConnection() {
		return this.blockContentConnection;
	}

	public final void setBlockContentConnection(IntParameter value) {
		this.blockContentConnection = value;
	}

	public final StringParameter getTextStyle() {
		return this.textStyle;
	}

	/**
	 * Like every setter here, it accepts only the parameter type declared for its field, so the
	 * compiler rejects a mismatched subtype. For example, an IntParameter cannot be stored in this
	 * string slot.
	 */
	public final void setTextStyle(StringParameter value) {
		this.textStyle = value;
	}

	public final IntParameter getTextAttachmentDirection() {
		return this.textAttachmentDirection;
	}

	public final void setTextAttachmentDirection(IntParameter value) {
		this.textAttachmentDirection = value;
	}

	public final BooleanParameter getTextLeftAttachment() {
		return this.textLeftAttachment;
	}

	public final void setTextLeftAttachment(BooleanParameter value) {
		this.textLeftAttachment = value;
	}

	public final DoubleParameter getLandingGap() {
		return this.landingGap;
	}

	public final void setLandingGap(DoubleParameter value) {
		this.landingGap = value;
	}

	public final BooleanParameter getTextRightAttachment() {
		return this.textRightAttachment;
	}

	public final void setTextRightAttachment(BooleanParameter value) {
		this.textRightAttachment = value;
	}

	public final DoubleParameter getTextAngleType() {
		return this.textAngleType;
	}

	public final void setTextAngleType(DoubleParameter value) {
		this.textAngleType = value;
	}

	public final StringParameter getDescription() {
		return this.description;
	}

	public final void setDescription(StringParameter value) {
		this.description = value;
	}

	public final StringParameter getLineType() {
		return this.lineType;
	}

	public final void setLineType(StringParameter value) {
		this.lineType = value;
	}

	public final DoubleParameter getLineWeight() {
		return this.lineWeight;
	}

	public final void setLineWeight(DoubleParameter value) {
		this.lineWeight = value;
	}

	public final StringParameter getBlockContentName() {
		return this.blockContentName;
	}

	public final void setBlockContentName(StringParameter value) {
		this.blockContentName = value;
	}

	public final StringParameter getArrowhead() {
		return this.arrowhead;
	}

	public final void setArrowhead(StringParameter value) {
		this.arrowhead = value;
	}

	public final ShortParameter getTextAlignment() {
		return this.textAlignment;
	}

	public final void setTextAlignment(ShortParameter value) {
		this.textAlignment = value;
	}

	public final ShortParameter getBlockScale() {
		return this.blockScale;
	}

	public final void setBlockScale(ShortParameter value) {
		this.blockScale = value;
	}

	public final ShortParameter getBlockRotation() {
		return this.blockRotation;
	}

	public final void setBlockRotation(ShortParameter value) {
		this.blockRotation = value;
	}

	public final ShortParameter getBlockConnectionType() {
		return this.blockConnectionType;
	}

	public final void setBlockConnectionType(ShortParameter value) {
		this.blockConnectionType = value;
	}

	public final IntParameter getTextTopAttachment() {
		return this.textTopAttachment;
	}

	public final void setTextTopAttachment(IntParameter value) {
		this.textTopAttachment = value;
	}

	public final DoubleParameter getTextBottomAttachment() {
		return this.textBottomAttachment;
	}

	public final void setTextBottomAttachment(DoubleParameter value) {
		this.textBottomAttachment = value;
	}

	public final BooleanParameter getEnableDogleg() {
		return this.enableDogleg;
	}

	public final void setEnableDogleg(BooleanParameter value) {
		this.enableDogleg = value;
	}

	public final BooleanParameter getEnableLanding() {
		return this.enableLanding;
	}

	public final void setEnableLanding(BooleanParameter value) {
		this.enableLanding = value;
	}

	public final DoubleParameter getDoglegLength() {
		return this.doglegLength;
	}

	public final void setDoglegLength(DoubleParameter value) {
		this.doglegLength = value;
	}

	public final StringParameter getArrowheadBlock() {
		return this.arrowheadBlock;
	}

	/**
	 * Swapping this object keeps its place in the output: writeTo still emits it right after
	 * doglegLength and before leaderPropertyMask.
	 */
	public final void setArrowheadBlock(StringParameter value) {
		this.arrowheadBlock = value;
	}

	public final IntParameter getLeaderPropertyMask() {
		return this.leaderPropertyMask;
	}

	/**
	 * Changing the mask object here does not move it in the output. It is still written after
	 * arrowheadBlock and before textHeight.
	 */
	public final void setLeaderPropertyMask(IntParameter value) {
		this.leaderPropertyMask = value;
	}

	public final DoubleParameter getTextHeight() {
		return this.textHeight;
	}

	public final void setTextHeight(DoubleParameter value) {
		this.textHeight = value;
	}

	public final DoubleParameter getGap() {
		return this.gap;
	}

	public final void setGap(DoubleParameter value) {
		this.gap = value;
	}

	public final DoubleParameter getScale() {
		return this.scale;
	}

	public final void setScale(DoubleParameter value) {
		this.scale = value;
	}

	public final BooleanParameter getEnableFrame() {
		return this.enableFrame;
	}

	public final void setEnableFrame(BooleanParameter value) {
		this.enableFrame = value;
	}

	public final DoubleParameter getLandingDistance() {
		return this.landingDistance;
	}

	public final void setLandingDistance(DoubleParameter value) {
		this.landingDistance = value;
	}

	public final StringParameter getFrameText() {
		return this.frameText;
	}

	public final void setFrameText(StringParameter value) {
		this.frameText = value;
	}

	public final ShortParameter getBlockColor() {
		return this.blockColor;
	}

	public final void setBlockColor(ShortParameter value) {
		this.blockColor = value;
	}

	public final DoubleParameter getBreakGapSize() {
		return this.breakGapSize;
	}

	public final void setBreakGapSize(DoubleParameter value) {
		this.breakGapSize = value;
	}

	public final BooleanParameter getDrawLeaderOrder() {
		return this.drawLeaderOrder;
	}

	public final void setDrawLeaderOrder(BooleanParameter value) {
		this.drawLeaderOrder = value;
	}

	public final BooleanParameter getEnableAnnotationScale() {
		return this.enableAnnotationScale;
	}

	/**
	 * writeTo reads this value through the final getter, and subclasses cannot override that
	 * getter. So whatever object is set here is exactly what gets written.
	 */
	public final void setEnableAnnotationScale(BooleanParameter value) {
		this.enableAnnotationScale = value;
	}

	public final DoubleParameter getTextBreakSize() {
		return this.textBreakSize;
	}

	public final void setTextBreakSize(DoubleParameter value) {
		this.textBreakSize = value;
	}

	public final ShortParameter getTextDirection() {
		return this.textDirection;
	}

	public final void setTextDirection(ShortParameter value) {
		this.textDirection = value;
	}

	public final ShortParameter getTextBackgroundFill() {
		return this.textBackgroundFill;
	}

	public final void setTextBackgroundFill(ShortParameter value) {
		this.textBackgroundFill = value;
	}

	public final ShortParameter getTextFrameColor() {
		return this.textFrameColor;
	}

	/**
	 * This is the last accessor pair. textFrameColor is also the last style parameter written
	 * before the attribute factory.
	 */
	public final void setTextFrameColor(ShortParameter value) {
		this.textFrameColor = value;
	}

	/**
	 * All calls go to one writer and one stream container, one after another. Moving any line
	 * changes where that value appears in the output, and the base data must come before the
	 * marker.
	 */
	@Override
    public void writeTo(DxfWriter dxfWriter, StreamContainer streamContainer) {
		// common entity data first, then the subclass marker and the style's own parameters
		writeBase(dxfWriter, streamContainer);
		// The marker string must match the name passed to every ParameterFactory.create call in
		// the constructor. Changing only one side makes them disagree.
		dxfWriter.writeString(streamContainer, "100", "AcDbMLeaderStyle");
		// The parameters follow field declaration order, not tag order. For example, tag 90 is
		// written before tag 40, and tag 178 before tag 93.
		dxfWriter.writeParameter(streamContainer, this.contentType);
		dxfWriter.writeParameter(streamContainer, this.leaderDrawOrder);
		dxfWriter.writeParameter(streamContainer, this.maxLeaderSegments);
		dxfWriter.writeParameter(streamContainer, this.leaderStyleVersion);
		dxfWriter.writeParameter(streamContainer, this.firstSegmentAngle);
		dxfWriter.writeParameter(streamContainer, this.secondSegmentAngle);
		dxfWriter.writeParameter(streamContainer, this.blockContentType);
		dxfWriter.writeParameter(streamContainer, this.blockContentConnection);
		dxfWriter.writeParameter(streamContainer, this.textStyle);
		dxfWriter.writeParameter(streamContainer, this.textAttachmentDirection);
		dxfWriter.writeParameter(streamContainer, this.textLeftAttachment);
		dxfWriter.writeParameter(streamContainer, this.landingGap);
		dxfWriter.writeParameter(streamContainer, this.textRightAttachment);
		dxfWriter.writeParameter(streamContainer, this.textAngleType);
		dxfWriter.writeParameter(streamContainer, this.description);
		dxfWriter.writeParameter(streamContainer, this.lineType);
		dxfWriter.writeParameter(streamContainer, this.lineWeight);
		dxfWriter.writeParameter(streamContainer, this.blockContentName);
		dxfWriter.writeParameter(streamContainer, this.arrowhead);
		dxfWriter.writeParameter(streamContainer, this.textAlignment);
		dxfWriter.writeParameter(streamContainer, this.blockScale);
		dxfWriter.writeParameter(streamContainer, this.blockRotation);
		dxfWriter.writeParameter(streamContainer, this.blockConnectionType);
		dxfWriter.writeParameter(streamContainer, this.textTopAttachment);
		dxfWriter.writeParameter(streamContainer, this.textBottomAttachment);
		dxfWriter.writeParameter(streamContainer, this.enableDogleg);
		dxfWriter.writeParameter(streamContainer, this.enableLanding);
		dxfWriter.writeParameter(streamContainer, this.doglegLength);
		dxfWriter.writeParameter(streamContainer, this.arrowheadBlock);
		dxfWriter.writeParameter(streamContainer, this.leaderPropertyMask);
		dxfWriter.writeParameter(streamContainer, this.textHeight);
		dxfWriter.writeParameter(streamContainer, this.gap);
		dxfWriter.writeParameter(streamContainer, this.scale);
		dxfWriter.writeParameter(streamContainer, this.enableFrame);
		dxfWriter.writeParameter(streamContainer, this.landingDistance);
		dxfWriter.writeParameter(streamContainer, this.frameText);
		dxfWriter.writeParameter(streamContainer, this.blockColor);
		dxfWriter.writeParameter(streamContainer, this.breakGapSize);
		dxfWriter.writeParameter(streamContainer, this.drawLeaderOrder);
		// Unlike its neighbours, this value is read through the getter instead of the field. The
		// getter is final and returns the field directly, so the written object is the same.
		dxfWriter.writeParameter(streamContainer, getEnableAnnotationScale());
		dxfWriter.writeParameter(streamContainer, this.textBreakSize);
		dxfWriter.writeParameter(streamContainer, this.textDirection);
		dxfWriter.writeParameter(streamContainer, this.textBackgroundFill);
		dxfWriter.writeParameter(streamContainer, this.textFrameColor);
		// The inherited attribute factory is written after every style parameter, directly
		// following the tag 273 value.
		dxfWriter.writeParameter(streamContainer, getAttributeFactory());
	}
}
