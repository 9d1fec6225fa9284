/*
 * Mixes each pixel's red, green and blue into new channel values using three sets of weights, then
 * can collapse the result to gray. The constructor builds three RgbMixerChannel objects from the
 * mixer settings' channel data and subscribes to each one's change event. applyAdjustment reads
 * those objects for every pixel. When a channel changes, onChannelChanged writes its raw bytes
 * back into the mixer settings. In monochrome mode it also copies those bytes to the other two
 * channels, so all three stay identical.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.core.graphics.imaging.Point;
import com.belvovio.signature.internal.core.graphics.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.colors.ColorChannels;
import com.belvovio.signature.internal.core.graphics.imaging.internal.events.ChannelChangedEventArgs;
import com.belvovio.signature.internal.core.graphics.imaging.internal.lang.Operators;
import com.belvovio.signature.internal.core.graphics.imaging.internal.layering.LayerContainer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.Convert;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.Disposable;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.EventHandler;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.MathHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.tuples.Pair;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

// / Represents the "ChannelMixer" RGB layer.
public class RgbChannelMixerLayer extends ChannelMixerLayer
{
	/**
	 * Keys 0, 1 and 2 map to output red, green and blue, and applyAdjustment looks channels up by
	 * its loop index, so the keys must run contiguously from 0.
	 */
	private Dictionary<Integer, RgbMixerChannel> channels;

    RgbChannelMixerLayer(LayerContainer container, LayerResource[] resources)
	{
        super(container, resources);
		// Runs after the super constructor because it reads channel data through getMixerSettings.
		// Each channel is wired to onChannelChanged here, so later edits through a channel reach
		// the settings.
		initChannels();
	}

    public static RgbChannelMixerLayer create(LayerContainer container, LayerResource[] resources)
    {
        return new RgbChannelMixerLayer(container, resources);
    }

	// / Applies the channel mixing to the pixels of the given area.
	// / <param name="pixels">Input raw data.</param>
	// / <returns>Processed raw data.</returns>
	@Override
	public Pair<int[], Rectangle> applyAdjustment(Rectangle mask, int[] pixels, Point layerOffset, Point channelsOffset)
	{
		// Left and top come from layerOffset, right and bottom from channelsOffset, and all four
		// are set before prepareRegion runs.
		this.setRight(channelsOffset.getX());
		this.setLeft(layerOffset.getX());
		this.setTop(layerOffset.getY());
		this.setBottom(channelsOffset.getY());

		prepareRegion(mask, pixels);

		for (int i = 0; i < pixels.length; i++)
		{
			byte r = (byte)0;
			byte g = (byte)0;
			byte b = (byte)0;
			byte a = (byte)0;
			// One-element arrays serve as out parameters that splitRgba fills with the pixel's
			// components.
			byte[] redOut = {r};
			byte[] greenOut = {g};
			byte[] blueOut = {b};
			byte[] alphaOut = {a};
			ColorChannels.splitRgba(pixels[i], redOut, greenOut, blueOut, alphaOut);
			r = redOut[0];
			g = greenOut[0];
			b = blueOut[0];
			a = alphaOut[0];

			// Results go into a separate array, so every output channel is computed from the
			// original r, g and b, not from an already mixed value.
			byte[] newPixel = new byte[] {r, g, b};

			for (int j = 0; j < channels.size(); j++)
			{
				RgbMixerChannel channel = channels.getItem(j);
				// Weights are percentages. The sum constant*255 + red*r + green*g + blue*b is
				// scaled by 0.01 and clamped to 0..255. For example, red 50, green 50, blue 0 and
				// constant 0 with r=200 and g=100 give 0.01*(10000+5000)=150.
				newPixel[j] = (Convert.toByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, (0.01 * (channel.getConstant() * 0xFF + channel.getRed() * ((int)r & 0xFF) + channel.getGreen() * ((int)g & 0xFF) + channel.getBlue() * ((int)b & 0xFF))))))));
			}

			pixels[i] = ColorChannels.fromRgba(newPixel[0], newPixel[1], newPixel[2], a);
		}

		if (isMonochrome())
		{
			toGrayscale(pixels);
		}

		return new Pair<int[], Rectangle>(pixels, mask.copy());
	}

	private void initChannels()
	{
		channels = new Dictionary<Integer, RgbMixerChannel>();
		for (int i = 0; i < 3; i++)
		{
			int key = i;
			RgbMixerChannel channel = new RgbMixerChannel(getMixerSettings().getChannelData(i));
			channels.addItem(key, channel);
			channel.changedEvent.add(new EventHandler<ChannelChangedEventArgs>() {
				@Override
				public void invoke(Object sender, ChannelChangedEventArgs args) {
					onChannelChanged(sender, args);
				}
			});
		}
	}

	/**
	 * Replaces each pixel's red, green and blue with the single value MathHelper.maxByte picks
	 * from them, keeping alpha.
	 */
	private void toGrayscale(int[] pixels)
	{
		for (int i = 0; i < pixels.length; i++)
		{
			byte r = (byte)0;
			byte g = (byte)0;
			byte b = (byte)0;
			byte[] redOut = {r};
			byte[] greenOut = {g};
			byte[] blueOut = {b};
			byte[] alphaOut = {(byte)0};
			ColorChannels.splitRgba(pixels[i], redOut, greenOut, blueOut, alphaOut);
			r = redOut[0];
			g = greenOut[0];
			b = blueOut[0];
			byte l = MathHelper.maxByte(r, MathHelper.maxByte(g, b));

			pixels[i] = (ColorChannels.fromRgba(l, l, l, alphaOut[0]));
		}
	}

	// / Stores the data of the changed channel; in monochrome mode copies it to the other channels.
	// / <param name="sender">The source of the event.</param>
	// / <param name="e">The event data.</param>
	private void onChannelChanged(Object sender, ChannelChangedEventArgs e)
	{
		byte[] data = null;
		Iterator iterator = channels.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair)iterator.next();
				// Matches by reference, so the sender must be the exact object stored in the
				// dictionary. Its bytes are stored under its key, and the search stops at the
				// first match.
				if (pair.getValue() == sender)
				{
					data = (channels.getItem((Integer)pair.getKey())).getRawData();
					getMixerSettings().setChannelData((Integer)pair.getKey(), data);
					break;
				}
			}
		}
		finally
		{
			// Disposes the enumerator only if it implements Disposable, whether or not the loop
			// ended normally.
			if (Operators.implementsType(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// Pushes the changed bytes into both the other channel objects and the settings.
		if (isMonochrome())
		{
			Iterator otherIterator = channels.getEnumerator();
			try
			{
				while (otherIterator.hasNext())
				{
					KeyValuePair channel = (KeyValuePair)otherIterator.next();
					if (channel.getValue() != sender)
					{
                        ((RgbMixerChannel)channel.getValue()).setRawData(data);
                        getMixerSettings().setChannelData((Integer)channel.getKey(), data);
					}
				}
			}
			finally
			{
				if (Operators.implementsType(otherIterator, Disposable.class))
				{
					((Disposable)otherIterator).dispose();
				}
			}
		}
	}
}
