/*
 * Emits a fixed-layout header through the wrapped BinaryOutputStream as seven writes in a set
 * order: constant shorts around the current offset and the message type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;

final class HeaderWriter3
{
	private BinaryOutputStream writer;

	HeaderWriter3(BinaryOutputStream writer)
	{
		this.writer = writer;
	}

	final void writeHeader(int amountRead, int offset, int curOffset, short messageType) throws Exception
	{
		this.writer.writeShort(2);
		this.writer.writeShort(0);
		this.writer.writeInt(curOffset);
		// The mask keeps only the low 16 bits, so a message type of -1 is written as 65535.
		this.writer.writeShort((int)messageType & 65535);
		this.writer.writeShort(4096);
		this.writer.writeShort(0);
		this.writer.writeShort(0);
	}
}
