/*
 * Converts a width at a resolution and a power-of-ten unit into a rounded length, separately for a
 * source and a destination setting. The six setters must all be called before the two getters,
 * which compute on each call and cache nothing.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

public class Measurement {
	
	/**
	 * length = round(width / res * (10**unit) / 39.3701), read as unsigned 32-bit
	 */

	public void setSrcWidth(int value) {
		this.srcWidth = value;
	}

	public void setSrcRes(int value) {
		this.srcRes = value;
	}

	public void setSrcUnit(byte value) {
		this.srcUnit = value;
	}

	public void setDstWidth(int value) {
		this.dstWidth = value;
	}

	public void setDstRes(int value) {
		this.dstRes = value;
	}

	public void setDstUnit(byte value) {
		this.dstUnit = value;
	}

	/**
	 * Example: width 600, resolution 300 and unit 2 give 2 × 100 / 39.3701 ≈ 5.08, rounded to 5.
	 * The unit byte is masked with 0xff, so it ranges from 0 to 255. A zero resolution yields
	 * infinity or NaN before roundToInt is applied.
	 */
	public long getSrcLength() {
		return (long) (FloatConverter
				.roundToInt((float) this.srcWidth / this.srcRes * Math.pow(10.0, this.srcUnit & 0xff) / 39.3701)) & 0xffffffffL;
	}

	/**
	 * Same computation as getSrcLength, applied to the destination fields.
	 */
	public long getDstLength() {
		return (long) (FloatConverter
				.roundToInt((float) this.dstWidth / this.dstRes * Math.pow(10.0, this.dstUnit & 0xff) / 39.3701)) & 0xffffffffL;
	}

	private int srcWidth;
	private int srcRes;
	private byte srcUnit;

	private int dstWidth;
	private int dstRes;
	private byte dstUnit;

}
