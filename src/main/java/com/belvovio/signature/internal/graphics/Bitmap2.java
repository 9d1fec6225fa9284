/*
 * Holds one or more raster frames and builds them from a size, another raster image, a stream, a
 * file or a class resource. Loading finds a codec by sniffing the data or by a given format. If
 * sniffing finds no codec, it tries to render the data as a metafile. The pixel format is read
 * from the first frame (the last frame for icons) and any remaining frames are appended. Pixel
 * reads and writes act on the current frame's BufferedImage, branch on the raw pixel format code,
 * and are refused while the shared RegionLock holds a lock. Cropping, filling and saving rebuild
 * or re-encode every frame.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.shaded.imaging.core.internal.metafile2.EncoderParams;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameDimension;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageData2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.shaded.imaging.core.internal.codec.ImageCodec;
import com.belvovio.signature.internal.shaded.imaging.core.internal.codec.ImageCropper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.pixel.ColorMath;
import com.belvovio.signature.internal.shaded.imaging.core.internal.pixel.Pixel16;
import com.belvovio.signature.internal.core.api.imaging.internal.colormodels.BufferedImages;
import com.belvovio.signature.internal.shaded.imaging.core.internal.colorspace.SpecialColorSpace;
import com.belvovio.signature.internal.shaded.imaging.core.internal.convert.ImageConverter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.render.TransformRenderer;
import com.belvovio.signature.internal.shaded.imaging.core.internal.png.PngMetadataWrapper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.lock.RegionLock;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Encapsulates a bitmap
 */
public final class Bitmap2 extends RasterImage2
{
	/**
	 * Set by the sized constructors, replaced from a loaded frame's "pixelFormat" property, and
	 * reset by fillWith; getNativeFormat returns it instead of the derived code when its bit depth
	 * exceeds 32 or it equals one of two specific codes.
	 */
	protected int pixelFormat = 0;

	/**
	 * Used by fillBackground only when the bitmap has zero width or height, so there is no pixel
	 * to sample.
	 */
	private static final Color2 defaultColor = Color2.empty().opaque();

	/**
	 * getPixel and setPixel refuse to run while this reports a lock; lockRegion and setRegionLock
	 * both go through it.
	 */
	private final RegionLock regionLock = new RegionLock(this);

	/**
	 * Wraps a single existing frame; the false flag replaces the image data, while true (used when
	 * loading further frames) appends one.
	 */
	Bitmap2(ImageData2 img)
	{
		super.setImageData(img, false);
	}

	public Bitmap2(int width, int height, GraphicsCanvas resolutionProvider)
	{
		// Java requires the delegating call first, so the buffer is created before the size and
		// canvas checks below run.
		this(width, height, 2498570);
		if ((resolutionProvider == null) || (width <= 0) || (height <= 0))
		{
			throw new ArgumentException();
		}

		// The canvas's float width and height become the horizontal and vertical resolution of the
		// new image.
		getImageData().setHorizontalResolution(resolutionProvider.getWidthF());
		getImageData().setVerticalResolution(resolutionProvider.getHeightF());
	}

	public Bitmap2(RasterImage2 png)
	{
		this(png, png.getSizeF());
	}

	public Bitmap2(RasterImage2 png, Dimensions dim)
	{
		this(png, dim.width(), dim.height());
	}

	public Bitmap2(RasterImage2 png, int newWidth, int newHeight)
	{
		// The result is always a new buffer tagged as a memory BMP, whatever the source's format
		// was.
		super(resizeImage(png, newWidth, newHeight), ImageFormat2.getMemoryBmp());
	}

	Bitmap2(Image image, ImageFormat2 format)
	{
		super(image, format);
	}

	public Bitmap2(int width, int height)
	{
		this(width, height, 2498570);
	}

	Bitmap2(int width, int height, boolean bufferCreation)
	{
		// bufferCreation is passed through as the flag given to createImageWithFlag; the public
		// sized constructors pass false.
		this(width, height, 2498570, bufferCreation);
	}

	public Bitmap2(int width, int height, int pixelFormat)
	{
		this(width, height, pixelFormat, false);
	}

	private Bitmap2(int width, int height, int pixelFormat, boolean fill)
	{
		super(Bitmap2.createImageWithFlag(width, height, pixelFormat, fill), ImageFormat2.getMemoryBmp());
		// Recorded after the buffer exists so that getNativeFormat can report this code for
		// formats it keeps.
		this.pixelFormat = pixelFormat;
	}

	public Bitmap2(Stream stream)
	{
		// checkStream rewinds the stream to position 0 first, so a stream that was already read is
		// decoded from its start; no guessed format means the codec is detected from the content.
		this(Bitmap2.checkStream(stream), false, null);
	}

	public Bitmap2(String filename)
	{
		this(Bitmap2.isMultiPageFile(filename), false, null);
	}

	public Bitmap2(Stream stream, boolean useIcm)
	{
		this(Bitmap2.checkStream(stream), useIcm, null);
	}

	public Bitmap2(String filename, boolean useIcm)
	{
		this(Bitmap2.isMultiPageFile(filename), useIcm, null);
	}

	/**
	 * Returns the filename unchanged, rejecting null.
	 *
	 * @param filename The name of the file.
	 * @return The same filename.
	 * @throws ArgumentNullException If the filename is <b>null</b>.
	 */
	private static String isMultiPageFile(String filename)
	{
		if (filename == null)
		{
			throw new ArgumentNullException("Value of \'filename\' cannot be null");
		}
		return filename;
	}

	/**
	 * A null stream is rejected with ArgumentException, while a null filename in isMultiPageFile
	 * raises ArgumentNullException.
	 */
	private static Stream checkStream(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentException("Value of null is not valid for \'stream\'");
		}
		stream.setPosition(0);
		return stream;
	}

	/**
	 * Only the current frame is redrawn; the copy keeps the source's raw format but none of its
	 * other frames.
	 */
	static Bitmap2 copyBitmap(Bitmap2 source)
	{
		// Redraw the source image through an identity transform.
		BufferedImage img = new TransformRenderer(new AffineTransform(), 2).render(toBufferedImage(source), null);

		return new Bitmap2(img, source.getRawFormat());
	}

	/**
	 * Creates an image using the given dimensions and pixel format.
	 *
	 * @param width       The image width in pixels.
	 * @param height      The image height in pixels.
	 * @param pixelFormat The desired format.
	 * @return A Java image with the specified format.
	 */
	public static BufferedImage createImage(int width, int height, int pixelFormat)
	{
		return BufferedImages.createImage(width, height, pixelFormat);
	}

	/**
	 * Creates an image using the given dimensions, pixel format and flag.
	 *
	 * @param width       The image width in pixels.
	 * @param height      The image height in pixels.
	 * @param pixelFormat The desired format.
	 * @param opaque      The flag passed on to the image factory.
	 * @return A Java image with the specified format.
	 */
	private static BufferedImage createImageWithFlag(int width, int height, int pixelFormat,
			boolean opaque)
	{
		return BufferedImages.createImageWithAlpha(width, height, pixelFormat, opaque);
	}

	/**
	 * Creates an image using the given dimensions and pixel format with the flag set.
	 */
	public static BufferedImage createFilledImage(int width, int height, int pixelFormat)
	{
		return BufferedImages.createImageWithAlpha(width, height, pixelFormat, true);
	}

	Bitmap2(Stream stream, boolean useIcm, ImageFormat2 guessedFormat)
	{
		// MemoryCacheImageInputStream buffers the bytes it reads in memory, so the codec can probe
		// the start of the data and read it again.
		InputStream input = stream.toInputStream();
		this.loadImage(new MemoryCacheImageInputStream(input), guessedFormat);
	}

	Bitmap2(String filename, boolean useIcm, ImageFormat2 guessedFormat)
	{
		FileStream s;
		try
		{
			// A missing file is reported as an ArgumentException naming the file, not as
			// FileNotFoundException.
			s = new FileStream(filename, 3, 1);
		}
		catch (FileNotFoundException ex)
		{
			throw new ArgumentException("Parameter value is not valid <" + filename + ">");
		}
		try
		{
			InputStream input = s.toInputStream();
			this.loadImage(new MemoryCacheImageInputStream(input), guessedFormat);
		}
		finally
		{
			// The file is closed whether decoding succeeds or throws; loadImage reads every frame
			// before it returns, so nothing is read after the close.
			s.close();
		}
	}

	public Bitmap2(AbstractType type, String resource)
	{
		if (resource == null)
		{
			throw new ArgumentNullException("resource");
		}
		Class myClass = type.getUnderlyingClass();
		// Class.getResourceAsStream resolves a name without a leading slash relative to the
		// class's package and returns null when nothing is found, which becomes an
		// ArgumentException here.
		InputStream input = myClass.getResourceAsStream(resource);
		if (input == null)
		{
			throw new ArgumentException(
					"Resource '" + resource + "' could not be found in class '" + myClass.toString() + "'");
		}
		this.loadImage(new MemoryCacheImageInputStream(input), null);
	}

	/**
	 * Only the sniffing path (guessedFormat null) can fall back to metafile rendering; a guessed
	 * format with no registered codec throws ArgumentNullException instead.
	 */
	private void loadImage(MemoryCacheImageInputStream input, ImageFormat2 guessedFormat)
	{
		ImageCodec codec;
		if (guessedFormat == null)
		{
			codec = ImageCodec.find(input);
		}
		else
		{
			codec = ImageCodec.findByFormat(guessedFormat);
		}

		if (codec == null && guessedFormat == null)
		{
			if (this.tryLoadAsRaw(input))
			{
				return;
			}
			throw new ArgumentException("Error loading file: Unsupported file format", "input");
		}

		if (codec == null)
		{
			throw new ArgumentNullException("ImageCodec was not found for format: " + guessedFormat.toString());
		}
		try
		{
			codec.setSource(input);
			// The icon rule applies only to sniffed data; with an explicit icon format, every
			// frame is loaded as in the else branch.
			if (codec.format().equals(ImageFormat2.getIcon()) && guessedFormat == null)
			{
				// Icons use the last frame only
				ImageData2 img = codec.firstFrame();
				// Starting from the first frame, the loop keeps the most recent non-null frame;
				// for an icon with three images, lastFrame ends as the third.
				ImageData2 lastFrame = img;
				while (img != null)
				{
					lastFrame = img;
					img = codec.nextFrame();
				}

				this.readPixelFormat(lastFrame);
				super.setImageData(lastFrame, false);
			}
			else
			{
				// The pixel format is read from the first frame only
				ImageData2 img = codec.firstFrame();
				this.readPixelFormat(img);
				super.setImageData(img, false);

				// Later frames are appended in codec order after the first frame has replaced any
				// existing data.
				img = codec.nextFrame();
				while (img != null)
				{
					super.setImageData(img, true);
					img = codec.nextFrame();
				}
			}

			// These flag bits are set only after every frame has loaded; if the codec throws, they
			// stay unset.
			this.flags |= 0x12000;
		}
		finally
		{
			// The codec is disposed even when decoding fails.
			codec.dispose();
		}
	}

	/**
	 * Renders the input as a metafile into a new buffer of the metafile's width and height at the
	 * default DPI; any exception is swallowed and false returned, which makes loadImage report an
	 * unsupported format.
	 */
	private boolean tryLoadAsRaw(MemoryCacheImageInputStream input)
	{
		try
		{
			Metafile wmf = new Metafile(Stream.fromJava(toInputStream(input)));

			int width = wmf.getWidth();
			int height = wmf.getHeight();
			BufferedImage image = BufferedImages.createImage(width, height, 2498570);
			ImageData2 container = new ImageData2(image, null, ImageFormat2.getMemoryBmp(),
					ColorMath.defaultHorizontalDpi(), ColorMath.defaultVerticalDpi(), FrameDimension.getPage());
			// The frame is installed before the canvas is created on this bitmap, so the canvas
			// has an image to draw into.
			super.setImageData(container, false);

			GraphicsCanvas g = GraphicsCanvas.create(this);
			g.drawMetafile(wmf, 0, 0, width, height);

			return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	private void readPixelFormat(ImageData2 imageData)
	{
		// The stored format changes only when the frame carries the property; otherwise the
		// previous value, 0 by default, stays; the property must be an Integer or the cast fails.
		if (imageData != null && imageData.getProperty("pixelFormat") != null)
		{
			this.pixelFormat = (Integer) imageData.getProperty("pixelFormat");
		}
	}

	private boolean isValidCoordinate(int x, int y)
	{
		// Bounds are half-open: for a 10-pixel-wide image, x = 9 passes and x = 10 fails.
		return this.isWithinBounds(x, y, this.getWidth(), this.getHeight());
	}

	private boolean isWithinBounds(int x, int y, int width, int height)
	{
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	@Override
	protected void writeImage(ImageOutputStream output, Stream output32, ImageCodec codec, EncoderParams encoderParams)
	{
		ImageData2 image = getImageData();

		// The current frame's image is flushed and the encoder parameters are applied before the
		// codec is given its output target.
		image.getImage().flush();

		this.configure(encoderParams, image);

		// GIF, TIFF, JPEG and PNG codecs write to the Stream argument; all other formats write to
		// the ImageOutputStream.
		if (codec.format().equals(ImageFormat2.getGif()) || codec.format().equals(ImageFormat2.getTiff())
				|| codec.format().equals(ImageFormat2.getJpeg()) || codec.format().equals(ImageFormat2.getPng()))
		{
			codec.setSource(output32);
		}
		else
		{
			codec.setSource(output);
		}

		if (codec.format().equals(ImageFormat2.getTiff()))
		{
			// While a save is in progress, TIFF and GIF start a sequence and write only the
			// current frame; otherwise TIFF writes one image and GIF writes every frame.
			if (this.saving)
			{
				codec.beginSequence();
				codec.writeFrame(image);
			}
			else
			{
				codec.writeSingle(image);
			}
		}
		else if (codec.format().equals(ImageFormat2.getGif()))
		{
			if (this.saving)
			{
				codec.beginSequence();
				codec.writeFrame(image);
			}
			else
			{
				codec.writeFrames(this.getFrames());
			}
		}
		else
		{
			codec.writeFrames(this.getFrames());
		}
	}

	/**
	 * Both branches return a new buffer in format 2498570; for example, 100x50 resized to 200x100
	 * goes through ImageConverter, while 100x50 to 100x50 is a plain draw at the origin.
	 */
	private static Image resizeImage(RasterImage2 original, int newWidth, int newHeight)
	{
		if (original == null)
		{
			throw new ArgumentNullException("original");
		}

		boolean requiresScale = (original.getWidth() != newWidth || original.getHeight() != newHeight);
		if (requiresScale)
		{
			BufferedImage newImage = BufferedImages.createImage(newWidth, newHeight, 2498570);

			ImageConverter imageScaler = new ImageConverter(
					(BufferedImage) original.getImageData().getImage(), newImage);
			imageScaler.convert();

			return newImage;
		}
		else
		{
			BufferedImage newImage = BufferedImages.createImage(newWidth, newHeight, 2498570);
			Graphics2D g = newImage.createGraphics();

			g.drawImage(original.getImageData().getImage(), 0, 0, null);
			g.dispose();
			return newImage;
		}
	}

	protected Color2 readPixel(int x, int y)
	{
		// BufferedImage.getRGB converts the pixel to a default sRGB ARGB int, whatever the image's
		// storage type.
		return Color2.fromArgb(this.getSupportedDimensions().getRGB(x, y));
	}

	public Color2 getPixel(int x, int y)
	{
		// The bounds are checked before the lock, so an out-of-range call fails with
		// ArgumentOutOfRangeException even while the bitmap is locked.
		if (!this.isValidCoordinate(x, y))
		{
			throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y
					+ ") must be non-negative and less than width/height(" + this.getWidth() + "," + this.getHeight()
					+ ")");
		}
		if (this.isLocked())
		{
			throw new InvalidOperationException("Bitmap region is already locked");
		}

		int rawPixelFormat = this.getRawPixelFormat();
		if (rawPixelFormat == 397319)
		{
			// The three 16-bit packed formats read the raw short, mask it with 0xFFFF to make it
			// unsigned, and unpack it with the matching Pixel16 routine.
			int t = ((short[]) this.getSupportedDimensions().getRaster().getDataElements(x, y, null))[0] & 0xFFFF;
			return Color2.fromArgb(Pixel16.fromPackedA(t));
		}
		else if (rawPixelFormat == 135173)
		{
			int t = ((short[]) this.getSupportedDimensions().getRaster().getDataElements(x, y, null))[0] & 0xFFFF;
			return Color2.fromArgb(Pixel16.fromPackedB(t));
		}
		else if (rawPixelFormat == 135174)
		{
			int t = ((short[]) this.getSupportedDimensions().getRaster().getDataElements(x, y, null))[0] & 0xFFFF;
			return Color2.fromArgb(Pixel16.fromPackedC(t));
		}
		else if (rawPixelFormat == 925707)
		{
			// Premultiplied BGRA: divide the color channels by alpha
			BitmapLock segment = this.lockPixelRegion(x, y, this.getRawPixelFormat());
			byte[] bytes = (byte[]) segment.getData().getBuffer().toArray();
			int blue = bytes[0] & 0x00FF;
			int green = bytes[1] & 0x00FF;
			int red = bytes[2] & 0x00FF;
			int alpha = bytes[3] & 0x00FF;

			// For example, alpha 128 and blue 64 give a factor of 255/128 ≈ 1.992 and a blue of
			// (int) 127.5 = 127; alpha 255 leaves the channels unchanged.
			float deviti = 255f / alpha;

			blue = (int) (deviti * blue);
			green = (int) (deviti * green);
			red = (int) (deviti * red);

			int argb = alpha << 24 | red << 16 | green << 8 | blue;
			Color2 c = Color2.fromArgb(argb);

			return c;
		}
		else if (rawPixelFormat == 139273)
		{
			// The 4th byte is ignored, the pixel is treated as opaque
			return Color2.fromArgb((int) (0xFFFFFFFFFF000000L | readPixel(x, y).toArgbLong()));
		}
		else if (Bitmap2.isReadOnly(rawPixelFormat) && rawPixelFormat == 198659)
		{
			return this.readPixel(x, y);
		}
		else if (rawPixelFormat == 197634)
		{
			return Color2.fromArgb((int) (0xFFFFFFFFFF000000L | readPixel(x, y).toArgbLong()));
		}
		else
		{
			return this.readPixel(x, y);
		}
	}

	public void setPixel(int x, int y, Color2 color)
	{
		// The order of checks is: format first, then bounds, then lock. On an indexed image, an
		// out-of-range call therefore reports the format error.
		if (Bitmap2.isReadOnly(this.getRawPixelFormat()))
		{
			throw new InvalidOperationException("SetPixel is not supported for images with indexed pixel formats.");
		}
		if (!this.isValidCoordinate(x, y))
		{
			throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
		}
		if (this.isLocked())
		{
			throw new InvalidOperationException("Bitmap region is already locked");
		}

		int rawPixelFormat = this.getRawPixelFormat();
		BufferedImage img = this.getSupportedDimensions();
		int argb = color.toArgb();
		int colorType = img.getType();

		// The image type is tested before the format codes, so any TYPE_INT_RGB image takes this
		// branch; the ARGB int is stored as the raw pixel value without conversion by the color
		// model.
		if (colorType == BufferedImage.TYPE_INT_RGB)
		{
			img.getRaster().setDataElements(x, y, new int[] { argb });
		}
		else if (rawPixelFormat == 397319)
		{
			// These branches pack with Pixel16 in the same layouts that getPixel unpacks.
			img.getRaster().setDataElements(x, y, new short[] { (short) Pixel16.toPackedA(argb) });
		}
		else if (rawPixelFormat == 135173)
		{
			img.getRaster().setDataElements(x, y, new short[] { (short) Pixel16.toPackedB(argb) });
		}
		else if (rawPixelFormat == 135174)
		{
			img.getRaster().setDataElements(x, y, new short[] { (short) Pixel16.toPackedC(argb) });
		}
		else
		{
			// Indexed formats are rejected above
			img.setRGB(x, y, argb);
		}
	}

	@Override
	public Object deepClone()
	{
		// Cropping to the full bounds in the current raw format copies every frame through
		// cropFrame.
		return this.cropTo(new IntRect(0, 0, this.getWidth(), this.getHeight()));
	}

	public Bitmap2 cropTo(IntRect cropArea)
	{
		return this.cropTo(cropArea, this.getRawPixelFormat());
	}

	public Bitmap2 cropTo(IntRect cropArea, int format)
	{
		return this.cropTo(new RectangleF2(cropArea.x(), cropArea.y(), cropArea.width(), cropArea.height()), format);
	}

	public Bitmap2 cropTo(RectangleF2 cropArea, int format)
	{

		Bitmap2 output = null;
		// When the target format equals the raw format, frames are cropped directly; otherwise
		// each frame is converted through region locks in the target format.
		final boolean copy = this.getRawPixelFormat() == format;
		for (ImageData2 frame : this.getFrames())
		{
			ImageData2 craftFrame;
			if (copy)
			{
				craftFrame = this.cropFrame(cropArea, frame);
			}
			else
			{
				// Convert the frame through a region lock in the target format
				Bitmap2 localImg = new Bitmap2(frame);
				// The crop area of the source frame is locked in the target format, a blank bitmap
				// of the crop size is locked over its whole extent, and the source lock is
				// installed on it; its current frame becomes the output frame.
				BitmapLock lock = localImg.lockRegion(IntRect.fromRectangleF(cropArea), 1, format);
				localImg = new Bitmap2((int) cropArea.width(), (int) cropArea.height(), format);
				localImg.lockRegion(new IntRect(0, 0, (int) cropArea.width(), (int) cropArea.height()), 1, format);
				localImg.setRegionLock(lock);

				craftFrame = localImg.getFrames().current();
			}

			// The first frame creates the result and later frames are appended in order; if the
			// frame set yields no frames, null is returned.
			if (output == null)
			{
				output = new Bitmap2(craftFrame);
			}
			else
			{
				output.setImageData(craftFrame, true);
			}
		}

		return output;
	}

	private ImageData2 cropFrame(RectangleF2 cropArea, ImageData2 frame)
	{
		// The float crop values are truncated toward zero by the casts, so x = 2.7 crops from
		// column 2.
		BufferedImage newImage = ImageCropper.crop(
				(BufferedImage) frame.getImage(), (int) cropArea.x(), (int) cropArea.y(),
				(int) cropArea.width(), (int) cropArea.height());

		// The frame data is cloned first and only its image is replaced, so the other frame data
		// carries over.
		ImageData2 craftFrame = frame.cloneData(false);
		craftFrame.setImage(newImage);
		return craftFrame;
	}

	public synchronized BitmapLock lockRegion(IntRect region, int flags, int format)
	{
		return this.lockRegionFlagged(region, flags, format, false);
	}

	protected synchronized BitmapLock lockRegionFlagged(IntRect region, int flags, int format, boolean color)
	{
		// Both locking entry points synchronize on this bitmap before delegating to the shared
		// RegionLock; lockRegion always passes false for the color flag.
		return regionLock.lock(region, flags, format, color);
	}

	private BitmapLock lockPixelRegion(int x, int y, int format)
	{
		BitmapLock toReturn = this.lockRegion(new IntRect(x, y, 1, 1), 1, format);
		this.setRegionLock(toReturn);
		return toReturn;
	}

	protected synchronized BitmapLock lockRegionWith(IntRect region, int flags, int format, BitmapLock lock)
	{
		throw new NotImplementedException();
	}

	public void fillBackground()
	{
		Color2 targetCol = defaultColor;

		if (this.getWidth() > 0 && this.getHeight() > 0)
		{
			// The sample is the bottom-left pixel; for a 20x10 image that is (0, 9). getPixel
			// throws if the bitmap is locked.
			targetCol = this.getPixel(0, this.getHeight() - 1);
		}

		// A sampled color whose alpha is below 255 leaves the bitmap untouched.
		if ((targetCol.alpha() & 0xFF) < 255)
		{
			return;
		}

		this.fillWith(targetCol);
	}

	public void fillWith(Color2 targetCol)
	{
		// Icons are detected by comparing format GUIDs and are refused.
		if (ImageFormat2.getIcon().getGuid().equals(this.getRawFormat().getGuid()))
		{
			throw new InvalidOperationException("The image format of the Bitmap is an icon format");
		}

		int width = this.getWidth();
		int height = this.getHeight();

		// A same-size bitmap in format 2498570 receives the drawing: white is set as the paint,
		// then this bitmap is drawn over the full area with attributes whose color range has the
		// target color at both ends.
		final Bitmap2 localImg = new Bitmap2(width, height, 2498570);
		try
		{
			GraphicsCanvas g = GraphicsCanvas.create(localImg);
			try
			{
				g.setPaint(Color2.white());

				IntRect destRect = new IntRect(0, 0, width, height);
				FrameSet vector = new FrameSet();
				try
				{
					vector.setColorRange(targetCol, targetCol);
					g.drawRegionStyled(this, destRect, 0, 0, width, height, 2, vector);
				}
				finally
				{
					vector.dispose();
				}
			}
			finally
			{
				g.dispose();
			}
			// The new image data is taken over and pixelFormat is reset before the temporary
			// bitmap is disposed in the outer finally.
			this.setImageData(localImg.getImageData(), false);
			this.pixelFormat = 2498570;
		}
		finally
		{
			localImg.dispose();
		}
	}

	private boolean isLocked()
	{
		return regionLock.isLocked();
	}

	public synchronized void setRegionLock(BitmapLock lock)
	{
		regionLock.setLock(lock);
	}

	public BufferedImage getSupportedDimensions()
	{
		// The current frame's image must be a BufferedImage, or the cast throws
		// ClassCastException.
		return (BufferedImage) this.getFrames().current().getImage();
	}

	@Override
	protected Image[] renderFrames(Image[] frames)
	{
		if (frames == null)
		{
			return null;
		}

		// Each frame's raster is copied with copyData(null) into a new BufferedImage that reuses
		// the source color model and premultiplication; a null array gives null, and a frame that
		// is not a BufferedImage throws.
		Image[] clones = new Image[frames.length];
		for (int index = 0; index < clones.length; index++)
		{
			Image frame = frames[index];
			BufferedImage img = frame instanceof BufferedImage
					? (BufferedImage) frame
					: null;
			if (img == null)
			{
				throw new ArgumentNullException("src",
						StringFormatter.format("Unsupported image type '{0}'", new Object[] { frame.toString() }));
			}
			else
			{
				WritableRaster raster = img.copyData(null);
				clones[index] = new BufferedImage(img.getColorModel(), raster, img.isAlphaPremultiplied(),
						null);
			}
		}
		return clones;
	}

	@Override
	protected int getNativeFormat()
	{
		ColorModel model = ((BufferedImage) this.getImageData().getImage()).getColorModel();
		int depth = model.getPixelSize();
		// For indexed models, GIF depths below 8 are raised to 8 and continue below. Paletted PNG
		// returns a code for header depths 1, 4 or 8, and any other depth continues below. Other
		// indexed images return 198659 at depth 8.
		if (model instanceof IndexColorModel)
		{
			// GIF palettes below 8 bits are treated as 8 bits
			if (this.getRawFormat().equals(ImageFormat2.getGif()) && depth < 8)
			{
				depth = 8;
			}
			else if (this.getRawFormat().equals(ImageFormat2.getPng()))
			{
				// Paletted PNG: the bit depth is taken from the PNG header
				ImageData2 data = this.getImageData();
				if (data.getMetadata() instanceof PngMetadataWrapper)
				{
					int realDepth = ((PngMetadataWrapper) data.getMetadata()).header().bitDepth();
					if (realDepth == 1)
					{
						return 196865;
					}
					else if (realDepth == 4)
					{
						return 197634;
					}
					else if (realDepth == 8)
					{
						return 198659;
					}
				}
			}
			else if (depth == 8)
			{
				return 198659;
			}
		}

		if (model.getColorSpace() instanceof SpecialColorSpace)
		{
			return 8207;
		}

		// The code comes from the current frame's image type and the depth found above; the stored
		// pixelFormat takes precedence when its bit depth exceeds 32 or it is one of two specific
		// codes.
		int format = toPixelFormat(this.getSupportedDimensions().getType(), depth);

		if (getBitDepth(pixelFormat) > 32)
		{
			return pixelFormat;
		}

		if (pixelFormat == 397319)
		{
			return pixelFormat;
		}
		else if (pixelFormat == 139273)
		{
			return pixelFormat;
		}

		// When no code is derived, PNG gets 2498570, and sRGB models are classified by component
		// count, 16-bit first component and premultiplication; for example, a non-PNG image with 4
		// non-premultiplied 8-bit sRGB components gives 2498570.
		if (format == 0)
		{
			if (this.getRawFormat().equals(ImageFormat2.getPng()))
			{
				return 2498570;
			}
			if (model.getColorSpace().isCS_sRGB())
			{
				int[] bits = model.getComponentSize();
				if (model.getNumComponents() == 3)
				{
					// RGB
					return bits[0] == 16 ? 1060876 : 137224;
				}
				else if (model.getNumComponents() == 4)
				{
					if (bits[0] == 16)
					{
						return model.isAlphaPremultiplied() ? 1851406 : 3424269;
					}
					else
					{
						return model.isAlphaPremultiplied() ? 925707 : 2498570;
					}
				}
				else
				{
					return format;
				}
			}
			else
			{
				return format;
			}
		}
		else
		{
			return format;
		}
	}

	/**
	 * Returns the current frame of a Bitmap as a BufferedImage.
	 * 
	 * @return The image, or {@code null} if passed a {@code null} bitmap.
	 */
	public static BufferedImage toBufferedImage(Bitmap2 bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		return bitmap.getSupportedDimensions();
	}

	/**
	 * Wraps a BufferedImage into a Bitmap with the BMP format.
	 * 
	 * @return The new Bitmap, or {@code null} if passed a {@code null} image.
	 */
	public static Bitmap2 fromImage(BufferedImage bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		// The wrapper is tagged as BMP, unlike the sized constructors, which use the memory BMP
		// format.
		return new Bitmap2(bitmap, ImageFormat2.getBmp());
	}
}
