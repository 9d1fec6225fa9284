package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shared.runtime.core.internal.actions.ExportDelegates;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shared.runtime.core.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.shared.runtime.core.internal.threading.SyncRootProvider;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.runtime.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Provides storage of int values in stream.
 */
public class StreamIntCollection implements ArgbStore, IDisposable
{
	/**
	 * Parameter name reported by the range checks in writeRangeTo and readRange.
	 */
	private static final String NUM_ITEMS_LABEL = "numItems";
	private final Stream stream;
	private final IntCodec codec;
	private final long baseOffset;
	private long count;
    
	/**
     * Initializes a new instance of the {@link StreamIntCollection} class.
     *
     * @param count The count.
     * @param stream The stream.
     * @param baseOffset The base offset.
     * @param defaultValue The default value.
     */
    public StreamIntCollection(long count, Stream stream, long baseOffset, int defaultValue)
	{
		// The default value given here is what reads return for slots with no data behind them. A
		// count of zero is accepted.
		this(stream, baseOffset, defaultValue);
		if (count < 0) throw new ArgumentOutOfRangeException("count", "count value must be positive");
		this.count = count;
		// Leaves the stream at the first element, so the stream is touched even before any value
		// is set.
		this.stream.setPosition(baseOffset);
	}
    
	/**
     * Initializes a new instance of the {@link StreamIntCollection} class.
     *
     * @param collection The collection.
     * @param offset The offset.
     * @param count The count.
     * @param stream The stream.
     * @param baseOffset The base offset.
     */
    public StreamIntCollection(ArgbStore collection, long offset, long count, Stream stream, long baseOffset)
    {
        // The copying form always uses 0 as the default value.
        this(stream, baseOffset, 0);

        if (collection == null) throw new ArgumentNullException("collection", "source collection is null.");
        if (offset < 0) throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "count is less than zero.");

        this.count = count;
        long pos = baseOffset;
        while (count-- > 0)
        {
            // Each write goes through IntCodec.writeBuffer, which calls ensureLength before
            // writing the 4 bytes.
            codec.writeValue(collection.getAt(offset++), stream, pos);
            pos += codec.getSize();
        }
    }

    private StreamIntCollection(Stream stream, long baseOffset, int defaultValue)
    {
        this.stream = stream;
        this.codec = new IntCodec(defaultValue);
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
	public int getIntSize() {
            // This is a narrowing cast, so a count above Integer.MAX_VALUE does not survive it.
            return (int) count;
    }
    @Override
	public long getLongSize() {
        return count;
    }

	@Override
    public Integer getItem(int i) {
        return this.get(i);
    }


	@Override
    public void setItem(int i, Integer value) {
        this.set(i, value);
    }

        /**
     * Gets the {@link Integer} at the specified index.
     *
     * @param index The {@link long} index of the value returned.
     * @return Returns the {@link Integer} at the specified index.
     */
	@Override
    public Integer getItem(long index) {
        return this.getAt(index);
    }

    /**
     * Sets the {@link Integer} at the specified index.
     *
     * @param index The {@link long} index of the value to set.
     * @param value The {@link Integer} to set value at the specified index.
     */
	@Override
    public void setItemAt(long index, Integer value)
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
        // Values live in the stream rather than in an array, so getInnerArray and getInnerObject
        // return null.
        return false;
    }

    /**
     * Gets the inner array if the buffer is only in memory, null otherwise.
     *
     * @return the inner array if the buffer is only in memory, null otherwise.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ArrayType> ArrayType getInnerArray()
    {
        return null;
    }
    @Override
    public IntPixelMarker getInnerObject() {
        return null;
    }
    
    /**
     * Gets the Int at the specified index of the buffer.
     *
     * @param index The int index.
     * @return The Int.
     */
    @Override
	public final int get(int index) {
        checkIndex(index);
        // Widening before the multiply keeps the byte offset from overflowing int.
        return codec.readValue(stream, this.baseOffset + (long)index * codec.getSize());
    }

    /**
     * Sets the Int at the specified index of the buffer.
     *
     * @param index The int index.
     * @param value The int.
     */
    @Override
	public final void set(int index, int value) {
        checkIndex(index);
        codec.writeValue(value, stream, this.baseOffset + (long)index * codec.getSize());
    }
    
    /**
     * Gets the Int value at the specified index.
     *
     * @param index The {@link long} index of the value get.
     * @return Returns the Int value at the specified index.
     */
    @Override
	public final int getAt(long index) {
        checkIndex(index);
        return codec.readValue(stream, this.baseOffset + index * codec.getSize());
    }

	@Override
	public final void writeAllTo(Stream dstStream) {
			// The full count is passed as a long.
			writeRangeTo(dstStream, 0, count);
	}


	@Override
	public final void writeRangeTo(Stream dstStream, long offset, long numItems) {
		if (dstStream == null) {
			throw new ArgumentNullException("dstStream");
		}

		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset","offset is negative.");
		}

		if (numItems < 0) {
			throw new ArgumentOutOfRangeException(NUM_ITEMS_LABEL,"count is negative.");
		}

		// The whole range must lie inside the collection. For example, with count 10, offset 8 and
		// numItems 3 are rejected.
		if (offset + numItems > count) {
			throw new ArgumentOutOfRangeException(NUM_ITEMS_LABEL,
					"The sum of offset and numItems is greater than the buffer length.");
		}

		// An empty range returns before either stream is moved.
		if (numItems == 0)
			return;

		long pos = this.baseOffset + offset * 4;
		if (stream.getLength() <= pos) {
			codec.ensureLength(dstStream, dstStream.getPosition() + numItems * 4, true, true);
		} else {
			if (stream.getPosition() != pos) {
				stream.setPosition(pos);
			}
			long copied = Math.min(stream.getLength() - pos, numItems * 4);
			copied = IntCodec.copyBytes(stream, dstStream, copied);
			long diff = numItems * 4 - copied;
			if (diff > 0) {
				codec.ensureLength(dstStream, dstStream.getPosition() + diff, true, true);
			}
		}
	}

	@Override
    public final void set(long index, int value) {
        checkIndex(index);
        codec.writeValue(value, stream, this.baseOffset + index * codec.getSize());
    }

	@Override
	public final int readRange(Stream srcStream, long offset, long numItems) {

		if (srcStream == null) {
			throw new ArgumentNullException("srcStream");
		}
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset","offset is negative.");
		}
		if (numItems < 0) {
			throw new ArgumentOutOfRangeException(NUM_ITEMS_LABEL,"count is negative.");
		}
		if (offset + numItems > this.count) {
			throw new ArgumentOutOfRangeException(NUM_ITEMS_LABEL,
					"The sum of offset and numItems is greater than the buffer length.");
		}

		if (numItems == 0) {
			return 0;
		}
		// Moves this stream to the slot of item offset, growing the stream first when it is shorter,
		// so the copy lands at that point.
		this.codec.ensureLength(stream, this.baseOffset + offset * 4, true, false);
		// The return value is the number of bytes actually copied, which is smaller when srcStream
		// ends early.
		return IntCodec.copyBytes(srcStream, stream, numItems * 4);
	}

	private void checkIndex(long index)
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
        if (index >= count)
            throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");

    }
    /**
     * Gets storage stream
     *
     * @return storage stream
     */
    public Stream getStream()
    {
        // Returns the same stream this collection reads and writes, not a copy.
        return stream;
    }

    /**
     * Encodes one int as 4 bytes through ByteOrderConverter.ByteUtils. defaultValue is returned
     * for missing data and used as the fill pattern when the stream grows.
     */
    private static class IntCodec {
        private final int size = 4;
        private final byte[] buffer;
        private final int defaultValue;

        public IntCodec(int defaultValue) {
            buffer = new byte[size];
            this.defaultValue = defaultValue;
        }

        public final int getSize() {
            return size;
        }

        public final void writeValue(int value, Stream stream, long pos) {
            // The shared scratch array is locked first, then the stream's sync root, so the
            // encode, seek and write happen as one step.
            synchronized (buffer) {
                ByteOrderConverter.ByteUtils.writeInt(value, buffer, 0);
                if(TypeHelper.isInstanceOf(stream, SyncRootProvider.class)) {
                    synchronized (((SyncRootProvider)stream).getSyncRoot())
                    {
                        writeBuffer(stream, pos);
                    }
                }
                else {
                    writeBuffer(stream, pos);
                }
            }
        }

        public final int readValue(Stream stream, long pos) {
            // A slot lying wholly past the end of the stream reads as defaultValue without moving
            // the stream. When pos equals the length, the short read below gives the same result.
            if (stream.getLength() < pos)
            {
                return defaultValue;
            }
            synchronized (buffer) {
                boolean success;
                if(TypeHelper.isInstanceOf(stream, SyncRootProvider.class)) {
                    synchronized (((SyncRootProvider)stream).getSyncRoot())
                    {
                        success = readBuffer(stream, pos);
                    }
                } else {
                    success = readBuffer(stream, pos);
                }
                if (!success)
                {
                    return defaultValue;
                }
                return ByteOrderConverter.ByteUtils.readInt(buffer, 0);
            }
        }

        private void writeBuffer(Stream stream, long pos)
        {
            ensureLength(stream, pos, true, true);
            stream.write(buffer, 0, size);
        }

        private boolean readBuffer(Stream stream, long pos)
        {
            if(stream.getPosition() != pos) {
                stream.setPosition(pos);
            }
            return (stream.read(buffer, 0, size)) == size;
        }

		public final void copyRange(final Stream srcStream, final long srcPosition, final Stream dstStream, final long count) {
			withStreamLock(srcStream, srcPosition, new ExportDelegates.ExportAction() {
				@Override
				public void run() {
					long dstPosition = dstStream.getPosition();
			
					long diff = srcStream.getLength() - srcPosition;
					if (diff <= 0) {
						ensureLength(dstStream, dstPosition + count, true, true);
						return;
					}
			
					srcStream.setPosition(srcPosition);
					long toCopy = Math.min(diff, count);
					int dataReaded = copyBytes(srcStream, dstStream, toCopy);
					long diff2 = count - dataReaded;
					if (diff2 > 0) {
						ensureLength(dstStream, dstPosition + count, true, true);
					}
				}
			}, false);
		}

		public static int copyBytes(Stream srcStream, Stream dstStream, long count) {
			// The buffer is sized to the request, up to 8192 bytes, so small copies do not
			// allocate the full chunk. A count of 0 gives an empty buffer and returns 0.
			byte[] buf = new byte[(int) MathUtils.min(count, 8192)];

			int writeen = 0;
			// Copying stops when count bytes have been moved or the source returns nothing. For
			// example, 20000 bytes take reads of 8192, 8192 and 3616.
			while (count > 0) {
				int i = srcStream.read(buf, 0, (int) MathUtils.min(count, 8192));
				if (i > 0) {
					dstStream.write(buf, 0, i);
					count -= i;
					writeen += i;
				} else {
					break;
				}
			}
			return writeen;
		}

		/**
		 * With a SyncRootProvider stream, the length check and the action run under its sync root,
		 * so no other user can move the stream between them.
		 */
		private void withStreamLock(Stream stream, long pos, ExportDelegates.ExportAction action, boolean extend) {
			if (stream instanceof SyncRootProvider)
			{
				synchronized (((SyncRootProvider) stream).getSyncRoot()) {
					ensureLength(stream, pos, extend, false);
					action.run();
				}
			}
			else
			{
				ensureLength(stream, pos, extend, false);
				action.run();
			}
		}

		/**
		 * Sets the stream length to the specified position, optionally filling new data
		 * with the default value, and moves the stream to that position.
		 */
		private void ensureLength(Stream stream, long pos, boolean extend,
				boolean fillWithDefault) {
			long streamLength = stream.getLength();
			
			if (streamLength < pos) {
				if(!extend) return;
				// When the default is zero and no fill is asked for, only the length and position
				// are set; no bytes are written.
				if (defaultValue == 0 && !fillWithDefault) {
					stream.setLength(pos);
					if (stream.getPosition() != pos)
						stream.setPosition(pos);
					return;
				}
				
				stream.setLength(pos);
				stream.setPosition(streamLength);
				
				long dataLen = pos - streamLength;
				byte[] buffer = new byte[(int) Math.min(8192, Math.max(4, dataLen))];
				ByteOrderConverter.ByteUtils.writeInt(defaultValue, buffer, 0);
				// The 4-byte pattern is doubled by copying the buffer onto itself, 4 then 8 then
				// 16 bytes and so on. An 8192-byte buffer is full after 11 copies, and the last
				// copy is partial when the length is not a power of two.
				for (int i = 4; i < buffer.length;) {
					int left = Math.min(i, buffer.length - i);
					System.arraycopy(buffer, 0, buffer, i, left);
					i += left;
				}
				
				// dataLen drops by a full buffer each pass, so only the final write can be shorter
				// than the buffer.
				while (dataLen>0) {
					int left = (int) Math.min(buffer.length, dataLen);
					stream.write(buffer, 0, left);
					dataLen -= buffer.length;
				}
			} else if (fillWithDefault && streamLength < pos) {
				stream.setLength(pos);
				stream.setPosition(streamLength);
				
				long dataLen = pos - streamLength + 1;
				byte[] buffer = new byte[(int) Math.min(8192, dataLen)];
				ByteOrderConverter.ByteUtils.writeInt(defaultValue, buffer, 0);
				for (int i = 4; i < buffer.length;) {
					int left = Math.min(i, buffer.length - i);
					System.arraycopy(buffer, 0, buffer, i, left);
					i += left;
				}
				
				while (dataLen>0) {
					int left = (int) Math.min(buffer.length, dataLen);
					stream.write(buffer, 0, left);
					dataLen -= buffer.length;
				}
			}

			// Every path that does not return early ends with the stream at pos, which callers
			// rely on before reading or writing.
			if (stream.getPosition() != pos)
				stream.setPosition(pos);
		}

    }

}
