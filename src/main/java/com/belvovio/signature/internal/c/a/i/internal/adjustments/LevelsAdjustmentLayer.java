package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageLevels;
import com.belvovio.signature.internal.c.a.i.internal.curves.LevelTable;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.headers.PsdHeader;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.imaging.LayerResource;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

/// <summary>
/// Describes changes of levels table by shade and channel.
/// All modifications of properties are stored till <see cref="ApplyAdjustment"/> method is called.
/// </summary>
/// <remarks>
/// <p>Use Levels control to edit the tonal range of your image.</p>
/// <p>The Levels adjustment is used to adjust the tonal range and color balance of an image. 
/// The Levels dialog is used to fix underexposed photos, increase or decrease image contrast, and correct color balances.</p>
/// <p><b>Note:</b> In CMYK and RGB documents, Master represents the composite channel rather than a single channel.</p>
/// </remarks>
/// <seealso cref="AdjustmentLayer"/>
public class LevelsAdjustmentLayer extends AdjustmentLayer
{

	// Bitmap no color tables
	// RGB - R, G, B
	// CMYK - C, M, Y, K
	// Gray - Gray
	// Indexed - no channels
	// Multi Channel - no channels
	// Duo Tone - Color Density
	// Lab Color - L, a, b
	private LevelTable levelsResource;
	/**
	 * Set by getLayerKeyInfo: -1 for modes without channels, otherwise the highest channel index
	 * getLevel accepts. Color modes not listed there leave it at 0.
	 */
	private int channelCount;

	LevelsAdjustmentLayer(PsdHeader layerHeader, LayerResource[] additionalInfo)
	{
		// The header must be set by super before getLayerKeyInfo reads its color mode.
		super(layerHeader, null, additionalInfo);
		this.setResources(additionalInfo);
		// findResource runs before the channel count is computed, so a layer without a LevelTable
		// throws before any channel setup happens.
		this.findResource(additionalInfo);
		this.getLayerKeyInfo(); // find how many channels has key information
	}

	public static LevelsAdjustmentLayer createLevels(PsdHeader layerHeader, LayerResource[] additionalInfo)
	{
		return new LevelsAdjustmentLayer(layerHeader, additionalInfo);
	}

	/// <summary>
	/// Composite values which used for correction color channels.
	/// </summary>
	public final ImageLevels clearCache()
	{
		// The composite is table entry 0 and is returned only in color modes 4 (CMYK) and 3 (RGB).
		// Every other mode gets null.
		if (updateOffsetResource())
		{
			return levelsResource.getLevel(0);
		}
		return null;
	}

	/// <summary>
	/// Gets level table of chosen channel.
	/// </summary>
	/// <param name="channel">Index of channel to get</param>
	/// <returns><see cref="ImageLevels"/> for channel. Check if channel index is not out of range supported by PSD document</returns>
	/// <remarks>
	/// There is a table of restricted indexes for type of channels are present on PSD document
	/// <list type="table">
	///     <listheader>
	///         <term>Color mode</term>
	///         <description>Correct range</description>
	///     </listheader>
	///     <item>
	///         <term>RGB</term>
	///         <description>0 - 3</description>
	///     </item>
	///     <item>
	///         <term>CMYK</term>
	///         <description>0 - 4</description>
	///     </item>
	///     <item>
	///         <term>Grayscale</term>
	///         <description>0</description>
	///     </item>
	///     <item>
	///         <term>Multi-Channel Mode</term>
	///         <description>N/S</description>
	///     </item>
	///     <item>
	///         <term>Indexed Color Mode</term>
	///         <description>N/S</description>
	///     </item>
	///     <item>
	///         <term>DuoTone Mode</term>
	///         <description>0</description>
	///     </item>
	///     <item>
	///         <term>Lab Mode</term>
	///         <description>0 - 2</description>
	///     </item>
	/// </list>
	/// <b>Note</b>. N/S - no support
	/// </remarks>
	public final ImageLevels getLevel(int channel)
	{
		checkChannel(channel);
		// Channel indexes are shifted by one because entry 0 holds the composite. For example,
		// channel 0 reads entry 1.
		return levelsResource.getLevel(channel + 1);
	}

	@Override
	public ImageResult<int [], Rectangle> applyAdjustment(Rectangle selectedRectangle, int[] argb32Pixels, 
		Point targetTopLeft, Point targetBottomRight)
	{
		// Sized channelCount + 1 so that indexes 0..channelCount all fit. When channelCount is -1
		// the arrays are empty and the channel loops do nothing.
		byte[] channels = new byte[channelCount + 1];
		ImageLevels[] channelLayers = new ImageLevels[channelCount + 1];
		for (int i = 0; i < channelLayers.length; i++)
		{
			channelLayers[i] = getLevel(i);
		}

		// The master levels are applied after the per-channel levels. The applyMaster guard is
		// required because masterChannel is null outside modes 3 and 4, and applyLevel throws on
		// null.
		ImageLevels masterChannel = this.clearCache();
		boolean applyMaster = this.updateOffsetResource();
		int colorValue;
		// One-element holder used as an out-parameter for encodePixel. The channels buffer is
		// reused for every pixel.
		byte[][] outChannels =  {null} ;
		for (int i = 0; i < argb32Pixels.length; i++)
		{
			colorValue = argb32Pixels[i];
			outChannels[0] = channels;
			encodePixel(colorValue, outChannels);
			channels = outChannels[0];

			for (int channel = 0; channel <= channelCount; channel++)
			{
				channels[channel] = (applyLevel(channels[channel], channelLayers[channel]));
			}

			if (applyMaster)
			{
				for (int channel = 0; channel <= channelCount; channel++)
				{
					channels[channel] = (applyLevel(channels[channel], masterChannel));
				}
			}

			// The alpha byte is taken from the original pixel, not from the adjusted channels.
			argb32Pixels[i] = decodePixel(channels, (byte) (argb32Pixels[i] >> 24 & 0xFF));
		}
		return new ImageResult<int[], Rectangle>(argb32Pixels, selectedRectangle.Clone());
	}

	/**
	 * Input range, then midtone gamma, then output range, then clamp to [outputShadow,
	 * outputHighlight]. Example: shadow 0, highlight 255, midtone 1, output 0..255 and val 128
	 * give ratio 128 / 255 ≈ 0.5020, so about 128.0 before the byte conversion.
	 */
	private static byte applyLevel(byte val, ImageLevels levelChannel)
	{
		if (levelChannel == null)
		{
			throw new ArgumentNullException("levelChannel");
		}
		// Apply Input Levels
		double ratio = MathUtils.pow(MathUtils.min(255.0, MathUtils.max(0.0, ((double)(val & 0xFF) - levelChannel.getInputShadow()) 
			/ (levelChannel.getInputHighlight() - levelChannel.getInputShadow()))
		), 1.0F / levelChannel.getMidtone());

		double levelValue = ratio * (levelChannel.getOutputHighlight() - levelChannel.getOutputShadow())
			+ levelChannel.getOutputShadow();

		return TypeHelper.toByte(MathUtils.min(levelChannel.getOutputHighlight(),
			MathUtils.max(levelChannel.getOutputShadow(), levelValue)));
	}

	private boolean updateOffsetResource()
	{
		short colorMode = getHeader().getColorMode();
		return colorMode == 4 || colorMode == 3;
	}

	private void checkChannel(int channel)
	{
		// Any channel up to channelCount passes. Beyond that, the error type depends on the color
		// mode, and unlisted modes return without throwing.
		if (channel <= channelCount)
		{
			return;
		}

		switch (getHeader().getColorMode())
		{
			case 0: // Bitmap
				throw new AdjustmentException("Levels Adjustment layer is not supported in the Bitmap, Indexed and "
					+ "Multichannel Color Modes");
			case 4: // CMYK
				throw new ArgumentOutOfRangeException("CMYK Color mode supports only 5 channels: CMYK, C, M, Y and K");
			case 8: // Duotone
				throw new ArgumentOutOfRangeException("Duotone Color mode supports only 1 channel: Monotone");
			case 1: // Grayscale
				throw new ArgumentOutOfRangeException("Grayscale Color mode supports only 1 channel: Gray");
			case 2: // Indexed
				throw new AdjustmentException("Levels Adjustment layer is not supported in the Bitmap, Indexed and "
					+ "Multichannel Color Modes");
			case 9: // Lab
				throw new ArgumentOutOfRangeException("LAB Color mode supports only 3 channels: Lightness, A and B");
			case 7: // Multichannel
				throw new AdjustmentException("Levels Adjustment layer is not supported in the Bitmap, Indexed and "
					+ "Multichannel Color Modes");
			case 3: // RGB
				throw new ArgumentOutOfRangeException("RGB Color mode supports only 4 channels: RGB, R, G and B");
			default:
				break;
		}
	}

	private void getLayerKeyInfo()
	{
		switch (this.getHeader().getColorMode())
		{
			case 0:
				// Bitmap: no channels
				channelCount = -1;
				break;
			case 4:
				// CMYK, C, M, Y, K
				channelCount = 4;
				break;
			case 8:
				// DuoTone, Monotone
				channelCount = 0;
				break;
			case 1:
				// Gray
				channelCount = 0;
				break;
			case 2:
				// Indexed: no channels
				channelCount = -1;
				break;
			case 9:
				// LAB, A, B
				channelCount = 2;
				break;
			case 7:
				// Multichannel: no channels
				channelCount = -1;
				break;
			case 3:
				// RGB, R, G, B
				channelCount = 3;
				break;
			default:
				break;
		}
	}

	/**
	 * If several LevelTable resources are present, the last one wins. With none, the layer is
	 * disposed before throwing. A null array fails in the for-each loop.
	 */
	private void findResource(LayerResource[] additionalInfo)
	{
		for (LayerResource resource : additionalInfo)
		{
			if (TypeHelper.isInstance(resource, LevelTable.class))
			{
				levelsResource = (LevelTable) resource;
			}
		}
		if (levelsResource == null)
		{
			dispose();
			throw new AdjustmentException("Can not create Levels Adjustment Layer without LevlResource");
		}
	}

}
