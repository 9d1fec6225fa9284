package com.belvovio.signature.internal.c.a.s.internal.streams;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile implements DataInput, DataOutput {
	protected String path;
	protected RandomAccessFile file;
	protected long filePointer;
	protected byte[] buffer;
	protected long bufferStart;
	protected long bufferEnd;
	protected int bufferLength;
	protected boolean eof;
	protected boolean readOnly;
	protected boolean littleEndian;

	/**
	 * bufferDirty must be true in case we had changed the file inside the
	 * current buffer bounds but didn't update the file yet
	 */
	boolean bufferDirty = false;

	private long validLength = 0; // length to restore on close; 0 leaves the length unchanged

	/**
	 * When set, a short read from the file reports the requested number of
	 * bytes.
	 */
	boolean padOnShortRead = false;

	/**
	 * Opens the file with the given RandomAccessFile mode and a buffer of
	 * 8092 bytes.
	 */
	public BufferedRandomAccessFile(final String filespec, final String i_mode) {
		this(filespec, i_mode, 8092);
		this.path = filespec;
	}

	/**
	 * Opens the file with the given RandomAccessFile mode and buffer size.
	 */
	public BufferedRandomAccessFile(final String filespec, final String i_mode, final int bufsize) {
		this.path = filespec;

		try {
			file = new RandomAccessFile(filespec, i_mode);
		} catch (FileNotFoundException ex) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException("File not found File: " + filespec,
					filespec, ex);
		}

		readOnly = i_mode.equals("r");
		initBuffer(bufsize);

	}

	public BufferedRandomAccessFile(final File i_file, final String i_mode) {
		this(i_file.getPath(), i_mode);
	}

	public BufferedRandomAccessFile(final File i_file, final String i_mode, final int bufsize) {
		this(i_file.getPath(), i_mode, bufsize);
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}

	private void initBuffer(final int bufsize) {
		bufferStart = 0;
		bufferEnd = 0;
		bufferLength = (int) 0;
		filePointer = 0;
		buffer = new byte[bufsize];
		eof = false;
	}

	/**
	 * Closes the file
	 */
	public void close() {
		if (file == null) {
			return;
		}

		flushBuffer();
		long fileLength = 0;
		try {
			fileLength = file.length();

			// only call setLength() if it looks like we really have *changed*
			// the length
			if (!readOnly && validLength != 0 && validLength != fileLength) {
				file.setLength(validLength);
			}
			file.close();
			file = null;
		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
		}
	}

	public boolean isClosed() {
		return (file == null);
	}

	/**
	 * Seek to position in file.
	 *
	 * @param pos
	 *            position to seek to
	 */
	public void seek(final long pos) {
		eof = false;

		if (pos >= bufferStart && pos < bufferEnd) {
			// seeking within current buffer -- easy!
			filePointer = pos;
			return;
		}

		// pos not in current buffer -- fill new buffer & set new start point
		fillBuffer(pos);
	}

	/**
	 * Flushes pending changes and fills the buffer starting at the given
	 * position.
	 *
	 * @param pos
	 *            position to seek to
	 */
	protected void fillBuffer(final long pos) {
		if (bufferDirty) {
			flushBuffer();
		}

		// new bufferStart must be established BEFORE
		// reading in the buffer; since filling the new buffer depends on it
		this.bufferStart = pos;
		this.filePointer = pos;
		this.bufferLength = readFromFile(pos, buffer, 0, buffer.length);
		if (bufferLength <= 0) {
			bufferLength = 0; // by definition, it can't be less than zero
			eof = true;
		} else {
			eof = false;
		}

		this.bufferEnd = this.bufferStart + this.bufferLength;
	}

	/**
	 * @return offset from beginning of file
	 */
	public long getFilePointer() {
		return filePointer;
	}

	/**
	 * @return length of the file, including buffered bytes past its current
	 *         end
	 */
	public long length() {
		long theFileSize = 0;
		try {
			theFileSize = file.length();
		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
		}
		if (theFileSize < bufferEnd) {
			theFileSize = bufferEnd;
		}

		return theFileSize;
	}

	/**
	 * Flush the current contents of the buffer to file if file is writable
	 */
	public void flushBuffer() {

		if (bufferDirty) {
			try {
				file.seek(bufferStart);
				file.write(buffer, 0, bufferLength);
			} catch (IOException e) {
				throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
			}
			bufferDirty = false;
		}
	}

	/**
	 * Read one byte; fill the buffer first if necessary.
	 */
	public int read() {
		int charRead = -1;

		if (filePointer < bufferEnd) {
			int actualIndex = (int) (filePointer - bufferStart);
			charRead = buffer[actualIndex] & 0xff;
			filePointer++;
		} else {
			if (eof) {
				return -1;
			}

			// refill the buffer at the file pointer
			seek(filePointer);

			charRead = read();

		}

		return charRead;
	}

	/**
	 * Read len bytes into array, beginning at offset off. Returns number of
	 * bytes read, or -1 if no bytes could be read before EOF.
	 */
	protected int readFromBuffer(final byte[] byteArray, final int offset, final int len) {
		if (eof) {
			return -1;
		}

		int bufRemaining = (int) (bufferEnd - filePointer);

		if (bufRemaining < 1) {
			// buffer exhausted: refill and retry
			seek(filePointer);

			return readFromBuffer(byteArray, offset, len);
		}

		int firstPart = bufRemaining >= len ? len : bufRemaining; // min(bufRemain,len)

		// read of remainder of buffer
		System.arraycopy(buffer, (int) (filePointer - this.bufferStart), byteArray, offset, firstPart);

		filePointer += firstPart;

		if (firstPart < len) { // part of the request still not filled
			int secondPart = len - firstPart; // number of bytes still needed

			// check if secondPart is bigger than the buffer, in that case we
			// have to read directly into array
			if (secondPart > buffer.length) {
				secondPart = readFromFile(filePointer, byteArray, offset + firstPart, len - firstPart);
			} else {
				seek(filePointer); // jump to new buffer
				if (!eof) {
					// check if there's enough bytes left to fill the remainder of
					// the secondPart
					secondPart = secondPart > bufferLength ? bufferLength : secondPart;

					System.arraycopy(buffer, 0, byteArray, offset + firstPart, secondPart);
				} else {
					secondPart = -1;
				}
			}

			if (secondPart > 0) {
				filePointer = filePointer + secondPart;

				return firstPart + secondPart;
			}
		}

		return firstPart;
	}

	protected int readFromFile(final long filePointer, final byte[] primaryBuffer, final int offset,
			final int bufferLenToFill) {
		int fillBufferSize = 0;

		try {
			file.seek(filePointer);
			fillBufferSize = file.read(primaryBuffer, offset, bufferLenToFill);

		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
		}
		if (padOnShortRead && fillBufferSize < bufferLenToFill) {
			fillBufferSize = bufferLenToFill;
		}

		return fillBufferSize;

	}

	public int read(final byte[] byteArray, final int offset, final int len) {
		return readFromBuffer(byteArray, offset, len);

	}

	@Override
	public final void readFully(final byte[] buff) {
		readFully(buff, 0, buff.length);
	}

	@Override
	public final void readFully(final byte[] buff, final int off, final int len) {
		int count;

		for (int n = 0; n < len; n += count) {
			count = read(buff, off + n, len - n);
			if (count < 0) {
				throw new RuntimeException();
			}
		}
	}

	@Override
	public int skipBytes(final int n) {
		this.seek(this.getFilePointer() + n);
		return (n);
	}

	// ------------- DataOutput Methods ------------- //

	@Override
	public void write(final int byteArg) {
		if (filePointer < bufferEnd) {
			int actualIndex = (int) (filePointer - bufferStart);
			buffer[actualIndex] = (byte) byteArg;

			bufferDirty = true;
			filePointer++;
		} else if (bufferLength != buffer.length) {
			int actualIndex = (int) (filePointer - bufferStart);
			buffer[actualIndex] = (byte) byteArg;

			bufferDirty = true;
			filePointer++;
			bufferLength++;
			bufferEnd++;
		} else {
			// buffer full: move it to the file pointer and retry
			seek(filePointer);
			write(byteArg);
		}
	}

	public void writeBuffered(final byte[] byteArray, final int offset, final int len) {
		// data at least as large as the buffer is written straight to the file
		if (len < buffer.length) {
			int bytesRemain = 0, copyCnt = 0;
			if (filePointer >= bufferStart) {
				bytesRemain = (int) (bufferStart + buffer.length - filePointer);
			}
			if (bytesRemain > 0) {
				copyCnt = bytesRemain > len ? len : bytesRemain;
				System.arraycopy(byteArray, offset, buffer, (int) (filePointer - bufferStart), copyCnt);
				bufferDirty = true;

				long filePointerTemp = filePointer + copyCnt;
				bufferEnd = filePointerTemp > bufferEnd ? filePointerTemp : bufferEnd;
				bufferLength = (int) (bufferEnd - bufferStart);
				filePointer += copyCnt;
			}
			if (copyCnt < len) {
				seek(filePointer);
				System.arraycopy(byteArray, offset + copyCnt, buffer, (int) (filePointer - bufferStart),
						len - copyCnt);
				bufferDirty = true;

				long filePointerTemp = filePointer + (len - copyCnt);
				bufferEnd = filePointerTemp > bufferEnd ? filePointerTemp : bufferEnd;
				bufferLength = (int) (bufferEnd - bufferStart);

				filePointer = filePointerTemp;
			}
		} else {
			if (bufferDirty) {
				flushBuffer();
			}
			try {
				file.seek(filePointer);
				file.write(byteArray, offset, len);
				filePointer += len;
				bufferStart = filePointer;
				bufferLength = 0;
				bufferEnd = bufferStart + bufferLength;
			} catch (IOException e) {
				throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
			}
		}
	}

	@Override
	public void write(final byte[] byteArray) {
		writeBuffered(byteArray, 0, byteArray.length);
	}

	@Override
	public void write(final byte[] byteArray, final int offset, final int len) {
		writeBuffered(byteArray, offset, len);
	}

	@Override
	public final boolean readBoolean() {
		int ch = this.read();
		if (ch < 0) {
			throw new RuntimeException();
		}

		return (ch != 0);
	}

	@Override
	public final byte readByte() {
		int ch = this.read();
		if (ch < 0) {
			throw new RuntimeException();
		}

		return (byte) ch;
	}

	@Override
	public final int readUnsignedByte() {
		int ch = this.read();
		if (ch < 0) {
			throw new RuntimeException();
		}

		return ch;
	}

	@Override
	public final short readShort() {
		int ch1 = this.read();
		int ch2 = this.read();
		if ((ch1 | ch2) < 0) {
			throw new RuntimeException();
		}

		if (littleEndian) {
			return (short) ((ch2 << 8) + ch1);
		} else {
			return (short) ((ch1 << 8) + ch2);
		}
	}

	@Override
	public final int readUnsignedShort() {
		int ch1 = this.read();
		int ch2 = this.read();
		if ((ch1 | ch2) < 0) {
			throw new RuntimeException();
		}

		if (littleEndian) {
			return ((ch2 << 8) + ch1);
		} else {
			return ((ch1 << 8) + ch2);
		}
	}

	@Override
	public final char readChar() {
		int ch1 = this.read();
		int ch2 = this.read();
		if ((ch1 | ch2) < 0) {
			throw new RuntimeException();
		}

		if (littleEndian) {
			return (char) ((ch2 << 8) + ch1);
		} else {
			return (char) ((ch1 << 8) + ch2);
		}
	}

	@Override
	public final int readInt() {
		int ch1 = this.read();
		int ch2 = this.read();
		int ch3 = this.read();
		int ch4 = this.read();
		if ((ch1 | ch2 | ch3 | ch4) < 0) {
			throw new RuntimeException();
		}

		if (littleEndian) {
			return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
		} else {
			return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
		}
	}

	@Override
	public final long readLong() {
		if (littleEndian) {
			return (readInt() & 0xFFFFFFFFL) + ((long) (readInt()) << 32);
		} else {
			return ((long) (readInt()) << 32) + (readInt() & 0xFFFFFFFFL);
		}
	}

	@Override
	public final float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public final double readDouble() {
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public final String readLine() {
		StringBuffer input = new StringBuffer();
		int c = -1;
		boolean eol = false;
		while (!eol) {
			switch (c = read()) {
			case -1:
			case '\n':
				eol = true;
				break;
			case '\r':
				eol = true;
				long cur = getFilePointer();
				if (read() != '\n') {
					seek(cur);
				}
				break;
			default:
				input.append((char) c);
				break;
			}
		}

		if (c == -1 && input.length() == 0) {
			return null;
		}

		return input.toString();
	}

	@Override
	public final String readUTF() {
		try {
			return DataInputStream.readUTF(this);
		} catch (IOException ex) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", ex);
		}
	}

	@Override
	public final void writeBoolean(final boolean v) {
		this.write(v ? 1 : 0);
	}

	@Override
	public final void writeByte(final int v) {
		this.write(v);
	}

	@Override
	public final void writeShort(final int v) {
		this.write((v >>> 8) & 0xFF);
		this.write((v >>> 0) & 0xFF);
	}

	@Override
	public final void writeChar(final int v) {
		this.write((v >>> 8) & 0xFF);
		this.write((v >>> 0) & 0xFF);
	}

	@Override
	public final void writeInt(final int v) {
		this.write((v >>> 24) & 0xFF);
		this.write((v >>> 16) & 0xFF);
		this.write((v >>> 8) & 0xFF);
		this.write((v >>> 0) & 0xFF);
	}

	@Override
	public final void writeLong(final long v) {
		this.write((int) (v >>> 56) & 0xFF);
		this.write((int) (v >>> 48) & 0xFF);
		this.write((int) (v >>> 40) & 0xFF);
		this.write((int) (v >>> 32) & 0xFF);
		this.write((int) (v >>> 24) & 0xFF);
		this.write((int) (v >>> 16) & 0xFF);
		this.write((int) (v >>> 8) & 0xFF);
		this.write((int) (v) & 0xFF);
	}

	@Override
	public final void writeFloat(final float v) {
		this.writeInt(Float.floatToIntBits(v));
	}

	@Override
	public final void writeDouble(final double v) {
		this.writeLong(Double.doubleToLongBits(v));
	}

	@Override
	public final void writeBytes(final String s) {
		int len = s.length();

		for (int kk = 0; kk < len; kk++) {
			this.write((byte) s.charAt(kk));
		}
	}

	@Override
	public final void writeChars(final String s) {
		int len = s.length();

		for (int kk = 0; kk < len; kk++) {
			char c = s.charAt(kk);
			this.write((c >>> 8) & 0xFF);
			this.write((c >>> 0) & 0xFF);
		}
	}

	@Override
	public final void writeUTF(final String str) {
		int strlen = str.length();
		int encodedsize = 0;
		int cc;
		for (cc = 0; cc < strlen; cc++) {
			char ch = str.charAt(cc);
			if ((ch >= 0x0001) && (ch <= 0x007F)) {
				encodedsize++;
			} else if (ch > 0x07FF) {
				encodedsize += 3;
			} else {
				encodedsize += 2;
			}
		}

		if (encodedsize > 65535) {
			throw new RuntimeException();
		}

		this.write((encodedsize >>> 8) & 0xFF);
		this.write((encodedsize >>> 0) & 0xFF);
		for (cc = 0; cc < strlen; cc++) {
			char ch = str.charAt(cc);
			if ((ch >= 0x0001) && (ch <= 0x007F)) {
				this.write(ch);
			} else if (ch > 0x07FF) {
				this.write(0xE0 | ((ch >> 12) & 0x0F));
				this.write(0x80 | ((ch >> 6) & 0x3F));
				this.write(0x80 | ((ch >> 0) & 0x3F));
			} else {
				this.write(0xC0 | ((ch >> 6) & 0x1F));
				this.write(0x80 | ((ch >> 0) & 0x3F));
			}
		}
	}

	@Override
	public String toString() {
		return "fp=" + filePointer + ", bs=" + bufferStart + ", de=" + bufferEnd + ", ds=" + bufferLength
				+ ", bl=" + buffer.length + ", readonly=" + readOnly + ", bm=" + bufferDirty;
	}

	public void setLength(final long newLen) {
		if (this.bufferDirty) {
			this.flushBuffer();
		}

		try {
			file.setLength(newLen);
		} catch (IOException e) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("exception", e);
		}

		// drop buffered bytes past the new length
		if (this.bufferEnd > newLen) {
			this.bufferEnd = Math.max(this.bufferStart, newLen);
			this.bufferLength = (int) (this.bufferEnd - this.bufferStart);
		}

		// keep the file pointer within the new length
		if (this.filePointer > newLen) {
			this.seek(newLen);
		}
	}
}
