/*
 * Holds a fixed set of typed parameter slots and fills them from a token stream. Each slot is
 * created with the same numeric code that readFields later tests for it, so the code in a field
 * initializer and the check in readFields must be changed together. readFields walks the slots in
 * one fixed order. It takes the current token into a slot only when the token's type equals that
 * slot's code, and it hands back the first token it did not take so the caller can continue from
 * there. SectionSettingsRecord calls it as a nested step of its own readFields.
 */
package com.belvovio.signature.internal.bundled.cad.engine.internal.sections;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

public class EntityData {
	/**
	 * Every field starts as a fresh parameter keyed by its code, so a slot whose code never
	 * appears in the input keeps this initial object and whatever default that object holds.
	 */
	private IntParameter ownerHandle = new IntParameter(90);
	private IntParameter nameHandle = new IntParameter(91);
	private IntParameter sectionHandle = new IntParameter(92);
	private ShortParameter sectionManager = new ShortParameter(63);
	private StringParameter colorIndex = new StringParameter(8);
	private StringParameter layerIndex = new StringParameter(6);
	private DoubleParameter lineWeight = new DoubleParameter(40);
	private StringParameter visible = new StringParameter(1);
	private ShortParameter geometry = new ShortParameter(370);
	private ShortParameter pointX = new ShortParameter(70);
	private ShortParameter pointY = new ShortParameter(71);
	private ShortParameter pointZ = new ShortParameter(72);
	private StringParameter count = new StringParameter(2);
	private DoubleParameter extentMin = new DoubleParameter(41);
	private DoubleParameter extentMax = new DoubleParameter(42);
	private DoubleParameter scale = new DoubleParameter(43);
	private StringParameter flag = new StringParameter(3);

	public EntityData() {
	}

	public final IntParameter getOwnerHandle() {
		return this.ownerHandle;
	}

	/**
	 * Setters replace the whole parameter object; later calls to readFields write into the
	 * replacement, not into an object returned earlier by the getter.
	 */
	public final void setOwnerHandle(IntParameter ownerHandle) {
		this.ownerHandle = ownerHandle;
	}

	public final IntParameter getNameHandle() {
		return this.nameHandle;
	}

	public final void setNameHandle(IntParameter nameHandle) {
		this.nameHandle = nameHandle;
	}

	public final IntParameter getSectionHandle() {
		return this.sectionHandle;
	}

	public final void setSectionHandle(IntParameter sectionHandle) {
		this.sectionHandle = sectionHandle;
	}

	public final ShortParameter getSectionManager() {
		return this.sectionManager;
	}

	public final void setSectionManager(ShortParameter sectionManager) {
		this.sectionManager = sectionManager;
	}

	public final StringParameter getColorIndex() {
		return this.colorIndex;
	}

	public final void setColorIndex(StringParameter colorIndex) {
		this.colorIndex = colorIndex;
	}

	public final StringParameter getLayerIndex() {
		return this.layerIndex;
	}

	public final void setLayerIndex(StringParameter layerIndex) {
		this.layerIndex = layerIndex;
	}

	public final DoubleParameter getLineWeight() {
		return this.lineWeight;
	}

	public final void setLineWeight(DoubleParameter lineWeight) {
		this.lineWeight = lineWeight;
	}

	public final StringParameter getVisible() {
		return this.visible;
	}

	public final void setVisible(StringParameter visible) {
		this.visible = visible;
	}

	public final ShortParameter getGeometry() {
		return this.geometry;
	}

	public final void setGeometry(ShortParameter geometry) {
		this.geometry = geometry;
	}

	public final ShortParameter getPointX() {
		return this.pointX;
	}

	public final void setPointX(ShortParameter pointX) {
		this.pointX = pointX;
	}

	public final ShortParameter getPointY() {
		return this.pointY;
	}

	public final void setPointY(ShortParameter pointY) {
		this.pointY = pointY;
	}

	public final ShortParameter getPointZ() {
		return this.pointZ;
	}

	public final void setPointZ(ShortParameter pointZ) {
		this.pointZ = pointZ;
	}

	public final StringParameter getCount() {
		return this.count;
	}

	public final void setCount(StringParameter count) {
		this.count = count;
	}

	public final DoubleParameter getExtentMin() {
		return this.extentMin;
	}

	public final void setExtentMin(DoubleParameter extentMin) {
		this.extentMin = extentMin;
	}

	public final DoubleParameter getExtentMax() {
		return this.extentMax;
	}

	public final void setExtentMax(DoubleParameter extentMax) {
		this.extentMax = extentMax;
	}

	public final DoubleParameter getScale() {
		return this.scale;
	}

	public final void setScale(DoubleParameter scale) {
		this.scale = scale;
	}

	public final StringParameter getFlag() {
		return this.flag;
	}

	public final void setFlag(StringParameter flag) {
		this.flag = flag;
	}

	// Reads the optional group codes in fixed order; returns the first value not consumed.
	public final TypedValue readFields(TypedValue value, DxfTokenReader2 reader) {
		// The caller passes a token it has already read and not yet used. A token is taken only
		// when its type matches, and reader.next() is called only after a take, so the returned
		// token is always one that no slot used. Each code is tested once, in the order below. For
		// example, input types 91, 8, 70, 10 fill nameHandle, colorIndex and pointX and return the
		// type-10 token. Input 8 followed by 91 fills colorIndex and returns the 91 token, because
		// the 91 check has already passed.
		TypedValue current = value;
		// A repeated code is not taken twice: a second type-90 token right after the first fails
		// every later check and is returned.
		if (value.getType() == 90) {
			this.ownerHandle.readFrom(value);
			current = reader.next();
		}

		if (current.getType() == 91) {
			this.nameHandle.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 92) {
			this.sectionHandle.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 63) {
			this.sectionManager.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 8) {
			this.colorIndex.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 6) {
			this.layerIndex.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 40) {
			this.lineWeight.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 1) {
			this.visible.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 370) {
			this.geometry.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 70) {
			this.pointX.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 71) {
			this.pointY.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 72) {
			this.pointZ.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 2) {
			this.count.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 41) {
			this.extentMin.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 42) {
			this.extentMax.readFrom(current);
			current = reader.next();
		}

		if (current.getType() == 43) {
			this.scale.readFrom(current);
			current = reader.next();
		}

		// Code 3 is tested last, so a code-3 token reaching this point is taken by flag here; when
		// this method runs nested inside SectionSettingsRecord, that token never reaches the
		// record's own flagValue check.
		if (current.getType() == 3) {
			this.flag.readFrom(current);
			current = reader.next();
		}

		// If no code matched, the input token comes back unchanged and the reader has not
		// advanced.
		return current;
	}
}
