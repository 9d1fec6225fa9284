/*
 * Loads a document through CmxImage from a rewound stream and may re-render it to another image
 * type based on the task's document type code. It records the chosen output ImageFormat on the
 * task when the task is a SignatureContext2, sets the task's page count, and wraps the image in a
 * SingleImageDocument. loadDocument and loadFromStream both funnel into loadFromStreamOptions with
 * page validation on, and loadFromStreamOptions calls the static applyFormat. attach disposes an
 * image held by an ImageHolder task and clears the task's document context. A shared instance
 * comes from InstanceRegistry through getInstance.
 */
package com.belvovio.signature.handlers2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.ImageCombiner;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.WmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.io.ByteArrayInputStream;

/**
 * Loads image documents.
 */
public class CmxImageLoader extends InstanceRegistry<CmxImageLoader> implements ImageLoader{

    /**
     * Initializes a new image document using the specified task.
     *
     * @param task The signature task.
     * @return Result image document.
     */

    public final LoadResult loadDocument(SignatureProcessor2 task) throws Exception{
        // Reads the task's input data source stream and delegates, so page validation is on.
        return loadFromStream(task.getInputDataSource().getStream(), task);
    }

    /**
     * Initializes a new image document from the specified stream.
     *
     * @param stream Source stream.
     * @param task   The signature task.
     * @return Result image document.
     */
    
    public final LoadResult loadFromStream(Stream stream, SignatureProcessor2 task) throws Exception{
        // Passes true as the boxed validatePages flag, so task.validatePages runs after the image
        // loads.
        return loadFromStreamOptions(stream, task, true);
    }

    /**
     * Initializes a new image document from the specified stream.
     *
     * @param stream        Source stream.
     * @param task          The signature task.
     * @param validatePages Validates pages.
     * @return Result image document.
     */
    public final LoadResult loadFromStreamOptions(Stream stream, SignatureProcessor2 task, Object validatePages) throws Exception{
        // The image stays null if loading throws, and that null is what traceLoadResult receives
        // in the finally block.
        Image image = null;
        RuntimeException error = null;
        try {
            task.traceLoadStart();
            // Rewinding first means a stream that a caller has already read is loaded from its
            // start.
            StreamUtils.rewind(stream);
            // The loaded flag is cleared before loading, and nothing in this method sets it back
            // to true.
            task.getLoadOptions().setLoaded(false);

            // The image always comes from CmxImage.load, whatever document type the task reports.
            image = CmxImage.load(stream.toInputStream());

            // applyFormat may return a different Image and may dispose the one passed in, so later
            // steps use only the returned image.
            image = applyFormat(task, image, task.getDocumentType());

            // One page is the default. It stays 1 when the image is none of the three multi-page
            // types, or when reading frames or pages throws a RuntimeException.
            task.setPagesCount(1);
            // detect pages count of multi-page formats
            try {
                // TIFF is checked first, then CDR, then CMX, and the first match sets the count;
                // for example, a TIFF with 3 frames sets 3.
                final TiffImage tiffImage = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(image, TiffImage.class);
                if (tiffImage != null) task.setPagesCount(tiffImage.getFrames().length);
                else {
                    final CdrImage cdrImage = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(image, CdrImage.class);
                    if (cdrImage != null) task.setPagesCount(cdrImage.getPages().length);
                    else {
                        final CmxImage cmxImage = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(image, CmxImage.class);
                        if (cmxImage != null) task.setPagesCount(cmxImage.getPages().length);
                    }
                }
            } catch (RuntimeException exc) {
                //pages information not available
            }
            // The Object flag is unboxed as a boolean, and validation reads the source stream
            // rather than the converted image.
            if (com.belvovio.signature.internal.c.a.ms.lang.Operators.unboxing(validatePages, boolean.class))
                task.validatePages(stream);

        } catch (RuntimeException ex) {
            // The error is kept only for the trace call and is then rethrown unchanged. Checked
            // exceptions do not reach this catch, so error stays null for them.
            error = ex;
            throw ex;
        } finally {
            // Runs on both success and failure, so each traceLoadStart is matched by one
            // traceLoadResult.
            task.traceLoadResult(error, image, null);
        }
        // The task's page count may be above 1, but the wrapper always reports a single page.
        return new SingleImageDocument(image);
    }


    /**
     * Applies the format.
     *
     * @param task     The task.
     * @param image    The image.
     * @param fileType Type of the file.
     * @return Image in required format.
     */
    static Image applyFormat(SignatureProcessor2 task, Image image, int fileType) {
        // If no case replaces it, the input image is returned as it came in.
        Image newImage = image;

        // using jpeg format by default
        ImageFormat imageFormat = ImageFormat.getJpeg();
        // With a null image no case runs, and the task's image format is not set.
        if (image != null) {
            // document type codes
            switch (fileType) {
                case 28:
                case 33:
                    imageFormat = ImageFormat.getPng();
                    break;

                case 29:
                case 30:
                    imageFormat = ImageFormat.getTiff();
                    break;

                case 34:
                    imageFormat = ImageFormat.getGif();
                    break;

                case 35:
                    imageFormat = ImageFormat.getBmp();
                    break;

                // Codes 37 and 55 save the image as PNG into memory and load it back as a new
                // image. The source is disposed only after the copy has loaded and the memory
                // stream is released.
                case 37:
                case 55: {
                    final Image source = image;

                    final MemoryStream memoryStream = new MemoryStream();
                    try {
                        source.save(memoryStream.toOutputStream(), new PngOptions());
                        newImage = Image.load(new ByteArrayInputStream(memoryStream.getBuffer()));
                    } finally {
                        if (memoryStream != null) memoryStream.dispose();
                    }
                    image.dispose();
                    imageFormat = ImageFormat.getPng();
                    break;
                }
                // Code 60 does the same round trip but adds WMF rasterization options. Their page
                // size comes from the source image's size, so the vector content is drawn at its
                // own dimensions.
                case 60: {
                    final Image source = image;

                    final MemoryStream memoryStream = new MemoryStream();
                    try {
                        final PngOptions options = new PngOptions();
                        options.setVectorRasterizationOptions(new WmfRasterizationOptions());
                        options.getVectorRasterizationOptions().setPageSize(Size.to_SizeF(source.getSize()));
                        source.save(memoryStream.toOutputStream(), options);
                        newImage = Image.load(new ByteArrayInputStream(memoryStream.getBuffer()));
                    } finally {
                        if (memoryStream != null) memoryStream.dispose();
                    }
                    image.dispose();
                    imageFormat = ImageFormat.getPng();
                    break;
                }
                // Codes 103 and 106 convert to TIFF only when the task is a SignTask and the image
                // is a CdrImage or a CmxImage respectively. Otherwise the image and the JPEG
                // default are kept.
                case 103:
                    if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(task, SignTask.class)) {
                        final CdrImage cdrImage = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(image, CdrImage.class);
                        if (cdrImage != null) {
                            newImage = ImageCombiner.convertCdrToTiff(cdrImage);
                            imageFormat = ImageFormat.getTiff();
                        }
                    }
                    break;
                case 106:
                    if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(task, SignTask.class)) {
                        final CmxImage cmxImage = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(image, CmxImage.class);
                        if (cmxImage != null) {
                            newImage = ImageCombiner.convertCmxToTiff(cmxImage);
                            imageFormat = ImageFormat.getTiff();
                        }
                    }
                    break;

            }
            // The format is stored only when the task is a SignatureContext2. For example, code 34
            // stores GIF, while an unlisted code stores JPEG.
            final SignatureContext2 context = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task, SignatureContext2.class);
            if (context != null)
                context.setImageFormat(imageFormat);

        }
        return newImage;
    }


    /**
     * Releases the specified task resources.
     *
     * @param task The signature task.
     */
    @Override
    public final void attach(SignatureProcessor2 task) {
        // Only tasks that implement ImageHolder carry an image to free. The image is disposed and
        // then set to null, so a later call finds nothing to dispose.
        final ImageHolder context = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(task, ImageHolder.class);
        if (context != null && context.getImage() != null) {
            context.getImage().dispose();
            context.setImage(null);
        }

        // The document context is cleared for every task, whether or not it holds an image.
        task.setDocumentContext((LoadResult) null);
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<CmxImageLoader> getClazz() {
        // Supplies the class that InstanceRegistry uses for this handler.
        return CmxImageLoader.class;
    }

    /**
     * Returns active singleton instance of this class.
     *
     * @return CmxImageLoader instance.
     */
    public static CmxImageLoader getInstance() {
        // Looks up the instance that InstanceRegistry keeps for this class.
        return InstanceRegistry.getInstance(CmxImageLoader.class);
    }

}
