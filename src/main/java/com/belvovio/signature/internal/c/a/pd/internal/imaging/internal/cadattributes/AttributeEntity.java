/*
 * Models an attribute entity as group-coded property holders, with paired holders for several
 * codes: one for the AcDbText section and one for the AcDbAttribute section. The constructor
 * builds the holders, swaps in its own code-2 name holder, and registers most holders under their
 * subclass. Typed accessors read and write through the holders, while object accessors swap
 * holders or points whole. setTextValue can rescale the insertion point's offset from the
 * alignment point by the change in measured text width, and visibility is derived from the
 * attribute flags. writeEntity emits the AcDbText section, then the AcDbAttribute section, then
 * any extension and the extended data.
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
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Font;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.PatternParameters;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

public class AttributeEntity extends ExtendedEntityBase {
	/**
	 * Codes 11/21/31 attached to AcDbText. adjustInsertionPoint measures and scales the insertion
	 * point's offset from this point.
	 */
	private Point3D alignmentPointHolder;
	private final CadHandleValue attributeFlags;
	/**
	 * writeEntity emits this value under group code 2, passing that code explicitly rather than
	 * taking it from the holder.
	 */
	private CadStringValue tagValue;
	private final CadStringValue textValue;
	private CadHandleValue fieldLength;
	/**
	 * Code 50 under AcDbAttribute, separate from rotation, which carries code 50 for the AcDbText
	 * section. writeEntity writes each in its own section.
	 */
	private DoubleProperty attributeRotation;
	private final CadHandleValue entityVersion;
	private EntityExtension extension;
	private DoubleProperty attributeObliqueAngle;
	private final DoubleProperty relativeXScale;
	/**
	 * Code 41 under AcDbAttribute, the AcDbAttribute counterpart of relativeXScale. It is written
	 * as a whole holder through writeDoubleProperty.
	 */
	private DoubleProperty tagEntity;
	private final CadHandleValue generationFlags;
	private final DoubleProperty heightEntity;
	private final CadHandleValue horizontalAlignment;
	private final CadHandleValue verticalAlignment;
	private final DoubleProperty rotation;
	private Point3D insertionPoint;
	private final CadStringValue textStyleName;
	/**
	 * Code 7 under AcDbAttribute, kept apart from textStyleName. Only textStyleName feeds
	 * getTextStyleName and therefore the font lookup in adjustInsertionPoint.
	 */
	private CadStringValue attributeTextStyle;
	private final DoubleProperty thickness;
	private CadHandleValue lockState;
	/**
	 * Code 51 bound to AcDbText. attributeObliqueAngle is the code-51 holder for the AcDbAttribute
	 * section.
	 */
	private DoubleProperty obliqueAngle;

	public AttributeEntity() {
		// Type code 6. The normal is bound to AcDbAttribute, matching where writeEntity emits
		// codes 210/220/230 for this entity.
		setTypeCode(6);

		getNormal().attach("AcDbAttribute", this);

		// Of the holders built with an explicit value argument, relativeXScale is the only one
		// given 1.0 rather than 0.0.
		this.thickness = new DoubleProperty(39, 1, 0.0D);
		this.insertionPoint = Point3D.create(10, 20, 30);
		this.insertionPoint.attach("AcDbText", this);
		this.heightEntity = new DoubleProperty(40);
		this.textValue = new CadStringValue(1);
		this.obliqueAngle = (DoubleProperty) ObjectFactory.create(51, this, "AcDbText");
		this.lockState = (CadHandleValue) ObjectFactory.create(280);
		this.tagValue = (CadStringValue) ObjectFactory.create(1);
		// Replaces the code-2 name holder that the base constructor bound to AcDbXrecord with one
		// made without an owner. The registerProperty call below then registers it under
		// AcDbAttribute.
		setName((CadStringValue) ObjectFactory.create(2));
		this.attributeFlags = (CadHandleValue) ObjectFactory.create(70);
		this.fieldLength = new CadHandleValue(73, 1, (short) 0);
		this.rotation = new DoubleProperty(50, 1, 0.0D);
		this.attributeRotation = (DoubleProperty) ObjectFactory.create(50, this, "AcDbAttribute");
		this.relativeXScale = new DoubleProperty(41, 1, 1.0D);
		this.tagEntity = (DoubleProperty) ObjectFactory.create(41, this, "AcDbAttribute");
		this.attributeObliqueAngle = new DoubleProperty(51, 1, 0.0D);
		this.textStyleName = (CadStringValue) ObjectFactory.create(7, 1, Defaults.defaultString);
		this.attributeTextStyle = (CadStringValue) ObjectFactory.create(7, this, "AcDbAttribute");
		this.generationFlags = new CadHandleValue(71, 1, (short) 0);
		this.horizontalAlignment = new CadHandleValue(72, 1, (short) 0);
		this.verticalAlignment = new CadHandleValue(74, 1, (short) 0);
		this.alignmentPointHolder = Point3D.create(11, 21, 31);
		this.alignmentPointHolder.attach("AcDbText", this);
		this.entityVersion = (CadHandleValue) ObjectFactory.create(280, 1);
		// Registration runs only after every holder exists. Holders not listed here, such as
		// insertionPoint, obliqueAngle, attributeRotation, tagEntity and attributeTextStyle, get
		// their subclass binding from attach or ObjectFactory instead. lockState and tagValue are
		// created by ObjectFactory without an owner and are not registered.
		registerProperty("AcDbText", this.thickness);
		registerProperty("AcDbText", this.rotation);
		registerProperty("AcDbText", this.heightEntity);
		registerProperty("AcDbText", this.textValue);
		registerProperty("AcDbText", this.relativeXScale);
		registerProperty("AcDbText", this.horizontalAlignment);
		registerProperty("AcDbText", this.textStyleName);
		registerProperty("AcDbText", this.generationFlags);
		registerProperty("AcDbAttribute", getName());
		registerProperty("AcDbAttribute", this.attributeFlags);
		registerProperty("AcDbAttribute", this.fieldLength);
		registerProperty("AcDbAttribute", this.attributeObliqueAngle);
		registerProperty("AcDbAttribute", this.verticalAlignment);
		registerProperty("AcDbAttribute", this.entityVersion);
	}

	public final DoubleProperty getObliqueAngleProperty() {
		return this.obliqueAngle;
	}

	public final void setObliqueAngleProperty(DoubleProperty value) {
		this.obliqueAngle = value;
	}

	public final CadHandleValue getFieldLength() {
		return this.fieldLength;
	}

	public final void setFieldLength(CadHandleValue value) {
		this.fieldLength = value;
	}

	public final short getEntityVersion() {
		return this.entityVersion.getValue();
	}

	public final void setEntityVersion(short value) {
		this.entityVersion.setValue(value);
	}

	public final Point3D getAlignmentPointHolder() {
		return this.alignmentPointHolder;
	}

	public final void setAlignmentPointHolder(Point3D value) {
		this.alignmentPointHolder = value;
	}

	public final CadStringValue getTagValue() {
		return this.tagValue;
	}

	public final void setTagValue(CadStringValue value) {
		this.tagValue = value;
	}

	public final short getAttributeFlags() {
		return (short) this.attributeFlags.getValue();
	}

	public final void setAttributeFlags(short value) {
		this.attributeFlags.setValue(value);
	}

	public final String getTextStyleName() {
		// Falls back to Defaults.defaultString when unset. adjustInsertionPoint uses the result to
		// pick font parameters, and writeEntity writes it under code 7.
		if (this.textStyleName.hasValue()) {
			return this.textStyleName.getValue();
		}
		return Defaults.defaultString;
	}

	public final void setTextStyleName(String value) {
		this.textStyleName.setValue(value);
	}

	public final CadStringValue getAttributeTextStyle() {
		return this.attributeTextStyle;
	}

	public final void setAttributeTextStyle(CadStringValue value) {
		this.attributeTextStyle = value;
	}

	public final DoubleProperty getAttributeRotation() {
		return this.attributeRotation;
	}

	public final void setAttributeRotation(DoubleProperty value) {
		this.attributeRotation = value;
	}

	public final double getRotation() {
		// An unset rotation reads as 0.0 instead of the holder's raw value.
		if (this.rotation.hasValue()) {
			return this.rotation.getValue();
		}
		return 0.0D;
	}

	public final void setRotation(double value) {
		this.rotation.setValue(value);
	}

	// Visibility follows the lowest bit of the attribute flags.
	@Override
	public short getVisibility() {
		// Example: flags 5 (binary 101) give 1, flags 4 (binary 100) give 0. Negative flag values
		// still give 0 or 1, because the mask leaves only bit 0.
		return (getAttributeFlags() & 0x1) > 0 ? (short) 1 : 0;
	}

	@Override
	public void setVisibility(short value) {
		// Stores through the base only. getVisibility above reads the flags instead, so a value
		// set here is not what getVisibility returns.
		super.setVisibility(value);
	}

	public final EntityExtension getExtension() {
		return this.extension;
	}

	public final void setExtension(EntityExtension value) {
		this.extension = value;
	}

	public final double getHeightEntity() {
		return this.heightEntity.getValue();
	}

	public final void setHeightEntity(double value) {
		this.heightEntity.setValue(value);
	}

	public final Point3D getInsertionPoint() {
		return this.insertionPoint;
	}

	public final void setInsertionPoint(Point3D value) {
		this.insertionPoint = value;
	}

	public final double getThickness() {
		return this.thickness.getValue();
	}

	public final void setThickness(double value) {
		this.thickness.setValue(value);
	}

	public final DoubleProperty getAttributeObliqueAngle() {
		return this.attributeObliqueAngle;
	}

	public final void setAttributeObliqueAngle(DoubleProperty value) {
		this.attributeObliqueAngle = value;
	}

	public final double getRelativeXScale() {
		return this.relativeXScale.getValue();
	}

	public final void setRelativeXScale(double value) {
		this.relativeXScale.setValue(value);
	}

	public final DoubleProperty getTagEntity() {
		return this.tagEntity;
	}

	public final void setTagEntity(DoubleProperty value) {
		this.tagEntity = value;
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

	public final short getVerticalAlignment() {
		return this.verticalAlignment.getValue();
	}

	public final void setVerticalAlignment(short value) {
		this.verticalAlignment.setValue(value);
	}

	public final CadHandleValue getLockState() {
		return this.lockState;
	}

	public final void setLockState(CadHandleValue value) {
		this.lockState = value;
	}

	public final String getTextValue() {
		return this.textValue.getValue();
	}

	public final void setTextValue(String value) {
		// The adjustment runs only when a previous text exists, and it runs before the new value
		// is stored. adjustInsertionPoint reads getTextValue() as the old width, so storing first
		// would make both widths equal and k exactly 1.
		if (this.textValue.hasValue()) {
			adjustInsertionPoint(value);
		}
		this.textValue.setValue(value);
	}
	
	// Moves the insertion point along the line from the alignment point by the ratio of the new to the old text width.
	private void adjustInsertionPoint(String newValue) {
		// A horizontal alignment of 0 leaves the insertion point untouched; any other value
		// triggers the rescale.
		if (getHorizontalAlignment() != 0) {
			// Both strings are measured with one font built from the current style name and text
			// height. Only the ratio of their widths is used.
			PatternParameters fontPattern = FontFactory.getInstance().createParameters(getTextStyleName(), 0, null);
			Font font = new Font((float) getHeightEntity(), 0, fontPattern);
			float oldLength = font.measureString(getTextValue());
			float newLength = font.measureString(newValue);
			// Worked example: old width 6 and new width 3 give k 0.5, so alignment x 10 and
			// insertion x 4 become 10 + 0.5 * (4 - 10) = 7, halving the offset. If the old text
			// measures zero width, the float division yields infinity or NaN instead of throwing.
			float k = newLength / oldLength;
			double x = this.alignmentPointHolder.getX() + k * (this.insertionPoint.getX() - this.alignmentPointHolder.getX());
			double y = this.alignmentPointHolder.getY() + k * (this.insertionPoint.getY() - this.alignmentPointHolder.getY());
			double z = this.alignmentPointHolder.getZ() + k * (this.insertionPoint.getZ() - this.alignmentPointHolder.getZ());

			// A new Point3D replaces the field. It is not attached to AcDbText the way the
			// constructor's point was.
			this.insertionPoint = new Point3D(x, y, z);
		}
	}

	@Override
	public void accept(DwgVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void writeEntity(DxfWriter writer, DataWriter objectOut) {
		// Common entity fields precede the first subclass marker.
		writeCommonFields(writer, objectOut);

		writer.writeEntries(objectOut, "100", "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 39, getThickness(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 10, this.insertionPoint.getX(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 20, this.insertionPoint.getY(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 30, this.insertionPoint.getZ(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 40, getHeightEntity(), "AcDbText");
		writer.writeStringEntry(this.dxfVersion, objectOut, 1, getTextValue(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 50, getRotation(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 41, getRelativeXScale(), "AcDbText");
		
		// Writes the whole holder through writeDoubleProperty, unlike the neighbouring entries
		// that pass code, value and subclass separately.
		writer.writeDoubleProperty(objectOut, this.obliqueAngle);
		
		writer.writeStringEntry(this.dxfVersion, objectOut, 7, getTextStyleName(), "AcDbText");
		writer.writeShortEntry(this.dxfVersion, objectOut, 71, getGenerationFlags(), "AcDbText");
		writer.writeShortEntry(this.dxfVersion, objectOut, 72, getHorizontalAlignment(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 11, this.alignmentPointHolder.getX(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 21, this.alignmentPointHolder.getY(), "AcDbText");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 31, this.alignmentPointHolder.getZ(), "AcDbText");

		// Starts the AcDbAttribute section, with the lock state handle written first, then the tag
		// under code 2.
		writer.writeEntries(objectOut, "100", "AcDbAttribute");
		writer.writeHandleValue(objectOut, this.lockState);
		writer.writeEntries(objectOut, IntFormatter.formatCode(2, CultureInfo.getInvariantCulture()), this.tagValue.getValue());
		writer.writeShortEntry(this.dxfVersion, objectOut, 70, getAttributeFlags(), "AcDbAttribute");
		writer.writeShortEntry(this.dxfVersion, objectOut, 73, this.fieldLength.getValue(), "AcDbAttribute");
		
		// Written as holders, so their group codes come from the holders themselves: 50 and 41 as
		// created in the constructor.
		writer.writeDoubleProperty(objectOut, this.attributeRotation);
		writer.writeDoubleProperty(objectOut, this.tagEntity);
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 51, this.attributeObliqueAngle.getValue(), "AcDbAttribute");
		writer.writeStringValue(objectOut, this.attributeTextStyle);
		writer.writeShortEntry(this.dxfVersion, objectOut, 74, getVerticalAlignment(), "AcDbAttribute");
		// Here the normal closes out the AcDbAttribute section, matching the constructor's attach,
		// whereas the attribute definition writes it under AcDbText.
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 210, getNormal().getX(), "AcDbAttribute");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 220, getNormal().getY(), "AcDbAttribute");
		writer.writeDoubleEntry(this.dxfVersion, objectOut, 230, getNormal().getZ(), "AcDbAttribute");
		writer.writeShortEntry(this.dxfVersion, objectOut, 280, getEntityVersion(), "AcDbAttribute");

		// Extension output follows both sections and precedes the extended data. A null extension
		// writes nothing.
		if (this.extension != null) {
			this.extension.writeEntity(writer, objectOut);
		}
		writer.writeExtendedData(objectOut, getExtendedData());
	}
}
