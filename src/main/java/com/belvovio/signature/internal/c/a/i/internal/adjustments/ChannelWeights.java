package com.belvovio.signature.internal.c.a.i.internal.adjustments;

/**
 * 	Describes mixer of three-color channels.
 *  Each channel of delivered class <see cref= "ChannelWeights"/> stores setting as byte array
 *   of 16-bit numbers: the red, green and blue weights and a constant.
 *  Each value can be in range from -200 to 200.
 * 
 * @see AdjustmentChannel
 * 
 */
public class ChannelWeights extends AdjustmentChannel {
	/**
	 * The bytes are shared with AdjustmentChannel. Red is at bytes 0-1, green at 2-3, blue at 4-5,
	 * and the correction (slot 4) at 8-9. Bytes 6-7 are not used here. Each setter checks the
	 * -200..200 range and notifies handlers.
	 */
	ChannelWeights(byte[] inputData) {
		super(inputData);
	}

	/**
	 * Amount of red color.
	 */
	public final short getRedWeight() {
		return readChannel(0);
	}

	/**
	 * Set value for red channel.
	 */
	public final void setRedWeight(short value) {
		writeChannel(0, value);
	}

	/**
	 * Amount of green color.
	 */
	public final short getGreenWeight() {
		return readChannel(1);
	}

	/**
	 * Set value for green channel.
	 */
	public final void setGreenWeight(short value) {
		writeChannel(1, value);
	}

	/**
	 * Amount of blue color.
	 */
	public final short getBlueWeight() {
		return readChannel(2);
	}

	/**
	 * Set value for blue channel.
	 */
	public final void setBlueWeight(short value) {
		writeChannel(2, value);
	}
}
