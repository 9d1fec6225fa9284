package com.belvovio.signature.internal.c.a.pd.internal.masking;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.AbstractDecomposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.DecomposeSession;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.DecomposerTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.StreamWriter2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.operations.DecomposeOperation;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

import java.io.InputStream;

/**
 * <b>Internal use only.</b>
 * Provides methods for masking on image.
 */
public class ImageMasker {
    /**
     * The image that every instance method works on. It is set once in the constructor and is
     * never null.
     */
    private final RasterImage3 sourceImage;

    public ImageMasker(RasterImage3 sourceImage) {
        // Rejecting null here lets every later method use sourceImage without checking it.
        if (sourceImage == null)
            throw new ArgumentNullException("sourceImage", "source image is null.");

        this.sourceImage = sourceImage;
    }

    /**
     * <b>Internal use only.</b>
     * Apply mask to selected image with options.
     * @param targetImage Target image.
     * @param mask Image mask.
     * @param maskingOptions Image masking options.
     */
    public static void applyMask(RasterImage3 targetImage, RasterImage3 mask, SegmentationSettings maskingOptions) {
        // Validate arguments
        if (targetImage == null)
            throw new ArgumentNullException("targetImage", "Target image is null.");
        if (mask == null)
            throw new ArgumentNullException("mask", "Image mask is null.");
        if (maskingOptions == null)
            throw new ArgumentNullException("maskingOptions", "Masking options is null.");

        // Calculate region of interest
        Rectangle2 clipRect = targetImage.getBounds().Clone();
        // An empty region means the whole image. Otherwise the work area is the overlap of the
        // image bounds and the region. For example, a 100x80 image with a region at (50,50) of
        // size 100x100 gives a 50x30 area. The mask must match the size of that area, not the full
        // image. The target is cropped in place before masking, so the caller's image changes.
        if (!maskingOptions.getRegion().isEmpty())
            clipRect.intersect(maskingOptions.getRegion());

        // Check if mask is valid for processing the specified area
        if (Size2.op_Inequality(mask.getSize(), clipRect.getSize()))
            throw new ArgumentOutOfRangeException("mask", "Image mask is not the right size.");

        // Crop image to ROI (if required)
        if (Rectangle2.op_Inequality(clipRect, targetImage.getBounds()))
            targetImage.crop(clipRect);

        // Process ROI
        StreamWriter2.applyMask(targetImage, mask, maskingOptions);

    }

    /**
     * <b>Internal use only.</b>
     * Build layers (decompose image) from soft mask.
     * @param settings The decompose settings.
     * @return <b>Internal use only.</b>
     */
    public final PageCollection2 decompose(SegmentationSettings settings) {
        // Report progress
        ProgressHelper.reportProgress(sourceImage, 4);
        // The preprocessing stage is reported here and again before prepare. Segmentation falls
        // inside that stage.
        ProgressHelper.reportProgress(sourceImage, ProgressStage.PreProcessing);

        // Segmentation runs on the source image before the decomposer is created. Settings that
        // are not SegmentationData skip this step.
        segmentIfNeeded(settings);

        AbstractDecomposer decomposer = SegmentationFactory.create(sourceImage, settings);
        // The decomposer is closed on every path, including when prepare or processing throws. The
        // returned pages are built before close runs.
        try {
            // Initialize decomposer
            ProgressHelper.reportProgress(sourceImage, ProgressStage.PreProcessing);
            decomposer.prepare();

            // Process source data
            ProgressHelper.reportProgress(sourceImage, ProgressStage.Processing);
            decomposer.processWithDefaults(true);

            // Build resulting pages
            ProgressHelper.reportProgress(sourceImage, ProgressStage.Finalization);
            return decomposer.decompose();
        }
        finally {
            decomposer.close();
        }
    }

    /**
     * <b>Internal use only.</b>
     * Creates an operation to perform soft-mask generation.
     * @param settings The decompose settings.
     * @return <b>Internal use only.</b>
     */
    public final DecomposeOperation createTask(SegmentationSettings settings) {
        // Only builds the task. Unlike decompose, it runs no segmentation and reports no progress.
        return new DecomposerTask(sourceImage, settings);
    }

    /**
     * <b>Internal use only.</b>
     * Provides a handle to the decompose operation that allows applying the operation to different input streams.
     * @param settings The decompose settings.
     * @return <b>Internal use only.</b>
     */
    public final DecomposeHandle createSession(SegmentationSettings settings) {
        return new DecomposeSession(sourceImage, settings);
    }

    /**
     * <b>Internal use only.</b>
     * Provides a handle (session) that allows applying the decompose operation to different input streams.
     *
     * @param source The source of image bytes to process.
     * @return <b>Internal use only.</b>
     */
    public final DecomposeHandle openStream(InputStream source) {
        // Wraps the Java stream and hands it to the BaseStream overload.
        return openStream(BaseStream.fromJava(source));
    }

    /**
     * <b>Internal use only.</b>
     * Provides a handle (session) that allows applying the decompose operation to different input streams.
     *
     * @param source The source of image bytes to process.
     * @return <b>Internal use only.</b>
     */
    public final DecomposeHandle openStream(BaseStream source) {
        return new DecomposeSession(sourceImage, source);
    }

    /**
     * <b>Internal use only.</b>
     * Provides a handle (session) that allows applying the decompose operation to different input files.
     *
     * @param fileName The name of the input file.
     * @return <b>Internal use only.</b>
     */
    public final DecomposeHandle openFile(String fileName) {
        // The file is opened exclusively. It is disposed in the finally block after the session
        // has been created, whether or not that succeeded.
        BaseStream source = FileHelper.openExclusive(fileName);
        try {
            return openStream(source);
        } finally {
            source.dispose();
        }
    }

    private void segmentIfNeeded(SegmentationSettings settings) {
        SegmentationData data;
        // tryCast gives null when settings is not SegmentationData, so other settings pass through
        // unchanged.
        if ((data = TypeHelper.<SegmentationData>tryCast(settings, SegmentationData.class)) != null) {
            data.Segment(sourceImage);
        }
    }
}
