package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.he.ah;
import com.belvovio.signature.internal.c.a.i.system.Event;

/**
 * View over a 10-byte record: input floor, input ceiling, output floor, output ceiling and raw
 * gamma, each 16 bits.
 */
public class LevelChannel
{
	private byte[] data;

	LevelChannel(byte[] data)
	{
		// The array is stored as given and getBytes returns that same array.
		this.data = data;
	}

	/**
	 <summary>
	 Gets the input floor.
	 </summary>
	 */
	public final short getInputFloor()
	{
		return x.aq(data, 0);
	}

	/**
	 <summary>
	 Gets the input ceiling.
	 </summary>
	 */
	public final short getInputCeiling()
	{
		return x.aq(data, 2);
	}

	/**
	 <summary>
	 Gets the gamma.
	 </summary>
	 */
	public final float getGamma()
	{
		// Gamma is stored in hundredths: a raw value of 100 gives 1.0.
		return ((float) getRawGamma()) / 100f;
	}

	/**
	 <summary>
	 Gets the output floor.
	 </summary>
	 */
	public final short getOutputFloor()
	{
		return x.aq(data, 4);
	}

	/**
	 <summary>
	 Gets the output ceiling.
	 </summary>
	 */
	public final short getOutputCeiling()
	{
		return x.aq(data, 6);
	}

	/**
	 <summary>
	 Gets the raw gamma.
	 </summary>
	 */
	public final short getRawGamma()
	{
		return x.aq(data, 8);
	}

	/**
	 * Assigned by the LevelChannel$1 constructor when changed is created.
	 */
	ah changeListener;
	final Event<ah> changed = new LevelChannel$1(this);

	/**
	 <summary>
	 Gets the bytes.
	 </summary>
	 */
	public final byte[] getBytes()
	{
		return data;
	}
}
