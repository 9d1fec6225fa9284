/*
 * Writes one entry to the inherited stream: the handler's keyword in the default text encoding,
 * preceded by a one-byte length.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ByteEntryWriter extends BufferedStream
{
	final void writeEntry(final RtfOperandHandler rtfPtg, short value)
		throws Exception
	{
		final byte[] val = TextEncoding.getDefault().encode(rtfPtg.getKeyword());
		getStream().writeByte((byte)val.length);
		getStream().writeBytes(val);
		// Masking turns the signed short into 0..65535, so -1 is written as 65535.
		getStream().writeUnsignedShort(value & 0xFFFF);
	}
}
