/*
 * Decodes a simple glyph outline the first time any accessor needs it. parse() reads the contour
 * end points and the instruction length to find where the flags start, then walks the flags twice.
 * The first walk measures the flag, x and y byte runs, which fixes where each coordinate array
 * begins, and the second decodes the coordinates. Results are kept in per-point arrays, and
 * contourStarts turns a (contour, point) pair into an index into them.
 */
package com.belvovio.signature.internal.shaded.core.pd.internal.glyph;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.TableWrapper;

public class ParsedGlyph extends ContourGlyph {
	// Per-point flag bits.
	private static int ON_CURVE = 1;
	/**
	 * With X_SHORT the x delta is one unsigned byte and X_SAME gives its sign; without X_SHORT,
	 * X_SAME means the delta is zero. The Y bits work the same way.
	 */
	private static int X_SHORT = 0x2;
	private static int Y_SHORT = 0x4;
	private static int REPEAT = 0x8;
	private static int X_SAME = 0x10;
	private static int Y_SAME = 0x20;

	private int instructionLength;
	private int pointCount;
	private int instructionsOffset;
	private int flagsOffset;
	private int xCoordsOffset;
	private int yCoordsOffset;

	private int xCoordCount;
	private int yCoordCount;
	private int onCurveCount;
	private int[] xCoords;
	private int[] yCoords;
	private boolean[] onCurve;

	/**
	 * Holds the count plus one entries, so the last entry equals pointCount.
	 */
	private int[] contourStarts;

	public ParsedGlyph(TableBlob data, int start, int length) {
		super(data, start, length, 0);
	}

	@Override
	protected synchronized void parse() {
		if (loaded)
			return;

		if (loaded)
			return;

		// Empty data leaves everything zero and the arrays unallocated, and loaded stays false.
		if (getData().size() == 0) {
			instructionLength = 0;
			pointCount = 0;
			instructionsOffset = 0;
			flagsOffset = 0;
			xCoordsOffset = 0;
			yCoordsOffset = 0;
			return;
		}

		// Header, contour end points, instruction length, then the instructions.
		instructionLength = table.readUShort(10 + getContourCount() * 2);
		instructionsOffset = 10 + (getContourCount() + 1) * 2;
		flagsOffset = instructionsOffset + instructionLength * 1;
		// End points are inclusive indices, so the last end plus one is the total: ends [3, 7]
		// give 8 points.
		pointCount = getContourEnd(getContourCount() - 1) + 1;
		xCoords = new int[pointCount];
		yCoords = new int[pointCount];
		onCurve = new boolean[pointCount];
		// First pass only measures the flag and coordinate runs.
		parseFlags(false);

		// After the first walk the three counters hold, in order, the flag byte count, the x byte
		// count and the y byte count, whatever their names say.
		xCoordsOffset = flagsOffset + xCoordCount * 1;
		yCoordsOffset = xCoordsOffset + yCoordCount * 1;

		contourStarts = new int[getContourCount() + 1];
		contourStarts[0] = 0;
		// Ends [3, 7] give starts [0, 4, 8], so contour 1 has 8 - 4 = 4 points.
		for (int i = 0; i < contourStarts.length - 1; i++)
			contourStarts[i + 1] = getContourEnd(i) + 1;
		parseFlags(true);

		int contourEndSize = getContourCount() * 2;
		int instructionSize = instructionLength * 1;
		// Sums the bytes used after the header: the instruction-length field, the instructions,
		// and the flag, x and y runs.
		int flagSize = 2 + instructionSize + xCoordCount * 1 + yCoordCount * 1 + onCurveCount * 1;
		int flags = 10 + contourEndSize + flagSize;
		// Stores the bytes left over after the outline: a 60-byte glyph that uses 58 gives 2.
		setFlags(getLength() - flags);

		loaded = true;
	}

	// Walks the flags; with saveData set it also decodes the delta-coded coordinates.
	private void parseFlags(boolean saveData) {
		int count = 0;
		int test = 0;
		int offset = 0;
		int xOffset = 0;
		int yOffset = 0;

		for (int i = 0; i < pointCount; i++) {
			// A new flag byte is read only when no repeats remain. Flag 0x09 followed by a count
			// byte of 3 covers four points and uses two flag bytes.
			if (count == 0) {
				test = readFlag(offset++);
				if ((test & REPEAT) == REPEAT) {
					count = readFlag(offset++);
				}
			} else {
				count--;
			}

			if (saveData) {
				onCurve[i] = (test & ON_CURVE) == ON_CURVE;
			}

			// In the X_SAME-without-X_SHORT case no bytes are read and the slot keeps its zero
			// from allocation, so the sum below repeats the previous coordinate. This works
			// because parse allocates fresh arrays before the decoding walk.
			if ((test & X_SHORT) == X_SHORT) {
				if (saveData) {
					xCoords[i] = table.readByte(xCoordsOffset + xOffset) & 0xFF;
					xCoords[i] *= ((test & X_SAME) == X_SAME) ? 1 : -1;
				}
				xOffset++;
			} else if ((test & X_SAME) != X_SAME) {
				if (saveData) {
					xCoords[i] = table.readShort(xCoordsOffset + xOffset);
				}
				xOffset += 2;
			}
			// Each delta is added to the previous absolute value: deltas 10, -3 and 0 give 10, 7
			// and 7.
			if (saveData && i > 0) {
				xCoords[i] += xCoords[i - 1];
			}

			if ((test & Y_SHORT) == Y_SHORT) {
				if (saveData) {
					yCoords[i] = table.readByte(yCoordsOffset + yOffset) & 0xFF;
					yCoords[i] *= (test & Y_SAME) == Y_SAME ? 1 : -1;
				}
				yOffset++;
			} else if ((test & Y_SAME) != Y_SAME) {
				if (saveData) {
					yCoords[i] = table.readShort(yCoordsOffset + yOffset);
				}
				yOffset += 2;
			}
			if (saveData && i > 0) {
				yCoords[i] += yCoords[i - 1];
			}
		}

		xCoordCount = offset;
		yCoordCount = xOffset;
		onCurveCount = yOffset;
	}

	private int readFlag(int index) {
		// Flag indices count from flagsOffset and are read as unsigned bytes.
		return table.readByte(flagsOffset + index) & 0xFF;
	}

	public int getContourEnd(int index) {
		// End points are unsigned shorts stored right after the 10-byte header.
		return table.readUShort(index * 2 + 10);
	}

	@Override
	public int getInstructionLength() {
		parse();
		return instructionLength;
	}

	@Override
	public TableBlob getInstructions() {
		parse();
		return (TableBlob) table.slice(instructionsOffset, getInstructionLength());
	}

	public int getContourPointCount(int index) {
		parse();
		// A contour index past the end gives 0 points rather than an array read.
		if(index >= getContourCount()) return 0;
		return contourStarts[index + 1] - contourStarts[index];
	}

	public int getXCoord(int contour, int point) {
		parse();
		// The point index is not checked against the contour's size, so a point past its contour
		// reads into the next contour's points.
		return xCoords[contourStarts[contour] + point];
	}

	public int getYCoord(int contour, int point) {
		parse();
		return yCoords[contourStarts[contour] + point];
	}

	public boolean isOnCurve(int contour, int point) {
		parse();
		return onCurve[contourStarts[contour] + point];
	}

	public static class Loader extends ContourFactory {
		/**
		 * The view covers only the given range, so createGlyph decodes from offset 0 of that
		 * slice.
		 */
		public Loader(TableBlob table, int start, int length) {
			super((TableBlob) table.slice(start, length));
		}

		@Override
		protected TableWrapper createGlyph(TableBlob table) {
			return new ParsedGlyph(table, 0, table.size());
		}
	}
}
