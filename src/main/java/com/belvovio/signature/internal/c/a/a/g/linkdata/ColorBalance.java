/*
 * Decodes and re-encodes a fixed 20-byte record of colour balance settings: nine signed 16-bit
 * balances, three each for shadows, midtones and highlights across the cyan-red, magenta-green and
 * yellow-blue axes, plus a preserve-luminosity flag. The byte-array constructor parses the values
 * into fields once, and writeContent serialises those same fields after writeDefault, so the read
 * offsets and the write order must stay in step. The class declares no setters, so the values are
 * fixed once construction is done.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class ColorBalance extends DataRecord

{
	/**
	 * Messages that pair each balance's name with its -100 to +100 range; the nine constants
	 * differ only in the name prefix.
	 */
	public static final String shadowsCyanRed = StringUtils.concat(new String[]{"Shadows Cyan Red", " Balance must be in range from -100 to +100"});
	public static final String shadowsMagentaGreen = StringUtils.concat(new String[]{"Shadows Magenta Green",
			" Balance must be in range from -100 to +100"});
	public static final String shadowsYellowBlue = StringUtils.concat(new String[]{"Shadows Yellow Blue", " Balance must be in range from -100 to +100"});
	public static final String midtonesCyanRed = StringUtils.concat(new String[]{"Midtones Cyan Red", " Balance must be in range from -100 to +100"});
	public static final String midtonesMagentaGreen = StringUtils.concat(new String[]{"Midtones Magenta Green",
			" Balance must be in range from -100 to +100"});
	public static final String midtonesYellowBlue = StringUtils.concat(new String[]{"Midtones Yellow Blue",
			" Balance must be in range from -100 to +100"});
	public static final String highlightsCyanRed = StringUtils.concat(new String[]{"Highlights Cyan Red", " Balance must be in range from -100 to +100"});
	public static final String highlightsMagentaGreen = StringUtils.concat(new String[]{"Highlights Magenta Green",
			" Balance must be in range from -100 to +100"});
	public static final String highlightsYellowBlue = StringUtils.concat(new String[]{"Highlights Yellow Blue",
			" Balance must be in range from -100 to +100"});

	/**
	 * Blank record: the stored bytes are all zero and every field keeps its Java default, so all
	 * balances read 0 and the flag reads false.
	 */
	public ColorBalance() {
		setBytes(new byte[20]);
	}

	public ColorBalance(byte[] bytes) {
		// A null array returns at once without calling setBytes, leaving every field at its
		// default.
		if (bytes == null) {
			return;
		}

		// data must have 20 bytes length
		if (bytes.length != 20) {
			throw new CodecException("Wrong data length");
		}
		setBytes(bytes);
		// Offsets step by two, one short each: for example midtonesYellowBlue is the sixth value,
		// at 5 × 2 = 10, and the last balance ends at byte 17.
		shadowsCyanRedValue = ByteConverter.readShort(bytes, 0);
		shadowsMagentaGreenValue = ByteConverter.readShort(bytes, 2);
		shadowsYellowBlueValue = ByteConverter.readShort(bytes, 4);
		midtonesCyanRedValue = ByteConverter.readShort(bytes, 6);
		midtonesMagentaGreenValue = ByteConverter.readShort(bytes, 8);
		midtonesYellowBlueValue = ByteConverter.readShort(bytes, 10);
		highlightsCyanRedValue = ByteConverter.readShort(bytes, 12);
		highlightsMagentaGreenValue = ByteConverter.readShort(bytes, 14);
		highlightsYellowBlueValue = ByteConverter.readShort(bytes, 16);
		// the flag follows the nine 2-byte values
		preserveLuminosity = ValueConverter.byteToBoolean(bytes[18]);
	}

	// / <summary>
	// / Gets a value indicating whether to preserve luminosity.
	// / </summary>
	// / <value>
	// / <c>true</c> if preserve luminosity; otherwise, <c>false</c>.
	// / </value>
	private boolean preserveLuminosity;

	public final boolean isPreserveLuminosity() {
		return preserveLuminosity;
	}

	private short shadowsCyanRedValue;

	public final short getShadowsCyanRed() {
		return shadowsCyanRedValue;
	}

	private short shadowsMagentaGreenValue;

	public final short getShadowsMagentaGreen() {
		return shadowsMagentaGreenValue;
	}

	private short shadowsYellowBlueValue;

	public final short getShadowsYellowBlue() {
		return shadowsYellowBlueValue;
	}

	private short midtonesCyanRedValue;

	public final short getMidtonesCyanRed() {
		return midtonesCyanRedValue;
	}

	private short midtonesMagentaGreenValue;

	public final short getMidtonesMagentaGreen() {
		return midtonesMagentaGreenValue;
	}

	private short midtonesYellowBlueValue;

	public final short getMidtonesYellowBlue() {
		return midtonesYellowBlueValue;
	}

	private short highlightsCyanRedValue;

	public final short getHighlightsCyanRed() {
		return highlightsCyanRedValue;
	}

	private short highlightsMagentaGreenValue;

	public final short getHighlightsMagentaGreen() {
		return highlightsMagentaGreenValue;
	}

	private short highlightsYellowBlueValue;

	public final short getHighlightsYellowBlue() {
		return highlightsYellowBlueValue;
	}

	@Override
	public int getId() {
		return 1651273315;
	}

	@Override
	public int getLength() {
		// Fixed at 20 whatever the field values are: nine shorts (18 bytes), the flag byte and one
		// zero byte, matching the length the byte-array constructor requires.
		return 20;
	}

	@Override
	public void writeContent(StreamSlice stream, int version) {
		// Fields are written in the same order the constructor reads them, so an instance built
		// from bytes writes the balances and flag back at the same relative offsets; byte 19 is
		// never read but is always written as zero.
		writeDefault(stream);
		stream.write(ByteConverter.shortToBytes(shadowsCyanRedValue));
		stream.write(ByteConverter.shortToBytes(shadowsMagentaGreenValue));
		stream.write(ByteConverter.shortToBytes(shadowsYellowBlueValue));
		stream.write(ByteConverter.shortToBytes(midtonesCyanRedValue));
		stream.write(ByteConverter.shortToBytes(midtonesMagentaGreenValue));
		stream.write(ByteConverter.shortToBytes(midtonesYellowBlueValue));
		stream.write(ByteConverter.shortToBytes(highlightsCyanRedValue));
		stream.write(ByteConverter.shortToBytes(highlightsMagentaGreenValue));
		stream.write(ByteConverter.shortToBytes(highlightsYellowBlueValue));
		stream.writeByte(ValueConverter.booleanToByte(preserveLuminosity));
		stream.writeByte((byte) 0);
	}
}
