/*
 * Builds a record of type 0x0850 whose data buffer is one of three fixed byte layouts, picked by
 * the value passed to buildData.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

class VariantRecord extends DataRecord2
{
	
	VariantRecord()
	{
		this.setRecordType(0x0850);
	}
	
	/**
	 * Each call allocates a new zero-filled array, so unwritten bytes stay 0 and earlier data is
	 * discarded. Values 12 and 14 give 24 bytes with the value itself at offsets 4 and 5, and 9
	 * gives 12 bytes. Any other value gives 20 bytes with 0x0A at offsets 4 and 5, regardless of
	 * the argument. Example: buildData(14) yields 24 bytes with data[4] = data[5] = 14 and data[6]
	 * = 4.
	 */
	void buildData(byte value)
	{
		switch (value)
		{
			case 12:
			case 14:
				this.setDataLength(3 * 8);
				this.data = new byte[this.getDataLength()];
				
				this.data[0] = (byte)0x50;
				this.data[1] = (byte)8;
				this.data[4] = value;
				this.data[5] = value;
				this.data[6] = 4;
				this.data[8] = (byte)0x50;
				this.data[9] = (byte)8;
				this.data[10] = (byte)0x5A;
				this.data[11] = (byte)8;
				
				this.data[12] = 0x61;
				this.data[13] = (byte)8;
				this.data[14] = 0x61;
				this.data[15] = (byte)8;
				this.data[16] = (byte)0x6A;
				this.data[17] = (byte)8;
				this.data[18] = (byte)0x6B;
				this.data[19] = (byte)8;
				// 0x9D - 256 is -99, the signed byte with bit pattern 0x9D, so it fits without a
				// cast; the same holds for 0xA6 - 256.
				this.data[20] = 0x9D - 256;
				this.data[21] = (byte)8;
				this.data[22] = 0xA6 - 256;
				this.data[23] = (byte)8;
				break;
			case 9:
				this.setDataLength(2 * 6);
				this.data = new byte[this.getDataLength()];
				
				this.data[0] = (byte) 0x50;
				this.data[1] = (byte) 8;
				this.data[4] = (byte) 9;
				this.data[5] = (byte) 9;
				this.data[6] = (byte) 1;
				this.data[8] = (byte) 0x50;
				this.data[9] = (byte) 8;
				this.data[10] = (byte) 0x5A;
				this.data[11] = (byte) 8;
				break;
			
			default:
				this.setDataLength(5 * 4);
				this.data = new byte[this.getDataLength()];
				
				this.data[0] = (byte)0x50;
				this.data[1] = (byte)8;
				this.data[4] = (byte) 0x0A;
				this.data[5] = 0x0A;
				this.data[6] = (byte) 0x03;
				this.data[8] = (byte)0x50;
				this.data[9] = (byte)8;
				this.data[10] = (byte)0x5A;
				this.data[11] = (byte)8;
				this.data[12] = 0x61;
				this.data[13] = (byte)8;
				this.data[14] = 0x61;
				this.data[15] = (byte)8;
				this.data[16] = (byte)0x6A;
				this.data[17] = (byte)8;
				this.data[18] = (byte)0x6B;
				this.data[19] = (byte)8;
				break;
		}
	}
}
