/*
 * Reads a small two-dimensional symbol from an image in two stages. detectFormat samples 15 format
 * cells from a 9×9 corner grid along the versionList path and matches them to
 * Constants.FORMAT_INFO_TABLE by Hamming distance. It then unpacks version, mask and
 * error-correction values, trying a second sampling geometry when the first read is missing or
 * more than one bit off. renderMatrixA or renderMatrixB then resamples the whole grid, and
 * extractData runs placeModules, readBlocks (with Reed–Solomon correction in correctErrors) and
 * toBitmap to produce decoded text. A failed format match, error correction or text decode yields
 * null, which the callers shown return unchanged.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Distance;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.decoder.MicroQrDecoder;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.recognition.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.recognition.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.engine.recognition.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.engine.recognition.barcode.internal.util.Pair;

import java.util.List;

class QrEncoder {

	/**
	 * Fifteen positions in the 9×9 format sample, read in this order: 1 to 8 with the second
	 * coordinate at 8, then 7 down to 1 with the first coordinate at 8. That gives one cell per
	 * format bit (8 + 7 = 15).
	 */
	protected static GenericList<IntPoint> versionList = new GenericList<IntPoint>();
	static{
		versionList.append(new IntPoint(1, 8));
		versionList.append(new IntPoint(2, 8));
		versionList.append(new IntPoint(3, 8));
		versionList.append(new IntPoint(4, 8));
		versionList.append(new IntPoint(5, 8));
		versionList.append(new IntPoint(6, 8));
		versionList.append(new IntPoint(7, 8));
		versionList.append(new IntPoint(8, 8));
		versionList.append(new IntPoint(8, 7));
		versionList.append(new IntPoint(8, 6));
		versionList.append(new IntPoint(8, 5));
		versionList.append(new IntPoint(8, 4));
		versionList.append(new IntPoint(8, 3));
		versionList.append(new IntPoint(8, 2));
		versionList.append(new IntPoint(8, 1));
	}

	public static QrSymbol.FormatInfo detectFormat(QrSymbol sym, ByteBitmap2 traceSource) {

		QrSymbol.FormatInfo format;

		// Only column 0 of each table row is a match key; column 1 holds the packed format value
		// looked up below.
		int[] formatKeys = new int[Constants.FORMAT_INFO_TABLE.length];
		for (int j = 0; j < Constants.FORMAT_INFO_TABLE.length; j++) {
			formatKeys[j] = Constants.FORMAT_INFO_TABLE[j][0];
		}

		// The first attempt uses the four-corner sample and accepts up to 2 bits off in integer
		// form or up to 5 bits off in bit-array form.
		Pair<Integer, Integer> closest = findClosestMatch(readFormatBitsA(sym, traceSource), 15, formatKeys, 2, 5);
		// A missing match (first <= 0, so a table key of 0 also counts as missing) or any distance
		// above 1 triggers the second sampling. Its result replaces the first whenever it found a
		// key, even at a larger distance.
		if (closest.first <= 0 || 1 < closest.second) {
			Pair<Integer, Integer> second = findClosestMatch(readFormatBitsB(sym, traceSource), 15, formatKeys, 2, 5);
			if (0 < second.first) {
				closest = second;
			}
		}
		if (closest.first <= 0) {
			return null;
		}

		// If several rows share the matched key, the last one wins.
		int data = 0;
		for (int j = 0; j < Constants.FORMAT_INFO_TABLE.length; j++) {
			if (Constants.FORMAT_INFO_TABLE[j][0] == closest.first) {
				data = Constants.FORMAT_INFO_TABLE[j][1];
			}
		}

		// Example: data 22 (binary 10110) gives ecl 2 and selector (22 >> 2) & 7 = 5, so version 4
		// with mask 0.
		int ecl = (data) & 3;
		int version = 0;
		int maskPattern = 0;
		// The selector is masked to three bits, so cases 0 to 7 cover every value and the default
		// branch is never taken.
		switch ((data >> 2) & 7) {
		case 0:
			version = 1;
			maskPattern = 0;
			break;
		case 1:
			version = 2;
			maskPattern = 0;
			break;
		case 2:
			version = 2;
			maskPattern = 1;
			break;
		case 3:
			version = 3;
			maskPattern = 0;
			break;
		case 4:
			version = 3;
			maskPattern = 1;
			break;
		case 5:
			version = 4;
			maskPattern = 0;
			break;
		case 6:
			version = 4;
			maskPattern = 1;
			break;
		case 7:
			version = 4;
			maskPattern = 2;
			break;
		default:
			break;
		}

		format = new QrSymbol.FormatInfo(version, maskPattern, ecl);

		return format;
	}

	/**
	 * Resamples the four corners onto a size × size grid with a 5-pixel border. The size comes
	 * from MODULE_SIZES indexed by format.ecLevel, the same index extractData uses for the
	 * codeword tables, so the grid and the counts stay in step.
	 */
	public static ExtendedDetectionState renderMatrixA(QrSymbol sym, QrSymbol.FormatInfo format, ByteBitmap2 traceSource) {
		int border = 5;
		ExtendedDetectionState result = null;
		int size = Constants.MODULE_SIZES[format.ecLevel - 1];
		ByteBitmap2 bitmap = BitmapTransforms.resampleAndSharpen(
				new QuadGroup(sym.topLeft.copy(), sym.topRight.copy(), sym.bottomRight.copy(), sym.bottomLeft.copy()),
				traceSource, size, size, border, 1, 0, 0, SignatureGeometry.isLargeRect(sym), true);
		bitmap = QrDecoder.invertMatrix(bitmap);
		result = extractData(bitmap, format);
		return result;
	}

	/**
	 * Alternative sampler: traces the quad at the same grid size, then applies a windowed
	 * threshold (0.05, window 8) before inverting.
	 */
	public static ExtendedDetectionState renderMatrixB(QrSymbol sym, QrSymbol.FormatInfo format, ByteBitmap2 traceSource) {
		int border = 5;
		ExtendedDetectionState result = null;
		int size = Constants.MODULE_SIZES[format.ecLevel - 1];
		ByteBitmap2 matrix = BitmapTracer.traceSignature(
				new QuadGroup(sym.topLeft.copy(), sym.topRight.copy(), sym.bottomRight.copy(), sym.bottomLeft.copy()),
				traceSource, size, size, border, SignatureGeometry.isLargeRect(sym));
		ByteBitmap2 bitmap = Thresholder.applyWindowThreshold(matrix, 0.05f, 8);
		bitmap = QrDecoder.invertMatrix(bitmap);
		result = extractData(bitmap, format);
		return result;
	}

	/**
	 * format.ecLevel is passed as the version argument to placeModules, readBlocks and toBitmap.
	 * placeModules receives format.version in its maskPattern slot, and readBlocks receives
	 * format.maskPattern as its second table index. The fixed 2 makes correctErrors use the
	 * three-argument decode.
	 */
	public static ExtendedDetectionState extractData(ByteBitmap2 bitmap, QrSymbol.FormatInfo format) {

		ExtendedDetectionState result;

		byte modules[] = placeModules(bitmap, format.ecLevel, format.version);
		BlockData blocks = readBlocks(modules, format.ecLevel, format.maskPattern, 2);
		if (blocks == null) {
			return null;
		}

		result = toBitmap(blocks, format.ecLevel);

		return result;
	}

	/**
	 * Result of readBlocks. data holds the corrected packed data bytes, and dataLength holds the
	 * number of data module entries before packing, which toBitmap passes to BitStream as the
	 * stream length.
	 */
	static class BlockData {
		
		public BlockData(byte[] data, int dataLength) {
			
			this.data = data;
			this.dataLength = dataLength;
		}

		public byte[] data = null;
		public int dataLength = 0;
		
	}
	
	protected static BlockData readBlocks(byte[] data, int version, int maskPattern, int correctionLevel) {
		if (data == null)
			return null;

		// Both counts are in module entries, one per grid cell as read by placeModules. dataLength
		// is the split point between data and error-correction entries.
		int dataLength = Constants.DATA_CODEWORD_COUNTS[version - 1][maskPattern];
		int ecLength = Constants.TOTAL_CODEWORDS[version - 1] - dataLength;
		byte ecData[] = new byte[ecLength];
		byte outputData[] = new byte[dataLength];
		System.arraycopy(data, 0, outputData, 0, dataLength);
		System.arraycopy(data, dataLength, ecData, 0, ecLength);

		// Each slice is packed separately with width 8, so the data part and the error-correction
		// part keep their own boundaries.
		List entries = BitPacking.packBytes(outputData, 8);
		List ecBytes = BitPacking.packBytes(ecData, 8);

		byte[] outputBytes = new byte[entries.size()];
		byte[] outputEcBytes = new byte[ecBytes.size()];
		for (int i = 0; i < outputBytes.length; ++i) {
			outputBytes[i] = (Byte) entries.get(i);
		}
		for (int i = 0; i < outputEcBytes.length; ++i) {
			outputEcBytes[i] = (Byte) ecBytes.get(i);
		}

		// The buffer is the data bytes followed by the error-correction bytes, and the count of
		// the latter is passed as ecCodewords.
		byte buffer[] = new byte[outputBytes.length + outputEcBytes.length];
		System.arraycopy(outputBytes, 0, buffer, 0, outputBytes.length);
		System.arraycopy(outputEcBytes, 0, buffer, outputBytes.length, outputEcBytes.length);

		buffer = correctErrors(buffer, outputEcBytes.length, correctionLevel);
		if (buffer == null) {
			return null;
		}

		// Only the data prefix of the corrected buffer is kept; the corrected error-correction
		// bytes are dropped.
		System.arraycopy(buffer, 0, outputBytes, 0, outputBytes.length);
		BlockData inputData = new BlockData(outputBytes, dataLength);

		return inputData;
	}

	// Flips the lowest bit of every module where the mask condition holds.
	protected static void applyMask(int maskPattern, ByteBitmap2 data) {
		// Cells are indexed row * width + column, so i and y are rows and j and x are columns. A
		// mask value outside 0 to 3 leaves the bitmap unchanged.
		ByteBitmap2 bitmap = data;
		byte[] bdata = bitmap.data;
		int stride = bitmap.width;

		switch (maskPattern) {
		case 0:
			for (int i = 0; i < bitmap.height; i++) {
				for (int j = 0; j < bitmap.width; j++) {
					// Flipping writes ~v & 1, which also clears any higher bits, so a masked cell
					// always ends as 0 or 1 whatever byte it held. Mask 0 hits every even row.
					if (0 == (i % 2))
						bdata[(i * stride) + j] = (byte) (~(bdata[(i * stride) + j] & 0xff) & 1);
				}
			}
			break;
		case 1:

			for (int y = 0; y < bitmap.height; y++) {
				for (int x = 0; x < bitmap.width; x++) {
					// Example: x = 4, y = 3 gives 1 + 1 = 2, which is even, so the cell flips; x =
					// 3, y = 0 gives 0 + 1, which is odd, so it stays.
					if (0 == ((y / 2 + x / 3) % 2))
						bdata[(y * stride) + x] = (byte) (~(bdata[(y * stride) + x] & 0xff) & 1);
				}
			}
			break;
		case 2:

			for (int y = 0; y < bitmap.height; y++) {
				for (int x = 0; x < bitmap.width; x++) {
					// Example: x*y = 6 gives 0 + 0, so the cell flips; x*y = 5 gives 1 + 2 = 3, so
					// it stays; x*y = 1 gives 1 + 1 = 2, so it flips.
					int val = x * y;
					if (0 == ((val % 2 + val % 3) % 2))
						bdata[(y * stride) + x] = (byte) (~(bdata[(y * stride) + x] & 0xff) & 1);
				}
			}
			break;
		case 3:

			for (int y = 0; y < bitmap.height; y++) {
				for (int x = 0; x < bitmap.width; x++) {
					// Example: x = 1, y = 2 gives 3 % 2 + 2 % 3 = 1 + 2 = 3, which is odd, so
					// there is no flip.
					int val = (x + y) % 2 + (x * y) % 3;
					if (0 == (val % 2))
						bdata[(y * stride) + x] = (byte) (~(bdata[(y * stride) + x] & 0xff) & 1);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Marks with 1 the cells placeModules must skip: the 9×9 block at the origin, the rest of row
	 * 0 and the rest of column 0. placeModules reads only cells left at 0.
	 */
	protected static ByteBitmap2 createFunctionPattern(int version) {

		int size = Constants.MODULE_SIZES[version - 1];
		ByteBitmap2 functionMap = new ByteBitmap2(size, size);

		fillRect(functionMap, 0, 0, 9, 9);
		fillRect(functionMap, 0, 9, 1, size - 9);
		fillRect(functionMap, 9, 0, size - 9, 1);

		return functionMap;
	}

	protected static void fillRect(ByteBitmap2 bitmap, int y, int x, int height, int width) {

		// Arguments are row first. The loops fill rows y to y + height - 1 and columns x to x +
		// width - 1 with 1, with no bounds check, so the rectangle must fit the bitmap.
		int x_max = x + width;
		int y_max = y + height;

		byte[] data = bitmap.data;
		int stride = bitmap.width;

		for (int i = y; i < y_max; i++) {
			for (int j = x; j < x_max; j++) {
				data[(i * stride) + j] = 1;
			}
		}
	}

	// Reads the unmasked data modules in a zigzag over column pairs, skipping function patterns.
	protected static byte[] placeModules(ByteBitmap2 bitmap, int version, int maskPattern) {
		// One entry per readable module, not per codeword byte. The array must be at least as long
		// as the number of unmarked cells, or the write past its end throws.
		byte[] modules = new byte[Constants.TOTAL_CODEWORDS[version - 1]];
		int offset = 0;

		ByteBitmap2 transformedImage = new ByteBitmap2(bitmap);
		applyMask(maskPattern, transformedImage);
		ByteBitmap2 builder = createFunctionPattern(version);

		int size = Constants.MODULE_SIZES[version - 1];

		// x sweeps from the last column to 0 reading indices row and row - 1, then reverses for
		// the next pair. After each sweep x sits one step outside the grid, and the flip-and-step
		// puts it back on the edge column.
		int direction = -1;
		int row = size - 1;

		int x = size - 1;

		// Pairs step down by 2 while row > 1. For a size of 11 the pairs are (10,9), (8,7) …
		// (2,1), and index 0, fully marked by createFunctionPattern, is never visited.
		while (row > 1) {
			while (x >= 0 && x < size) {
				for (int j = 0; j < 2; j++) {
					if (0 == (builder.getPixel(row - j, x) & 0xff)) {
						byte module = transformedImage.getPixel(row - j, x);
						modules[offset++] = module;
					}
				}
				x += direction;
			}
			direction = -direction;
			x += direction;

			row = row - 2;
		}

		return modules;
	}

	/**
	 * Works on unsigned int copies of the bytes. Level 0 skips correction, level 1 uses the
	 * two-argument decode, and level 2 or any other value uses the three-argument form. A null
	 * from the decoder is returned as null.
	 */
	protected static byte[] correctErrors(byte[] data, int ecCodewords, int correctionLevel) {
		GaloisField galois = GaloisField.getQrField();
		ReedSolomonDecoder reedSolomon = new ReedSolomonDecoder(galois);

		int[] newData = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			newData[i] = data[i] & 0xff;
		}

		switch (correctionLevel) {
		case 0:
			break;
		case 1:
			newData = reedSolomon.decode(newData, ecCodewords);
			break;
		case 2:
			newData = reedSolomon.decode(newData, ecCodewords, ecCodewords);
			break;
		default:
			newData = reedSolomon.decode(newData, ecCodewords, ecCodewords);
			break;
		}

		if (newData == null)
			return null;

		byte[] outputData = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The cast keeps the low 8 bits of each corrected value.
			outputData[i] = (byte) newData[i];
		}
		return outputData;
	}

	/**
	 * Returns (matched key, distance) or (-1, -1). It tries an exact match on the decoded integer,
	 * then the nearest entry by integer Hamming distance (accepted up to maxRecognize), then the
	 * nearest by bit-array distance over length bits (accepted up to maxRecover). table must be
	 * non-empty, since table[0] seeds the second pass.
	 */
	protected static Pair<Integer, Integer> findClosestMatch(byte[] key, int length, int[] table, int maxRecognize,
			int maxRecover) {

		int keyInt = BitPacking.decodeFirstOr(key, length, -1);
		int match = -1;
		for (int i = 0; i < table.length; ++i) {
			if (keyInt == table[i]) {
				match = i;
				break;
			}
		}
		if (0 <= match) {
			return new Pair<Integer, Integer>(table[match], 0);
		}

		int matchIndexEx = 0;
		int distanceEx = Distance.hammingDistance(table[0], keyInt);
		// Scanning stops at the first entry within 1 bit; strict < keeps the earlier entry on
		// ties.
		for (int i = 0; i < table.length; ++i) {
			int distance = Distance.hammingDistance(table[i], keyInt);
			if (distance < distanceEx) {
				matchIndexEx = i;
				distanceEx = distance;
			}
			if (distanceEx <= 1)
				break;
		}
		if (distanceEx <= maxRecognize) {
			return new Pair<Integer, Integer>(table[matchIndexEx], distanceEx);
		}

		int matchIndexEbv = 0;
		// Starting at length means an entry must differ in fewer than all length bits to be
		// chosen. Otherwise index 0 is kept with distance length, which is rejected unless
		// maxRecover >= length.
		int distanceEbv = length;
		for (int i = 0; i < table.length; ++i) {
			int distance = Distance.hammingDistance(key, BitPacking.toBits(table[i], length));
			if (distance < distanceEbv) {
				matchIndexEbv = i;
				distanceEbv = distance;
			}
			if (distanceEbv <= 1)
				break;
		}
		if (distanceEbv <= maxRecover) {
			return new Pair<Integer, Integer>(table[matchIndexEbv], distanceEbv);
		}

		return new Pair<Integer, Integer>(-1, -1);
	}

	/**
	 * Builds the quad from all four corners at a 9 × 9 scale, resamples a 9 × 9 grid with a
	 * 5-pixel border and inverts it. writeTable then copies the cells at the versionList positions
	 * into the 15 bytes.
	 */
	protected static byte[] readFormatBitsA(QrSymbol sym, ByteBitmap2 traceSource) {
		byte[] bytes = new byte[15];

		ByteBitmap2 bitmap = BitmapTransforms.resampleAndSharpen(SignatureGeometry.buildQuadFromPoints(sym.image,
				sym.topLeft.copy(), sym.topRight.copy(), sym.bottomLeft.copy(), sym.bottomRight.copy(), 9.0f, 9.0f),
				traceSource, 9, 9, 5, 1, 0, 0, SignatureGeometry.isLargeRect(sym), true);
		bitmap = QrDecoder.invertMatrix(bitmap);
		BlockSearch.writeTable(bitmap, versionList, 0, bytes);

		return bytes;
	}

	/**
	 * Same read as readFormatBitsA, but the quad comes from SignatureGeometry.traceStrokeQuad,
	 * which uses only the top-left, top-right and bottom-left corners plus the trace image.
	 */
	protected static byte[] readFormatBitsB(QrSymbol sym, ByteBitmap2 traceSource) {
		byte[] bytes = new byte[15];
		ByteBitmap2 bitmap = BitmapTransforms.resampleAndSharpen(SignatureGeometry.traceStrokeQuad(traceSource,
				sym.image, sym.topLeft.copy(), sym.topRight.copy(), sym.bottomLeft.copy(), 9, 9),
				traceSource, 9, 9, 5, 1, 0, 0, SignatureGeometry.isLargeRect(sym), true);
		bitmap = QrDecoder.invertMatrix(bitmap);
		BlockSearch.writeTable(bitmap, versionList, 0, bytes);

		return bytes;
	}

	/**
	 * Decodes the packed data as a bit stream of dataLength entries, using a MicroQrDecoder built
	 * for the given version value. A null from the decoder yields null; otherwise decodedText
	 * holds the text.
	 */
	private static ExtendedDetectionState toBitmap(BlockData data, int version) {
		ExtendedDetectionState result = new ExtendedDetectionState();

		MicroQrDecoder synchronizedDecoder = new MicroQrDecoder(version);
		BitStream stream = new BitStream(data.data, data.dataLength, false);
		StringBuilderHelper builder = synchronizedDecoder.decode(stream);
		if (builder == null) {
			return null;
		}
		result.decodedText = builder.toString();

		return result;
	}
}
