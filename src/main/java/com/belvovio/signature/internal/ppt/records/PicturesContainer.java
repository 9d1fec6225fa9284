/*
 * Parses picture records lazily from the compound file's "Pictures" stream. The constructor loads
 * the stream bytes once. getItem decodes one record at a requested byte offset, adds it to the
 * children and caches it by offset, so later lookups at that offset return the same object. add
 * appends records directly and does not touch the cache.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class PicturesContainer extends ContainerRecord4
{
	private byte[] pictureData = null;

	/**
	 * Keyed by stream offset; only getItem fills this cache.
	 */
	private Dictionary<Long, Record> pictureCache = new Dictionary<Long, Record>();

	public void add(BaseRecord2 item)
	{
		this.getChildren().addItem(item);
	}

	public BaseRecord2 getItem(long offset)
	{
			Record[] cached = {null};
			pictureCache.tryGetValue(offset, cached);
			Record record = cached[0];
			if(record != null)
			{
				return record instanceof BaseRecord2 ?(BaseRecord2)record:(BaseRecord2)null;
			}
			// An offset outside the loaded bytes returns null before any parsing.
			if(offset < 0 || offset >= pictureData.length)
			{
				return null;
			}
			MemoryStream2 stream = new MemoryStream2(pictureData);
			BinaryReader reader = new BinaryReader(stream);
			stream.setPosition(offset);
			RecordHeader header = new RecordHeader(reader);
			record = RecordFactory.createRecord(header, null, null, reader);

			// Records of other types are not read, added or cached, so the same offset is parsed
			// again on every call.
			if(!(record instanceof BaseRecord2))
			{
				return null;
			}

			record.read(reader, header);
			this.getChildren().addItem(record);
			pictureCache.addItem(offset, record);
			return record instanceof BaseRecord2 ?(BaseRecord2)record:(BaseRecord2)null;
	}

	public boolean hasPictureData()
	{
		// Reports data only when the stream is longer than 7 bytes; an absent or shorter stream
		// gives false.
		return (pictureData != null && pictureData.length > 7);
	}

	public PicturesContainer(CompoundFile compFile)
	{
			// Looks up the root entry named Pictures as a stream entry; if there is none,
			// pictureData stays null.
			StreamEntry entry = ( StreamEntry)compFile.getRootEntry().findEntry("Pictures");
			if(entry != null)
            pictureData = entry.getData();
	}

	PicturesContainer()
	{

	}

}
