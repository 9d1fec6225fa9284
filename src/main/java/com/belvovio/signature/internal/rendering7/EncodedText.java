package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.buffer3.Encoding2;

/**
 Represents encoded text bytes together with the encoding to read them back.
 */
public class EncodedText {
	private byte[] bytes;

	private Encoding2 encoding;

	private Exception error;

	private String text;


	/**
	 Creates new instance using code page 1252.

	 @param raw Encoded data
	 */
	public EncodedText(byte[] raw) {
		this(raw, Encoding2.forCodePage(1252));
		bytes = raw;
	}

	/**
	 Creates new instance for the specified encoding.

	 @param raw Encoded data
	 @param encoding Encoding for convert back to text
	 */
	public EncodedText(byte[] raw, Encoding2 encoding) {
		bytes = raw;

		this.encoding = encoding;
	}

	/**
	 Encoded data

	 @return encoded bytes
	 */
	public final byte[] getBytes() {
		return bytes;
	}

	/**
	 Sets the exception that occurred during encoding
	 */
	public final void setError(Exception value) {
		error = value;
	}

	public final Encoding2 getEncoding() {
		return encoding;
	}

	public final void setText(String value) {
		text = value;
	}
}
