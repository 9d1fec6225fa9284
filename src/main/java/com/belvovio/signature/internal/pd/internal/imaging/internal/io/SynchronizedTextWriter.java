/*
 * Wraps another TextWriter and forwards write, writeLine, flush, close and property calls to it
 * while holding the monitor of this wrapper. Calls made through one wrapper from several threads
 * therefore run one at a time, and one call's text is not interleaved with another's. The lock is
 * the wrapper itself, not the inner writer, so code that writes to the inner writer directly is
 * not serialized with these calls. Nothing is buffered or changed here; formatting, encoding and
 * newline handling all belong to the wrapped writer.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.FormatProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

import java.math.BigDecimal;

@Attribute2
final class SynchronizedTextWriter extends TextWriter
{

	/**
	 * Final, so all calls go to the writer given at construction; it is not checked for null.
	 */
	private final TextWriter writer;
	private final boolean leaveOpen;

	public SynchronizedTextWriter(TextWriter writer)
	{
		// Defaults leaveOpen to false, so closing the wrapper closes the wrapped writer.
		this(writer, false);
	}

	public SynchronizedTextWriter(TextWriter writer, boolean leaveOpen)
	{
		this.writer = writer;
		this.leaveOpen = leaveOpen;
	}

	@Override
	public void close()
	{
		// With leaveOpen set, close returns without locking or touching the inner writer, which
		// the caller still owns and must close itself.
		if (this.leaveOpen)
		{
			return;
		}
		synchronized (this)
		{
			this.writer.close();
		}
	}

	@Override
	public void flush()
	{
		// flush takes the same lock as the writes, so it waits for a write in progress and then
		// flushes the text that write produced.
		synchronized (this)
		{
			this.writer.flush();
		}
	}

    @Override
    public void write(boolean value)
    {
        synchronized (this)
        {
            this.writer.write(value);
        }
    }

	@Override
	public void write(char value)
	{
		synchronized (this)
		{
			this.writer.write(value);
		}
	}

	@Override
	public void write(char[] buffer)
	{
		synchronized (this)
		{
			this.writer.write(buffer);
		}
	}

    @Override
    public void write(BigDecimal value)
    {
        synchronized (this)
        {
            this.writer.write(value);
        }
    }

	@Override
	public void write(int value)
	{
		synchronized (this)
		{
			this.writer.write(value);
		}
	}

    @Override
    public void write(long value)
    {
        synchronized (this)
        {
            this.writer.write(value);
        }
    }

    @Override
    public void write(Object value)
    {
        synchronized (this)
        {
            this.writer.write(value);
        }
    }

	@Override
	public void write(float value)
	{
		synchronized (this)
		{
			this.writer.write(value);
		}
	}

	@Override
	public void write(String value)
	{
		synchronized (this)
		{
			this.writer.write(value);
		}
	}

    @Override
    public void write(String format, Object arg0)
    {
        synchronized (this)
        {
            // The format string and arguments are passed on unformatted, so the inner writer's
            // format provider decides how they render.
            this.writer.write(format, arg0);
        }
    }

	@Override
    public void write(String format, Object[] args)
	{
		synchronized (this)
		{
			this.writer.write(format, args);
		}
	}

	@Override
	public void write(char[] buffer, int index, int count)
	{
		synchronized (this)
		{
			// The index and count range is forwarded unchecked; bounds are validated, if at all,
			// by the wrapped writer.
			this.writer.write(buffer, index, count);
		}
	}

    @Override
    public void write(String format, Object arg0, Object arg1)
    {
        synchronized (this)
        {
            this.writer.write(format, arg0, arg1);
        }
    }

    @Override
    public void write(String format, Object arg0, Object arg1, Object arg2)
    {
        synchronized (this)
        {
            this.writer.write(format, arg0, arg1, arg2);
        }
    }

    @Override
    public void writeLine()
    {
        synchronized (this)
        {
            // Each writeLine holds the lock for the whole inner call, so a value and its line
            // terminator are not split by another call through this wrapper.
            this.writer.writeLine();
        }
    }

    @Override
    public void writeLine(boolean value)
    {
        synchronized (this)
        {
            this.writer.writeLine(value);
        }
    }

    @Override
	public void writeLine(char value)
	{
		synchronized (this)
		{
			this.writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(char[] buffer)
	{
		synchronized (this)
		{
			this.writer.writeLine(buffer);
		}
	}

    @Override
    public void writeLine(BigDecimal value)
    {
        synchronized (this)
        {
            this.writer.writeLine(value);
        }
    }

    @Override
    public void writeLine(double value)
    {
        synchronized (this)
        {
            this.writer.writeLine(value);
        }
    }

	@Override
	public void writeLine(int value)
	{
		synchronized (this)
		{
			this.writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(Object value)
	{
		synchronized (this)
		{
			this.writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(float value)
	{
		synchronized (this)
		{
			this.writer.writeLine(value);
		}
	}

	@Override
	public void writeLine(String value)
	{
		synchronized (this)
		{
			this.writer.writeLine(value);
		}
	}

    @Override
    public void writeLine(long value)
    {
        synchronized (this)
        {
            this.writer.writeLine(value);
        }
    }

    @Override
    public void writeLine(String format, Object arg0)
    {
        synchronized (this)
        {
            this.writer.writeLine(format, arg0);
        }
    }

	@Override
    public void writeLine(String format, Object[] args)
	{
		synchronized (this)
		{
			this.writer.writeLine(format, args);
		}
	}


	@Override
	public void writeLine(char[] buffer, int index, int count)
	{
		synchronized (this)
		{
			this.writer.writeLine(buffer, index, count);
		}
	}

    @Override
    public void writeLine(String format, Object arg0, Object arg1)
    {
        synchronized (this)
        {
            this.writer.writeLine(format, arg0, arg1);
        }
    }

    @Override
    public void writeLine(String format, Object arg0, Object arg1, Object arg2)
    {
        synchronized (this)
        {
            this.writer.writeLine(format, arg0, arg1, arg2);
        }
    }

    @Override
    public Encoding2 getEncoding()
    {
        synchronized (this)
        {
            // The getters lock too, so they never run in the middle of a write made through this
            // wrapper.
            return this.writer.getEncoding();
        }
    }

	@Override
	public FormatProvider getFormatProvider()
	{
		synchronized (this)
		{
			return this.writer.getFormatProvider();
		}
	}

	@Override
	public String getNewLine()
	{
		synchronized (this)
		{
			return this.writer.getNewLine();
		}
	}

	@Override
	public void setNewLine(String newLine)
	{
		synchronized (this)
		{
			// Changing the terminator under the lock means a writeLine already running through the
			// wrapper finishes with the old terminator before the new one applies.
			this.writer.setNewLine(newLine);
		}
	}
}
