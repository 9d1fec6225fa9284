/*
 * Accepts a header by testing the first characters, up to 20, against three prefixes in order and
 * reads the TIFF directory at the offset tied to the first prefix that matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TiffIfdReader;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class TextHeaderDetector implements HeaderDetector
{
	@Override
	public final boolean detect(StreamReader2 stream, long offset, ObjectList<TiffTag> tags)
	{
		try
		{
			int ifdOffset;
			String data = stream.readString(offset, Math.min(20L, stream.getLength() - offset));

			// The tests run in order, so if one prefix is the start of another, the earlier branch
			// takes it and the directory is read at offset + 8.
			if (data.startsWith(""))
			{
				ifdOffset = 8;
			}
			else if (data.startsWith(""))
			{
				// This branch and the next both put the directory 12 bytes past offset.
				ifdOffset = 12;
			}
			else if (data.startsWith(""))
			{
				ifdOffset = 12;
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
			// Read or parse failures are turned into a non-match.
			return false;
		}
	}
}
