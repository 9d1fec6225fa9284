/*
 * Static helpers that run callbacks over bitmap pixels through a lock, copy, process, write-back,
 * unlock cycle. Each bitmap method copies the locked pixel memory into an int array holding width
 * times height entries, walks it row by row from left to right, and copies it back where it
 * writes. mapPixels and mapPixelsWithPosition first clip the requested rectangle to the image
 * through clipEdge. blendPixels and blendPixelsWithPosition use the given positions and count as
 * they are, so the caller must keep both regions inside their bitmaps. interpolateColor works on
 * color values only, mixing channels linearly.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.pixels;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func3;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.core.engine.slides.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.core.engine.slides.ms.System.Action;
import com.belvovio.signature.internal.core.engine.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.engine.slides.ms.System.IntPtr;

public class PixelOps
{
    /**
     * Copies the whole bitmap and unlocks it before calling action, so the action sees a snapshot
     * and later values are unaffected by any change it makes to the bitmap.
     */
    public static void forEachPixel(Bitmap2 bitmap, Action<Integer> action)
    {
        Size2 size = bitmap.getSize().copy();
        int width = size.getWidth();
        int height = size.getHeight();

        BitmapData bitmapData = bitmap.lockRegion(getBounds(bitmap).copy(), 1,
                2498570);
        IntPtr pixels = bitmapData.getPixelData();
        int[] buffer = new int[bitmapData.getWidth() * bitmapData.getHeight()];
        MemoryCopy.copyToArray(pixels, buffer, 0, buffer.length);
        bitmap.unlockRegion(bitmapData);
        int bufferIdx = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                action.invoke(buffer[bufferIdx++]);
            }
        }
        buffer = null;
    }

    /**
     * Replaces each pixel inside bounds with transform's result. The width and height of bounds go
     * into bottomRight but act as a size: clipEdge turns them into the clipped size, not a corner.
     */
    public static void mapPixels(Bitmap2 image, Rectangle2 bounds, AsyncFunction<Integer, Integer> transform)
    {
        Point2 topLeft = new Point2(bounds.getX(), bounds.getY());
        Point2 bottomRight = new Point2(bounds.getWidth(), bounds.getHeight());
        Point2[] topLeftBox = new Point2[]{topLeft};
        Point2[] bottomRightBox = new Point2[]{bottomRight};
        // The one-element arrays let clipEdge hand back the clipped origin and size, which are
        // then copied into topLeft and bottomRight.
        clipEdge(new Point2(image.getWidth(), image.getHeight()), topLeftBox, bottomRightBox);
        topLeftBox[0].copyTo(topLeft);
        bottomRightBox[0].copyTo(bottomRight);

        Rectangle2 clippedBounds = new Rectangle2(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        int width = clippedBounds.getWidth();
        int height = clippedBounds.getHeight();
        BitmapData bitmapData = image.lockRegion(clippedBounds.copy(), 3,
                2498570);
        // The finally releases the lock even if transform throws; in that case nothing is written
        // back, because the copy back comes after the loop.
        try
        {
            IntPtr pixels = bitmapData.getPixelData();
            int[] buffer = new int[bitmapData.getWidth() * bitmapData.getHeight()];
            MemoryCopy.copyToArray(pixels, buffer, 0, buffer.length);

            int bufferIdx = 0;
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    buffer[bufferIdx] = transform.invoke(buffer[bufferIdx]);
                    bufferIdx++;
                }
            }
            // Copying the buffer back is what commits the new values to the bitmap; without it the
            // changes stay in the local array.
            MemoryCopy.copyFromArray(buffer, 0, pixels, buffer.length);
            buffer = null;
        }
        finally
        {
            image.unlockRegion(bitmapData);
        }
    }

    /**
     * Works like mapPixels, but transform also receives the pixel position, measured from the
     * clipped rectangle's top-left corner, not from the image origin.
     */
    public static void mapPixelsWithPosition(Bitmap2 image, Rectangle2 bounds,
                                             Func2<Point2, Integer, Integer> transform)
    {
        Point2 topLeft = new Point2(bounds.getX(), bounds.getY());
        Point2 bottomRight = new Point2(bounds.getWidth(), bounds.getHeight());

        // Clip bounds to the image
        Point2[] topLeftBox = new Point2[]{topLeft};
        Point2[] bottomRightBox = new Point2[]{bottomRight};
        clipEdge(new Point2(image.getWidth(), image.getHeight()), topLeftBox, bottomRightBox);
        topLeftBox[0].copyTo(topLeft);
        bottomRightBox[0].copyTo(bottomRight);

        Rectangle2 clippedBounds = new Rectangle2(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        int width = clippedBounds.getWidth();
        int height = clippedBounds.getHeight();
        BitmapData bitmapData = image.lockRegion(clippedBounds.copy(), 3,
                2498570);
        try
        {
            IntPtr pixels = bitmapData.getPixelData();
            int[] buffer = new int[bitmapData.getWidth() * bitmapData.getHeight()];
            MemoryCopy.copyToArray(pixels, buffer, 0, buffer.length);

            int bufferIdx = 0;
            Point2 position = Point2.ZERO.copy();
            while (position.y < height)
            {
                position.x = 0;
                while (position.x < width)
                {
                    // A fresh copy of position goes to each call, so a callback that changes its
                    // argument cannot disturb the loop counters.
                    buffer[bufferIdx] = transform.invoke(position.copy(), buffer[bufferIdx]);
                    bufferIdx++;
                    position.x++;
                }
                position.y++;
            }
            MemoryCopy.copyFromArray(buffer, 0, pixels, buffer.length);
            buffer = null;
        }
        finally
        {
            image.unlockRegion(bitmapData);
        }
    }

    /**
     * Clips two start points against two limits, first anchor and then point, while sharing one
     * size box, so the size shrinks to what fits both. Example: anchor (100,100), start (90,0) and
     * size (20,20) give size (10,20). Then point (50,50) with start (45,0) gives end (55,20),
     * which is clamped to (50,20), leaving size (5,20).
     */
    public static void clipEdges(Point2 anchor, Point2 point, Point2[] maxLink, Point2[] maxLink2, Point2[] size)
    {
        clipEdge(anchor.copy(), maxLink, size);
        clipEdge(point.copy(), maxLink2, size);
    }

    /**
     * Clamps the start in maxLink[0] to lie between zero and size minus one in each axis. It then
     * clamps the end between the new start and size, and stores end minus start in xOffset[0].
     * Example: size (100,80), start (90,-10) and offset (20,30) give end (110,20), start (90,0),
     * clamped end (100,20) and offset (10,20).
     */
    private static void clipEdge(Point2 size, Point2[] maxLink, Point2[] xOffset)
    {
        // The end is computed before the start moves, so a start pulled up from a negative
        // coordinate also shortens the size.
        Point2 imageSize = Point2.add(maxLink[0], xOffset[0]).copy();
        Point2.clamp(maxLink[0].copy(), Point2.ZERO.copy(), Point2.subtract(size, Point2.ONE).copy())
                .copyTo(maxLink[0]);
        Point2.clamp(imageSize.copy(), maxLink[0].copy(), size.copy()).copyTo(imageSize);
        Point2.subtract(imageSize, maxLink[0]).copyTo(xOffset[0]);
    }

    /**
     * Combines each target pixel with the matching source pixel as blend(target, source) and
     * stores the result in target. pixelCount gives the width and height, and no clipping is done
     * here.
     */
    public static void blendPixels(Bitmap2 target, Bitmap2 source, Point2 targetPos, Point2 sourcePos,
                                   Point2 pixelCount, Func2<Integer, Integer, Integer> blend)
    {
        int width = pixelCount.x;
        int height = pixelCount.y;

        BitmapData targetBitmapData = target
                .lockRegion(new Rectangle2(targetPos.x, targetPos.y, width, height), 3,
                        2498570);
        try
        {
            // The source is locked inside the target's try, so a failure here still releases the
            // target lock; the locks are released in reverse order.
            BitmapData sourceBitmapData = source
                    .lockRegion(new Rectangle2(sourcePos.x, sourcePos.y, width, height), 1,
                            2498570);
            try
            {
                IntPtr targetPixels = targetBitmapData.getPixelData();
                IntPtr sourcePixels = sourceBitmapData.getPixelData();

                int[] tBuffer = new int[targetBitmapData.getWidth() * targetBitmapData.getHeight()];
                MemoryCopy.copyToArray(targetPixels, tBuffer, 0, tBuffer.length);

                int[] sBuffer = new int[sourceBitmapData.getWidth() * sourceBitmapData.getHeight()];
                MemoryCopy.copyToArray(sourcePixels, sBuffer, 0, sBuffer.length);

                int tBufferIdx = 0;
                int sBufferIdx = 0;
                for (int y = 0; y < height; y++)
                {
                    for (int x = 0; x < width; x++)
                    {
                        // Both indices advance together, so the pixel at offset (x, y) from
                        // targetPos pairs with the one at the same offset from sourcePos.
                        tBuffer[tBufferIdx] = blend.invoke(tBuffer[tBufferIdx], sBuffer[sBufferIdx++]);
                        tBufferIdx++;
                    }
                }
                MemoryCopy.copyFromArray(tBuffer, 0, targetPixels, tBuffer.length);
                tBuffer = null;
                MemoryCopy.copyFromArray(sBuffer, 0, sourcePixels, sBuffer.length);
                sBuffer = null;
            }
            finally
            {
                source.unlockRegion(sourceBitmapData);
            }
        }
        finally
        {
            target.unlockRegion(targetBitmapData);
        }
    }

    /**
     * Works like blendPixels, but the callback also receives the offset from targetPos and
     * sourcePos, starting at (0,0).
     */
    public static void blendPixelsWithPosition(Bitmap2 target, Bitmap2 source, Point2 targetPos, Point2 sourcePos,
                                               Point2 pixelCount,
                                               Func3<Point2, Integer, Integer, Integer> blendWithPosition)
    {
        int width = pixelCount.x;
        int height = pixelCount.y;

        BitmapData targetBitmapData = target
                .lockRegion(new Rectangle2(targetPos.x, targetPos.y, width, height), 3,
                        2498570);
        try
        {
            BitmapData sourceBitmapData = source
                    .lockRegion(new Rectangle2(sourcePos.x, sourcePos.y, width, height), 1,
                            2498570);
            try
            {
                IntPtr targetPixels = targetBitmapData.getPixelData();
                IntPtr sourcePixels = sourceBitmapData.getPixelData();

                int[] tBuffer = new int[targetBitmapData.getWidth() * targetBitmapData.getHeight()];
                MemoryCopy.copyToArray(targetPixels, tBuffer, 0, tBuffer.length);

                int[] sBuffer = new int[sourceBitmapData.getWidth() * sourceBitmapData.getHeight()];
                MemoryCopy.copyToArray(sourcePixels, sBuffer, 0, sBuffer.length);

                int tBufferIdx = 0;
                int sBufferIdx = 0;
                Point2 position = Point2.ZERO.copy();
                while (position.y < height)
                {
                    position.x = 0;
                    while (position.x < width)
                    {
                        tBuffer[tBufferIdx] = blendWithPosition
                                .invoke(position.copy(), tBuffer[tBufferIdx], sBuffer[sBufferIdx++]);
                        tBufferIdx++;
                        position.x++;
                    }
                    position.y++;
                }
                MemoryCopy.copyFromArray(tBuffer, 0, targetPixels, tBuffer.length);
                tBuffer = null;
                MemoryCopy.copyFromArray(sBuffer, 0, sourcePixels, sBuffer.length);
                sBuffer = null;
            }
            finally
            {
                source.unlockRegion(sourceBitmapData);
            }
        }
        finally
        {
            target.unlockRegion(targetBitmapData);
        }
    }

    /**
     * Blends the top-left overlap of the two images, anchored at (0,0) in both: a 100x50 target
     * and an 80x60 source give an 80x50 area.
     */
    public static void blendImages(Bitmap2 target, Bitmap2 source, Func2<Integer, Integer, Integer> blend)
    {
        int width = MathUtil.min(target.getWidth(), source.getWidth());
        int height = MathUtil.min(target.getHeight(), source.getHeight());

        Rectangle2 commonSize = new Rectangle2(0, 0, width, height);
        blendPixels(target, source,
                new Point2(commonSize.getLocation().getX(), commonSize.getLocation().getY()),
                new Point2(commonSize.getLocation().getX(), commonSize.getLocation().getY()),
                new Point2(commonSize.getSize().getWidth(), commonSize.getSize().getHeight()),
                blend);
    }

    /**
     * Rectangle covering the whole image from the origin, used by forEachPixel.
     */
    private static Rectangle2 getBounds(Bitmap2 image)
    {
        return new Rectangle2(0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * Mixes red, green, blue and alpha separately, masking each with 0xFF so it is read as 0 to
     * 255 before mixing; amount is not clamped.
     */
    public static ColorValue interpolateColor(ColorValue fromColorValue, ColorValue toColorValue, double amount)
    {
        return ColorValue.fromChannels(
                interpolateChannel(fromColorValue.getRedChannel() & 0xFF, toColorValue.getRedChannel() & 0xFF,
                        amount),
                interpolateChannel(fromColorValue.getGreenChannel() & 0xFF, toColorValue.getGreenChannel() & 0xFF,
                        amount),
                interpolateChannel(fromColorValue.getBlueChannel() & 0xFF, toColorValue.getBlueChannel() & 0xFF,
                        amount),
                interpolateChannel(fromColorValue.getAlphaChannel() & 0xFF, toColorValue.getAlphaChannel() & 0xFF,
                        amount));
    }

    /**
     * Linear interpolation, from plus amount times (to minus from): from 0, to 200 and amount 0.25
     * give 50.0. An amount of 0 gives fromChannel and 1 gives toChannel, while amounts outside 0
     * to 1 go past the endpoints.
     */
    private static int interpolateChannel(int fromChannel, int toChannel, double amount)
    {
        int v = TypeHelper.convertTo(Double.valueOf(fromChannel + amount * (toChannel - fromChannel)), 14);
        return v;

    }
}
