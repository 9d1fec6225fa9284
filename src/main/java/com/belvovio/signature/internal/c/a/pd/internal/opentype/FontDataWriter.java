/*
 * Writes big-endian integers, fixed-point numbers, strings and dates to a stream, in the byte
 * layouts that FontDataReader decodes. Write methods return a count that callers can add up.
 * Position and seeking pass straight to the stream. dispose closes the stream only when autoClose
 * was true, and the one-argument constructor sets it to true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class FontDataWriter implements Disposable {
	private Stream stream;
	private boolean closeOnDispose;

	public FontDataWriter(Stream stream) {
		this(stream, true);
	}

	public FontDataWriter(Stream stream, boolean autoClose) {
		this.stream = stream;
		this.closeOnDispose = autoClose;
	}

	public Stream getStream() {
		return this.stream;
	}

	public long getPosition() {
		return this.stream.getPosition();
	}

	public void setPosition(long value) {
		this.stream.setPosition(value);
	}

	public long getLength() {
		return this.stream.getLength();
	}

	public boolean isAtEnd() {
		return this.getPosition() > this.getLength() - 1;
	}

	public void seek(long offset) {
		this.stream.seek(offset, 0);
	}

	public void writeByte(byte value) {
		this.stream.writeByte(value);
	}

	public void writeByte2(byte value) {
		this.writeByte(value);
	}

	public void writeBytes(byte[] value) {
		this.stream.write(value, 0, value.length);
	}

	public void writeBytes(byte[] value, int length) {
		this.stream.write(value, 0, length);
	}

	/**
	 * Encodes with the default encoding and returns the number of bytes written, not the number of
	 * characters.
	 */
	public int writeString(String value) {
		byte[] bytes = EncodingHelper.getDefaultEncoding().convert(value);
		this.stream.write(bytes, 0, bytes.length);
		return bytes.length;
	}

	public int writeString(String value, String encoding) {
		byte[] bytes = EncodingHelper.getEncoding(encoding).convert(value);
		this.stream.write(bytes, 0, bytes.length);
		return bytes.length;
	}

	/**
	 * The high byte goes first and each byte cast keeps only the low 8 bits, so 0x1234 writes 12
	 * 34.
	 */
	public int writeInt16(short value) {
		this.stream.writeByte((byte) (value >> 8));
		this.stream.writeByte((byte) value);
		return 2;
	}

	/**
	 * The mask wraps anything above 16 bits, so 0x12345 writes 23 45.
	 */
	public int writeUInt16(int value) {
		this.stream.writeByte((byte) ((value & 0xFFFF) >> 8));
		this.stream.writeByte((byte) (value & 0xFFFF));
		return 2;
	}

	/**
	 * Arithmetic shifts carry the sign, so -2 writes FF FF FF FE.
	 */
	public int writeInt32(int value) {
		this.stream.writeByte((byte) (value >> 24));
		this.stream.writeByte((byte) (value >> 16));
		this.stream.writeByte((byte) (value >> 8));
		this.stream.writeByte((byte) value);
		return 4;
	}

	/**
	 * Only the low 32 bits are written, so 0x100000001L writes 00 00 00 01.
	 */
	public int writeUInt32(long value) {
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 24));
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 16));
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 8));
		this.stream.writeByte((byte) (value & 0xFFFFFFFFL));
		return 4;
	}

	public int writeUnsignedInt32(long value) {
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 24));
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 16));
		this.stream.writeByte((byte) ((value & 0xFFFFFFFFL) >> 8));
		this.stream.writeByte((byte) (value & 0xFFFFFFFFL));
		return 4;
	}

	/**
	 * The bytes go most significant first, in the order that FontDataReader.readInt64 assembles
	 * them.
	 */
	public int writeInt64(long value) {
		this.stream.writeByte((byte) (value >> 56));
		this.stream.writeByte((byte) (value >> 48));
		this.stream.writeByte((byte) (value >> 40));
		this.stream.writeByte((byte) (value >> 32));
		this.stream.writeByte((byte) (value >> 24));
		this.stream.writeByte((byte) (value >> 16));
		this.stream.writeByte((byte) (value >> 8));
		this.stream.writeByte((byte) value);
		return 8;
	}

	/**
	 * Writes the floor of the value, then the non-negative fraction above it scaled by 65536 and
	 * truncated. 1.5 is written as 00 01 80 00; the 32768 wraps to the same bit pattern in a short.
	 */
	public int writeFixed(float value) {
		// Flooring rounds negative values down. For example, -1.25 writes FF FE and then 0.75 *
		// 65536 = 49152, which as a short is C0 00.
		short whole = (short) Math.floor(value);
		writeInt16(whole);
		writeInt16((short) ((value - whole) * 65536));

		return 4;
	}

	public int writeF2Dot14(double value) {
		// Scales by 16384 and rounds. 1.75 gives 28672, written as 70 00, which readF2Dot14 reads
		// back as 1.75.
		writeInt16((short) MathHelper.round(value * 16384));
		return 2;
	}

	public int writeF26Dot6(double value) {
		// Scales by 64, rounds, and writes four bytes, so 5.0 gives 320, written as 00 00 01 40.
		writeInt32((int) MathHelper.round(value * 64));
		return 1;
	}

	int writeLongDateTime(DateHelper date) {
		// Writes whole seconds since 1904-01-01, the same base that readDateTime uses.
		this.writeInt64((long) (DateHelper.subtract(date, new DateHelper(1904, 1, 1)).getTotalSeconds()));
		return 8;
	}

	int writeInt162(short value) {
		return this.writeInt16(value);
	}

	int writeUInt162(int value) {
		return this.writeUInt16(value);
	}

	/***
	 * Closes the underlying stream when the writer owns it.
	 *
	 */
	@Override
	public void dispose() {
		// When closeOnDispose is false, the caller keeps the stream open and remains responsible
		// for it.
		if (this.closeOnDispose) {
			this.stream.close();
		}
	}

}
