/*
 * Holds the mutable scan flags position, active and complete, which start at 0 and false and
 * change only through the setters. SupplementReader sets active through options.state before each
 * scanning step.
 */
package com.belvovio.signature.internal.barcode.decoders;

class ScanState
{
	private int position;
	private boolean active;
	private boolean complete;

	public int getPosition()
	{
		return this.position;
	}

	public void setPosition(int value)
	{
		this.position = value;
	}

	public boolean getActive()
	{
		return this.active;
	}

	public void setActive(boolean value)
	{
		this.active = value;
	}

	public boolean getComplete()
	{
		return this.complete;
	}

	public void setComplete(boolean value)
	{
		this.complete = value;
	}
}
