/*
 * Supplies modular arithmetic over samples of a given bit count: values are wrapped with the mask
 * 2^bits - 1 stored as width, and read back as signed bits-wide numbers.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * Modular mapping procedure class.
 */
public class ModularResidueMapper extends JpegLsCoder {

	public ModularResidueMapper(int bits) {
		setBitsPerSample(0);
		setComponentCount(bits);
		setStride(bits);
		setHeight(1 << getComponentCount());
		setWidth(getHeight() - 1);
		setNearLossless(2 * (bits + MathUtils.max(8, bits)));
		setInterleaveMode(64);
	}

	@Override
	public int quantizeGradient(int gradient) {
		return computeGolombParameter(gradient);
	}

	@Override
	public boolean isRunContinuation(int x1, int x2) {
		return x1 == x2;
	}

	@Override
	public int computeGolombParameter(int n) {
		// Sign-extends the low componentCount bits; with 8 bits, 200 becomes -56.
		return (n << (32 - getComponentCount())) >> (32 - getComponentCount());
	}

	@Override
	public int mapErrorValue(int n, int k) {
		int value = n + k;
		return getWidth() & value;
	}

	@Override
	public int decodeErrorValue(int mappedError) {
		if ((mappedError & getWidth()) == mappedError) {
			return mappedError;
		}

		// Out-of-range input is clamped: negative values give 0 and larger positive values give
		// the mask.
		return (~(mappedError >> 31)) & getWidth();
	}
}
