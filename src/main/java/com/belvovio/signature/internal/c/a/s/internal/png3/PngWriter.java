/*
 * Writes a BufferedImage as PNG by handing it to the JDK PNG image writer after adjusting its
 * pixels and metadata. setOutput must be called before write, since it passes the target to the
 * inner writer. write first converts the pixels, either through ImageConverter for some bit depths
 * and pixel formats or from CMYK to sRGB. For four-component, non-indexed images with PNG
 * metadata, it then retypes the header-related chunks and turns several chunks off. Finally it
 * merges pixel sizes derived from dpi into the metadata and passes a new IIOImage to the inner
 * writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.png3;

import com.belvovio.signature.internal.c.a.s.internal.metadata.MetadataWrapper;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.CmykColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.sun.imageio.plugins.png.PNGImageWriter;
import com.sun.imageio.plugins.png.PNGMetadata;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public class PngWriter
{

	private PNGImageWriter pngWriter;
	ImageOutputStream output = null;

	public PngWriter(ImageWriterSpi originatingProvider)
	{
		pngWriter = new PNGImageWriter(originatingProvider);
	}

	public void setOutput(Object output)
	{
		pngWriter.setOutput(output);
		// The cast throws ClassCastException unless the output is an ImageOutputStream, but by
		// that point the inner writer already holds the output.
		this.output = (ImageOutputStream) output;
	}

	public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IIOException
	{
		BufferedImage bufferedImage = (BufferedImage) image.getRenderedImage();

		Object bitsPPixelPropertyKey = bufferedImage.getProperty("bitspPixel");
		// Uses the image's "bitspPixel" property when it is defined, otherwise the colour model's
		// pixel size; a defined property must hold an Integer or the cast fails.
		int bitsPPixel = (Integer) ((bitsPPixelPropertyKey.equals(BufferedImage.UndefinedProperty)) ? bufferedImage.getColorModel().getPixelSize() : bitsPPixelPropertyKey);

		Object pixelFormatPropertyKey = bufferedImage.getProperty("pixelFormat");
		int pixelFormat = (Integer) ((pixelFormatPropertyKey.equals(BufferedImage.UndefinedProperty)) ? 0 : pixelFormatPropertyKey);

		IIOMetadata metadata = image.getMetadata();

		if (metadata instanceof MetadataWrapper)
		{
			// Unwraps the metadata so that the PNGMetadata check below sees the underlying object
			// rather than the wrapper.
			metadata = ((MetadataWrapper) metadata).getMetadata();
		}

		// The conversion happens before the colour-model checks below, so those checks inspect the
		// pixels that will actually be written.
		bufferedImage = convertColorSpace(bufferedImage, bitsPPixel);

		if ((metadata != null) && (metadata instanceof PNGMetadata))
		{
			PNGMetadata pngMetadata = (PNGMetadata) metadata;
			// Indexed images keep their palette chunks; only direct-colour images with four
			// components are retyped.
			if (!(bufferedImage.getColorModel() instanceof IndexColorModel))
			{
				if (bufferedImage.getColorModel().getNumComponents() == 4)
				{
					if (pngMetadata.IHDR_present)
					{
						// In PNG, colour type 6 is truecolour with alpha and type 2 is truecolour,
						// so the header, background and significant-bits chunks agree on an RGBA
						// layout.
						pngMetadata.IHDR_colorType = 6;
					}

					if (pngMetadata.bKGD_present)
					{
						pngMetadata.bKGD_colorType = 2;
					}

					if (pngMetadata.sBIT_present)
					{
						pngMetadata.sBIT_colorType = 6;
					}

					// These chunks are switched off so that none of them is written alongside the
					// retyped header.
					pngMetadata.sRGB_present = false;
					pngMetadata.PLTE_present = false;
					pngMetadata.tRNS_present = false;
					pngMetadata.pHYs_present = false;
				}
			}
		}

		// The dpi properties are read from the image as it was supplied, because the converted
		// image can be a new image that does not carry those properties.
		metadata = mergeDpiMetadata((BufferedImage) image.getRenderedImage(), metadata);

		IIOImage newImage = new IIOImage(bufferedImage, image.getThumbnails(), metadata);
		pngWriter.write(streamMetadata, newImage, param);
	}

	private IIOMetadata mergeDpiMetadata(BufferedImage bufferedImage, IIOMetadata metadata)
	{
		try
		{
			// If either property is undefined, getProperty returns UndefinedProperty, the Float
			// cast throws, and the catch below returns the metadata unchanged.
			float dpiX = (Float) bufferedImage.getProperty("dpiX");
			float dpiY = (Float) bufferedImage.getProperty("dpiY");

			double inch2cm = 2.54;
			// 300 dpi gives 10 * 2.54 / 300 ≈ 0.0847 mm per pixel; 96 dpi gives ≈ 0.2646.
			double pixelSizeX = 10 * inch2cm / dpiX;
			double pixelSizeY = 10 * inch2cm / dpiY;

			IIOMetadataNode horiz = new IIOMetadataNode("HorizontalPixelSize");
			horiz.setAttribute("value", Double.toString(pixelSizeX));

			IIOMetadataNode vert = new IIOMetadataNode("VerticalPixelSize");
			vert.setAttribute("value", Double.toString(pixelSizeY));

			IIOMetadataNode dim = new IIOMetadataNode("Dimension");
			dim.appendChild(horiz);
			dim.appendChild(vert);

			// The tree is built in the standard javax_imageio_1.0 format, so it can be merged into
			// any metadata object that accepts that format.
			IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
			root.appendChild(dim);

			if (metadata != null)
			{
				metadata.mergeTree("javax_imageio_1.0", root);
			}
			else
			{
				// When no metadata was supplied, a fresh PNGMetadata receives the pixel sizes, so
				// the returned value is non-null whenever the merge succeeds.
				metadata = new PNGMetadata();
				metadata.mergeTree("javax_imageio_1.0", root);
			}
		}
		catch (Exception e)
		{
			// Any failure here, including a rejected merge, is only logged, and the image is still
			// written without these sizes.
			Debug2.writeLine("PNG dpi metadata was not saved");
		}
		return metadata;
	}

	private BufferedImage convertColorSpace(BufferedImage bufferedImage, int bitsPPixel)
	{
		Object convFormatKey = bufferedImage.getProperty("pixelFormat");
		// When the image has no "pixelFormat" property, the format defaults to 139273, the value
		// the 32-bit test below requires.
		int format = (Integer) ((convFormatKey.equals(BufferedImage.UndefinedProperty)) ? 139273 : bufferedImage.getProperty("pixelFormat"));

		ColorModel cm = bufferedImage.getColorModel();
		// Example: a 32-bit image with three colour components and no pixelFormat property goes to
		// the converter, while a 24-bit image in a CMYK colour space falls through to the
		// CMYK-to-sRGB conversion.
		if (bitsPPixel == 16
				|| (bitsPPixel == 32 && (cm.getNumColorComponents() == 3 && format == 139273))
				|| format == 8207)
		{
			return ImageConverter.convert(bufferedImage);
		}
		else
		{
			ColorSpace colorSpace = cm.getColorSpace();
			if (colorSpace instanceof CmykColorSpace)
			{
				ColorConvertOp colorConvertOp = new java.awt.image.ColorConvertOp(colorSpace, ColorSpace.getInstance(ColorSpace.CS_sRGB), null);
				// CMYK pixels are converted into a new sRGB image; other colour spaces pass
				// through unchanged.
				bufferedImage = colorConvertOp.filter(bufferedImage, null);
			}
		}

		return bufferedImage;
	}
}
