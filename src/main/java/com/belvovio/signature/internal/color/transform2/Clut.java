/*
 * Holds a colour lookup table over three input dimensions and samples it by interpolating between
 * the eight corners of a grid cell. load reads the grid size, precision and padding, then
 * loadTable fills table with a number of normalized values derived from the grid. computeOffsets
 * fills the corner strides that interpolate reads, so it must run before interpolate. create hands
 * construction to ClutFactory, which picks this class or the four-dimensional subclass by input
 * count.
 */
package com.belvovio.signature.internal.color.transform2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.numeric.ByteConv;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class Clut {
	
	protected byte inputChannels;

	protected byte outputChannels;

	protected byte gridPoints;

	protected byte precision;

	protected float[] table;

	protected byte[] reserved = null;
	
	protected int[] offsets;

	public Clut(byte aInputChannels, byte aOutputChannels, byte aGridPoints, byte aPrecision) {
		this.inputChannels = aInputChannels;
		this.outputChannels = aOutputChannels;
		this.gridPoints = aGridPoints;
		this.precision = aPrecision;
		this.table = null;
		this.offsets = null;
	}
	
	public static Clut create(byte aInputChannels, byte aOutputChannels, byte aGridPoints, byte aPrecision) {
		return ClutFactory.create(aInputChannels, aOutputChannels, aGridPoints, aPrecision);
	}
	
	public final void load(IccBinaryReader aReader) {
		// The 16 grid point bytes come before the precision and the padding in the stream, so they
		// are read first; only the first byte is kept, as the size of every dimension.
		byte[] gridPointsByte = aReader.readBytes(16);
		this.precision = aReader.readByte();
		this.reserved = aReader.readBytes(3);
		this.gridPoints = gridPointsByte[0];
		loadTable(aReader);
	}
	
	public final void loadTable(IccBinaryReader aReader) {

		// The entry count is gridPoints raised to inputChannels, times outputChannels: 17 points,
		// 3 inputs and 3 outputs give 4913 * 3 = 14739 values.
		Double count = MathUtil.pow(this.gridPoints & 0xFF, this.inputChannels & 0xFF);
		// 14 is the type code of the boxed double value
		int tableSize = TypeHelper.toInt(count, 14) * (this.outputChannels & 0xFF);

		// Precision 1 reads one byte per entry and 2 reads 16-bit unsigned values; any other
		// precision leaves table unchanged, which is null after construction.
		switch (this.precision) {
		case 1:
			this.table = aReader.readNormalizedBytes(tableSize);
			break;

		case 2:
			this.table = aReader.readNormalizedUInt16s(tableSize);
			break;
		}
	}
	
	public void computeOffsets()
	{
	    // Entries are stored with the first input varying slowest and the output channels
	    // adjacent, so entry (a, b, c, i) sits at a*offsets[1] + b*offsets[2] + c*offsets[4] + i;
	    // with 3 outputs and 17 points these strides are 867, 51 and 3.
	    offsets = new int[8];
	    offsets[0] = 0;
	    offsets[1] = (outputChannels & 0xFF) * (gridPoints & 0xFF) * (gridPoints & 0xFF);
	    offsets[2] = (outputChannels & 0xFF) * (gridPoints & 0xFF);
	    offsets[3] = offsets[1] + offsets[2];
	    offsets[4] = (outputChannels & 0xFF);		
	    offsets[5] = offsets[4] + offsets[1];
	    offsets[6] = offsets[4] + offsets[2];
	    offsets[7] = offsets[6] + offsets[1];
	}
	
	public void interpolate(float[] aPixel) {

		for (int i = 0; i < (this.inputChannels & 0xFF); i++) {
			aPixel[i] = ByteConv.clamp(aPixel[i]);	
		}

		byte colorA = (byte) ((this.gridPoints & 0xFF) - 1);

		byte colorB = (byte) ((this.gridPoints & 0xFF) - 1);

		byte colorC = (byte) ((this.gridPoints & 0xFF) - 1);
		
		// Each input is scaled to grid units: 0.5 with 17 points gives 8.0, so index 8 and
		// fraction 0.
		float calcA = aPixel[0] * (colorA & 0xFF);
		float calcB = aPixel[1] * (colorB & 0xFF);
		float calcC = aPixel[2] * (colorC & 0xFF);

		// 13 is the type code of the boxed float value
		int step0A = TypeHelper.toInt(calcA, 13);
		int step0B = TypeHelper.toInt(calcB, 13);
		int step0C = TypeHelper.toInt(calcC, 13);

		float fraqA = calcA - step0A;
		
		float fraqB = calcB - step0B;
		
		float fraqC = calcC - step0C;

		// An index on the last grid point is moved back one cell with a full fraction
		int[] index2C = {step0A};
		float[] frac2C = {fraqA};
		// For input 1.0 with 17 points the index 16 becomes 15 with fraction 1, so index + 1 stays
		// inside the table.
		adjustIndex(colorA, index2C,frac2C );
		step0A = index2C[0];
		fraqA = frac2C[0];

		int[] index2B = {step0B};
		float[] frac2B = {fraqB};
		adjustIndex(colorB, index2B,frac2B );
		step0B = index2B[0];
		fraqB = frac2B[0];

		int[] index2A = {step0C};
		float[] frac2A = {fraqC};
		adjustIndex(colorC, index2A,frac2A );
		step0C = index2A[0];
		fraqC = frac2A[0];

		float weightBA = (1.0f - fraqA);
		float weightBB = (1.0f - fraqB);
		float weightBC = (1.0f - fraqC);

		int index = step0A * offsets[1] + step0B * offsets[2] + step0C * offsets[4];	

		// Bits 0, 1 and 2 of n choose the fraction or its complement for the first, second and
		// third input, so weight[n] matches the corner at offsets[n].
		final float[] weight = new float[8];
		weight[0] = weightBC * weightBB * weightBA;
		weight[1] = weightBC * weightBB * fraqA;
		weight[2] = weightBC * fraqB * weightBA;
		weight[3] = weightBC * fraqB * fraqA;
		weight[4] = fraqC * weightBB * weightBA;
		weight[5] = fraqC * weightBB * fraqA;
		weight[6] = fraqC * fraqB * weightBA;
		weight[7] = fraqC * fraqB * fraqA;

		for (int i = 0; i < (this.outputChannels & 0xFF); i++) {
		
			// Overwriting aPixel here works because all three inputs were already copied into
			// locals; the sum is kept in double and narrowed once.
			double sum = 0.0;

			for (int n = 0; n < weight.length; n++) {
				sum += this.table[index + offsets[n] + i] * weight[n];
			}
			aPixel[i] = ByteConv.clamp((float) sum);
		}
	}

	protected static void adjustIndex(byte aGridPoint, int[] aIndex, float[] aFraq) {

		if (aIndex[0] == (aGridPoint & 0xFF)) {
			aIndex[0] -= 1;
			aFraq[0] = 1.0f;
		}
	}
}
