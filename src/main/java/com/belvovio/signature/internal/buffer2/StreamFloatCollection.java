package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.shared.runtime.core.internal.threading.SyncRootProvider;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.runtime.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * This class contains float buffer methods, which can be stored in stream.
 */
public class StreamFloatCollection implements IFloatBuffer, IDisposable
{
	/**
	 * Element i occupies the 4 bytes starting at baseOffset + i * 4, so with baseOffset 16,
	 * element 2 lives at bytes 24 to 27.
	 */
	private final Stream stream;
	private final FloatCodec codec;
	private final long baseOffset;
	private long count;
    
	/**
	 * Initializes a new instance of the {@link StreamFloatCollection} class.
     *
	 * @param count The count.
	 * @param stream The stream.
	 * @param baseOffset The base offset.
	 */
	public StreamFloatCollection(long count, Stream stream, long baseOffset)
	{
		this(stream, baseOffset);
        // This check runs after the private constructor has already stored the stream. Zero is
        // accepted and gives a collection that rejects every index.
        if (count < 0) throw new ArgumentOutOfRangeException("count", "count value must be positive");
        this.count = count;
    }
    
	/**
     * Initializes a new instance of the {@link StreamFloatCollection} class.
     *
     * @param collection The collection.
     * @param offset The offset.
     * @param count The count.
     * @param stream The stream.
     * @param baseOffset The base offset.
     */
    public StreamFloatCollection(IFloatBuffer collection, long offset, long count, Stream stream, long baseOffset)
    {
        this(stream, baseOffset);

        if (collection == null) throw new ArgumentNullException("collection", "source collection is null.");
        if (offset < 0) throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "count is less than zero.");

        this.count = count;
        // Source elements offset through offset + count - 1 are copied in order into consecutive
        // slots. With count 3, bytes baseOffset to baseOffset + 11 are written. The source checks
        // its own bounds in getAt.
        long pos = baseOffset;
        while (count-- > 0)
        {
            codec.writeValue(collection.getAt(offset++), stream, pos);
            pos += codec.getSize();
        }
    }

    private StreamFloatCollection(Stream stream, long baseOffset)
    {
        this.stream = stream;
        this.codec = new FloatCodec();
        this.baseOffset = baseOffset;
    }

    /**
     * Disposes the storage used.
     */
	@Override
    public void dispose()
    {
        // Only a TempFileStream is released here; any other stream stays open and belongs to the
        // caller.
        if (stream instanceof TempFileStream)
        {
            stream.dispose();
        }
    }

	@Override
    public final int getIntSize() {
            // This is a narrowing cast, so a count above Integer.MAX_VALUE does not survive it.
            // Callers needing the full size should use getLongSize.
            return (int) count;
    }

	@Override
    public final long getLongSize() {
        return count;
    }

	@Override
    public Float getItem(int i) {
        return this.get(i);
    }


	@Override
    public void setItem(int i, Float value) {
        this.set(i, value);
    }

	    /**
     * Gets the {@link Float} at the specified index.
     *
     * @param index The {@link long} index of the value returned.
     * @return Returns the {@link Float} at the specified index.
     */
	@Override
    public Float getItem(long index) {
        return this.getAt(index);
    }

    /**
     * Sets the {@link Float} at the specified index.
     *
     * @param index The {@link long} index of the value to set.
     * @param value The {@link Float} to set value at the specified index.
     */
	@Override
    public void setItemAt(long index, Float value)
    {
        this.set(index, value);
    }

    /**
     * Returns {@code TRUE} if the buffer is only in memory, {@code FALSE} otherwise.
     *
     * @return {@code TRUE} if the buffer is only in memory, {@code FALSE} otherwise.
     */
	@Override
    public boolean isBacked()
    {
        // Values live in the stream rather than in an array, which is also why getInnerArray and
        // getInnerObject return null.
        return false;
    }

    /**
     * Gets the inner array if the buffer is only in memory, null otherwise.
     *
     * @return the inner array if the buffer is only in memory, null otherwise.
     */
    @Override
	@SuppressWarnings("unchecked")
    public <ArrayType> ArrayType getInnerArray()
    {
        return null;
    }
    @Override
    public IntPixelMarker getInnerObject() {
        return null;
    }
    
    /**
     * Gets the {@link Float} at the specified index of the buffer.
     *
     * @param index The int index.
     * @return The {@link Float}.
     */
    @Override
    public final float get(int index) {
        checkIndex(index);
        // The index is widened before multiplying so the byte offset cannot overflow int. For
        // example, index 600000000 gives 2400000000 bytes, which is past Integer.MAX_VALUE.
        return codec.readValue(stream, this.baseOffset + (long)index * codec.getSize());
    }

    /**
     * Sets the {@link Float} at the specified index of the buffer.
     *
     * @param index The int index.
     * @param value The {@link Float}.
     */
    @Override
	public final void set(int index, float value) {
        checkIndex(index);
        codec.writeValue(value, stream, this.baseOffset + (long)index * codec.getSize());
    }
    
    /**
     * Gets the {@link Float} value at the specified index.
     *
     * @param index The {@link long} index of the value get.
     * @return Returns the {@link Float} value at the specified index.
     */
    @Override
    public final float getAt(long index) {
        checkIndex(index);
        return codec.readValue(stream, this.baseOffset + index * codec.getSize());
    }

    /**
     * Sets the {@link Float} at the specified index.
     *
     * @param index The {@link long} index of the value to set.
     * @param value The {@link Float}.
     */
    @Override
    public final void set(long index, float value) {
        checkIndex(index);
        codec.writeValue(value, stream, this.baseOffset + index * codec.getSize());
    }
    

    /**
     * Valid indices are 0 to count - 1, checked before any stream access.
     */
    private void checkIndex(long index)
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
        if (index >= count)
            throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");

    }

    /**
     * Encodes one float as 4 bytes through BitConverter2. A single scratch array is shared by
     * every read and write of this collection.
     */
    private static class FloatCodec {
        private final int size = 4;
        private final byte[] buffer;
        private final float defaultValue;

        public FloatCodec() {
            buffer = new byte[size];
            defaultValue = 0;
        }

        public final int getSize() {
            return size;
        }

        public final void writeValue(float value, Stream stream, long pos) {
            // The scratch array is filled and then written, so concurrent callers must be
            // serialized on it. The stream's sync root is also taken so the seek and the write
            // happen together with respect to other users of the same stream.
            synchronized (buffer) {
                BitConverter2.writeFloat(value, buffer, 0);
                if(TypeHelper.isInstanceOf(stream, SyncRootProvider.class)) {
					synchronized (((SyncRootProvider)stream).getSyncRoot())
					{
						writeBuffer(stream, pos);
					}
                }else {
                    writeBuffer(stream, pos);
                }
            }
        }

        public final float readValue(Stream stream, long pos) {
            synchronized (buffer)
            {
                boolean success;
                if(TypeHelper.isInstanceOf(stream, SyncRootProvider.class)) {
					synchronized (((SyncRootProvider)stream).getSyncRoot())
					{
						success = readBuffer(stream, pos);
					}
                } else {
                    success = readBuffer(stream, pos);
                }

                // A short read, such as one at the end of the stream, yields 0 rather than an
                // exception or a partly filled value.
                if (!success)
                {
                    return defaultValue;
                }

                return BitConverter2.readFloat(buffer, 0);
            }
        }

        private void writeBuffer(Stream stream, long pos)
        {
            // The seek is skipped when the stream already sits at pos, which keeps sequential
            // access free of repositioning.
            if(stream.getPosition() != pos) {
                stream.setPosition(pos);
            }
            stream.write(buffer, 0, size);
        }

        private boolean readBuffer(Stream stream, long pos)
        {
            if(stream.getPosition() != pos) {
                stream.setPosition(pos);
            }
            return (stream.read(buffer, 0, size)) == size;
        }
    }
}
