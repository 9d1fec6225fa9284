package com.belvovio.signature.internal.c.a.i.masking;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingAsyncTask;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingOperation;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingSession;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.Compositor;
import com.belvovio.signature.internal.c.a.i.internal.points.ImageMasker;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;

/// <summary>
/// Provides methods for image decomposing and mask applying.
/// </summary>
public class ImageMasking
{
    /// <summary>
    /// Source image.
    /// </summary>
    private final RasterImage image;

    /// <summary>
    /// Initializes new <see cref="ImageMasking" /> class instance.
    /// </summary>
    /// <param name="sourceImage">Source image.</param>
    public ImageMasking(final RasterImage sourceImage)
    {
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage", "source image is null.");
        }

        this.image = sourceImage;
        // Every new instance registers its source image with the Compositor under this class's
        // full name.
        Compositor.register(sourceImage, TypeHelper.getType(ImageMasking.class).getFullName());
    }

    /// <summary>
    /// Applies the mask to image.
    /// </summary>
    /// <param name="targetImage">Target image.</param>
    /// <param name="mask">Image mask.</param>
    /// <param name="maskingOptions">Masking options.</param>
    public static void applyMask(final RasterImage targetImage, final RasterImage mask, final MaskingOptions maskingOptions)
    {
        if (targetImage == null)
        {
            throw new ArgumentNullException("targetImage", "Target image is null.");
        }

        if (mask == null)
        {
            throw new ArgumentNullException("mask", "Image mask is null.");
        }

        if (maskingOptions == null)
        {
            throw new ArgumentNullException("maskingOptions", "Masking options is null.");
        }

        // Works on a clone, so the intersect below changes only the local copy.
        Rectangle maskingArea = targetImage.getBounds().Clone();
        // An empty masking area means the whole image.
        if (!maskingOptions.getMaskingArea().isEmpty())
        {
            maskingArea.intersect(maskingOptions.getMaskingArea());
        }

        // The mask must match the clipped area, not the full image: a 100x80 image with area (10,
        // 10, 50, 50) needs a 50x50 mask.
        if (Size.op_Inequality(mask.getSize(), maskingArea.getSize()))
        {
            throw new ArgumentOutOfRangeException("mask", "Image mask is not the right size.");
        }

        // The target image itself is cropped before masking, so the caller's image changes size.
        if (Rectangle.op_Inequality(maskingArea, targetImage.getBounds()))
        {
            targetImage.crop(maskingArea);
        }

        ImageMasker.applyMask(targetImage, mask, maskingOptions);
    }

    /// <summary>
    /// Decomposes the source image.
    /// </summary>
    /// <param name="maskingOptions">Masking options.</param>
    /// <returns>Masking result.</returns>
    public final MaskingResult decompose(final MaskingOptions maskingOptions)
    {
        ProgressHelper.advance(image, 4);
        // PreProcessing is raised twice: once before the options and the task are set up, and
        // again before prepare.
        ProgressHelper.raiseEvent(image, EventType.PreProcessing);
        // Graph-cut options must hold the image before the factory builds the task from them.
        assignImageToOptions(maskingOptions);
        MaskingOperation task = SegmentationFactory.create(this.image, maskingOptions);
        try
        {
            ProgressHelper.raiseEvent(image, EventType.PreProcessing);
            task.prepare();

            ProgressHelper.raiseEvent(image, EventType.Processing);
            task.runAsync(true);

            ProgressHelper.raiseEvent(image, EventType.Finalization);
            MaskingResult iterations = task.runIterations();
            return iterations;
        }
        finally
        {
            // The task is closed even when prepare, runAsync or runIterations throws.
            task.close();
        }
    }

    /// <summary>
    /// Initiates decomposing of source  <see cref="RasterImage" />  instance asynchronously.
    /// </summary>
    /// <param name="maskingOptions">Masking options.</param>
    public final IMaskingAsyncTask decomposeAsync(final MaskingOptions maskingOptions)
    {
        // Returns at once; unlike decompose, no progress events are raised here.
        return new MaskingAsyncTask(this.image, maskingOptions);
    }

    /// <summary>
    /// Creates new <see cref="IMaskingSession" />  instance for decompose operation stepping in according to options object.
    /// </summary>
    /// <param name="maskingOptions">Masking options.</param>
    /// <returns><see cref="IMaskingSession" />  instance.</returns>
    public final IMaskingSession createSession(final MaskingOptions maskingOptions)
    {
        return new MaskingSession(this.image, maskingOptions);
    }

    /// <summary>
    /// Loads decompose operation session from stream.
    /// </summary>
    /// <param name="sessionData">Data stream which contain decompose session information.</param>
    /// <returns><see cref="IMaskingSession" />  instance.</returns>
    public final IMaskingSession loadSession(final InputStream sessionData)
    {
        return loadSession(Stream.fromJava(sessionData));
    }
    
    /// <summary>
    /// Loads decompose operation session from stream.
    /// </summary>
    /// <param name="sessionData">Data stream which contain decompose session information.</param>
    /// <returns><see cref="IMaskingSession" />  instance.</returns>
    public final IMaskingSession loadSession(final Stream sessionData)
    {
        return new MaskingSession(this.image, sessionData);
    }

    /// <summary>
    /// Loads decompose operation session from file.
    /// </summary>
    /// <param name="filePath">Path of the file which contains decompose session information.</param>
    /// <returns><see cref="IMaskingSession" />  instance.</returns>
    public final IMaskingSession loadSession(String filePath)
    {
        final Stream stream = FileHelper.openRead(filePath);
        try
        {
            // The stream is disposed as soon as the session constructor returns, so the session
            // cannot read from it afterwards.
            return loadSession(stream);
        }
        finally
        {
            stream.dispose();
        }

    }

    /// <summary>
    /// Assigns the source image to graph cut masking options.
    /// </summary>
    /// <param name="maskingOptions">Masking options.</param>
    private void assignImageToOptions(com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions maskingOptions)
    {
        // Only graph-cut options receive the image; other option types are left unchanged.
        final AutoMaskingGraphCutOptions graphCutOptions = TypeHelper.tryCast(maskingOptions, AutoMaskingGraphCutOptions.class);
        if (graphCutOptions != null)
        {
            graphCutOptions.assignImage(this.image);
        }
    }
}
