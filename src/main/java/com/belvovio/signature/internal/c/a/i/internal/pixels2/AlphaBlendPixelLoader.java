/*
 * Blends a rectangle of ARGB pixels against a fixed background of 0x00FFFFFF, whose colour
 * channels are 255 and alpha is 0. The blend function's alpha format and source constant alpha
 * decide the formula. The result goes to the wrapped RasterImage through saveArgb32Pixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels2;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfBlendFunction;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class AlphaBlendPixelLoader implements IPartialArgb32PixelLoader
{

	/**
	 * Destination that receives the blended pixels.
	 */
	private final RasterImage image;
	/**
	 * Supplies the alpha format and source constant alpha that choose the blending formula.
	 */
	private final EmfBlendFunction blendFunction;


	public AlphaBlendPixelLoader(RasterImage image, EmfBlendFunction blendFunction)
	{
		this.image = image;
		this.blendFunction = blendFunction;
	}


	/**
	 * The pixel array is read in row-major order, one entry per rectangle cell, so it needs at
	 * least width * height entries.
	 */
	@Override
	public void process(Rectangle rectangle, int[] pixels, Point p1, Point p2)
	{
		int[] pixelsAfterBlending = null;

		int height = rectangle.getHeight();
		int width = rectangle.getWidth();

		switch (blendFunction.getAlphaFormat())
		{
			case 0: // only the constant alpha is applied
				{
					// A constant alpha of 255 passes the input array through unchanged, with no
					// copy.
					if ((blendFunction.getSrcConstantAlpha() & 0xFF) == 255)
					{
						pixelsAfterBlending = pixels;
						break;
					}

					pixelsAfterBlending = new int[width * height];
					// The constant alpha is normalised to 0..1. For example, 128 gives about
					// 0.502.
					final float constantAlpha = (float) (blendFunction.getSrcConstantAlpha() & 0xFF) / 255;

					int i = 0;
					for (int y = 0; y < height; y++)
					{
						for (int x = 0; x < width; x++)
						{
							// transparent white background
							int backgroundPxl = 0x00FFFFFF;

							int backgroundB = backgroundPxl & 0xff;
							int backgroundG = (backgroundPxl >> 8) & 0xff;
							int backgroundR = (backgroundPxl >> 16) & 0xff;
							int backgroundA = (backgroundPxl >> 24) & 0xff;

							int sourcePxl = pixels[i];

							int sourceB = sourcePxl & 0xff;
							int sourceG = (sourcePxl >> 8) & 0xff;
							int sourceR = (sourcePxl >> 16) & 0xff;
							int sourceA = (sourcePxl >> 24) & 0xff;

							// Each channel becomes source * alpha + background * (1 - alpha). With
							// alpha about 0.502, red 0 gives about 127 and alpha 255 gives about
							// 128. Each result is masked to its low 8 bits.
							int blendedR = TypeHelper.toInt(sourceR * constantAlpha + backgroundR * (1.0 - constantAlpha)) & 0xFF;
							int blendedG = TypeHelper.toInt(sourceG * constantAlpha + backgroundG * (1.0 - constantAlpha)) & 0xFF;
							int blendedB = TypeHelper.toInt(sourceB * constantAlpha + backgroundB * (1.0 - constantAlpha)) & 0xFF;
							int blendedA = TypeHelper.toInt(sourceA * constantAlpha + backgroundA * (1.0 - constantAlpha)) & 0xFF;

							// compose result pixel
							int resultPxl = (blendedA << 24) | (blendedR << 16) | (blendedG << 8) | blendedB;

							pixelsAfterBlending[i] = resultPxl;

							i++;
						}
					}

					break;
				}
			case 1: // source pixels carry their own alpha

				// A new buffer is allocated here even when the constant alpha is 255.
				pixelsAfterBlending = new int[width * height];

				if ((blendFunction.getSrcConstantAlpha() & 0xFF) == 255)
				{

					int i = 0;
					for (int y = 0; y < height; y++)
					{
						for (int x = 0; x < width; x++)
						{

							// transparent white background
							int backgroundPxl = 0x00FFFFFF;

							int backgroundB = backgroundPxl & 0xff;
							int backgroundG = (backgroundPxl >> 8) & 0xff;
							int backgroundR = (backgroundPxl >> 16) & 0xff;
							int backgroundA = (backgroundPxl >> 24) & 0xff;

							int sourcePxl = pixels[i];

							int sourceB = sourcePxl & 0xff;
							int sourceG = (sourcePxl >> 8) & 0xff;
							int sourceR = (sourcePxl >> 16) & 0xff;
							int sourceA = (sourcePxl >> 24) & 0xff;

							// The pixel's own alpha, normalised, decides how much background shows
							// through.
							float sourceAlphaNormalized = (float) sourceA / 255;

							// Each channel is the source value plus (1 - sourceAlpha) times the
							// background. A fully transparent black pixel therefore becomes 255,
							// 255, 255 with alpha 0.
							int blendedR = TypeHelper.toInt(sourceR + (1.0 - sourceAlphaNormalized) * backgroundR) & 0xFF;
							int blendedG = TypeHelper.toInt(sourceG + (1.0 - sourceAlphaNormalized) * backgroundG) & 0xFF;
							int blendedB = TypeHelper.toInt(sourceB + (1.0 - sourceAlphaNormalized) * backgroundB) & 0xFF;
							int blendedA = TypeHelper.toInt(sourceA + (1.0 - sourceAlphaNormalized) * backgroundA) & 0xFF;

							// compose result pixel
							int resultPxl = (blendedA << 24) | (blendedR << 16) | (blendedG << 8) | blendedB;

							pixelsAfterBlending[i] = resultPxl;

							i++;
						}
					}

					break;
				}

				final float constantAlpha = (float) (blendFunction.getSrcConstantAlpha() & 0xFF) / 255;

				int i = 0;
				for (int y = 0; y < height; y++)
				{
					for (int x = 0; x < width; x++)
					{

						// transparent white background
						int backgroundPxl = 0x00FFFFFF;

						int backgroundB = backgroundPxl & 0xff;
						int backgroundG = (backgroundPxl >> 8) & 0xff;
						int backgroundR = (backgroundPxl >> 16) & 0xff;
						int backgroundA = (backgroundPxl >> 24) & 0xff;

						int sourcePxl = pixels[i];

						int sourceB = sourcePxl & 0xff;
						int sourceG = (sourcePxl >> 8) & 0xff;
						int sourceR = (sourcePxl >> 16) & 0xff;
						int sourceA = (sourcePxl >> 24) & 0xff;

						// multiply pixel by constant alpha for all channels
						sourceR = TypeHelper.toInt(sourceR * constantAlpha) & 0xFF;
						sourceG = TypeHelper.toInt(sourceG * constantAlpha) & 0xFF;
						sourceB = TypeHelper.toInt(sourceB * constantAlpha) & 0xFF;
						sourceA = TypeHelper.toInt(sourceA * constantAlpha) & 0xFF;

						float sourceAlphaNormalized = (float) sourceA / 255;

						// calculate resulting pixel
						int blendedR = TypeHelper.toInt(sourceR + (1.0 - sourceAlphaNormalized) * backgroundR) & 0xFF;
						int blendedG = TypeHelper.toInt(sourceG + (1.0 - sourceAlphaNormalized) * backgroundG) & 0xFF;
						int blendedB = TypeHelper.toInt(sourceB + (1.0 - sourceAlphaNormalized) * backgroundB) & 0xFF;
						int blendedA = TypeHelper.toInt(sourceA + (1.0 - sourceAlphaNormalized) * backgroundA) & 0xFF;

						// compose result pixel
						int resultPxl = (blendedA << 24) | (blendedR << 16) | (blendedG << 8) | blendedB;

						pixelsAfterBlending[i] = resultPxl;

						i++;
					}
				}

				break;
			// Other alpha formats leave the result null, so nothing is saved.
			default:
				break;

		}

		// The image is written only when a case produced pixels.
		if (pixelsAfterBlending != null)
		{
			image.saveArgb32Pixels(rectangle, pixelsAfterBlending);
		}

	}
}
