/*
 * Entry point for mask work on one raster image, which is fixed at construction. The static
 * applyMask checks a mask against the target area, crops the target when needed and hands both to
 * MaskApplier. decompose runs a decomposer synchronously, with progress reports at each stage.
 * decomposeAsync, createSession and loadSession pass the same source image, together with options
 * or a saved stream, to AsyncDecomposition or MaskingSessionImpl instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.masking;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask.IAsyncTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposers.DecomposerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.AsyncDecomposition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.Decomposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.MaskingSessionImpl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maskapplication.MaskApplier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.masking.options.SourceBindable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.masking.results.MaskDecomposition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.InputStream;

public class ImageMasking {
    private final RasterImage sourceImage;

    public ImageMasking(RasterImage image) {
        // A null image is rejected here, so the other instance methods use sourceImage without
        // checks.
        if (image == null) {
            throw new ArgumentNullException("sourceImage", "source image is null.");
        }
        this.sourceImage = image;
    }

    public static void applyMask(RasterImage targetImage, RasterImage maskImage, MaskingOptions maskingOptions) {
        if (targetImage == null) {
            throw new ArgumentNullException("targetImage", "Target image is null.");
        }

        if (maskImage == null) {
            throw new ArgumentNullException("mask", "Image mask is null.");
        }

        if (maskingOptions == null) {
            throw new ArgumentNullException("maskingOptions", "Masking options is null.");
        }

        // The intersect below narrows this clone in place. An empty crop area leaves it as the
        // full bounds.
        Rectangle targetArea = targetImage.getBounds().Clone();
        if (!maskingOptions.getCropArea().isEmpty()) {
            targetArea.intersect(maskingOptions.getCropArea());
        }

        // The mask must match the cropped area, not the full image. For example, a 100x80 image
        // with crop (10,10,50,40) needs a 50x40 mask. A wrong mask throws before the target is
        // touched.
        if (Size.op_Inequality(maskImage.getSize(), targetArea.getSize())) {
            throw new ArgumentOutOfRangeException("mask", "Image mask is not the right size.");
        }

        // Crops the caller's image in place, but only when the crop area actually shrank the
        // bounds.
        if (Rectangle.op_Inequality(targetArea, targetImage.getBounds())) {
            targetImage.crop(targetArea);
        }

        MaskApplier.apply(targetImage, maskImage, maskingOptions);
    }

    public final MaskDecomposition decompose(MaskingOptions options) {
        ProgressReporter.report(this.sourceImage, 4);

        // PreProcessing is reported here and again once the decomposer has been created.
        ProgressReporter.report(this.sourceImage, EventType.PreProcessing);

        // Runs before the factory call, so options that are SourceBindable already hold the source
        // image when the decomposer is built from them.
        attachToOptions(options);

        Decomposer decomposer = DecomposerFactory.create(this.sourceImage, options);
        try {
            ProgressReporter.report(this.sourceImage, EventType.PreProcessing);
            // prepare runs before execute, and result is read only after both have finished.
            decomposer.prepare();

            ProgressReporter.report(this.sourceImage, EventType.Processing);
            decomposer.execute(true);

            ProgressReporter.report(this.sourceImage, EventType.Finalization);

            return decomposer.result();

        } finally {
            // close runs whether the steps succeed or throw, including after result has produced
            // the return value.
            decomposer.close();
        }
    }

    public final IAsyncTask decomposeAsync(MaskingOptions options) {
        // This method itself does not call attachToOptions. The task only receives the image and
        // the options.
        return new AsyncDecomposition(this.sourceImage, options);
    }

    public final IMaskingSession createSession(MaskingOptions options) {
        // The caller owns the returned session and, as it is IDisposable, should dispose it.
        return new MaskingSessionImpl(this.sourceImage, options);
    }

    public final IMaskingSession loadSession(InputStream stream) {
        // Wraps the Java stream and delegates to the Stream overload.
        return loadSession(Stream.fromJava(stream));
    }

    public final IMaskingSession loadSession(Stream stream) {
        return new MaskingSessionImpl(this.sourceImage, stream);
    }

    public final IMaskingSession loadSession(String fileName) {
        // The stream opened here is disposed in finally as soon as the session is built, so the
        // session cannot rely on reading from it later.
        Stream stream = StreamFactory.open(fileName);
        try {
            return loadSession(stream);
        } finally {
            stream.dispose();
        }
    }

    // Binds the source image to the options if they support it.
    private void attachToOptions(MaskingOptions options) {
        // asType gives null when the options are not SourceBindable, and then nothing is bound.
        SourceBindable sourceBindable = FontSizeConversion.asType(options, SourceBindable.class);
        if (sourceBindable != null) {
            sourceBindable.bindSource(this.sourceImage);
        }
    }

}
