package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Serves as a font subtable holder with a list of {@link FeatureTable}s.
 */
public class RecordTable2 extends OffsetTable {
	private List<FeatureTable> entries = new List<FeatureTable>();

	/**
	 * Initializes a new instance of the {@link RecordTable2} class.
	 * 
	 * @param offset
	 *            offset of the feature list table in the file byte stream.
	 */
	public RecordTable2(long offset) {
		super(offset);
	}

	/**
	 * Gets the specified feature table entry.
	 * 
	 * @param index
	 *            index of the entry.
	 * @return The {@link FeatureTable} object that represents the font feature table.
	 */
	public final FeatureTable getEntry(int index) {
		return entries.get_Item(index);
	}

	/**
	 * Reads all the tables list contained in the specified reader.
	 * 
	 * @param reader
	 *            big-endian reader pointing to font program binary.
	 */
	@Override
	public void read(BigEndianReader reader) {
		// The offset is masked to an unsigned 32-bit position.
		reader.seek(((long) offset & (long) 0xffffffffL));
		// The count is unsigned 16-bit, so it ranges from 0 to 65535. A count of 0 leaves the
		// entries empty.
		int entryCount = (int) reader.readUInt16();

		// All records are buffered first because reading a table moves the reader away from the
		// record array.
		List<PendingEntry> entryBuffer = new List<PendingEntry>(entryCount & 0xffff);
		for (int i = 0; i < (entryCount & 0xffff); i++) {
			PendingEntry entry = new PendingEntry();
			entry.tag = (String) reader.readString(4);
			entry.relativeOffset = reader.readUInt16();
			entryBuffer.addItem(entry);
		}

		entries.setCapacity(entryCount & 0xffff);
		for (int i = 0; i < (entryCount & 0xffff); i++) {

			// The table position is the list offset plus the unsigned relative offset, masked to
			// 32 bits. For example, 0x100 + 0x20 gives 0x120.
			FeatureTable newTable = OffsetTable.readTable(
					new FeatureTable(((long) offset & (long) 0xffffffffL)
							+ (((PendingEntry) entryBuffer.get_Item(i)).relativeOffset & 0xffff) & (long) 0xffffffffL,
							((PendingEntry) entryBuffer.get_Item(i)).tag), reader);

			entries.addItem(newTable);
		}
	}

	/**
	 * Temporary holder for the Tag-Offset array read from the file body.
	 */
	private static class PendingEntry {
		public String tag = StringHelper.EMPTY;
		public int relativeOffset = 0;

		public PendingEntry() {
		}
	}

}
