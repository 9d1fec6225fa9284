/*
 * Doubles one component plane in both directions with 3:1 weighted blending. filterRow first forms
 * vertical sums, three times the current sample plus the neighbour row's sample. It then blends
 * adjacent sums 3:1 horizontally and shifts right by 4, alternating rounding offsets of 8 and 7.
 * upsample passes the first source row as its own neighbour, and after that the row above. Each
 * call writes two output rows, so outRow advances by 2 while lastRow advances by 1. The row stride
 * is horizontalSamples * 16, and the result replaces scanComponents[0][componentIndex].
 */
package com.belvovio.signature.internal.resampling;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;

public class TriangleUpsampler implements Upsampler {

	private final ComponentSpec component;

	private final int componentIndex;

	public TriangleUpsampler(ComponentSpec component, int componentIndex) {
		this.component = component;
		this.componentIndex = componentIndex;
	}

	@Override
	public void upsample(byte[][][] scanComponents) {
		// assume 8x8*horizontalSamples blocks.
		int rowLength = component.horizontalSamples * 8 * 2;
		int rows = scanComponents[0][componentIndex].length / rowLength;
		byte[] filtered = new byte[rowLength * rows];
		int lastRow = 0;
		int outRow = 0;
		// output buffer handed to filterRow through a holder array
		byte[][] prior = {filtered};
		filterRow(scanComponents[0], lastRow, lastRow, rowLength,
				prior, outRow);
		// filterRow writes through prior[0], so it is read back here to keep filtered pointing at
		// the written buffer.
		filtered = prior[0];
		lastRow++;
		outRow += 2;
		// The loop stops when outRow reaches the source's whole-row count, so the output is as
		// long as the input plane.
		while (outRow < rows) {
			prior[0] = filtered;
			filterRow(scanComponents[0], lastRow,
					lastRow - 1,
					rowLength, prior,
					outRow);
			filtered = prior[0];
			outRow += 2;
			lastRow++;
		}

		scanComponents[0][componentIndex] = filtered;
	}

	private void filterRow(byte[][] matrix, int row, int rowFallback,
			int compMcuW, byte[][] composite,
			int matrixRow) {
		// The first output row blends with rowFallback, the second with the row below.
		for (int y = 0; y < 2; y++) {
			int positionX = 0;
			int positionX2 = 0;
			int v1 = 3 * (matrix[componentIndex][row * compMcuW + positionX] & 0xff) +
					(matrix[componentIndex][rowFallback * compMcuW + positionX] & 0xff);
			positionX++;
			int v2 = 3 * (matrix[componentIndex][row * compMcuW + positionX] & 0xff) +
					(matrix[componentIndex][rowFallback * compMcuW + positionX] & 0xff);
			positionX++;
			// The leftmost output uses only v1. Example: samples of 100 in both rows give v1 =
			// 400, and (1600 + 8) >> 4 = 100.
			composite[0][compMcuW * (matrixRow + y)
					+ positionX2] = (byte) ((v1 * 4 + 8) >> 4);
			positionX2++;
			composite[0][compMcuW * (matrixRow + y)
					+ positionX2] = (byte) ((v1 * 3 + v2 + 7) >> 4);
			positionX2++;
			int j = v1;
			int k = v2;
			for (int i = 1; i < component.horizontalSamples * 8 - 1; i++) {
				int v3 = 3 * (matrix[componentIndex][row * compMcuW + positionX] & 0xff) +
						(matrix[componentIndex][rowFallback * compMcuW + positionX] & 0xff);
				positionX++;
				// Each source position yields two outputs, each weighted 3:1 toward itself, with
				// the left neighbour in the first output and the right neighbour in the second.
				composite[0][compMcuW * (matrixRow + y)
						+ positionX2] = (byte) ((k * 3 + j + 8) >> 4);
				positionX2++;
				composite[0][compMcuW * (matrixRow + y)
						+ positionX2] = (byte) ((k * 3 + v3 + 7) >> 4);
				positionX2++;
				j = k;
				k = v3;
			}
			composite[0][compMcuW * (matrixRow + y)
					+ positionX2] = (byte) ((k * 3 + j + 8) >> 4);
			positionX2++;
			composite[0][compMcuW * (matrixRow + y)
					+ positionX2] = (byte) ((k * 4 + 7) >> 4);
			// The neighbour row is clamped to length / compMcuW / 2 - 1. Example: compMcuW 16 and
			// a length of 128 give a limit of 3, so row 3 blends with itself.
			rowFallback = Math.min(row + 1, matrix[componentIndex].length / compMcuW / 2 - 1);
		}
	}

}
