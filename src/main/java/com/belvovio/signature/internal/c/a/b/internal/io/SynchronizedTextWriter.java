/*
 * Wraps another TextWriter so that calls from several threads reach it one at a time. Each
 * overridden method takes the monitor of the wrapper instance, not of the wrapped writer, and
 * forwards the same call with the same arguments; this includes the property getters and
 * setNewLine. Methods it does not override, such as writeDouble, run TextWriter's code on the
 * wrapper and reach the wrapped writer through the overridden writeString, so they are locked too.
 * TextWriter.synchronizedWriter does not wrap a writer that is already a SynchronizedTextWriter.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.CharsetHolder;

import java.math.BigDecimal;

// Forwards every call to the wrapped writer while holding this instance's lock.
@FormatInfoMarker
final class SynchronizedTextWriter extends TextWriter {

    /**
     * All text state lives in this writer, because getNewLine, setNewLine and getFormatProvider
     * are forwarded here. release is inherited, though, and acts on the wrapper itself rather than
     * on this writer.
     */
    private final TextWriter writer;
    /**
     * When true, flushWriter returns at once without locking or reaching the wrapped writer;
     * synchronizedWriter passes its createSingleThreaded argument here.
     */
    private final boolean suppressFlush;
        
    public SynchronizedTextWriter(TextWriter writer) 
    { 
        // Flushes are forwarded by default.
        this(writer, false); 
    }

    public SynchronizedTextWriter(TextWriter writer, boolean suppressFlush)
    {
        this.writer = writer;
        this.suppressFlush = suppressFlush;
    }

    @Override
    public void flushWriter()
    {
        // The flag is final, so reading it before taking the lock needs no synchronisation.
        if (suppressFlush)
        {
            return;
        }

        synchronized (this)
        {
            writer.flushWriter();
        }
    }
    @Override
    public void closeWriter()
    {
        synchronized (this)
        {
            writer.closeWriter();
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
    public void writeChars(char[] buffer)
    {
        synchronized (this)
        {
            writer.writeChars(buffer);
        }
    }

    @Override
    public void writeDecimal(BigDecimal value)
    {
        synchronized (this)
        {
            writer.writeDecimal(value);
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
    public void writeLong(long value)
    {
        synchronized (this)
        {
            writer.writeLong(value);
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
     * Formatting happens inside the wrapped writer while the lock is held, so the formatted text
     * is written without another wrapper call in between.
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
    public void writeFormat(String format, Object[] args)
    {
        synchronized (this)
        {
            writer.writeFormat(format, args);
        }
    }

    /**
     * Argument checks run in the wrapped writer, so an exception from them is thrown while the
     * lock is held, and the lock is released as the exception leaves the block.
     */
    @Override
    public void writeChars(char[] buffer, int index, int count)
    {
        synchronized (this)
        {
            writer.writeChars(buffer, index, count);
        }
    }

    @Override
    public void writeFormat(String format, Object arg0, Object arg1)
    {
        synchronized (this)
        {
            writer.writeFormat(format, arg0, arg1);
        }
    }

    @Override
    public void writeFormat(String format, Object arg0, Object arg1, Object arg2)
    {
        synchronized (this)
        {
            writer.writeFormat(format, arg0, arg1, arg2);
        }
    }

    @Override
    public void writeNewLine()
    {
        synchronized (this)
        {
            writer.writeNewLine();
        }
    }

    /**
     * Forwarding the whole call, instead of inheriting TextWriter's writeBoolean followed by
     * writeNewLine, keeps the value and the line break under one hold of the lock, so another
     * thread cannot write between them. Every Line method here follows the same pattern.
     */
    @Override
    public void writeBooleanLine(boolean value)
    {
        synchronized (this)
        {
            writer.writeBooleanLine(value);
        }
    }

    @Override
    public void writeCharLine(char value)
    {
        synchronized (this)
        {
            writer.writeCharLine(value);
        }
    }

    @Override
    public void writeCharsLine(char[] buffer)
    {
        synchronized (this)
        {
            writer.writeCharsLine(buffer);
        }
    }

    @Override
    public void writeDecimalLine(BigDecimal value)
    {
        synchronized (this)
        {
            writer.writeDecimalLine(value);
        }
    }

    @Override
    public void writeDoubleLine(double value)
    {
        synchronized (this)
        {
            writer.writeDoubleLine(value);
        }
    }

    @Override
    public void writeIntLine(int value)
    {
        synchronized (this)
        {
            writer.writeIntLine(value);
        }
    }

    @Override
    public void writeObjectLine(Object value)
    {
        synchronized (this)
        {
            writer.writeObjectLine(value);
        }
    }

    @Override
    public void writeFloatLine(float value)
    {
        synchronized (this)
        {
            writer.writeFloatLine(value);
        }
    }

    @Override
    public void writeStringLine(String value)
    {
        synchronized (this)
        {
            writer.writeStringLine(value);
        }
    }

    @Override
    public void writeLongLine(long value)
    {
        synchronized (this)
        {
            writer.writeLongLine(value);
        }
    }

    @Override
    public void writeFormatLine(String format, Object arg0)
    {
        synchronized (this)
        {
            writer.writeFormatLine(format, arg0);
        }
    }

    @Override
    public void writeFormatLine(String format, Object[] args)
    {
        synchronized (this)
        {
            writer.writeFormatLine(format, args);
        }
    }

    @Override
    public void writeCharsLine(char[] buffer, int index, int count)
    {
        synchronized (this)
        {
            writer.writeCharsLine(buffer, index, count);
        }
    }

    @Override
    public void writeFormatLine(String format, Object arg0, Object arg1)
    {
        synchronized (this)
        {
            writer.writeFormatLine(format, arg0, arg1);
        }
    }

    @Override
    public void writeFormatLine(String format, Object arg0, Object arg1, Object arg2)
    {
        synchronized (this)
        {
            writer.writeFormatLine(format, arg0, arg1, arg2);
        }
    }

    @Override
    public CharsetHolder getEncoding()
    {
        synchronized (this)
        {
            return writer.getEncoding();
        }
    }

    @Override
    public Converter getFormatProvider()
    {
        synchronized (this)
        {
            return writer.getFormatProvider();
        }
    }

    @Override
    public String getNewLine()
    {
        // Taking the lock orders this read after any setNewLine or write already running on the
        // wrapper.
        synchronized (this)
        {
            return writer.getNewLine();
        }
    }

    @Override
    public void setNewLine(String value)
    {
        // The new terminator is stored in the wrapped writer, not in this wrapper.
        synchronized (this)
        {
            writer.setNewLine(value);
        }
    }
}
