/*
 * Writes an error bar into a fixed 14-byte record of type 0x105B, filled in place by fillRecord.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.ByteConverter;

class ErrorBarRecord extends RecordBase
{
		public ErrorBarRecord()
	{
		//The record type is fixed to ErrorBar
		this.setRecordType(0x105B);
		this.setDataLength(14);
		this.data = new byte[14];
	}
		void fillRecord(ErrorBar errorBar)
				{
		// Byte 0 combines orientation with whether the display type is 3: vertical gives 3 or 4,
		// horizontal gives 1 or 2.
		if (errorBar.isVertical())
		{
			if (errorBar.getDisplayType() == 3)
				this.data[0] = 0x03;
			else
				this.data[0] = 0x04;

		}
		else
		{
			if (errorBar.getDisplayType() == 3)
				this.data[0] = 0x01;
			else
				this.data[0] = 0x02;
		}

		// Types 0 to 4 map to codes 4, 2, 1, 3 and 5. Any other type leaves byte 1 at zero.
		switch (errorBar.getType())
		{
			case 0:
				this.data[1] = 0x04;
				break;
			case 1:
				this.data[1] = 0x02;
				break;
			case 2:
				this.data[1] = 0x01;
				break;
			case 3:
				this.data[1] = 0x03;
				break;

			case 4:
				this.data[1] = 0x05;
				break;
		}

		//Marker
		if (errorBar.getShowMarkerTTop())
			this.data[2] = 0x01;

		//Line format
		this.data[3] = 0x01;

		//Amount
		System.arraycopy(ByteConverter.getBytes(errorBar.getAmount()), 0, this.data, 4, 8);

		// For type 0, bytes 12-13 hold the count of plus values when the display type is 3, and of
		// minus values otherwise. A missing range leaves them zero.
		if (errorBar.getType() == 0)
		{
			CustomValueRange format = null;
			if (errorBar.getDisplayType() == 3)
			{
				format = errorBar.getPlusValues();
			}
			else
			{
				format = errorBar.getMinusValues();
			}

			if (format == null)
				return;

			System.arraycopy(ByteConverter.getBytes(format.getCount()), 0, this.data, 12, 2);
		}
		else
		{
			this.data[12] = 0x01;
		}
		return;

				}
}
