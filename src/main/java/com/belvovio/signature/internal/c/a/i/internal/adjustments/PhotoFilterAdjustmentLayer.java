/*
 * Tints ARGB pixels with a filter colour held in a ColorSpaceResource taken from the layer
 * resources. The same resource also stores the density, as its opacity, and the
 * preserve-luminosity setting, as its visible flag. applyAdjustment records the target bounds and
 * saves the input. It multiplies every pixel by the filter colour into a separate buffer, can
 * shift that buffer back to each source pixel's luminance, and then blends source and buffer in
 * place.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSpaceResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.headers.PsdHeader;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.imaging.LayerResource;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

/// <summary>
/// Tints the image with a filter color.
/// </summary>
/// <seealso cref="AdjustmentLayer"/>
public class PhotoFilterAdjustmentLayer extends AdjustmentLayer
{

	/**
	 * Weights used to measure the tinted pixel in applyLuminosity; they differ from the
	 * 0.299/0.587/0.114 used by luminance().
	 */
	private final double[] luminanceWeights =  {0.297361, 0.627355, 0.075285} ; 
	
	/**
	 * Set by findPhotoFilter; if several ColorSpaceResource entries exist, the last one wins.
	 */
	private ColorSpaceResource photoFilter;

	PhotoFilterAdjustmentLayer(PsdHeader layerHeader, LayerResource[] additionalInfo)
	{
		super(layerHeader, null, additionalInfo);
		this.setResources(additionalInfo);
		// Throws AdjustmentException when no ColorSpaceResource is present.
		this.findPhotoFilter(additionalInfo);
	}

	public static PhotoFilterAdjustmentLayer createPhotoFilter(PsdHeader layerHeader, LayerResource[] additionalInfo)
	{
		return new PhotoFilterAdjustmentLayer(layerHeader, additionalInfo);
	}

	/// <summary>
	/// Model of color which tints image.
	/// </summary>
	public final Color getColor()
	{
		return photoFilter.toColor();
	}

	public final void setColor(Color value)
	{
		photoFilter.fromColor(value.Clone());
	}

	/// <summary>
	/// Density (strength) of tint applying.
	/// </summary>
	/// <value>Setting a value outside 0 to 100 will throw <see cref="ArgumentOutOfRangeException"/></value>
	public final int getDensity()
	{
		// Read back unchecked; only the setter enforces 0..100.
		return photoFilter.getOpacity();
	}

	public final void setDensity(int value)
	{
		if ((value < 0) || (value > 100))
		{
			throw new ArgumentOutOfRangeException("Density must be in range from 0 to 100");
		}

		photoFilter.setOpacity(value);
	}

	/// <summary>
	/// Whether the luminosity of the image is preserved.
	/// </summary>
	public final boolean isPreserveLuminosity()
	{
		return photoFilter.isVisible();
	}

	public final void setPreserveLuminosity(boolean value)
	{
		photoFilter.setVisible(value);
	}

	// Source image -> Filter -> Destination image
	@Override
	public ImageResult<int [], Rectangle> applyAdjustment(Rectangle selectedRectangle, int[] argb32Pixels, 
		Point targetTopLeft, Point targetBottomRight)
	{
		// selection
		setLeft(targetTopLeft.getX());
		setTop(targetTopLeft.getY());
		setRight(targetBottomRight.getX());
		setBottom(targetBottomRight.getY());

		saveArgb32Pixels(selectedRectangle, argb32Pixels);

		Color filterColor = getColor();
		int filterColorInt = 0xFF000000 | (filterColor.toArgb() & 0xFFFFFF);
		int[] outPixels = new int[argb32Pixels.length];

		// Blend factor is the effective opacity byte over 255 times density over 100, e.g. opacity
		// 255 and density 25 give 1.0*0.25 = 0.25.
		double demansity = (getEffectiveOpacity() & 0xFF) / 255.0;
		demansity *= getDensity() / 100.0;
		int i;

		for (i = 0; i < argb32Pixels.length; i++)
		{
			// Written to a separate buffer so the untouched source stays available for the
			// luminance pass and the final blend.
			outPixels[i] = multiply(argb32Pixels[i], filterColorInt);
		}

		if (isPreserveLuminosity())
		{
			for (i = 0; i < argb32Pixels.length; i++)
			{
				// Target luminance comes from the original pixel, not the tinted one.
				outPixels[i] = applyLuminosity(luminance(argb32Pixels[i]), outPixels[i]);
			}
		}


		for (i = 0; i < argb32Pixels.length; i++)
		{
			// The result goes back into the caller's array; blend2 keeps the source alpha.
			argb32Pixels[i] = blend2(argb32Pixels[i], outPixels[i], demansity);
		}
		return new ImageResult<int[], Rectangle>(argb32Pixels, selectedRectangle.Clone());
	}

	/**
	 * Example: pure red 255 gives 255*0.299 = 76.245.
	 */
	private static double luminance(int argb32)
	{
		int r = (byte) (argb32 >>> 16) & 0xFF;
		int g = (byte) (argb32 >>> 8) & 0xFF;
		int b = (byte) argb32 & 0xFF;

		return r * 0.299 + g * 0.587 + b * 0.114;
	}

	/**
	 * Linear mix per colour channel, keeping the first pixel's alpha: factor 0 returns the first,
	 * 1 the second; 200 and 100 at 0.25 give 0.75*200+0.25*100 = 175.
	 */
	private static int blend2(int argbFirst, int argbSecond, double demansity)
	{
		return argbFirst & 0xFF000000 | (TypeHelper.toInt( (1 - demansity) * (argbFirst >> 16 & 0xFF)
			+ demansity * (argbSecond >> 16 & 0xFF)) & 0xFF) << 16
			| (TypeHelper.toInt( (1 - demansity) * (argbFirst >> 8 & 0xFF)
				+ demansity * (argbSecond >> 8 & 0xFF)) & 0xFF) << 8
			| (TypeHelper.toInt( (1 - demansity) * (argbFirst & 0xFF)
				+ demansity * (argbSecond & 0xFF)) & 0xFF);
	}

	private static int multiply(int argbFirst, int argbSecond)
	{
		// Multiply blend with integer division, e.g. 200*128/255 = 100 (100.39 truncated); alpha
		// comes from the first pixel.
		return argbFirst & 0xFF000000 | ((argbFirst >> 16 & 0xFF) * (argbSecond >> 16 & 0xFF) / 255 & 0xFF) << 16
			| ((argbFirst >> 8 & 0xFF) * (argbSecond >> 8 & 0xFF) / 255 & 0xFF) << 8
			| ((argbFirst & 0xFF) * (argbSecond & 0xFF) / 255 & 0xFF);
	}

	/**
	 * Adds the same delta to all three channels so their weighted luminance matches initLuminance.
	 * It then spreads weighted overflow above 255 onto channels still below 255, clamps each
	 * channel and returns the pixel with alpha 0xFF.
	 */
	private int applyLuminosity(double initLuminance, int image)
	{
		double[] rgb = {(byte) (image >> 16) & 0xFF, (byte) (image >> 8) & 0xFF, (byte) image & 0xFF} ;

		// Example: target 150 and tinted grey 100 weigh to about 100.0001, so about 49.9999 is
		// added to each channel.
		double delta = initLuminance - (rgb[0] * luminanceWeights[0] + rgb[1] * luminanceWeights[1]
			+ rgb[2] * luminanceWeights[2]);

		rgb[0] += delta;
		rgb[1] += delta;
		rgb[2] += delta;

		// Weighted excess above the maximum
		double currMax = MathUtils.max(0.0, rgb[0] - 255) * luminanceWeights[0] + MathUtils.max(0.0, rgb[1] - 255) 
			* luminanceWeights[1]
			+ MathUtils.max(0.0, rgb[2] - 255) * luminanceWeights[2];

		// At most three passes, stopping early once the weighted excess is 1 or less.
		for (int k = 0; k < 3 && !(currMax <= 1); k++)
		{
			// Calculate how many channels are there not at maximum
			double notAtMaximum = 3;
			for (double value : rgb)
			{
				if (value >= 255)
				{
					notAtMaximum -= 1;
				}
			}

			// Calculate new difference to redistribute to the channels
			double share = currMax / notAtMaximum;

			// Change RGB channel values which are not at maximum
			for (int channel = 0; channel < rgb.length; channel++)
			{
				if (rgb[channel] < 255)
				{
					// Dividing by the channel weight makes its weighted contribution equal share.
					double step = share / luminanceWeights[channel];
					rgb[channel] += step;
					// Only the part of the step that stayed at or below 255 reduces the remaining
					// excess.
					currMax -= (step - MathUtils.max(0.0, rgb[channel] - 255)) * luminanceWeights[channel];
				}
			}
		}

		// The 0xFF alpha is replaced in blend2, which takes alpha from the source pixel.
		return 0xFF000000
			| (Convert2.toByte(Double.valueOf(MathUtils.min(255.0, MathUtils.max(0.0, rgb[0])))) & 0xFF) << 16
			| (Convert2.toByte(Double.valueOf(MathUtils.min(255.0, MathUtils.max(0.0, rgb[1])))) & 0xFF) << 8
			| (Convert2.toByte(Double.valueOf(MathUtils.min(255.0, MathUtils.max(0.0, rgb[2])))) & 0xFF);
	}

	private void findPhotoFilter(LayerResource[] additionalInfo)
	{
		for (LayerResource resource : additionalInfo)
		{
			if (TypeHelper.isInstance(resource, ColorSpaceResource.class))
			{
				photoFilter = (ColorSpaceResource) resource;
			}
		}
		if (photoFilter == null)
		{
			// Disposed before throwing, since the caller never receives this object.
			dispose();
			throw new AdjustmentException("Can not create PhotoFilter Adjustment Layer without PhflResource");
		}
	}
}
