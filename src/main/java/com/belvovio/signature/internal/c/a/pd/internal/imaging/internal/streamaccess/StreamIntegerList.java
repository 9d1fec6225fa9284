/*
 * Presents a region of a BaseStream as a fixed-length list of ints, with element i stored as 4
 * bytes at startOffset + i * 4. Each get or set validates the index, then the nested IntegerBuffer
 * encodes or decodes through ByteConverter. It seeks and transfers under its own buffer lock, and
 * also under the stream's sync root when the stream is a SyncRootHolder. The size constructor
 * zero-fills its slots and the other copies from an ImageDescriptorBlock. There is no in-memory
 * copy, so getNativeArray and getSourceInfo return null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess;

import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.sync.SyncRootHolder;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class StreamIntegerList implements ImageDescriptorBlock {
	private final BaseStream stream;
	private final IntegerBuffer buffer;
	private final long startOffset;
	/**
	 * Element count, set only by the public constructors and enforced by checkIndex.
	 */
	private long length;

    /**
     * Zero-fills every slot so later reads see defined values; for example size 3 at atOffset 0
     * writes zeros at bytes 0, 4 and 8. The size check runs before any write.
     */
    public StreamIntegerList(long size, BaseStream stream, long atOffset) {
            this(stream, atOffset);
            if (size < 0) {
                    throw new ArgumentOutOfRangeException("count", "count value must be positive");
            }

            length = size;
            long offset = atOffset;
            // Runs exactly size times: i starts at size, and the post-decrement test stops once it
            // has reached 0.
            for (long i = size; i-- > 0;) {
                    buffer.writeValue(0, stream, offset);
                    offset += buffer.getSize();
            }
    }

    /**
     * Copies count values of collection, beginning at its index, into consecutive slots from
     * atOffset; for example index 2, count 3, atOffset 40 writes elements 2, 3 and 4 at bytes 40,
     * 44 and 48. All arguments are checked before the first write.
     */
    public StreamIntegerList(ImageDescriptorBlock collection, long index, long count, BaseStream stream, long atOffset) {
            this(stream, atOffset);
            if (collection == null) {
                    throw new ArgumentNullException("collection", "source collection is null.");
            }
            if (index < 0) {
                    throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
            }
            if (count < 0) {
                    throw new ArgumentOutOfRangeException("count", "count is less than zero.");
            }

            length = count;
            long offset = atOffset;
            while (count-- > 0) {
                    buffer.writeValue(collection.getInt(index++), stream, offset);
                    offset += buffer.getSize();
            }
    }

    private StreamIntegerList(BaseStream stream, long atOffset) {
            this.stream = stream;
            this.buffer = new IntegerBuffer();
            this.startOffset = atOffset;
    }

    @Override
    public int getCount() {
        // The narrowing cast wraps lengths above Integer.MAX_VALUE; getLongCount keeps the full
        // count.
        return (int) length;
    }

    @Override
    public long getLongCount() {
            return length;
    }

    public Integer getBoxedInteger(int index) {
		return getInt(index);
	}

	@Override
	public void setBoxedInteger(int index, Integer value) {
		// Unboxing here, and in the long overload, throws NullPointerException for a null value.
		setInt(index, value);
	}

	public Integer getBoxedInteger(long longIndex) {
		return getInt(longIndex);
	}

	@Override
	public void setBoxedInteger(long longIndex, Integer value) {
		setInt(longIndex, value);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public <ArrayType> ArrayType getNativeArray() {
		return null;
	}

	@Override
	public AbstractNativeArray getSourceInfo() {
		return null;
	}

    @Override
    public final int getInt(int index) {
            checkIndex(index);
            // Widening index to long keeps the offset product in long arithmetic; for example
            // startOffset 16 and index 3 read bytes 28 to 31.
            return buffer.readValue(stream, startOffset + (long) index * buffer.getSize());
    }

    @Override
    public final void setInt(int index, int value) {
            checkIndex(index);
            buffer.writeValue(value, stream, startOffset + (long) index * buffer.getSize());
    }

    @Override
    public final int getInt(long index) {
            checkIndex(index);
            return buffer.readValue(stream, startOffset + index * buffer.getSize());
    }

    @Override
    public final void setInt(long index, int value) {
            checkIndex(index);
            buffer.writeValue(value, stream, startOffset + index * buffer.getSize());
    }

    /**
     * Accepts only 0 to length - 1; a list of length 0 rejects every index.
     */
    private void checkIndex(long index) {
            if (index < 0) {
                    throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
            }
            if (index >= length) {
                    throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");
            }
    }
    
    @Override
    public Object getObject(long index)
	{
		return getBoxedInteger(index);
	}

	@Override
	public Object getObject(int index)
	{
		return getBoxedInteger(index);
	}
    
    /**
     * Scratch buffer and locked stream transfer for one 4-byte element, shared by every access
     * through the owning list.
     */
    private static class IntegerBuffer {
		private final int size;
		private final byte[] buffer;
		private final int defaultValue;

		public IntegerBuffer()
		{
			size = 4;
			buffer = new byte[size];
			defaultValue = 0;
		}

		public final int getSize()
		{
			return size;
		}

		public final void writeValue(int value, BaseStream stream, long atOffset)
		{
			// Locks the byte array first and then, for a SyncRootHolder stream, its sync root, so
			// one value's encoding, seek and write are not split by another thread using this
			// list.
			synchronized (buffer)
			{
				ByteConverter.write(value, buffer, 0);
				if (TypeHelper.isInstanceOf(stream, SyncRootHolder.class))
				{
					synchronized (((SyncRootHolder)stream).getSyncRoot())
                    {
						writeBytes(stream, atOffset);
					}
				}
				else
				{
					writeBytes(stream, atOffset);
				}
			}
		}

		public final int readValue(BaseStream stream, long atOffset)
		{
			synchronized (buffer)
			{
				boolean success;
				if (TypeHelper.isInstanceOf(stream, SyncRootHolder.class))
				{
					synchronized (((SyncRootHolder)stream).getSyncRoot())
					{
						success = readBytes(stream, atOffset);
					}
				}
				else
				{
					success = readBytes(stream, atOffset);
				}

				// A read returning fewer than 4 bytes, for example at the end of the stream, gives
				// 0 rather than an exception.
				if (!success)
				{
					return defaultValue;
				}

				return ByteConverter.readInt(buffer, 0);
			}
		}

		private void writeBytes(BaseStream stream, long atOffset)
		{
                    // Seeks on every call, even when the stream is already at atOffset.
                    stream.setPosition(atOffset);
                    stream.write(buffer, 0, size);
		}

		private boolean readBytes(BaseStream stream, long atOffset)
		{
                    stream.setPosition(atOffset);
                    return (stream.read(buffer, 0, size) == size);
		}
	}
    
}
