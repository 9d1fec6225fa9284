/*
 * Write-only holder for mode, level, depth, scale, alpha and beta bytes, three short offsets, an
 * AffineMatrix fill and an IntArrayRecord border. This class declares no getters for these fields;
 * isActive is the only accessor and reads the inherited flags.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;
import com.belvovio.signature.internal.metafile.records2.IntArrayRecord;

public class ExtendedRecord extends ExtendedBase {
	private byte mode;
	private byte level;
	private byte depth;
	private byte scale;
	private short offsetX;
	private short offsetY;
	private short offsetZ;
	private byte alpha;
	private byte beta;
	private AffineMatrix fill;
	private IntArrayRecord border;

	public ExtendedRecord(Record record) {
		super(record);
	}

	/**
	 * Asks hasFlag with 0; no field backs this value.
	 */
	public final boolean isActive() {
		return hasFlag(0);
	}

	public final void setMode(byte value) {
		mode = value;
	}

	public final void setLevel(byte value) {
		level = value;
	}

	public final void setDepth(byte value) {
		depth = value;
	}

	public final void setScale(byte value) {
		scale = value;
	}

	/**
	 * The offsets are shorts, while the other scalar settings are bytes, so callers must narrow
	 * wider values before calling these setters.
	 */
	public final void setOffsetX(short value) {
		offsetX = value;
	}

	public final void setOffsetY(short value) {
		offsetY = value;
	}

	public final void setOffsetZ(short value) {
		offsetZ = value;
	}

	public final void setAlpha(byte value) {
		alpha = value;
	}

	public final void setBeta(byte value) {
		beta = value;
	}

	public final void setFill(AffineMatrix value) {
		fill = value;
	}

	/**
	 * The border record is stored by reference, not copied.
	 */
	public final void setBorder(IntArrayRecord value) {
		border = value;
	}
}
