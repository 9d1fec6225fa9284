/*
 * Splits the input into text runs, using backslashes and the character with code 256 as breaks,
 * then turns each non-empty run into an EncodationHeader. A 256 character and the one to three
 * characters after it become their own "ascii:" run. Adjacent headers reporting the same mode are
 * then joined, so the result alternates modes.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.vendor.libs.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/** 
 Splits the given data to a list of encodation segments
*/
public class SegmentSplitter
{
	/** 
	 Splits the given values to segments according to user defined tags
	 
	 @param values 
	 @return 
	*/
	public static GenericList<EncodationHeader> splitSegments(String values)
	{

		GenericList<String> tempSegments = new GenericList<String>();
		StringBuilderHelper segment = new StringBuilderHelper();
		// Counts backslashes seen since the last ordinary character; its parity decides whether a
		// backslash before a non-backslash ends the run.
		int backslashCount = 0;

		for (int i = 0; i < values.length(); i++)
		{
			if (values.charAt(i) == 256)
			{
				String result = segment.toString();
				if (!StringHelper.isNullOrEmpty(result))
					tempSegments.append(result);
				segment = new StringBuilderHelper();

				// The span covers the marker plus one, two or three following characters; for
				// example, a marker followed by 'A' (under 128) gives count 2.
				int count = 1;
				if (i < values.length() - 1 && values.charAt(i + 1) < 128) //Single
					count = 2;
				else if (i < values.length() - 2 && values.charAt(i + 1) < 16383) //Double
					count = 3;
				else if (i < values.length() - 3) //Triple
					count = 4;

				tempSegments.append(StringHelper.concat(new String[]{"ascii:", StringHelper.substring(values, i, count)}));
				// Skips the characters just taken, since the loop's own increment adds one more.
				i += count - 1;
			}
			else if (values.charAt(i) != '\\')
			{
				backslashCount = 0;
				segment.append(values.charAt(i));
			}
			else if (values.charAt(i) == '\\' && i < values.length() - 1 && values.charAt(i + 1) == '\\' || i == values.length() - 1)
			{
				// A backslash followed by another backslash, or one at the very end, is kept as
				// text.
				backslashCount++;
				segment.append(values.charAt(i));
			}
			else if (values.charAt(i) == '\\' && i < values.length() - 1 && values.charAt(i + 1) != '\\')
			{
				// For a\c the count becomes 1 and the run "a" is flushed; for a\\c the first
				// backslash is kept and the second makes the count 2, so it is kept too.
				backslashCount++;
				if (backslashCount % 2 == 1) //An unpaired backslash ends the current segment
				{
					String result = segment.toString();
					if (!StringHelper.isNullOrEmpty(result))
						tempSegments.append(result);
					segment = new StringBuilderHelper();
				}
				else
					segment.append(values.charAt(i));
			}

			// The final run is flushed here because nothing after the loop does it.
			if (i == values.length() - 1)
			{
				String result = segment.toString();
				if (!StringHelper.isNullOrEmpty(result))
				{
					tempSegments.append(result);
				}
			}
		}

		GenericList<EncodationHeader> headers = new GenericList<EncodationHeader>();
		{
			Iterator<String> enumerator = tempSegments.getListEnumerator();
			try
			{
				while (enumerator.hasNext())
				{
					String result = enumerator.next();
					if (!StringHelper.isNullOrEmpty(result))
						headers.append(new EncodationHeader(result));
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
				{
					((Releasable)enumerator).release();
				}
			}
		}

		int i = 1;
		while (i < headers.size())
		{
			if (StringHelper.isNullOrEmpty(headers.getItem(i).getText()))
			{
				// The index stays the same, so the item that moves into this slot is checked next.
				headers.removeAt(i);
				continue;
			}

			if (headers.getItem(i - 1).getMode() == headers.getItem(i).getMode())
			{
				EncodationHeader header = headers.getItem(i - 1);
				// For example, two neighbouring headers with the same mode holding "ab" and "cd"
				// become one header holding "abcd".
				header.setText(header.getText() + headers.getItem(i).getText());
				headers.removeAt(i);
			}
			else
				i++;
		}

		return headers;
	}
}
