/*
 * Turns bytes into LZW codes using a flat int table in which each string owns a row of stride
 * slots, and passes each code to the subclass's outputCode. startEncoding must run first. encode
 * may then be called repeatedly, keeping the current prefix across calls, and writeCode emits the
 * code of that final prefix.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.callbacks.StreamFlusher;

/**
 * LZW encoder.
 */
public abstract class LzwEncoder extends LzwCodec {
	/**
	 * Maximal number of string table rows.
	 */
	private static final int MAX_TABLE_SIZE = 0xFFF;

	private final StreamFlusher output;

	private int clearValue;

	/**
	 * Row width: slot 0 holds the row's code and slot 1 + b links to the row for the string plus
	 * byte b; for codeBits 8 this is 257.
	 */
	private int stride;
	private int[] hashTable;
	private int hashNext;
	private int nextEntry = -1;
	private boolean started;
	private int prefixCode;

	protected LzwEncoder(StreamFlusher output, int tableBitsSize, int earlyChange)
	{
		super(tableBitsSize, earlyChange);

		if (output == null)
		{
			throw new ArgumentNullException2("bufferProcessor");
		}

		this.output = output;
	}

	protected StreamFlusher getOutput()
	{
		return output;
	}

	public void startEncoding() {
		this.setCodeSize(this.getCodeBits() + 1); // caller codebits plus one
		// acommodate EOI code
		this.clearValue = 1 << this.getCodeBits();

		this.stride = this.clearValue + 1; // add clear and ie

		this.resetTable();
		this.resetMaxCode();
		started = false;

	}

	public void writeCode(int code)
	{
		outputCode(this.hashTable[this.prefixCode]);
	}

	public void encode(byte[] data, int count)		{
		if (data == null)
		{
			throw new ArgumentNullException2("values");
		}

		if (this.nextEntry == -1)
		{
			throw new IllegalArgumentException("LzwCompressorException:StartEncoding method was not called first.");
		}

		if (count > 0)
		{
			int i = 0;
			int current;
			int result;
			int hash;

			if (!started)
			{
				outputCode(getClearCode());
				// The first byte only selects its literal row; so far only the clear code has been
				// output.
				this.prefixCode = (data[i++] & 0xff) * stride;
				started = true;
			}

			for (; i < count; ++i)
			{
				current = data[i] & 0xff;
				hash = this.prefixCode + current + 1;

				result = this.hashTable[hash];
				if (result != 0)
				{
					// On a match, hash + offset is the row of the longer string, which becomes the
					// prefix.
					this.prefixCode = hash + result;
				} else
				{
					// On a miss, links this slot to the next free row, gives that row code
					// firstCode + nextEntry, emits the prefix's code and restarts from the current
					// byte. Example: prefix 'A' at row 65*257, byte 66, first miss: the row at
					// 256*257 gets code 258.
					int value = this.hashNext - hash;
					this.hashTable[hash] = value;

					this.hashTable[this.hashNext] = this.getFirstCode() + this.nextEntry++;

					this.hashNext = (this.clearValue + this.nextEntry) * this.stride;

					outputCode(this.hashTable[this.prefixCode]);

					if (this.nextEntry > this.getMaxCode())
					{
						this.increaseCodeSize();
					}

					// At 12 bits the table is full when nextEntry reaches maxCode; a clear code is
					// sent, and the width and table restart.
					if (this.getCurrentCodeSize() == MAX_CODE_BITS && this.nextEntry == this.getMaxCode())
					{
						// table filled time to clear it
						outputCode(this.getClearCode());
						resetAfterClear();
						this.resetTable();
					}

					this.prefixCode = current * stride;
				}
			}
		}
	}

	private void resetTable() {
		if (this.hashTable == null) {
			this.hashTable = new int[MAX_TABLE_SIZE * this.stride];
		} else {
			DotNetArray.clear(this.hashTable, 0, this.hashTable.length);
		}

		for (int i = 0; i < this.clearValue; ++i) {
			int value = i;
			this.hashTable[this.stride * i] = value;
		}

		this.nextEntry = 0;

		this.hashNext = this.clearValue * this.stride;
	}
	
    /**
     * Outputs the LZW code.
     * 
     * @param value The LZW compression code.
     */
    protected abstract void outputCode(int value);
	
	
}
