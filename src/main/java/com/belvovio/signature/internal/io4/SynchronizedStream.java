/*
 * Wraps another Stream2 so that each overridden member runs while holding one private lock, so
 * several threads can share the stream without their reads, writes, seeks and queries overlapping;
 * Stream2._synchronized creates it.
 */
package com.belvovio.signature.internal.io4;

class SynchronizedStream extends Stream2
{
	private Stream2 stream;
	/**
	 * The lock is private and belongs to this wrapper, so two wrappers around the same stream do
	 * not exclude each other.
	 */
	private final Object syncLock;

	SynchronizedStream(Stream2 stream)
	{
		this.stream = stream;
		this.syncLock = new Object();
	}

	@Override
	public boolean canRead()
	{
		synchronized (syncLock)
		{
			return stream.canRead();
		}
	}

	@Override
	public boolean canSeek()
	{
		synchronized (syncLock)
		{
			return stream.canSeek();
		}
	}

	@Override
	public boolean canWrite()
	{
		synchronized (syncLock)
		{
			return stream.canWrite();
		}
	}

	@Override
	public long getLength()
	{
		synchronized (syncLock)
		{
			return stream.getLength();
		}
	}

	@Override
	public long getPosition()
	{
		synchronized (syncLock)
		{
			return stream.getPosition();
		}
	}

	@Override
	public void setPosition(long position)
	{
		synchronized (syncLock)
		{
			stream.setPosition(position);
		}
	}

	@Override
	public void flush()
	{
		synchronized (syncLock)
		{
			stream.flush();
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		synchronized (syncLock)
		{
			return stream.read(buffer, offset, count);
		}
	}

	@Override
	public int readByte()
	{
		synchronized (syncLock)
		{
			return stream.readByte();
		}
	}

	/**
	 * Each call locks on its own, so a sequence such as seek followed by read is not atomic across
	 * threads.
	 */
	@Override
	public long seek(long offset, int origin)
	{
		synchronized (syncLock)
		{
			return stream.seek(offset, origin);
		}
	}

	@Override
	public void setLength(long length)
	{
		synchronized (syncLock)
		{
			stream.setLength(length);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		synchronized (syncLock)
		{
			stream.write(buffer, offset, count);
		}
	}

	@Override
	public void writeByte(byte value)
	{
		synchronized (syncLock)
		{
			stream.writeByte(value);
		}
	}
}
