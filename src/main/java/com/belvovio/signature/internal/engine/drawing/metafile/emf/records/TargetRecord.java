/*
 * Record holding one AffineMatrix target, stored and returned by reference without copying.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

public class TargetRecord extends ExtendedBase {
	private AffineMatrix target;

	public TargetRecord(Record record) {
		super(record);
	}

	public final AffineMatrix getTarget() {
		return target;
	}

	public final void setTarget(AffineMatrix value) {
		target = value;
	}
}
