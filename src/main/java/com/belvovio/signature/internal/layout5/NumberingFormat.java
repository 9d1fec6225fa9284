/*
 * Holds a numbering format that is read from and written to a binary stream, either as literal
 * text or as a numeric format code, with 1 as the default code.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumberingFormat {
	/**
	 * The text constructor leaves this at 1, so any other value means the object holds a code
	 * rather than text.
	 */
	private int format = 1;
	private String text;

	private NumberingFormat(int format) {
		this.format = format;
	}

	NumberingFormat(String text) {
		this.text = text;
	}

	// A positive length is followed by text, a negative one by a format code.
	static NumberingFormat parse(BaseReader reader, boolean isTable) throws Exception {
		NumberingFormat nf;
		int textLen;
		if ((textLen = reader.readInt32()) > 0) {
			String text = isTable ? TableUtil.readString(reader, textLen) : LevelHelper.readString(reader, textLen);
			nf = new NumberingFormat(text);
		} else if (textLen < 0) {
			nf = new NumberingFormat(reader.readInt32());
		} else {
			nf = new NumberingFormat(1);
		}

		return nf;
	}

	final void writeTo(ByteSink w, boolean isTable) throws Exception {
		// A non-default code is written as -1 followed by the code, and non-empty text is written
		// as a string; otherwise a single 0 is written. parse treats any negative length as a code
		// marker.
		if (this.format != 1) {
			w.writeInt32(-1);
			w.writeInt32(this.format);
		} else if (StringUtil2.isNotNullOrEmpty(this.text)) {
			LevelHelper.writeString(w, this.text);
		} else {
			w.writeInt32(0);
		}

	}
}
