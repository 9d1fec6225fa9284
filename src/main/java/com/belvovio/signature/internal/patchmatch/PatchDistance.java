package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.utilities.RasterImage2;

/**
 * Sum of squared differences over the first three components of paired patch cells.
 */
public final class PatchDistance {
    /**
     * Initializes a new instance of the {@link PatchDistance} class.
     */
    private PatchDistance() {
    }

    /**
     * Computes the distance.
     *
     * @param gridSourceIndices The grid source indices.
     * @param gridTargetIndices The grid target indices.
     * @param maxDistance       The max distance.
     * @param sourceBuffer      The source buffer.
     * @param targetBuffer      The target buffer.
     * @param sourceImage       The source image.
     * @param targetImage       The target image.
     * @param length            The length.
     * @return The distance.
     */
    public static double computeDistance(int[] gridSourceIndices,
                                         int[] gridTargetIndices,
                                         double maxDistance,
                                         double[] sourceBuffer,
                                         double[] targetBuffer,
                                         RasterImage2 sourceImage,
                                         RasterImage2 targetImage,
                                         int length) {
        double distance = 0;
        int stride1 = sourceImage.getStride();
        int stride2 = targetImage.getStride();
        // The component count is a byte and is masked with 0xff, so it reads as 0..255. Each pixel
        // must have at least three components, because offsets +0 to +2 are read.
        byte sourcePixelOffset = sourceImage.getComponentCount();
        byte targetPixelOffset = targetImage.getComponentCount();
        int sourceWidth = sourceImage.getWidth();
        int targetWidth = targetImage.getWidth();
        double dx;
        double dy;
        double dz;
        int sourceIndex;
        int targetIndex;
        for (int i = 0; i < length; i++) {
            sourceIndex = gridSourceIndices[i];
            targetIndex = gridTargetIndices[i];
            if (sourceIndex != -1 && targetIndex != -1) {
                // A linear pixel index becomes a buffer offset as stride * row + column *
                // components. Example: width 10, stride 30, 3 components, index 23 gives row 2,
                // column 3 and offset 60 + 9 = 69.
                sourceIndex = stride1 * (sourceIndex / sourceWidth) + (sourceIndex % sourceWidth) *
                        (sourcePixelOffset & 0xff);
                targetIndex = stride2 * (targetIndex / targetWidth) + (targetIndex % targetWidth) *
                        (targetPixelOffset & 0xff);
                dx = sourceBuffer[sourceIndex + 0] - targetBuffer[targetIndex + 0];
                dy = sourceBuffer[sourceIndex + 1] - targetBuffer[targetIndex + 1];
                dz = sourceBuffer[sourceIndex + 2] - targetBuffer[targetIndex + 2];
                distance += dx * dx + dy * dy + dz * dz;
            } else {
                // -1 marks a cell outside its allowed set. Each such cell adds this fixed penalty
                // instead of a color difference.
                distance += 32668.1151;
            }

            // The loop stops once the sum passes maxDistance, so the returned value is a partial
            // sum above the limit. That is enough for callers that only test whether it beats the
            // limit.
            if (distance > maxDistance) {
                break;
            }
        }

        return distance;
    }
}
