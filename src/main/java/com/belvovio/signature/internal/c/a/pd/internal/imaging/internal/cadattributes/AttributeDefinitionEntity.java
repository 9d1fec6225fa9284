/*
 * Models an attribute definition entity as a set of group-coded property holders and writes it
 * back out as DXF text. The constructor creates each holder with its group code and ties it to a
 * subclass name in one of three ways: through ObjectFactory with the entity as owner, through
 * registerProperty, or, for points, through attach. The typed getters and setters then read and
 * write through those holders. writeEntity walks the same values in a fixed order: the AcDbText
 * section first, then the AcDbAttributeDefinition section, then any extension and the extended
 * data. deepClone goes through copyObject and clone, and neither adds anything to what
 * super.clone() copies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadattributes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Defaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityExtension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

public class AttributeDefinitionEntity extends ExtendedEntityBase implements PathSource, Cloneable {
	private final CadStringValue textValue;
	private final CadHandleValue fieldLength;
	private Point3D insertionPoint;
	private final CadHandleValue flags;
	private final CadHandleValue generationFlags;
	private final CadHandleValue horizontalAlignment;
	private final CadStringValue tagName;
	private final DoubleProperty obliqueAngle;
	private CadStringValue prompt;
	private final DoubleProperty rotation;
	private final DoubleProperty relativeXScale;
	private Point3D alignmentPoint;
	private final CadStringValue textStyleName;
	private final DoubleProperty textHeight;
	private final DoubleProperty thickness;
	private final CadHandleValue verticalAlignment;
	private Point3D extrusionDirection;
	private final CadHandleValue version;
	/**
	 * Code 280 holder built directly and never registered or bound to a subclass in the
	 * constructor. writeEntity emits it through writeHandleValue right after the
	 * AcDbAttributeDefinition marker.
	 */
	private CadHandleValue lockState;
	/**
	 * Optional. It stays null unless setExtension is called, and writeEntity skips it while null.
	 */
	private EntityExtension extension;

	public AttributeDefinitionEntity() {
		// Type code 5 is set before any holder is built. Holders made by
		// ObjectFactory.create(code, this, subclass) receive the entity and subclass name. Holders
		// built with new get a subclass only through the registerProperty call that follows them.
		setTypeCode(5);
		this.thickness = (DoubleProperty) ObjectFactory.create(39, this, "AcDbText");
		this.insertionPoint = Point3D.create(10, 20, 30);
		this.insertionPoint.attach("AcDbText", this);
		this.textHeight = (DoubleProperty) ObjectFactory.create(40, this, "AcDbText");
		this.textValue = new CadStringValue(1);
		registerProperty("AcDbText", this.textValue);
		this.rotation = (DoubleProperty) ObjectFactory.create(50, this, "AcDbText");
		this.relativeXScale = (DoubleProperty) ObjectFactory.create(41, this, "AcDbText");
		this.obliqueAngle = (DoubleProperty) ObjectFactory.create(51, this, "AcDbText");
		this.textStyleName = (CadStringValue) ObjectFactory.create(7, this, "AcDbText");
		registerProperty("AcDbAttribute", this.textStyleName);
		this.generationFlags = (CadHandleValue) ObjectFactory.create(71, this, "AcDbText");
		this.horizontalAlignment = (CadHandleValue) ObjectFactory.create(72, this, "AcDbText");
		this.alignmentPoint = Point3D.create(11, 21, 31);
		this.alignmentPoint.attach("AcDbText", this);
		// Binds the inherited normal vector to AcDbText, matching where writeEntity emits codes
		// 210/220/230 for this entity.
		getNormal().attach("AcDbText", this);
		// Unlike its neighbours, this holder gets no registerProperty call.
		this.lockState = new CadHandleValue(280);
		this.prompt = new CadStringValue(3);
		registerProperty("AcDbAttributeDefinition", this.prompt);
		this.tagName = new CadStringValue(2);
		registerProperty("AcDbAttributeDefinition", this.tagName);
		this.flags = new CadHandleValue(70);
		registerProperty("AcDbAttributeDefinition", this.flags);
		this.fieldLength = new CadHandleValue(73);
		registerProperty("AcDbAttributeDefinition", this.fieldLength);
		this.verticalAlignment = new CadHandleValue(74);
		registerProperty("AcDbAttributeDefinition", this.verticalAlignment);

		// Shares code 280 with lockState, but the two are separate holders. This one is written
		// last in the AcDbAttributeDefinition section through writeShortEntry, while lockState
		// goes out first through writeHandleValue.
		this.version = (CadHandleValue) ObjectFactory.create(280, this, "AcDbAttributeDefinition");
	}

	public final EntityExtension getExtension() {
		return this.extension;
	}

	public final void setExtension(EntityExtension value) {
		this.extension = value;
	}

	public final CadHandleValue getLockState() {
		return this.lockState;
	}

	public final void setLockState(CadHandleValue value) {
		this.lockState = value;
	}

	public final short getVersion() {
		return this.version.getValue();
	}

	public final void setVersion(short value) {
		this.version.setValue(value);
	}

	public final String getTextValue() {
		return this.textValue.getValue();
	}

	public final void setTextValue(String value) {
		this.textValue.setValue(value);
	}

	public final short getFieldLength() {
		return this.fieldLength.getValue();
	}

	public final void setFieldLength(short value) {
		this.fieldLength.setValue(value);
	}

	public final Point3D getInsertionPoint() {
		return this.insertionPoint;
	}

	/**
	 * Stores the point as given. The attach to AcDbText done in the constructor is not repeated
	 * for the replacement. Because writeEntity reads its coordinates directly, passing null here
	 * makes writeEntity throw a NullPointerException.
	 */
	public final void setInsertionPoint(Point3D value) {
		this.insertionPoint = value;
	}

	public final short getFlags() {
		return this.flags.getValue();
	}

	public final void setFlags(short value) {
		this.flags.setValue(value);
	}

	public final short getGenerationFlags() {
		return this.generationFlags.getValue();
	}

	public final void setGenerationFlags(short value) {
		this.generationFlags.setValue(value);
	}

	public final short getHorizontalAlignment() {
		return this.horizontalAlignment.getValue();
	}

	public final void setHorizontalAlignment(short value) {
		this.horizontalAlignment.setValue(value);
	}

	public final String getTagName() {
		return this.tagName.getValue();
	}

	public final void setTagName(String value) {
		this.tagName.setValue(value);
	}

	public final double getObliqueAngle() {
		return this.obliqueAngle.getValue();
	}

	public final void setObliqueAngle(double value) {
		this.obliqueAngle.setValue(value);
	}

	public final CadStringValue getPrompt() {
		return this.prompt;
	}

	/**
	 * Replaces the holder itself. writeEntity reads code 3 from whichever holder is current at
	 * write time.
	 */
	public final void setPrompt(CadStringValue value) {
		this.prompt = value;
	}

	public final double getRotation() {
		return this.rotation.getValue();
	}

	public final void setRotation(double value) {
		this.rotation.setValue(value);
	}

	public final double getRelativeXScale() {
		return this.relativeXScale.getValue();
	}

	public final void setRelativeXScale(double value) {
		this.relativeXScale.setValue(value);
	}

	public final Point3D getAlignmentPoint() {
		return this.alignmentPoint;
	}

	/**
	 * Same rules as setInsertionPoint: the point is stored without attach, and writeEntity
	 * dereferences it for codes 11/21/31.
	 */
	public final void setAlignmentPoint(Point3D value) {
		this.alignmentPoint = value;
	}

	public final String getTextStyleName() {
		// Falls back to Defaults.defaultString when the style holder has no value, so an unset
		// style still gives writeEntity a string for code 7.
		if (this.textStyleName.hasValue()) {
			return this.textStyleName.getValue();
		}
		return Defaults.defaultString;
	}

	public final void setTextStyleName(String value) {
		this.textStyleName.setValue(value);
	}

	public final double getTextHeight() {
		return this.textHeight.getValue();
	}

	public final void setTextHeight(double value) {
		this.textHeight.setValue(value);
	}

	public final double getThickness() {
		return this.thickness.getValue();
	}

	public final void setThickness(double value) {
		this.thickness.setValue(value);
	}

	public final short getVerticalAlignment() {
		return this.verticalAlignment.getValue();
	}

	public final void setVerticalAlignment(short value) {
		this.verticalAlignment.setValue(value);
	}

	public final Point3D getExtrusionDirection() {
		return this.extrusionDirection;
	}

	public final void setExtrusionDirection(Point3D value) {
		this.extrusionDirection = value;
	}

	/**
	 * Delegates to copyObject, so the result is exactly what clone() produces. No holder is copied
	 * here beyond what super.clone() does.
	 */
	@Override
	public final Object deepClone() {
		return copyObject();
	}

	@Override
	public void accept(DwgVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void writeEntity(DxfWriter writer, DataWriter objectOut) {
		// Common entity fields must precede the first subclass marker.
		writeCommonFields(writer, objectOut);
		// The invariant culture keeps the formatted group-code text independent of the default
		// locale.
		CultureInfo ci = CultureInfo.getInvariantCulture();

		// A 100 marker opens the AcDbText section, and every pair up to the next marker belongs to
		// it. Moving a line across a marker changes which section it lands in.
		writer.writeEntries(objectOut, "100", "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 39, getThickness(), "AcDbText");
		// These calls pass a preformatted code string instead of the dxfVersion, integer code and
		// subclass name that the other overload takes.
		writer.writeDoubleEntry(objectOut, IntFormatter.formatCode(10, ci), this.insertionPoint.getX());
		writer.writeDoubleEntry(objectOut, IntFormatter.formatCode(20, ci), this.insertionPoint.getY());
		writer.writeDoubleEntry(objectOut, IntFormatter.formatCode(30, ci), this.insertionPoint.getZ());
		writer.writeDoubleEntry(objectOut, IntFormatter.formatCode(40, ci), getTextHeight());
		writer.writeEntries(objectOut, IntFormatter.formatCode(1, ci), getTextValue());
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 50, getRotation(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 41, getRelativeXScale(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 51, getObliqueAngle(), "AcDbText");
		writer.writeStringEntry(this.dxfVersion, objectOut, 7, getTextStyleName(), "AcDbText");
		writer.writeShortEntry(this.dxfVersion, objectOut, 71, getGenerationFlags(), "AcDbText");
		writer.writeShortEntry(this.dxfVersion, objectOut, 72, getHorizontalAlignment(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 11, this.alignmentPoint.getX(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 21, this.alignmentPoint.getY(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 31, this.alignmentPoint.getZ(), "AcDbText");
		// The normal is written at the end of the AcDbText section, the subclass it was attached
		// to in the constructor.
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 210, getNormal().getX(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 220, getNormal().getY(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 230, getNormal().getZ(), "AcDbText");

		// Starts the AcDbAttributeDefinition section. The lock state handle comes first, then
		// prompt, tag and flags through the string-code overloads.
		writer.writeEntries(objectOut, "100", "AcDbAttributeDefinition");
		writer.writeHandleValue(objectOut, this.lockState);
		writer.writeEntries(objectOut, IntFormatter.formatCode(3, ci), this.prompt.getValue());
		writer.writeEntries(objectOut, IntFormatter.formatCode(2, ci), getTagName());
		writer.writeShortEntry(objectOut, IntFormatter.formatCode(70, ci), getFlags());
		writer.writeShortEntry(this.dxfVersion, objectOut, 73, getFieldLength(), "AcDbAttributeDefinition");
		writer.writeShortEntry(this.dxfVersion, objectOut, 74, getVerticalAlignment(), "AcDbAttributeDefinition");
		writer.writeShortEntry(this.dxfVersion, objectOut, 280, getVersion(), "AcDbAttributeDefinition");

		// Extension output follows both sections and precedes the extended data. A null extension
		// writes nothing.
		if (this.extension != null) {
			this.extension.writeEntity(writer, objectOut);
		}
		writer.writeExtendedData(objectOut, getExtendedData());
	}

	/**
	 * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException so
	 * deepClone needs no throws clause. Because the class implements Cloneable, Object.clone
	 * itself does not raise that exception.
	 */
	protected Object copyObject() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Returns super.clone() unchanged. Final holder fields cannot be reassigned outside a
		// constructor, so a field-by-field copy leaves the copy sharing them with the original
		// unless a superclass clone replaces them.
		Object result = super.clone();

		return result;
	}
}
