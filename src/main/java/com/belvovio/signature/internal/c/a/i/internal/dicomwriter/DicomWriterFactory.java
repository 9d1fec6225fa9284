/*
 * Picks the DicomImageWriter subclass for a save, using the compression type and, where needed,
 * the color type in DicomOptions. Uncompressed output goes to row writers chosen by color type.
 * JPEG and JPEG 2000 go to exporter-based writers whatever the color type, and RLE goes to planar
 * writers chosen by color type. Every other combination ends in NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomwriter;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.ColorType;
import com.belvovio.signature.internal.c.a.i.fileformats.dicom.CompressionType;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.dicomcolor.PlanarMonochromeWriter;
import com.belvovio.signature.internal.c.a.i.internal.dicomcolor.YCbCrWriter;
import com.belvovio.signature.internal.c.a.i.internal.enums.CompressionType2;
import com.belvovio.signature.internal.c.a.i.internal.imageexport.Jpeg2000ImageWriter;
import com.belvovio.signature.internal.c.a.i.internal.imageexport.JpegImageWriter;
import com.belvovio.signature.internal.c.a.i.internal.rowwriters.Gray16RowWriter;
import com.belvovio.signature.internal.c.a.i.internal.rowwriters.Gray8RowWriter;
import com.belvovio.signature.internal.c.a.i.internal.rowwriters.PaletteWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Creates writers capable of storing data in the requested color layout.
 */
public final class DicomWriterFactory {
    /**
     * The class has only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private DicomWriterFactory() {
    }

    public static DicomImageWriter create(Stream stream, RasterImage image, DicomOptions options) {
        // These null checks come before the switch because options is read right away; the writer
        // constructors repeat them.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        // Only four compression values reach a writer: uncompressed, jpeg, jpeg2000 and rle. Rfc,
        // jpip, mpeg2, mpeg4 and none fall to the default branch and throw.
        switch (options.getCompression().getType()) {
            case CompressionType2.uncompressed:
                return createInterleavedWriter(stream, image, options);
            case CompressionType2.jpeg:
                // The JPEG writers take the options as they are, and no color type check is made
                // at this point.
                return new JpegImageWriter(stream, image, options);
            case CompressionType2.jpeg2000:
                return new Jpeg2000ImageWriter(stream, image, options);
            case CompressionType2.rle:
                return createPlanarWriter(stream, image, options);
            default:
                // The numeric compression value is passed to CompressionType.toString to build the
                // message text.
                throw new NotSupportedException(StringFormatter.format("Compression type '{0}' is not supported",
                                                                       new Object[] {
                                                                           CompressionType.toString(
                                                                               CompressionType.class,
                                                                               options
                                                                               .getCompression()
                                                                               .getType())}));
        }
    }

    private static DicomImageWriter createInterleavedWriter(Stream stream, RasterImage image,
                                                            DicomOptions options) {
        // Color type 0 gives Gray8RowWriter, 1 gives Gray16RowWriter and 2 gives PaletteWriter;
        // any other value throws.
        switch (options.getColorType()) {
            case 0:
                return new Gray8RowWriter(stream, image, options);
            case 1:
                return new Gray16RowWriter(stream, image, options);
            case 2:
                return new PaletteWriter(stream, image, options);
            default:
                throw new NotSupportedException(StringFormatter.format("Color type '{0}' is not supported",
                                                                       new Object[] {
                                                                           ColorType.toString(ColorType.class,
                                                                                              options.getColorType())}));
        }
    }

    private static DicomImageWriter createPlanarWriter(Stream stream, RasterImage image, DicomOptions options) {
        // RLE accepts fewer color types: 0 gives PlanarMonochromeWriter and 2 gives YCbCrWriter,
        // so color type 1, which uncompressed output accepts, throws here.
        switch (options.getColorType()) {
            case 0:
                return new PlanarMonochromeWriter(stream, image, options);
            case 2:
                return new YCbCrWriter(stream, image, options);
            default:
                throw new NotSupportedException(StringFormatter.format("Color type '{0}' is not supported",
                                                                       new Object[] {
                                                                           ColorType.toString(ColorType.class,
                                                                                              options.getColorType())}));
        }
    }
}
