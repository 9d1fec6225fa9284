/*
 * Serializes a DimensionEntity after the inherited text-element fields. It writes the insertion
 * position, the center and chord points, the leader length, and then an override center and a jog
 * point. It passes code 121 and leaves prepareLayout to the base class.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DimensionEntity;

/**
 * Writes the data for dimension objects.
 */
public class DimensionElement extends TextElement {
	///#region Fields

	private final DimensionEntity dimension;

	///#endregion

	///#region Constructors

	public DimensionElement(BitBuffer stream, DimensionEntity entity, Document2 document) {
		super(stream, entity, document, 121);
		this.dimension = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		super.writeFields();

		writePosition(dimension.getInsertionPoint());

		writePoint3D(dimension.getCenterPoint());

		// The chord point and leader length are adjacent; reordering any write here shifts every
		// later field in the stream.
		writePoint3D(dimension.getChordPoint());
		writeDouble(dimension.getLeaderLength());

		writePoint3D(dimension.getOverrideCenter());
		writePoint3D(dimension.getJogPoint());
		return true;
	}

	///#endregion
}
