/*
 * Keeps a byte array of 16-bit slots, where slot n sits at byte offset n*2 and slot 4 holds the
 * correction. Subclasses read and write their own slots through readChannel and writeChannel. Each
 * write checks the slot and the -200..200 range, copies two bytes into the array and then calls
 * every registered handler with the new value.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.events.EventList;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public abstract class AdjustmentChannel 
{
	/**
	 * Stored as the caller's array itself, not a copy, so writes change that array in place; the
	 * slot-4 correction needs at least 10 bytes.
	 */
	private byte[] data;

	protected AdjustmentChannel(byte[] channelData)
	{
		data = channelData;
	}

	/// <summary>
	/// Gets the constant.
	/// </summary>
	/// <returns>The constant.</returns>
    
	public final short getCorrection()
	{
		return readChannel(4);
	}

	/// <summary>
	/// Sets the constant.
	/// </summary>
	/// <value>The constant.</value>
    
	public final void setCorrection( short value)
	{
		writeChannel(4, value);
	}

	public final byte[] getData()
	{
		return data;
	}
	public final void setData(byte[] value)
	{
		data = value;
	}

	protected final short readChannel(int pos)
	{
		validateChannelIndex(pos);
		// Slot to byte offset, e.g. slot 2 reads bytes 4 and 5.
		return BitConverter2.readShort(data, pos * 2);
	}

	protected final void writeChannel(int pos,  short value)
	{
		validateChannelIndex(pos);
		validateCorrection(value);

		// The array must hold at least 2*pos+2 bytes, or arraycopy throws.
		System.arraycopy(BitConverter2.shortToBytes(value), 0, data, 2 * pos, 2);

		// Handlers run after the bytes are stored, so getData already shows the new value.
		notifyChanged(value);
	}

	public final EventList<CallbackDelegate<ChannelChangedArgs>> changeHandlers = new EventList<CallbackDelegate<ChannelChangedArgs>>();

	private static void validateCorrection(short value)
	{
		// From min={-200} ---to--- max={+200}
		if (value > 200 || value < -200)
		{
			throw new AdjustmentException("Correction in value can be up to +200% and less than -200%");
		}
	}

	private static void validateChannelIndex(int index)
	{
		if (index > 4)
		{
			throw new AdjustmentException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
		}
	}

	private void notifyChanged(short newValue)
	{
		for (CallbackDelegate<ChannelChangedArgs> changed : changeHandlers.getItems())
		{
			// Each handler gets its own args object.
			changed.invoke(this, new ChannelChangedArgs(newValue));
		}
	}
}
