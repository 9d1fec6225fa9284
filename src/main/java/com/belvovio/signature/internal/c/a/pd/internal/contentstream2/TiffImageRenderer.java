/*
 * Turns an ImageNode into a run of PCL-style raster commands, each appended in order to the
 * inherited operators queue. drawImage first normalizes the image bytes to BMP, then loads them as
 * a Bitmap2 to read the size, pixel format and palette. It then emits, in this order: a
 * color-space command, the placement commands, the raster size, the scaled target size and the
 * rows. Rows are LZW-compressed one at a time, and an encoder seeded with the first compressed row
 * handles every later row. The commands only take effect in the order they are queued, and the
 * page geometry comes from the static ContentWriter state and render context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclCursorPosition;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclBitmapFlagOnCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFloatHorizontalCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFloatVerticalCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclPrintModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterFillCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterTopCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRasterWidthCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclRotationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster5.PdfImageDataOperator;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.LzwEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.SpacingCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.commands.WindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.operators3.FlagOperator;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclFloatOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.VerticalPositionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class TiffImageRenderer extends ContentWriter
{

	public TiffImageRenderer(RenderContext2 rc)
	{
		super(rc);
	}

	/**
	 * The decoded bitmap has to stay alive until writeImageData has read its pixel format and
	 * palette, so dispose runs only after all rows are queued. endRendering then flushes
	 * everything that was queued.
	 */
	public void drawImage(ImageNode image, GraphicsState gs) throws InterruptedException
	{
		// Convert image to bmp bytes
		byte[] bmpBytes = convertToBmp(image.getImageData());

		// Load BMP properties
		Bitmap2 bmp = (Bitmap2) ImageBase.loadFromStream(new MemoryStream2(bmpBytes));

		// Add color space declarations
		writeColorSpace(bmp);

		// Transparency
		{
			FlagOperator op = new FlagOperator();
			op.setValue(1);
			op.needsOutput = true;
			operators.put(op);
		}

		// BEGIN IMAGE
		writePlacement(image, gs);

		// Raster fill command
		{
			PclRasterFillCommand op = new PclRasterFillCommand();
			op.setValue(0);
			op.needsOutput = true;
			operators.put(op);
		}

		// Raster width
		{
			PclRasterWidthCommand rasterWidth = new PclRasterWidthCommand();
			rasterWidth.setValue(bmp.getWidth());
			rasterWidth.needsOutput = true;
			operators.put(rasterWidth);
		}
		
		// Raster hight
		{
			PclRasterTopCommand rasterTop = new PclRasterTopCommand();
			rasterTop.setValue(bmp.getHeight());
			rasterTop.needsOutput = true;
			operators.put(rasterTop);
		}
		
		
		// Multiplier from source units to output units, 0.24 divided by PCLCalculator.UNIT.
		// writePlacement and writeClip repeat the same ratio inline.
		float u;
		{
			
			float horizontalDenominator = PCLCalculator.UNIT;
			float horizontalConversion = 0.24f / horizontalDenominator;
			u = horizontalConversion;
		}
		
		// Image width
		{
			PclFloatHorizontalCommand floatHMI = new PclFloatHorizontalCommand();
			// The target size is the bound's size times 10 times the absolute scale times u.
			// Taking abs keeps the size positive even when a negative scale mirrors the image.
			float newWidth = image.getBounds().getWidth() * 10 * Math.abs(gs.getScaleX()) * u;
			floatHMI.setValue(newWidth);
			floatHMI.needsOutput = true;
			operators.put(floatHMI);

		}
		
		// Image hight
		{
			PclFloatVerticalCommand floatVMI = new PclFloatVerticalCommand();
			float newHeight = image.getBounds().getHeight() * 10 * Math.abs(gs.getScaleY()) * u;
			floatVMI.setValue(newHeight);
			floatVMI.needsOutput = true;
			operators.put(floatVMI);
		}

		// Write image data
		writeImageData(bmpBytes, bmp);

		// Write image operator
		{
			// Queued after every row command, so it closes the raster data written by
			// writeImageData.
			PdfImageDataOperator op = new PdfImageDataOperator();
			operators.put(op);
		}

		// Free resources
		bmp.dispose();

		// END IMAGE
		endRendering(image, gs);
	}

	// Conversion

	public byte[] convertToBmp(byte[] imageData)
	{
		Bitmap2 image = null;
		try
		{
			image = (Bitmap2) ImageBase.loadFromStream(new MemoryStream2(imageData));
		}
		catch (ArgumentNullException2 e)
		{
			// No exception is raised to allow check below
		}

		// Both a swallowed ArgumentNullException2 and a loader returning null end up here, so
		// every unreadable input fails with the same message.
		if (image == null)
		{
			throw new RuntimeException("Cannot read image. Possibly you should install proper media codec.");
		}

		// Check image format
		if (image.getImageFormat() != ImageFormat2.getMemoryBmp()
				&& image.getImageFormat() != ImageFormat2.getBmp())
		{
			// Create a buffered image
			BufferedImage buffered = Bitmap2.toBufferedImage(image);

			// Convert buffered image to bmp bytes array
			ByteArrayOutputStream imageBmpOutput = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(buffered, "bmp", imageBmpOutput);
			}
			catch (IOException e)
			{
				throw new RuntimeException(
						"Cannot convert image from " + image.getImageFormat().toString() + " to BMP.", e);
			}

			// Dispose image and return
			image.dispose();
			return imageBmpOutput.toByteArray();
		}
		else
		{
			// Return image as is
			image.dispose();
			// BMP and in-memory BMP input skips re-encoding, and the caller gets back the very
			// same array it passed in.
			return imageData;
		}
	}

	/**
	 * Draws the image onto a TYPE_BYTE_INDEXED BufferedImage, so each pixel is mapped to that
	 * image type's default palette before the result is BMP-encoded. Any failure is wrapped in a
	 * RuntimeException that names the source format.
	 */
	public byte[] toIndexedBmp(Bitmap2 image)
	{
		try
		{
			BufferedImage buffered = new BufferedImage(image.getWidth(), image.getHeight(),
					BufferedImage.TYPE_BYTE_INDEXED);
			Graphics graphics = buffered.createGraphics();
			graphics.drawImage(Bitmap2.toBufferedImage(image), 0, 0, null);
			graphics.dispose();

			// Create output stream
			ByteArrayOutputStream imageDataOutput = new ByteArrayOutputStream();
			ImageIO.write(buffered, "bmp", imageDataOutput);
			return imageDataOutput.toByteArray();
		}
		catch (Exception e)
		{
			throw new RuntimeException(
					"Cannot convert image from " + image.getImageFormat().toString() + " to indexed BMP.", e);
		}
	}

	// Color space

	public void writeColorSpace(Bitmap2 image) throws InterruptedException
	{
		// Detect indexed color space and write command
		int pixelFormatSize = ImageBase.extractPixelBits(image.getPixelFormat());
		// Images of one bit per pixel or fewer get no color-space command at all. Only deeper
		// formats reach the branch below.
		if (pixelFormatSize > 1)
		{
			WindowCommand spacing = null;
			{
				// Create new color space declaration
				spacing = new WindowCommand();
				spacing.setValue(6);
				spacing.needsOutput = true;

				// The indexed form puts the bitmap's bits-per-pixel into the third data byte. The
				// continuous-tone form puts a fixed 3 in the second byte and 0 in the third.
				boolean isIndexed = ImageBase.hasBit16(image.getPixelFormat());
				if (isIndexed)
				{
					// Indexed color space
					byte[] data = new byte[] { (byte) 0, 1,
							(byte) ImageBase.extractPixelBits(image.getPixelFormat()), 8, 8, 8 };
					spacing.setData(data);
				}
				else
				{
					// Continuous tone
					byte[] data = new byte[] { (byte) 0, 3, (byte) 0, 8, 8, 8 };
					spacing.setData(data);
				}

				// Write command to stream
				operators.put(spacing);
			}
		}
	}

	public void writePalette(ColorPalette2 palette) throws InterruptedException
	{
		int i = 0;
		// Palette entries are numbered from 0 in array order, so each command's index matches the
		// pixel values the rows use.
		for (Color3 color : palette.getPalette())
		{
			// Write command
			SpacingCommand spacing = new SpacingCommand();
			// Masking with 0xff keeps only the low eight bits, so each channel reaches the command
			// as a value from 0 to 255.
			spacing.setValueA((float) (color.getRed() & 0xff));
			spacing.setValueB((float) (color.getGreen() & 0xff));
			spacing.setValueC(color.getBlue() & 0xff);
			spacing.setIndexI(i);
			spacing.needsOutput = true;
			operators.put(spacing);
			i++;
		}
	}

	// Image data

	private void writeImageData(byte[] bmpBytes, Bitmap2 bmp) throws InterruptedException
	{
		// BMP header information
		int bmpPaletteOffset = 54;
		// Both encoders receive this flag. It becomes false only when the pixel format reports
		// indexed color, and in that case the palette is written before any row data.
		boolean isRGB = true;

		// Calculate number of channel and pallete bytes to skip
		if (ImageBase.hasBit16(bmp.getPixelFormat()))
		{
			// Indexed RGB
			ColorPalette2 palette = bmp.getPalette();

			// Write palette data
			writePalette(palette);

			// Get skip bytes
			bmpPaletteOffset += palette.getPalette().length * 4;

			// Indexed image
			isRGB = false;
		}

		// ROTATION
		{
			PclRotationCommand op = new PclRotationCommand();
			op.setValue(3);
			op.needsOutput = true;
			operators.put(op);
		}

		// Set print mode
		{
			PclPrintModeCommand op = new PclPrintModeCommand();
			op.setMode(0);
			op.needsOutput = true;
			operators.put(op);
		}

		// Calculate match length
		int bmpByteSize = (bmp.getWidth() * ImageBase.extractPixelBits(bmp.getPixelFormat()) + 7) / 8;
		// Row stride is the bytes per row rounded up to a multiple of 4. For example, width 10 at
		// 24 bits gives (240+7)/8 = 30 bytes plus 2 pad, a 32-byte stride. Width 10 at 1 bit gives
		// 2 bytes plus 2 pad, a 4-byte stride.
		int padBytes = 0;
		int pad = 4;
		if (bmpByteSize % pad > 0)
		{
			padBytes = pad - (bmpByteSize % pad);
		}

		// Get first image row and compress
		byte[] lzwCompressedRaw = LzwEncoder.encodeFirstRow(bmpBytes, bmpBytes.length - (bmpByteSize + padBytes),
				bmpByteSize, isRGB);

		// Write compressed raw bytes to PCL stream
		{
			// Write command
			PclBitmapFlagOnCommand rasterOp = new PclBitmapFlagOnCommand();
			// The first row's command carries the uncompressed row byte count. Later rows carry
			// the length of their own compressed bytes instead.
			rasterOp.setValue(bmpByteSize);
			rasterOp.setData(lzwCompressedRaw);
			rasterOp.needsOutput = true;
			operators.put(rasterOp);
		}

		// Set print mode for the following rows
		{
			PclPrintModeCommand op = new PclPrintModeCommand();
			op.setMode(3);
			op.needsOutput = true;
			operators.put(op);
		}

		// Write to stream after first line
		{
			// Skip to last line start
			int rasterByteOffet = 2 * (bmpByteSize + padBytes);
			// The first row was read from the last stride of the array, so this loop starts one
			// stride before that. With length L, stride 32 and height 3, rows are encoded at L-64
			// and then L-96.
			int rasterDataOffset = bmpBytes.length - rasterByteOffet;

			// Compressor for the remaining lines
			LzwEncoder compressor = new LzwEncoder(bmpByteSize, lzwCompressedRaw);

			// Compress the remaining rows of data
			for (int i = 1; i < bmp.getHeight(); i++)
			{
				// Calculate offset of target raw
				byte[] rasterRawBytes = compressor.encode(bmpBytes, rasterDataOffset, isRGB);
				// Walking backwards one full stride per row, padding included, keeps each offset
				// on a row start.
				rasterDataOffset -= bmpByteSize + padBytes;

				// Write command
				PclBitmapFlagOnCommand rasterOp = new PclBitmapFlagOnCommand();
				rasterOp.setValue(rasterRawBytes.length);
				rasterOp.setData(rasterRawBytes);
				rasterOp.needsOutput = true;
				operators.put(rasterOp);
			}
		}
	}

	// Placement

	private void writePlacement(ImageNode image, GraphicsState gs) throws InterruptedException
	{

		float x = gs.getLeft();
		float y = gs.getTop();
		// The cast truncates any fractional rotation before the comparisons below.
		int rotate = (int) gs.getRotation();

		// Scaling
		float horizontalConversion = 0.24f / PCLCalculator.UNIT;
		float verticalConversion = 0.24f / PCLCalculator.UNIT;

		int pageRotation = rotate;
		float transformedX = x;
		float transformedY = y;

		// 90 and 270 swap places. Angles that are not multiples of 90 are replaced by the integer
		// quotient, so 45 becomes 0 and 135 becomes 1. The values 0 and 180 pass through
		// unchanged.
		if (rotate == 90)
		{
			pageRotation = 270;
		}
		else if (rotate == 270)
		{
			pageRotation = 90;
		}
		else if (rotate % 90 != 0)
		{
			pageRotation = rotate / 90;
		}

		// Convert to PCL units
		transformedX *= horizontalConversion;
		transformedY *= verticalConversion;

		// Set logical page orientation
		{
			PclCursorPosition contentOrientation = new PclCursorPosition();
			contentOrientation.setRow(pageRotation);
			contentOrientation.needsOutput = true;
			operators.put(contentOrientation);
		}

		float scaleX = horizontalConversion * gs.getScaleX();
		float scaleY = verticalConversion * gs.getScaleY();
		// A rotation flag of 90 flips the vertical scale and 270 flips the horizontal one. That
		// makes the matching margin negative, which shifts the offsets computed below.
		if (gs.getRotationFlag() == 90)
		{
			scaleY = -scaleY;

		}
		else if (gs.getRotationFlag() == 270)
		{
			scaleX = -scaleX;
		}
		float marginX = image.getSourceImage().getWidth() * scaleX * 10;
		float marginY = image.getSourceImage().getHeight() * scaleY * 10;

		float pageMediaLeft = ContentWriter.getState().getPage().getMediaBox().getLeft();
		float pageMediaWidth = ContentWriter.getState().getPage().getMediaBox().getRight() - pageMediaLeft;

		// Content offset
		float contentOffsetY = ContentWriter.getRenderContext().getOffsetY();

		// Only the 180-degree case reads this value. It combines the media box's bottom and top
		// with the crop box's y.
		float pageMediaOffset = ContentWriter.getState().getPage().getMediaBox().getBottom()
				- (float) ContentWriter.getState().getPage().getCropBox().getY()
				+ ContentWriter.getState().getPage().getMediaBox().getTop();
		float pageMediaBottom = ContentWriter.getState().getPage().getMediaBox().getBottom();

		// This is the default for rotation 0 and for the quotient values. The 90, 180 and 270
		// cases recompute both offsets from the page edges.
		float markupX = marginX + (transformedX - pageMediaLeft) * 10;
		float markupY = marginY + (transformedY - contentOffsetY) * 10;

		// Adjust the offsets to the page rotation
		if (pageRotation == 90)
		{
			markupX = (pageMediaBottom - transformedY) * 10 - marginX;
			markupY = transformedX * 10 + marginY;
		}
		else if (pageRotation == 180)
		{
			markupX = (pageMediaWidth - transformedX) * 10 - marginX;
			markupY = (pageMediaOffset - transformedY) * 10 - marginY;
		}
		else if (pageRotation == 270)
		{
			markupX = transformedY * 10 - marginX;
			markupY = (pageMediaWidth - transformedX) * 10 - marginY;
		}

		// Set absolute horizontal offset
		{
			// X is sent as an absolute offset, while the Y command below is flagged relative. That
			// makes the vertical result depend on the current vertical position when it is
			// processed.
			PclFloatOffsetCommand horizontalOffsetDecalration = new PclFloatOffsetCommand();
			float calculatedMarkupX = markupX;
			horizontalOffsetDecalration.setValue(calculatedMarkupX);
			horizontalOffsetDecalration.setAbsolute(true);
			horizontalOffsetDecalration.needsOutput = true;
			operators.put(horizontalOffsetDecalration);
		}

		// Set relative vertical offset
		{
			VerticalPositionCommand verticalOffsetDeclaration = new VerticalPositionCommand();
			float calculatedMarkup = markupY;
			verticalOffsetDeclaration.setValue(calculatedMarkup);
			verticalOffsetDeclaration.setRelative(true);
			verticalOffsetDeclaration.needsOutput = true;
			operators.put(verticalOffsetDeclaration);
		}
	}

	private void endRendering(ImageNode image, GraphicsState gs) throws InterruptedException
	{
		// The image and graphics state are ignored here. Ending an image only flushes the
		// ContentWriter's pending output.
		ContentWriter.flush();
	}

	/**
	 * Uses the same rotation mapping and unit conversion as writePlacement. Here, though, the
	 * offsets are queued before the orientation command, while writePlacement queues orientation
	 * first.
	 */
	private void writeClip(float x, float y, boolean isHorizontalRatio, int rotate, float width, float height)
			throws InterruptedException
	{

		// Scaling
		float horizontalConversion = 0.24f / PCLCalculator.UNIT;
		float verticalConversion = 0.24f / PCLCalculator.UNIT;

		// Initial values
		int pageRotation = rotate;
		float transformedX = x;
		float transformedY = y;

		// Orientation
		if (rotate == 90)
		{
			pageRotation = 270;
		}
		else if (rotate == 270)
		{
			pageRotation = 90;
		}
		else if (rotate % 90 != 0)
		{
			pageRotation = rotate / 90;
		}

		float pageContentHeight = ContentWriter.getState().getPage().getMediaBox().getTop()
				/ PCLCalculator.UNIT;

		float pageOffsetY = ContentWriter.getState().getPage().getCropBox().y / PCLCalculator.UNIT;

		float pageInnerWidth = PCLCalculator
				.clamp((int) ContentWriter.getState().getSize().getWidth()
						- (2 * ContentWriter.getState().getPage().getMediaBox().getInsetX()));
		float pageInnerHeight = PCLCalculator
				.clamp((int) ContentWriter.getState().getSize().getHeight()
						- ContentWriter.getState().getPage().getMediaBox().getInsetY());

		// Update units
		transformedX *= horizontalConversion;
		transformedY *= verticalConversion;

		// Set absolute X offset
		{
			// The offsets are the converted coordinates times 10, with no margins and no
			// rotation-specific adjustment.
			PclFloatOffsetCommand horizontalOffset = new PclFloatOffsetCommand();
			horizontalOffset.setValue(transformedX * 10);
			horizontalOffset.setAbsolute(true);
			horizontalOffset.needsOutput = true;
			operators.put(horizontalOffset);
		}

		// Set Y position
		{
			VerticalPositionCommand verticalOffset = new VerticalPositionCommand();
			verticalOffset.setValue(transformedY * 10);
			verticalOffset.setRelative(true);
			verticalOffset.needsOutput = true;
			operators.put(verticalOffset);
		}

		// Set orientation
		{
			PclCursorPosition contentOrientation = new PclCursorPosition();
			contentOrientation.setRow(pageRotation);
			contentOrientation.needsOutput = true;
			operators.put(contentOrientation);
		}
	}

	public static void dumpImageInfo(String[] args) throws Exception
	{
		// A command-line style diagnostic: it loads an image from a fixed relative path and prints
		// its format, resolution, size and pixel-format bit flags. It then writes the decoded
		// image as a BMP next to it.
		Bitmap2 image = (Bitmap2) ImageBase.loadFromStream(new FileStream2(
				"../../testdata/fax_GROUP_3_2D.tif", false, false));

		// Byte palette properties
		ColorPalette2 palette = image.getPalette();
		if (palette != null)
		{
			System.out.println("paletteFlags = " + palette.getFlags());
		}

		System.out.println("pixelFormat = " + image.getPixelFormat());
		System.out.println("flags = " + image.getFlags());

		System.out.println("hRes = " + image.getDpiX());
		System.out.println("vRes = " + image.getDpiY());

		System.out.println("width = " + image.getWidth());
		System.out.println("height = " + image.getHeight());

		System.out.println(
				"pixelFormatSize = " + ImageBase.extractPixelBits(image.getPixelFormat()));
		System.out.println("isIndexed = " + ImageBase.hasBit16(image.getPixelFormat()));
		System.out.println("isAlpha = " + ImageBase.hasBit18(image.getPixelFormat()));
		System.out.println("isCanonical = " + ImageBase.hasBit21(image.getPixelFormat()));
		System.out.println("isExtended = " + ImageBase.hasBit20(image.getPixelFormat()));
		System.out.println("isPAlpha = " + ImageBase.hasBit19(image.getPixelFormat()));

		// Raw formats
		System.out.println("rawFormat = " + image.getImageFormat().toString());

		System.out.println("physicalWidth = " + image.getSize().getWidth());
		System.out.println("physicalHeight = " + image.getSize().getHeight());

		ImageIO.write(Bitmap2.toBufferedImage(image), "bmp", new File("../../testdata/test.bmp"));
	}

}
