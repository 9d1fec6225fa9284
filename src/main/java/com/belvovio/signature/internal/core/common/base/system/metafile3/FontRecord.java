/*
 * Holds one font definition read from a metafile record and builds a FontInfo from it. read takes
 * height, point size, weight, the three flags, a character set and a face name of length 32. The
 * face name is decoded with an encoding derived from the character set just read, so charSet must
 * be set before readString. createFont combines the face name, a size from height and a style bit
 * mask from weight and flags, with Microsoft Sans Serif as the fallback face.
 */
package com.belvovio.signature.internal.core.common.base.system.metafile3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.c.a.a.g.datautil.ByteOrderMarks;
import com.belvovio.signature.internal.c.a.a.g.datautil.FontNameUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

class FontRecord implements Sequence {
	private int height = 0;
	private int pointSizeTenths = 0;
	private int weight = 0;
	private int style = 0;
	private boolean italic = false;
	private boolean underline = false;
	private boolean strikeOut = false;
	private int charSet;
	private String faceName = "Microsoft Sans Serif";
	private int offset;

	void read(MetafileReader reader) {
		height = reader.readInt16();

		// ignored
		reader.readInt16();
		pointSizeTenths = reader.readInt16();
		// ignored
		reader.readInt16();
		weight = reader.readInt16();
		italic = reader.readBoolean();
		underline = reader.readBoolean();
		strikeOut = reader.readBoolean();
		// Masking with 255 maps bytes above 127 to 128 to 255 instead of negative values.
		charSet = reader.readByte() & 255;
		// read and ignored
		reader.readByte();
		reader.readByte();
		reader.readByte();
		reader.readByte();

		faceName = FontNameUtils.normalize(reader.readString(32, getEncoding()));
		// Must follow the face-name read, since it inspects and may shorten faceName and scale
		// height.
		stripAtPrefix();
	}

	FontInfo createFont() {
		return FontManager.getInstance().createStyleWithFallback(faceName, fontSize(), fontStyle(),
				"Microsoft Sans Serif");
	}

	// computed once from the weight and flags, then cached
	private int fontStyle() {
		// Zero doubles as "not computed", so a plain record reruns the checks on each call and
		// still returns 0. Example: weight 700 with italic gives 1 | 2 = 3.
		if (style != 0) {
			return style;
		}

		if (weight >= 700) {
			style |= 1;
		}

		if (italic) {
			style |= 2;
		}

		if (underline) {
			style |= 4;
		}

		if (strikeOut) {
			style |= 8;
		}

		return style;
	}

	private float fontSize() {
		// The sign of height is dropped, and 0 falls back to 12; e.g. -16 gives 16.
		return height != 0 ? MathHelper.abs(height) : 12f;
	}

	@Override
	public int getLength3() {
		return 6;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setLength(int value) {
		offset = value;
	}

	AsciiEncoding getEncoding() {
		// The stored charSet and 1252 go to toCodePage, and the resulting code page selects the
		// encoding.
		return ValueFactory.fromCodePage(ByteOrderMarks.toCodePage(charSet, 1252));
	}

	float getPointSize() {
		return pointSizeTenths / 10f;
	}

	String getFaceName() {
		return faceName;
	}

	void setFaceName(String value) {
		faceName = value;
	}

	int getCharSet() {
		return charSet;
	}

	private void stripAtPrefix() {
		if (StringUtils.startsWith(faceName, "@")) {
			// An @-prefixed face has its height scaled by 0.8 (20 becomes 16) before the name is
			// cut from index 1.
			height = FloatConverter.toInt32(height * 0.8);
			faceName = StringUtils.substring(faceName, 1, faceName.length() - 1);
		}
	}
}
