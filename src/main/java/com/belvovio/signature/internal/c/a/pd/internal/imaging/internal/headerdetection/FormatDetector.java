/*
 * Tries a fixed, ordered list of header detectors on one stream position and returns the tags
 * gathered by the first detector that accepts it, or null when none does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headerdetection;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class FormatDetector
{
	/**
	 * Order decides the result: a header that two detectors would accept is read the way the
	 * earlier one reads it.
	 */
	private static final ObjectList<HeaderDetector> detectors = new ObjectList<HeaderDetector>();

	static
	{
		detectors.addItem(new MarkerHeaderDetector());
		detectors.addItem(new BinaryHeaderDetector());
		detectors.addItem(new TextHeaderDetector());
		detectors.addItem(new SignatureHeaderDetector());
		detectors.addItem(new ShortHeaderDetector());
		detectors.addItem(new PrefixHeaderDetector());
		detectors.addItem(new FallbackHeaderDetector());
	}

	public static TiffTag[] detect(StreamReader2 stream, long offset)
	{
		// One list is handed to each detector in turn, so tags a detector adds before returning
		// false stay in the list and appear in a later match's result.
		ObjectList<TiffTag> tags = new ObjectList<TiffTag>();

		for (HeaderDetector detector : detectors)
		{
			if (detector.detect(stream, offset, tags))
			{
				return tags.toArray(new TiffTag[0]);
			}
		}

		return null;
	}

	private FormatDetector()
	{
	}
}
