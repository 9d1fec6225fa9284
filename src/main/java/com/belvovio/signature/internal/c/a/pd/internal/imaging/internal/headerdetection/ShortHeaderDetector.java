/*
 * Accepts one of two short header forms in the first 8 characters at offset and reads the TIFF
 * directory that follows, at offset + 6 or offset + 10 depending on which form matched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TiffIfdReader;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class ShortHeaderDetector implements HeaderDetector
{
	@Override
	public final boolean detect(StreamReader2 stream, long offset, ObjectList<TiffTag> tags)
	{
		try
		{
			int ifdOffset;
			String data = stream.readString(offset, Math.min(8L, stream.getLength() - offset));

			if (data.startsWith(""))
			{
				ifdOffset = 6;
			}
			else if ("".equals(data))
			{
				ifdOffset = 10;
			}
			else
			{
				return false;
			}

			tags.addRange(TiffIfdReader.readTags(stream, offset + ifdOffset));
			return true;
		}
		catch (RuntimeException ignored)
		{
			// Any failure while reading the string or the tags is reported as no match.
			return false;
		}
	}
}
