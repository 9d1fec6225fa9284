package com.belvovio.signature.internal.shapes4;

/**
 * This record is used to store a string, either as Unicode or as 8-bit characters.
 */
class UnicodeStringRecord8 extends RecordBase
{
    private short index;
	private int flags;
    UnicodeStringRecord8(short index, String label)
		throws Exception
	{
		this.setRecordType(0x0085);
		this.flags = 0;
		this.index = index;

		// The 8-bit form is used only if every even byte is at most 0x7F and every odd byte is
		// zero. Any other byte forces the 2-byte form.
		byte[] src = Encoding.getUnicode().a(label);
		boolean unicode = false;
		for (int i = 0; i < src.length; i++)
		{
			if (i % 2 == 0)
			{
				if ((src[i] & 0xFF) > 0x7F)
				{
					unicode = true;
					break;
				}
			}
			else
			{
				if (src[i] != 0)
				{
					unicode = true;
					break;
				}
			}
		}

		// Deal the reocrd with unicode

		if (unicode)
		{
			this.data = new byte[2 + label.length() * 2];
			// The length of unicode string
			this.data[0] = (byte)label.length();
			// The sting options
			this.data[1] = 0x01;
			// The unicode string
			System.arraycopy(src, 0, this.data, 2, src.length);
			// The declared length is 6 more than the data. This covers the flags and index that
			// write emits ahead of it.
			this.setDataLength((short)(8 + label.length() * 2));
		}
		// Deal the record with ascicode
		else
		{
			this.data = new byte[2 + label.length()];
			// The lenght of the string
			this.data[0] = (byte)label.length();
			byte[] asciiStrBuf = new byte[label.length()];
			// The string option
			this.data[1] = 0;
			// Get the filed data
			for (int i = 0; i < asciiStrBuf.length; i++)
			{
				// Keeps the even byte of each character pair, which the scan above showed carries
				// the whole value.
				asciiStrBuf[i] = src[2 * i];
			}
			// Add the string
			System.arraycopy(asciiStrBuf, 0, this.data, 2, asciiStrBuf.length);
			this.setDataLength((short)(8 + label.length()));
		}
	}

	/**
	 * The order of type, length, flags, index, data must match the declared length.
	 */
	@Override
	void write(DataWriter writer)
		throws Exception
	{
		writer.write(this.getRecordType());
		writer.write(this.getDataLength());
		writer.write(flags);
		writer.write(index);
		writer.write(this.data);
	}
}
