/*
 * Blurs or pre-shrinks a bitmap that a transform will draw smaller. smoothImage reads the
 * transform's X and Y scale and returns the bitmap unchanged when neither axis shrinks or either
 * scale is zero. Otherwise it turns each scale into a blur factor 1/|scale| and passes the bitmap
 * to a Smoother picked by the SmootherAlgorithm value. Most smoothers turn those factors into an
 * odd kernel size and a sigma through the shared static helpers, then blur at full size. The two
 * ScaleSmoother subclasses instead resize the bitmap and adjust the transform.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.scaling.AreaAverageScaler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Smooth resample image 
 */
public class ImageSmoother
{
    /**
     * Returns either the input bitmap itself or a smoother's result, so callers must not assume a
     * new object.
     */
    public Bitmap2 smoothImage( Bitmap2 image, Matrix2 transform, SmootherAlgorithm smootherAlgo )
    {
        float scaleX = (float) transform.getTransform().getScaleX();
        float scaleY = (float) transform.getTransform().getScaleY();
        // Nonzero scales closer to zero than 0.01 are pushed out to ±0.01, capping the blur factor
        // at 100 and the kernel at 201; a scale of exactly zero is left alone for the check below.
        if ( scaleX < 0 && scaleX > -0.01 )
        {
        	scaleX = Math.min( scaleX, -0.01f );
        }
        else if ( scaleX > 0 && scaleX < 0.01 )
        {
        	scaleX = Math.max( scaleX, 0.01f );
        }
        if ( scaleY < 0 && scaleY > -0.01 )
        {
        	scaleY = Math.min( scaleY, -0.01f );
        }
        else if ( scaleY > 0 && scaleY < 0.01 )
        {
        	scaleY = Math.max( scaleY, 0.01f );
        }
        // The sign (mirroring) has no effect on how much blur is needed, so only magnitudes are
        // kept from here on.
        scaleX = Math.abs( scaleX );
        scaleY = Math.abs( scaleY );
        // Smoothing still runs when only one axis shrinks; for scaleX 0.25, scaleY 1 the factors
        // become 4 and 1.
        if ( scaleX >= 1 && scaleY >= 1 )
        {
            return image; // up-sampling - no smoothing required; smoothing only needed for down-sampling  
        }
        if ( scaleX == 0 || scaleY == 0 )
        {
            return image; // inconsistent
        }
        // Each factor is the down-sampling ratio, e.g. scale 0.3 gives about 3.33.
        float scaleSigmaX = 1 / scaleX;
        float scaleSigmaY = 1 / scaleY;

        // A fresh smoother is built on every call, so none of them keeps state between images.
        Smoother smoother = createSmoother( smootherAlgo );
        image = smoother.smooth( image, transform, scaleSigmaX, scaleSigmaY );
        return image;
    }

    /**
     * A null algorithm makes the enum switch throw NullPointerException before the default branch
     * is reached.
     */
    Smoother createSmoother( SmootherAlgorithm smootherAlgo )
    {
        switch ( smootherAlgo )
        {
            case ASPOSE_MS_GAUSSIAN:
            {
                return new AsposeGaussianSmoother();
            }
            case FAST_GAUSSIAN:
            {
                return new FastGaussianSmoother();
            }
            case SLIDES_GAUSSIAN:
            {
                return new SlidesGaussianSmoother();
            }
            case SHARED_GAUSSIAN:
            {
                return new SharedGaussianSmoother();
            }
            case SVG_GAUSSIAN:
            {
                return new SvgGaussianSmoother();
            }
            case AWT_CONVOLVE_GAUSSIAN_1D:
            {
                return new AwtGaussian1dSmoother();
            }
            case AWT_CONVOLVE_GAUSSIAN_2D:
            {
                return new AwtGaussian2dSmoother();
            }
            case AWT_AREA_AVG_SCALE_SMOOTHER:
            {
                return new AwtScaledSmoother();
            }
            case ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER:
            {
                return new AsposeAreaAverageSmoother();
            }
            default:
            {
                throw new IllegalArgumentException( "Not processed smootherAlgo [" + smootherAlgo + "]" );
            }
        }
    }

    /**
     * Uses the larger of the two per-axis kernels, so smoothers taking a single size blur both
     * axes as hard as the more shrunk one.
     */
    private static int maxKernelSize( float scaleX, float scaleY )
    {
        return Math.max( kernelSize( scaleX ), kernelSize( scaleY ) );
    }

    /**
     * Twice the factor, rounded up and bumped to odd so the kernel has a centre; factor 2 gives 4,
     * then 5, and factor 3.33 gives 6.67, then 7.
     */
    private static int kernelSize( float scale )
    {
        int kernelSize = (int) Math.ceil( scale * 2 );
        if ( kernelSize % 2 == 0 )
        {
            kernelSize += 1;
        }
        return kernelSize;
    }

    private static double sigmaForKernel( int kernelSize )
    {
        // For the odd sizes produced above, kernelSize + 1 is even, so the integer halving is
        // exact: 5 gives 3 / 3 = 1.0, and 7 gives 4 / 3 ≈ 1.33.
        return (kernelSize + 1) / 2 / 3d;
    }

    /**
     * Both bitmaps must have the same width and height, since one rectangle taken from the source
     * is locked on both.
     */
    private static void copyImageData( Bitmap2 fromImage, Bitmap2 toImage )
    {
        Rectangle2 rect = new Rectangle2( 0, 0, fromImage.getWidth(), fromImage.getHeight() );
        // 3 = read/write lock
        BitmapData bmpData = fromImage.lockRegion( rect, 3, toImage.getPixelFormat() );
        // The source is locked in the destination's pixel format, and the absolute stride keeps
        // the byte count positive even if the stride is negative.
        int dataLen = MathUtil.abs( bmpData.getStride() ) * fromImage.getHeight();
        byte[] bytes = new byte[dataLen];
        // The bytes are staged in a separate array so the source lock can be released before the
        // destination is locked.
        System.arraycopy(((byte[])(byte[])(bmpData.getPixelData().getBuffer().getArray())), 0, bytes, 0, dataLen );
        fromImage.unlockRegion( bmpData );

        bmpData = toImage.lockRegion( rect, 3, toImage.getPixelFormat() );
        System.arraycopy( bytes, 0, ((byte[])(byte[])(bmpData.getPixelData().getBuffer().getArray())), 0, dataLen );
        toImage.unlockRegion( bmpData );
    }

    public enum SmootherAlgorithm
    {
        ASPOSE_MS_GAUSSIAN, FAST_GAUSSIAN, SLIDES_GAUSSIAN, SHARED_GAUSSIAN, SVG_GAUSSIAN, AWT_CONVOLVE_GAUSSIAN_1D, AWT_CONVOLVE_GAUSSIAN_2D, AWT_AREA_AVG_SCALE_SMOOTHER, ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;

        /**
         * Returns a fresh array on each call, so callers may modify it freely.
         */
        public static SmootherAlgorithm[] getValues()
        {
            return values().clone();
        }
    }

    /**
     * Receives the already-clamped blur factors; implementations are free to ignore them and read
     * the transform instead.
     */
    interface Smoother
    {
        Bitmap2 smooth( Bitmap2 image, Matrix2 transform, float scaleSigmaX, float scaleSigmaY );
    }

    /**
     * Works on per-pixel int arrays indexed [x][y][channel], with channels masked to 0–255.
     */
    static class AsposeGaussianSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            Bitmap2 fromImage = image;
            // Indexed bitmaps are redrawn into a 32bpp copy so the output can hold arbitrary
            // blurred colours.
            if ( RasterImage2.isIndexed( image.getPixelFormat() ) )
            {
                // 2498570 = 32bpp ARGB
                fromImage = new Bitmap2( image.getWidth(), image.getHeight(), 2498570 );
                GraphicsContext gc = GraphicsContext.forBitmap( fromImage );
                gc.drawTo( image, new Point3( 0, 0 ) );
            }
            else
            {
                fromImage = (Bitmap2)image.deepClone();
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[][][] srcData = new int[width][height][4];
            for ( int x = 0; x < width; x++ )
            {
                for ( int y = 0; y < height; y++ )
                {
                    // Pixels are read from the original image, not from fromImage, and written
                    // back into fromImage after blurring.
                    ColorValue colorValue = image.getPixel( x, y );
                    srcData[x][y][0] = (colorValue.getChannel0() & 0xFF);
                    srcData[x][y][1] = (colorValue.getChannel1() & 0xFF);
                    srcData[x][y][2] = (colorValue.getChannel2() & 0xFF);
                    srcData[x][y][3] = (colorValue.getChannel3() & 0xFF);
                }
            }
            // The raw factors go straight in as separate X and Y sigmas, unlike the kernel-size
            // helpers used elsewhere.
            GaussianBlur.applyGaussian( srcData, scaleSigmaX, scaleSigmaY );
            for ( int x = 0; x < width; x++ )
            {
                for ( int y = 0; y < height; y++ )
                {
                    fromImage.setPixel( x, y,
                            ColorValue.fromChannels( srcData[x][y][0], srcData[x][y][1], srcData[x][y][2], srcData[x][y][3] ) );
                }
            }
            return fromImage;
        }
    }

    /**
     * Accepts only 32bpp ARGB or 24bpp RGB bitmaps for the blur, converting any other format
     * first.
     */
    static class FastGaussianSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            Bitmap2 fromImage;
            // 2498570 = 32bpp ARGB, 137224 = 24bpp RGB
            if ( image.getPixelFormat() == 2498570
                    || image.getPixelFormat() == 137224 )
            {
                fromImage = (Bitmap2)image.deepClone();
            }
            else
            {
                // keep an alpha channel only if the source has one
                boolean toAlpha = (image.getPixelFormat() & 0x40000) != 0;
                fromImage = new Bitmap2( image.getWidth(), image.getHeight(),
                        toAlpha ? 2498570 : 137224 );
                copyImageData( image, fromImage );
            }
            // Collapses both axes into one sigma; factors 4 and 1 give kernel 9, so sigma is 5 / 3
            // ≈ 1.67.
            double sigma = sigmaForKernel( maxKernelSize( scaleSigmaX, scaleSigmaY ) );
            // The blur runs in place on fromImage, which is then returned.
            BitmapBlur.blurBitmap( fromImage, sigma, 1 );
            return fromImage;
        }
    }

    /**
     * Forces 32bpp ARGB before blurring, and the blur routine takes a kernel size rather than a
     * sigma.
     */
    static class SlidesGaussianSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            // 2498570 = 32bpp ARGB
            if ( image.getPixelFormat() != 2498570 )
            {
                Bitmap2 converted = new Bitmap2( image.getWidth(), image.getHeight(), 2498570 );
                copyImageData( image, converted );
                image = converted;
            }
            return KernelBlur.applyKernelBlur( image, maxKernelSize( scaleSigmaX, scaleSigmaY ) );
        }
    }

    /**
     * Passes the bitmap through in whatever pixel format it has, sized by the larger kernel.
     */
    static class SharedGaussianSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            GaussianFilter smoother = new GaussianFilter( maxKernelSize( scaleSigmaX, scaleSigmaY ) );
            return smoother.applyKernel( image );
        }
    }

    static class SvgGaussianSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            int maxKernelSize = maxKernelSize( scaleSigmaX, scaleSigmaY );
            double sigma = sigmaForKernel( maxKernelSize );
            // Builds one square 2D kernel from the larger kernel size and its sigma, so both axes
            // get the same blur.
            return KernelConvolution.convolve( image, KernelConvolution.createKernel2D( maxKernelSize, sigma ) );
        }
    }

    /**
     * Keeps separate X and Y kernel sizes and sigmas, going through a BufferedImage and back.
     */
    static class AwtGaussian1dSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            int kernelSizeX = kernelSize( scaleSigmaX );
            int kernelSizeY = kernelSize( scaleSigmaY );
            double sigmaX = sigmaForKernel( kernelSizeX );
            double sigmaY = sigmaForKernel( kernelSizeY );
            BufferedImage fromImage = Bitmap2.toBufferedImage( image );
            // A separable convolution applies one pass per axis, each with its own kernel size and
            // sigma.
            BufferedImage result = ImageConvolution.convolveSeparable( fromImage, kernelSizeX, kernelSizeY, sigmaX, sigmaY );
            Bitmap2 resultImg = Bitmap2.fromBufferedImage( result );
            return resultImg;
        }
    }

    /**
     * Uses the same per-axis parameters as the separable variant but blurs through a different
     * convolution routine.
     */
    static class AwtGaussian2dSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            int kernelSizeX = kernelSize( scaleSigmaX );
            int kernelSizeY = kernelSize( scaleSigmaY );
            double sigmaX = sigmaForKernel( kernelSizeX );
            double sigmaY = sigmaForKernel( kernelSizeY );
            BufferedImage fromImage = Bitmap2.toBufferedImage( image );
            BufferedImage result = ImageConvolution.blurImage( fromImage, kernelSizeX, kernelSizeY, sigmaX, sigmaY );
            Bitmap2 resultImg = Bitmap2.fromBufferedImage( result );
            return resultImg;
        }
    }

    /**
     * Ignores the blur factors and shrinks the bitmap to its drawn size, reading the unclamped,
     * signed scales straight from the transform.
     */
    abstract static class ScaleSmoother implements Smoother
    {
        @Override
        public Bitmap2 smooth( Bitmap2 image, Matrix2 tranform, float scaleSigmaX, float scaleSigmaY )
        {
            float scaleX = (float) tranform.getTransform().getScaleX();
            float scaleY = (float) tranform.getTransform().getScaleY();
            // Scaling by 1/|scale| cancels each axis's magnitude (0.25 × 4 = 1), leaving the sign
            // and other parts of the transform to match the already-resized bitmap; this changes
            // the caller's transform.
            tranform.getTransform().scale(1.0 / Math.abs( scaleX ), 1.0 / Math.abs( scaleY ) );
            // Sizes are rounded and held at a minimum of 1; width 3 at scale 0.1 rounds to 0 and
            // becomes 1, while width 1000 at 0.3 gives 300.
            int newWidth = Math.max( 1, Math.round( image.getWidth() * Math.abs( scaleX ) ) );
            int newHeight = Math.max( 1, Math.round( image.getHeight() * Math.abs( scaleY ) ) );
            image = resize( image, newWidth, newHeight );
            return image;
        }

        /**
         * Must return a bitmap of exactly newWidth by newHeight.
         */
        protected abstract Bitmap2 resize( Bitmap2 image, int newWidth, int newHeight );
    }

    static class AwtScaledSmoother extends ScaleSmoother
    {
        @Override
        protected Bitmap2 resize( Bitmap2 image, int newWidth, int newHeight )
        {
            BufferedImage fromImage = Bitmap2.toBufferedImage( image );

            // Resamples with the JDK's smooth scaling hint, then draws the scaled image at the
            // origin of a new 32bpp target.
            Image tmp = fromImage.getScaledInstance( newWidth, newHeight, Image.SCALE_SMOOTH );
            // 2498570 = 32bpp ARGB
            Bitmap2 result = new Bitmap2( newWidth, newHeight, 2498570 );
            // The graphics context is disposed right after the single draw to release its
            // resources.
            Graphics2D g2d = Bitmap2.toBufferedImage( result ).createGraphics();
            g2d.drawImage( tmp, 0, 0, null );
            g2d.dispose();
            return result;
        }
    }

    static class AsposeAreaAverageSmoother extends ScaleSmoother
    {
        @Override
        protected Bitmap2 resize( Bitmap2 image, int newWidth, int newHeight )
        {
            // Scales into a 4-byte ABGR buffer of the target size, which is then converted back to
            // a bitmap.
            BufferedImage result = new BufferedImage( newWidth, newHeight, BufferedImage.TYPE_4BYTE_ABGR );
            new AreaAverageScaler().scale( Bitmap2.toBufferedImage( image ), result );
            return Bitmap2.fromBufferedImage( result );
        }
    }
}
