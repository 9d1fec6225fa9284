/*
 * Accepts a header whose first characters, up to 15, start with any of four prefixes, then reads
 * the TIFF directory that begins 12 bytes past offset into the caller's list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TiffIfdReader;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class PrefixHeaderDetector implements HeaderDetector
{
	@Override
	public final boolean detect(StreamReader2 stream, long offset, ObjectList<TiffTag> tags)
	{
		try
		{
			// The read length is capped at the bytes left after offset, so near the end of the
			// stream a shorter string is compared.
			String data = stream.readString(offset, Math.min(15L, stream.getLength() - offset));
			if (!data.startsWith("") && !data.startsWith("") &&
					!data.startsWith("") && !data.startsWith(""))
			{
				return false;
			}

			tags.addRange(TiffIfdReader.readTags(stream, offset + 12));
			return true;
		}
		catch (RuntimeException ignored)
		{
			// Read or parse failures count as no match, so FormatDetector goes on to the next
			// detector.
			return false;
		}
	}
}
