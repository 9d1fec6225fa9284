package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

// / Represents the channel of the "ChannelMixer" layer.
public class RgbMixerChannel extends MixerChannel
{
	// / Gets the weight of the red source channel.
	public final short getRed()
	{
		// Source weights are stored as shorts at indices 0 to 2; the mixer applies them as
		// percentages.
		return readShort(0);
	}

	// / Gets the weight of the green source channel.
	public final short getGreen()
	{
		return readShort(1);
	}

	// / Gets the weight of the blue source channel.
	public final short getBlue()
	{
		return readShort(2);
	}

	RgbMixerChannel(byte[] rawData)
	{
        super(rawData);
	}
}
