/*
 * Copies this buffered stream's underlying stream into a ByteArrayWriter.
 */
package com.belvovio.signature.internal.layout5;

final class WriteAdapter
extends BufferedStream
{
	final void writeTo(ByteArrayWriter writer)
throws Exception
	{
		writer.writeStream(getStream());
	}
}
