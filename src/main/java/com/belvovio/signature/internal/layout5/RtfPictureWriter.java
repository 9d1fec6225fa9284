/*
 * Writes one RTF \pict group for an image taken either from a shape's image data or from raw
 * bytes. Construction loads the bytes, detects the image type, reads the pixel info, and derives
 * the target size in points and the crop amounts in image units. writePicture then emits optional
 * shape properties, converts some raster types to a metafile, and writes borders, size, scale,
 * crop, a hash-based blip id and the payload before closing the group. writePicture replaces
 * imageBytes and imageType, so a second call sees the converted data.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.PackedSizeUtil;

/**
 * Handles writing of images into RTF document.
 */

final class RtfPictureWriter
{
	private FontTableWriter writer;
	private ShapeBase shape;
	/**
	 * Set only by createForShape, and it makes writePicture write default shape properties instead
	 * of the full shape.
	 */
	private boolean shapeBased;
	private byte[] imageBytes;
	private int imageType;
	private ImageInfo imageInfo;
	private int widthPoints;
	private int heightPoints;
	private int cropLeft;
	private int cropRight;
	private int cropTop;
	private int cropBottom;
	private BorderCollection borders;
	
	private RtfPictureWriter(FontTableWriter writer)
	{
		this.writer = writer;
	}
		
	RtfPictureWriter(FontTableWriter writer, ShapeBase shape) throws Exception
	{
		this(writer);
		
		this.shape = shape;
		Shape sh = ObjectUtil.castTo(this.shape, Shape.class);
		// Image, border and crop data are loaded only for a Shape with a valid image size.
		// Otherwise imageBytes stays null and writePicture takes the placeholder or bare-tag path.
		if (sh != null && sh.hasValidImageSize())
		{
			ImageData imageData = sh.getImageData();
			loadImageBytes(imageData.getImageBytes());

			borders = imageData.getBorders();
			// Crop fractions are scaled by the pixel size, so a width of 400 with cropLeft 0.1
			// gives 40.
			cropLeft = MathUtils.round(imageInfo.getWidth() * imageData.getCropLeft());
			cropRight = MathUtils.round(imageInfo.getWidth() * imageData.getCropRight());
			cropTop = MathUtils.round(imageInfo.getHeight() * imageData.getCropTop());
			cropBottom = MathUtils.round(imageInfo.getHeight() * imageData.getCropBottom());
		}

		long size = shape.getLayout().getPackedSize();
		// The low 32 bits of the packed size hold the width as float bits, and PackedSizeUtil
		// decodes the height from the same value.
		widthPoints = ObjectUtil.toPoints(Float.intBitsToFloat((int) size));
		heightPoints = ObjectUtil.toPoints(PackedSizeUtil.getHeight(size));
	}
	
	RtfPictureWriter(FontTableWriter writer, byte[] imageBytes) throws Exception
	{
		this(writer);
			
		loadImageBytes(imageBytes);
		
		// For raw bytes the target size equals the image's own size, which gives a scale of 100.
		widthPoints = imageInfo.getWidth();
		heightPoints = imageInfo.getHeight();
	}
		
	private void loadImageBytes(byte[] imageBytes) throws Exception
	{
		this.imageBytes = imageBytes;
		imageType = ImageFormatUtil.detectType(this.imageBytes);
		imageInfo = ImageFormatUtil.readInfo(this.imageBytes);
	}
	
	static RtfPictureWriter createForShape(FontTableWriter writer, ShapeBase shape) throws Exception
	{
		RtfPictureWriter writerObj = new RtfPictureWriter(writer, shape);
		writerObj.shapeBased = true;

		// Overwrites any vertical crop from the constructor with minus and plus the height in
		// points.
		writerObj.cropTop = -writerObj.heightPoints;
		writerObj.cropBottom = writerObj.heightPoints;
		return writerObj;
	}
	
	// Image type 2 and scales outside 10..6553 are written at full scale instead
	private boolean isScaleOutOfRange(long scale)
	{
		// The low 32 bits carry the x scale and the high 32 bits the y scale, as packed by
		// computeScaledSize.
		return imageType == 2 || (int)scale > 0x1999 || ((int)(scale >>> 32)) > 0x1999 || (int)scale < 10 || ((int)(scale >>> 32)) < 10;
	}
	
	final void writePicture(boolean writeShapeProperties, boolean allowSourceConversion, int bliptag) throws Exception
	{
		RtfWriter rtf = writer.getWriter();
		
		// Every branch below ends at the endGroup call at the bottom of the method, which closes
		// this group.
		rtf.writeControl("\\pict");
		if (writeShapeProperties && shape != null)
		{
			rtf.writeControl("\\*\\picprop");

			RtfShapeWriter shapeWriter = new RtfShapeWriter(writer);
			if (shapeBased)
				shapeWriter.writeDefaultShape(shape);
			else
				shapeWriter.writeShape(shape, false);

			rtf.endGroup();
		}

		// Types 5, 6, 8 and 9 become type 7 here, and the next step turns type 7 into a metafile
		// of type 3.
		if (allowSourceConversion)
			convertImageFormat();
		if (imageType == 7)
		{
			imageBytes = ImageFormatUtil.convertToMetafile(imageBytes);
			imageType = 3;
		}
		
		if (borders != null)
			writeBorders();

		rtf.writeFlag("\\defshp", shape != null && shape.isWordArt());
		
		if (imageBytes != null)
		{
			writeImageTypeTag(imageType);

			// An image dimension of zero or less falls back to the target size in points.
			int width = imageInfo.getWidth() > 0 ? imageInfo.getWidth() : widthPoints;
			int height = imageInfo.getHeight() > 0 ? imageInfo.getHeight() : heightPoints;
			// With widthPoints 300, width 400 and no crop, the scale is 75, which is in range, so
			// this branch writes it directly.
			if (!isScaleOutOfRange(computeScaledSize(width, height, cropLeft, cropRight, cropTop, cropBottom)))
			{
				// Halve oversized dimensions together with the crop values before writing the scale
				int cropLocalLeft = cropLeft;
                int cropLocalRight = cropRight;
                int cropLocalTop = cropTop;
                int cropLocalBottom = cropBottom;
				// 0x7BC0 is 31680, so a width of 70000 halves twice to 17500. Halving the
				// denominator together with the crops doubles the recomputed scale each time.
				while (width > 0x7BC0 || height > 0x7BC0)
				{
					width /= 2;
					height /= 2;
                    cropLocalLeft /= 2;
                    cropLocalRight /= 2;
                    cropLocalTop /= 2;
                    cropLocalBottom /= 2;
				}
				long scaledSize = computeScaledSize(width, height, cropLocalLeft, cropLocalRight, cropLocalTop, cropLocalBottom);
				int scaleX = (int) scaledSize;
				int scaleY = (int) (scaledSize >>> 32);
				writeSizeValues(width, height, scaleX, scaleY);
				writeCropValues(cropLocalLeft, cropLocalRight, cropLocalTop, cropLocalBottom);
			}
			else
			{
				// An out-of-range scale is folded into the written size instead, so the scale
				// fields can stay at 100.
				writeScaledPicture(widthPoints / (double)(width - cropLeft - cropRight), heightPoints / (double)(height - cropTop - cropBottom));
			}
			// The hash of the image bytes is written as the blip uid. Its first four bytes also
			// form the bliptag when the caller passes 255.
			byte[] guidBytes = ObjectUtil.wrap(imageBytes).computeHash();
			rtf.writeValue("\\bliptag", bliptag != 255 ? bliptag : readImageTypeTag(guidBytes));
			if (imageType == 3)
				rtf.writeValue("\\blipupi", (int)imageInfo.getHorizontalResolution());
			rtf.writeControl("\\*\\blipuid");
				rtf.writeBytes(guidBytes);
				rtf.endGroup();
			rtf.writeBytes(ImageFormatUtil.getPayloadBytes(imageBytes));
		}
		else if (widthPoints > 0 && heightPoints > 0)
		{
			// With no bytes but a positive size, a placeholder metafile of that size is written
			// under the wmetafile8 tag.
			writeImageTypeTag(3);
			rtf.writeValue("\\picwgoal", widthPoints);
			rtf.writeValue("\\pichgoal", heightPoints);
			rtf.writeBytes(ImageFormatUtil.createPlaceholder(widthPoints, heightPoints));
		}
		else
		{
			// With neither bytes nor a size, only the jpegblip keyword is written, with no picture
			// data.
			writeImageTypeTag(5);
		}

		rtf.endGroup();
	}
	
	private long computeScaledSize(double xDenominator, double yDenominator, int cropLocalLeft, int cropLocalRight, int cropLocalTop, int cropLocalBottom)
	{
		// Each scale is the target points over the cropped source size, times 100. For example,
		// 150 over 200 - 0 - 0 gives 75. The x value is packed into the low half.
		return ListUtil.packInts(MathUtils.round(widthPoints / (xDenominator - cropLocalLeft - cropLocalRight) * 100.0), MathUtils.round(heightPoints / (yDenominator - cropLocalTop - cropLocalBottom) * 100.0));
	}
	
	private void writeScaledPicture(double xScale, double yScale) throws Exception
	{
		// The written size absorbs the scale factor, so 0.5 times a width of 400 writes 200 at a
		// scale of 100.
		writeSizeValues(MathUtils.round(xScale * imageInfo.getWidth()), MathUtils.round(yScale * imageInfo.getHeight()), 100, 100);
		writeScaledCrop(xScale, yScale);
	}
	
	private void writeScaledCrop(double xScale, double yScale) throws Exception
	{
		writeCropValues(MathUtils.round(xScale * cropLeft), MathUtils.round(xScale * cropRight), MathUtils.round(yScale * cropTop), MathUtils.round(yScale * cropBottom));
	}
	
	private void writeCropValues(int cropLocalLeft, int cropLocalRight, int cropLocalTop, int cropLocalBottom) throws Exception
	{
		RtfWriter rtf = writer.getWriter();
		
		rtf.writeValue("\\piccropl", cropLocalLeft);
		rtf.writeValue("\\piccropr", cropLocalRight);
		rtf.writeValue("\\piccropt", cropLocalTop);
		rtf.writeValue("\\piccropb", cropLocalBottom);
	}
	
	private void convertImageFormat() throws Exception
	{
		switch (imageType)
		{
			case 5:
			case 6:
			case 8:
			case 9:
				BitmapReader image = new BitmapReader(imageBytes);
				try
				{
					MemoryStream2 imageStream = new MemoryStream2();
					image.convert(imageStream, 7);
					imageBytes = imageStream.toArray();
					imageType = 7;
				}
				finally
				{
					// Disposing in finally releases the bitmap reader even when conversion throws.
					image.dispose();
				}

				break;

			default:
				break;
		}
	}

	private void writeSizeValues(int logicalWidth, int logicalHeight, int scaleWidth, int scaleHeight) throws Exception
	{
		RtfWriter rtf = writer.getWriter();

		rtf.writeValue("\\picw", twipsToHundredthsOfMillimeter(logicalWidth));
		rtf.writeValue("\\pich", twipsToHundredthsOfMillimeter(logicalHeight));
		rtf.writeValue("\\picwgoal", logicalWidth);
		rtf.writeValue("\\pichgoal", logicalHeight);
		rtf.writeValue("\\picscalex", scaleWidth);
		rtf.writeValue("\\picscaley", scaleHeight);
	}
	
	// 56.69291338582678 twips per millimetre
	private static int twipsToHundredthsOfMillimeter(int value)
	{
		// For example, 1000 twips is 1000 / 56.69 * 100, about 1763.9, which rounds to 1764.
		return MathUtils.round(value / 56.69291338582678 * 100.0);
	}
	
	private static int readImageTypeTag(byte[] guidBytes)
	{
		// Reads the first four hash bytes big-endian, so bytes 01 02 03 04 give 0x01020304.
		// Masking with 0xFF prevents sign extension.
		return (guidBytes[0] & 0xFF) << 24 | (guidBytes[1] & 0xFF) << 16 | (guidBytes[2] & 0xFF) << 8 | guidBytes[3] & 0xFF;
	}
	
	private void writeBorders() throws Exception
	{
		// Sides are written in the order left, right, top, bottom, using border type indices 1, 2,
		// 3 and 0.
		writeBorderSide(1, "\\brdrl");
		writeBorderSide(2, "\\brdrr");
		writeBorderSide(3, "\\brdrt");
		writeBorderSide(0, "\\brdrb");
	}
	
	private void writeBorderSide(int borderType, String keyword) throws Exception
	{
		Border border = borders.getByBorderType(borderType);
		// An invisible side writes neither its keyword nor its border properties.
		if (border.isVisible())
		{
			writer.getWriter().writeKeyword(keyword);
			MergeUtil.writeBorder(writer, border);
		}
	}
	
	private void writeImageTypeTag(int imageType) throws Exception
	{
		// Types without a case here, such as 7, write no keyword at all.
		switch (imageType)
		{
			case 2:
				writer.getWriter().writeKeyword("\\emfblip");
				break;

			case 3:
				writer.getWriter().writeKeyword("\\wmetafile8");
				break;

			case 4:
				writer.getWriter().writeKeyword("\\macpict");
				break;

			case 5:
				writer.getWriter().writeKeyword("\\jpegblip");
				break;

			case 6:
				writer.getWriter().writeKeyword("\\pngblip");
				break;
		}
	}
}
