/*
 * Supplies an XML stream to write into and delivers it on finish: in output mode it copies an
 * in-memory buffer to the output stream, in seekable mode the content is already in place. finish
 * closes either stream only when the flag passed as leaveOpen is false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.io.OutputStream;

final class StreamWriter2
{
	StreamWriter2(OutputStream stream, boolean leaveOpen)
	{
		output = stream;
		ownsStream = leaveOpen;
	}

	StreamWriter2(XmlInput seekableStream, boolean leaveOpen)
	{
		buffer = seekableStream;
		ownsStream = leaveOpen;
	}

	final XmlInput getBuffer()
	{
		if (output != null)
		{
			// Each call in output mode replaces the buffer with a new empty one, so finish copies
			// only the buffer from the last call.
			buffer = new MemoryStream2();
		}
		return buffer;
	}

	final void finish() throws Exception
	{
		if (output != null)
		{
			// Nothing is copied if getBuffer was never called.
			if (buffer != null)
			{
				// Rewinding is needed because writing leaves the position at the end, which would
				// copy nothing.
				buffer.setPosition(0L);
				ListUtil.copyStream(buffer, output);
			}
			if (!ownsStream)
			{
				output.close();
			}
		}
		else if (!ownsStream)
		{
			buffer.close();
		}
	}

	private OutputStream output;
	private XmlInput buffer;
	private boolean ownsStream;
}
