/*
 * Holds three sizes, each 1024 by default, and copies all three field by field through
 * Object.clone.
 */
package com.belvovio.signature.internal.layout5;

final class BufferSettings implements Cloneable
{
	int bufferSize = 1024;
	int chunkSize = 1024;
	int windowSize = 1024;

	final BufferSettings copy()
	{
		return (BufferSettings)memberwiseClone();
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Not reached in practice, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
