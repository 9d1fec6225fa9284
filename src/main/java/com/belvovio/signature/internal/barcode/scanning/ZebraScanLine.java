/*
 * Tracks one scan line of fixed width: each fed row is classified by SegmentMerger.detectType, the
 * first row index for each type is kept in positionMap, and only those first rows update the
 * per-column unsigned minimum and maximum values.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ZebraScanLine
{
	public int width = 0;
	public int fillValue = 0;
	public SingleDecodeType decodeType = DecodeType.NONE;
	public Dictionary2<Integer, Integer> positionMap = null;
	public byte[] minValues = null;
	public byte[] maxValues = null;
	
	public ZebraScanLine(int width, int value, SingleDecodeType decodeType)
	{
		this.width = width;
		this.fillValue = value;
		this.decodeType = decodeType;
		this.positionMap = new Dictionary2<Integer, Integer>();

		// minValues start at fillValue cast to a byte and maxValues at 0, so any recorded value
		// below fillValue lowers a minimum and any nonzero value raises a maximum.
		this.minValues = new byte[this.width];
		this.maxValues = new byte[this.width];

		for (int index = 0; index < this.width; index++)
		{
			minValues[index] = (byte)this.fillValue;
			maxValues[index] = 0;
		}
	}
	
	/**
	 * Bytes are compared as unsigned 0-255 via & 0xFF, so 0x80 counts as 128, not -128.
	 */
	protected void updateMinMax(byte[] row)
	{
		for (int index = 0; index < row.length; index++)
		{
			byte value = row[index];

			if ((value & 0xFF) < ( minValues[index] & 0xFF))
				minValues[index] = value;
			if ((maxValues[index] & 0xFF) < ( value & 0xFF))
				maxValues[index] = value;
		}
	}
	protected boolean recordPosition(int type, int row)
	{
		if (!positionMap.containsKey(type))
		{
			positionMap.addEntry(type, row);
			return true;
		}
		return false;
	}
	/**
	 * Returns the matched type only for the first row of that type, after the optional min/max
	 * update; later rows of a known type return -1 and change nothing.
	 */
	protected int decodeRow(byte[] input, int rowIndex, boolean updateMinMax)
	{
		int type = matchRow(input);

		//Updates positions map for this decode type.
		if (recordPosition(type, rowIndex))
		{
			//We dont have yet a row of this type. Firt one will be used.

			if (updateMinMax)
				this.updateMinMax(input);

			//returns matched decode type
			return type;
		}

		//First type already added 
		return -1;
	}
	/**
	 * Rows whose length differs from width or whose checksum differs from fillValue raise
	 * ArgumentException2; row.mode serves as the row index.
	 */
	protected void feedRow(ChecksumBytes row)
	{
		if (row.data.length == this.width && row.checksum == this.fillValue)
		{
			decodeRow(row.data, row.mode, true);
		}
		else
			throw new ArgumentException2("Count and width of zebra must be the same.");
	}
	
	public int matchRow(byte[] row)
	{
		return SegmentMerger.detectType(row, fillValue);
	}
}
