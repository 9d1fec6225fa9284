/*
 * Builds a record with id 0x1db whose four data bytes hold red, green, blue, then alpha.
 */
package com.belvovio.signature.internal.shapes4;

class ColorRecord extends BiffRecord2 {


	ColorRecord(byte alpha, byte red, byte green, byte blue)
	{
		this.recordId = 0x1db;
		data = new byte[4];
		data[0] = red;
		data[1] = green;
		data[2] = blue;
		data[3] = alpha;
	}

}
