/*
 * Presents a region of a BaseStream as a fixed-length list of floats, where element i lives at
 * startOffset + i * 4. Each get or set checks the index, then seeks there and moves 4 bytes
 * through the nested FloatBuffer. Nothing is held in memory, so the stream is the only storage,
 * and getNativeArray and getSourceInfo return null. The length is set at construction: one
 * constructor only records it, and the other copies values from another ImageMetaBlock into the
 * stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess;

import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.sync.SyncRootHolder;
import com.belvovio.signature.internal.bundled.engine.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
* Provides stream access to the array 
*/
public class StreamFloatList implements ImageMetaBlock
{
	private final BaseStream stream;
	private final FloatBuffer buffer;
	private final long startOffset;
	/**
	 * Element count, assigned only by the public constructors and used by checkIndex as the upper
	 * bound.
	 */
	private long length;	

    /**
     * Records size without writing anything, so elements read back whatever bytes already sit at
     * their offsets, or 0.0f where the stream returns fewer than 4 bytes.
     */
    public StreamFloatList(long size, BaseStream stream, long atOffset)
	{
		this(stream, atOffset);
		if (size < 0)
		{
			throw new ArgumentOutOfRangeException("count", "count value must be positive");
		}

		length = size;
	}

    /**
     * Copies count elements of collection, starting at its position index, into consecutive 4-byte
     * slots from atOffset; for example index 5, count 2, atOffset 100 puts element 5 at byte 100
     * and element 6 at byte 104. The delegated constructor only stores fields, so a failed
     * argument check writes nothing.
     */
    public StreamFloatList(ImageMetaBlock collection, long index, long count, BaseStream stream, long atOffset)
	{
		this(stream, atOffset);
		if (collection == null) 
		{
			throw new ArgumentNullException("collection", "source collection is null.");
		}
		if (index < 0)
		{
			throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of specified collection.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count", "count is less than zero.");
		}

		length = count;
		long offset = atOffset;
		while (count-- > 0)
		{
			buffer.writeValue(collection.getFloat(index++), stream, offset);
			offset += buffer.getSize();
		}
	}
	
	private StreamFloatList(BaseStream stream, long atOffset)
	{
		this.stream = stream;
		this.buffer = new FloatBuffer();
		this.startOffset = atOffset;		
	}
        
	@Override
	public final int getCount()
	{
            // The narrowing cast wraps lengths above Integer.MAX_VALUE; getLongCount gives the
            // exact value.
            return (int) length;
	}
        
        @Override
        public final long getLongCount()
	{
		return length;
	}

       
	public Float getBoxedFloat(int index) {
		return getFloat(index);
	}

	@Override
	public void setBoxedFloat(int index, Float value) {
		setFloat(index, value);
	}

	public Float getBoxedFloat(long longIndex) {
		return getFloat(longIndex);
	}

	@Override
	public void setBoxedFloat(long longIndex, Float value) {
		setFloat(longIndex, value);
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
        public final float getFloat(int index)
	{
		checkIndex(index);
		// The index is widened to long before multiplying, so the byte offset is computed in long
		// arithmetic; for example startOffset 16 and index 3 read bytes 28 to 31.
		return buffer.readValue(stream, startOffset + (long) index * buffer.getSize());
	}

	@Override
	public final void setFloat(int index, float value)
	{
		checkIndex(index);
		buffer.writeValue(value, stream, startOffset + (long) index * buffer.getSize());
	}
	
	@Override
	public final float getFloat(long index)
	{
		checkIndex(index);
		return buffer.readValue(stream, startOffset + index * buffer.getSize());
	}

	@Override
	public final void setFloat(long index, float value)
	{
		checkIndex(index);
		buffer.writeValue(value, stream, startOffset + index * buffer.getSize());
	}
	
	/**
	 * Valid indexes run from 0 to length - 1, so with length 0 every index throws.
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
		return getBoxedFloat(index);
	}

	@Override
	public Object getObject(int index)
	{
		return getBoxedFloat(index);
	}
	
	/**
	 * Owns the 4-byte encode and decode buffer and does the locked seek-and-transfer for one
	 * element.
	 */
	private static class FloatBuffer 
	{
		private final int size;
		private final byte[] buffer;
		private final float defaultValue;

		public FloatBuffer()
		{
			size = 4;
			buffer = new byte[size];
			defaultValue = 0.0f;
		}

		public final int getSize()
		{
			return size;
		}

		public final void writeValue(float value, BaseStream stream, long atOffset)
		{
			// The buffer lock is taken first and the stream's sync root second, only when the
			// stream is a SyncRootHolder, so encoding and writing through this list cannot
			// interleave.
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

		public final float readValue(BaseStream stream, long atOffset)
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

				// A short read, such as one past the end of the stream, returns 0.0f instead of
				// throwing.
				if (!success)
				{
					return defaultValue;
				}

				return ByteConverter.readFloat(buffer, 0);
			}
		}

		private void writeBytes(BaseStream stream, long atOffset)
		{
			// The position is changed only when it differs, skipping the seek for sequential
			// access such as the copy constructor's loop.
			if (stream.getPosition() != atOffset)
            {
                stream.setPosition(atOffset);
            }

			stream.write(buffer, 0, size);
		}

		private boolean readBytes(BaseStream stream, long atOffset)
		{
			if (stream.getPosition() != atOffset)
            {
                stream.setPosition(atOffset);
            }

			return (stream.read(buffer, 0, size) == size);
		}
	}
}
