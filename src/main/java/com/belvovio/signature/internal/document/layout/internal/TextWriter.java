package com.belvovio.signature.internal.document.layout.internal;

/**
 * Every write and writeLine path ends in writeChar, one character at a time. writeChar does
 * nothing here, so a subclass that does not override it discards all output.
 */
public abstract class TextWriter {
	protected TextWriter() {

	}

	// / <summary>
	// / Line terminator for this writer
	// / </summary>
	private static char[] newLine = new char[] { '\r', '\n' };

	// / <summary>
	// / Closes the current writer.
	// / </summary>
	public void close() throws Exception {
		// close always passes true, and subclasses release their resources in closeImpl.
		closeImpl(true);
	}

	// / <summary>
	// / Provides a way to clean up any resources allocated by the writer.
	// / </summary>
	protected void closeImpl(boolean disposing) throws Exception {
	}

	// / <summary>
	// / Clears all buffers of the current writer and causes all buffered data
	// to be written to the underlying device.
	// / </summary>
	public void flush() throws Exception {
	}

	// / <summary>
	// / Writes a character to the text stream.
	// / </summary>
	// / <param name = "value">The character to write to the text stream.</param>
	public void writeChar(char value) throws Exception {
	}

	// / <summary>
	// / Writes a character array to the text stream.
	// / </summary>
	// / <param name = "buffer">The character array to write to the text
	// stream.</param>
	public void write(char[] buffer) throws Exception {
		// A null array writes nothing here, but the three-argument write throws on null.
		if (buffer != null)
			write(buffer, 0, buffer.length);
	}

	// / <summary>
	// / Writes a subarray of characters to the text stream.
	// / </summary>
	// / <param name = "buffer">A character array containing the data to
	// write.</param>
	// / <param name = "index">The starting index in the buffer.</param>
	// / <param name = "count">The number of characters to write.</param>
	public void write(char[] buffer, int index, int count) throws Exception {
		if (buffer == null)
			throw new NullPointerException("buffer");
		if (index < 0)
			throw new IndexOutOfBoundsException("index");
		if (count < 0)
			throw new IndexOutOfBoundsException("count");
		// The check subtracts instead of adding, so index + count cannot overflow. For example, a
		// length of 10 with index 4 allows a count of up to 6. An index past the end leaves a
		// negative difference, so the call throws.
		if (buffer.length - index < count)
			throw new IllegalArgumentException(
					"(buffer.length - index) should be less than count");
		for (int i = 0; i < count; i++) {
			writeChar(buffer[index + i]);
		}
	}

	// / <summary>
	// / Writes a string to the text stream.
	// / </summary>
	// / <param name = "value">The string to write.</param>
	public void write(String value) throws Exception {
		// A null string writes nothing, while writeLine(null) still writes the terminator.
		if (value != null)
			write(value.toCharArray());
	}

	// / <summary>
	// / Writes a line terminator to the text stream.
	// / </summary>
	public void writeNewLine() throws Exception {
		// The terminator is always the two characters in newLine, whatever the platform.
		write(newLine);
	}

	// / <summary>
	// / Writes a character array followed by a line terminator to the text
	// stream.
	// / </summary>
	// / <param name = "buffer">A character array containing the data to
	// write.</param>
	// / <param name = "index">The offset into <paramref name = "buffer" />
	// at which to begin writing.</param>
	// / <param name = "count">The number of characters to write.</param>
	public final void writeLine(char[] buffer, int index, int count)
			throws Exception {
		write(buffer, index, count);
		writeNewLine();
	}

	// / <summary>
	// / Writes a string followed by a line terminator to the text stream.
	// / </summary>
	// / <param name = "value">The string to write. If <paramref name = "value"
	// /> is null, only the line terminator is written.</param>
	public void writeLine(String value) throws Exception {
		if (value == null) {
			writeNewLine();
			return;
		}
		// The text and terminator are joined so that write is called only once. For example, "ab"
		// becomes the four characters a, b, \r, \n.
		int length0 = value.length();
		int length1 = newLine.length;
		char[] buffer = new char[length0 + length1];
		StringUtil.copyTo(value, 0, buffer, 0, length0);
		// With the current two-character terminator, only this first branch runs.
		if (length1 == 2) {
			buffer[length0] = newLine[0];
			buffer[length0 + 1] = newLine[1];
		} else if (length1 == 1) {
			buffer[length0] = newLine[0];
		} else {
			System.arraycopy(newLine, 0, buffer, length0 << 1, length1 << 1);
		}
		write(buffer, 0, length0 + length1);
	}

	// / <summary>
	// / Writes a formatted string followed by a line terminator.
	// / </summary>
	// / <param name = "format">A format string.</param>
	// / <param name = "arg0">The object to format.</param>
	public final void writeFormatLine(String format, Object arg0)
			throws Exception {
		writeLine(StringUtil.format(format, arg0));
	}

	// / <summary>
	// / Writes out a formatted string and a trailing line terminator.
	// / </summary>
	// / <param name = "format">The formatting string.</param>
	// / <param name = "args">The object array to write into format string.</param>
	public final void writeFormatLine(String format, Object... args)
			throws Exception {
		writeLine(StringUtil.formatAll(format, args));
	}

}
