package com.belvovio.signature.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.DjvuMultiPageOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WebPOptions;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.g.f.domain.b;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * The fileFormat code chooses which ImageOptionsBase is built. In createOptions and
 * getOutputExtension, 0 keeps what the load format gives.
 */
public class ImageSaveOptions extends SaveOptions {

  private int fileFormat;

  /**
   * Gets output images file format.
   */
  @Public
  public int getFileFormat() {
    return fileFormat;
  }

  /**
   * Sets output images file format.
   */
  @Public
  public void setFileFormat(int value) {
    fileFormat = value;
  }

  @Public
  public ImageSaveOptions() {
    this.initialize();
  }

  @Public
  public ImageSaveOptions(boolean showDeletedContent) {
    super(showDeletedContent);
    this.initialize();
  }

  @Public
  public ImageSaveOptions(int format, boolean showDeletedContent) {
    super(showDeletedContent);
    this.initialize();
    // This is set after initialize, which would otherwise reset it to 0.
    setFileFormat(format);
  }

  final void initialize() {
    // Every constructor resets the password to StringExtensions.Empty and the format to 0.
    super.setPassword(StringExtensions.Empty);
    this.setFileFormat(ImagesSaveFileFormat.Default);
  }

  /**
   * Maps fileFormat to new options. Code 0 and unknown codes return options unchanged.
   */
  ImageOptionsBase resolveOptions(ImageOptionsBase options, Image sourceImage) {

    ImageOptionsBase result;
    switch (this.getFileFormat()) {
    case ImagesSaveFileFormat.Default: {
      result = options;
      break;
    }
    case ImagesSaveFileFormat.Bmp: {
      result = new BmpOptions();
      break;
    }
    case ImagesSaveFileFormat.Gif: {
      result = new GifOptions();
      break;
    }
    case ImagesSaveFileFormat.Jpg: {
      result = new JpegOptions();
      break;
    }
    case ImagesSaveFileFormat.Png: {
      result = new PngOptions();
      break;
    }
    case ImagesSaveFileFormat.Psd: {
      result = new PsdOptions();
      break;
    }
    case ImagesSaveFileFormat.Svg: {
      result = new SvgOptions();
      // Without a source image the SVG options get no rasterization options or size.
      if (sourceImage != null) {
        ((SvgOptions) result).setVectorRasterizationOptions(new SvgRasterizationOptions());
        SizeF size = new SizeF(sourceImage.getWidth(), sourceImage.getHeight());
        ((SvgOptions) result).getVectorRasterizationOptions().setPageSize(size);
      }
      break;
    }
    case ImagesSaveFileFormat.Tiff: {
      result = new TiffOptions(15);
      if (Operators.is(sourceImage, DjvuImage.class)) {
        ((TiffOptions) result).setMultiPageOptions(new DjvuMultiPageOptions());
      }
      break;
    }
    case ImagesSaveFileFormat.Webp: {
      result = new WebPOptions();
      break;
    }
    default: {
      result = options;
      break;
    }
    }
    return result;
  }

  ImageOptionsBase getOptionsForFormat() {
    // Unlisted codes also end as JpegOptions. Unlike resolveOptions, codes 5, 6 and 8 give JPEG
    // here rather than PSD, SVG or WebP.
    ImageOptionsBase result = new JpegOptions();
    switch (getFileFormat()) {
    case ImagesSaveFileFormat.Bmp: {
      result = new BmpOptions();
      break;
    }
    case ImagesSaveFileFormat.Gif: {
      result = new GifOptions();
      break;
    }
    case ImagesSaveFileFormat.Jpg: {
      result = new JpegOptions();
      break;
    }
    case ImagesSaveFileFormat.Png: {
      result = new PngOptions();
      break;
    }
    case ImagesSaveFileFormat.Tiff: {
      result = new TiffOptions(15);
      break;
    }
    case ImagesSaveFileFormat.Default:
    case ImagesSaveFileFormat.Psd:
    case ImagesSaveFileFormat.Svg:
    case ImagesSaveFileFormat.Webp:
    case ImagesSaveFileFormat.Pdf: {
      result = new JpegOptions();
      break;
    }
    }
    return result;
  }

  public static String getExtension(int format, String defaultExtension) {
    String result = defaultExtension;
    // Format 0 keeps defaultExtension. Any other code indexes extensions() directly, so a negative
    // or too-large code throws ArrayIndexOutOfBoundsException.
    if (format != ImagesSaveFileFormat.Default) {
      result = ImagesSaveFileFormat.extensions()[format].toLowerCase();
    }
    return result;
  }

  static String getFormatName(long fileFormat) {
    String result = "";
    // The long is narrowed to int before matching. Values 58, 103 and 106 all give "tiff" and 59
    // gives "png"; every other value goes to b.mn.
    switch ((int) fileFormat) {
    case 58:
      result = ("tiff");
      break;
    case 59:
      result = ("png");
      break;
    case 103:
      result = ("tiff");
      break;
    case 106:
      result = ("tiff");
      break;
    default:
      result = b.mn(fileFormat);
      break;
    }
    return result;
  }

  public static String getOutputExtension(LoadOptions options,
      SaveOptions saveOptions) {

    // The load-side format name is the fallback, and a nonzero fileFormat in ImageSaveOptions
    // overrides it.
    String result = ImageSaveOptions.getFormatName(options.getFileCode());
    if (Operators.is(saveOptions,
        ImageSaveOptions.class)) {
      int format = Operators
          .as(saveOptions, ImageSaveOptions.class).getFileFormat();
      result = ImageSaveOptions.getExtension(format, result);
    }

    return result;
  }

  static ImageOptionsBase createOptionsForLoad(LoadOptions loadOptions,
      Image sourceImage) {

    ImageOptionsBase defaultOptions = ImageSaveOptions.createOptionsForFormat(
        sourceImage, ImagesSaveFileFormat.Png, null);
    ImageOptionsBase result;
    // Load format values map to save codes: 29, 30, 58, 103 and 106 give TIFF (7); 32 gives JPEG,
    // 33 PNG, 34 GIF, 35 BMP, 37 PSD, 54 SVG and 64 WebP.
    switch ((int) loadOptions.getFileCode()) {
    case 29: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Tiff, defaultOptions);
      break;
    }
    case 30: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Tiff, defaultOptions);
      break;
    }
    case 32: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Jpg, defaultOptions);
      break;
    }
    case 33: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Png, defaultOptions);
      break;
    }
    case 34: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Gif, defaultOptions);
      break;
    }
    case 35: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Bmp, defaultOptions);
      break;
    }
    case 37: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Psd, defaultOptions);
      break;
    }
    case 54: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Svg, defaultOptions);
      break;
    }
    case 58: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Tiff, defaultOptions);
      break;
    }
    case 64: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Webp, defaultOptions);
      break;
    }
    case 103: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Tiff, defaultOptions);
      break;
    }
    case 106: {
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Tiff, defaultOptions);
      break;
    }
    default: {
      // Unmatched load formats get PNG options. No fallback is needed because format 4 always
      // creates them.
      result = ImageSaveOptions.createOptionsForFormat(sourceImage,
          ImagesSaveFileFormat.Png, null);
      break;
    }
    }
    return result;
  }

  public static ImageOptionsBase createOptions(LoadOptions loadOptions,
      SaveOptions saveOptions, Image sourceImage) {
    // Load-derived options are built first so resolveOptions can return them when fileFormat is 0
    // or unknown.
    ImageOptionsBase defaultOptions = ImageSaveOptions.createOptionsForLoad(
        loadOptions, sourceImage);
    ImageOptionsBase result = defaultOptions;
    if (Operators.is(saveOptions,
        ImageSaveOptions.class)) {
      result = Operators
          .as(saveOptions, ImageSaveOptions.class).resolveOptions(defaultOptions, sourceImage);
    }
    return result;
  }

  public static ImageOptionsBase createDefaultOptions(LoadOptions loadOptions,
      SaveOptions saveOptions) {

    // JpegOptions remain when the Operators.as result is null.
    ImageOptionsBase result = new JpegOptions();
    ImageSaveOptions imagesSaveOptions = Operators
        .as(saveOptions, ImageSaveOptions.class);
    if (imagesSaveOptions != null) {
      result = imagesSaveOptions.getOptionsForFormat();
    }
    return result;
  }

  @Override
  @Public
  public String toString() {
    return StringExtensions.format("{0}:Format={1}",
        ObjectExtensions.getType(this),
        EnumExtensions.toString(ImagesSaveFileFormat.class, getFileFormat()));
  }

  /**
   * Format 0 and unknown codes return defaultOptions, which may be null.
   */
  static ImageOptionsBase createOptionsForFormat(Image image,
      int fileFormat, ImageOptionsBase defaultOptions) {
    ImageOptionsBase result = defaultOptions;
    switch (fileFormat) {
    case ImagesSaveFileFormat.Default: {
      break;
    }
    case ImagesSaveFileFormat.Bmp: {
      // Each case from here to PSD creates an anonymous subclass, so getClass() is not the plain
      // options class. The WebP, SVG and TIFF cases use the plain classes.
      result = new BmpOptions() {
      };
      break;
    }
    case ImagesSaveFileFormat.Gif: {
      result = new GifOptions() {
      };
      break;
    }
    case ImagesSaveFileFormat.Jpg: {
      result = new JpegOptions() {
      };
      break;
    }
    case ImagesSaveFileFormat.Png: {
      result = new PngOptions() {
      };
      break;
    }
    case ImagesSaveFileFormat.Psd: {
      result = new PsdOptions() {};
      break;
    }
    case ImagesSaveFileFormat.Svg: {
      // image must be non-null here. The rasterization size copies its dimensions, so a 200 by 100
      // image gives SizeF(200, 100).
      final SvgRasterizationOptions svgRasterizationOptions = new SvgRasterizationOptions();
      svgRasterizationOptions
          .setPageSize(new SizeF(image.getWidth(), image.getHeight()));
      result = new SvgOptions();
      ((SvgOptions) result).setVectorRasterizationOptions(svgRasterizationOptions);
      break;
    }
    case ImagesSaveFileFormat.Tiff: {
      result = new TiffOptions(15);
      if (Operators.is(image, DjvuImage.class)) {
        ((TiffOptions) result).setMultiPageOptions(new DjvuMultiPageOptions());
      }
      break;
    }
    case ImagesSaveFileFormat.Webp: {
      result = new WebPOptions();
      break;
    }
    default: {
      result = defaultOptions;
      break;
    }
    }
    return result;
  }
}
