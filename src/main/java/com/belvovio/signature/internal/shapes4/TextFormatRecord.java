/*
 * Builds the data for record 205: the low byte of flags, a 4-byte index, a byte set to 1 when a
 * label exists, then the label in 4 + 2 bytes per character, so label "ab" gives 14 bytes.
 */
package com.belvovio.signature.internal.shapes4;

class TextFormatRecord extends BiffRecord2
{
	
	TextFormatRecord(BitFlags2 flags) throws Exception
	{
		this.recordId = 205;

		int length = 6;
		if (flags.label != null)
		{
			length += 4 + flags.label.length() * 2;
		}
		data = new byte[length];

		int pos = 0;
		data[pos] = (byte)flags.flags;
		pos++;

        System.arraycopy(com.belvovio.signature.internal.office.spreadsheet.model.common.util.ByteConverter.toBytes(flags.index), 0, data, pos, 4);
        pos += 4;

		if (flags.label != null)
		{
			data[pos] = 1;
		}
		pos++;
		if (flags.label != null)
		{
			UnicodeStringWriter.writeString(data, pos, flags.label);
		}
	}
}
