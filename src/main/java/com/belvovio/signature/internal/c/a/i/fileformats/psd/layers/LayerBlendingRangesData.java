package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.core.embedded.imaging.StreamContainer;
import com.belvovio.signature.internal.core.embedded.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.embedded.imaging.internal.binary.ByteConverter;

/**
 * Blending ranges data.
 */
public final class LayerBlendingRangesData
{
	private BlendRange compositeRange;
	private BlendRange[] channelRanges;

	/**
	 * Gets the length.
	 *
	 * @return The extra data length.
	 */
	public int getLength()
	{
		int length = 0;
		if (compositeRange != null)
		{
			// Each range is written as two 4-byte ints, source then destination, so it takes 8
			// bytes.
			length += 8;
		}
		
		if (channelRanges != null)
		{
			// Example: a composite range plus 3 channel ranges gives 8 + 3 * 8 = 32. This excludes
			// the 4-byte length prefix that write puts first.
			length += channelRanges.length * 8;
		}

		return length;
	}

	/**
	 * Gets the composite gray blend source.
	 *
	 * @return The composite gray blend source.
	 */
	public BlendRange getCompositeRange()
	{
		return compositeRange;
	}

	public void setCompositeRange(BlendRange value)
	{
		compositeRange = value;
	}

	/**
	 * Gets the blend ranges.
	 *
	 * @return The blend ranges.
	 */
	public BlendRange[] getChannelRanges()
	{
		return channelRanges;
	}

	public void setChannelRanges(BlendRange[] value)
	{
		channelRanges = value;
	}

	public void write(StreamContainer streamContainer)
	{
		// Write layer blending data
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}

		// write the length
		streamContainer.write(ByteConverter.intToBytes(getLength()));

		// The composite range always precedes the channel ranges. When null it is skipped,
		// matching getLength, which then leaves out its 8 bytes.
		if (compositeRange != null)
		{
			streamContainer.write(ByteConverter.intToBytes(compositeRange.getSource()));
			streamContainer.write(ByteConverter.intToBytes(compositeRange.getDestination()));
		}

		if (channelRanges != null)
		{
			for (BlendRange range : channelRanges)
			{
				streamContainer.write(ByteConverter.intToBytes(range.getSource()));
				streamContainer.write(ByteConverter.intToBytes(range.getDestination()));
			}
		}
	}
}
