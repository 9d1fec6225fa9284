/*
 * Models one block stretch action record whose scalar values each live in a parameter object
 * tagged with a group code and the subclass name "AcDbBlockStretchAction", plus a list of
 * StretchChain runs. The constructor fixes the type code and builds every parameter, the paired
 * getters and setters expose or swap them, and accept hands the object to a DocumentVisitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.List;

public class BlockStretchAction extends BlockEntity {
   
	private IntParameter startHandle;
	
	private StringParameter startPoint;
	
	private IntParameter endHandle;
	
	private StringParameter endPoint;
	
	private ShortParameter stretchType;
	
	private ShortParameter stretchFlags;
	
	private DoubleParameter scaleX;
	
	private DoubleParameter scaleY;
	
	private ShortParameter mode;
	
	/**
	 * Starts empty; each element is one StretchChain, a run of tokens gathered by
	 * StretchChain.readEntries.
	 */
	private List<StretchChain> stretchPoints;

	public BlockStretchAction() {
		// Type code 17 is set through the inherited setter before any parameter is built.
		setTypeCode(17);
		setStretchPoints(new List<StretchChain>());
		// Each cast relies on ParameterFactory returning the subclass that fits the group code; if
		// it did not, construction would fail with a ClassCastException. All nine calls pass this
		// object and the same subclass name.
		this.startHandle = (IntParameter)ParameterFactory.create(92, this, "AcDbBlockStretchAction");
		this.startPoint = (StringParameter)ParameterFactory.create(301, this, "AcDbBlockStretchAction");
		this.endHandle = (IntParameter)ParameterFactory.create(93, this, "AcDbBlockStretchAction");
		this.endPoint = (StringParameter)ParameterFactory.create(302, this, "AcDbBlockStretchAction");
		this.stretchType = (ShortParameter)ParameterFactory.create(72, this, "AcDbBlockStretchAction");
		this.stretchFlags = (ShortParameter)ParameterFactory.create(73, this, "AcDbBlockStretchAction");
		// Mind the codes: scaleX is built from group code 141 and scaleY from 140, so look them up
		// by code rather than by field order.
		this.scaleX = (DoubleParameter)ParameterFactory.create(141, this, "AcDbBlockStretchAction");
		this.scaleY = (DoubleParameter)ParameterFactory.create(140, this, "AcDbBlockStretchAction");
		this.mode = (ShortParameter)ParameterFactory.create(280, this, "AcDbBlockStretchAction");
	}

	public final List<StretchChain> getStretchPoints() {
		return this.stretchPoints;
	}

	/**
	 * Replaces the list reference itself; no copy is made, so later changes through the caller's
	 * list show here.
	 */
	public final void setStretchPoints(List<StretchChain> value) {
		this.stretchPoints = value;
	}
	
	public final IntParameter getStartHandle() {
		return this.startHandle;
	}
	
	public final void setStartHandle(IntParameter value) {
		this.startHandle = value;
	}
	
	public final StringParameter getStartPoint() {
		return this.startPoint;
	}
	
	public final void setStartPoint(StringParameter value) {
		this.startPoint = value;
	}
	
	public final IntParameter getEndHandle() {
		return this.endHandle;
	}
	
	public final void setEndHandle(IntParameter value) {
		this.endHandle = value;
	}
	
	public final StringParameter getEndPoint() {
		return this.endPoint;
	}
	
	public final void setEndPoint(StringParameter value) {
		this.endPoint = value;
	}
	
	public final ShortParameter getStretchType() {
		return this.stretchType;
	}
	
	public final void setStretchType(ShortParameter value) {
		this.stretchType = value;
	}
	
	public final ShortParameter getStretchFlags() {
		return this.stretchFlags;
	}
	
	public final void setStretchFlags(ShortParameter value) {
		this.stretchFlags = value;
	}
	
	public final DoubleParameter getScaleX() {
		return this.scaleX;
	}
	
	public final void setScaleX(DoubleParameter value) {
		this.scaleX = value;
	}
	
	public final DoubleParameter getScaleY() {
		return this.scaleY;
	}
	
	public final void setScaleY(DoubleParameter value) {
		this.scaleY = value;
	}
	
	public final ShortParameter getMode() {
		return this.mode;
	}
	
	public final void setMode(ShortParameter value) {
		this.mode = value;
	}

	@Override
	public void accept(DocumentVisitor visitor) {
		// Double dispatch: the visitor overload taking a BlockStretchAction is chosen at compile
		// time from this static type.
		visitor.visit(this);
	}
}
