/*
 * Holds the switches and limits passed to the barcode processors. The copy constructor copies all
 * nine fields, keeping the same decoder reference, so a copy's flags can be changed without
 * touching the source.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.barcode.decoders.BarcodeDecoder;

class DecodeOptions
{


	private BarcodeDecoder decoder;
	
	
	public BarcodeDecoder getDecoder() { return this.decoder; }
	public void setDecoder(BarcodeDecoder value) { this.decoder = value; }

	public boolean checkLeft = true;
	public boolean checkRight = true;
	public int rowLimit = 5;
	public int startRow = 1;
	public boolean allowStacked = true;
	public boolean allowFlipped = true;

	public float scaleFactor = 1.0f;
	public boolean debugMode = false;

	public DecodeOptions()
	{
	}

	public DecodeOptions(DecodeOptions copy)
	{
		this.setDecoder(copy.getDecoder());
		this.checkLeft = copy.checkLeft;
		this.checkRight = copy.checkRight;
		this.startRow = copy.startRow;
		this.rowLimit = copy.rowLimit;
		this.allowStacked = copy.allowStacked;
		this.allowFlipped = copy.allowFlipped;
		this.scaleFactor = copy.scaleFactor;
		this.debugMode = copy.debugMode;
	}

	public DecodeOptions copy()
	{
		return new DecodeOptions(this);
	}
}
