/*
 * Forwards the write, writeLine, flush, encoding and newline calls it overrides to a wrapped
 * TextWriter while holding this wrapper's own monitor, so calls from different threads reach the
 * writer one at a time. A flag chosen at construction can make close do nothing and leave the
 * wrapped writer open.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/**
 * A text writer that synchronizes all calls to an underlying text writer.
 */
@Serializable2
final class SynchronizedTextWriter extends TextWriter
{
	/**
	 * No null check is made here; a null writer fails with NullPointerException only at the first
	 * forwarded call.
	 */
	private TextWriter writer;
	private boolean ignoreClose;

	/**
	 * Initializes a new instance of the SynchronizedTextWriter class.
	 *
	 * @param writer      The text writer to synchronize.
	 * @param ignoreClose true to leave the underlying text writer open when close is called; otherwise, false.
	 */
	public SynchronizedTextWriter(
        TextWriter writer,
		boolean ignoreClose)
	{
		this.writer = writer;
		this.ignoreClose = ignoreClose;
	}

	@Override
	public void close()
	{
		// An ignored close returns before taking the lock, so it never waits behind another
		// thread's write, and nothing marks the wrapper closed, so later writes are still
		// forwarded.
		if (ignoreClose)
		{
			return;
		}

		// The lock is this wrapper's public monitor, so outside code synchronizing on the wrapper
		// also blocks these calls, while writes made directly on the wrapped writer bypass it.
		synchronized (this)
		{
			writer.close();
		}
	}

	@Override
	public void flush()
	{
		synchronized (this)
		{
			writer.flush();
		}
	}

	@Override
	public void writeBoolean(boolean value)
	{
		synchronized (this)
		{
			writer.writeBoolean(value);
		}
	}

	@Override
	public void writeChar(char value)
	{
		synchronized (this)
		{
			writer.writeChar(value);
		}
	}

	@Override
	public void writeCharArray(char[] value)
	{
		synchronized (this)
		{
			writer.writeCharArray(value);
		}
	}

	@Override
	public void writeInt(int value)
	{
		synchronized (this)
		{
			writer.writeInt(value);
		}
	}

	@Override
	public void writeObject(Object value)
	{
		synchronized (this)
		{
			writer.writeObject(value);
		}
	}

	@Override
	public void writeFloat(float value)
	{
		synchronized (this)
		{
			writer.writeFloat(value);
		}
	}

	@Override
	public void writeString(String value)
	{
		synchronized (this)
		{
			writer.writeString(value);
		}
	}

	/**
	 * Each formatted write is one locked call and reaches the writer as a unit, but a sequence
	 * such as writeString then writeLine can still interleave with other threads.
	 */
	@Override
	public void writeFormat(String format, Object arg0)
	{
		synchronized (this)
		{
			writer.writeFormat(format, arg0);
		}
	}

	@Override
	public void writeFormat(String format, Object[] arg)
	{
		synchronized (this)
		{
			writer.writeFormat(format, arg);
		}
	}

	@Override
	public void writeChars(char[] value, int index, int count)
	{
		synchronized (this)
		{
			writer.writeChars(value, index, count);
		}
	}

	@Override
	public void writeFormat(
		String format,
		Object arg0,
		Object arg1)
	{
		synchronized (this)
		{
			writer.writeFormat(format, arg0, arg1);
		}
	}

	@Override
	public void writeFormat(
		String format,
		Object arg0,
		Object arg1,
		Object arg2)
	{
		synchronized (this)
		{
			writer.writeFormat(format, arg0, arg1, arg2);
		}
	}

	@Override
	public void writeLine()
	{
		synchronized (this)
		{
			writer.writeLine();
		}
	}

	@Override
	public void writeLine(boolean value)
	{
		synchronized (this)
		{
			writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(int value)
	{
		synchronized (this)
		{
			writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(Object value)
	{
		synchronized (this)
		{
			writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(String value)
	{
		synchronized (this)
		{
			writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(String format, Object arg0)
	{
		synchronized (this)
		{
			writer.writeLine(format, arg0);
		}
	}

	@Override
	public void writeLine(String format, Object[] arg)
	{
		synchronized (this)
		{
			writer.writeLine(format, arg);
		}
	}

	@Override
	public void writeLine(String format, Object arg0, Object arg1)
	{
		synchronized (this)
		{
			writer.writeLine(format, arg0, arg1);
		}
	}

	@Override
	public void writeLine(
		String format,
		Object arg0,
		Object arg1,
		Object arg2)
	{
		synchronized (this)
		{
			writer.writeLine(format, arg0, arg1, arg2);
		}
	}

	@Override
	public Encoding2 getEncoding()
	{
		synchronized (this)
		{
			return writer.getEncoding();
		}
	}

	@Override
	public void setNewLine(String value)
	{
		// Because writeLine is also locked, a new line terminator takes effect between, never
		// during, another thread's writeLine on this wrapper.
		synchronized (this)
		{
			writer.setNewLine(value);
		}
	}
}
