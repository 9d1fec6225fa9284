/*
 * Writes an image's pixels through a region loader, optionally running them first through a
 * RegionRunner built from the kernel, move-target and normalize arguments. Progress is reported
 * against the image while this runs. The loader and runner are each closed in finally blocks, so
 * they are released even when processing throws. A small filter adapter lets the runner write its
 * output back into the loader.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.impl.arrays2.MathHelper;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.engine.imaging.core.impl.resampling.RegionRunner;

/**
 * Resamples an image region, reporting progress.
 */
public final class LanczosKernel {

    /** Table of Lanczos3 kernel weights. */
    private static final double[][] kernelTable = new double[7][7];

    /**
     * Resamples the image with progress updates.
     *
     * @param image         The image.
     * @param kernelName    The kernel name.
     * @param moveTarget    The move target.
     * @param normalizeMode The normalize mode.
     */
    public static void drawWithKernel(RasterImage2 image, int kernelName, int moveTarget, int normalizeMode) {

        // Adds 3 to the image's progress total before any work starts. The later updatePosition
        // calls report positions 2, 4 and 5 in that order.
        ProgressHelper.addToTotal(image, 3);

        // The loader is created from the kernel and move-target values. It is disposed in the
        // outer finally on every path, but finish() is only reached when nothing throws.
        RegionLoader loader = image.createLoader(kernelName, moveTarget);
        try {
            // A normalizeMode of 0 skips the runner entirely. Only position 5 is then reported,
            // and the loader is finished as created.
            if (normalizeMode != 0) {

                ProgressHelper.updatePosition(image, 2);
                PixelWriteCallback callback = new PixelWriteCallback(loader);
                // The runner reads the image's current pixel array and sends its output through
                // the callback into the loader.
                RegionRunner runner = RegionRunner.create(normalizeMode, image.getWidth(), image.getHeight(),
                        kernelName, moveTarget, image.getPixelData().getPixels(), callback, image.getTracker());

                try {
                    // Wraps the image and runner into the processor that SharedRegistry drives
                    // over the image bounds.
                    SavedStateProcessor process = new SavedStateProcessor(image, runner);
                    ProgressHelper.updatePosition(image, 4);
                    SharedRegistry queue = SharedRegistry.getInstance();
                    // Registers the image with a key made from the registry's hash XORed with the
                    // image's hash. This happens before the process call below runs over the full
                    // image bounds.
                    queue.register(image, queue.hashCode() ^ image.hashCode());
                    SharedRegistry.process(image, image.getBounds(), process);
                } finally {
                    // Closed even if registration or processing throws, and always before the
                    // loader is finished or disposed.
                    runner.close();
                }
            }
            ProgressHelper.updatePosition(image, 5);

            // Finalizes the loader's output. This is skipped if anything above threw, but dispose
            // still runs.
            loader.finish();
        } finally {
            loader.dispose();
        }
    }

    /**
     * Adapter that forwards each block of pixels, together with its rectangle and corner points,
     * unchanged to the loader's writePixels.
     */
    private static class PixelWriteCallback implements PixelFilter {
        private final RegionLoader target;

        PixelWriteCallback(RegionLoader target) {
            this.target = target;
        }

        @Override
        public void processInts(Rectangle2 rect, int[] pixels, Point2 p1, Point2 p2) {
            this.target.writePixels(pixels, rect, p1, p2);
        }
    }

    static {

        // Initialize the table of the kernel.
        for (int i = -3; i <= 3; i++) {
            for (int j = -3; j <= 3; j++) {
                double x = 1.0;
                if (i != 0) {
                    x = 3.0 * MathHelper.sin(Math.PI * i) * MathHelper.sin(Math.PI * i / 3.0)
                            / (Math.PI * Math.PI * i * i);
                }

                double y = 1.0;
                if (j != 0) {
                    y = 3.0 * MathHelper.sin(Math.PI * j) * MathHelper.sin(Math.PI * j / 3.0)
                            / (Math.PI * Math.PI * j * j);
                }

                kernelTable[i + 3][j + 3] = x * y;
            }
        }

    }
}
