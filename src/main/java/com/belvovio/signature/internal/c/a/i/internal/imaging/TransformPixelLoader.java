/*
 * Produces a transformed copy of an ARGB image from a 2x2 matrix held in a TransformMatrix. The
 * constructor loads the matrix, derives the output size from it and allocates the output buffer.
 * process then fills that buffer by mapping each output pixel back into the source pixels passed
 * to it and blending horizontally adjacent source pixels. The rectangle, start and end arguments
 * of process are not read.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class TransformPixelLoader implements IPartialArgb32PixelLoader {
    private final TransformMatrix transform = new TransformMatrix();
    private final int sourceWidth;
    private final int sourceHeight;
    private int[] pixels;
    private final Rectangle bounds;

    public TransformPixelLoader(double[] matrix, int sourceWidth, int sourceHeight) {
        this.transform.setMatrix(matrix);
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // calculateSize reads the transform, so the matrix must be set before this line.
        this.bounds = new Rectangle(new Point(), this.calculateSize(this.sourceWidth, this.sourceHeight));
        this.pixels = new int[this.getBounds().getWidth() * this.getBounds().getHeight()];
    }

    // Linearly blends two ARGB colors channel by channel.
    private static int blendPixels(int first, int second, double weight) {
        // Weight 0 gives first and weight 1 gives second. For example, red 100 and 200 at weight
        // 0.25 yields 100 * 0.75 + 200 * 0.25 = 125.
        byte red = TypeHelper.toByte(MathUtils.round((first >> 16 & 0xff) * (1.0 - weight) + (second >> 16 & 0xff) * weight));
        byte green = TypeHelper.toByte(MathUtils.round((first >> 8 & 0xff) * (1.0 - weight) + (second >> 8 & 0xff) * weight));
        byte blue = TypeHelper.toByte(MathUtils.round((first & 0xff) * (1.0 - weight) + (second & 0xff) * weight));
        byte alpha = TypeHelper.toByte(MathUtils.round((first >> 24 & 0xff) * (1.0 - weight) + (second >> 24 & 0xff) * weight));
        // The & 0xff masks undo byte sign extension before each channel is shifted back into
        // place, with alpha in the top byte.
        return (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
    }

    public final int[] getPixels() {
        return this.pixels;
    }

    public final void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public final Rectangle getBounds() {
        return this.bounds.Clone();
    }

    @Override
    public final void process(Rectangle rectangle, int[] sourcePixels, Point start, Point end) {
        int[] targetPixels = this.getPixels();
        int height = this.getBounds().getHeight();
        int width = this.getBounds().getWidth();
        int srcWidth = this.sourceWidth;
        int srcHeight = this.sourceHeight;
        // Offsets are measured from the target center and shifted by the source center, so the
        // mapping turns about the middle of both images.
        double centerX = width / 2.0;
        double centerY = height / 2.0;
        double sourceCenterX = this.sourceWidth / 2.0;
        double sourceCenterY = this.sourceHeight / 2.0;
        // After setPixels(null), nothing is written.
        if (targetPixels != null) {
            double[] normalized = this.transform.getNormalizedMatrix();
            PointF scale = this.transform.getScale();
            // This is the x scale relative to the y scale; dx is divided by its square below.
            PointF ratio = new PointF(scale.getX() / scale.getY(), 1.0F);
            // offset advances once per target pixel in every branch, so it stays in row-major step
            // with x and y.
            int offset = 0;

            // Map each target pixel back into the source image.
            for (int y = 0; y < height; ++y) {
                double dy = (y - centerY) * MathUtils.sign(scale.getY());

                for (int x = 0; x < width; ++x) {
                    double dx = (x - centerX) / (ratio.getX() * ratio.getX()) * MathUtils.sign(scale.getX());
                    double sourceX = (normalized[0] * dx - normalized[2] * dy) * MathUtils.sign(scale.getX()) + sourceCenterX;
                    double sourceY = (-normalized[1] * dx + normalized[3] * dy) * MathUtils.sign(scale.getY()) + sourceCenterY;
                    // Only a horizontal fraction is taken; row top is used as is, with no vertical
                    // blending.
                    double fraction = sourceX - TypeHelper.toInt(sourceX);
                    int left = TypeHelper.toInt(sourceX);
                    int top = TypeHelper.toInt(sourceY);
                    // In the interior case, both left and left + 1 exist in source row top.
                    if (sourceX >= 0.0 && sourceX < srcWidth - 1 && sourceY >= 0.0 && sourceY < srcHeight - 1) {
                        int leftPixel = sourcePixels[top * this.sourceWidth + left];
                        int rightPixel = sourcePixels[top * this.sourceWidth + left + 1];
                        targetPixels[offset++] = blendPixels(leftPixel, rightPixel, fraction);
                    } else if (sourceX >= 0.0 && sourceX < srcWidth && sourceY >= 0.0 && sourceY < srcHeight) {
                        targetPixels[offset++] = sourcePixels[TypeHelper.toInt(sourceY) * this.sourceWidth + TypeHelper.toInt(sourceX)];
                    } else {
                        // Points outside the source become 0, which is fully transparent black.
                        targetPixels[offset++] = 0;
                    }
                }
            }
        }
    }

    private Size calculateSize(int width, int height) {
        double[] matrix = this.transform.getMatrix();
        double scaleFactor = this.transform.getScaleFactor();
        // The output width adds the absolute horizontal extents contributed by the source width
        // and height. If the matrix were {1, 0, 0, 1} and the scale factor 1, a 40 by 30 source
        // would give 40 * 1 + 30 * 0 = 40 wide and 40 * 0 + 30 * 1 = 30 high.
        int newWidth = TypeHelper.toInt(MathUtils.round(MathUtils.abs(width * matrix[0] / scaleFactor) + MathUtils.abs(height * matrix[2] / scaleFactor)));
        int newHeight = TypeHelper.toInt(MathUtils.round(MathUtils.abs(width * matrix[1] / scaleFactor) + MathUtils.abs(height * matrix[3] / scaleFactor)));
        return new Size(newWidth, newHeight);
    }
}
