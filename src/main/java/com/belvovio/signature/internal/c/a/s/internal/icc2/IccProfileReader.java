package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.LutTagBase;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TagType;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Handle loading and parsing of ICC profiles.
 */
public class IccProfileReader
{

	private IccBinaryReader reader;
	private ProfileHeader header = new ProfileHeader();
	private final List<TagEntry> tagEntries;

	/**
	 * Initialize a new instance of IccProfileReader class
	 */
	public IccProfileReader()
	{
		this.reader = null;
		this.header = new ProfileHeader();
		this.tagEntries = new List<TagEntry>();
	}

	/**
	 * Loads ICC profile from the stream.
	 *
	 * @param stream The stream containing ICC profile.
	 */
	public final void load(Stream stream)
	{
		// Each load rewinds the stream and rereads the header and tag table. A bad signature,
		// rendering intent or tag count throws CorruptDataException.
		this.reader = new IccBinaryReader(stream);
		this.readHeader();
	}

	/**
	 * Releases the resources associated with this ICC profile.
	 */
	public final void release()
	{
		// After this call, getTag still works only for tags already cached; loading any other tag
		// dereferences the null reader.
		this.reader = null;
	}

	/**
	 * Reads ICC profile header.
	 */
	private void readHeader()
	{
		// Fields are read in file order and total exactly 128 bytes: six 4-byte fields, six 2-byte
		// date parts, seven more 4-byte fields with 8 for attributes, then 16 for the profile id
		// and 28 reserved. This leaves the stream at the tag count, so resizing or reordering any
		// read shifts every later field.
		this.header.size = this.reader.readUInt32();
		this.header.cmmId = this.reader.readUInt32();
		this.header.version = this.reader.readUInt32();
		this.header.deviceClass = this.reader.readUInt32() & 0xFFFFFFFFL;
		this.header.colorSpace = this.reader.readUInt32() & 0xFFFFFFFFL;
		this.header.pcs = this.reader.readUInt32() & 0xFFFFFFFFL;
		this.header.date.year = this.reader.readUInt16();
		this.header.date.month = this.reader.readUInt16();
		this.header.date.day = this.reader.readUInt16();
		this.header.date.hours = this.reader.readUInt16();
		this.header.date.minutes = this.reader.readUInt16();
		this.header.date.seconds = this.reader.readUInt16();
		this.header.magic = this.reader.readUInt32();
		this.header.platform = this.reader.readUInt32() & 0xFFFFFFFFL;
		this.header.flags = this.reader.readUInt32() & 0xFFFFFFFFL;
		this.header.manufacturer = this.reader.readUInt32();
		this.header.model = this.reader.readUInt32();
		this.header.attributes = this.reader.readS15Fixed16();
		this.header.renderingIntent = (int)this.reader.readUInt32();
		// Unsigned 16.16 value; for example, 0x0000F6D6 gives 63190 / 65536 ≈ 0.9642.
		this.header.illuminant.x = (this.reader.readUInt32() & 0xFFFFFFFFL) / (float)0x10000;
		this.header.illuminant.y = (this.reader.readUInt32() & 0xFFFFFFFFL) / (float)0x10000;
		this.header.illuminant.z = (this.reader.readUInt32() & 0xFFFFFFFFL) / (float)0x10000;
		this.header.creator = this.reader.readUInt32();
		this.header.profileId = this.reader.readBytes(16);
		this.header.reserved = this.reader.readBytes(28);

		// profile file signature 'acsp'
		if ((this.header.magic & 0xFFFFFFFFL) != 0x61637370L)
		{
			throw new CorruptDataException();
		}

		// Only intents 0 to 3 are accepted; Undefined and any other value throw.
		if (this.header.renderingIntent != 3 &&
			this.header.renderingIntent != 0 &&
			this.header.renderingIntent != 1 &&
			this.header.renderingIntent != 2)
		{
			throw new CorruptDataException(StringHelper.format("Invalid rendering intent {0}",
				EnumFormatter.format(RenderingIntent.class, this.header.renderingIntent)));
		}

		// Clearing makes a second load replace the previous tag list instead of appending to it.
		this.tagEntries.clear();
		TagTableEntry entry = new TagTableEntry();

		// Example: a 1000-byte profile allows at most (1000 - 132) / 12 = 72 entries. For sizes
		// 121 to 131 the bound is 0, and below 121 it is negative, so even an empty table throws.
		long count = this.reader.readUInt32() & 0xFFFFFFFFL;

		// the tag table (4-byte count plus 12 bytes per entry) follows the 128-byte header and must fit in the profile
		if (count > ((this.header.size & 0xFFFFFFFFL) - 132L) / 12L)
		{
			throw new CorruptDataException();
		}

		// The size check keeps count below about 358 million, so the int index cannot overflow.
		for (int i = 0; i < count; i++)
		{
			entry.signature = (int)this.reader.readUInt32();
			entry.offset = this.reader.readUInt32();
			entry.size = this.reader.readUInt32();
			// entry is reused for every row, so each TagEntry is given entry.copy() instead of the
			// shared instance.
			this.tagEntries.addItem(new TagEntry(entry.copy()));
		}
	}

	/**
	 * Retrieves the specified tag.
	 *
	 * @param signType The type signature to search for.
	 * @return The specified tag if found, otherwise null.
	 */
	public final TagType getTag(int signType)
	{
		// Linear search; when signatures repeat, the first entry in table order wins.
		TagEntry tagEntry = null;
		Iterator iterator = (Iterator)this.tagEntries.iterator();

		try
		{
			while (iterator.hasNext())
			{
				TagEntry entry = (TagEntry)iterator.next();

				if (entry.getElement().signature == signType)
				{
					tagEntry = entry;
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		if (tagEntry == null)
		{
			return null;
		}

		// Tag data is loaded on first request and cached on the entry, so each tag is parsed at
		// most once while loading succeeds.
		if (tagEntry.getTagData() == null)
		{
			this.loadTag(tagEntry);
		}

		return tagEntry.getTagData();
	}

	/**
	 * Load the specified tag.
	 *
	 * @param tagEntry The tag entry to load.
	 */
	private void loadTag(TagEntry tagEntry)
	{
		// Masking keeps offset and size unsigned in long, so their sum cannot overflow. For
		// example, offset 200 plus size 40 in a 220-byte profile throws.
		long tagOffset = tagEntry.getElement().offset & 0xFFFFFFFFL;
		long tagSize = tagEntry.getElement().size & 0xFFFFFFFFL;

		if (tagOffset + tagSize > (this.header.size & 0xFFFFFFFFL))
		{
			throw new CorruptDataException();
		}

		this.reader.setPosition(tagEntry.getElement().offset & 0xFFFFFFFFL);

		// peek the type signature
		TagType tagType = TagType.create((int)this.reader.readUInt32());
		// Rewinding to the tag start lets read begin at the type signature that was just peeked.
		this.reader.setPosition(tagEntry.getElement().offset & 0xFFFFFFFFL);

		tagType.read(this.reader);

		// Lookup tables get their ranges from the header: A-to-B maps colorSpace to pcs, and
		// B-to-A the reverse. Other signatures get no range.
		switch (tagEntry.getElement().signature)
		{
			case 1093812784: // AtoB0Tag
			case 1093812785: // AtoB1Tag
			case 1093812786: // AtoB2Tag
			{
				LutTagBase lutTagBase;
				lutTagBase = TypeHelper.safeCast(tagType, LutTagBase.class);

				// A null cast result leaves the tag without a range.
				if (lutTagBase != null)
				{
					lutTagBase.setRange(this.getHeader().colorSpace, this.getHeader().pcs);
				}

				break;
			}
			case 1110589744: // BtoA0Tag
			case 1110589745: // BtoA1Tag
			case 1110589746: // BtoA2Tag
			{
				LutTagBase lutTagBase;
				lutTagBase = TypeHelper.safeCast(tagType, LutTagBase.class);

				if (lutTagBase != null)
				{
					lutTagBase.setRange(this.getHeader().pcs, this.getHeader().colorSpace);
				}

				break;
			}
		}

		// Stored only after a successful read, so a tag whose read throws stays unloaded and is
		// read again on the next getTag.
		tagEntry.setTagData(tagType);
	}

	public final ProfileHeader getHeader()
	{
		return this.header;
	}

	/**
	 * Indicates whether ICC profile color space is CMYK.
	 *
	 * @return true if ICC profile color space is CMYK; otherwise, false.
	 */
	public final boolean isCmyk()
	{
		// 'CMYK' color space signature
		return this.header.colorSpace == 1129142603L;
	}
}
