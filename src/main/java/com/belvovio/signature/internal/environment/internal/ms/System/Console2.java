package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.platform.PlatformStreams;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.TextReader;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Static console facade. The write and read methods call the current out or in sink without a null
 * check; the static initializer fills the sinks, and the public setters refuse null.
 */
public class Console2
{
	static OutputSink out;

	private static OutputSink error;

	private static TextReader in;

	/**
	 * EN: Get the System.IO.TextWriter that represents the standard error stream.
	 *
	 * @return the error writer
	 */
	public static OutputSink getError()
	{
		return error;
	}

	/**
	 * EN: Get the System.IO.TextWriter that represents the standard output stream.
	 *
	 * @return the output writer
	 */
	public static OutputSink getOut()
	{
		return out;
	}

	/**
	 * EN: Get the System.IO.TextReader that represents the standard input stream.
	 *
	 * @return the input reader
	 */
	public static TextReader getIn()
	{
		return in;
	}

	/**
	 * EN: Open the standard error stream.
	 *
	 * @return the stream
	 */
	public static Stream openStandardError()
	{
		// Each call returns a new adapter over the same platform error stream.
		return new ConsoleOutputStream(PlatformStreams.errorStream);
	}

	/**
	 * EN: Open the standard input stream.
	 *
	 * @return the stream
	 */
	public static Stream openStandardInput()
	{
		// Each call returns a new adapter over System.in. All adapters share that one input, so
		// bytes read through one are gone for the others.
		return new ConsoleInputStream(System.in);
	}

	/**
	 * EN: Open the standard output stream.
	 *
	 * @return the stream
	 */
	public static Stream openStandardOutput()
	{
		return new ConsoleOutputStream(PlatformStreams.outputStream);
	}

	/**
	 * EN: Sets the error.
	 *
	 * @param newError the new error
	 */
	public static void setError(OutputSink newError)
	{
		// Null is rejected here so the write methods can call the sink without checking it.
		if (newError == null)
		{
			throw new ArgumentNullException2("newError");
		}
		error = newError;
	}

	/**
	 * EN: Sets the in.
	 *
	 * @param newIn the new in
	 */
	public static void setIn(TextReader newIn)
	{
		// Null is rejected so read8 and readLine can call the reader directly.
		if (newIn == null)
		{
			throw new ArgumentNullException2("newIn");
		}
		in = newIn;
	}

	/**
	 * EN: Sets the out.
	 *
	 * @param newOut the new out
	 */
	public static void setOut(OutputSink newOut)
	{
		if (newOut == null)
		{
			throw new ArgumentNullException2("newOut");
		}
		out = newOut;
	}

	/**
	 * EN: Write32.
	 *
	 * @param value the value
	 */
	public static void write32(boolean value)
	{
		out.write(value);
	}

	/**
	 * EN: Write31.
	 *
	 * @param value the value
	 */
	public static void write31(char value)
	{
		out.write(value);
	}

	/**
	 * EN: Write30.
	 *
	 * @param buffer the buffer
	 */
	public static void write30(char[] buffer)
	{
		out.write(buffer);
	}

	/**
	 * EN: Write25.
	 *
	 * @param value the value
	 */
	public static void write25(Decimal2 value)
	{
		out.write(value);
	}

	/**
	 * EN: Write Double.
	 *
	 * @param value the value
	 */
	public static void write28(double value)
	{
		out.write(value);
	}

	/**
	 * EN: Write26.
	 *
	 * @param value the value
	 */
	public static void write26(int value)
	{
		out.write(value);
	}

	/**
	 * EN: Write24.
	 *
	 * @param value the value
	 */
	public static void write24(long value)
	{
		out.write(value);
	}

	/**
	 * EN: Write38.
	 *
	 * @param value the value
	 */
	public static void write38(Object value)
	{
		out.write(value);
	}

	/**
	 * EN: Write27.
	 *
	 * @param value the value
	 */
	public static void write27(float value)
	{
		out.write(value);
	}

	/**
	 * EN: Write37.
	 *
	 * @param value the value
	 */
	public static void write37(String value)
	{
		out.write(value);
	}

	/**
	 * EN: Write36.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 */
	public static void write36(String format, Object arg0)
	{
		out.write(format, arg0);
	}

	/**
	 * EN: Write33.
	 *
	 * @param format the format
	 * @param args the args
	 */
	public static void write33(String format, Object... args)
	{
		// a null argument array writes the format string as it is
		if (args == null)
		{
			out.write(format);
		}
		else
		{
			out.write(format, args);
		}
	}

	/**
	 * EN: Write29.
	 *
	 * @param buffer the buffer
	 * @param index the index
	 * @param count the count
	 */
	public static void write29(char[] buffer, int index, int count)
	{
		out.write(buffer, index, count);
	}

	/**
	 * EN: Write35.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 * @param arg1 the arg1
	 */
	public static void write35(String format, Object arg0, Object arg1)
	{
		out.write(format, arg0, arg1);
	}

	/**
	 * EN: Write34.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 * @param arg1 the arg1
	 * @param arg2 the arg2
	 */
	public static void write34(String format, Object arg0, Object arg1, Object arg2)
	{
		out.write(format, arg0, arg1, arg2);
	}

	/**
	 * EN: Write line.
	 */
	public static void writeLine()
	{
		out.writeLine();
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(boolean value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(char value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param buffer the buffer
	 */
	public static void writeLine(char[] buffer)
	{
		out.writeLine(buffer);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(Decimal2 value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(double value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(int value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(long value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(Object value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(float value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param value the value
	 */
	public static void writeLine(String value)
	{
		out.writeLine(value);
	}

	/**
	 * EN: Write line.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 */
	public static void writeLine(String format, Object arg0)
	{
		out.writeLine(format, arg0);
	}

	/**
	 * EN: Write line.
	 *
	 * @param format the format
	 * @param args the args
	 */
	public static void writeLine(String format, Object... args)
	{
		// a null argument array writes the format string as it is
		if (args == null)
		{
			out.writeLine(format);
		}
		else
		{
			out.writeLine(format, args);
		}
	}

	/**
	 * EN: Write line.
	 *
	 * @param buffer the buffer
	 * @param index the index
	 * @param count the count
	 */
	public static void writeLine(char[] buffer, int index, int count)
	{
		out.writeLine(buffer, index, count);
	}

	/**
	 * EN: Write line.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 * @param arg1 the arg1
	 */
	public static void writeLine(String format, Object arg0, Object arg1)
	{
		out.writeLine(format, arg0, arg1);
	}

	/**
	 * EN: Write line.
	 *
	 * @param format the format
	 * @param arg0 the arg0
	 * @param arg1 the arg1
	 * @param arg2 the arg2
	 */
	public static void writeLine(String format, Object arg0, Object arg1, Object arg2)
	{
		out.writeLine(format, arg0, arg1, arg2);
	}

	/**
	 * EN: Read.
	 *
	 * @return the int
	 */
	public static int read8()
	{
		return in.read();
	}

	/**
	 * EN: Read line.
	 *
	 * @return the string
	 */
	public static String readLine()
	{
		return in.readLine();
	}

	static EncodingHelper outputEncoding = EncodingHelper.getDefaultEncoding();

	/**
	 * Gets the output encoding.
	 *
	 * @return The console output encoding.
	 */
	public static EncodingHelper getOutputEncoding()
	{
		return outputEncoding;
	}

	/**
	 * Sets the output encoding and re-creates the console streams.
	 *
	 * @param encoding the encoding
	 */
	public static void setOutputEncoding(EncodingHelper encoding)
	{
		// Changing either encoding rebuilds all three console sinks, so a sink installed earlier
		// with setOut, setError or setIn is replaced.
		outputEncoding = encoding;
		initStreams(outputEncoding, inputEncoding);
	}

	static EncodingHelper inputEncoding = EncodingHelper.getDefaultEncoding();

	/**
	 * This block must stay after both encoding initializers. Java runs static initializers in
	 * textual order, so moving it above them would pass null encodings to initStreams.
	 */
	static
	{
		initStreams(outputEncoding, inputEncoding);
	}

	/**
	 * Gets the input encoding.
	 *
	 * @return the input encoding.
	 */
	public static EncodingHelper getInputEncoding()
	{
		return inputEncoding;
	}

	/**
	 * Sets the input encoding and re-creates the console streams.
	 *
	 * @param encoding the encoding
	 */
	public static void setInputEncoding(EncodingHelper encoding)
	{
		inputEncoding = encoding;
		initStreams(outputEncoding, inputEncoding);
	}

	/**
	 * Plays the sound of a beep through the console speaker.
	 */
	public static void beep6()
	{
		beep7(1000, 500);
	}

	/**
	 * Plays the sound of a beep through the console speaker.
	 *
	 * @param frequency The frequency of the beep, ranging from 37 to 32767 hertz.
	 * @param duration The duration of the beep measured in milliseconds.
	 */
	public static void beep7(int frequency, int duration)
	{
		// Only the ranges are checked: frequency must be 37 to 32767 inclusive, and duration must
		// be positive. Toolkit.beep takes no arguments, so neither value changes the sound.
		if (frequency < 37 || frequency > 32767)
		{
			throw new ArgumentOutOfRangeException2("frequency");
		}
		else if (duration <= 0)
		{
			throw new ArgumentOutOfRangeException2("duration");
		}
		Toolkit.getDefaultToolkit().beep();
	}

	public static void init()
	{
	}

	/**
	 * Builds fresh output, error and input sinks over new console adapters and stores them in the
	 * static fields, replacing whatever was there.
	 */
	static void initStreams(EncodingHelper outEncoding, EncodingHelper inEncoding)
	{
		BinaryWriter writer = new BinaryWriter(openStandardOutput(), outEncoding);
		// Auto-flush makes each write reach the console without an explicit flush.
		writer.setAutoFlush(true);
		out = OutputSink.fromWriter(writer);

		writer = new BinaryWriter(openStandardError(), outEncoding);
		writer.setAutoFlush(true);
		error = OutputSink.fromWriter(writer);

		in = new StreamReader2(openStandardInput(), inEncoding);
	}

	/**
	 * Read-only, non-seekable adapter over a java.io.InputStream. Length and position always
	 * report 0.
	 */
	private static class ConsoleInputStream extends Stream
	{
		private InputStream input;

		private ConsoleInputStream(InputStream inputStream)
		{
			input = inputStream;
		}

		@Override
		public boolean canRead()
		{
			return true;
		}
    
	    @Override
	    public boolean canSeek()
	    {
	        return false;
	    }

	    @Override
	    public boolean canWrite()
	    {
	        return false;
	    }

	    @Override
	    public long getLength()
	    {
	        return 0;
	    }

	    @Override
	    public long getPosition()
	    {
	        return 0;
	    }

	    @Override
	    public void setPosition(long value)
	    {
	        throw new NotSupportedException2();
	    }
	    
		@Override
		public void flush()
		{
			// Nothing is buffered on this side, so flush does nothing.
		}

		@Override
		public int read(@NotNull @Nullable byte[] buffer, int offset, int count)
		{
			try
			{
				// Returns the count actually read, which may be less than count. InputStream.read
				// returns -1 at the end of input; the Stream contract expects 0 there.
				int bytesRead = input.read(buffer, offset, count);
				return bytesRead < 0 ? 0 : bytesRead;
			}
			catch (IOException e)
			{
				// This override declares no checked exception, so an IOException is rethrown
				// unchecked with the original as its cause.
				throw new RuntimeException(e);
			}
		}

		@Override
		public long seek(long offset, int origin)
		{
			throw new NotSupportedException2();
		}

		@Override
		public void setLength(long value)
		{
			throw new NotSupportedException2();
		}

		@Override
		public void write(byte[] buffer, int offset, int count)
		{
			throw new NotSupportedException2();
		}

	}

	/**
	 * Write-only adapter over a PrintStream.
	 */
	private static class ConsoleOutputStream extends Stream
	{
		private PrintStream output;

		private ConsoleOutputStream(PrintStream outputStream)
		{
			output = outputStream;
		}

		@Override
		public boolean canRead()
		{
			return false;
		}
	    
	    @Override
	    public boolean canSeek()
	    {
	        return true;
	    }

	    @Override
	    public boolean canWrite()
	    {
	        return true;
	    }

	    @Override
	    public long getLength()
	    {
	        return 0;
	    }

	    @Override
	    public long getPosition()
	    {
	        return 1;
	    }

	    @Override
	    public void setPosition(long value)
	    {
	        throw new NotSupportedException2();
	    }	    
		
		@Override
		public void flush()
		{
			output.flush();
		}

		@Override
		public int read(@NotNull @Nullable byte[] buffer, int offset, int count)
		{
			throw new NotSupportedException2();
		}

		@Override
		public long seek(long offset, int origin)
		{
			throw new NotSupportedException2();
		}

		@Override
		public void setLength(long value)
		{
			throw new NotSupportedException2();
		}

		@Override
		public void write(byte[] buffer, int offset, int count)
		{
			// PrintStream never throws IOException; it records failures internally, so a failed
			// console write is not reported here.
			output.write(buffer, offset, count);
		}
	}
}
