/*
 * Turns a sampled Data Matrix bit matrix into decoded text. It looks up the symbol version from
 * the matrix size, strips the alignment borders into one data region, and walks that region
 * diagonally to rebuild the codeword bytes. The codewords are split into interleaved blocks, each
 * block is Reed-Solomon corrected, and the data codewords are merged back into a BitStream for
 * BaseModeDecoder to turn into text. ECI markers in that text are then replaced by code-page
 * decoded segments. readCodewords and the module readers share a mapping matrix that marks each
 * module already consumed, so no module is read twice.
 */
package com.belvovio.signature.internal.datamatrix;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.Pdf417Result;
import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix.BaseModeDecoder;
import com.belvovio.signature.internal.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.barcode.internal.bits.BitStream;
import com.belvovio.signature.internal.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcode.internal.arrayutil.TypeResolver;

import java.util.Arrays;

/**
 * Keeps no instance fields, so each decode call works only on the matrices and arrays it creates
 * itself.
 */
public class DataMatrixDecoder {
	/**
	 * Returned by readEciValue when no ECI marker is present; decodeEciSegments appends a final
	 * segment in this mode unchanged instead of passing it through CodePageDecoder.
	 */
	private static final int ASCII_MODE = 3;

	/**
	 * <p>Decodes a Data Matrix barcode from its bit matrix.</p>
	 *
	 * @param image the bit matrix of the symbol
	 * @param flag whether blocks that cannot be error-corrected are kept as read instead of failing
	 * @return {@link Pdf417Result}, or {@code null} if decoding fails
	 */
	public Pdf417Result decode(BitMatrix image, boolean flag) {
		try {
			// A size that matches no known version ends decoding here with null.
			SymbolVersion version = readVersion(image);
			if (version == null) return null;
			BitMatrix dataRegion = extractDataRegion(image, version);
			// The fresh matrix starts with no module marked; readCodewords marks each module as it
			// reads it.
			byte[] fullCodewords = readCodewords(version, dataRegion, new BitMatrix(dataRegion.getHeight(), dataRegion.getWidth()));
			// When flag is false, any block that cannot be corrected makes this null.
			BitStream bits = correctAndInterleave(fullCodewords, version, flag);
			if (bits == null) return null;

			BaseModeDecoder baseModeDecoder = new BaseModeDecoder();
			StringBuilderHelper bldr = baseModeDecoder.decodeBits(bits);
			if (null == bldr) return null;
			// Empty decoded text counts as failure, the same as a null builder.
			if (bldr.length() <= 0) return null;

			Pdf417Result result = new Pdf417Result(DecodeType.DATA_MATRIX, bldr.toString());
			result.checked = true;
			result.valid = false;
			result.rowIndex = baseModeDecoder.getWidth();
			result.columnIndex = baseModeDecoder.getHeight();
			result.rotation = baseModeDecoder.getDepth();
			result.inverted = baseModeDecoder.isInverted();
			// Rewrites result.text in place; if the ECI data is malformed the text is left as
			// BaseModeDecoder produced it.
			decodeEciSegments(result);

			return result;
		}
		catch (RuntimeException re) {
			// Index errors from short codeword arrays or bad ECI data end up here, so callers see
			// null rather than an exception.
			return null;
		}
	}

	private void decodeEciSegments(Pdf417Result result) {
		if (result == null) return;
		if (ErrorText.isNullOrEmpty(result.text)) return;
		String codeText = "";
		String s = result.text;
		int[] argPos = { 0 };
		// Text is known to be non-empty here, so reading position 0 is in range; without a leading
		// marker this returns ASCII_MODE and leaves the position at 0.
		int charSet = readEciValue(s, argPos); // set default encoding
		int i = argPos[0];
		if (charSet == -1) return;
		while (i < s.length()) {
			// Each marker ends the current segment; the text before it is decoded with the charset
			// that was in force.
			int eciStart = ErrorText.indexOf(s, '\u0100', i); // ECI prefix char
			if (eciStart >= 0) {
				int segmentLen = eciStart - i;
				if (segmentLen > 0) {
					// Unlike the tail branch, a segment before a marker is passed to
					// CodePageDecoder even when charSet is ASCII_MODE.
					codeText = ErrorText.concat(codeText, CodePageDecoder.decode(charSet, ErrorText.substring(s, i, segmentLen)));
				}
				argPos[0] = eciStart;
				charSet = readEciValue(s, argPos);
				i = argPos[0];
				// A malformed marker abandons the whole rewrite: returning here skips the
				// assignment to result.text.
				if (charSet == -1) {
					return;
				}
			}
			else {
				String segment = ErrorText.substringFrom(s, i);
				// Reached once no marker remains; the rest of the text is the last segment and the
				// loop stops after it.
				if (charSet != ASCII_MODE) {
					codeText = ErrorText.concat(codeText, CodePageDecoder.decode(charSet, segment));
				}
				else {
					codeText = ErrorText.concat(codeText, segment);
				}
				break;
			}
		}
		// If the text ends right after a marker, the loop exits without the tail branch and only
		// the earlier segments are kept.
		result.text = codeText;
	}

	private int readEciValue(String codeText, int[] argPos) {
		// Precondition: argPos[0] must be a valid index, otherwise charAt throws.
		if (codeText.charAt(argPos[0]) != '\u0100') return ASCII_MODE;
		// One-char form: marker plus a char below 127 consumes two chars; a following char of 27
		// yields value 26.
		if (argPos[0] + 1 < codeText.length() && codeText.charAt(argPos[0] + 1) < (char) 127) {
			//return 1 byte
			argPos[0] += 2;
			return codeText.charAt(argPos[0] - 1) - 1;
		}
		// Reached when the next char is at least 127 or too few chars remain; this form consumes
		// three chars.
		if (argPos[0] + 2 < codeText.length() && codeText.charAt(argPos[0] + 1) < (127 << 7) + 127) {
			//return 2 byte
			argPos[0] += 3;
			// With c1 the char after the marker and c2 the one after it, the value is c2 - 1 + (c1
			// - 128) * 254 + 127; for c1 = 128 and c2 = 1 that is 127.
			return codeText.charAt(argPos[0] - 1) - 1 + (codeText.charAt(argPos[0] - 2) - 128) * 254 + 127;
		}
		if (argPos[0] + 3 < codeText.length() && codeText.charAt(argPos[0] + 1) >= (127 << 7) + 127) {
			//return 3 byte
			argPos[0] += 4;
			// Four-char form for a first char of at least 16383: c3 - 1 + (c2 - 1) * 254 + (c1 -
			// 192) * 254 * 254 + 127 + 127 * 128.
			return codeText.charAt(argPos[0] - 1) - 1 + (codeText.charAt(argPos[0] - 2) - 1) * 254 + (codeText.charAt(argPos[0] - 3) - 192) * 254 * 254 + 127 + 127 * 128;
		}
		// Too few chars remain for the form the next char calls for; callers treat -1 as a
		// malformed marker.
		return -1;
	}

	private BitStream interleaveBlocks(final DataBlock[] blocks, final SymbolVersion version) {
		BitStream bits = new BitStream();
		int len = blocks.length;
		// A single block needs no interleaving; only its data codewords are appended and the ECC
		// bytes are dropped.
		if (len == 1) {
			bits.append(blocks[0].codewords, 0, blocks[0].numDataCodewords);
		}
		else {
			// The data count of the first block sets the column count; with two blocks of five
			// data codewords the order is b0[0], b1[0], …, b0[3], b1[3], then b0[4], b1[4].
			int dataBlocks = blocks[0].codewords.length - version.getEccPerBlock();
			int dataBlockLen = dataBlocks - 1;
			// all but the last data codeword, taken from each block in turn
			for (int i = 0; i < dataBlockLen; i++) {
				for (int j = 0; j < len; j++) {
					bits.appendByte(blocks[j].codewords[i]);
				}
			}

			// version 23 takes the last data codeword from its first eight blocks only
			boolean is144x144 = version.getVersionIndex() == 23;
			boolean is144x144part1 = is144x144;
			// This limit matches splitIntoBlocks, which fills a last data codeword only for the
			// first group's blocks.
			int scanTo = is144x144part1 ? 8 : len;
			for (int j = 0; j < scanTo; j++) {
				bits.appendByte(blocks[j].codewords[dataBlocks - 1]);
			}
		}
		bits.appendBits(0L, 0);
		return bits;
	}

	private byte[] correctErrors(byte[] codewordBytes, final int numDataCodewords) {
		int numCodewords = codewordBytes.length;
		// First read into an array of ints
		int[] codewordsInts = new int[numCodewords];
		for (int i = 0; i < numCodewords; i++) {
			codewordsInts[i] = codewordBytes[i] & 0xFF;
		}

		GaloisField field = GaloisField.getField();
		ReedSolomonDecoder solomonDecoder = new ReedSolomonDecoder(field);
		// The value the caller passes, the ECC count per block, goes into both the second and
		// third decoder arguments.
		int twoS = numDataCodewords;
		int[] decodedBytes = solomonDecoder.decode(codewordsInts, numDataCodewords, twoS);
		// Null from the decoder means the block could not be corrected; the caller decides whether
		// to keep the raw bytes.
		if (decodedBytes == null) 
			return null;
		
		// The corrected block has the same length as the input, ECC bytes included, and each value
		// is narrowed back to a byte.
		byte[] result = new byte[codewordBytes.length];
		for (int i = 0; i < codewordBytes.length; i++) {
			result[i] = (byte) decodedBytes[i];
		}
		return result;
	}

	/**
	 * <p>Split codewords into blocks</p>
	 */
	private DataBlock[] splitIntoBlocks(byte[] rawCodewords, SymbolVersion version) {
		// Block count is the sum over all groups; each block's length is its group's data count
		// plus the shared ECC count.
		int totalBlocks = 0;
		final int groupCount = version.getGroupCount();
		for (int gIdx = 0; gIdx < groupCount; gIdx++) {
			totalBlocks += version.getGroupBlockCount(gIdx);
		}

		DataBlock[] result = new DataBlock[totalBlocks];
		// These placeholders are all replaced below, since the next loop visits every slot in
		// order.
		for (int j = 0; j < result.length; j++) {
			result[j] = new DataBlock();
		}
		int cIdx = 0;
		int rIdx = 0;
		for (int gIdx = 0; gIdx < groupCount; gIdx++) {
			for (int bIdx = 0; bIdx < version.getGroupBlockCount(gIdx); bIdx++) {
				int numDataCodewords = version.getGroupDataCount(gIdx);
				int blockLen = numDataCodewords + version.getEccPerBlock();
				result[cIdx++] = new DataBlock(numDataCodewords, new byte[blockLen]);
			}
		}

		// Every column count here comes from block 0. For two blocks of three data and two ECC
		// codewords, raw 0 to 3 go round-robin into columns 0 and 1, raw 4 and 5 into column 2,
		// and raw 6 to 9 into columns 3 and 4.
		int lenj0 = result[0].codewords.length - version.getEccPerBlock();
		int lenj1 = lenj0 - 1;

		// all but the last data codeword, one block after another
		for (int i = 0; i < lenj1; i++) {
			for (int j = 0; j < cIdx; j++) {
				result[j].codewords[i] = rawCodewords[rIdx++];
			}
		}

		// last data codeword of each block in the first group
		int lenForNumRes = version.getGroupBlockCount(0);
		for (int j = 0; j < lenForNumRes; j++) {
			result[j].codewords[lenj0 - 1] = rawCodewords[rIdx++];
		}

		// ECC codewords; blocks after the eighth are placed one position earlier
		int blockLen = result[0].codewords.length;
		for (int i = lenj0; i < blockLen; i++) {
			for (int j = 0; j < cIdx; j++) {
				int pos = i;
				// Blocks past the eighth have their ECC shifted one slot left, which matches them
				// having no slot filled for the last data codeword.
				if (j > 7)
					pos--;
				result[j].codewords[pos] = rawCodewords[rIdx++];
			}
		}

		return result;
	}

	/**
	 * <p>Reads the bits of the data region in the order that rebuilds the
	 * codeword bytes contained within the Data Matrix Code.</p>
	 *
	 * @param version version of the Data Matrix Code
	 * @param region the data region without alignment patterns
	 * @param mappingBitMatrix the bit matrix that marks the modules already read
	 * @return bytes encoded within the Data Matrix Code
	 */
	protected byte[] readCodewords(SymbolVersion version, BitMatrix region, BitMatrix mappingBitMatrix) {
		byte[] result = new byte[version.getTotalCodewords()];
		int resultOffset = 0;

		// The walk starts at row 4, column 0 and moves along diagonals; every codeword is anchored
		// at its bottom-right module.
		int row = 4;
		int column = 0;

		int numRows = region.getWidth();
		int numColumns = region.getHeight();

		boolean corner1Read = false;
		boolean corner2Read = false;
		boolean corner3Read = false;
		boolean corner4Read = false;

		// Read all of the codewords
		do {
			// Check the four corner cases
			if ((row == numRows) && (column == 0) && !corner1Read) {
				// Corner 1 is taken when the walk reaches the row just past the bottom at column
				// 0; the step afterwards resumes the up-right diagonal.
				result[resultOffset++] = (byte) readCorner1Pattern(numRows, numColumns, region, mappingBitMatrix);
				row -= 2;
				column += 2;
				corner1Read = true;
			}
			else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x03) != 0) && !corner2Read) {
				// Corner 2 applies only when the column count is not a multiple of 4, so it never
				// competes with corner 4, which needs a remainder of 4 modulo 8.
				result[resultOffset++] = (byte) readCorner2Pattern(numRows, numColumns, region, mappingBitMatrix);
				row -= 2;
				column += 2;
				corner2Read = true;
			}
			else if ((row == numRows + 4) && (column == 2) && ((numColumns & 0x07) == 0) && !corner3Read) {
				// Corner 3 needs a column count divisible by 8 and fires four rows past the
				// bottom, a point only reached when the walk overshoots.
				result[resultOffset++] = (byte) readCorner3Pattern(numRows, numColumns, region, mappingBitMatrix);
				row -= 2;
				column += 2;
				corner3Read = true;
			}
			else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x07) == 4) && !corner4Read) {
				// Each corner flag makes its pattern readable at most once, even if the walk
				// passes the same point again.
				result[resultOffset++] = (byte) readCorner4Pattern(numRows, numColumns, region, mappingBitMatrix);
				row -= 2;
				column += 2;
				corner4Read = true;
			}
			else {
				do {
					// Anchors outside the region or already marked by an earlier read are skipped,
					// but the walk still steps on.
					if ((row < numRows) && (column >= 0) && !mappingBitMatrix.getBit(row, column)) {
						result[resultOffset++] = (byte) readRegularModule(row, column, numRows, numColumns, region, mappingBitMatrix);
					}
					row -= 2;
					column += 2;
				} while ((row >= 0) && (column < numColumns));
				// Moves from the end of an up-right diagonal to the start of the next one, which
				// is then walked down-left.
				row += 1;
				column += 3;

				// Traverse the right side of the symbol
				do {
					if ((row >= 0) && (column < numColumns) && !mappingBitMatrix.getBit(row, column)) {
						result[resultOffset++] = (byte) readRegularModule(row, column, numRows, numColumns, region, mappingBitMatrix);
					}
					row += 2;
					column -= 2;
				} while ((row < numRows) && (column >= 0));
				// Moves to the start of the next up-right diagonal; the outer loop stops once both
				// row and column have passed the region.
				row += 3;
				column += 1;
			}
		} while ((row < numRows) || (column < numColumns));
		// More codewords than getTotalCodewords would overrun result and throw, which decode turns
		// into null.
		return result;
	}

	/**
	 * One interleaved block: its data codewords first, then its ECC codewords, with
	 * numDataCodewords counting the data part.
	 */
	private static class DataBlock extends CloneBase  {

		public final int numDataCodewords;
		/**
		 * For blocks built by splitIntoBlocks this holds data plus ECC, and error correction
		 * replaces the whole array.
		 */
		public final byte[] codewords;

		/**
		 * Leaves codewords null, so hasSameContent and interleaving cannot be used on such a
		 * block.
		 */
		public DataBlock() {
			numDataCodewords = 0;
			codewords = null;
		}

		public DataBlock(int numDataCodewords, byte[] codewords) {
			this.numDataCodewords = numDataCodewords;
			this.codewords = codewords;
		}

		@Override
		public void CloneTo(Object obj) {
			copyFields((DataBlock) obj);
		}

		public void copyFields(DataBlock obj2) {}

		public DataBlock copy() {
			DataBlock dst = new DataBlock();
			copyFields(dst);
			return dst;
		}

		@Override
		public Object Clone() {
			return copy();
		}

		@Override
		public Object clone() {
			return copy();
		}

		private boolean hasSameContent(DataBlock obj2) {
			if (obj2.numDataCodewords != numDataCodewords)
				return false;
			// Both the data count and the byte contents must match, as compared by
			// TypeResolver.areEqual.
			return TypeResolver.areEqual(obj2.codewords, codewords);
		}

		/**
		 * Indicates whether this block is equal to a specified object.
		 *
		 * @param other An object to compare with this object.
		 * @return true if the object is of the same type and has the same value; otherwise, false.
		 */
		@Override
		public boolean equals(Object other) {
			if (TypeResolver.referenceEquals(null, other)) return false;
			if (TypeResolver.referenceEquals(this, other)) return true;
			if (!(other instanceof DataBlock)) return false;
			return hasSameContent((DataBlock) other);
		}

		/**
		 * obj1 must not be null, since equals is called on it; a null obj2 gives false.
		 */
		public static boolean equalBlocks(DataBlock obj1, DataBlock obj2) {
			return obj1.equals(obj2);
		}

	}

	private boolean readModule(int row, int column, int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Adjust the row and column indices based on boundary wrapping
		if (row < 0) {
			// A row above the top wraps to the bottom with a column shift; for 10 rows the shift
			// is 4 - (14 & 7) = -2.
			row += numRows;
			column += 4 - ((numRows + 4) & 0x07);
		}
		// Checked after the row wrap, so a module negative in both coordinates gets both shifts;
		// for 8 columns the row shift is 4 - (12 & 7) = 0.
		if (column < 0) {
			column += numColumns;
			row += 4 - ((numColumns + 4) & 0x07);
		}
		// Marking before reading lets readCodewords skip anchors whose modules were already
		// consumed.
		mappingBitMatrix.setBit(row, column);
		return region.getBit(row, column);
	}

	private int readRegularModule(int row, int column, int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Reads eight modules in an L shape ending at (row, column), most significant bit first:
		// only (row - 2, column - 2) dark gives 128, and only (row, column) dark gives 1.
		int currentByte = 0;
		if (readModule(row - 2, column - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row - 2, column - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row - 1, column - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row - 1, column - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row - 1, column, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row, column - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row, column - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(row, column, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		return currentByte;
	}

	private int readCorner1Pattern(int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Fixed bits: three from the bottom row at columns 0 to 2, then two from the top row's
		// last columns, then rows 1 to 3 of the last column.
		int currentByte = 0;
		if (readModule(numRows - 1, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 1, 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 1, 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(2, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(3, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		return currentByte;
	}

	private int readCorner2Pattern(int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Fixed bits: the last three rows of column 0, the last four columns of the top row, then
		// row 1 of the last column.
		int currentByte = 0;
		if (readModule(numRows - 3, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 2, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 1, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 4, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 3, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		return currentByte;
	}

	private int readCorner3Pattern(int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Fixed bits: both bottom corners, then the last three columns of rows 0 and 1.
		int currentByte = 0;
		if (readModule(numRows - 1, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 1, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 3, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 3, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		return currentByte;
	}

	private int readCorner4Pattern(int numRows, int numColumns, BitMatrix region, BitMatrix mappingBitMatrix) {
		// Shares its last five modules with corner 1 but takes its first three from column 0 at
		// the bottom rows instead of the bottom row.
		int currentByte = 0;
		if (readModule(numRows - 3, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 2, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(numRows - 1, 0, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 2, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(0, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(1, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(2, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		currentByte <<= 1;
		if (readModule(3, numColumns - 1, numRows, numColumns, region, mappingBitMatrix))
			currentByte |= 1;
		return currentByte;
	}

	/**
	 * <p>Reads version information from the Data Matrix Code's bit matrix.</p>
	 *
	 * @return {@link SymbolVersion} encapsulating the Data Matrix Code's version
	 * or {@code null} if the version is not supported.
	 */
	protected SymbolVersion readVersion(BitMatrix bitMatrix) {
		// Matching is by both dimensions together; a pair with no table entry yields null.
		return SymbolVersion.findByDimensions(bitMatrix.getWidth(), bitMatrix.getHeight());
	}

	public BitStream correctAndInterleave(byte[] codewords, SymbolVersion version, boolean flag) {
		// codewords must hold at least as many bytes as splitIntoBlocks consumes, otherwise it
		// throws; only decode catches that.
		DataBlock[] dataBlocks = splitIntoBlocks(codewords, version);

		// Error-correct and copy data blocks together into a stream of bits
		for (int i = 0; i < dataBlocks.length; i++) {
			DataBlock dataBlock = dataBlocks[i];
			byte[] fullDataBlock = dataBlock.codewords;
			// The ECC count per block is what correctErrors receives as its second argument.
			byte[] correctedDataBlock = correctErrors(fullDataBlock, version.getEccPerBlock());
			if (correctedDataBlock == null) {
				if (flag) {
					// With flag set, a block that fails correction is kept as read, ECC included,
					// so its data may still hold errors.
					correctedDataBlock = Arrays.copyOf(fullDataBlock, fullDataBlock.length);
				}
				else {
					return null;
				}
			}
			// The data count is carried over so interleaving still knows where data ends in the
			// corrected array.
			dataBlocks[i] = new DataBlock(dataBlock.numDataCodewords, correctedDataBlock);
		}

		// Now merge all bytes together
		BitStream dataBytes = interleaveBlocks(dataBlocks, version);
		return dataBytes;
	}

	/**
	 * <p>Extracts the data region from a {@link BitMatrix} that contains
	 * alignment patterns.</p>
	 */
	protected BitMatrix extractDataRegion(BitMatrix bitMatrix, SymbolVersion version) {
		// Integer division gives the number of data regions in each direction; in the source each
		// region has a one-module border on every side.
		final int symbolSizeRows = version.getTotalWidth();
		final int symbolSizeColumns = version.getTotalHeight();

		final int sizeDataRegionRow = version.getAlignWidth();
		final int sizeDataRegionColumn = version.getAlignHeight();

		final int numDataRegionsRow = symbolSizeRows/sizeDataRegionRow;
		final int numDataRegionsColumn = symbolSizeColumns/sizeDataRegionColumn;

		final int sizeDataRegionRowWithIndicators =
				sizeDataRegionRow + 2;
		final int sizeDataRegionColumnWithIndicators =
				sizeDataRegionColumn + 2;

		BitMatrix bitMatrixWithoutAlignment = new BitMatrix(numDataRegionsColumn*sizeDataRegionColumn, numDataRegionsRow*sizeDataRegionRow);
		for (int dataRegionRow = 0; dataRegionRow < numDataRegionsRow; ++dataRegionRow) {
			final int dataRegionRowOffset = dataRegionRow*sizeDataRegionRow;
			for (int dataRegionColumn = 0; dataRegionColumn < numDataRegionsColumn; ++dataRegionColumn) {
				final int dataRegionColumnOffset = dataRegionColumn*sizeDataRegionColumn;
				for (int i = 0; i < sizeDataRegionRow; ++i) {
					// The + 1 skips the top border row of each region, and the region index times
					// size + 2 skips all earlier regions with their borders.
					final int readRowOffset = dataRegionRow*sizeDataRegionRowWithIndicators + 1 + i;
					final int writeRowOffset = dataRegionRowOffset + i;
					for (int j = 0; j < sizeDataRegionColumn; ++j) {
						final int readColumnOffset = dataRegionColumn*sizeDataRegionColumnWithIndicators + 1 + j;
						// Only dark modules are written; with an alignment size of 8, region
						// column 1 reads source columns 11 to 18 into columns 8 to 15.
						if (bitMatrix.getBit(readRowOffset, readColumnOffset)) {
							final int writeColumnOffset = dataRegionColumnOffset + j;
							bitMatrixWithoutAlignment.setBit(writeRowOffset, writeColumnOffset);
						}
					}
				}
			}
		}
		return bitMatrixWithoutAlignment;
	}

}
