/*
 * Reads a font's character-to-glyph table from a stream, keeps the subtables of handled formats
 * and picks one to use for glyph mapping and output. The constructor jumps from each encoding
 * record to its subtable body and files a record under a platform/encoding key in subtablesByKey,
 * the state every other method reads. getPreferredSubtable ranks these records: Windows encoding 0
 * or 1 wins, and mapGlyphs, setUnicodeSubtable and write all start from its choice.
 * setUnicodeSubtable can refill or add a format 4 subtable. write emits a new table holding only
 * the preferred subtable.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.cmap.CmapFormat12;
import com.belvovio.signature.internal.c.a.b.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.c.a.b.internal.cmap.CmapSubtable;
import com.belvovio.signature.internal.c.a.b.internal.cmap.RangeCmapSubtable;
import com.belvovio.signature.internal.c.a.b.internal.cmap.TrimmedCmapSubtable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.IndexMap;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamWriter2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.KeyValuePair2;

import java.util.Iterator;

/**
 Represents data in the Character To Glyph Index Mapping (cmap) font table.
*/
public class CmapTable extends TableWriter
{
	// region Nested Types

	private static class CmapSubtableRecord
	{

		public int platformId;
		public int encodingId;
		public int format;
		public byte[] data;
		public long dataLength;
		public CmapSubtable subtable;

		/**
		 * The default format 4 subtable is always replaced by both callers in this file right
		 * after construction, so the format field and the subtable's actual type are set
		 * independently.
		 */
		public CmapSubtableRecord(int platformId, int encodingId, int format, TableWriter writer)
		{
			this.platformId = platformId;
			this.encodingId = encodingId;
			this.format = format;
			subtable = new CmapFormat4(platformId, encodingId, writer);
		}

		/**
		 Serializes a lookup subtable.
		*/
		public final void serialize()
		{
			// Writes the subtable into an in-memory buffer and keeps the bytes; write() calls this
			// for each record before using dataLength to compute the next record's offset.
			ByteBuffer2 temp = new ByteBuffer2();
			try
			{
				StreamWriter2 tempWriter = new StreamWriter2(temp);
				subtable.writeTable(tempWriter);
				temp.flush();
				temp.setPosition(0L);

				data = temp.toArray();
				// Masking stores the byte count as an unsigned 32-bit value in a long.
				dataLength = data.length & 0xffffffffL;
			}
			finally
			{
				// Disposing in finally releases the buffer even when writeTable throws.
				if (temp != null)
				{
					temp.dispose();
				}
			}
		}
	}

	// endregion

	// region Members

	private static final int SUBTABLE_HEADER_SIZE = 4;
	public static final int PLATFORM_UNICODE = 0;
	public static final int PLATFORM_MACINTOSH = 1;

	public static final int PLATFORM_WINDOWS = 3;

	public static final int ENCODING_UNICODE_DEFAULT = 0;
	public static final int ENCODING_UNICODE_1_1 = 1;
	public static final int FORMAT_10 = 10;

	public static final int MAC_ROMAN = 0;
	public static final int MAC_JAPANESE = 1;
	public static final int MAC_CHINESE_TRAD = 2;
	public static final int MAC_KOREAN = 3;
	public static final int MAC_FORMAT_25 = 25;

	public static final int LANG_WINDOWS_ENGLISH = 0x0409;
	public static final int LANG_MAC_DEFAULT = 0;
	public static final String TAG = "cmap";
	public static final String TAG_ALIAS = "cmap";
	/**
	 * getKey fills the two placeholders with the platform and encoding IDs, so every subtable with
	 * the same pair shares one key.
	 */
	private String KEY_PATTERN = "{0}_{1}";

	/**
	 * Maps a key to a GenericList of CmapSubtableRecord in read order; a key exists only once at
	 * least one record has been appended to it.
	 */
	private Hashtable2 subtablesByKey = new Hashtable2();

	// endregion

	// region Constructor

	/**
	 Creates a new instance of the class.
	 @param reader The stream reader to read from.
	*/
	public CmapTable(StreamReader2 reader)
	{
		// Subtable offsets in the encoding records are relative to this start position.
		int tableOffset = (int)reader.getSource().getPosition();

		int tableVersion = reader.readUInt16() & 0xffff;
		if (tableVersion != 0)
		{
			throw new InvalidOperationException2("Unexpected cmap table version.");
		}

		int subtableCount  = reader.readUInt16() & 0xffff;

		for (int i = 0; i < subtableCount; i++)
		{
			int platformId = reader.readUInt16();
			int encodingId = reader.readUInt16();
			int offset = reader.readInt32();

			// Saved so the loop can return to the next encoding record after jumping into this
			// subtable's body.
			int tableStartOffset = (int)reader.getSource().getPosition();
			reader.getSource().setPosition(tableOffset + offset);

			int format = reader.readUInt16();
			int formatNumber = format & 0xffff;
			if (formatNumber > 6)
			{
				// skip the 16-bit field that follows the format
				reader.readUInt16();
			}

			CmapSubtable subtable = null;
			// Unlisted formats leave subtable null and are skipped. Format 4 is kept only for the
			// Unicode platform or for Windows with encoding 0 or 1.
			switch (format)
			{
				case 4:
					if ((platformId & 0xffff) == PLATFORM_UNICODE || ((platformId & 0xffff) == PLATFORM_WINDOWS &&
						((encodingId & 0xffff) == ENCODING_UNICODE_1_1 || (encodingId & 0xffff) == ENCODING_UNICODE_DEFAULT)))
					{
						subtable = new CmapFormat4(platformId, encodingId, this);
					}

					break;
				case 6:
					subtable = new RangeCmapSubtable(platformId, encodingId, this);
					break;
				case 2:
					subtable = new CmapFormat12(platformId, encodingId, this);
					break;
				case 10:
					subtable = new TrimmedCmapSubtable(platformId, encodingId, this);
					break;
			}

			if (subtable != null)
			{
				// Reading continues from just past the format field, or past the extra 16-bit
				// field when one was skipped.
				subtable.readTable(reader);
				CmapSubtableRecord record = new CmapSubtableRecord(platformId, encodingId, format & 0xffff, this);
				record.subtable = subtable;

				String key = getKey(platformId, encodingId);
				if (!subtablesByKey.containsKey(key))
				{
					subtablesByKey.set(key, new GenericList());
				}

				((GenericList)subtablesByKey.get2(key)).append(record);
			}

			// Restores the position so the next iteration reads the next 8-byte encoding record.
			reader.getSource().setPosition(tableStartOffset);
		}

		// Fails when none of the subtables matched a handled format and platform, even if the
		// table listed some.
		if (subtablesByKey.size() == 0)
		{
			throw new InvalidOperationException2("Cannot find a required cmap table.");
		}
	}

	// endregion

	// region Public Methods

	/**
	 Gets CMAP subtables with the given platform ID and encoding ID.
	 @param platformId The platform ID of the subtables.
	 @param encodingId The encoding ID of the subtables.
	 @return The found subtables.
	*/
	public final CmapSubtable[] getSubtables(int platformId, int encodingId)
	{
		String key = getKey(platformId, encodingId);
		if (!subtablesByKey.containsKey(key))
		{
			// An unknown pair yields an empty array rather than null.
			return new CmapSubtable[0];
		}

		CmapSubtableRecord[] records = (CmapSubtableRecord[])((GenericList)subtablesByKey.get2(key)).toArray(new CmapSubtableRecord[0]);
		GenericList selected = new GenericList();

		for (CmapSubtableRecord record : records)
		{
			selected.append(record.subtable);
		}

		return (CmapSubtable[])selected.toArray(new CmapSubtable[0]);
	}

	/**
	 Creates a maps of character codes present in the font.
	 @param hmtxTable An HMTX table.
	 @return The GlyphMap object.
	*/
	public final GlyphMap mapGlyphs(HmtxTable hmtxTable)
	{
		// Falls back from the ranked choice to the first record in hashtable order, and only then
		// to an empty map flagged by hasSymbolSubtable.
		CmapSubtable subtable = getPreferredSubtable();

		if (subtable != null)
		{
			return subtable.createCharMap(hmtxTable);
		}
		else
		{
			subtable = getFirstSubtable();
			if (subtable != null)
			{
				return subtable.createCharMap(hmtxTable);
			}

			return new GlyphMap(hasSymbolSubtable());
		}
	}

	/**
	 Adds a new subtable for the full character map.
	 @param charMap The character to glyph index map.
	*/
	public final void setUnicodeSubtable(IndexMap charMap)
	{
		CmapSubtable subtable = getPreferredSubtable();
		// An existing format 4 preferred subtable is refilled in place, so no second record is
		// created.
		if (subtable instanceof CmapFormat4)
		{
			CmapFormat4 cmapFormat4 = (CmapFormat4)subtable;
			cmapFormat4.readFromWordArray(charMap);
		}
		else
		{
			// The new subtable is filed under Windows/encoding 1; getPreferredSubtable picks it
			// only if no other Windows encoding 0 or 1 record is met first in key order.
			CmapFormat4 newSubtable = new CmapFormat4(PLATFORM_WINDOWS, ENCODING_UNICODE_1_1, this);
			newSubtable.readFromWordArray(charMap);

			CmapSubtableRecord record = new CmapSubtableRecord(PLATFORM_WINDOWS, ENCODING_UNICODE_1_1, 4, this);
			record.subtable = newSubtable;

			String key = getKey(PLATFORM_WINDOWS, ENCODING_UNICODE_1_1);
			if (!subtablesByKey.containsKey(key))
			{
				subtablesByKey.set(key, new GenericList());
			}

			((GenericList)subtablesByKey.get2(key)).append(record);
		}
	}

	/**
	 Gets the best subtable to use.
	 @return The best subtable to use.
	*/
	public final CmapSubtable getPreferredSubtable()
	{
		// Windows encodings 0 and 1 go to the front and end both loops. Platforms 0 and 2 and
		// Windows encodings 10 and 4 are appended in scan order, and every other record is
		// ignored. For example, if a Unicode record is seen before a Windows encoding 1 record,
		// the Windows one is returned.
		GenericList candidates = new GenericList();
		boolean cont = false;

		Iterator it1 = subtablesByKey.getKeys().getEnumerator();
		try
		{
			while (it1.hasNext())
			{
				String key = (String)it1.next();
				cont = false;

				Iterator it2 = ((GenericList)subtablesByKey.get2(key)).getListEnumerator();
				try
				{
					while (it2.hasNext())
					{
						CmapSubtableRecord record = (CmapSubtableRecord)it2.next();

						CmapSubtable table = record.subtable;
						switch (table.getPlatformId())
						{
							case PLATFORM_UNICODE:
								candidates.append(table);
								break;
							case 2:
								candidates.append(table);
								break;
							case PLATFORM_WINDOWS:
								if ((table.getEncodingId() & 0xffff) == ENCODING_UNICODE_DEFAULT)
								{
									candidates.insertItem(0, table);
									// The flag also breaks the outer loop below, so later keys are
									// never examined.
									cont = true;
									break;
								}
								if ((table.getEncodingId() & 0xffff) == ENCODING_UNICODE_1_1)
								{
									candidates.insertItem(0, table);
									cont = true;
									break;
								}
								if ((table.getEncodingId() & 0xffff) == FORMAT_10)
								{
									candidates.append(table);
									break;
								}
								if ((table.getEncodingId() & 0xffff) == 4)
								{
									candidates.append(table);
									break;
								}

								break;
						}

						if (cont)
						{
							break;
						}
					}
				}
				finally
				{
					// Iterators are released in finally so an exception while ranking does not
					// leave them open.
					if (TypeHelper.isInstance(it2, Releasable.class))
					{
						((Releasable)it2).release();
					}
				}

				if (cont)
				{
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(it1, Releasable.class))
			{
				((Releasable)it1).release();
			}
		}

		// Returns null only when no record matched any ranked case.
		return candidates.size() > 0 ? (CmapSubtable)candidates.getItem(0) : null;
	}

	/**
	 Gets the first subtable.
	 @return The first subtable.
	*/
	public final CmapSubtable getFirstSubtable()
	{
		// The result depends on the hashtable's iteration order, not on the order in which
		// subtables were read.
		Iterator it = subtablesByKey.getEnumerator2();
		try
		{
			while (it.hasNext())
			{
				KeyValuePair2 pair = (KeyValuePair2)it.next();
				GenericList value = (GenericList)pair.getValue();
				if (value.size() > 0)
				{
					return ((CmapSubtableRecord)value.getItem(0)).subtable;
				}
			}

			return null;
		}
		finally
		{
			if (TypeHelper.isInstance(it, Releasable.class))
			{
				((Releasable)it).release();
			}
		}
	}

	/**
	 Writes a table to a stream.
	 @param writer The writer of the stream.
	*/
	@Override
	public void write(StreamWriter2 writer)
	{
		CmapSubtable subtable = getPreferredSubtable();

		if (subtable == null)
		{
			// Without a preferred subtable nothing is written, not even the table header.
			return;
		}

		// The output table always has exactly one subtable, the preferred one, located by
		// reference identity.
		CmapSubtableRecord[] records = new CmapSubtableRecord[] { findRecordFor(subtable) };

		writer.writeUInt16(0); // version
		writer.writeUInt16(records.length & 0xffff); // numSubtables

		int dataOffset = 0;
		for (int i = 0; i < records.length; i++)
		{
			records[i].serialize();
			writer.writeUInt16(records[i].platformId & 0xffff);
			writer.writeUInt16(records[i].encodingId & 0xffff);
			// Offset from the new table's start: the 4-byte header plus 8 bytes per encoding
			// record plus the bytes of earlier subtables; with one record it is 4 + 8 + 0 = 12.
			writer.writeUInt32(SUBTABLE_HEADER_SIZE + 8 * records.length + dataOffset);

			dataOffset += (int)records[i].dataLength;
		}

		// Subtable bodies follow the whole directory in the same order, which keeps the offsets
		// written above correct.
		for (int i = 0; i < records.length; i++)
		{
			writer.write(records[i].data, 0, records[i].data.length);
		}
	}

	/**
	 * Scans every key's list and compares by reference; returns null when the subtable was not
	 * filed here.
	 */
	private CmapSubtableRecord findRecordFor(CmapSubtable subtable)
	{
		Iterator it1 = subtablesByKey.getKeys().getEnumerator();
		try
		{
			while (it1.hasNext())
			{
				String key = (String)it1.next();

				Iterator it2 = ((GenericList)subtablesByKey.get2(key)).getListEnumerator();
				try
				{
					while (it2.hasNext())
					{
						CmapSubtableRecord record = (CmapSubtableRecord)it2.next();
						if (ObjectTypes.referenceEquals(record.subtable, subtable))
						{
							return record;
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstance(it2, Releasable.class))
					{
						((Releasable)it2).release();
					}
				}
			}

			return null;
		}
		finally
		{
			if (TypeHelper.isInstance(it1, Releasable.class))
			{
				((Releasable)it1).release();
			}
		}
	}

	/**
	 Checks whether there are symbol subtables available.
	 @return true if there are symbol subtables available; otherwise, false.
	*/
	public final boolean hasSymbolSubtable()
	{
		// A subtable counts as symbol here when it is filed under Windows platform with encoding
		// 0.
		return getSubtables(PLATFORM_WINDOWS, ENCODING_UNICODE_DEFAULT).length > 0;
	}

	// endregion

	// region Private Methods

	private String getKey(int platformId, int encodingId)
	{
		return ErrorText.format(KEY_PATTERN , platformId, encodingId);
	}

	// endregion
}
