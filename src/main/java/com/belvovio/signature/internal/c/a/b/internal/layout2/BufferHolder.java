package com.belvovio.signature.internal.c.a.b.internal.layout2;

/**
 * Wraps one FixedByteBuffer.
 */
public final class BufferHolder extends AbstractRecord
{
	/** 
	 Represents buffer.
	*/
	private FixedByteBuffer mBuffer;

	/**
	 Gets the data of the buffer.

	 @return the data of the buffer.
	*/
	public final byte[] getBytes()
	{
		// Throws NullPointerException until a buffer is set.
		return mBuffer.getData();
	}

	/**
	 Gets buffer.

	 @return buffer.
	*/
	public final FixedByteBuffer getBuffer()
	{
		return mBuffer;
	}

	/**
	 Sets buffer.

	 @param value buffer.
	*/
	public final void setBuffer(FixedByteBuffer value)
	{
		mBuffer = value;
	}
}
