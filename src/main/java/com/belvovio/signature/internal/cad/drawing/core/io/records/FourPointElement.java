/*
 * Serializes a FourPointEntity after the inherited text-element fields: the insertion position and
 * then four 3D points, with code 23. The layout index is the dimension type with two bits masked
 * out.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.FourPointEntity;

/**
 * Writes the data for four-point entities.
 */
public class FourPointElement extends TextElement {
	///#region Fields

	private final FourPointEntity fourPoint;

	///#endregion

	///#region Constructors

	public FourPointElement(BitBuffer stream, FourPointEntity entity, Document2 document) {
		super(stream, entity, document, 23);
		this.fourPoint = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		super.writeFields();

		// The insertion position comes before the definition point; the three corner points follow
		// in right-bottom, right-top, left-bottom order.
		writePosition(fourPoint.getInsertionPoint());

		writePoint3D(fourPoint.getDefinitionPoint());
		writePoint3D(fourPoint.getRightBottomPoint());
		writePoint3D(fourPoint.getRightTopPoint());
		writePoint3D(fourPoint.getLeftBottomPoint());
		return true;
	}

	@Override
	protected void prepareLayout() {
		// 0xFFFA clears bits 0 and 2 and drops everything above bit 15; for example, 0x0007
		// becomes 0x0002 and 0x1005 becomes 0x1000.
		index = fourPoint.getDimensionType() & 0xFFFA;
	}

	///#endregion
}
