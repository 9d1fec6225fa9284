/*
 * Reads and writes the escape record that carries enhanced metafile data inside a WMF stream.
 * readRecord reads the fixed header fields in order, then runs three checks: the header constants,
 * the current chunk size within 0..MAX_RECORD_SIZE, and a total data size that fits the record
 * count. Only when all three pass does it read the payload, so a record that fails keeps no data.
 * writeRecord emits the same field order and derives the byte count and the current chunk size
 * from the actual payload length.
 */
package com.belvovio.signature.internal.c.a.i.internal.escapehandlers;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.escaperecords.WmfEscapeEnhancedMetafile;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.escaperecords.WmfEscapeRecordBase;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class EnhancedMetafileEscapeHandler extends EscapeHandler {
	/**
	 * Added to the payload length to form the leading 16-bit byte count on write; for example, a
	 * 100-byte payload is written with a count of 134.
	 */
	public static final int HEADER_SIZE = 34;
	public static final int COMMENT_IDENTIFIER = 0x43464D57;
	public static final int COMMENT_TYPE = 0x00000001;
	public static final int VERSION = 0x00010000;
	public static final int FLAGS = 0x00000000;
	/**
	 * Upper bound for one chunk's payload, and isValidDataSize applies it per chunk: 3 chunks
	 * allow at most 3 * 8192 = 24576 bytes in total.
	 */
	public static final int MAX_RECORD_SIZE = 8192;

	@Override
	public WmfEscapeRecordBase readRecord(WmfBinaryReader reader, WmfRecord record) {
		WmfEscapeEnhancedMetafile epmrecord = new WmfEscapeEnhancedMetafile();
		// Field order must match writeRecord exactly. The byte count and checksum are read as
		// unsigned 16-bit values and the rest as 32-bit ints.
		epmrecord.setByteCount(reader.readUInt16());
		epmrecord.setCommentIdentifier(reader.readInt32());
		epmrecord.setCommentType(reader.readInt32());
		epmrecord.setVersion(reader.readInt32());
		epmrecord.setChecksum(reader.readUInt16());
		epmrecord.setFlags(reader.readInt32());
		epmrecord.setCommentRecordCount(reader.readInt32());
		epmrecord.setCurrentRecordSize(reader.readInt32());
		epmrecord.setRemainingBytes(reader.readInt32());
		epmrecord.setEnhancedMetafileDataSize(reader.readInt32());
		// Each later check is ANDed with the earlier result, so once a check fails, Checked stays
		// false and no later check can set it back.
		epmrecord.setChecked(isValidHeader(epmrecord));
		epmrecord.setChecked(epmrecord.getChecked() && epmrecord.getCurrentRecordSize() >= 0
				&& epmrecord.getCurrentRecordSize() <= MAX_RECORD_SIZE);
		epmrecord.setChecked(epmrecord.getChecked() && isValidDataSize(epmrecord));
		if (epmrecord.getChecked()) {
			// Reads exactly the current chunk size. When a check fails this read is skipped, which
			// leaves the payload bytes unread and the data unset.
			epmrecord.setEnhancedMetafileData(reader.readBytes(epmrecord.getCurrentRecordSize()));
		}

		return epmrecord;
	}

	@Override
	public void writeRecord(WmfEscapeRecordBase epmrecord, WmfWriter writer) {
		// tryCast yields null for any other escape record type, and that case is rejected with an
		// ArgumentException naming both types.
		WmfEscapeEnhancedMetafile epmRecord = TypeHelper.tryCast(epmrecord, WmfEscapeEnhancedMetafile.class);
		if (epmRecord == null) {
			throw new ArgumentException(
					StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(epmrecord).getName()}));
		}
		// A null payload is written as zero-length, giving a byte count of exactly HEADER_SIZE and
		// no trailing bytes.
		int dataLength = epmRecord.getEnhancedMetafileData() != null ? epmRecord.getEnhancedMetafileData().length : 0;

		writer.writeWord(HEADER_SIZE + dataLength);
		writer.writeInt(epmRecord.getCommentIdentifier());
		writer.writeInt(epmRecord.getCommentType());
		writer.writeInt(epmRecord.getVersion());
		writer.writeWord(epmRecord.getChecksum());
		writer.writeInt(epmRecord.getFlags());
		writer.writeInt(epmRecord.getCommentRecordCount());
		// The current chunk size comes from the payload actually written, not from the stored
		// field, so this header value always matches the bytes that follow.
		writer.writeInt(dataLength);
		writer.writeInt(epmRecord.getRemainingBytes());
		writer.writeInt(epmRecord.getEnhancedMetafileDataSize());
		if (dataLength > 0) {
			writer.writeBytes(epmRecord.getEnhancedMetafileData());
		}
	}

	/**
	 * Requires at least one chunk, a total no smaller than this chunk, and a total no larger than
	 * count times MAX_RECORD_SIZE. The product is computed as a long so that a large count cannot
	 * overflow an int.
	 */
	private boolean isValidDataSize(WmfEscapeEnhancedMetafile epmRecord) {
		int dataSize = epmRecord.getEnhancedMetafileDataSize();
		int recordCount = epmRecord.getCommentRecordCount();
		return recordCount > 0
				&& dataSize >= epmRecord.getCurrentRecordSize()
				&& (long) dataSize <= (long) recordCount * MAX_RECORD_SIZE;
	}

	/**
	 * Compares identifier, type, version and flags with the constants in that order. It logs a
	 * debug message for the first mismatch and returns false without checking the rest.
	 */
	private boolean isValidHeader(WmfEscapeEnhancedMetafile epmRecord) {
		if (epmRecord.getCommentIdentifier() != COMMENT_IDENTIFIER) {
			Debug2.writeMessage(StringFormatter.concat(new String[] { "WmfEscapeEnhancedMetafile.CommentIdentifier = 0x",
					IntParser.formatInt(epmRecord.getCommentIdentifier(), "X4"), ", must be 0x",
					IntParser.formatInt(COMMENT_IDENTIFIER, "X4")}));
			return false;
		}

		if (epmRecord.getCommentType() != COMMENT_TYPE) {
			Debug2.writeMessage(
					StringFormatter.concat(new String[] { "WmfEscapeEnhancedMetafile.CommentType = 0x",
							IntParser.formatInt(epmRecord.getCommentType(), "X4"), ", must be 0x", IntParser.formatInt(COMMENT_TYPE, "X4")}));
			return false;
		}

		if (epmRecord.getVersion() != VERSION) {
			Debug2.writeMessage(StringFormatter.concat(new String[] { "WmfEscapeEnhancedMetafile.Version = 0x",
					IntParser.formatInt(epmRecord.getVersion(), "X4"), ",  must be 0x", IntParser.formatInt(VERSION, "X4")}));
			return false;
		}

		if (epmRecord.getFlags() != FLAGS) {
			Debug2.writeMessage(StringFormatter.concat(new String[] { "WmfEscapeEnhancedMetafile.Flags = 0x",
					IntParser.formatInt(epmRecord.getFlags(), "X4"), ",  must be 0x", IntParser.formatInt(FLAGS, "X4")}));
			return false;
		}

		return true;
	}
}
