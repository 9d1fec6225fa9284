/*
 * Writes the bitmap of a wrapped RasterImage2 to a file or a Stream, in the format chosen by
 * ImageSaveOptions. Both path overloads create any missing parent directories, open a FileStream2
 * and pass it to the stream overload. Overloads without options pass a new ImageSaveOptions. The
 * stream overload wraps the target in a TrackingStream and picks an encoder from the format. Its
 * finally block then reports the bytes written and adds one usage unit, whether the save returned
 * early, broke out of the switch or threw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap2.ImageSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.rest.TrackingStream;
import com.belvovio.signature.internal.c.a.pd.internal.rest.UsageTracker;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * This class represents image exporting functionality, in order to export it to different formats,
 * including to streams.
 */
public class ImageExporter
{
    //#region private variables

    private RasterImage2 image;

    //#endregion private variables

    //#region constructor

    /**
     * Initialize instance of {@link ImageExporter} with specified {@link RasterImage2} image.
     *
     * @param image The image.
     */
    public ImageExporter(RasterImage2 image)
    {
        // The reference is stored as given, and its bitmap is fetched again on every save call.
        this.image = image;
    }

    //#endregion constructor

    //#region public methods

    /**
     * Save image to a file.
     *
     * @param outFile Path to a file.
     */
    public void save(String outFile)
    {
        save(outFile, new ImageSaveOptions());
    }

    /**
     * Save image to a file.
     *
     * @param savePath Path to a file.
     * @param options Save options.
     */
    public void save(String savePath, SaveOptions options)
    {
        File targetFile = new File(savePath);
        File parentDir = targetFile.getAbsoluteFile().getParentFile();
        // Using the absolute path gives a relative name such as "out.png" the current directory as
        // its parent, so its parent is non-null. An existing directory skips mkdirs, and a failed
        // mkdirs stops the save before any file is opened.
        if ((parentDir != null) && (!parentDir.exists()) && (!parentDir.mkdirs()))
        {
            throw new PdfException("The path (" + parentDir.getAbsolutePath() + ") cannot be created.");
        }

        // The file stream is disposed in the finally block whether or not encoding succeeds.
        FileStream2 fos = new FileStream2(savePath, 2, 2);
        try
        {
            save(fos, options);
        }
        finally
        {
            if (fos != null)
            {
                fos.dispose();
            }
        }
    }

    /**
     * Save image to a {@link Stream}.
     *
     * @param stream Instance of output {@link Stream}.
     */
    public void save(Stream stream)
    {
        save(stream, new ImageSaveOptions());
    }

    /**
     * Save image to a {@link Stream}.
     *
     * @param stream Instance of output {@link Stream}.
     * @param options Save options.
     */
    public void save(Stream stream, SaveOptions options)
    {
        // Every byte the encoders write passes through this wrapper, which lets the finally block
        // report the byte delta.
        stream = new TrackingStream(stream, 0L);
        try
        {
            ImageSaveOptions imageSaveOptions = TypeConverter.tryCast(options, ImageSaveOptions.class);
            Bitmap2 bitmap = image.getBitmap();
            // When the options are not an ImageSaveOptions, the cast gives null and the image is
            // saved as BMP. The return still runs the finally block, so the usage is recorded.
            if ((imageSaveOptions == null))
            {
                bitmap.saveWithFormat(stream, ImageFormat2.getBmp());
                return;
            }

            switch (imageSaveOptions.getFormat())
            {
                case Bmp:
                {
                    bitmap.saveWithFormat(stream, ImageFormat2.getBmp());
                    break;
                }

                case Jpeg:
                {
                    RegistryEntry encoder = CharClassifier.findEncoder("image/jpeg");
                    EncoderParameterName parameterName = EncoderParameterName.QUALITY;
                    EncoderParameters parameters = new EncoderParameters(1);
                    // The JPEG encoder gets a single quality parameter, converted from the
                    // option's quality value.
                    parameters.getParameters()[0] = new ImageFrame(parameterName, TypeConverter.convert(imageSaveOptions.getQuality(), 6));
                    bitmap.save(stream, encoder, parameters);
                    break;
                }

                case Gif:
                {
                    bitmap.saveWithFormat(stream, ImageFormat2.getGif());
                    break;
                }

                case Png:
                {
                    try
                    {
                        // The break sits inside the try, so a successful PNG save leaves the
                        // switch. Any exception is printed and rethrown unchecked.
                        bitmap.saveWithFormat(stream, ImageFormat2.getPng());
                        break;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }

                case Dicom:
                {
                    // DICOM output is built in two passes: the bitmap is first encoded as BMP into
                    // memory, and those bytes are then loaded as an Image2.
                    MemoryStream2 imageStream = new MemoryStream2();
                    try
                    {
                        bitmap.saveWithFormat(imageStream, ImageFormat2.getBmp());
                        imageStream.seek(0L, 0);

                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(imageStream.toArray());
                        // The byte array has already been copied out, so closing the memory stream
                        // here does not affect the load. The finally block disposes it again.
                        imageStream.close();

                        Image2 inputImage = Image2.load(byteArrayInputStream);
                        try
                        {
                            TypeRegistry.invokeDefault(inputImage);
                            // The reloaded image is written through the target stream's
                            // OutputStream view with default frame options, and is disposed
                            // afterwards.
                            inputImage.save(stream.toOutputStream(), new FrameOptions());
                        }
                        finally
                        {
                            if (inputImage != null)
                            {
                                inputImage.dispose();
                            }
                        }
                    }
                    finally
                    {
                        if (imageStream != null)
                        {
                            imageStream.dispose();
                        }
                    }

                    break;
                }

                case Emf:
                {
                    // For EMF, a Metafile is built over the bitmap and the target stream.
                    new Metafile(bitmap, false, stream).getSupportedFormats();
                    break;
                }
                default:
                    // A format outside the listed cases throws, and the finally block still
                    // reports and counts the attempt.
                    throw new ArgumentOutOfRangeException2();
            }
        }
        finally
        {
            // The cast succeeds because the local stream was replaced with the TrackingStream at
            // the start of the method.
            TypeConverter.tryCast(stream, TrackingStream.class).reportDelta();
            UsageTracker.getInstance().addUsage(1L);
        }
    }

    //#endregion public methods
}
