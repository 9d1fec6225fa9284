/*
 * Decides whether a scaled-down image needs smoothing and, if so, runs one of nine interchangeable
 * strategies. smooth reads the scale factors from the affine matrix and returns the image
 * unchanged when both magnitudes are at least 1 or either is zero. Otherwise it passes the inverse
 * magnitudes to the Smoother that createSmoother builds. The blur strategies turn those factors
 * into odd kernel sizes and sigmas and keep the image size. The AbstractScaleSmoother strategies
 * instead ignore the factors, resize the pixels by the scale itself and apply the inverse scale to
 * the matrix's transform.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.imageconvert.ImageConverter;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ScaleSmoother {
    public enum SmootherAlgorithm {
        /**
         * using {@link GaussianBlur}
         */
        ASPOSE_MS_GAUSSIAN,
        /**
         * using {@link GaussianBoxBlur}
         */
        FAST_GAUSSIAN,
        /**
         * using {@link WindowAverageFilter}
         */
        SLIDES_GAUSSIAN,
        /**
         * used {@link GaussianBlur2}
         */
        SHARED_GAUSSIAN,
        /**
         * {@link KernelFilter#createGaussianKernel(int, double)}
         */
        SVG_GAUSSIAN,
        AWT_CONVOLVE_GAUSSIAN_1D,
        AWT_CONVOLVE_GAUSSIAN_2D,
        AWT_AREA_AVG_SCALE_SMOOTHER,
        /**
         * image resized by {@link ImageConverter}
         */
        ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;

        /**
         * Returns a copy of the constants array that callers may change freely.
         */
        public static SmootherAlgorithm[] values2() {
            return (SmootherAlgorithm[]) values().clone();
        }

        /**
         * The name must match a constant exactly; otherwise Enum.valueOf throws
         * IllegalArgumentException.
         */
        public static SmootherAlgorithm parse(String s) {
            return (SmootherAlgorithm) Enum.valueOf(SmootherAlgorithm.class, s);
        }
    }

    /**
     * Magnitudes below 0.01 are raised to 0.01 with their sign kept, which bounds the factor
     * 1/|scale| at 100; an exact zero stays zero. With scaleX 0.25 and scaleY 0.5, the smoother
     * gets factors 4 and 2. With scaleX 2 and scaleY 0.5, smoothing still runs, with factors 0.5
     * and 2.
     */
    public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, SmootherAlgorithm smootherAlgorithm) {
        float scaleX = (float) affineMatrix.getTransform().getScaleX();
        float scaleY = (float) affineMatrix.getTransform().getScaleY();
        if (scaleX < 0.0f && scaleX > -0.01d) {
            scaleX = Math.min(scaleX, -0.01f);
        } else if (scaleX > 0.0f && scaleX < 0.01d) {
            scaleX = Math.max(scaleX, 0.01f);
        }
        if (scaleY < 0.0f && scaleY > -0.01d) {
            scaleY = Math.min(scaleY, -0.01f);
        } else if (scaleY > 0.0f && scaleY < 0.01d) {
            scaleY = Math.max(scaleY, 0.01f);
        }
        float absScalX = Math.abs(scaleX);
        float absScalY = Math.abs(scaleY);
        if (!(absScalX >= 1.0f) || !(absScalY >= 1.0f)) {
            if (!(absScalX == 0.0f) && !(absScalY == 0.0f)) {
                return createSmoother(smootherAlgorithm).smooth(bufferedImage, affineMatrix, 1.0f / absScalX, 1.0f / absScalY);
            }
            return bufferedImage;
        }
        return bufferedImage;
    }

    /**
     * Builds a fresh Smoother on every call. Each of the nine constants has its own case, so
     * default is reached only by a constant added without one.
     */
    Smoother createSmoother(SmootherAlgorithm smootherAlgo) {
        switch (smootherAlgo) {
            case AWT_AREA_AVG_SCALE_SMOOTHER:
                return new ScaledInstanceSmoother();
            case SVG_GAUSSIAN:
                return new SvgGaussianSmoother();
            case AWT_CONVOLVE_GAUSSIAN_1D:
                return new Gaussian1DSmoother();
            case AWT_CONVOLVE_GAUSSIAN_2D:
                return new Gaussian2DSmoother();
            case FAST_GAUSSIAN:
                return new FastGaussianSmoother();
            case SLIDES_GAUSSIAN:
                return new SlidesGaussianSmoother();
            case SHARED_GAUSSIAN:
                return new SharedGaussianSmoother();
            case ASPOSE_MS_GAUSSIAN:
                return new ChannelArrayGaussianSmoother();
            case ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER:
                return new DrawSmoother();
            default:
                throw new IllegalArgumentException("Not processed smootherAlgo [" + smootherAlgo + "]");
        }
    }

    /**
     * Used by the strategies that take a single kernel size, so the axis needing more blur decides
     * it.
     */
    private static int maxKernelSize(float scaleX, float scaleY) {
        return Math.max(kernelSize(scaleX), kernelSize(scaleY));
    }

    /**
     * Forced odd so the kernel has a center: factor 4 gives ceil(8) = 8, raised to 9, and factor
     * 2.3 gives ceil(4.6) = 5.
     */
    private static int kernelSize(float factor) {
        int s = (int) Math.ceil(2.0f * factor);
        if (s % 2 == 0) {
            s++;
        }
        return s;
    }

    /**
     * The integer division happens first: size 9 gives 5 / 3.0, about 1.67, and size 5 gives 1.0.
     */
    private static double kernelSigma(int kernelSize) {
        return ((kernelSize + 1) / 2) / 3.0;
    }

    /**
     * Copies through a temporary array: the source is locked in the target's pixel format, its
     * stride-in-bytes times height bytes are copied out, and the lock is handed back with
     * setLockData. Only then is the target locked and filled. A single rectangle and byte count
     * serve both images, so the two must have the same width and height.
     */
    private static void copyPixelData(RasterImage2 source, RasterImage2 target) {
        Rect2 rect2 = new Rect2(0, 0, source.getWidth12(), source.getHeight12());
        RasterTarget lockTo = source.lockRegion(rect2, 3, target.getPixelFormat());
        int bytes = MathUtil.toBytes(lockTo.getStride()) * source.getHeight12();
        byte[] data = new byte[bytes];
        System.arraycopy((byte[]) lockTo.getLockedData().getPixelBuffer().getBuffer(), 0, data, 0, bytes);
        source.setLockData(lockTo);
        RasterTarget rasterTarget2 = target.lockRegion(rect2, 3, target.getPixelFormat());
        System.arraycopy(data, 0, (byte[]) rasterTarget2.getLockedData().getPixelBuffer().getBuffer(), 0, bytes);
        target.setLockData(rasterTarget2);
    }

    interface Smoother {
        /**
         * The last two arguments are the per-axis factors 1/|scale| from ScaleSmoother.smooth.
         */
        RasterImage2 smooth(RasterImage2 rasterImage2, AffineMatrix affineMatrix, float f, float f2);
    }

    static abstract class AbstractScaleSmoother implements Smoother {
        /**
         * Ignores the factors and resizes by the matrix scale, read before the transform is
         * changed. Width 400 with scaleX 0.25 gives 100, and any result that rounds to 0 becomes
         * 1. The transform is then scaled by 1/|scale| on each axis.
         */
        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            float scaleX = (float) affineMatrix.getTransform().getScaleX();
            float scaleY = (float) affineMatrix.getTransform().getScaleY();
            affineMatrix.getTransform().scale(1.0d / Math.abs(scaleX), 1.0d / Math.abs(scaleY));
            return resize(bufferedImage, Math.max(1, Math.round(((float) bufferedImage.getWidth12()) * Math.abs(scaleX))), Math.max(1, Math.round(((float) bufferedImage.getHeight12()) * Math.abs(scaleY))));
        }

        protected abstract RasterImage2 resize(RasterImage2 rasterImage2, int i, int i2);
    }

    static class DrawSmoother extends AbstractScaleSmoother {
        @Override
        protected RasterImage2 resize(RasterImage2 bufferedImage, int width, int height) {
            // Type 6 is BufferedImage.TYPE_4BYTE_ABGR; ImageConverter fills this target of the
            // requested size from the source.
            BufferedImage bi = new BufferedImage(width, height, 6);
            new ImageConverter().convert(RasterImage2.toBufferedImage(bufferedImage), bi);
            return RasterImage2.create(bi);
        }
    }

    static class ScaledInstanceSmoother extends AbstractScaleSmoother {
        @Override
        protected RasterImage2 resize(RasterImage2 bufferedImage, int width, int height) {
            // Hint 4 is Image.SCALE_SMOOTH.
            Image scaleInstance = RasterImage2.toBufferedImage(bufferedImage).getScaledInstance(width, height, 4);

            RasterImage2 target = new RasterImage2(width, height, 2498570);
            Graphics2D graphics2D = RasterImage2.toBufferedImage(target).createGraphics();
            // Drawing the scaled Image into a new RasterImage2 yields a result of that type;
            // dispose then releases the Graphics2D.
            graphics2D.drawImage(scaleInstance, 0, 0, null);
            graphics2D.dispose();
            return target;
        }
    }

    static class Gaussian1DSmoother implements Smoother {
        Gaussian1DSmoother() {
        }

        /**
         * Each axis gets its own kernel: factor 4 gives size 9 and sigma 5/3. The image size and
         * the matrix stay unchanged.
         */
        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            int kernelSizeX = kernelSize(factorX);
            int kernelSizeY = kernelSize(factorY);
            double kernelSigmaX = kernelSigma(kernelSizeX);
            double kernelSigmaY = kernelSigma(kernelSizeY);
            return RasterImage2.create(ConvolveBlur.gaussianBlur(RasterImage2.toBufferedImage(bufferedImage), kernelSizeX, kernelSizeY, kernelSigmaX, kernelSigmaY));
        }
    }

    static class Gaussian2DSmoother implements Smoother {
        Gaussian2DSmoother() {
        }

        /**
         * Uses the same per-axis sizes and sigmas as Gaussian1DSmoother, passed to
         * ConvolveBlur.gaussianBlur2D instead.
         */
        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            int kernelSizeX = kernelSize(factorX);
            int kernelSizeY = kernelSize(factorY);
            double kernelSigmaX = kernelSigma(kernelSizeX);
            double kernelSigmaY = kernelSigma(kernelSizeY);
            return RasterImage2.create(ConvolveBlur.gaussianBlur2D(RasterImage2.toBufferedImage(bufferedImage), kernelSizeX, kernelSizeY, kernelSigmaX, kernelSigmaY));
        }
    }

    static class SvgGaussianSmoother implements Smoother {
        SvgGaussianSmoother() {
        }

        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            // Builds one square kernel from the larger axis size and its sigma.
            int maxKernelSize = maxKernelSize(factorX, factorY);
            return KernelFilter.applyKernel(bufferedImage, KernelFilter.createGaussianKernel(maxKernelSize, kernelSigma(maxKernelSize)));
        }
    }

    static class SharedGaussianSmoother implements Smoother {
        SharedGaussianSmoother() {
        }

        /**
         * The kernel size becomes GaussianBlur2's radius with direction BOTH, so its window is 2 *
         * size + 1 taps wide: factors 4 and 2 give size 9 and 19 taps.
         */
        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            GaussianBlur2 filter = new GaussianBlur2(maxKernelSize(factorX, factorY));
            return filter.blur(bufferedImage);
        }
    }

    static class SlidesGaussianSmoother implements Smoother {
        SlidesGaussianSmoother() {
        }

        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            // An input not in pixel format 2498570 is first copied into a new image of that
            // format. An input already in it goes to WindowAverageFilter as it is.
            RasterImage2 bufferedImage2 = bufferedImage;
            if (bufferedImage2.getPixelFormat() != 2498570) {
                bufferedImage2 = new RasterImage2(bufferedImage.getWidth12(), bufferedImage.getHeight12(), 2498570);
                copyPixelData(bufferedImage, bufferedImage2);
            }
            return WindowAverageFilter.smooth(bufferedImage2, maxKernelSize(factorX, factorY));
        }
    }

    static class FastGaussianSmoother implements Smoother {
        FastGaussianSmoother() {
        }

        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            RasterImage2 bufferedImage2;
            // An input in one of the two accepted formats is deep-cloned, so blurBitmap, whose
            // result is the image it is given, leaves the input untouched. Any other input is
            // copied into the format chosen by the 262144 bit, which the code reads as
            // hasTransparency.
            if (bufferedImage.getPixelFormat() == 2498570 || bufferedImage.getPixelFormat() == 137224) {
                bufferedImage2 = (RasterImage2) bufferedImage.deepClone();
            } else {
                boolean hasTransparency = (bufferedImage.getPixelFormat() & 262144) != 0;
                bufferedImage2 = new RasterImage2(bufferedImage.getWidth12(), bufferedImage.getHeight12(), hasTransparency ? 2498570 : 137224);
                copyPixelData(bufferedImage, bufferedImage2);
            }
            // Sigma comes from the larger kernel size; for example, factor 4 gives 5/3.
            GaussianBoxBlur.blurBitmap(bufferedImage2, kernelSigma(maxKernelSize(factorX, factorY)), 1);
            return bufferedImage2;
        }
    }

    static class ChannelArrayGaussianSmoother implements Smoother {
        ChannelArrayGaussianSmoother() {
        }

        public RasterImage2 smooth(RasterImage2 bufferedImage, AffineMatrix affineMatrix, float factorX, float factorY) {
            RasterImage2 bufferedImage2;
            // A read-only source gets a fresh 2498570 image with the source drawn in, and any
            // other source gets a deep clone. Either way it only supplies a writable image of the
            // right size, since every pixel is overwritten below.
            if (ImageBase.hasReadOnlyFlag(bufferedImage.getPixelFormat())) {
                bufferedImage2 = new RasterImage2(bufferedImage.getWidth12(), bufferedImage.getHeight12(), 2498570);
                RenderContext2 g2 = RenderContext2.forImage(bufferedImage2);
                g2.drawImage(bufferedImage, new IntPoint(0, 0));
            } else {
                bufferedImage2 = (RasterImage2) bufferedImage.deepClone();
            }
            int width = bufferedImage.getWidth12();
            int height = bufferedImage.getHeight12();
            // Indexed [x][y][channel] with channels alpha, red, green, blue, read from the
            // original image; this takes width * height * 4 ints.
            int[][][] pixeldata = new int[width][height][4];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    DrawingColor c = bufferedImage.getPixel(x, y);
                    pixeldata[x][y][0] = c.getAlpha() & 255;
                    pixeldata[x][y][1] = c.getRed() & 255;
                    pixeldata[x][y][2] = c.getGreen() & 255;
                    pixeldata[x][y][3] = c.getBlue() & 255;
                }
            }
            // Blurs pixeldata in place with the raw factors rather than kernel sizes.
            GaussianBlur.separableBlur(pixeldata, factorX, factorY);
            for (int x2 = 0; x2 < width; x2++) {
                for (int y2 = 0; y2 < height; y2++) {
                    // fromArgb takes alpha, red, green and blue in the same order the array was
                    // filled.
                    bufferedImage2.setPixel(x2, y2, DrawingColor.fromArgb(pixeldata[x2][y2][0], pixeldata[x2][y2][1], pixeldata[x2][y2][2], pixeldata[x2][y2][3]));
                }
            }
            return bufferedImage2;
        }
    }
}
