/*
 * Serializes an AngularDimension2 entity by appending its own points and a flags byte after the
 * inherited text-element fields, and takes the layout index straight from the entity's dimension
 * type.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimension2;

/**
 * Writes the data for angular dimension objects.
 */
public class AngularDimension2Element extends TextElement {
	///#region Fields

	private final AngularDimension2 angularDimension;

	///#endregion

	///#region Constructors

	public AngularDimension2Element(BitBuffer stream, AngularDimension2 entity, Document2 document) {
		// Each element in this package passes its own fixed code to the base class here; this one
		// passes 20.
		super(stream, entity, document, 20);
		this.angularDimension = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		// The inherited fields go first, so the points and the variant byte follow them in the
		// stream.
		super.writeFields();

		writePoint3D(angularDimension.getDefinitionPoint());

		writePoint3D(angularDimension.getDefinition13());
		writePoint3D(angularDimension.getDefinition14());

		writeByte(angularDimension.getVariantFlags());
		return true;
	}

	@Override
	protected void prepareLayout() {
		// The dimension type is used unmasked, unlike the four-point, radial dimension and
		// scan-region elements.
		index = angularDimension.getDimensionType();
	}

	///#endregion
}
