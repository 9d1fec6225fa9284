/*
 * Writes a fixed-layout binary header through a BinaryOutputStream and later patches per-entry
 * slots in place. writeHeader must run first: it writes the name, dates, constants and entry
 * count, and reserves eight zero bytes per entry while recording where each slot starts.
 * writeEntry then seeks back to one of those slots, writes an order index there and returns to the
 * current end of writing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class FontEntryWriter {

	private BinaryOutputStream output;
	/**
	 * Stream positions of the reserved entry slots, added in entry order by writeHeader and looked
	 * up by writeEntry.
	 */
	private ColumnInfo2 offsets;

	FontEntryWriter(BinaryOutputStream output) {

		this.offsets = new ColumnInfo2();
		this.output = output;
	}

	final void writeHeader(String name, RevisionDate build, int entryCount)
		throws Exception {

		RevisionDate.validate(build, RevisionDate.MINIMUM);

		writeName(name);
		this.output.writeUInt16(0);
		this.output.writeUInt16(0);

		writeDate(build);
		writeDate(build);
		writeDate(build);

		this.output.writeInt32(0);
		this.output.writeInt32(0);
		this.output.writeInt32(0);

		this.output.writeInt64(4778124914501567049L);
		this.output.writeInt32(0);
		this.output.writeInt32(0);

		this.output.writeUInt16(entryCount);

		// Each entry reserves eight bytes; writeEntry only ever overwrites the first four.
		for(int i = 0; i < entryCount; i++) {

			// запоминаем позицию записи, чтобы заполнить её позже
			this.offsets.add((int) this.output.getStream().getPosition());

			this.output.writeInt32(0);
			this.output.writeInt32(0);
		}

		this.output.writeUInt16(0);
	}

	final void writeEntry(int id, int orderIndex) throws Exception {

		this.offsets.getCount();

		// Saved so the patch does not disturb sequential writing: at position 500, patching a slot
		// at 120 overwrites bytes 120 to 123 and then seeks back to 500.
		long streamPos = this.output.getStream().getPosition();

		// jump to the reserved slot of the entry
		this.output.getStream().setPosition(this.offsets.get(id));

		this.output.writeInt32(orderIndex);

		// restore the previous position
		this.output.getStream().setPosition(streamPos);
	}

	private void writeName(String name) throws Exception {

		// Always 32 bytes. At most 31 characters are copied, so the last byte stays zero; a null
		// name gives 32 zero bytes, "Arial" gives five letters followed by 27 zeros, and any
		// character outside 0x20 to 0x7E becomes '?'.
		byte[] nameBytes = new byte[32];

		if(name != null) {
			for(int i = 0, count = Math.min(name.length(), 31); i < count;
				++i) {

				char ch = name.charAt(i);

				if(ch < 0x20 || ch > 0x7E) ch = '?';

				nameBytes[i] = (byte) ch;
			}
		}

		this.output.writeBytes(nameBytes);
	}

	private void writeDate(RevisionDate date) throws Exception {

		int days = (int)RevisionDate.daysSince(
			date, new RevisionDate(1970, 1, 1)).getDayCount();

		this.output.writeDays(days);
	}
}
