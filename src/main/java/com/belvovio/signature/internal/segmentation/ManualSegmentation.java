/*
 * Builds a masking result directly from a path the user supplies, instead of computing one.
 * execute only checks that a mask was given. runIterations converts the mask and adds it as a
 * layer flagged true. Depending on whether the path has points and on decompose, it then adds
 * nothing more, one false-flagged layer per figure found by extractRegions, or the mask again
 * flagged false.
 */
package com.belvovio.signature.internal.segmentation;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.core.graphics.imaging.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.utils.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.paths.PathFigureReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.points.GraphicsPathBuilder;
import com.belvovio.signature.internal.core.graphics.imaging.masking.exceptions.ImageMaskingException;
import com.belvovio.signature.internal.core.graphics.imaging.masking.options.ManualMaskingArgs;
import com.belvovio.signature.internal.core.graphics.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.core.graphics.imaging.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingOperation;
import com.belvovio.signature.internal.maskingresult.PathMaskingResult;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

/// <summary>
/// Implements user defined custom algorithm.
/// Splits an image into background and foreground according to specified mask.
/// </summary>
public class ManualSegmentation extends MaskingOperation {
    /**
     * Instantiates a new Manual segmentation.
     *
     * @param image   The image.
     * @param options The masking options.
     */
    public ManualSegmentation(RasterImage image, MaskingOptions options) {
        super(image, options);
    }

    /**
     * State persistence is not supported for Manual segmentation method.
     */
    @Override
    public void writeTo(BinaryWriter writer) {
        throw new NotSupportedException("State persistence is not supported for Manual segmentation method.");
    }

    /**
     * Reads figures one at a time until readFigure returns zero or less. A figure is kept only
     * when the result is positive and the reader set outFlag. The reader is disposed even if
     * reading throws.
     */
    private static GraphicsPath2[] extractRegions(GraphicsPath2 rasterImageMaskPath) {
        List<GraphicsPath2> regions = new List<GraphicsPath2>();
        PathFigureReader reader = new PathFigureReader(rasterImageMaskPath);
        try {
            reader.open();
            boolean[] outFlag = new boolean[]{false};
            int readerResult;
            do {
                // A fresh path per read keeps each kept figure separate from the next one read.
                GraphicsPath2 region = new GraphicsPath2();
                readerResult = reader.readFigure(region, outFlag);

                if (readerResult > 0 && outFlag[0]) {
                    regions.addItem(region);
                }
            } while (readerResult > 0);
        } finally {
            reader.dispose();
        }
        return regions.toArray(new GraphicsPath2[0]);
    }

    @Override
    public void execute(IAsyncTaskState state, boolean async) {
        // Only validation happens here, and the layers are built in runIterations. The cast fails
        // when the args are not ManualMaskingArgs.
        if (((ManualMaskingArgs) getArgs()).getMask() == null) {
            throw new ImageMaskingException("The specified mask is null.");
        }
    }

    @Override
    public MaskingResult runIterations() {
        ManualMaskingArgs manualMaskingArgs = (ManualMaskingArgs) options.getArgs();
        PathMaskingResult result = PathMaskingResult.create(options, image, bounds);
        GraphicsPath2 rasterImageMaskPath = GraphicsPathConverter.convertGraphicsPath(manualMaskingArgs.getMask());
        // A mask with no points after conversion gets only the true-flagged layer, even with
        // decompose on, since there are no figures to split.
        if (rasterImageMaskPath.getPointCount() == 0) {
            result.addLayer(manualMaskingArgs.getMask(), true);
        } else if (options.getDecompose()) {
            result.addLayer(manualMaskingArgs.getMask(), true);
            GraphicsPath2[] regions = extractRegions(rasterImageMaskPath);
            for (GraphicsPath2 region : regions) {
                result.addLayer(GraphicsPathBuilder.fromPathData(region), false);
            }
        } else {
            result.addLayer(manualMaskingArgs.getMask(), true);
            result.addLayer(manualMaskingArgs.getMask(), false);
        }
        return result;
    }
}
