/*
 * Writes a version number, a merged-data flag, writer and reader names, and a file version as a
 * record with type code 1057. writeBody emits these in that order, with the flag as one byte and
 * each name written by Entity2 as a UTF-16 string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

@SuppressWarnings("Duplicates")
public final class VersionInfoResource extends BaseRecord {
	public VersionInfoResource() {
		this.setFlags((short) 1057);
	}

	@Override
	public int getDataSize() {
		// Each name is measured by the Entity2 helper that matches the one writeBody uses to write
		// it, so the reported size follows the strings. The fixed 9 has to change if a non-string
		// field is added, removed or resized.
		return 9 + Entity2.measureUtf16String(this.writerName) + Entity2.measureUtf16String(this.readerName);
	}

	@Override
	public int getBodyLength() {
		return 6;
	}

	private long version;
	private boolean hasRealMergedData;
	private String writerName;
	private String readerName;
	private long fileVersion;

	public long getVersion() {
		return this.version;
	}

	public void setVersion(long value) {
		this.version = value;
	}

	public boolean getHasRealMergedData() {
		return this.hasRealMergedData;
	}

	public void setHasRealMergedData(boolean value) {
		this.hasRealMergedData = value;
	}

	public String getWriterName() {
		return this.writerName;
	}

	public void setWriterName(String value) {
		this.writerName = value;
	}

	public String getReaderName() {
		return this.readerName;
	}

	public void setReaderName(String value) {
		this.readerName = value;
	}

	public long getFileVersion() {
		return this.fileVersion;
	}

	public void setFileVersion(long value) {
		this.fileVersion = value;
	}

	@Override
	protected void writeBody(DataWriter writer) {
		writer.write(ByteConverter.toBytes(this.version));
		// The merged-data flag is written as a single byte, 1 for true and 0 for false.
		writer.writeByte(this.hasRealMergedData ? (byte) 1 : 0);
		Entity2.writeUtf16String(writer, this.writerName);
		Entity2.writeUtf16String(writer, this.readerName);
		writer.write(ByteConverter.toBytes(this.fileVersion));
	}
}
