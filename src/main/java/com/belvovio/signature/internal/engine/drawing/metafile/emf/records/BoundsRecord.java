/*
 * Record with start and end ByteSink points and an int flag value, plus a kind computed from the
 * high byte of the inherited flags.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class BoundsRecord extends SimpleBase {
	private ByteSink startPoint = new ByteSink();
	private ByteSink endPoint = new ByteSink();
	private int flagValue;

	public BoundsRecord(Record record) {
		super(record);
	}

	public final int getKind() {
		// Not stored; each call passes the result of getHighByte and 6 to TypeUtils.extractBits.
		return TypeUtils.extractBits(Byte.valueOf(getHighByte()), 6);
	}

	public final ByteSink getStartPoint() {
		// Getter and setter both go through deepClone, so the record hands out and keeps the
		// deepClone result, not the caller's reference; the same holds for endPoint.
		return startPoint.deepClone();
	}

	public final void setStartPoint(ByteSink value) {
		startPoint = value.deepClone();
	}

	public final ByteSink getEndPoint() {
		return endPoint.deepClone();
	}

	public final void setEndPoint(ByteSink value) {
		endPoint = value.deepClone();
	}

	public final int getFlagValue() {
		return flagValue;
	}

	public final void setFlagValue(int value) {
		flagValue = value;
	}
}
