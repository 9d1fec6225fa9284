/*
 * Writes text to a stream through a BinaryWriter and counts every character it emits, so callers
 * can measure the current line. position grows by the text length on each write and by the
 * line-break length on each break. markLineStart records position, so getLineLength returns the
 * characters written since the mark. The break string is chosen once in the constructor and set as
 * the writer's newline, so write and newLine emit and count the same break.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class MarkdownLineWriter implements LineWriter {
	private final String lineBreak;

	private final BinaryWriter writer;


	/**
	 * Value of position at the last markLineStart call, and zero until the first call.
	 */
	private int lineStart;

	@Override
	public final int getPosition() {
		return position;
	}

	private void setPosition(int value) {
		position = value;
	}

	private int position;

	@Override
	public final int getLineLength() {
		return getPosition() - lineStart;
	}

	public MarkdownLineWriter(Stream stream, int lineBreakStyle) {
		this.lineBreak = getLineBreak(lineBreakStyle);
		this.writer = new BinaryWriter(stream);
		this.writer.setNewLine(this.lineBreak);
		setPosition(0);
	}


	public MarkdownLineWriter(Stream stream) {
		// 2: the environment's line break
		this.lineBreak = getLineBreak(2);
		this.writer = new BinaryWriter(stream);
		this.writer.setNewLine(this.lineBreak);
		setPosition(0);
	}

	/**
	 * Style 0 gives CRLF, 1 gives LF and 2 gives the platform break from Environment2. Any other
	 * value throws ArgumentOutOfRangeException2 out of the constructor.
	 */
	private String getLineBreak(int lineBreakStyle) {
		switch (lineBreakStyle) {
			case 0:
				return "\r\n";
			case 1:
				return "\n";
			case 2:
				return Environment2.getNewLine();
			default:
				throw new ArgumentOutOfRangeException2("lineBreakStyle", lineBreakStyle, null);
		}
	}

	@Override
	public final void markLineStart() {
		lineStart = getPosition();
	}

	@Override
	public final void newLine() {
		if (getPosition() == 0) // do not write empty line to top of document
		{
			return;
		}

		writer.writeNewLine();
		// The break's full length is counted, so after writing "abc" and a CRLF break the position
		// is 5.
		setPosition(getPosition() + lineBreak.length());
	}

	@Override
	public final void write(String text) {
		// writeLine appends the configured break, so both parts are counted: write("===") with
		// "\n" adds 4 to position.
		writer.writeLine(text);
		setPosition(getPosition() + text.length());
		setPosition(getPosition() + lineBreak.length());
	}

	@Override
	public final void writeRaw(String text) {
		writer.writeRaw(text);
		setPosition(getPosition() + text.length());
	}

	@Override
	public final void writeChar(char ch) {
		writer.write(ch);
		setPosition(getPosition() + 1);
	}

	@Override
	public final void flush() {
		writer.flushBuffer();
		writer.flush();
	}
}
