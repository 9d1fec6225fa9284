/*
 * Runs ImageSource.encodeLine for every frame of each requested processing mode, in two batches
 * handed to ParallelRunner. processImageTypes removes duplicate modes, moves Gray, ARGBImage and
 * ColorQuantization into a first batch, leaves the rest in a second, and starts the second only
 * after the first batch's execute call returns. The AbortCheck is consulted before each batch and
 * inside the workers, so an abort stops further encoding. StripeWorker spreads one batch's modes
 * over work chunks by stride.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.barcode.internal.decoding.ImageProcessingMode;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders requested color modes for parallel encoding of an image source.
 */
public class TypeGroupingCodec
{

    public static void processImageTypes(ImageSource source, AbortCheck context, List<ImageProcessingMode> modes) {
        if (context.shouldAbort(false)) {
            return;
        }

        // Keeps first occurrences in input order, so no mode lands in both batches or is encoded
        // twice.
        List<ImageProcessingMode> unique = distinct(modes);
        ArrayList<ImageProcessingMode> primary = new ArrayList<ImageProcessingMode>();
        ArrayList<ImageProcessingMode> secondary = new ArrayList<ImageProcessingMode>();
        secondary.addAll(unique);

        // primary follows the order of this array, not the input order; e.g. input
        // [ColorQuantization, Gray, ColorQuantization] gives primary [Gray, ColorQuantization] and
        // an empty secondary, whose execute returns at once.
        moveAll(
            secondary,
            primary,
            new ImageProcessingMode[]{
                ImageProcessingMode.Gray,
                ImageProcessingMode.ARGBImage,
                ImageProcessingMode.ColorQuantization
            });

        if (context.shouldAbort(false)) {
            return;
        }

        StripeWorker primaryWorker = new StripeWorker(source, context, primary);
        primaryWorker.execute();

        if (context.shouldAbort(false)) {
            return;
        }

        StripeWorker secondaryWorker = new StripeWorker(source, context, secondary);
        secondaryWorker.execute();
    }

    protected static void moveAll(
        List<ImageProcessingMode> source,
        List<ImageProcessingMode> target,
        ImageProcessingMode[] wanted)
    {
        int total = wanted.length;
        for (int i = 0; i < total; i++) {
            moveType(source, target, wanted[i]);
        }
    }

    /**
     * A mode absent from from is ignored, and the add is skipped when to already holds it, so to
     * gains no duplicates.
     */
    protected static void moveType(List<ImageProcessingMode> from, List<ImageProcessingMode> to, ImageProcessingMode mode) {
        int idx = from.indexOf(mode);
        if (0 <= idx) {
            from.remove(mode);

            int dest = to.indexOf(mode);
            if (dest < 0) {
                to.add(mode);
            }
        }
    }

    protected static List<ImageProcessingMode> distinct(List<ImageProcessingMode> modes) {
        List<ImageProcessingMode> result = new ArrayList<ImageProcessingMode>();
        int total = modes.size();
        for (int i = 0; i < total; i++) {
            ImageProcessingMode item = modes.get(i);
            int idx = result.indexOf(item);
            if (idx < 0) {
                result.add(item);
            }
        }
        return result;
    }

    protected static class StripeWorker implements IndexedAction
    {

        protected List<ImageProcessingMode> items;
        protected ImageSource source;
        protected AbortCheck context;

        public StripeWorker(ImageSource source, AbortCheck context, List<ImageProcessingMode> items) {
            this.items = items;
            this.source = source;
            this.context = context;
        }

        /**
         * An empty batch returns without calling the runner.
         */
        public final void execute() {
            int count = items.size();
            if (count <= 0) {
                return;
            }
            ParallelRunner.defaultRunner.invokeWithLimit(count, this);
        }

        @Override
        public void run(WorkChunk chunk) {
            int frames = source.getFrameCount();
            int start = chunk.index;
            int step = chunk.total;

            // Chunk k of n takes items k, k+n, k+2n and so on; e.g. 5 modes over 2 chunks gives
            // chunk 0 modes 0, 2, 4 and chunk 1 modes 1, 3. Abort is checked before each mode and
            // each frame, so a chunk can stop partway through a mode.
            for (int i = start; i < items.size() && !context.shouldAbort(false); i += step) {
                ImageProcessingMode mode = items.get(i);
                for (int frame = 0; frame < frames && !context.shouldAbort(false); frame++) {
                    // The returned DataItem is not kept; every call passes threshold 0 and flag
                    // false.
                    source.encodeLine(frame, mode, 0, false);
                }
            }
        }
    }
}
