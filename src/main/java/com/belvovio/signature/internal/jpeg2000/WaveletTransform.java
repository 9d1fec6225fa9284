/*
 * Provides wavelet helpers for the JPEG 2000 package: quantization step sizes per band from fixed
 * norm tables, a reversible integer lifting pass and a floating-point CDF 9/7 lifting pass. The
 * lifting passes work in place on a Segment's sample buffer. setBandSteps maps each band to a
 * level and orientation, then fills its Step directly or through writeQuantStep. reconstructInt
 * and reconstructFloat go level by level from the highest frame index down. They lift every column
 * and then every row through a scratch array, write each line back split into two parity groups,
 * and check the thread's StateFlag before each line.
 */
package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.core.vendor.imaging.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.FloatBuffer;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.core.vendor.imaging.formats.coding.BitUtils;
import com.belvovio.signature.internal.core.vendor.imaging.formats.coding.Subband;
import com.belvovio.signature.internal.core.vendor.imaging.formats.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.imaging.codecs.core.raster.model.Frame;
import com.belvovio.signature.internal.imaging.codecs.core.raster.model.Segment;
import com.belvovio.signature.internal.core.vendor.imaging.formats.threading.StateFlag;
import com.belvovio.signature.internal.core.vendor.imaging.formats.threading.ThreadStateFlag;

public final class WaveletTransform
{
	/**
	 * Rows are indexed by band orientation 0 to 3 and columns by a level index 0 to 9;
	 * setBandSteps divides 1 by an entry to get a step size, and rows 1 and 2 hold the same
	 * values.
	 */
	private static final double[][] normTable = { { 1, 1.965, 4.177,
	        8.403, 16.90, 33.84,
	        67.69, 135.3, 270.6,
	        540.9 }, { 2.022,
	        3.989, 8.355, 17.04,
	        34.27, 68.63, 137.3,
	        274.6, 549.0, 0 }, {
	        2.022, 3.989, 8.355,
	        17.04, 34.27, 68.63,
	        137.3, 274.6, 549.0,
	        0 }, { 2.080, 3.865,
	        8.307, 17.18, 34.71,
	        69.59, 139.3, 278.6,
	        557.2, 0, } };

	/**
	 * Same shape as normTable, rows by orientation and columns by level index; it is read only
	 * through getNormGain.
	 */
	private static final double[][] gainTable = { { 1, 1.5, 2.75, 5.375,
	        10.68, 21.34, 42.67,
	        85.33, 170.7, 341.3 },
	        { 1.038, 1.592, 2.919,
	                5.703, 11.33, 22.64,
	                45.25, 90.48, 180.9, 0 },
	        { 1.038, 1.592, 2.919,
	                5.703, 11.33, 22.64,
	                45.25, 90.48, 180.9, 0 },
	        { 0.7186, 0.9218, 1.586,
	                3.043, 6.019, 12.01, 24,
	                47.97, 95.93, 0 } };

	/**
	 * Fills one Step of item per band, in unsigned 32-bit arithmetic; the band count is 3 times
	 * the level count minus 2, so 3 levels give 7 bands. Band 0 is level 0, orientation 0, and
	 * later bands come in groups of three orientations per level. Example with 3 levels: band 4
	 * gets level 2, orientation 1 and rateId 0, so its step is 1/normTable[1][0] = 1/2.022.
	 */
	public static void setBandSteps(final Subband item, long exponent)
	{
		long steps = (3 * (item.getLevels() & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;
		Subband.Step[] subSteps = item.getSteps();

		for (int i = 0; i < (steps & 0xFFFFFFFFL); i++)
		{
			long level = (i == 0 ? 0 : (i - 1) / 3 + 1) & 0xFFFFFFFFL;
			long orient = (i == 0 ? 0 : (i - 1) % 3 + 1) & 0xFFFFFFFFL;
			// rateId counts levels back from the last one to select the normTable column, so
			// higher band levels read lower columns.
			long rateId = ((item.getLevels() & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL) - (level & 0xFFFFFFFFL) & 0xFFFFFFFFL;

			// For transform type 1 only the exponent is stored, with a zero mantissa; every other
			// type derives both fields from the norm table.
			if ((item.getTransformType() & 0xFFFFFFFFL) == 1)
			{
				long normLevel = getBandLevel(orient);
				subSteps[i].setMantissa(0);
				subSteps[i].setExponent((int) ((exponent & 0xFFFFFFFFL) + (normLevel & 0xFFFFFFFFL) & 0xFFFFFFFFL));
			}
			else
			{
				long normLevel = getBandLevel(orient);
				writeQuantStep(1.0 / normTable[(int) orient][(int) rateId], (int) ((exponent & 0xFFFFFFFFL) + (normLevel & 0xFFFFFFFFL) & 0xFFFFFFFFL), subSteps[i]);
			}
		}
	}

	/**
	 * Encodes step as an 11-bit mantissa and an exponent. step is scaled by 0x2000 and floored, so
	 * 0.5 gives 4096. That value is shifted left by 11 minus its bitLength, or right when the
	 * difference is negative, and the low 11 bits become the mantissa. The exponent is exp minus
	 * that bitLength plus 13.
	 */
	public static void writeQuantStep(double step, int exp, Subband.Step subStep)
	{
		final int frac = TypeUtils.toInt(MathHelper.floor(step * 0x2000));
		int w = 11 - BitUtils.bitLength(frac);
		w = w < 0 ? frac >> -w : frac << w;
		subStep.setMantissa(w & 0x7ff);
		subStep.setExponent(exp - BitUtils.bitLength(frac) + 13);
	}

	/**
	 * Always takes the integer path; reconstructFloat is not reached from here.
	 */
	public static void reconstruct(Segment item)
	{
		reconstructInt(item);
	}

	/**
	 * Lifts the segment's fill buffer in place for frame indices from timestamp minus 1 down to 1,
	 * first along every column of the frame, then along every row; width is the row pitch. Each
	 * line is copied into a padded scratch array, mirrored at both ends and lifted by liftCdf97.
	 * It is then written back with one parity group first and the other after it.
	 */
	public static void reconstructFloat(Segment item)
	{
		StateFlag flag = ThreadStateFlag.getCurrent();
		int width = item.getRowStart() - item.getColumnStart();
		FloatBuffer data = item.getFill();
		Frame[] frames = item.getFrames();

		for (int k = (int) ((item.getTimestamp() & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL); k > 0; k--)
		{
			int a = frames[k].getWidth();
			int b = frames[k].getDepth();
			int c = frames[k].getHeight();
			int d = frames[k].getLayer();

			int bound0 = b - a;
			int bound1 = d - c;

			// A frame one sample tall is not lifted vertically; when its top coordinate c is odd,
			// its single row is doubled instead.
			if (bound1 == 1)
			{
				if (c % 2 != 0)
				{
					for (int i = 0; i < bound0; i++)
					{
						data.setFloat(i, data.getFloat(i) * 2);
					}
				}
			}
			else
			{
				// The padding puts the first sample at an index with the same parity as c and
				// leaves room for lifting reads past both ends. Example: c odd, 5 rows and d even
				// give prepend 3, append 3 and 11 slots, and liftCdf97 then reads target indices 0
				// to 10.
				int prepend = c % 2 == 0 ? 4 : 3;
				int append = d % 2 == 0 ? 3 : 4;
				float[] target = new float[prepend + bound1 + append];
				float[] output = new float[target.length];

				for (int i = 0; i < bound0; i++)
				{
					// Checked once per line, so a flagged thread stops between lines and leaves
					// the buffer partly transformed.
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted.");
					}

					for (int j = 0; j < bound1; j++)
					{
						target[j + prepend] = data.getFloat(j * width + i);
					}

					extendSymmetric(target, prepend, prepend + bound1);
					liftCdf97(target, prepend, prepend + bound1, output);
					// Writes the lifted line back down column i with stride width.
					scatterRow(output, prepend, prepend + bound1, data,
							width, i);
				}
			}

			// Same rule horizontally: a one-column frame with an odd left coordinate a is doubled
			// rather than lifted.
			if (bound0 == 1)
			{
				if (a % 2 != 0)
				{
					for (int i = 0; i < bound1; i++)
					{
						data.setFloat(i * width, data.getFloat(i * width) * 2);
					}
				}
			}
			else
			{
				int prepend = a % 2 == 0 ? 4 : 3;
				int append = b % 2 == 0 ? 3 : 4;
				float[] target = new float[prepend + bound0 + append];
				float[] output = new float[target.length];

				for (int i = 0; i < bound1; i++)
				{
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted.");
					}

					for (int j = 0; j < bound0; j++)
					{
						target[j + prepend] = data.getFloat(i * width + j);
					}

					extendSymmetric(target, prepend, prepend + bound0);
					liftCdf97(target, prepend, prepend + bound0, output);
					// Writes the lifted line back along row i.
					scatterColumn(output, prepend, prepend + bound0, data, width, i);
				}
			}
		}
	}

	/**
	 * One integer lifting step on c in place, with even slots 0, 2, … and odd slots 1, 3, …. With
	 * mirror 0 or less, each of the dE odd slots loses the floored half-sum of its two even
	 * neighbours, then each of the dO even slots gains the rounded quarter-sum of its two odd
	 * neighbours. Neighbours past the end reuse the last slot of that parity, and slot 0's left
	 * neighbour is c[1]. With mirror above 0 the parities swap roles.
	 */
	public static void liftInt(int[] c, int dE, int dO, int mirror)
	{
		if (mirror <= 0)
		{
			// With no odd slots and at most one even slot there is nothing to lift, so c stays
			// unchanged.
			if (dE > 0 || dO > 1)
			{
				for (int k = 0; k < dE; k++)
				{
					int a = k >= dO ? c[(dO - 1) * 2] : c[k * 2];
					int b = k + 1 >= dO ? c[(dO - 1) * 2] : c[(k + 1) * 2];
					c[1 + k * 2] -= (a + b) >> 1;
				}

				for (int k = 0; k < dO; k++)
				{
					int a = k - 1 < 0 ? c[1] : (k - 1 >= dE ? c[1 + (dE - 1) * 2] : c[1 + (k - 1) * 2]);
					int b = k >= dE ? c[1 + (dE - 1) * 2] : c[1 + k * 2];
					c[k * 2] += (a + b + 2) >> 2;
				}
			}
		}
		else
		{
			// A lone even sample with no odd partner is doubled instead of lifted.
			if (dO <= 0 && dE == 1)
			{
				c[0] *= 2;
			}
			else
			{
				for (int k = 0; k < dE; k++)
				{
					int a = k >= dO ? c[1 + (dO - 1) * 2] : c[1 + k * 2];
					int b = k - 1 < 0 ? c[1] : (k - 1 >= dO ? c[1 + (dO - 1) * 2] : c[1 + (k - 1) * 2]);
					c[k * 2] -= (a + b) >> 1;
				}

				for (int k = 0; k < dO; k++)
				{
					int a = k >= dE ? c[(dE - 1) * 2] : c[k * 2];
					int b = k + 1 >= dE ? c[(dE - 1) * 2] : c[(k + 1) * 2];
					c[1 + k * 2] += (a + b + 2) >> 2;
				}
			}
		}
	}

	/**
	 * Applies the reversible integer wavelet lifting to the samples of the
	 * provided segment, level by level.
	 * 
	 * @param item
	 *            segment whose samples are transformed in place
	 */
	public static void reconstructInt(Segment item)
	{
		// width is the buffer's row pitch; depth starts at timestamp minus 1 in unsigned
		// arithmetic.
		int width = item.getRowStart() - item.getColumnStart();
		int depth = (int) ((item.getTimestamp() & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL);
		IntBuffer data = item.getOutline();
		Frame[] frames1 = item.getFrames();
		Frame[] frames0 = new Frame[frames1.length];
		Frame[] exchanger;
		// Both arrays hold the same Frame references at indices 0 to depth, so each level reads
		// the current size from index depth+1 and the smaller size from index depth, whichever
		// array is which after the swap.
		System.arraycopy(frames1, 0, frames0, 0, depth + 1);
		System.arraycopy(frames1, 0, exchanger = frames0, 0, depth);
		// The scratch line must fit the longest column or row of any frame from index 1 up, which
		// getMaxBandSize returns.
		int[] target = new int[(int) (getMaxBandSize(frames1, item.getTimestamp()) & 0xFFFFFFFFL)];
		frames0 = frames1;
		frames1 = exchanger;
		StateFlag flag = ThreadStateFlag.getCurrent();

		// A flat buffer is indexed through its backing int array; otherwise every access goes
		// through getInt and setInt, with the same steps.
		if (data.isFlat())
		{
			int[] storage = (int[]) data.toArray();

			while (depth-- > 0)
			{
				int w1 = frames0[depth + 1].getDepth() - frames0[depth + 1].getWidth();
				int h1 = frames0[depth + 1].getLayer() - frames0[depth + 1].getHeight();
				int w0 = frames1[depth].getDepth() - frames1[depth].getWidth();
				int h0 = frames1[depth].getLayer() - frames1[depth].getHeight();
				// a and b are the parities of the frame's start coordinates; they pick which
				// parity group of a line ends up first after the split.
				int a = frames0[depth + 1].getWidth() & 1;
				int b = frames0[depth + 1].getHeight() & 1;
				int dE, dO;
				// Columns split into h0 samples first and h1 minus h0 after. Example: h1 = 5, h0 =
				// 3, b = 0. liftInt updates odd slots 1 and 3, then even slots 0, 2 and 4.
				// interleaveColumns writes slots 0, 2 and 4 to rows 0 to 2, and slots 1 and 3 to
				// rows 3 and 4.
				dE = h0;
				dO = h1 - h0;

				for (int i = 0; i < w1; i++)
				{
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted");
					}

					for (int j = 0; j < h1; j++)
					{
						target[j] = storage[i + j * width];
					}

					liftInt(target, dO, dE, b);
					interleaveColumns(target, storage, dO, dE, width, b, i);
				}

				// Rows split the same way, w0 samples first and w1 minus w0 after, with a as the
				// parity.
				dE = w0;
				dO = w1 - w0;

				for (int j = 0; j < h1; j++)
				{
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted");
					}

					for (int i = 0; i < w1; i++)
					{
						target[i] = storage[j * width + i];
					}

					liftInt(target, dO, dE, a);
					interleaveRows(target, storage, dO, dE, a, j * width);
				}

				exchanger = frames1;
				frames1 = frames0;
				frames0 = exchanger;
			}
		}
		else
		{
			while (depth-- > 0)
			{
				int w1 = frames0[depth + 1].getDepth() - frames0[depth + 1].getWidth();
				int h1 = frames0[depth + 1].getLayer() - frames0[depth + 1].getHeight();
				int w0 = frames1[depth].getDepth() - frames1[depth].getWidth();
				int h0 = frames1[depth].getLayer() - frames1[depth].getHeight();
				int a = frames0[depth + 1].getWidth() & 1;
				int b = frames0[depth + 1].getHeight() & 1;
				int dE, dO;
				dE = h0;
				dO = h1 - h0;

				for (int i = 0; i < w1; i++)
				{
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted");
					}

					for (int j = 0; j < h1; j++)
					{
						target[j] = data.getInt(i + j * width);
					}

					liftInt(target, dO, dE, b);
					interleaveColumnsToMatrix(target, data, dO, dE, width, b, i);
				}

				dE = w0;
				dO = w1 - w0;

				for (int j = 0; j < h1; j++)
				{
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted");
					}

					for (int i = 0; i < w1; i++)
					{
						target[i] = data.getInt(j * width + i);
					}

					liftInt(target, dO, dE, a);
					interleaveRowsToMatrix(target, data, dO, dE, a, j * width);
				}

				exchanger = frames1;
				frames1 = frames0;
				frames0 = exchanger;
			}
		}
	}

	/**
	 * Mirrors target[start, end) into the slots before start and from end on, bouncing between the
	 * first and last samples without repeating them. Samples A and B at 4 and 5 give A B A B in
	 * slots 0 to 3. Fewer than two samples leave the padding untouched.
	 */
	private static void extendSymmetric(float[] target, int start, int end)
	{
		if (start >= end - 1)
		{
			return;
		}

		for (int i = start - 1, last = start, delta = 1; i >= 0; last += delta, target[i--] = target[last])
		{
			if (last == end - 1)
			{
				delta = -1;
			}
			else if (last == start)
			{
				delta = 1;
			}
		}

		for (int i = end, last = end - 1, delta = -1; i < target.length; last += delta, target[i++] = target[last])
		{
			if (last == start)
			{
				delta = 1;
			}
			else if (last == end - 1)
			{
				delta = -1;
			}
		}
	}

	// CDF 9/7 lifting: two predict/update pairs followed by scaling
	private static void liftCdf97(float[] target, int start, int end, float[] output)
	{
		// dE and dO are start and end halved and rounded up. Each stage starts one pair lower than
		// the next, so the output values it reads are already written. The first stage reads
		// target from 2*(dE-2) up to 2*dO+2, which the padding chosen in reconstructFloat keeps in
		// bounds.
		int dE = IntMath.divideCeil(start, 2);
		int dO = IntMath.divideCeil(end, 2);

		for (int n = dE - 2; n < dO + 1; n++)
		{
			output[2 * n + 1] = target[2 * n + 1] + -1.5861343F * (target[2 * n] + target[(2 * n) + 2]);
		}

		for (int n = dE - 1; n < dO + 1; n++)
		{
			output[2 * n] = target[2 * n] + -0.052980117F * (output[(2 * n) - 1] + output[(2 * n) + 1]);
		}

		for (int n = dE - 1; n < dO; n++)
		{
			output[2 * n + 1] = output[2 * n + 1] + 0.8829111F * (output[2 * n] + output[(2 * n) + 2]);
		}

		for (int n = dE; n < dO; n++)
		{
			output[2 * n] = output[2 * n] + 0.44350687F * (output[(2 * n) - 1] + output[(2 * n) + 1]);
		}

		// Final scaling multiplies odd-index entries by 1.2301741 and divides even-index entries
		// by it.
		for (int n = dE; n < dO; n++)
		{
			output[2 * n + 1] = 1.2301741F * output[2 * n + 1];
		}

		for (int n = dE; n < dO; n++)
		{
			output[2 * n] = output[2 * n] / 1.2301741F;
		}

	}

	/**
	 * Writes input[start], input[start+2], … to output from index mirror, stepping by pitch, then
	 * input[start+1], input[start+3], … right after them. One parity group fills the top of the
	 * column and the other the rest.
	 */
	private static void scatterRow(float[] input, int start, int end, FloatBuffer output, int pitch, int mirror)
	{
		int dst = mirror;

		for (int i = start; i < end; i += 2, dst += pitch)
		{
			output.setFloat(dst, input[i]);
		}

		for (int i = start + 1; i < end; i += 2, dst += pitch)
		{
			output.setFloat(dst, input[i]);
		}
	}

	/**
	 * Same split as scatterRow but along row mirror: output starts at mirror*pitch and steps by 1.
	 */
	private static void scatterColumn(float[] input, int start, int end, FloatBuffer output, int pitch, int mirror)
	{
		int dst = mirror * pitch;

		for (int i = start; i < end; i += 2, dst++)
		{
			output.setFloat(dst, input[i]);
		}

		for (int i = start + 1; i < end; i += 2, dst++)
		{
			output.setFloat(dst, input[i]);
		}
	}

	/**
	 * Returns gainTable[type][index]; type must be 0 to 3 and index 0 to 9, or the array access
	 * throws.
	 */
	public static double getNormGain(int index, long type)
	{
		return gainTable[(int) type][index];
	}

	/**
	 * Returns normTable[type][index] under the same index ranges.
	 */
	public static double getGain(int index, long type)
	{
		return normTable[(int) type][index];
	}

	/**
	 * Maps orientation to the amount setBandSteps adds to the exponent: 0 gives 0, 1 and 2 give 1,
	 * 3 gives 2, and any other value throws ArgumentException2.
	 */
	public static long getBandLevel(long type)
	{
		switch ((int) type)
		{
			case 0:
				return 0;
			case 1:
			case 2:
				return 1;
			case 3:
				return 2;
			default:
				throw new ArgumentException2();
		}
	}

	/**
	 * Writes input[mirror], input[mirror+2], … into the first dE slots of the row at offset pitch,
	 * then the other parity into the next dO slots.
	 */
	private static void interleaveRows(int[] input, int[] output, int dO, int dE, int mirror, int pitch)
	{
		for (int n = 0, k = 0; n < dE; n++, k += 2)
		{
			output[pitch + n] = input[mirror + k];
		}

		for (int n = 0, k = 0; n < dO; n++, k += 2)
		{
			output[pitch + n + dE] = input[1 - mirror + k];
		}

	}

	/**
	 * Same as interleaveRows, writing through IntBuffer.setInt.
	 */
	private static void interleaveRowsToMatrix(int[] input, IntBuffer output, int dO, int dE, int mirror, int pitch)
	{
		for (int n = 0, k = 0; n < dE; n++, k += 2)
		{
			output.setInt(pitch + n, input[mirror + k]);
		}

		for (int n = 0, k = 0; n < dO; n++, k += 2)
		{
			output.setInt(pitch + n + dE, input[1 - mirror + k]);
		}

	}

	/**
	 * Column version: the dE entries at parity mirror go down column from in steps of pitch, and
	 * the dO entries of the other parity follow from row dE on.
	 */
	private static void interleaveColumns(int[] input, int[] output, int dO, int dE, int pitch, int mirror, int from)
	{
		int count = dE;

		for (int dst = from, k = 0; count-- > 0; dst += pitch, k += 2)
		{
			output[dst] = input[mirror + k];
		}

		int offset = (from + dE * pitch);
		count = dO;

		for (int dst = offset, k = 0; count-- > 0; dst += pitch, k += 2)
		{
			output[dst] = input[1 - mirror + k];
		}

	}

	/**
	 * Same as interleaveColumns, writing through IntBuffer.setInt.
	 */
	private static void interleaveColumnsToMatrix(int[] input, IntBuffer output, int dO, int dE, int pitch, int mirror, int from)
	{
		int count = dE;

		for (int dst = from, k = 0; count-- > 0; dst += pitch, k += 2)
		{
			output.setInt(dst, input[mirror + k]);
		}

		int offset = (from + dE * pitch);
		count = dO;

		for (int dst = offset, k = 0; count-- > 0; dst += pitch, k += 2)
		{
			output.setInt(dst, input[1 - mirror + k]);
		}

	}

	/**
	 * Returns the largest width or height among frames 1 to levels minus 1; with 3 levels it
	 * checks frames[1] and frames[2]. The decrement in the loop test runs before each check, so
	 * levels of 1 returns 0.
	 */
	private static long getMaxBandSize(Frame[] frames, long levels)
	{
		long size = 0;

		for (int k = 0; ((levels -= 1) & 0xFFFFFFFFL) > 0; k++)
		{
			long a = (frames[k + 1].getDepth() - frames[k + 1].getWidth()) & 0xFFFFFFFFL;
			long b = (frames[k + 1].getLayer() - frames[k + 1].getHeight()) & 0xFFFFFFFFL;

			if (size < a)
			{
				size = a;
			}

			if (size < b)
			{
				size = b;
			}
		}

		return size;
	}
}
