package com.belvovio.signature.imaging.formats;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;

/**
 * The image format that page images are combined in (domain.rendering.ImageCombiner) or previews
 * are written in (workbook.preview.WorkbookPreviewGenerator): its name selects the javax.imageio
 * writer of the pages, its image format the encoding of the result. The first commit also names it
 * imaging.format.OutputFormat (pointed here) and engine.output.OutputFormat (ImageSheetExporter,
 * outside the build).
 */
public final class OutputFormat {
    private final ImageFormat imageFormat;

    /**
     * Initializes a new instance of the {@link OutputFormat} class.
     *
     * @param imageFormat The image format, for example ImageFormat.getPng()
     */
    public OutputFormat(ImageFormat imageFormat) {
        if (imageFormat == null) {
            throw new IllegalArgumentException("imageFormat");
        }
        this.imageFormat = imageFormat;
    }

    /**
     * Gets the JPEG format.
     */
    public static OutputFormat getJpeg() {
        return new OutputFormat(ImageFormat.getJpeg());
    }

    /**
     * Gets the PNG format.
     */
    public static OutputFormat getPng() {
        return new OutputFormat(ImageFormat.getPng());
    }

    /**
     * Gets the BMP format.
     */
    public static OutputFormat getBmp() {
        return new OutputFormat(ImageFormat.getBmp());
    }

    /**
     * Gets the image format the combined image is saved in.
     */
    public ImageFormat toImageFormat() {
        return imageFormat;
    }

    /**
     * The name of the format ("Png", "Jpeg", "Bmp", "Gif", "Tiff"); lower-cased it names the
     * javax.imageio writer.
     */
    @Override
    public String toString() {
        return imageFormat.toString();
    }
}
