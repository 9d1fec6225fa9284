/*
 * Serializes a RadialLeaderEntity after the inherited text-element fields: the insertion position,
 * the definition point, the radius definition point and the leader length, with code 25. The
 * dimension type is used unmasked as the layout index.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.drawing.core.data.objects.entities.RadialLeaderEntity;

/**
 * Writes the data for radial leader objects.
 */
public class RadialLeaderElement extends TextElement {
	///#region Fields

	protected RadialLeaderEntity radialLeader;

	///#endregion

	///#region Constructors

	public RadialLeaderElement(BitBuffer stream, RadialLeaderEntity entity, Document2 document) {
		super(stream, entity, document, 25);
		this.radialLeader = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		super.writeFields();

		writePosition(radialLeader.getInsertionPoint());
		// The definition point is written before the radius point, the opposite of
		// RadialDimensionElement, so the two record layouts are not interchangeable.
		writePoint3D(radialLeader.getDefinitionPoint());
		writePoint3D(radialLeader.getRadiusDefinitionPoint());

		writeDouble(radialLeader.getLeaderLength());
		return true;
	}

	@Override
	protected void prepareLayout() {
		index = radialLeader.getDimensionType();
	}

	///#endregion
}
