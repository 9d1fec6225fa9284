/*
 * Abstract base that adds a block of holders to CadEntity for the attribute entity classes. A
 * code-280 version, a 10/20/30 location, a code-40 scale and a code-2 name are each bound to
 * AcDbXrecord and the entity when created. It also holds three separate code-70 flag holders and
 * an initially empty list of string values. Accessors expose the holders themselves, and setters
 * swap whole holders without rebinding them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadattributes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public abstract class ExtendedEntityBase extends CadEntity {
	private CadHandleValue recordVersion;
	private CadHandleValue groupFlags;
	private CadHandleValue edgeFlags;
	private CadHandleValue extFlags;
	private ObjectList<CadStringValue> attributeList;
	private Point3D location;
	private DoubleProperty scale;
	private CadStringValue name;

	public ExtendedEntityBase() {
		// This runs before any subclass constructor body, so subclasses can replace these holders,
		// as AttributeEntity does with the name.
		this.recordVersion = (CadHandleValue) ObjectFactory.create(280, this, "AcDbXrecord");
		// All three flag holders use code 70 and are neither registered nor attached here.
		this.groupFlags = new CadHandleValue(70);
		this.edgeFlags = new CadHandleValue(70);
		this.extFlags = new CadHandleValue(70);
		// Starts empty. setAttributeList replaces the whole list rather than its contents.
		this.attributeList = new ObjectList<>();
		this.location = Point3D.create(10, 20, 30);
		this.location.attach("AcDbXrecord", this);
		this.scale = (DoubleProperty) ObjectFactory.create(40, this, "AcDbXrecord");
		this.name = (CadStringValue) ObjectFactory.create(2, this, "AcDbXrecord");
	}

	public final CadHandleValue getRecordVersion() {
		return this.recordVersion;
	}

	public final void setRecordVersion(CadHandleValue value) {
		this.recordVersion = value;
	}

	public final CadHandleValue getGroupFlags() {
		return this.groupFlags;
	}

	public final void setGroupFlags(CadHandleValue value) {
		this.groupFlags = value;
	}

	public final CadHandleValue getEdgeFlags() {
		return this.edgeFlags;
	}

	public final void setEdgeFlags(CadHandleValue value) {
		this.edgeFlags = value;
	}

	public final CadHandleValue getExtFlags() {
		return this.extFlags;
	}

	public final void setExtFlags(CadHandleValue value) {
		this.extFlags = value;
	}

	public final ObjectList<CadStringValue> getAttributeList() {
		return this.attributeList;
	}

	public final void setAttributeList(ObjectList<CadStringValue> value) {
		this.attributeList = value;
	}

	public final Point3D getLocation() {
		return this.location;
	}

	public final void setLocation(Point3D value) {
		this.location = value;
	}

	public final DoubleProperty getScale() {
		return this.scale;
	}

	public final void setScale(DoubleProperty value) {
		this.scale = value;
	}

	public final CadStringValue getName() {
		return this.name;
	}

	public final void setName(CadStringValue value) {
		// Only swaps the reference. A caller that needs the new holder bound to a subclass calls
		// registerProperty itself, as AttributeEntity's constructor does.
		this.name = value;
	}
}
