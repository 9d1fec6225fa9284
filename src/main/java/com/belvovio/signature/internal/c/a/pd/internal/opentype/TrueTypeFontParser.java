/*
 * Builds a FontDefinition for a TrueType source from the full names and PostScript names in its
 * name table. The directory is scanned for the first non-empty table tagged name, and its records
 * are loaded into a buffer in one read. A record's string is decoded only when its platform
 * matches the configured target platform. For each language id, the first non-empty name is kept.
 * The reader is disposed whether or not reading succeeds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class TrueTypeFontParser implements FontParser {
	private CffFont source;
	private FontDefinition font;

	public TrueTypeFontParser() {
	}

	@Override
	public FontDefinition parse(CffFont source) {
		try {
			this.source = source;

			readHeader();
			readNameTable();
		} catch (EndOfStreamException ex) {
			// Tolerant mode swallows a truncated stream and returns font as it stands, which is
			// null unless an earlier call set it.
			if (FontParseSettings.getSettings().getMode() != FontParseSettings.ParseMode.Tolerant) {
				throw new FontParseException("Unexpected font parsing exception", ex);
			}
		} catch (FontException2 fontException) {
			// Font exceptions are rethrown as they are, not wrapped in FontParseException.
			throw fontException;
		} catch (RuntimeException e) {
			throw new FontParseException("Unexpected font parsing exception", e);
		}

		return font;
	}

	private void readHeader() {
	}

	private void readNameTable() {
		FontTables tables;
		// Disposing this reader closes the source stream only when the source owns it.
		FontDataReader reader = new FontDataReader(source);
		try {
			tables = FontTables.create();
			reader.seek(source.getDirectoryOffset());
			// After this entry the reader sits on the table records. Each record is 16 bytes, a
			// four-byte tag and three 32-bit values, and the loop reads them in sequence.
			tables.setDirectory(reader.readTableEntry());

			Dictionary2 fullNames = new Dictionary2();
			Dictionary2 postScriptNames = new Dictionary2();

			// read tables
			NameRecordReader nameReader = new NameRecordReader(reader);

			for (int i = 0; i < (tables.getDirectory().getX() & 0xFFFF); i++) {
				String tableName = reader.readString(4);
				long checksum = reader.readUInt32();
				long offset = reader.readUInt32();
				long length = reader.readUInt32();

				// read the name table
				if ("name".equals(StringHelper.fromBytes(StringHelper.toBytes(tableName))) && (length != 0))
				{
					// Table offsets count from the start of the data and are read as unsigned
					// 32-bit values. A name entry with zero length is passed over and the scan
					// goes on.
					reader.seek(offset & 0xFFFFFFFFL);

					int formatSelector = reader.readUInt16();
					int nameCount = reader.readUInt16();

					int stringStorageOffset = reader.readUInt16();

					// read offsets
					nameReader.load(nameCount);
					// load has already read the whole record array, so the seeks away and back
					// inside decodeName cannot disturb record parsing.
					for (int j = 0; j < (nameCount & 0xFFFF); j++) {

						nameReader.readRecord();

						// nameId is compared with the ordinal of each RecordType constant.
						if (nameReader.nameId == RecordType.FullName.ordinal()) {

							String str = decodeName(reader, offset, nameReader.platformId, nameReader.languageId,
									nameReader.encodingId, stringStorageOffset, nameReader.offset, nameReader.length);
							if (!StringHelper.equals(str, StringHelper.Empty)) {

								// have name, check dictionary and push
								if (!fullNames.containsKey(nameReader.languageId)) {
									// The first non-empty name for a language wins; later records
									// with the same language id are ignored.
									fullNames.addItem(Integer.valueOf(nameReader.languageId), str);
								}
							}
						} else if (nameReader.nameId == RecordType.PostScriptName.ordinal()) {
							String str = decodeName(reader, offset, nameReader.platformId, nameReader.languageId,
									nameReader.encodingId, stringStorageOffset, nameReader.offset, nameReader.length);
							if (!StringHelper.equals(str, StringHelper.Empty)) {

								// have name, check dictionary and push
								if (!postScriptNames.containsKey(nameReader.languageId)) {
									postScriptNames.addItem(Integer.valueOf(nameReader.languageId), str);
								}
							}
						}
					}
					// Only the first name table is read; the remaining directory records are not
					// examined.
					break;
				}

			}

			// create dictionaries
			FontEncoding fullNameTable = new FontEncoding();
			FontEncoding postScriptTable = new FontEncoding();
			// Each name goes into FontEncoding under its language id, taken as unsigned 16-bit.
			Iterator iterator = fullNames.getKeys().iterator();
			while (iterator.hasNext()) {
				int index = (Integer) iterator.next();
				fullNameTable.add((String) fullNames.get_Item(Integer.valueOf(index)), index & 0xFFFF);
			}
			Iterator postScriptIterator = postScriptNames.getKeys().iterator();
			while (postScriptIterator.hasNext()) {
				int index = (Integer) postScriptIterator.next();
				postScriptTable.add((String) postScriptNames.get_Item(Integer.valueOf(index)), index & 0xFFFF);
			}

			// font is set only after the whole name table is read, so an exception earlier leaves
			// it unchanged.
			font = new FontDefinition(fullNameTable, postScriptTable, FontFormat.TTF, new FontSource2(source));
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
	}

	private String decodeName(FontDataReader reader, long offset, int platformId, int languageId, int encodingId,
			int stringStorageOffset, int offsetFromStart, int length) {

		String name = StringHelper.Empty;
		// Records for any other platform return the empty string, which the caller does not store.
		if ((platformId & 0xFFFF) == FontParseSettings.getSettings().getTargetPlatform()) {

			// save postion
			long savedPostion = reader.getPosition();

			// Unicode and Microsoft records decode as UTF-16 big-endian and Macintosh records as
			// ISO-8859-1. ISO records choose by encoding id, and an unknown id keeps this default.
			String encoding = "ISO-8859-1";
			if ((platformId & 0xFFFF) == PlatformId.Unicode.ordinal()) {
				encoding = "utf-16be";
			} else if ((platformId & 0xFFFF) == PlatformId.Macintosh.ordinal()) {
				encoding = "ISO-8859-1";
			} else if ((platformId & 0xFFFF) == PlatformId.Microsoft.ordinal()) {
				encoding = "utf-16be";
			} else if ((platformId & 0xFFFF) == PlatformId.ISO.ordinal()) {
				if ((encodingId & 0xFFFF) == 0) {
					encoding = "us-ascii";
				} else if ((encodingId & 0xFFFF) == 1) {
					encoding = "ISO-10646-UCS-2";
				} else if ((encodingId & 0xFFFF) == 2) {
					encoding = "ISO-8859-1";
				}
			}

			// read encoded string
			reader.seek((offset & 0xFFFFFFFFL) + (stringStorageOffset & 0xFFFF) + offsetFromStart);
			// The string position is the table offset plus the storage offset plus the record
			// offset; a table at 1000, storage at 78 and record offset 20 give 1098. Optional mode
			// lets a string cut off at the end of the data still decode.
			name = reader.readStringOptional(length, encoding, true);

			// restore postion
			reader.seek(savedPostion);
		}
		return name;
	}

	/**
	 * Parses name records from its own buffer rather than the stream. The public fields hold the
	 * record that readRecord last parsed.
	 */
	private class NameRecordReader {
		// current name record
		public int platformId;
		public int encodingId;
		public int languageId;
		public int nameId;
		public int length;
		public int offset;

		// attributes
		private FontDataReader reader;
		private byte[] buffer;
		private int position = 0;
		private int capacity = 0;

		public NameRecordReader(FontDataReader reader) {
			this.reader = reader;
		}

		/**
		 * The buffer only grows: a smaller count reuses the existing array. position is reset so
		 * parsing starts at the first record.
		 */
		public void load(int count) {

			// compute size
			int recordSize = 12;
			// Each record is 12 bytes, so a count of 3 reads 36 bytes.
			int length = recordSize * count;
			if (length > this.capacity) {
				this.buffer = new byte[length];
				capacity = length;
			}
			this.reader.readBytesInto(length, this.buffer, 0);
			this.position = 0;
		}

		/**
		 * Reads six 16-bit fields in fixed order. Call it at most count times after load.
		 */
		public void readRecord() {

			// read from buffer.
			this.platformId = readUInt16();
			this.encodingId = readUInt16();
			this.languageId = readUInt16();
			this.nameId = readUInt16();
			this.length = readUInt16();
			this.offset = readUInt16();
		}

		private int readUInt16() {
			// Big-endian: the bytes 01 02 give 258.
			int result = ((buffer[this.position] & 0xFF) << 8) + (buffer[this.position + 1] & 0xFF);
			this.position += 2;
			return result;
		}
	}

}
