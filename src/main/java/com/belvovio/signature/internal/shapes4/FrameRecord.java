package com.belvovio.signature.internal.shapes4;

class FrameRecord extends RecordBase
{
	FrameRecord()
	{
		this.setRecordType(2134);
		// The record is a fixed 12 bytes. Bytes that setLayout does not touch stay zero.
		this.setSize(12);
		this.data = new byte[12];
	}
	
	/**
	 * Sets the frame layout.
	 * @param width The frame widht.
	 * @param showBorder If the border is needs to be shown.
	 */
	void setLayout(int width, boolean showBorder)
	{
		// Frame Applicability
		data[0] = (byte)(0x56);
		data[1] = (byte)(0x08);

		// Frame Width
		byte[] widthInBytes = com.belvovio.signature.internal.office.spreadsheet.model.common.util.ByteConverter.toBytes(width);
        // Only the first two bytes of the width encoding are stored.
        System.arraycopy(widthInBytes, 0, this.data, 4, 2);

		// Frame Option Flags
		data[6] = (byte)(0x02);

		// The border setting changes only the lowest bit of byte 8.
		if (showBorder)
		{
			data[8] = (byte)(0xF9);
		}
		else
		{
			data[8] = (byte)(0xF8);
		}

		data[9] = (byte)0x83;
	}
}
