/*
 * Packs a trendline into a 28-byte record: a kind byte, an order-or-period byte, the 8-byte
 * intercept, two display flags, and the forward and backward extents.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.ByteConverter;

/*
 * Trendline Record
 */
class TrendlineRecord extends RecordBase
{

	/*
	constructor
	Access Permissions: package
	*/

	TrendlineRecord()
	{
		//set record type
		setRecordType(4171);

		//set data length
		setDataLength(28);

		//create array
		data = new byte[28];

	}

	/* 
	 * fillFromTrendline
	 * Access Permissions: package
	 * trendline:-Trendline Object
	 */

	void fillFromTrendline(Trendline trendline)
	{
		// byte 0: kind code, byte 1: order or period
		data[1] = 0x01;
		// Type mapping: 0 gives kind 1, 2 gives 2, 3 gives 4 with the period in byte 1, and 5
		// gives 3. Type 4 keeps kind 0 and stores the order in byte 1; any other type keeps kind 0
		// and byte 1 stays 1. The byte casts keep the low 8 bits, so 300 becomes 44.
		switch (trendline.getType())
		{
			case 0:
				data[0] = 0x01;
				break;
			case 2:
				data[0] = 0x02;
				break;
			case 3:
				data[0] = 0x04;
				data[1] = (byte)trendline.getPeriod();
				break;
			case 4:
				data[1] = (byte)trendline.getOrder();
				break;
			case 5:
				data[0] = 0x03;
				break;
			default:
				break;
		}

		System.arraycopy(ByteConverter.toBytes(trendline.getIntercept()), 0, data, 2, 8);
		// When c() is false, bytes 2–5 and 8–9 become 0xFF and byte 7 becomes 1, while byte 6
		// keeps its intercept byte.
		if (!trendline.c())
		{
			for (int i = 2; i < 6; i++)
			{
				data[i] = (byte) 0xFF;
			}
			data[7] = 0x01;
			data[8] = (byte) 0xFF;
			data[9] = (byte) 0xFF;
		}
		// The flags and kind byte are only ever set, never cleared, so the method relies on a
		// freshly zeroed array.
		if (trendline.getDisplayEquation())
		{
			data[10] = 0x01;
		}
		if (trendline.getDisplayRSquared())
		{
			data[11] = 0x01;
		}

		System.arraycopy(ByteConverter.toBytes(trendline.getForward()), 0, data, 12, 8);
		System.arraycopy(ByteConverter.toBytes(trendline.getBackward()), 0, data, 20, 8);
	}
}
