/*
 * Maps a numeric filter type to a resampler object. createPanelResampler returns an ExtensionBase
 * and createImageResampler an ActionBase. Both accept only 0, 1 and 2, and for 1 both wrap a new
 * Lanczos3Kernel. Any other value throws ImageException. Every call builds a new instance, so
 * nothing is shared between callers.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The factory that is responsible for resampling filters construction.
 * 
 */
public class ResamplerFactory implements MemberPair
{
	@Override
	public ExtensionBase createPanelResampler(int filterType)
	{
		ExtensionBase imagePanelResampler;

		switch (filterType)
		{
			case 1:
				imagePanelResampler = new PixelSampler(new Lanczos3Kernel());
				break;
			case 0:
				imagePanelResampler = new AdaptiveImageResampler();
				break;
			case 2:
				imagePanelResampler = new SurfaceSmoothingFilter();
				break;
			default:
				// The message fills {0} with the result of ResizeFilter.toString for the rejected
				// filterType, e.g. for a value of 3.
				throw new ImageException(StringFormatter.format("{0} is not supported resampling type", new Object[] { ResizeFilter.toString(ResizeFilter.class, filterType) }));
		}

		return imagePanelResampler;
	}

	@Override
	public final ActionBase createImageResampler(int filterType)
	{
		ActionBase imageResampler;

		switch (filterType)
		{
			case 1:
				imageResampler = new KernelResampler(new Lanczos3Kernel());
				break;
			case 2:
				imageResampler = new PackedImageFilter();
				break;
			// Type 0 gives LongImageScaler here, while the panel method gives
			// AdaptiveImageResampler for the same value.
			case 0:
				imageResampler = new LongImageScaler();
				break;
			default:
				throw new ImageException(StringFormatter.format("{0} is not supported resampling type", new Object[] { ResizeFilter.toString(ResizeFilter.class, filterType) }));
		}

		return imageResampler;
	}
}
