/*
 * Builds signature images: it loads a base signature stream, passes it through a chain of image
 * effects, and offers static helpers for opacity, pixel-format conversion, rotation, border
 * defaults, preview rasterization and mapping of image type codes to FileType.
 * loadStreamFromOptions is the main path: getBaseStream supplies the stream, each effect's output
 * replaces it and becomes the stream container, and the final stream is rewound. Transparency
 * helpers clamp values into the range 0 to 1, and opacity is one minus that clamped value.
 * createImageOptions picks the encoder options that renderPreview then uses to rasterize one page
 * or frame.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.Background;
import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.BorderDefaults;
import com.belvovio.signature.domain.effects.BrightnessContrastEffect;
import com.belvovio.signature.domain.effects.GrayscaleEffect;
import com.belvovio.signature.domain.effects.DashedBorderEffect;
import com.belvovio.signature.domain.effects.ImageStampEffect;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.interfaces.ITransparency;
import com.belvovio.signature.domain.interfaces.ImageEffect;
import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.handler.IDataHandler;
import com.belvovio.signature.handler.DefaultDataHandler;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WmfOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.Matrix;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ColorMatrix;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.PictureFrame;
import com.belvovio.signature.internal.layout5.ImageData;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Signature data source that adds post-processing effects to the loaded stream and exposes a
 * transparency value through ITransparency.
 */
public class BaseSignatureRenderer extends SignatureDataSource implements ITransparency
{
	/**
	 * Stored exactly as set, with no clamping; the static helpers clamp transparency only when
	 * they read it from options.
	 */
	private double transparency = 0.0;

	@Override
	public final double getTransparency()
	{
		return this.transparency;
	}

	@Override
	public final void setTransparency(double value)
	{
		this.transparency = value;
	}

	/**
	 * Each renderer reads its data through a DefaultDataHandler built from the given settings.
	 */
	@Override
	protected IDataHandler createDataHandler(SignatureSettings config)
	{
		return new DefaultDataHandler(config);
	}

	/**
	 * loadStreamFromOptions calls this through this, so a subclass that overrides it changes the
	 * stream the effect chain starts from.
	 */
	public Stream getBaseStream(SignOptions options) throws Exception {
		return super.loadStreamFromOptions(options);
	}

	@Override
	public Stream loadStreamFromOptions(SignOptions options) throws Exception {
		// A null base stream, or fixed options with alignment value 4, skips every effect, and the
		// base stream is returned as loaded without a rewind.
		Stream renderingStream = this.getBaseStream(options);
		if (!(options.isFixed() && options.getAlignment() == 4) &&
				renderingStream != null)
		{
			// apply effects
			List<ImageEffect> effects = new List<ImageEffect>();
			// Effects run in the order they are added: dashed border, grayscale,
			// brightness/contrast, then the transparency stamp, so each later effect works on the
			// earlier one's output.
			if (options.getDocumentOptions().hasBorder())
			{
				effects.addItem(new DashedBorderEffect());
			}

			if (Operators.is(options.getAppearance(), ImageAppearance.class))
			{
				// The Operators.is check above guarantees the cast succeeds, so appearance is not
				// null here.
				ImageAppearance appearance = (ImageAppearance)((options.getAppearance() instanceof ImageAppearance) ? options.getAppearance() : null);
				if (appearance.getGrayscale())
				{
					effects.addItem(new GrayscaleEffect());
				}

				if (appearance.hasColorAdjustment())
				{
					effects.addItem(new BrightnessContrastEffect());
				}
			}

			// The stamp is added only when clamped transparency is above zero; for example, 0 or
			// -0.3 adds nothing, while 0.25 or 1.7 adds it.
			if (BaseSignatureRenderer.hasTransparency(options))
			{
				effects.addItem(new ImageStampEffect());
			}

			Iterator<ImageEffect> iterator = effects.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ImageEffect effect = iterator.next();
					// Every effect receives the current stream, not the original, so the results
					// of the effects build on each other.
					Stream effectedImage = effect.apply(options, renderingStream);
					// A null result means the effect produced nothing; the previous stream is kept
					// and stays the stream container.
					if (effectedImage != null)
					{
						// clear previous rendered base image if new processed successfully
						this.clearStreamContainer();
						renderingStream = effectedImage;
						// The new stream is registered as the container so the next successful
						// effect can clear it in turn.
						this.setStreamContainer(renderingStream);
					}
				}
			}
			finally
			{
				// The iterator is disposed only if it implements IDisposable; a plain Java
				// iterator is left alone.
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}

			// Effects may leave the stream positioned at its end, so the stream is rewound so that
			// callers read the image from the start.
			StreamUtils.rewind(renderingStream);
		}

		return renderingStream;
	}

	/// <summary>
	/// Applies transparency for image
	/// </summary>
	/// <param name="inImage">input image.</param>
	/// <param name="opacity">Opacity transparency value.</param>
	/// <returns>Returns image with transparency applied</returns>
	public static Bitmap applyColorMatrix(Image inImage, double opacity)
	{
		// The result has the source's size and pixel format, and the source image is left for the
		// caller to dispose.
		Bitmap resImg = new Bitmap(inImage.getWidth(), inImage.getHeight(), inImage.getPixelFormat());
		Graphics resImgGrDest = Graphics.fromImage(resImg);
		try
		{
			ColorMatrix cm = new ColorMatrix();
			// Matrix33 scales the alpha channel, so an opacity of 0.4 multiplies every pixel's
			// alpha by 0.4, and 1.0 leaves alpha unchanged.
			cm.setMatrix33((float)opacity);
			ImageAttributes imageAtt = new ImageAttributes();

			imageAtt.setColorMatrix(cm, 0, 1);

			// The whole source is drawn one-to-one onto the result through the alpha-scaling
			// attributes.
			resImgGrDest.drawImage(inImage, new Rectangle(0, 0, (inImage.getWidth()), (inImage.getHeight())), 
					0, 0, (inImage.getWidth()), (inImage.getHeight()), 2, imageAtt);

		}
		finally
		{
			if (resImgGrDest != null)
				resImgGrDest.dispose();
		}
		return resImg;
	}

	/// <summary>
	/// Converts image to supported pixel format
	/// </summary>
	/// <param name="image">Image instance.</param>
	/// <returns>Image.</returns>

	public static Image convertToSupportedFormat(Image image)
	{
		// Pixel formats not listed are returned unchanged, and the same instance comes back.
		int pixelFormat = image.getPixelFormat();
		if (pixelFormat == 196865 || pixelFormat == 197634 || pixelFormat == 198659 || pixelFormat == 0 || pixelFormat ==  0 || pixelFormat == 397319 || pixelFormat == 1052676)
		{
			// convert indexed and other unsupported formats
			// to 32bpp premultiplied ARGB
			Bitmap rsImg = new Bitmap(image.getWidth(), image.getHeight(), 925707);
			Graphics gr = Graphics.fromImage(rsImg);
			try
			{
				gr.drawImage(image, new Rectangle(0, 0, rsImg.getWidth(), rsImg.getHeight()));
			}
			finally
			{
				if (gr != null)
					gr.dispose();
			}
			// After conversion the original is disposed, so callers must use only the returned
			// image, never the one passed in.
			image.dispose();
			return rsImg;
		}
		else
		{
			return image;
		}
	}

	/// <summary>
	/// Gets the opacity.
	/// </summary>
	/// <param name="options">The options.</param>
	/// <returns>Returns transparency opacity</returns>
	public static double getOpacity(SignOptions options)
	{
		// Opacity is the complement of clamped transparency: 0.25 gives 0.75, 1.3 clamps to 1 and
		// gives 0, and -0.2 clamps to 0 and gives 1.
		return 1 - getClampedTransparency(options);
	}

	static double getClampedTransparency(SignOptions options)
	{
		// Options that do not implement ITransparency give null here and count as fully opaque,
		// with transparency 0.
		ITransparency transparencyWrapper = Operators.as(options, ITransparency.class);
		double transparency = 0;
		if (transparencyWrapper != null)
		{
			transparency = transparencyWrapper.getTransparency();
		}
		// transparency can be between zero and one
		double transparencyAdjusted = transparency > 1.0 ? 1.0 : transparency;
		return transparencyAdjusted < 0.0 ? 0.0 : transparencyAdjusted;
	}

	/// <summary>
	/// Determines whether this signature has transparency
	/// </summary>
	/// <param name="options">Signature options</param>
	/// <returns>Returns true if signature has transparency, otherwise false</returns>
	public static boolean hasTransparency(SignOptions options)
	{
		return getClampedTransparency(options) > 0.0;
	}

	static double getBackgroundOpacity(Background background)
	{
		// Same complement rule as getOpacity, but for a Background's own transparency.
		return 1 - clampBackgroundTransparency(background);
	}

	/**
	 * The background must not be null because it is read directly; its value is clamped into the
	 * range 0 to 1.
	 */
	static double clampBackgroundTransparency(Background background)
	{
		// transparency can be between zero and one
		double backgroundTransparency = background.getTransparency();
		double transparency = backgroundTransparency > 1.0 ? 1.0 : backgroundTransparency;
		return transparency < 0.0 ? 0.0 : transparency;
	}

	static boolean hasBackgroundTransparency(Background background)
	{
		return clampBackgroundTransparency(background) > 0.0;
	}
	/// Applies border settings to border defaults object
	public static void applyBorder(Border border,
			BorderDefaults borderDef)
	{
		// A null border, or one without a renderable stroke, resets the defaults to a transparent
		// color, the dash array for style 0 and width 0, so no border is drawn.
		if (border == null || !border.hasRenderableStroke())
		{
			borderDef.setBorderColor(Color.toJava(Color.getTransparent()));
			borderDef.setDashPattern(DashStyles.getDashArray(0));
			borderDef.setBorderWidth(0);
		}
		else {
			borderDef.setBorderColor(border.getColor());
			borderDef.setDashPattern(DashStyles.getDashArray(border.getDashStyle()));
			// The border weight is converted to an integer width through Operators.castToInt32.
			borderDef.setBorderWidth(Operators.castToInt32(border.getWeight(), 14));
		}
	}

	/**
	 * Encodes the image as PNG in memory; any failure is rethrown as BelvoVioException carrying
	 * only the original message.
	 */
	public static byte[] toPngBytes(BufferedImage src) {
	    byte[] imageInByte = null;
	    ByteArrayOutputStream baos = null;
		try {
	        baos = new ByteArrayOutputStream();
			ImageIO.write(src, "png", baos);
	        baos.flush();
	        imageInByte = baos.toByteArray();
	        baos.close();
	    } catch (Exception e) {
	    	throw new BelvoVioException(e.getMessage());
	    }
	    return imageInByte;
	}

	/// <summary>
	/// Renders the preview.
	/// </summary>
	/// <param name="image"></param>
	/// <param name="previewOptions"></param>
	/// <returns>
	/// Image stream
	/// </returns>
	public static OutputStream renderPreview(com.belvovio.signature.internal.c.a.i.Image image, int pageNumber, PreviewOptions previewOptions)
	{
		// An empty stream is returned whenever nothing is saved: an unsupported preview format, or
		// a page number past the last frame or page.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ImageOptionsBase drawOptions = BaseSignatureRenderer.createImageOptions(previewOptions.getPreviewFormat());
		if (drawOptions != null)
		{
			// The same resolution is used for both horizontal and vertical DPI.
			drawOptions.setResolutionSettings(new ResolutionSetting(previewOptions.getResolution(), previewOptions.getResolution()));

		}

		// At most one of these casts is non-null, and that one picks the save branch below;
		// anything else is saved as a single image.
		TiffImage tiff = Operators.as(image, TiffImage.class);
		CdrImage cdrImage = Operators.as(image, CdrImage.class);
		CmxImage cmxImage = Operators.as(image, CmxImage.class);
		WmfImage wmf = Operators.as(image, WmfImage.class);
		if (drawOptions != null)
		{
			if (tiff != null)
			{
				// Only the frame at pageNumber is saved; for example, a 3-frame TIFF with
				// pageNumber 3 writes nothing, and a negative pageNumber would fail on the array
				// index.
				if(pageNumber < tiff.getFrames().length) tiff.getFrames()[pageNumber].save(stream, drawOptions);
			}
			else if (cdrImage != null)
			{
				if(pageNumber < cdrImage.getPages().length) { 
					// rasterize with the page size of the selected page
					CdrImagePage cdrImagePage = (CdrImagePage)cdrImage.getPages()[pageNumber];
					drawOptions.setVectorRasterizationOptions(new CdrRasterizationOptions());
					drawOptions.getVectorRasterizationOptions().setPageSize(new SizeF(cdrImagePage.getWidth(), cdrImagePage.getHeight()));
					cdrImagePage.save(stream, drawOptions);
				}
			}
			else if (cmxImage != null)
			{
				if(pageNumber < cmxImage.getPages().length) {
					// rasterize with the page size of the selected page
					CmxImagePage cmxImagePage = (CmxImagePage)cmxImage.getPages()[pageNumber];
					drawOptions.setVectorRasterizationOptions(new CmxRasterizationOptions());
					drawOptions.getVectorRasterizationOptions().setPageSize(new SizeF(cmxImagePage.getWidth(), cmxImagePage.getHeight()));
					cmxImagePage.save(stream, drawOptions);
				}
			}
			else if (wmf != null)
			{
				// rasterize with the image size
				drawOptions.setVectorRasterizationOptions(new WmfRasterizationOptions());
				// WMF has no pages, so pageNumber is ignored and the whole image size is used as
				// the rasterization page size.
				drawOptions.getVectorRasterizationOptions().setPageSize(Size.to_SizeF(image.getSize()));
				image.save(stream, drawOptions);
			}
			else
			{
				image.save(stream, drawOptions);
			}
		}
		return stream;
	}

	/**
	 * Only the PNG, JPEG and BMP preview formats are supported; any other value returns null, and
	 * renderPreview then produces an empty stream.
	 */
	public static ImageOptionsBase createImageOptions(int previewFormat)
	{
		ImageOptionsBase drawOptions = null;
		switch (previewFormat)
		{
		case PreviewFormats.PNG:
			drawOptions = new PngOptions();
			break;
		case PreviewFormats.JPEG:
			drawOptions = new JpegOptions();
			break;
		case PreviewFormats.BMP:
			drawOptions = new BmpOptions();
			break;
		}
		return drawOptions;
	}

	public static ImageOptionsBase getImageOptionsForFormat(ImageFormat imageFormat)
	{
		// JPEG is the fallback when no format below matches.
		ImageOptionsBase options = new JpegOptions();
		// Formats are compared by reference, so only the exact ImageFormat instances returned by
		// these getters are matched.
		if (imageFormat == ImageFormat.getBmp())
		{
			options = new BmpOptions() {}; 
		}
		if (imageFormat == ImageFormat.getGif())
		{
			options = new GifOptions() {}; 
		}
		if (imageFormat == ImageFormat.getJpeg())
		{
			options = new JpegOptions() {}; 
		}
		if (imageFormat == ImageFormat.getPng())
		{
			options = new PngOptions() {}; 
		}
		if (imageFormat == ImageFormat.getTiff())
		{
			// TIFF options are created with the expected-format argument 18.
			options = new TiffOptions(18) {}; 
		}
		if (imageFormat == ImageFormat.getWmf())
		{
			options = new WmfOptions() {}; 
		}
		return options;
	}

	/// <summary>
	/// Explores format of the image
	/// </summary>
	/// <param name="image">Image instance</param>
	/// <returns>File Type</returns>
	public static FileType getFileType(Image image)
	{
		// A null image or a null raw format yields Unknown.
		FileType fileType = FileType.Unknown;
		ImageFormat rawFormat = null;
		if (image != null)
		{
			rawFormat = image.getRawFormat();
		}

		if (rawFormat != null)
		{
			// Both the in-memory bitmap format and the BMP file format map to BMP.
			if (image.getRawFormat().equals(ImageFormat.getMemoryBmp()))
			{
				fileType = FileType.BMP;
			}
			if (image.getRawFormat().equals(ImageFormat.getBmp()))
			{
				fileType = FileType.BMP;
			}
			if (image.getRawFormat().equals(ImageFormat.getEmf()))
			{
				fileType = FileType.EMF;
			}
			if (image.getRawFormat().equals(ImageFormat.getWmf()))
			{
				fileType = FileType.WMF;
			}
			if (image.getRawFormat().equals(ImageFormat.getGif()))
			{
				fileType = FileType.GIF;
			}

			if (image.getRawFormat().equals(ImageFormat.getJpeg()))
			{
				fileType = FileType.JPEG;
			}
			if (image.getRawFormat().equals(ImageFormat.getPng()))
			{
				fileType = FileType.PNG;
			}
			if (image.getRawFormat().equals(ImageFormat.getTiff()))
			{
				fileType = FileType.TIFF;
			}
		}

		return fileType;
	}

	/**
	 * Maps the ImageData type code to a FileType; codes not listed, or a null image, give Unknown.
	 */
	public static FileType getFileTypeFromImageData(ImageData image) throws Exception
	{
		FileType fileType = FileType.Unknown;
		if (image != null)
		{
			int code = image.getImageType();
			switch (code)
			{
			case 6:
				fileType = FileType.PNG;
				break;
			case 7:
				fileType = FileType.BMP;
				break;
			case 3:
				fileType = FileType.WMF;
				break;
			case 2:
				fileType = FileType.EMF;
				break;
			case 5:
				fileType = FileType.JPEG;
				break;
			default:
				fileType = FileType.Unknown;
				break;
			}
		}

		return fileType;
	}
	/// <param name="frame">Image frame.</param>
	public static FileType getFileTypeFromFrame(PictureFrame frame)
	{
		FileType fileType = FileType.Unknown;
		BufferedImage systemImage;
		if (frame != null && frame.getPictureFormat() != null && frame.getPictureFormat().getPicture() != null && frame.getPictureFormat().getPicture().getImage() != null)
		{
			systemImage = frame.getPictureFormat().getPicture().getImage().getSystemImage();
		}
		else
		{
			systemImage = null;
		}

		if (systemImage != null)
		{
			fileType = BaseSignatureRenderer.getFileType(Bitmap.fromJava(systemImage));
		}

		return fileType;
	}

	/**
	 * Uses the same codes as getFileTypeFromImageData for PNG, BMP, WMF, EMF and JPEG, and adds
	 * codes 68, 67 and 66 for SVG, TIFF and GIF.
	 */
	public static FileType getFileTypeFromPicture(Picture pic) throws Exception
	{
		FileType fileType = FileType.Unknown;
		if (pic != null)
		{
			int code = pic.getImageType();
			switch (code)
			{
			case 6:
				fileType = FileType.PNG;
				break;
			case 7:
				fileType = FileType.BMP;
				break;
			case 3:
				fileType = FileType.WMF;
				break;
			case 2:
				fileType = FileType.EMF;
				break;
			case 5:
				fileType = FileType.JPEG;
				break;
			case 68:
				fileType = FileType.SVG;
				break;
			case 67:
				fileType = FileType.TIFF;
				break;
			case 66:
				fileType = FileType.GIF;
				break;

			default:
				fileType = FileType.Unknown;
				break;
			}
		}

		return fileType;
	}

	/// <param name="image"><see cref="Api.Image" /> instance.</param>
	public static FileType getFileTypeFromImage(com.belvovio.signature.internal.c.a.i.Image image)
	{
		FileType fileType = FileType.Unknown;
		if (image != null)
		{
			// The file-format value is cast to int before matching; both 8 and 512 map to JPEG,
			// and any unlisted value gives Unknown.
			switch ((int)image.getFileFormat())
			{
			case 2:
				fileType = FileType.BMP;
				break;
			case 4:
				fileType = FileType.GIF;
				break;
			case 8:
				fileType = FileType.JPEG;
				break;
			case 16:
				fileType = FileType.PNG;
				break;
			case 32:
				fileType = FileType.TIFF;
				break;
			case 64:
				fileType = FileType.PSD;
				break;
			case 512:
				fileType = FileType.JPEG;
				break;
			case 1024:
				fileType = FileType.DJVU;
				break;
			case 2048:
				fileType = FileType.WEBP;
				break;
			case 4096:
				fileType = FileType.EMF;
				break;
			case 16384:
				fileType = FileType.SVG;
				break;
			case 32768:
				fileType = FileType.WMF;
				break;
			case 131072:
				fileType = FileType.ODG;
				break;
			case 262144:
				fileType = FileType.EPS;
				break;
			default:
				fileType = FileType.Unknown;
				break;
			}
		}
		return fileType;
	}

	/// <summary>
	/// Convert from <see cref="RectangleF"/> to <see cref="Drawing.Rectangle"/>
	/// </summary>
	/// <param name="rect">Rectangle to convert</param>
	/// <returns><see cref="Drawing.Rectangle"/></returns>
	public static Rectangle toRectangle(RectangleF rect)
	{
		// Each float field is converted separately through Operators.castToInt32, so width and
		// height are not computed from the converted corners.
		return new Rectangle(Operators.castToInt32(rect.getX(), 13), Operators.castToInt32(rect.getY(), 13), Operators.castToInt32(rect.getWidth(), 13), Operators.castToInt32(rect.getHeight(), 13));
	}

	/// <summary>
	/// Convert from <see cref="Drawing.Rectangle"/> to <see cref="Api.Rectangle"/>
	/// </summary>
	/// <param name="rect">Rectangle to convert</param>
	/// <returns><see cref="Api.Rectangle"/></returns>
	static com.belvovio.signature.internal.c.a.i.Rectangle toInternalRectangle(Rectangle rect)
	{
		// Copies the four integer fields unchanged into the internal Rectangle type.
		return new com.belvovio.signature.internal.c.a.i.Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/// <summary>
	/// Rotates the image.
	/// </summary>
	/// <param name="img">The img.</param>
	/// <param name="rotationAngle">The rotation angle.</param>
	/// <returns>Returns rotated image bitmap</returns>
	public static Image rotateImage(Image img, float rotationAngle)
	{
		// get width and height of bitmap
		int width = img.getWidth();
		// The source is first copied onto a cleared, transparent bitmap of the same size, and that
		// copy is what gets rotated.
		int height = img.getHeight();

		// create a bitmap and a graphics object for it
		Bitmap memoryImage = new Bitmap(width, height);
		Graphics gr = Graphics.fromImage(memoryImage);
		try
		{
			// make it transparent 
			gr.clear(Color.getTransparent().Clone());

			// draw original image on output target
			gr.drawImageUnscaled(img, 1, 1);
		}
		finally
		{
			if (gr != null)
				gr.dispose();
		}

		// create new path
		GraphicsPath path = new GraphicsPath();
		// add rectangle to the path
		path.addRectangle(new Rectangle(0, 0, width, height));

		// transform image as we want it to be at the end
		Matrix trans = new Matrix();
		// The rotation is applied to the rectangle path to measure how much room the rotated image
		// needs.
		trans.rotate(rotationAngle);
		// transform our path
		RectangleF newBounds = path.getBounds(trans).Clone();

		// For example, a 100x50 image rotated 90 degrees has corners mapped to bounds X=-50, Y=0,
		// width 50 and height 100, so the result is 50x100.
		Bitmap dst = new Bitmap(Operators.castToInt32(newBounds.getWidth(), 13), Operators.castToInt32(newBounds.getHeight(), 13));
		Graphics gr2 = Graphics.fromImage(dst);
		try
		{
			// Clearing to transparent leaves the corners outside the rotated image see-through.
			gr2.clear(Color.getTransparent().Clone());

			// Interpolation = high quality bilinear
			gr2.translateTransform(-newBounds.getX(), -newBounds.getY());
			gr2.rotateTransform(rotationAngle);
			gr2.setInterpolationMode(6);
			// draw original image on output target
			gr2.drawImageUnscaled(memoryImage, 0, 0);
		}
		finally
		{
			if (gr2 != null)
				gr2.dispose();
		}

		// The returned bitmap is new; the input img is not disposed here.
		return dst;
	}
}
