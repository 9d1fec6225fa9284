/*
 * Extends QrMatrixBuilder2 with the module layout of the rectangular symbol, working on two
 * bitmaps: frame takes the module values, and reserved is tested at bit 6 of each pixel to decide
 * whether a cell is already taken. Most helpers write a cell only when that bit is clear, and
 * placeAlignmentPattern2 throws instead, so the call order in placeFixedPatterns decides which
 * pattern owns a shared cell. Data then fills the free cells in two-column zigzags, and
 * placeReservedModules writes two masked 18-bit sequences into five-row blocks.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Lays out the function patterns, format information and data modules of a rectangular Micro QR symbol.
 */
class RectMicroQRMatrixBuilder extends QrMatrixBuilder2
{
	/**
	 * Reports a 3-bit character count for every version.
	 */
	@Override
	protected int charCountBits(int version) {
		return 3;
	}
	
	/**
	 * Both sequences come from the same symbol params and error level and differ only in their
	 * 18-entry mask array. One is written from column 8, row 1, the other from column width-8, row
	 * height-6.
	 */
	@Override
	protected void placeReservedModules(Code32Symbology.BarcodeSymbol symbol, int modulesCount, ByteBitmap2 frame, ByteBitmap2 reserved) {
		int[] format = {0, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 0, 0, 1, 0};
		placeRemainingBits(encodeDataCodewords(symbol.params, symbol.errorLevel, format), frame, reserved, 8, 1);

		int[] version = {1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, 1, 1, 0, 1, 1};
		placeRemainingBits(encodeDataCodewords(symbol.params, symbol.errorLevel, version), frame, reserved, frame.width - 8, frame.height - 6);
	}

	/**
	 * Returns 0 for any matrix.
	 */
	@Override
	protected int computePenalty(ByteBitmap2 matrix) {
		return 0;
	}

	/**
	 * placeAlignmentPattern2 throws on any reserved cell, so the alignment patterns go in before
	 * the finder and timing helpers, which only fill cells still free and so leave earlier
	 * patterns intact.
	 */
	@Override
	protected void placeFixedPatterns(Code32Symbology.BarcodeSymbol symbol, ByteBitmap2 frame, ByteBitmap2 reserved) {
		placeDarkModule(frame, reserved);
		placeAlignmentPattern(frame.width - 5, frame.height - 5, frame, reserved);
		placeAlignmentPatterns(frame, reserved);
		placeFinderPatterns(frame, reserved);
		placeTimingPatterns(frame, reserved);
	}

	@Override
	protected void placeTimingPatterns(ByteBitmap2 frame, ByteBitmap2 reserved) {
		// (i + 1) % 2 makes index 0 dark, 1 light, 2 dark and so on, along the top and bottom rows
		// over the full width.
		for (int i = 0; i < frame.width; i++)
		{
			int bit = (i + 1) % 2;
			// setModule receives the row before the column, the reverse of getPixel, so both calls
			// here address the same cell.
			if (0 == TypeHelper.getBit(reserved.getPixel(i, 0), 6))
				setModule(frame, reserved, bit, 0, i);
			if (0 == TypeHelper.getBit(reserved.getPixel(i, frame.height - 1), 6))
				setModule(frame, reserved, bit, frame.height - 1, i);
		}
		// Each column listed in the width's alignment table also gets a vertical timing line,
		// filled in the row loop below.
		int[] alignmentPoints = zeroBits(frame.width);
		
		for (int i = 0; i < frame.height; i++)
		{
			int bit = (i + 1) % 2;
			if (0 == TypeHelper.getBit(reserved.getPixel(0, i), 6))
				setModule(frame, reserved, bit, i, 0);

			if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 1, i), 6))
				setModule(frame, reserved, bit, i, frame.width - 1);

			for(int c = 0; c < alignmentPoints.length; c++)
			{
				int p = alignmentPoints[c];
				if (0 == TypeHelper.getBit(reserved.getPixel(p, i), 6))
					setModule(frame, reserved, bit, i, p);
			}
		}
	}

	/**
	 * Fills every free cell between the top and bottom rows with data bits, each passed through
	 * maskBit for its position.
	 */
	@Override
	protected void placeDataBits(GenericList<Byte> bits, int maskPattern, ByteBitmap2 frame, ByteBitmap2 reserved) {
		int bitIndex = 0;
		int deltaY = -1;
		int rightColumn = frame.width - 2;
		int row = frame.height - 2;

		// rightColumn drops by 2 each pass; for width 27 it runs 25, 23, down to 1, so the last
		// pass covers columns 1 and 0.
		while (rightColumn > 0)
		{
			// Only rows 1 to height-2 are visited, and reserved cells are skipped without
			// consuming a bit.
			for (; row >= 1 && row < frame.height - 1; row += deltaY)
			{
				for (int c = 0; c < 2; c++)
				{
					int x = rightColumn - c;
					if (0 == TypeHelper.getBit(reserved.getPixel(x, row), 6))
					{
						int bit = 0;
						// Once all bits are used, the remaining free cells receive 0 before
						// masking.
						if (bitIndex < bits.size())
						{
							bit = TypeHelper.getBit(bits.getItem(bitIndex), 6);
							bitIndex++;
						}
						setModule(frame, reserved, maskBit(maskPattern, bit, x, row), row, x);
					}
				}
			}
			// After a column pair, row sits one step outside the range (0 or height-1); flipping
			// deltaY and adding it puts row back on 1 or height-2 to start the next pair.
			deltaY = -deltaY;
			row += deltaY;
			rightColumn -= 2;
		}
	}

	/**
	 * Draws an L of five dark cells around one light cell at the top-right corner, and the
	 * mirrored shape at the bottom-left, writing each cell only if it is still free.
	 */
	private void placeFinderPatterns(ByteBitmap2 frame, ByteBitmap2 reserved) {
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 3, 0), 6))
			setModule(frame, reserved, 1, 0, frame.width - 3);
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 2, 0), 6))
			setModule(frame, reserved, 1, 0, frame.width - 2);
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 1, 0), 6))
			setModule(frame, reserved, 1, 0, frame.width - 1);
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 1, 1), 6))
			setModule(frame, reserved, 1, 1, frame.width - 1);
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 1, 2), 6))
			setModule(frame, reserved, 1, 2, frame.width - 1);
		if (0 == TypeHelper.getBit(reserved.getPixel(frame.width - 2, 1), 6))
			setModule(frame, reserved, 0, 1, frame.width - 2);
		if (0 == TypeHelper.getBit(reserved.getPixel(0, frame.height - 3), 6))
			setModule(frame, reserved, 1, frame.height - 3, 0);
		if (0 == TypeHelper.getBit(reserved.getPixel(0, frame.height - 2), 6))
			setModule(frame, reserved, 1, frame.height - 2, 0);
		if (0 == TypeHelper.getBit(reserved.getPixel(0, frame.height - 1), 6))
			setModule(frame, reserved, 1, frame.height - 1, 0);
		if (0 == TypeHelper.getBit(reserved.getPixel(1, frame.height - 1), 6))
			setModule(frame, reserved, 1, frame.height - 1, 1);
		if (0 == TypeHelper.getBit(reserved.getPixel(2, frame.height - 1), 6))
			setModule(frame, reserved, 1, frame.height - 1, 2);
		if (0 == TypeHelper.getBit(reserved.getPixel(1, frame.height - 2), 6))
			setModule(frame, reserved, 0, frame.height - 2, 1);
	}

	/**
	 * For each table position p, places a 3x3 pattern over columns p-1 to p+1, once on rows 0 to 2
	 * and once on the bottom three rows.
	 */
	private void placeAlignmentPatterns(ByteBitmap2 frame, ByteBitmap2 reserved)
	{
		int[] alignmentPoints = zeroBits(frame.width);
		
		for (int c = 0; c < alignmentPoints.length; c++)
		{
			int singleLineAPCenterCol = alignmentPoints[c] - 1;
			placeAlignmentPattern2(singleLineAPCenterCol, 0, frame, reserved);
			placeAlignmentPattern2(singleLineAPCenterCol, frame.height - 3, frame, reserved);
		}
	}

	/**
	 * Maps the symbol width to its row of RECT_ALIGNMENT_POSITIONS; only widths 27, 43, 59, 77, 99
	 * and 139 are accepted, and any other width throws BarCodeException.
	 */
	private int[] zeroBits(int width)
	{
		switch (width)
		{
		case 27: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[0];
		case 43: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[1];
		case 59: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[2];
		case 77: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[3];
		case 99: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[4];
		case 139: return Code32Symbology.RECT_ALIGNMENT_POSITIONS[5];
		default:
			throw new BarCodeException("Unsupported number of horizontal modules for RectMicroQR barcode.");
		}
	}

	/**
	 * centerCol is used as the pattern's left column: cells centerCol to centerCol+2 and topRow to
	 * topRow+2 are copied from RECT_ALIGNMENT_PATTERN. Any target cell that is already reserved
	 * throws BarCodeException.
	 */
	private void placeAlignmentPattern2(int centerCol, int topRow, ByteBitmap2 frame, ByteBitmap2 reserved)
	{
		// The alignment pattern must be 3 x 3 modules
		if (!(Code32Symbology.RECT_ALIGNMENT_PATTERN[0].length == 3 && Code32Symbology.RECT_ALIGNMENT_PATTERN.length == 3))
		{
			throw new BarCodeException("Error. AP LEN.");
		}

		for (int r = 0; r < 3; r++)
		{
			for (int c = 0; c < 3; c++)
			{
				if (0 != TypeHelper.getBit(reserved.getPixel(centerCol + c, topRow + r), 6))
				{
					throw new BarCodeException();
				}
				setModule(frame, reserved, Code32Symbology.RECT_ALIGNMENT_PATTERN[r][c], topRow + r, centerCol + c);
			}
		}
	}


	/**
	 * Places the finder pattern at the top-left corner, a horizontal strip through
	 * placeHorizontalStrip(0, TIMING_PATTERN[0].length - 1) only when the symbol is taller than 7
	 * rows, and a vertical strip at column SEPARATOR_PATTERN.length.
	 */
	protected void placeDarkModule(ByteBitmap2 frame, ByteBitmap2 reserved)
	{
		int width = frame.width, length = Code32Symbology.FINDER_PATTERN[0].length;
		placeFinderPattern(0, 0, frame, reserved);
		if (frame.height > 7)
		{
			placeHorizontalStrip(0, Code32Symbology.TIMING_PATTERN[0].length-1, frame, reserved);
		}
		placeVerticalStrip(Code32Symbology.SEPARATOR_PATTERN.length, 0, frame, reserved);
	}
	
	// Writes the bits from the last one into a block five rows high, column by column, skipping reserved cells
	protected void placeRemainingBits(GenericList<Byte> bits, ByteBitmap2 frame, ByteBitmap2 reserved, int startColumn, int startRow)
	{
		int width = frame.width;
		int bitsProcessed = 0;
		int i = bits.size() - 1;
		// Bits go from index size-1 down, so the last bit lands at (startColumn, startRow). A
		// reserved cell still advances bitsProcessed, which moves the current bit to the next
		// position. With 18 bits and no reserved cells, positions 0 to 17 fill columns startColumn
		// to startColumn+3 five rows at a time, and the last column holds 3 bits.
		while (i >= 0)
		{
			int bit = TypeHelper.getBit(bits.getItem(i), 6);
			int column = (bitsProcessed / 5) + startColumn;
			int row = (bitsProcessed % 5) + startRow;
			if (TypeHelper.getBit(reserved.getPixel(column, row), 6) == 0)
			{
				setModule(frame, reserved, bit, row, column);
				i--;
			}
			bitsProcessed++;
		}
	}
	
	/**
	 * Builds 18 entries: formatBits requested as 6 bits, then its BCH remainder over polynomial
	 * 7973 requested as 12 bits. The list and ecMask then go to maskBits, so ecMask is expected to
	 * have 18 entries.
	 */
	protected GenericList<Byte> encodeDataCodewords(QRErrorLevel errorLevel, int version, int[] ecMask)
	{
		GenericList<Byte> dataBits = new GenericList<Byte>();
		
		int formatBits = formatBits(errorLevel, version);
		int poly = 7973;
		int err = bchRemainder(formatBits, poly);
		
		dataBits.addRange(DotNetArray.toByteValue( DotNetArray.toByteArray(BitPacking.toBits(formatBits, 6))));
		dataBits.addRange(DotNetArray.toByteValue( DotNetArray.toByteArray(BitPacking.toBits(err, 12))));
		
		return maskBits(dataBits, ecMask);
	}

	/**
	 * Puts the level code above the version: M is 0 and H is 1, shifted left by 5 and ORed with
	 * version-1. For example, LEVEL_H with version 3 gives 32 | 2 = 34. Any other level throws.
	 */
	protected int formatBits(QRErrorLevel errorLevel, int version) {
		int ecc = 0;
		switch (errorLevel)
		{
		case LEVEL_M:
			ecc = 0x0;
			break;
		case LEVEL_H:
			ecc = 0x1;
			break;
		default:
			throw new BarCodeException("Incorrect error correction level for RectMicroQR barcode.");
		}
		return (ecc << 5) | (version - 1);
	}
}
