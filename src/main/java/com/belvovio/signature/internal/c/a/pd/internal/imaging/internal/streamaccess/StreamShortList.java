/*
 * Presents a region of a BaseStream as a fixed-length list of shorts. Each element takes the
 * number of bytes ShortBuffer gets from TypeHelper.alignedSize(7), and element i starts at
 * startOffset + i times that size. Every get or set checks the index, then seeks and moves that
 * many bytes under the buffer lock and, for a SyncRootHolder stream, its sync root. The size
 * constructor writes zero into every slot, and the other copies from an ImageStringBlock. Data
 * lives only in the stream, so getNativeArray and getSourceInfo return null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess;

import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.sync.SyncRootHolder;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class StreamShortList implements ImageStringBlock
{
	private final BaseStream stream;
	private final ShortBuffer buffer;
	private final long startOffset;
	/**
	 * Element count, fixed by the constructors and checked by checkIndex.
	 */
	private long length;

	/**
	 * Zero-fills size slots, one buffer-sized write each, so size * getSize() bytes from atOffset
	 * are overwritten; a negative size throws before any write.
	 */
	public StreamShortList(long size, BaseStream stream, long atOffset)
	{
		this(stream, atOffset);
		if (size < 0)
		{
			throw new ArgumentOutOfRangeException("count", "count value must be positive");
		}

		length = size;
		long offset = atOffset;
		// The post-decrement test runs the body exactly size times and never for size 0.
		for (long i = size; i-- > 0;)
		{
			buffer.writeValue((short)0, stream, offset);
			offset += buffer.getSize();
		}
	}

    /**
     * Unlike the size constructor, index and count are ints here. It copies count shorts of
     * collection from position index into consecutive slots from atOffset, so the k-th copied
     * value lands at atOffset + k * getSize(). Validation finishes before the first write.
     */
    public StreamShortList(ImageStringBlock collection, int index, int count, BaseStream stream, long atOffset) {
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

            this.length = count;
            long offset = atOffset;
            while (count-- > 0) {
                    buffer.writeValue(collection.getShort(index++), stream, offset);
                    offset += buffer.getSize();
            }
    }
	
	private StreamShortList(BaseStream stream, long atOffset)
	{
		this.stream = stream;
		this.buffer = new ShortBuffer();
		this.startOffset = atOffset;		
	}
        
	@Override
	public final int getCount()
	{
		// The cast wraps lengths above Integer.MAX_VALUE; use getLongCount for the exact value.
		return (int)length;
	}
        
       @Override
       public final long getLongCount()
	{
		return length;
	}
        
	public Short getBoxedShort(int index) {
		return getShort(index);
	}

	@Override
	public void setBoxedShort(int index, Short value) {
		// Both setBoxedShort overloads unbox their argument, so a null Short throws
		// NullPointerException.
		setShort(index, (short)value);
	}

	public Short getBoxedShort(long longIndex) {
		return getShort(longIndex);
	}

	@Override
	public void setBoxedShort(long longIndex, Short value) {
		setShort(longIndex, value);
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public <ArrayType> ArrayType getNativeArray() {
		return null;
	}

	@Override
	public AbstractNativeArray getSourceInfo()
	{
		return null;
	}
	
        @Override
        public final short getShort(int index)
	{
		checkIndex(index);
		return buffer.readValue(stream, startOffset + index * buffer.getSize());
	}

	@Override
	public final void setShort(int index, short value)
	{
		checkIndex(index);
		buffer.writeValue(value, stream, startOffset + index * buffer.getSize());
	}
	
	@Override
	public final short getShort(long index)
	{
		checkIndex(index);
		// Element index starts at startOffset + index * getSize(), and reading it transfers the
		// whole getSize() bytes into the buffer.
		return buffer.readValue(stream, startOffset + index * buffer.getSize());
	}

	@Override
	public final void setShort(long index, short value)
	{
		checkIndex(index);
		buffer.writeValue(value, stream, startOffset + index * buffer.getSize());
	}
	
	/**
	 * Only 0 to length - 1 pass; for length 0 every index throws.
	 */
	private void checkIndex(long index)
	{
		if (index < 0)
		{
			throw new ArgumentOutOfRangeException("index", "specified index is less than the lower bound of this collection.");
		}

		if (index >= length)
		{
			throw new ArgumentOutOfRangeException("index", "specified index is greater than the higher bound of this collection.");
		}
	}
    
    @Override
    public Object getObject(long index)
	{
		return getBoxedShort(index);
	}

	@Override
	public Object getObject(int index)
	{
		return getBoxedShort(index);
	}
	
	/**
	 * Encode and decode buffer plus locked stream transfer for one element of this list.
	 */
	private static class ShortBuffer 
	{
		private final int size;
		private final byte[] buffer;
		private final short defaultValue;

		public ShortBuffer()
		{
			// The same value sets the buffer length, the bytes moved per access and the stride
			// between elements, which keeps reads, writes and offset arithmetic consistent.
			size = TypeHelper.alignedSize(7);
			buffer = new byte[size];
			defaultValue = 0;
		}

		public final int getSize()
		{
			return size;
		}

		public final void writeValue(short value, BaseStream stream, long atOffset)
		{
			// Locking the byte array before the stream's sync root keeps one value's encoding and
			// write together when several threads use this list.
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

		public final short readValue(BaseStream stream, long atOffset)
		{
			synchronized (buffer)
			{
				boolean success;
				if (TypeHelper.isInstanceOf(stream, SyncRootHolder.class))
				{
					synchronized (((SyncRootHolder) stream).getSyncRoot())
					{
						success = readBytes(stream, atOffset);
					}
				}
				else
				{
					success = readBytes(stream, atOffset);
				}

				// A read shorter than getSize() bytes, such as one past the end of the stream,
				// returns 0.
				if (!success)
				{
					return defaultValue;
				}

				return ByteConverter.readShort(buffer, 0);
			}
		}

		private void writeBytes(BaseStream stream, long atOffset)
		{
                    // Seeks unconditionally before each transfer.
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
