/*
 * Keeps file records read from one reader, each holding an index into a second reader where its
 * payload lives and is loaded on read. After loading, neighbouring entries with equal keys are
 * collapsed. writeAll later streams each payload to a sink and rewrites its index to the offset
 * where it was written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class DrawingStore extends RecordFactory<FileEntry> {
	private BaseReader reader;

	DrawingStore() {
		super(12);
	}

	DrawingStore(DocumentData data, BaseReader reader, BaseReader baseReader)
			throws Exception {
		this();
		this.reader = reader;
		load(baseReader, data.header.offset);
		removeDuplicates();
	}

	@Override
	protected final FileEntry readEntry(BaseReader baseReader)
			throws Exception {
		FileEntry result = new FileEntry(baseReader);
		// An index with all 32 bits set marks a record with no payload, so no seek happens.
		if ((result.index & 0xffffffffL) != 4294967295L) {
			// The payload reader's position is saved and restored so the load does not disturb
			// whatever else reads that stream.
			long position = reader.getStream().getPosition();
			// The index is compared as an unsigned value and only followed if it lies within the
			// stream length.
			if ((result.index & 0xffffffffL) <= reader.getStream().getLength()) {
				reader.getStream().seek(result.index & 0xffffffffL,
						0);
				result.payload = PayloadLoader.load(reader);
			}
			reader.getStream().setPosition(position);
		}
		return result;
	}

	final void writeAll(ByteSink byteSink) throws Exception {
		for (int i = 0; i < count(); i++) {
			FileEntry fileEntry = get(i);
			fileEntry.position = -1;
			// Empty payloads get index -1, the same no-payload marker checked on read.
			if (fileEntry.payload.getData().length <= 0)
				fileEntry.index = -1;
			else {
				fileEntry.index = (int) byteSink.getStream().getPosition();
				fileEntry.payload.write(byteSink);
			}
		}
	}

	/**
	 * Only adjacent equal keys are caught; removing at i keeps the later entry and rechecks the
	 * same slot.
	 */
	private void removeDuplicates() {
		for (int i = 0; i < size() - 1;) {
			if (keyAt(i) == keyAt(i + 1))
				removeAt(i);
			else
				i++;
		}
	}
}
