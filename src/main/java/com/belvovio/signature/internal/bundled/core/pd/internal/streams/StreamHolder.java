package com.belvovio.signature.internal.bundled.core.pd.internal.streams;

import com.belvovio.signature.internal.bundled.core.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.bundled.core.pd.internal.drawing5.StreamSource;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.auxiliary.AuxiliaryResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.RandomAccessFileStream;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.nio.ByteBufferStream;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Holds a base stream and whether the holder owns it.
 */
public final class StreamHolder extends StreamSource {
	/**
	 * A single instance backs every holder made with the no-argument constructor, so it is shared
	 * across holders.
	 */
	private static final BaseStream emptyStream = new ZeroStream();
	private final boolean ownsStream;
	private BaseStream baseStream;
	private AuxiliaryResource auxiliary;

	/**
	 * Initialize a new instance of the {@link StreamHolder} class.
	 *
	 * @param baseStream The base stream.
	 */
	public StreamHolder(BaseStream baseStream) {
		// A stream passed without a flag is not owned, and the caller stays responsible for
		// closing it.
		this(baseStream, false);
	}

	@Deprecated
	public StreamHolder(InputStream stream) {
		this(BaseStream.fromJava(stream));
	}

	/**
	 * Initialize a new instance of the {@link StreamHolder} class.
	 *
	 * @param array
	 */
	public StreamHolder(byte[] array) {
		this(new MemoryStream2(array, true));
	}

	/**
	 * Initialize a new instance of the {@link StreamHolder} class.
	 *
	 * @param byteBuffer
	 */
	public StreamHolder(ByteBuffer byteBuffer) {
		this(new ByteBufferStream(byteBuffer));
	}

	/**
	 * Initialize a new instance of the {@link StreamHolder} class.
	 */
	public StreamHolder() {
		// The no-argument holder wraps the shared empty stream and never owns it.
		this.baseStream = emptyStream;
		this.ownsStream = false;
	}

	public StreamHolder(RandomAccessFile file) {
		// Not owned by default; use the two-argument form to hand the file's lifetime to the
		// holder.
		this(new RandomAccessFileStream(file), false);
	}

	public StreamHolder(RandomAccessFile file, boolean ownsStream) {
		this(new RandomAccessFileStream(file), ownsStream);
	}

	/**
	 * Initialize a new instance of the {@link StreamHolder} class.
	 *
	 * @param baseStream The base stream.
	 * @param ownsStream if set to <c>true</c> [owns stream].
	 */
	public StreamHolder(BaseStream baseStream, boolean ownsStream) {
		this.baseStream = baseStream;
		this.ownsStream = ownsStream;
	}

	@Deprecated
	public StreamHolder(InputStream stream, boolean ownsStream) {
		this(BaseStream.fromJava(stream), ownsStream);
	}

	/**
	 * Gets the base stream.
	 *
	 * @return The base stream.
	 */
	public BaseStream getBaseStream() {
		return this.baseStream;
	}

	/**
	 * Set the base stream.
	 *
	 * @param baseStream The base stream.
	 */
	public void setBaseStream(BaseStream baseStream) {
		// ownsStream is final and is not changed here, so the ownership chosen at construction now
		// applies to the new stream.
		this.baseStream = baseStream;
	}

	/**
	 * Gets a value indicating whether the holder owns stream.
	 *
	 * @return Holder owns stream value.
	 */
	public boolean getOwnsStream() {
		return this.ownsStream;
	}

	@Override
	public ImageStream getStreamContainer() {
		// Ownership is forced to false for the shared empty stream, so disposing the container
		// cannot dispose the instance every empty holder uses.
		return new ImageStream(this.baseStream, this.baseStream != emptyStream && this.ownsStream);
	}
}
