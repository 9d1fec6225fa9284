/*
 * Serializes a RotatedEntity. The base point goes to readPosition, followed by the inherited
 * text-element fields, three 3D points and two angles passed through MathUtil.toRadians, with code
 * 21. The dimension type is used unmasked as the layout index.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.drawing.core.data.objects.entities.RotatedEntity;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

/**
 * Writes the data for rotated dimension objects.
 */
public class RotatedElement extends TextElement {
	///#region Fields

	private final RotatedEntity rotated;

	///#endregion

	///#region Constructors

	public RotatedElement(BitBuffer stream, RotatedEntity entity, Document2 document) {
		super(stream, entity, document, 21);
		this.rotated = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		// This runs before super.writeFields, making this the only element here that does work
		// ahead of the inherited fields.
		readPosition(rotated.getBasePoint());
		super.writeFields();

		writePoint3D(rotated.getFirstDefinitionPoint());

		writePoint3D(rotated.getSecondDefinitionPoint());

		writePoint3D(rotated.getDefinitionPoint());

		// A missing oblique angle becomes 0.0 before conversion, but the rotation angle gets no
		// such default. For example, 90 converts to about 1.5708.
		writeDouble(MathUtil.toRadians(NullCoalescer.coalesce(rotated.getObliqueAngle(), 0.0)));
		writeDouble(MathUtil.toRadians(rotated.getRotationAngle()));

		return true;
	}

	@Override
	protected void prepareLayout() {
		index = rotated.getDimensionType();
	}

	///#endregion
}
