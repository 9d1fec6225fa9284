/*
 * Encodes a text chunk from a keyword and a text string. Both are converted to ISO-8859-1 bytes
 * and written after the type code, with one zero byte between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import java.nio.charset.StandardCharsets;

/**
 * Text chunk
 */
public class TextChunk extends Chunk {
	private String text;
	private String keyword;

	public String getText() {
		return text;
	}

	public void setText(String value) {
		text = value;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		keyword = value;
	}

	@Override
	protected byte[] encode() {
		// Both fields must be non-null or encode throws. String.getBytes replaces characters
		// outside Latin-1 with a substitute byte rather than failing.
		final byte[] keyBytes = keyword.getBytes(StandardCharsets.ISO_8859_1);
		final byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
		final int keyLen = keyBytes.length;
		final int textLen = textBytes.length;
		// One Latin-1 byte is written per character. For example, keyword "ab" and text "xyz" give
		// 4 + 2 + 1 + 3 = 10.
		byte[] result = new byte[4 + keyLen + 1 + textLen];
		{
			int pos = 0;
			PixelCodec.writeInt32(ChunkType.TEXT_TYPE, result,  pos);
			pos += 4;
			Array2.copy(ArrayHelper.wrap(keyBytes), 0, ArrayHelper.wrap(result), pos, keyLen);
			pos += keyLen;
			// The zero byte marks where the keyword ends; nothing follows the text, so the text
			// ends where the array ends.
			result[pos++] = 0;
			Array2.copy(ArrayHelper.wrap(textBytes), 0, ArrayHelper.wrap(result), pos, textLen);
		}
		return result;
	}
}
