/*
 * Serves a text string as font data. openStream builds a new in-memory stream from the text's
 * bytes on each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.core.engine.impl.internal.array.ByteConverter;
import com.belvovio.signature.internal.core.engine.impl.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class TextBlock extends FontDataSource {
	private String text;
	private String description;

	public String getText() {
		return text;
	}

	public void setText(String value) {
		text = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		description = value;
	}

	@Override
	public Stream openStream() {
		byte[] bytes = ByteConverter.toBytes(this.text);
		return new MemoryStream(bytes);
	}

	@Override
	public int getLength() {
		// Counts characters, which need not match the byte count of openStream's stream. Throws
		// NullPointerException when text is null.
		return this.text.length();
	}

	@Override
	public boolean exists() {
		return !StringExtensions.isNullOrEmpty(this.text);
	}
}
