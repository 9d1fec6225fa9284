/*
 * Base for vendor decoders: the constructor indexes the given tags by id once, and subclasses read
 * that index through tagsById or tryGetTag when getMakerNotes runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.makernotedecoders;

import com.belvovio.signature.internal.c.a.i.exif.MakerNote;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;

public abstract class MakerNoteDecoder
{
	protected final IntKeyDictionary<TiffDataType> tagsById;

	protected MakerNoteDecoder(TiffDataType[] tagsList)
	{
		this.tagsById = indexById(tagsList);
	}

	// Looks up a tag by id; value[0] receives the tag, or null when it is missing
	protected final <T extends TiffDataType> boolean tryGetTag(int key, T[] value)
	{
		TiffDataType[] tiffDataType = new TiffDataType[] {null};
		if (this.tagsById.tryGetValue(key, tiffDataType))
		{
			// The (T) cast is unchecked after erasure; the store into the caller's array is still
			// checked against its runtime component type, so a tag that does not fit raises
			// ArrayStoreException here.
			value[0] = (T)tiffDataType[0];
			return true;
		}
		else
			value[0] = null;
		return false;
	}

	public abstract MakerNote[] getMakerNotes();

	private static IntKeyDictionary<TiffDataType> indexById(TiffDataType[] list)
	{
		IntKeyDictionary<TiffDataType> index = new IntKeyDictionary<TiffDataType>();
		// A null list or a null entry fails here with NullPointerException.
		for (TiffDataType entry : list)
		{
			index.setValue(entry.getId(), entry);
		}
		return index;
	}
}
