/*
 * Paints over a masked region of a raster image with one of two inpainting algorithms. paintOver
 * checks the source and options, converts the source to an internal image model, and turns the
 * options' mask into a per-pixel byte mask sized to that model. It then passes both to the
 * algorithm named in the options and converts the result back to a RasterImage.
 */
package com.belvovio.signature.internal.c.a.i.watermark;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.registry.ModelRegistry;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.paths.GraphicsPathHelper;
import com.belvovio.signature.internal.patchmatch.ContentAwareFiller;
import com.belvovio.signature.internal.inpainting.TeleaInpainter;
import com.belvovio.signature.internal.c.a.i.internal.filters2.ImageConverter;
import com.belvovio.signature.internal.c.a.i.internal.model.RasterImage2;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.watermark.options.WatermarkOptions;

/**
 * Class for paintover watermarks.
 */
public final class WatermarkRemover {

    /**
     * Prevents a default instance of the
     * {@link com.belvovio.signature.internal.c.a.i.watermark.WatermarkRemover
     * WatermarkRemover} class from being created.
     */
    private WatermarkRemover() {
    }

    /**
     * Paints over watermark.
     *
     * @param source the source image
     * @param options the options
     * @return watermark-free image
     */
    public static RasterImage paintOver(RasterImage source, WatermarkOptions options) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }
        // The source is registered before the options are checked, so registration still happens
        // when a null or mask-less options object then throws.
        ModelRegistry.register(
                source,
                TypeHelper.forClass(WatermarkRemover.class).getDescriptor());
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        // Either mask form is enough; a graphics path alone passes this check.
        if (options.getMask() == null && options.getGraphicsPathMask() == null) {
            throw new ArgumentException("The options should contain a mask.");
        }
        RasterImage2 img = ImageConverter.fromRaster(source);
        // A graphics path mask wins over any point mask. Its points replace the options' point
        // list, so the caller's options object is changed.
        if (options.getGraphicsPathMask() != null) {
            options.setMask(GraphicsPathHelper.getPathPoints(options.getGraphicsPathMask()));
        }
        // The mask is built from the converted image's width and height, so its size matches the
        // image handed to the algorithm.
        byte[][] mask = GraphicsPathHelper.toPointMask(options.getMask(), img.getWidth(), img.getHeight());

        ProgressEventHandlerInfo handlerInfo = null;
        // Handler info exists only when a precalculation handler is set; otherwise null goes to
        // raiseEvent and to apply.
        if (options.getPrecalculationProgressEventHandler() != null) {
            handlerInfo = ProgressEventHandlerInfo.create(1);
            handlerInfo.addHandler(options.getPrecalculationProgressEventHandler());
        }

        ProgressHelper.raiseEvent(handlerInfo, EventType.Initialization);
        RasterImage2 model;
        // Options default to AlexandruTelea, and ContentAwareFillWatermarkOptions selects
        // ContentAwareFill; any other value throws NotSupportedException.
        switch (options.getAlgorithm()) {
            case AlexandruTelea:
                model = new TeleaInpainter(img, mask, options).apply(handlerInfo);
                break;

            case ContentAwareFill:
                model = new ContentAwareFiller(img, mask, options).apply(handlerInfo);
                break;

            default:
                throw new NotSupportedException();
        }
        return ImageConverter.toRaster(model);
    }
}
