/*
 * Converts a byte range to a string once with Convert2.bytesToString, then hands it out in pieces
 * of at most 76 characters. The only mutable state is position, which nextLine advances until
 * atEnd reports true. joinLines uses this to rejoin the pieces with a separator.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public class LineSplitter
{
	private static final int LINE_LENGTH = 76;
	private final String data;
	private int position;

	public LineSplitter(byte[] data, int index, int count)
	{
		this.data = Convert2.bytesToString(data, index, count);
	}

	public String nextLine()
	{
		// The last piece may be shorter: 200 characters give 76, 76 and 48. Past the end, len is 0
		// and an empty string comes back.
		int len = MathUtils.min(LINE_LENGTH, this.data.length() - this.position);
		String s = StringFormatter.substring(this.data, position, len);
		this.position += len;

		return s;
	}

	public boolean atEnd()
	{
		return this.position >= this.data.length();
	}

	public static String joinLines(byte[] data, String separator)
	{
		LineSplitter s = new LineSplitter(data, 0, data.length);
		TextBuilder2 buffer = new TextBuilder2();

		// nextLine runs before the atEnd check, so empty data still yields one empty piece and no
		// separator; 200 characters give three pieces and two separators.
		while (true)
		{
			buffer.append(s.nextLine());

			if (s.atEnd())
				break;

			buffer.append(separator);
		}

		return buffer.toString();
	}
}
