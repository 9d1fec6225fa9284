/*
 * Chooses the image options object used to save an image, and the file extension for the output. A
 * format id picks BMP 1, GIF 2, JPEG 3, PNG 4, PSD 5, SVG 6, TIFF 7 or WebP 8 in adjustOptions and
 * createOptions. getOptions first derives options from the load format through getOptionsFromLoad
 * and createOptions, then lets an ImagesSaveOptions replace them through adjustOptions.
 * getExtension follows the same order: load format first, then the save options' override. The
 * switches read the format through the overridable getter, so subclasses that shadow the field
 * still steer them.
 */
package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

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
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.g.f.domain.b;
import com.belvovio.signature.legacy.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.legacy.options.loadoptions.LoadOptions;
import com.belvovio.signature.legacy.options.saveoptions.SaveOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Specifies options which describe saving the image in a certain format.
 */
public class ImagesSaveOptions extends SaveOptions {
    /**
     * The value 0 keeps whatever the load format produced: adjustOptions returns its input
     * unchanged, and extensionOrDefault keeps the default extension.
     */
    private int fileFormat;
    /**
     * Backs the overridden password accessors; initDefaults sets it to the empty string during
     * construction.
     */
    private String password;
    private boolean useOriginalPassword;

    @Public
    public int getFileFormat() {
        return fileFormat;
    }

    @Public
    public void setFileFormat(int value) {
        fileFormat = value;
    }

    @Public
    public ImagesSaveOptions() {
        initDefaults();
    }

    @Public
    public ImagesSaveOptions(int documentFormat) {
        super(documentFormat);
        initDefaults();
    }

    @Public
    public ImagesSaveOptions(int documentFormat, boolean saveAsPdfA) {
        super(documentFormat, saveAsPdfA);
        initDefaults();
    }

    /**
     * Unlike the other constructors, passes isDocx to the superclass, then overwrites the 0 that
     * initDefaults stored with saveFileFormat.
     */
    @Public
    public ImagesSaveOptions(int documentFormat, int saveFileFormat, boolean isDocx) {
        super(documentFormat, isDocx);
        initDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Goes through the setters rather than the fields, so a subclass's overrides receive these
     * values even while the superclass constructor is still running.
     */
    void initDefaults() {
        this.setPassword(StringExtensions.Empty);
        this.setFileFormat(0);
    }

    /**
     * Returns a fresh options object of the configured format in place of src; 0 and unknown ids
     * return src unchanged.
     */
    ImageOptionsBase adjustOptions(ImageOptionsBase src, Image image) {
        switch (this.getFileFormat()) {
            case 0:
                return src;
            case 1:
                return new BmpOptions();
            case 2:
                return new GifOptions();
            case 3:
                return new JpegOptions();
            case 4:
                return new PngOptions();
            case 5:
                return new PsdOptions();
            // The SVG options get rasterization options sized to the image only when an image is
            // given; with null, no page size is set.
            case 6: {
                ImageOptionsBase imageOptions = new SvgOptions();
                if (image != null) {
                    SvgRasterizationOptions rasterizationOptions = new SvgRasterizationOptions();
                    imageOptions.setVectorRasterizationOptions(rasterizationOptions);
                    SizeF size = new SizeF(image.getWidth(), image.getHeight());
                    imageOptions.getVectorRasterizationOptions().setPageSize(size);
                }
                return imageOptions;
            }
            // TIFF options are built with 15 and gain DJVU multi-page options when the image is a
            // DjvuImage.
            case 7: {
                ImageOptionsBase imageOptions = new TiffOptions(15);
                if (Operators.is(image, DjvuImage.class)) {
                    DjvuMultiPageOptions djvuImageOptions = new DjvuMultiPageOptions();
                    imageOptions.setMultiPageOptions(djvuImageOptions);
                }
                return imageOptions;
            }

            case 8:
                return new WebPOptions();
            default:
                return src;
        }
    }

    /**
     * Every id except 1, 2, 4 and 7 yields JpegOptions, including 0, ids 5, 6, 8 and 9, and
     * unknown values.
     */
    ImageOptionsBase createDefaultOptions() {
        final ImageOptionsBase defaultOptions = new JpegOptions();

        switch (this.getFileFormat()) {
            case 0:
                return new JpegOptions();
            case 1:
                return new BmpOptions();
            case 2:
                return new GifOptions();
            case 3:
                return new JpegOptions();
            case 4:
                return new PngOptions();
            case 5:
            case 6:
            case 8:
            case 9:
                return new JpegOptions();
            case 7:
                return new TiffOptions(15);
            default:
                return defaultOptions;
        }
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String value) {
        password = value;
    }

    @Override
    public boolean getUseOriginalPassword() {
        return useOriginalPassword;
    }

    @Override
    public void setUseOriginalPassword(boolean value) {
        useOriginalPassword = value;
    }

    /**
     * A nonzero id indexes ImagesSaveFileFormat.extensions() directly, so it must lie within that
     * array's bounds; 0 returns defaultExtension.
     */
    public static String extensionOrDefault(int documentFormat, String defaultExtension) {
        if (documentFormat != 0)
            return StringExtensions.toLowerInvariant(ImagesSaveFileFormat.extensions()[documentFormat]);
        return defaultExtension;
    }

    /**
     * Load ids 58 and 59 map to "tiff" and "png"; every other id is passed to b.mn.
     */
    static String getExtensionForLoadFormat(long loadFormat) {
        switch ((int) loadFormat) {
            case 58:
                return "tiff";
            case 59:
                return "png";
            default:
                return b.mn(loadFormat);
        }
    }

    public static String getExtension(LoadOptions loadOptions, SaveOptions saveOptions) {
        String extension;
        extension = getExtensionForLoadFormat(loadOptions.nVG());
        // A switch with only a default label acts as a block that break can leave. When
        // saveOptions is not an ImagesSaveOptions, the load-derived extension stays.
        switch (1) {
            default:
                if (!Operators.is(saveOptions, ImagesSaveOptions.class))
                    break;
                ImagesSaveOptions imageSaveOptions = Operators.as(saveOptions, ImagesSaveOptions.class);
                extension = extensionOrDefault(imageSaveOptions.getFileFormat(), extension);
        }
        return extension;
    }

    /**
     * Each listed load id is turned into a save id and handed to createOptions; unlisted ids get
     * PNG options.
     */
    static ImageOptionsBase getOptionsFromLoad(LoadOptions loadOptions, Image image) {
        long nVG = loadOptions.nVG();

        final ImageOptionsBase imagePngOptions = createOptions(image, 4, null);

        switch ((int) nVG) {
            case 29:
                return createOptions(image, 7, imagePngOptions);
            case 30:
                return createOptions(image, 7, imagePngOptions);
            case 32:
                return createOptions(image, 3, imagePngOptions);
            case 33:
                return createOptions(image, 4, imagePngOptions);
            case 34:
                return createOptions(image, 2, imagePngOptions);
            case 35:
                return createOptions(image, 1, imagePngOptions);
            case 37:
                return createOptions(image, 5, imagePngOptions);
            // Load id 54 leads to SVG, whose case reads the image's width and height, so image
            // must be non-null on this path.
            case 54:
                return createOptions(image, 6, imagePngOptions);
            case 64:
                return createOptions(image, 8, imagePngOptions);
            default:
                return createOptions(image, 4, null);
        }
    }

    /**
     * Example: load id 32 yields JPEG options. If saveOptions is an ImagesSaveOptions with format
     * 4, adjustOptions swaps them for new PngOptions, while format 0 keeps the JPEG ones.
     */
    public static ImageOptionsBase getOptions(LoadOptions loadOptions, SaveOptions saveOptions, Image image) {
        ImageOptionsBase options = getOptionsFromLoad(loadOptions, image);
        if (Operators.is(saveOptions, ImagesSaveOptions.class)) {
            ImagesSaveOptions imageSaveOptions = Operators.as(saveOptions, ImagesSaveOptions.class);
            options = imageSaveOptions.adjustOptions(options, image);
        }
        return options;
    }

    /**
     * Returns base options with the minimum set of default values.
     */
    public static ImageOptionsBase getDefaultOptions(LoadOptions loadOptions, SaveOptions saveOptions) {
        // Without an ImagesSaveOptions, the result is plain JpegOptions.
        ImageOptionsBase options = new JpegOptions();
        ImagesSaveOptions imageSaveOptions = Operators.as(saveOptions, ImagesSaveOptions.class);
        if (imageSaveOptions != null)
            options = imageSaveOptions.createDefaultOptions();
        return options;
    }

    @Override
    @Public
    public String toString() {
        // Reports getFileFormat, which in subclasses returns their own shadowing field.
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Operators.boxing(getFileFormat()));
    }

    // Creates image options for the given save file format, or returns the given default options.
    static ImageOptionsBase createOptions(Image image, int saveFileFormat, ImageOptionsBase defaultOptions) {
        switch (saveFileFormat) {
            case 1: {
                ImageOptionsBase imageOptions = new BmpOptions();
                return imageOptions;
            }
            case 2: {
                ImageOptionsBase imageOptions = new GifOptions() {

                };
                return imageOptions;
            }
            case 3: {
                ImageOptionsBase imageOptions = new JpegOptions() {
                };
                return imageOptions;
            }
            case 4: {
                ImageOptionsBase imageOptions = new PngOptions() {
                };
                return imageOptions;

            }
            case 5: {
                ImageOptionsBase imageOptions = new PsdOptions() {
                };
                return imageOptions;
            }
            case 6: {
                SvgRasterizationOptions rasterizationOptions = new SvgRasterizationOptions();
                SizeF size = new SizeF(image.getWidth(), image.getHeight());
                rasterizationOptions.setPageSize(size);
                SvgOptions imageOptions = new SvgOptions();
                imageOptions.setVectorRasterizationOptions(rasterizationOptions);
                return imageOptions;
            }
            case 7: {
                ImageOptionsBase imageOptions = new TiffOptions(15);
                if (Operators.is(image, DjvuImage.class)) {
                    DjvuMultiPageOptions djvuImageOptions = new DjvuMultiPageOptions();
                    imageOptions.setMultiPageOptions(djvuImageOptions);
                }
                return imageOptions;
            }
            case 8:
                return new WebPOptions();
            default:
                return defaultOptions;
        }
    }
}
