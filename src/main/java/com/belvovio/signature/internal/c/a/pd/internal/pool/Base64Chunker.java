/*
 * Converts a byte range to text once with ValueConverter.toAscii, then hands it out in consecutive
 * pieces of at most 76 characters. Position is the only mutable state and only grows, so each
 * chunker is read once from start to end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class Base64Chunker
{
	private static final int LINE_LENGTH = 76;
	private final String data;
	private int position;

	public Base64Chunker(byte[] buffer, int offset, int count)
	{
		this.data = ValueConverter.toAscii(buffer, offset, count);
	}

	public static String encodeWithSeparator(byte[] buffer, String separator)
	{
        Base64Chunker chunker = new Base64Chunker(buffer, 0, buffer.length);
        TextBuilder2 sb = new TextBuilder2();
		while (true)
        {
            sb.append(chunker.nextChunk());
            // Checked after appending, so the separator goes only between chunks and never after
            // the last one.
            if (chunker.isExhausted())
            {
                return sb.toString();
            }

            sb.append(separator);
        }
	}

	public String nextChunk()
	{
        // Takes the smaller of 76 and what remains, so 200 characters give 76, 76 and 48; once
        // exhausted the length is 0.
        int length = MathHelper.min(LINE_LENGTH, data.length() - position);
        String result = StringHelper.substring(data, position, length);
        position += length;
        return result;
	}

	public boolean isExhausted()
	{
		return position >= data.length();
	}
}
