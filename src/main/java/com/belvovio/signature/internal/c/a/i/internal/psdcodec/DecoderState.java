/*
 * Holds mutable decoder progress: three boolean flags, two byte tables that start as 4-byte zero
 * arrays, and an int bit count and bit position. The tables and two of the flags are reachable
 * only within this package, while end-of-stream and the bit fields are public.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

public class DecoderState {
	private boolean finalBlock;
	private boolean lastChunk;
	private boolean endOfStream;
	private byte[] lengthTable = new byte[4];
	private byte[] distanceTable = new byte[4];
	private int bitCount;
	private int bitPosition;

	boolean isFinalBlock() {
		return finalBlock;
	}

	void setFinalBlock(boolean finalBlock) {
		this.finalBlock = finalBlock;
	}

	boolean isLastChunk() {
		return lastChunk;
	}

	void setLastChunk(boolean lastChunk) {
		this.lastChunk = lastChunk;
	}

	public boolean isEndOfStream() {
		return endOfStream;
	}

	public void setEndOfStream(boolean endOfStream) {
		this.endOfStream = endOfStream;
	}

	byte[] getLengthTable() {
		return lengthTable;
	}

	/**
	 * Stores the caller's array reference itself, so later writes by the caller show up here. No
	 * length check is made, so the table need not stay 4 bytes.
	 */
	void setLengthTable(byte[] lengthTable) {
		this.lengthTable = lengthTable;
	}

	byte[] getDistanceTable() {
		return distanceTable;
	}

	void setDistanceTable(byte[] distanceTable) {
		this.distanceTable = distanceTable;
	}

	public int getBitCount() {
		return bitCount;
	}

	public void setBitCount(int bitCount) {
		this.bitCount = bitCount;
	}

	public int getBitPosition() {
		return bitPosition;
	}

	public void setBitPosition(int bitPosition) {
		this.bitPosition = bitPosition;
	}
}
