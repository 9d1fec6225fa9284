/*
 * Chooses a maker note decoder by vendor name and returns its notes. The name is upper-cased and
 * looked up in vendors, whose position decides the decoder: index 0 builds a Canon decoder and
 * index 1 an Apple one. Any other vendor gives a null result instead of an empty array.
 */
package com.belvovio.signature.internal.c.a.i.internal.makernotes;

import com.belvovio.signature.internal.c.a.i.exif.MakerNote;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.makernotedecoders.AppleMakerNoteDecoder;
import com.belvovio.signature.internal.c.a.i.internal.makernotedecoders.CanonMakerNoteDecoder;
import com.belvovio.signature.internal.c.a.i.internal.makernotedecoders.MakerNoteDecoder;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Implements the Exif tags Factory.
 */
public final class MakerNoteFactory
{
	/**
	 * The order here matters, since createDecoder compares the returned index with 0 for Canon and
	 * 1 for Apple.
	 */
	public static final StringIndexMap vendors = new StringIndexMap("CANON", "APPLE");

	public static MakerNote[] getMakerNotes(TiffDataType[] tiffTags, String vendor)
	{
		MakerNoteDecoder decoder = createDecoder(tiffTags, vendor);
		return decoder == null ? null : decoder.getMakerNotes();
	}

    private static MakerNoteDecoder createDecoder(TiffDataType[] tiffTags, String vendor)
    {
        int index = vendors.indexOf(StringFormatter.toUpper(vendor));
        return index == 0 ? new CanonMakerNoteDecoder(tiffTags)
                : index == 1 ? new AppleMakerNoteDecoder(tiffTags)
                : (MakerNoteDecoder) null;
    }

    private MakerNoteFactory() {
    }
}
