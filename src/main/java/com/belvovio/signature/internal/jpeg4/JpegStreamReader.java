/*
 * Reads a JPEG stream through a 4096-byte buffer loaded in chunks from a StreamContainer, and
 * gives out bytes, big-endian 16-bit values, byte runs and markers. The container's position is
 * shared, so each refill seeks to the next chunk's offset under the container's sync root before
 * reading; it never relies on where the container was left. streamBase is the container offset of
 * the current chunk, and bufferPos is the offset inside it. A marker stored in pendingByte is
 * returned by the next readMarker call before any bytes are scanned.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.JpegMarker;
import com.belvovio.signature.internal.c.a.i.internal.sync.ISyncRootProvider;

/**
 * Read bytes from StreamContainer
 *
 */
public class JpegStreamReader implements ISyncRootProvider {
	private static final int BUFFER_SIZE = 4096;

	protected byte[] buffer;
	protected int bufferPos;
	protected int bufferRemaining;

	private final StreamContainer container;
	private boolean endOfStream;
	private int pendingByte;
	/**
	 * Container offset where the current chunk begins; it is advanced by chunkLength before each
	 * read, so chunks follow one another with no gap.
	 */
	private int streamBase;
	private int chunkLength;
	private final Object lock = new Object();

	public StreamContainer getContainer() {
		return this.container;
	}

	/**
	 * The base is the container's current position, and chunkLength is 0, so the first refill
	 * reads from exactly that point.
	 */
	public JpegStreamReader(StreamContainer container) {
		synchronized (container.getSyncRoot()) {
			this.container = container;
			this.streamBase = (int) container.getPosition();
			this.chunkLength = 0;
		}
		buffer = new byte[BUFFER_SIZE];
	}

	@Override
	public Object getSyncRoot() {
		// Falls back to a private lock only when there is no container.
		return this.container != null ? this.container.getSyncRoot() : this.lock;
	}

	public int getPosition() {
		return this.streamBase + this.bufferPos;
	}

	public boolean isEndOfStream() {
		return this.endOfStream;
	}

	public void setEndOfStream(boolean value) {
		this.endOfStream = value;
	}

	public int getPendingByte() {
		return this.pendingByte;
	}

	public void setPendingByte(int value) {
		this.pendingByte = value;
	}

	public void skip(int length) {
		// A length of zero or less skips the refill loop and is applied to the current buffer
		// directly. If a refill fails partway, the method returns with the rest of the length
		// unconsumed.
		if (length > 0) {
			while (length > this.bufferRemaining) {
				length -= this.bufferRemaining;
				if (!this.fillBuffer()) {
					return;
				}
			}
		}

		this.bufferPos += length;
		this.bufferRemaining -= length;
	}

	public boolean hasMoreBytes() {
		return this.bufferRemaining != 0 || this.fillBuffer();// refill the buffer when it is empty
	}

	public boolean fillBuffer() {
		// Seeking before every read under the shared lock keeps the chunk offsets correct even
		// when other users of the container move its position.
		synchronized (this.container.getSyncRoot()) {
			this.streamBase += this.chunkLength;
			this.container.setPosition(this.streamBase);
			this.chunkLength = this.container.read(this.buffer, 0, JpegStreamReader.BUFFER_SIZE);
		}
		if (this.chunkLength <= 0) {
			this.bufferRemaining = 0;
			return false;
		}

		this.bufferRemaining = this.chunkLength;
		this.bufferPos = 0;

		return true;
	}

	/**
	 * Big-endian: bytes 0x12 0x34 give 0x1234. If the stream ends after the first byte, value[0]
	 * keeps that byte shifted left by 8 and the method returns false.
	 */
	public boolean readUInt16(int[] value) {
		if (!this.hasMoreBytes()) {
			value[0] = 0;
			return false;
		}

		this.bufferRemaining--;
		value[0] = (this.buffer[this.bufferPos++] & 0xFF) << 8;

		if (!this.hasMoreBytes()) {
			return false;
		}

		this.bufferRemaining--;
		value[0] |= this.buffer[this.bufferPos++] & 0xFF;

		return true;
	}

	/**
	 * Read one byte from the input stream.
	 */
	public boolean readUInt8(int[] value) {
		if (!this.hasMoreBytes()) {
			value[0] = 0;
			return false;
		}

		this.bufferRemaining--;
		value[0] = this.buffer[this.bufferPos++] & 0xFF;

		return true;
	}

	/**
	 * Read size bytes from the input stream, save them into the target array as
	 * bytes, and return the number of bytes read.
	 */
	public int readBytes(byte[] target, int offset, int size) {
		if (this.bufferRemaining == 0 && !this.fillBuffer()) {
			return 0;
		}

		int s = size;
		// Each pass copies everything left in the buffer and then refills, which resets bufferPos.
		// Example: size 5000 with 4096 bytes remaining copies 4096, refills, then copies 904 and
		// returns 5000. If a refill fails, it returns only the count already copied.
		while (s > this.bufferRemaining) {
			System.arraycopy(this.buffer, this.bufferPos, target, offset, this.bufferRemaining);
			offset += this.bufferRemaining;
			s -= this.bufferRemaining;
			if (!this.fillBuffer()) {
				return size - s;
			}
		}

		System.arraycopy(this.buffer, this.bufferPos, target, offset, s);
		this.bufferPos += s;
		this.bufferRemaining -= s;

		return size;
	}

	/**
	 * Read one marker from input stream.
	 */
	public byte readMarker() {
		byte marker;
		int nextByte;

		// A pending marker is returned first.
		if (this.pendingByte != 0) {
			marker = (byte) this.pendingByte;
			this.pendingByte = 0;
			return marker;
		}

		// The end of the stream reads as an EOI marker.
		if (!this.hasMoreBytes()) {
			// 0xD9 is returned without consuming any byte.
			return (byte) 0xD9;
		}
		final int[] value = new int[1];

		if (!readUInt8(value)) {
			// 1 stands for both a read failure and an unrecognized marker, so callers cannot tell
			// the two apart.
			return 1;
		}
		nextByte = value[0];

		// Find 0xFF byte; skip any garbage between markers.
		while (nextByte != 0xFF) {
			if (!readUInt8(value)) {
				return 1;
			}
			nextByte = value[0];
		}

		// Skip any duplicate 0xFF bytes (legal).
		do {
			if (!readUInt8(value)) {
				return 1;
			}
			nextByte = value[0];
		} while (nextByte == 0xFF);

		// Example: the bytes 0x00 0xFF 0xFF 0xD8 skip the garbage byte and the repeated 0xFF, and
		// 0xD8 is then checked against the JpegMarker values.
		if (com.belvovio.signature.internal.c.a.i.system.Enum.isDefined(TypeHelper.getType(JpegMarker.class), (byte) nextByte)) {
			marker = (byte) nextByte;
		} else {
			marker = 1; // used for unrecognizable markers
		}

		return marker;
	}

	public void reset() {
		synchronized (this.container.getSyncRoot()) {
			// Zeroing the base and chunk length makes the next refill read from offset 0. Clearing
			// bufferRemaining forces that refill on the next read.
			this.container.seekBegin();
			this.streamBase = 0;
			this.chunkLength = 0;
		}

		this.bufferRemaining = 0;
		this.bufferPos = 0;
	}
}
