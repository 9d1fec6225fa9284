/*
 * Recognizes one header layout at a stream position and, on a match, reads the TIFF directory that
 * follows into the caller's tag list. It checks a leading prefix, picks the directory position
 * from two marker bytes, and reports any failure as false instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TiffIfdReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class BinaryHeaderDetector implements HeaderDetector
{
	@Override
	public final boolean detect(StreamReader2 stream, long offset, ObjectList<TiffTag> tags)
	{
		try
		{
			byte[] data = stream.readBytes(offset, Math.min(14L, stream.getLength() - offset));
			if (!Encoding2.getAscii().getString(data, 0, data.length).startsWith(""))
			{
				return false;
			}

			int ifdOffset = 8;
			// When bytes 12 and 13 are both 0xff, the directory starts at offset + 18 instead of
			// offset + 8.
			if ((data[12] & 0xff) == 0xff && (data[13] & 0xff) == 0xff)
			{
				ifdOffset += 10;
			}

			tags.addRange(TiffIfdReader.readTags(stream, offset + ifdOffset));
			return true;
		}
		catch (RuntimeException ignored)
		{
			// A stream with fewer than 14 bytes left past offset makes the data[12] access throw,
			// and that ends up here as a non-match, as do failures inside readTags.
			return false;
		}
	}
}
