/*
 * Describes the image output for a slide as one of two kinds, each built by its own static
 * factory: kind 0 carries SVG options, kind 1 a resolution and a bitmap format. Fields that a
 * factory does not set keep their defaults, so a kind 1 object returns null SVG options, while a
 * kind 0 object has resolution zero and a null bitmap type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;

public class SlideImageFormat implements ISlideImageFormat
{
	public static SlideImageFormat svg(SVGOptions svgOptions)
	{
		SlideImageFormat slideImageFormat = new SlideImageFormat();
		slideImageFormat.kind = 0;

		slideImageFormat.svgOptions = svgOptions;
		return slideImageFormat;
	}

	public static SlideImageFormat bitmap(float resolution, String format)
	{
		SlideImageFormat slideImageFormat = new SlideImageFormat();
		slideImageFormat.kind = 1;

		slideImageFormat.resolution = resolution;
		slideImageFormat.bitmapType = parseBitmapType(format);
		return slideImageFormat;
	}

	/**
	 * Compares the upper-cased name against a fixed list, so "png" and "Png" both match; JPEG and
	 * JPG both give the jpeg format, and any name not listed falls back to PNG. A null name throws
	 * a NullPointerException from toUpperCase.
	 */
	private static ImageFormat2 parseBitmapType(String type)
	{
		if (type.toUpperCase().equals("BMP"))
		{
			return ImageFormat2.bmp();
		}
		else if (type.toUpperCase().equals("EMF"))
		{
			return ImageFormat2.emf();
		}
		else if (type.toUpperCase().equals("EXIF"))
		{
			return ImageFormat2.exif();
		}
		else if (type.toUpperCase().equals("GIF"))
		{
			return ImageFormat2.gif();
		}
		else if (type.toUpperCase().equals("ICON"))
		{
			return ImageFormat2.icon();
		}
		else if (type.toUpperCase().equals("JPEG"))
		{
			return ImageFormat2.jpeg();
		}
		else if (type.toUpperCase().equals("JPG"))
		{
			return ImageFormat2.jpeg();
		}
		else if (type.toUpperCase().equals("MEMORYBMP"))
		{
			return ImageFormat2.memoryBmp();
		}
		else if (type.toUpperCase().equals("PNG"))
		{
			return ImageFormat2.png();
		}
		else if (type.toUpperCase().equals("TIFF"))
		{
			return ImageFormat2.tiff();
		}
		else if (type.toUpperCase().equals("WMF"))
		{
			return ImageFormat2.wmf();
		}
		else
		{
			return ImageFormat2.png();
		}
	}

	/**
	 * 0 for SVG and 1 for bitmap, as set by the two factories; no setter exists, so the kind is
	 * fixed after creation.
	 */
	private int kind;

	int getKind()
	{
		return kind;
	}

	private SVGOptions svgOptions = null;

	final SVGOptions getSvgOptions()
	{
		return svgOptions;
	}

	private float resolution;

	final float getResolution()
	{
		return resolution;
	}

	private ImageFormat2 bitmapType;

	final ImageFormat2 getBitmapType()
	{
		return bitmapType;
	}
}
