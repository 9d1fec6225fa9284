/*
 * Mixes RGB channels through three ChannelWeights, one per output channel, each wrapping that
 * channel's byte data from getChannels(). applyAdjustment builds each output as a percent-weighted
 * sum of the source R, G and B plus correction*255, scales it by 0.01, clamps it and can then
 * reduce the pixel to grey. Each weight write fires onChannelChanged, which stores the changed
 * array back into getChannels() and, in monochrome mode, copies it to the other two channels.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.imaging.LayerResource;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.headers.PsdHeader;
import com.belvovio.signature.internal.thirdparty.graphics.core.system.IDisposable;
import com.belvovio.signature.internal.thirdparty.graphics.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.thirdparty.graphics.core.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

import java.util.Iterator;

/// <summary>
/// Enables you to adjust the balance of color channels in image.
/// </summary>
/// <seealso cref="AdjustmentLayer"/>
public class RgbMixerAdjustmentLayer extends MixerLayerBase
{
	/**
	 * Keys 0, 1 and 2 are the red, green and blue outputs; filled once by createChannels.
	 */
	private Dictionary<Integer, ChannelWeights> channelLayers;

	RgbMixerAdjustmentLayer(PsdHeader layerHeader, LayerResource[] imagingPsdResources)
	{
		super(layerHeader, imagingPsdResources);
		createChannels();
	}

	public static RgbMixerAdjustmentLayer create(PsdHeader layerHeader, LayerResource[] imagingPsdResources)
	{
		return new RgbMixerAdjustmentLayer(layerHeader, imagingPsdResources);
	}

	/// <summary>
	/// Gets mixer level changer for red channel.
	/// </summary>
	/// <value>ChannelWeights for red channel.</value>
	public final ChannelWeights getRed()
	{
		return channelLayers.get_Item(0);
	}

	/// <summary>
	/// Gets mixer level changer for blue channel.
	/// </summary>
	/// <value>ChannelWeights for blue channel.</value>
	public final ChannelWeights getBlue()
	{
		return channelLayers.get_Item(2);
	}

	/// <summary>
	/// Gets mixer level changer for green channel.
	/// </summary>
	/// <value>ChannelWeights for green channel.</value>
	public final ChannelWeights getGreen()
	{
		return channelLayers.get_Item(1);
	}

	@Override
	public AdjustmentChannel getChannel(int index)
	{
		// Only 0..2 are valid; anything else throws AdjustmentException.
		if ((index < 3) && (index >= 0))
		{
			return channelLayers.get_Item(index);
		}
		else
		{
			throw new AdjustmentException("RgbMixerChannelLayer has up to 3 channels. Index of First channel is 0");
		}
	}



	@Override
	public ImageResult<int [], Rectangle> applyAdjustment(Rectangle selectedRectangle, int[] argb32Pixels, 
		Point targetTopLeft, Point targetBottomRight)
	{
		//selection
		setRight(targetBottomRight.getX());
		setLeft(targetTopLeft.getX());
		setTop(targetTopLeft.getY());
		setBottom(targetBottomRight.getY());

		// Saved before the loop overwrites the array in place.
		saveArgb32Pixels(selectedRectangle, argb32Pixels);

		// Single-element arrays act as out parameters for intToArgb.
		byte[] r =  {0} ;
		byte[] g =  {0} ;
		byte[] b =  {0} ;
		byte[] a =  {0} ;
		for (int i = 0; i < argb32Pixels.length; i++)
		{
			r[0] = 0;
			g[0] = 0;
			b[0] = 0;
			a[0] = 0;
			ColorConversion.intToArgb(argb32Pixels[i], r, g, b, a);
			// Each output uses the original r, g and b, never an output mixed earlier in the same
			// pixel.
			byte[] channels =  {r[0], g[0], b[0]} ;
			for (int channel = 0; channel < channelLayers.size(); channel++)
			{
				ChannelWeights currentChannel = channelLayers.get_Item(channel);
				// Example: red weight 100, others 0, correction 0 and source red 200 give 20000,
				// and *0.01 gives 200; a correction of 10 adds 2550, that is 25.5 after scaling.
				double currentColor = currentChannel.getCorrection() * 255
					+ currentChannel.getRedWeight() * (r[0] & 0xFF)
					+ currentChannel.getGreenWeight() * (g[0] & 0xFF)
					+ currentChannel.getBlueWeight() * (b[0] & 0xFF);

				// Weights are percentages, hence the 0.01; clamped to 0..255 before the byte
				// conversion.
				channels[channel] = Convert2.toByte(Double.valueOf(MathUtils.min(255.0, MathUtils.max(0.0, 0.01 * currentColor))));
			}
			argb32Pixels[i] = ColorConversion.packArgb(channels[0], channels[1], channels[2], a[0]);
		}
		// Runs on the already mixed pixels.
		if (isMonochrome())
		{
			applyMonochrome(argb32Pixels);
		}
		return new ImageResult<int[], Rectangle>(argb32Pixels, selectedRectangle.Clone());
	}

	private void createChannels()
	{
		channelLayers = new Dictionary<Integer, ChannelWeights>();

		for (int i = 0; i < 3; i++)
		{
			// Each ChannelWeights holds the array returned for slot i, so its writes change that
			// array directly.
			ChannelWeights channel = new ChannelWeights(getChannels().getChannelData(i));
			channelLayers.addItem(i, channel);
			channel.changeHandlers.add(new CallbackDelegate<ChannelChangedArgs>() 
				{
					@Override
					public void invoke(Object sender, ChannelChangedArgs args) 
					{
						// The sender is the ChannelWeights whose setter fired.
						onChannelChanged(sender);
					} 
				});
		}
	}

	private static void applyMonochrome(int[] argb32Pixels)
	{
		byte[] r =  {0} ;
		byte[] g =  {0} ;
		byte[] b =  {0} ;
		byte[] a =  {0} ;
		for (int i = 0; i < argb32Pixels.length; i++)
		{
			ColorConversion.intToArgb(argb32Pixels[i], r, g, b, a);
			// One intensity from MathUtils.combine goes to all three channels; alpha is kept.
			byte intensity = MathUtils.combine(r[0], MathUtils.combine(g[0], b[0]));
			argb32Pixels[i] = ColorConversion.packArgb(intensity, intensity, intensity, a[0]);
		}
	}

	private void onChannelChanged(Object sender)
	{
		byte[] changedArray = null;
		//approximate O(n)
		Iterator<KeyValuePair<Integer, ChannelWeights>> iterator = channelLayers.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<Integer, ChannelWeights> channel = iterator.next();
				// Identity match finds the key of the channel that changed.
				if (channel.getValue() == sender)
				{
					changedArray = (channelLayers.get_Item(channel.getKey())).getData();
					getChannels().setChannelData((int)channel.getKey(), changedArray);
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// if is checked monochrome we need to change all channels as Monochrome channel
		if (isMonochrome())
		{
			Iterator<KeyValuePair<Integer, ChannelWeights>> otherIterator = channelLayers.iterator();
			try
			{
				while (otherIterator.hasNext())
				{
					KeyValuePair<Integer, ChannelWeights> channel = otherIterator.next();
					if (channel.getValue() != sender)
					{
						// The other channels receive the same array instance, so later writes
						// through any of them affect all three; setData fires no event, so this
						// does not recurse.
						channel.getValue().setData(changedArray);
						getChannels().setChannelData((int)channel.getKey(), changedArray);
					}
				}
			}
			finally
			{
				if (TypeHelper.isOfType(otherIterator, IDisposable.class))
				{
					((IDisposable) otherIterator).dispose();
				}
			}
		}

	}
}
