/*
 * Sends TextWriterBase output to a StreamWriter2 over the given XmlInput, encoded with the
 * inherited codePage. Text and characters go through that writer, while ready-made memory streams
 * are copied to its base stream.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class BufferedWriterAdapter extends TextWriterBase
{
	private StreamWriter2 writer;

	BufferedWriterAdapter(XmlInput output) throws Exception
	{
		this(output, 4096);
	}

	private BufferedWriterAdapter(XmlInput output, int bufferSize) throws Exception
	{
		this.writer = new StreamWriter2(output, codePage, 4096);
	}

	/**
	 * Copies the stream's bytes straight to the writer's underlying stream, not through the
	 * writer's encoding.
	 */
	@Override
	final void writeValue(MemoryStream2 value) throws Exception
	{
		value.writeTo(writer.getBaseStream());
	}

	@Override
	final void writeChar(char value) throws Exception
	{
		writer.writeChar(value);
	}

	@Override
	final void write(String text) throws Exception
	{
		writer.write(text);
	}

	@Override
	final void flush() throws Exception
	{
		writer.flush();
	}
}
