/*
 * Serializes an AngularDimensionEntity after the inherited text-element fields. It writes the
 * insertion position, four 3D points, the partial flag with start and end angles, and then the
 * leader flag with two leader points. It passes code 120 and does not override prepareLayout,
 * unlike most sibling elements.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimensionEntity;

/**
 * Writes the data for angular dimension objects.
 */
public class AngularDimensionElement extends TextElement {
	///#region Fields

	private final AngularDimensionEntity angularDimension;

	///#endregion

	///#region Constructors

	public AngularDimensionElement(BitBuffer stream, AngularDimensionEntity entity, Document2 document) {
		super(stream, entity, document, 120);
		this.angularDimension = entity;
	}

	///#endregion

	///#region Methods

	@Override
	protected boolean writeFields() {
		super.writeFields();

		writePosition(angularDimension.getInsertionPoint());

		writePoint3D(angularDimension.getDimLineArcPoint());
		writePoint3D(angularDimension.getExtensionLine1Point());
		writePoint3D(angularDimension.getExtensionLine2Point());
		writePoint3D(angularDimension.getArcCenter());

		// isPartial returns a number, and only exactly 1 gives a true bit; 0, 2 or -1 all write
		// false.
		writeBit(angularDimension.isPartial() == 1);
		writeDouble(angularDimension.getStartAngle());
		writeDouble(angularDimension.getEndAngle());
		// The same rule applies as for the partial flag: hasLeader must equal 1 for the bit to be
		// set.
		writeBit(angularDimension.hasLeader() == 1);

		// Both leader points are written whether the leader bit is set or not, so the record
		// length does not depend on that bit.
		writePoint3D(angularDimension.getLeaderPoint1());
		writePoint3D(angularDimension.getLeaderPoint2());

		return true;
	}

	///#endregion
}
