package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.core.graphics.imaging.Color;
import com.belvovio.signature.internal.core.graphics.imaging.Point;
import com.belvovio.signature.internal.core.graphics.imaging.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.PhflResource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.lang.Operators;
import com.belvovio.signature.internal.core.graphics.imaging.internal.layering.LayerContainer;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.Convert;
import com.belvovio.signature.internal.core.graphics.imaging.internal.runtime.MathHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.tuples.Pair;

/**
 * Photo filter adjustment: multiplies each pixel by the filter color, optionally restores the
 * source luminance, then mixes the result back by opacity times density.
 */
public class PhotoFilterLayer extends AdjustmentLayer
{
	private final double[] lumaWeights = new double[] {0.297361,0.627355,0.075285};

	/** 
	 Gets the filter color.
	 
	*/
	public final Color getFilterColor()
	{
		return this.photoFilterResource.getColor();
	}

	/** 
	 Gets the density.
	 
	*/
	public final int getDensity()
	{
		return this.photoFilterResource.getDensity();
	}

	/** 
	 Gets a value indicating whether [preserve luminosity].
	 
	*/
	public final boolean isPreserveLuminosity()
	{
		return this.photoFilterResource.isPreserveLuminosity();
	}


	private PhflResource photoFilterResource;

	PhotoFilterLayer(LayerContainer container, LayerResource[] resources)
	{
        super(container, null, resources);

        loadResources(resources);
		initPhotoFilterResource(resources);
	}

    public static PhotoFilterLayer create(LayerContainer container, LayerResource[] resources)
    {
        return new PhotoFilterLayer(container, resources);
    }
	/** 
	 Applies the photo filter to the pixels of the given area.
	 
	 @param mask The processed area.
	 @param pixels Input raw data.
	 @param layerOffset The point giving the left and top bounds.
	 @param channelsOffset The point giving the right and bottom bounds.
	 @return Processed raw data.
	*/
	@Override
	public Pair<int[], Rectangle> applyAdjustment(Rectangle mask, int[] pixels, Point layerOffset, Point channelsOffset)
	{
		this.setLeft(layerOffset.getX());
		this.setTop(layerOffset.getY());
		this.setRight(channelsOffset.getX());
		this.setBottom(channelsOffset.getY());

		prepareRegion(mask, pixels);

		// Only the RGB of the filter color matters; multiplyColors keeps the source pixel's alpha
		// whatever alpha c carries.
		int c = 0xFF000000 | (getFilterColor().toArgb() & 0x00FFFFFF);
		int[] tempPixels = new int[pixels.length];
		// Opacity byte 0..255 and density percent both become 0..1 factors. Opacity 255 with
		// density 25 gives a mix factor of 0.25.
		double opacity = (double)(getOpacity() & 0xFF) / 255.0;
		double density = (double)getDensity() / 100.0;

		// Pass one multiplies each channel by the filter channel. For example, 200 with filter 128
		// gives 25600 / 255 = 100 after integer division.
		for (int i = 0; i < pixels.length; i++)
		{
			tempPixels[i] = multiplyColors(pixels[i], c);
		}

		// if preseve luminosity is checked, apply the luminosity of the source image
		if (isPreserveLuminosity())
		{
			// Luminance is read from the untouched pixels. This pass must run before the blend
			// loop overwrites them.
			for (int i = 0; i < pixels.length; i++)
			{
				tempPixels[i] = adjustToLuminance(luminance(pixels[i]), tempPixels[i]);
			}
		}

		// Results are written into the input array, and the same array is returned.
		for (int i = 0; i < pixels.length; i++)
		{
			// A factor of 0 leaves the pixel unchanged and 1 gives the full filtered color; alpha
			// always comes from the source.
			pixels[i] = blend(pixels[i], tempPixels[i], opacity * density);
		}

		return new Pair<int[], Rectangle>(pixels, mask.copy());
	}

	/**
	 * Weighted sum of 8-bit channels, so the result lies in 0..255.
	 */
	private static double luminance(int color)
	{
		return (double)((byte)(color >>>16) & 0xFF) * 0.299 + (double)((byte)(color >>>8) & 0xFF) * 0.587 + (double)((byte)color & 0xFF) * 0.114;
	}

	private static int multiplyColors(int dst, int src)
	{
		return (dst & 0xFF000000) | ((((dst >>16) & 0xFF) * ((src >>16) & 0xFF) / 255) & 0xFF) <<16 | ((((dst >>8) & 0xFF) * ((src >>8) & 0xFF) / 255) & 0xFF) <<8 | ((((dst) & 0xFF) * ((src) & 0xFF) / 255) & 0xFF);
	}

	private static int blend(int a, int b, double t)
	{
		// Per channel a*(1-t) + b*t. With a=200, b=100 and t=0.25 this gives 175.
		return (a & 0xFF000000) | (((int)Operators.toInt((a >>16 & 0xFF) * (1 - t) + (b >>16 & 0xFF) * t) & 0xFF)) <<16 | (((int)Operators.toInt((a >>8 & 0xFF) * (1 - t) + (b >>8 & 0xFF) * t) & 0xFF)) <<8 | (((int)Operators.toInt((a & 0xFF) * (1 - t) + (b & 0xFF) * t) & 0xFF));
	}

	/**
	 * Shifts all channels equally so the weighted luma matches refLuma. Then, in at most three
	 * passes, the luma lost above 255 is pushed into the channels still below 255, and the result
	 * is clamped to 0..255. The output is always opaque.
	 */
	private int adjustToLuminance(double refLuma, int dst)
	{
		double[] rgb = new double[] {(double)((int)(byte)(dst >>16) & 0xFF), (double)((int)(byte)(dst >>8) & 0xFF), (double)((int)(byte)dst & 0xFF)};

		// The luminosity of the original color
		final double initialLum = rgb[0] * lumaWeights[0] + rgb[1] * lumaWeights[1] + rgb[2] * lumaWeights[2];
		rgb[0] += refLuma - initialLum;
		rgb[1] += refLuma - initialLum;
		rgb[2] += refLuma - initialLum;

		// Calculate the luminosity clipping
		double clippingLum = MathHelper.max(0, rgb[0] - 255) * lumaWeights[0] + MathHelper.max(0, rgb[1] - 255) * lumaWeights[1] + MathHelper.max(0, rgb[2] - 255) * lumaWeights[2];

		// Try to clip the luminosity within the three iteration
		for (int i = 0;i < 3;i++)
		{
			// A residual clipped luma of up to 1 is accepted.
			if (clippingLum <= 1)
			{
				break;
			}

			// Try to adjust all the channel with the same amount (don't adjust the channels that are clipped)
			int nonsat = 3; // Number of channel that are not over the 255
			for (double channelValue : rgb)
			{
				if (channelValue >= 255)
				{
					nonsat--;
				}
			}
			double adjustment = clippingLum / nonsat;
			for (int r = 0;r < rgb.length;r++)
			{
				if (rgb[r] < 255)
				{
					// Dividing by the channel weight makes the luma added by this channel equal
					// the adjustment.
					double channelAdjustment = adjustment / lumaWeights[r];
					rgb[r] += channelAdjustment;

					// get the newly added lum
					clippingLum -= (channelAdjustment - MathHelper.max(0, rgb[r] - 255)) * lumaWeights[r];
				}
			}
		}

		// Convert the rgb values to integer
		int red = (int)Convert.toByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, rgb[0])))) & 0xFF;
		int green = (int)Convert.toByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, rgb[1])))) & 0xFF;
		int blue = (int)Convert.toByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, rgb[2])))) & 0xFF;

		return (0xFF000000 | (red) <<16) | (green) <<8 | (blue);
	}

	/**
	 * If several PhflResources are present, the last one wins. With none, the layer is disposed
	 * and construction fails.
	 */
	private void initPhotoFilterResource(LayerResource[] resources)
	{
		for (LayerResource resource : resources)
		{
			if (Operators.is(resource, PhflResource.class))
			{
				this.photoFilterResource = (PhflResource)resource;
			}
		}
		if (this.photoFilterResource == null)
		{
			dispose();
			throw new PsdImageArgumentException("Can not create PhotoFilter Adjustment Layer without PhflResource");
		}
	}
}
