/*
 * Pairs a ByteSink with a DocSaveOptions and forwards each write call unchanged to the sink.
 * Writers can then pass one object that carries both the output and its save settings. getWriter
 * and getOutput expose the sink itself and the XmlInput the sink returns.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class DocWriterWrapper
{
	private ByteSink writer;
	private DocSaveOptions options;

	DocWriterWrapper(ByteSink value, DocSaveOptions value2)
	{
		writer = value;
		options = value2;
	}

	final void write(byte[] value) throws Exception
	{
		writer.write(value);
	}

	final void write(int value) throws Exception
	{
		writer.write(value);
	}

	final void writeShort(short value) throws Exception
	{
		writer.writeShort(value);
	}

	final void writeInt(int value) throws Exception
	{
		writer.writeInt(value);
	}

	final void writeByte(byte value) throws Exception
	{
		writer.writeByte(value);
	}

	final void write(byte[] buffer, int offset, int count) throws Exception
	{
		writer.write(buffer, offset, count);
	}

	final ByteSink getWriter()
	{
		return writer;
	}

	final XmlInput getOutput() throws Exception
	{
		return writer.getOutput();
	}

	final DocSaveOptions getOptions()
	{
		return options;
	}
}
