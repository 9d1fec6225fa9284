/*
 * Converts pixels from one ICC color profile to another. Each channel byte is scaled to 0..1,
 * passed through a ColorTransform2 and scaled back by 255. The constructor registers the source
 * profile and then the target profile. If either stream throws ProfileException2, a built-in
 * profile from IccProfiles takes its place: SWOP for the source and sRGB for the target.
 * transformCached memoizes results in a dictionary keyed by the exact bit patterns of the input
 * vector.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.icc2.CachedTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ColorTransform2;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ProfileException2;
import com.belvovio.signature.internal.shaded.ported.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.imaging.cache.ArrayHelper;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.BitConverter2;

public class CachedColorTransform extends PixelConverter {
	/**
	 * Maps an input vector to its own copy of the output, so a caller reusing its output array
	 * cannot alter cached entries.
	 */
	private Dictionary<DoubleArrayKey, double[]> cache = new Dictionary<DoubleArrayKey, double[]>();
	protected ColorTransform2 colorTransform;

	public CachedColorTransform(
			int width,
			int height,
			int stride,
			PixelFormat2 sourceFormat,
			Rectangle2 bounds,
			PixelFormat2 targetFormat,
			int targetStride,
			BoundedStream sourceProfile,
			BoundedStream targetProfile) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
		// The source profile is added first and the target second; a failure on one side swaps in
		// a fallback for that side only.
		this.colorTransform=new CachedTransform();
		try {
			colorTransform.addProfile(sourceProfile.getBaseStream());
		} catch (ProfileException2 invalidProfile) {
			colorTransform.addProfile(IccProfiles.getSwopProfile().getStream());
		}

		try {
			colorTransform.addProfile(targetProfile.getBaseStream());
		} catch (ProfileException2 invalidProfile) {
			colorTransform.addProfile(IccProfiles.getSrgbProfile().getStream());
		}
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		// The channel counts decide how many bytes each pixel reads and writes. For example, 4 in
		// and 3 out means each pixel consumes 4 source bytes and writes 3 target bytes.
		int inputChannels = sourceFormat.getChannelCount();
		int outputChannels = targetFormat.getChannelCount();
		for (int y = 0; y < height; y++) {
			// Source rows step by the stride field and target rows by the targetStride parameter;
			// the sourceStride parameter is not read here.
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// Allocated once per row and reused for every pixel in it; transform fills
			// outputValues for each pixel.
			double[] inputValues = new double[inputChannels];
			double[] outputValues = new double[outputChannels];
			for (int x = 0, targetIdx = rowTargetIdx, sourceRowIdx = sourceIdx; x < width; x++) {
				for (int channel = 0; channel < inputChannels; channel++) {
					// The mask gives an unsigned 0..255 value, and dividing by 255 maps it to
					// 0.0..1.0; for example, 0x80 becomes 128/255 ≈ 0.502.
					inputValues[channel] = (source[sourceRowIdx++] & 0xff) / 255d;
				}

				this.colorTransform.transform(inputValues, outputValues);

				for (int channel = 0; channel < outputChannels; channel++) {
					// The cast truncates toward zero; for example, an output of 0.502 gives 255 *
					// 0.502 ≈ 128.0, which stores the bit pattern 0x80.
					target[targetIdx++] = (byte) (255 * outputValues[channel]);
				}
			}
		}
	}

	/**
	 * Looks up the output for input by value. A hit copies the stored vector into output; a miss
	 * computes it with colorTransform and stores a clone under a key that holds its own copy of
	 * input.
	 */
	private void transformCached(double[] input, double[] output) {
		DoubleArrayKey key = new DoubleArrayKey(input);
		// Single-element array receives the out value of tryGetValue
		double[][] valueWrapper = {null};
		boolean found = cache.tryGetValue(key, valueWrapper);
		double[] value = valueWrapper[0];
		if (found) {
			// Copies value.length entries, so output must be at least as long as the cached
			// vector.
			System.arraycopy(value, 0, output, 0, value.length);
		} else {
			this.colorTransform.transform(input, output);
			cache.set_Item(key,ArrayHelper.cloneArray(output));
		}
	}

	static
	class DoubleArrayKey {
		private double[] values;

		public DoubleArrayKey(double[] values) {
			// Cloning keeps the key's contents fixed even if the caller later changes its array,
			// which would otherwise break hash lookup.
			this.values = ArrayHelper.cloneArray(values);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			// Requires an exact type match, so instances of a subclass never equal a plain
			// DoubleArrayKey.
			if ((obj == null) || (TypeUtils.getType(this) != TypeUtils.getType(obj))) {
				return false;
			}

			DoubleArrayKey key = (DoubleArrayKey) obj;
			return DoubleArrayKey.arraysEqual(this.values, key.values);
		}

		@Override
		public int hashCode() {
			return DoubleArrayKey.hashArray(this.values);
		}

		/**
		 * Returns 0 for null and 1 for an empty array. Otherwise, each element's 64-bit pattern is
		 * folded to 32 bits by XOR of its halves and mixed in as 31 * hash + bits.
		 */
		public static int hashArray(double[] array) {
			if (array == null) {
				return 0;
			}

			int hash = 1;

			for (int i = 0; i < array.length; i++) {
				long bitValue = BitConverter2.doubleToInt64Bits(array[i]);
				hash = 31 * hash + (int) (bitValue ^ bitValue >> 32);
			}

			return hash;
		}

		public static boolean arraysEqual(double[] array1, double[] array2) {
			if (array1 == array2) {
				return true;
			}

			if (array1 == null || array2 == null) {
				return false;
			}

			if (array1.length != array2.length) {
				return false;
			}

			// Compares the 64-bit patterns from BitConverter2, the same values hashArray uses, so
			// keys that compare equal also hash equal.
			for (int i = 0; i < array1.length; i++) {
				long b1 = BitConverter2.doubleToInt64Bits(array1[i]);
				long b2 = BitConverter2.doubleToInt64Bits(array2[i]);

				if (b1 != b2) {
					return false;
				}
			}

			return true;
		}
	}
}
