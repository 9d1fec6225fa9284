package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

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

	/**
	 * Keyword and text must both be non-null, and the zero byte between them separates the keyword
	 * from the text.
	 */
	@Override
	protected byte[] encode() {
		final int keyLen = keyword.length() * 2;
		final int textLen = text.length() * 2;
		// Two bytes are reserved per character. For example, keyword "ab" and text "xyz" give 4 +
		// 4 + 1 + 6 = 15.
		byte[] result = new byte[4 + keyLen + 1 + textLen];
		{
			int pos = 0;
			PixelCodec.writeInt32(ChunkType.TEXT_TYPE, result,  pos);
			pos += 4;
			Array2.copy(ArrayHelper.wrap(StringHelper.getBytes(keyword)), 0, ArrayHelper.wrap(result), pos, keyLen);
			pos += keyLen;
			// This separator byte is written after the keyword bytes and before the text bytes.
			result[pos++] = 0;
			Array2.copy(ArrayHelper.wrap(StringHelper.getBytes(text)), 0, ArrayHelper.wrap(result), pos, textLen);
		}
		return result;
	}
}
