/*
 * Holds four separate byte arrays behind plain getters and setters. Each setter stores the given
 * array reference as is, and each getter returns that same reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * The collection of byte buffers.
 * @internal
 */
public final class ByteBuffers extends RecordBase
{
	/**
	 * Every buffer starts as null, and its getter returns null until its setter is called.
	 */
	private byte[] firstBuffer;
	private byte[] secondBuffer;
	private byte[] thirdBuffer;
	private byte[] fourthBuffer;

	public byte[] getFirstBuffer()
	{
		return firstBuffer;
	}

	public void setFirstBuffer(byte[] value)
	{
		firstBuffer = value;
	}

	public byte[] getSecondBuffer()
	{
		return secondBuffer;
	}

	public void setSecondBuffer(byte[] value)
	{
		secondBuffer = value;
	}

	public byte[] getThirdBuffer()
	{
		return thirdBuffer;
	}

	public void setThirdBuffer(byte[] value)
	{
		thirdBuffer = value;
	}

	public byte[] getFourthBuffer()
	{
		return fourthBuffer;
	}

	public void setFourthBuffer(byte[] value)
	{
		fourthBuffer = value;
	}
}
