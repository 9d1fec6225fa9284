/*
 * Holds the image and scan settings used by the JPEG-LS component code: dimensions, bit depth,
 * component count, interleave mode, preset coding parameters and per-component sampling factors.
 * Callers fill the factors and scales through the setters, then call computeScaledExtents, which
 * derives the maximum factors and each component's scaled extents. ComponentConverter and
 * ScanWriter read these derived values, so whichever runs last wins: a direct setter call or
 * computeScaledExtents.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;

/**
 * Component parameters of image.
 */
public class ComponentParameters {

	private int horizontalScale;
	private int verticalScale;
	private int bitDepth;
	private int nearLossless;
	private int componentCount;

	private int pointTransform;
	private int interleaveMode;
	private JpegLsPresetCodingParameters presetParameters;

	/**
	 * Selects how ComponentConverter reduces 8-bit samples when bitDepth is below 8: 0 shifts each
	 * sample right by 8 minus bitDepth, 1 masks off the high bits, and any other value makes it
	 * throw.
	 */
	private int colorTransform = 0;
	private byte[] horizontalFactors;
	private byte[] verticalFactors;
	private int[] horizontalExtents;
	private int[] verticalExtents;
	/**
	 * Stored as bytes; ComponentConverter and computeScaledExtents mask factors with 0xFF before
	 * doing arithmetic, so values up to 255 are treated as unsigned.
	 */
	private byte maxHorizontalFactor;
	private byte maxVerticalFactor;

	public int getHorizontalScale() {
		return horizontalScale;
	}

	public void setHorizontalScale(int horizontalScale) {
		this.horizontalScale = horizontalScale;
	}

	public int getVerticalScale() {
		return verticalScale;
	}

	public void setVerticalScale(int verticalScale) {
		this.verticalScale = verticalScale;
	}

	public int getBitDepth() {
		return bitDepth;
	}

	public void setBitDepth(int bitDepth) {
		this.bitDepth = bitDepth;
	}

	public int getNearLossless() {
		return nearLossless;
	}

	public void setNearLossless(int nearLossless) {
		this.nearLossless = nearLossless;
	}

	public int getComponentCount() {
		return componentCount;
	}

	public void setComponentCount(int componentCount) {
		this.componentCount = componentCount;
	}

	public int getPointTransform() {
		return pointTransform;
	}

	public void setPointTransform(int pointTransform) {
		this.pointTransform = pointTransform;
	}

	public int getInterleaveMode() {
		return interleaveMode;
	}

	public void setInterleaveMode(int interleaveMode) {
		this.interleaveMode = interleaveMode;
	}

	public JpegLsPresetCodingParameters getPresetParameters() {
		return presetParameters;
	}

	public void setPresetParameters(JpegLsPresetCodingParameters presetParameters) {
		this.presetParameters = presetParameters;
	}

	public int getColorTransform() {
		return colorTransform;
	}

	public void setColorTransform(int colorTransform) {
		this.colorTransform = colorTransform;
	}

	public byte[] getHorizontalFactors() {
		return horizontalFactors;
	}

	public void setHorizontalFactors(byte[] factors) {
		horizontalFactors = factors;
	}

	public byte[] getVerticalFactors() {
		return verticalFactors;
	}

	public void setVerticalFactors(byte[] factors) {
		verticalFactors = factors;
	}

	public byte getMaxHorizontalFactor() {
		return maxHorizontalFactor;
	}

	public void setMaxHorizontalFactor(byte factor) {
		maxHorizontalFactor = factor;
	}

	public byte getMaxVerticalFactor() {
		return maxVerticalFactor;
	}

	public void setMaxVerticalFactor(byte factor) {
		maxVerticalFactor = factor;
	}

	public int[] getHorizontalExtents() {
		return horizontalExtents;
	}

	public void setHorizontalExtents(int[] extents) {
		horizontalExtents = extents;
	}

	public int[] getVerticalExtents() {
		return verticalExtents;
	}

	public void setVerticalExtents(int[] extents) {
		verticalExtents = extents;
	}

	/**
	 * Requires horizontalFactors and verticalFactors to hold at least componentCount entries. Each
	 * extent is the scale times the component's factor divided by the largest factor, rounded up.
	 * For example, factors 2, 1, 1 with a horizontal scale of 101 give a maximum of 2 and extents
	 * 101, 51, 51. New extent arrays are allocated on each call, replacing any set earlier.
	 */
	public void computeScaledExtents() {
		int maxHFactor = 0;
		int maxVFactor = 0;
		for (int i = 0; i < componentCount; i++) {
			if ((getHorizontalFactors()[i] & 0xFF) > maxHFactor) {
				maxHFactor = getHorizontalFactors()[i] & 0xFF;
			}

			if ((getVerticalFactors()[i] & 0xFF) > maxVFactor) {
				maxVFactor = getVerticalFactors()[i] & 0xFF;
			}
		}

		maxHorizontalFactor = (byte) maxHFactor;
		maxVerticalFactor = (byte) maxVFactor;

		horizontalExtents = new int[componentCount];
		verticalExtents = new int[componentCount];
		for (int i = 0; i < componentCount; i++) {
			getHorizontalExtents()[i] = IntMath.divideCeil((getHorizontalFactors()[i] & 0xFF) * horizontalScale,
					maxHFactor);
			getVerticalExtents()[i] = IntMath.divideCeil((getVerticalFactors()[i] & 0xFF) * verticalScale, maxVFactor);
		}
	}
}
