/*
 * Holds a block read in order from a StreamReader: an int length, a byte array, and a flag that is
 * true when the int after the data equals 4.
 */
package com.belvovio.signature.internal.shapes4;

class StreamHeader {
	private byte[] data;
	boolean isStructured;
	
	private int length;
	
	public StreamHeader() {
	}
	
	static StreamHeader read(StreamReader r) throws Exception {
		StreamHeader block = new StreamHeader();
		block.setLength(r.readInt());
		block.setData(r.readBytes());
		block.isStructured = r.readInt() == 0x4;
		return block;		
	}
	
	byte[] getData() 
	{
		return this.data;
		
	}
	void setData(byte[] array) 
	{
		this.data = array;
	}
	
	int getLength() 
	{
		return length;
	}
	
	void setLength(int value) 
	{
		this.length = value;
	}
}
