/*
 * Holds, per index, two unsigned 16-bit values and one unsigned 32-bit value, each split into
 * separate byte arrays by byte position and rebuilt most significant byte first. All eight arrays
 * share the size given at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpx;

class BigEndianBuffer {
	private final byte[] firstHigh;
	private final byte[] firstLow;
	private final byte[] secondHigh;
	private final byte[] secondLow;
	private final byte[] byte3;
	private final byte[] byte2;
	private final byte[] byte1;
	private final byte[] byte0;

	public BigEndianBuffer(int size) {
		firstHigh = new byte[size];
		firstLow = new byte[size];
		secondHigh = new byte[size];
		secondLow = new byte[size];
		byte3 = new byte[size];
		byte2 = new byte[size];
		byte1 = new byte[size];
		byte0 = new byte[size];
	}

	public void setFirstShort(int index, int value) {
		// The range check runs before any write, so a rejected value leaves the arrays unchanged.
		checkUint16(value);
		secondHigh[index] = (byte) (value >> 8);
		secondLow[index] = (byte) (value);
	}

	public void setSecondShort(int index, int value) {
		checkUint16(value);
		firstHigh[index] = (byte) (value >> 8);
		firstLow[index] = (byte) (value);
	}

	private void checkUint16(int value) {
		if (value<0||value>65535){
			throw new NumberFormatException("Value out of range [0, 65535]:" + value);	
		}
	}

	public void setUint32(int index, long value) {
		// Rejects values outside the unsigned 32-bit range with NumberFormatException before
		// writing.
		if (value<0||value>4294967295l){
			throw new NumberFormatException("Value out of range [0, 4,294,967,295]: " + value);	
		}
		
		// 0x12345678 is stored as byte3 0x12, byte2 0x34, byte1 0x56 and byte0 0x78.
		byte3[index] = (byte) (value >> 24);
		byte2[index] = (byte) (value >> 16);
		byte1[index] = (byte) (value >> 8);
		byte0[index] = (byte) (value);
	}
	
	public int getFirstShort(int index) {
		return combineShort(firstHigh[index], firstLow[index]);
	}
	
	public int getSecondShort(int index) {
		return combineShort(secondHigh[index], secondLow[index]);
	}
	
	public long getUint32(int index) {
		return  combineUint32(byte3[index], byte2[index], byte1[index], byte0[index]);
	}

	public int combineShort(final byte high, final byte low){
		// Masking undoes sign extension: high 0xFF and low 0x80 give 65408 instead of a negative
		// value.
		return (high & 0xFF) << 8 | (low & 0xFF) ;		
	}
	
	public long combineUint32(final byte byte3, final byte byte2, final byte byte1, final byte byte0){
		// The long cast before the 24-bit shift keeps a top byte of 0x80 positive, giving
		// 2147483648.
		return ((long) (byte3 & 0xFF) << 24) | (byte2 & 0xFF) << 16 | (byte1 & 0xFF) << 8 | (byte0 & 0xFF) ;		
	}
	
}
