/*
 * Serializes a drawing's summary info into the stream given at construction, choosing one of two
 * layouts by the runtime type of that info. A DrawingHeader gets a typed layout whose length
 * depends on the value returned by getChecksum, built from RecordBase's inherited writers and
 * strings passed through trimEnd with the NUL character. An ObjectRecord gets a legacy layout of
 * length-prefixed ASCII strings around one int. The stream must be assigned in the constructor
 * before write runs, since writeString and writeInt2 append to getStream().
 */
package com.belvovio.signature.internal.c.a.a.g.docinfo;

import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records.DrawingHeader;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records.NamePair;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records.ObjectRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class DocumentInfoWriter extends RecordBase {
	/**
	 * Read once at construction, so replacing the drawing's summary info afterwards does not
	 * change what write emits.
	 */
	private final NamePair headerInfo;

	/**
	 * The drawing must have doc settings; if its summary info is neither a DrawingHeader nor an
	 * ObjectRecord, the legacy path finds no ObjectRecord and write emits nothing.
	 */
	public DocumentInfoWriter(BitBuffer stream, Drawing drawing, Document2 document2) {
		super(document2);
		assignStream(stream);
		this.headerInfo = drawing.getDocSettings().getSummaryInfo();
	}

	@Override
	public void write() {
		if (TypeUtils.isInstance(this.headerInfo, DrawingHeader.class)) {
			writeTypedHeader();
		} else {
			writeLegacyHeader();
		}
	}

	/**
	 * The same getChecksum value is written and then used to pick the tail, so the number in the
	 * output always matches the blocks that follow it.
	 */
	private void writeTypedHeader() {
		DrawingHeader header = TypeUtils.asType(this.headerInfo, DrawingHeader.class);
		// Reached only if asType yields null despite the isInstance check; nothing is written
		// then.
		if (header == null) {
			return;
		}
		writeUInt((int) header.getTimestamp());
		writeTextDefault(StringUtils.trimEnd(header.getFirst(), new char[]{0}));
		writeUInt((int) header.getChecksum());
		// Each higher value adds further blocks in front of the common trailing fields.
		switch ((int) header.getChecksum()) {
		// Value 1 writes preview data, product and second string; value 2 writes comment data and
		// comment before those; value 3 writes thumbnail and version before all of value 2's
		// blocks.
		case 1:
			writeBytes(header.getPreviewData());
			writeTextDefault(StringUtils.trimEnd(header.getProduct(), new char[]{0}));
			writeTextDefault(StringUtils.trimEnd(header.getSecond(), new char[]{0}));
			return;
		case 2:
			writeBytes(header.getCommentData());
			writeTextDefault(StringUtils.trimEnd(header.getComment(), new char[]{0}));
			writeBytes(header.getPreviewData());
			writeTextDefault(StringUtils.trimEnd(header.getProduct(), new char[]{0}));
			writeTextDefault(StringUtils.trimEnd(header.getSecond(), new char[]{0}));
			return;
		case 3:
			writeBytes(header.getThumbnail());
			writeTextDefault(StringUtils.trimEnd(header.getVersion(), new char[]{0}));
			writeBytes(header.getCommentData());
			writeTextDefault(StringUtils.trimEnd(header.getComment(), new char[]{0}));
			writeBytes(header.getPreviewData());
			writeTextDefault(StringUtils.trimEnd(header.getProduct(), new char[]{0}));
			writeTextDefault(StringUtils.trimEnd(header.getSecond(), new char[]{0}));
			return;
		// Any other value, including 0 or a negative one, ends the record after timestamp, first
		// string and that value.
		default:
			return;
		}
	}

	/**
	 * Writes first string, timestamp, title, author and second string in that order; nothing is
	 * written when the summary info is not an ObjectRecord.
	 */
	private void writeLegacyHeader() {
		ObjectRecord record = TypeUtils.asType(this.headerInfo, ObjectRecord.class);
		if (record == null) {
			return;
		}
		writeString(record.getFirst());
		writeInt2((int) record.getTimestamp());
		writeString(record.getTitle());
		writeString(record.getAuthor());
		writeString(record.getSecond());
	}

	// Writes the string as a 16-bit length followed by its encoded bytes.
	protected void writeString(String str) {
		// The prefix counts encoded bytes, not characters, and the (short) cast keeps only the low
		// 16 bits of that count.
		byte[] bytes = AsciiEncoding.getInstance().getBytes(str);
		byte[] shortToBytes = ByteUtils.shortToBytes((short) bytes.length);
		getStream().appendBitsCopy(new BitArray2(shortToBytes));
		getStream().appendBitsCopy(new BitArray2(bytes));
	}

	/**
	 * Appends the bytes of ByteUtils.intToBytes with no length prefix, unlike writeString.
	 */
	protected void writeInt2(int i) {
		byte[] bytes = ByteUtils.intToBytes(i);
		getStream().appendBitsCopy(new BitArray2(bytes));
	}
}
