/*
 * Serializes a RadialDimensionEntity after the inherited text-element fields: the insertion
 * position, the radius definition point, the definition point and the leader length, with code 26.
 * The layout index is the dimension type with its two lowest bits cleared.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.RadialDimensionEntity;

/**
 * Writes the data for radial dimension objects.
 */
public class RadialDimensionElement extends TextElement {
	///#region Fields

	protected RadialDimensionEntity radialDimension;

	///#endregion

	///#region Constructors

	public RadialDimensionElement(BitBuffer stream, RadialDimensionEntity entity, Document2 document) {
		super(stream, entity, document, 26);
		this.radialDimension = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		super.writeFields();

		writePosition(radialDimension.getInsertionPoint());

		// The radius point comes before the definition point here, the reverse of
		// RadialLeaderElement.
		writePoint3D(radialDimension.getRadiusDefinitionPoint());

		writePoint3D(radialDimension.getDefinitionPoint());

		writeDouble(radialDimension.getLeaderLength());
		return true;
	}

	@Override
	protected void prepareLayout() {
		// 0xFFFC clears bits 0 and 1 and anything above bit 15; for example, 7 becomes 4 and 3
		// becomes 0.
		index = radialDimension.getDimensionType() & 0xFFFC;
	}

	///#endregion
}
