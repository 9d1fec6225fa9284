/*
 * Provides byte utilities. splitBytes cuts a byte array at every occurrence of a delimiter: it
 * maps bytes to characters with code page 1252, splits the string and encodes each piece back.
 * readAllBytes reads a whole stream from its start, and readAsString decodes that result with the
 * given encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streams3;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;

public class StreamUtils
{

	public static List<byte[]> splitBytes(byte[] body, byte[] delimiter, boolean removeEmpty)
	{
		if (body == null)
			throw new ArgumentNullException2("body");
		if (delimiter == null)
			throw new ArgumentNullException2("delimiter");
		if (delimiter.length == 0)
			throw new SslException("Delimiter length may not be 0!");

		// A body shorter than the delimiter yields an empty list rather than a list holding the
		// body.
		if (body.length < delimiter.length)
			return new LinkedList<byte[]>();

		// The split round-trips through code page 1252. The checks below throw SslException unless
		// the pieces plus the delimiters add back up to exactly body.length, counted both in
		// characters and in bytes.
		EncodingHelper latin1Encoding = EncodingHelper.getEncoding(1252);
		String fullStr = latin1Encoding.getString(body, 0, body.length);
		String delimStr = latin1Encoding.getString(delimiter, 0, delimiter.length);
		String[] split = StringHelper.split(fullStr, new String[] { delimStr }, 0);

		List<byte[]> list = new LinkedList<byte[]>();

		int totalStrLength = 0;
		int totalBytesLength = 0;
		for (String str : split)
		{
			byte[] strBytes = latin1Encoding.getBytes(str);

			list.add(strBytes);

			totalStrLength += str.length();
			totalBytesLength += strBytes.length;
		}

		// n pieces have n-1 delimiters between them. For body "a,b,c" with delimiter ",", there
		// are 3 pieces and 2 delimiters: 3 + 2 = 5, which equals body.length.
		int delemIntervalsCount = split.length - 1;
		totalStrLength += (delimStr.length() * delemIntervalsCount);
		totalBytesLength += (delimiter.length * delemIntervalsCount);

		if (totalStrLength != body.length)
			throw new SslException(
					"Unexpected total parts strings lenght found!");
		if (totalBytesLength != body.length)
			throw new SslException(
					"Unexpected total parts bytes lenght found!");

		if (!removeEmpty)
			return list;

		// Walking backward keeps the indices of unvisited entries valid while zero-length pieces
		// are removed.
		for (int i = list.size() - 1; i >= 0; --i)
		{
			if (list.get(i).length == 0)
			{
				list.remove(i);
			}
		}

		return list;
	}

	public static byte[] readAllBytes(Stream stream)
	{
		// Seeking to the start first means the whole stream is read whatever the current position.
		// The length is cast to int and one read call is made into the array.
		stream.seek(0, 0);
		byte[] res = new byte[(int) stream.getLength()];
		stream.read(res, 0, res.length);
		return res;
	}

	public static String readAsString(Stream stream,
			EncodingHelper encoding)
	{
		return encoding.getString(readAllBytes(stream));
	}

}
