/*
 * Builds the MicroPDF417 pattern reader from two code tables and supplies the constant thresholds
 * that ScanContext passes to segment merging. Codes from the second table are shifted by 1000 at
 * construction, and isSecondTable and localIndex undo that shift. So the two tables can only be
 * told apart while each table's own codes stay below 1000.
 */
package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;
import com.belvovio.signature.internal.c.a.b.internal.tables.CodeTables;
import com.belvovio.signature.internal.c.a.b.internal.tables.WidthPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Decoding settings for MicroPDF417 line scanning.
 *
 * <p>
 * Holds the threshold values used for segment grouping and the pattern
 * reader built from two code tables; codes of the second table are shifted
 * by {@link #SECOND_TABLE_OFFSET}.
 * </p>
 *
 */
public class DecodeSettings {
	/**
	 * The constructor replaces NONE with MICRO_PDF_417 before the reader is built from it.
	 */
	public SingleDecodeType decodeType = DecodeType.NONE;
	public ZebraPattern reader = null;
	/**
	 * Created once when the class is initialized. SECOND_TABLE_OFFSET is a compile-time constant,
	 * so it is already usable here even though it is declared below.
	 */
	public static final DecodeSettings DEFAULT = new DecodeSettings();

	public float getLowThreshold() {
		return 0.5F;
	}

	public float getHighThreshold() {
		return 0.82F;
	}

	public float getBias() {
		return 0.0F;
	}

	public int getMinimumCount() {
		return 1;
	}

	public static final int SECOND_TABLE_OFFSET = 1000;

	public static boolean isSecondTable(int code) {
		return 1000 <= code;
	}

	/**
	 * Example: code 1005 is in the second table with local index 5, and code 5 also gives local
	 * index 5.
	 */
	public static int localIndex(int code) {
		return (code % 1000);
	}

	public DecodeSettings() {
		this.decodeType = DecodeType.MICRO_PDF_417;
		List<ChecksumBytes> patterns = new ArrayList<ChecksumBytes>();
		patterns.addAll(toPatterns(CodeTables.getTableB(), 0));
		patterns.addAll(toPatterns(CodeTables.getTableC(), SECOND_TABLE_OFFSET));
		reader = new ZebraPattern(patterns, decodeType);
	}

	protected ChecksumBytes toPattern(WidthPattern block, int offset) {
		// Each width value is narrowed with a byte cast, so values outside -128..127 would wrap.
		byte[] bytes = new byte[block.getValues().length];
		for (int index = 0; index < bytes.length; index++) {
			bytes[index] = (byte) block.getValues()[index];
		}
		// The pattern's code is the block's own offset plus the table shift, 0 or 1000.
		return new ChecksumBytes(bytes, block.getOffset() + offset);
	}

	protected List<ChecksumBytes> toPatterns(List<WidthPattern> codes, int offset) {
		List<ChecksumBytes> result = new ArrayList<ChecksumBytes>(codes.size());
		for (int i = 0; i < codes.size(); i++) {
			result.add(this.toPattern(codes.get(i), offset));
		}
		return result;
	}
}
