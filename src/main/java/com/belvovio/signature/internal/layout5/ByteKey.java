package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

// Wraps a byte array so that it hashes and compares by content and can serve as a map key.

class ByteKey implements Cloneable
{
	private byte[] data;
	
	ByteKey()
	{
	}
	
	ByteKey(byte[] data)
	{
		this.data = data;
	}
	
	ByteKey(com.belvovio.signature.internal.document.layout.internal.BaseReader reader, int length) throws Exception
	{
		data = reader.readBytes(length);
	}
	
	@Override
	public int hashCode()
	{
		// The hash comes from the array contents, so equal arrays collide as map keys require. The
		// long result is narrowed to int.
		return (int)(long)com.belvovio.signature.internal.document.layout.internal.ByteHash.hash(data);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		// The class must match exactly, so a subclass instance never equals a ByteKey and equals
		// stays symmetric.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		return contentEquals((ByteKey)obj);
	}
	
	public final boolean contentEquals(ByteKey otherKey)
	{
		return ArrayUtil.bytesEqual(data, otherKey.data); // compare data contents
	}

	final byte[] getData()
	{
		return data;
	}
}
