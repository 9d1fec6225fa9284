/*
 * A raster of double samples stored row by row, with componentCount interleaved values per pixel.
 * Row y starts at y * stride, where stride is width * componentCount. The methods that reshape the
 * raster (insertComponents, removeComponents, halve) build a new array, replace pixels, width,
 * height, stride and componentCount in place, and return this so calls can be chained.
 * transferRegion maps two Area2 regions onto each other and copies whole pixels between the
 * images' arrays. getColor and setColor read and write four consecutive samples in A, R, G, B
 * order.
 */
package com.belvovio.signature.internal.utilities;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.utils.ArrayHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.patchmatch.Area2;
import com.belvovio.signature.internal.core.api.imaging.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RasterImage2 {
    private double[] pixels;
    private int width;
    private int height;
    private byte componentCount;
    /**
     * Samples per row, kept in step with width and componentCount after every reshape.
     */
    private int stride;

    /**
     * Multiplies 0..255 channel bytes in setColor when they are stored as doubles; getColor
     * multiplies by 255 to go back.
     */
    private static final double INV_BYTE_MAX = 0.00392156862745098;

    public final int getStride() {
        return stride;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final double[] getPixels() {
        return pixels;
    }

    public final byte getComponentCount() {
        return componentCount;
    }

    public RasterImage2(RasterImage2 other) {
        // The pixel array is cloned, so the two images do not share sample storage.
        pixels = other.getPixels().clone();
        width = other.width;
        height = other.height;
        componentCount = other.componentCount;
        stride = other.stride;
    }

    public RasterImage2(double[] data, int width, int height, byte componentCount) {
        if (data == null) {
            throw new ArgumentNullException(StringFormatter.format("Argument '{0}' can not be Null", new Object[]{"data"}));
        }

        // componentCount is a byte read as unsigned 0..255; for example, 4 x 3 pixels with 4
        // components need 48 samples.
        int expectedLength = width * height * (componentCount & 0xff);
        if (data.length != expectedLength) {
            throw new ArgumentException(StringFormatter.format("Expected pixels length is {0}, but actual is {1}", new Object[]{expectedLength, data.length}));
        }

        // The caller's array is kept, not copied, so later writes through either reference are
        // seen by both.
        this.pixels = data;
        this.width = width;
        this.height = height;
        this.componentCount = componentCount;
        this.stride = width * (this.componentCount & 0xff);
    }

    public final RasterImage2 copy() {
        double[] pixelsCopy = pixels.clone();
        return new RasterImage2(pixelsCopy, width, height, componentCount);
    }

    // Copies the overlapping pixels of the target region into the source image.
    public static RasterImage2 transferRegion(RasterImage2 source, Area2 sourceRegion, RasterImage2 target, Area2 targetRegion) {

        // Both images must have the same number of components, so that one pixel is the same
        // number of samples in each.
        int componentCount = source.componentCount & 0xff;
        if (componentCount != (target.componentCount & 0xff))
            throw new com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.Exception("Different image format");

        Area2 sourceBounds = Area2.create(0, 0, source.width, source.height);
        Area2 targetBounds = Area2.create(0, 0, target.width, target.height);

        IntRect sourceRegionBounds = sourceRegion.getBounds();
        // The source region is clipped to the source image and shifted so that its bounding box
        // starts at 0,0.
        Area2 validSourceRegion = sourceRegion.intersect(sourceBounds).offset(-sourceRegionBounds.getX(), -sourceRegionBounds.getY());

        IntRect targetRegionBounds = targetRegion.getBounds();
        // The target region is clipped and shifted the same way, then intersected with the source
        // shape, leaving only the offsets that are valid in both images.
        Area2 validTargetRegion = validSourceRegion.intersect(targetRegion.intersect(targetBounds).offset(-targetRegionBounds.getX(), -targetRegionBounds.getY()));

        // The common shape is shifted back into each image's own coordinates. The two results
        // differ only by offset, so they cover the same number of pixels.
        Area2 sourceValidRegion = validTargetRegion.offset(sourceRegionBounds.getX(), sourceRegionBounds.getY());
        Area2 targetValidRegion = validTargetRegion.offset(targetRegionBounds.getX(), targetRegionBounds.getY());

        int[] sourceIndices = new int[sourceValidRegion.getCount()];
        int[] targetIndices = new int[targetValidRegion.getCount()];

        // Indices are computed with each image's own width, because the two images may differ in
        // size.
        sourceValidRegion.fillIndexes(sourceIndices, source.width);
        targetValidRegion.fillIndexes(targetIndices, target.width);

        double[] sourcePixels = source.getPixels();
        double[] targetPixels = target.getPixels();

        for (int i = 0; i < sourceIndices.length; i++) {
            int sourceIndex = sourceIndices[i];
            int targetIndex = targetIndices[i];
            // The i-th source index is paired with the i-th target index. Each pixel index is
            // multiplied by componentCount to reach its first sample, and all of its samples are
            // copied at once.
            System.arraycopy(
                    targetPixels, targetIndex * componentCount,
                    sourcePixels, sourceIndex * componentCount,
                    componentCount);
        }

        // The source image is modified in place and returned; the target is only read.
        return source;
    }

    public final RasterImage2 insertComponents(final double[] components, final byte position) {
        if (components == null)
            throw new ArgumentNullException("components");

        if (components.length < 1)
            throw new ArgumentOutOfRangeException("components");

        // position may equal componentCount, which appends the new components after the existing
        // ones.
        if ((componentCount & 0xff) < (position & 0xff))
            throw new ArgumentOutOfRangeException("position");

        int oldComponents = this.componentCount & 0xff;
        byte newComponents = (byte) ((this.componentCount & 0xff) + components.length);
        int newStride = this.width * (newComponents & 0xff);
        double[] newPixels = new double[this.height * newStride];

        for (int i = 0, l = this.height * this.width - 1; i <= l; ++i) {
            int pixelIndexNew = i * (newComponents & 0xff);
            int pixelIndexOld = i * oldComponents;

            int offset = 0;
            for (int j = 0; j < oldComponents; ++j) {
                // On reaching the insertion slot, the new components are written and each later
                // old component is shifted by their count. For example, inserting [x] at position
                // 1 into a, b, c gives a, x, b, c.
                if (j == (position & 0xff)) {
                    offset = components.length;

                    for (int k = 0; k < components.length; ++k)
                        newPixels[pixelIndexNew + j + k] = components[k];
                }

                newPixels[pixelIndexNew + j + offset] = this.pixels[pixelIndexOld + j];
            }

            // When position equals the old count, the loop above never reaches the slot, so the
            // components are appended here.
            if (position == this.componentCount)
                for (int j = 0; j < components.length; ++j)
                    newPixels[pixelIndexNew + oldComponents + j] = components[j];
        }

        this.componentCount = newComponents;
        this.stride = newStride;
        this.pixels = newPixels;
        return this;
    }

    public final RasterImage2 halve() {
        double[] sources = getPixels();
        byte sourceComponentsCount = componentCount;
        int sourceWidth = width;
        int sourceHeight = height;

        // Each output pixel is the top-left pixel of a 2 x 2 block, copied with no averaging. An
        // odd last row or column is dropped; for example, a width of 5 keeps x = 0 and 2.
        double[] pixels = new double[(sourceWidth / 2) * (sourceHeight / 2) * (sourceComponentsCount & 0xff)];
        int pixelLength = sourceComponentsCount & 0xff;
        int pixelIndex = 0;
        for (int y = 0, t = sourceHeight - 1; y < t; y += 2) {
            for (int x = 0; x < sourceWidth - 1; x += 2) {
                int sourceIndex = y * sourceWidth + x;
                System.arraycopy(sources, sourceIndex * pixelLength, pixels, pixelIndex, pixelLength);

                pixelIndex += pixelLength;
            }
        }

        this.pixels = pixels;
        this.width = sourceWidth / 2;
        this.height = sourceHeight / 2;
        this.stride = this.width * pixelLength;

        return this;
    }

    /**
     * Removes the given component positions from every pixel. Duplicates are ignored, and the
     * order of the remaining components is kept.
     */
    public final RasterImage2 removeComponents(final int... indexes) {
        if (indexes == null)
            throw new ArgumentNullException("indexes");

        final int components = this.componentCount & 0xff;
        // Any index at or beyond the component count is rejected before anything is changed.
        if (ArrayHelper.indexOfMatch(indexes, new ArrayHelper.IntPredicate() {
            @Override
            public boolean test(int index) {
                return index >= components;
            }
        }) != -1)
            throw new ArgumentOutOfRangeException("indexes", StringFormatter.format("One of the '{0}' exceed the components.", new Object[]{"indexes"}));

        // Repeated indexes collapse into one, and sorting lets containsIndex stop early.
        FillStyle indexSet = toIndexSet(indexes);
        indexSet.sort();

        int[] sortedIndexes = indexSet.toArray();
        byte newComponents = (byte) (components - sortedIndexes.length);
        // At least one component must remain; removing every component throws.
        if (newComponents == 0) throw new ArgumentException("indexes");

        int newStride = this.width * (newComponents & 0xff);
        double[] newPixels = new double[this.height * newStride];

        int pixelLength = this.height * this.width;

        byte[] componentIndexes = new byte[newComponents & 0xff];

        byte ci = 0;
        // Lists the surviving component positions in ascending order. For example, with 4
        // components and indexes {2, 0, 2}, the survivors are [1, 3].
        for (byte i = 0; (i & 0xff) < components; ++i) {
            if (containsIndex(sortedIndexes, i))
                continue;

            componentIndexes[ci++ & 0xff] = i;
        }

        // For each pixel, the surviving samples are gathered from the old layout into the narrower
        // new one.
        for (int i = 0, l = pixelLength - 1; i <= l; ++i) {
            int i0 = i * components;
            int i1 = i * (newComponents & 0xff);

            for (int j = 0; j < componentIndexes.length; j++) {
                newPixels[i1 + j] = pixels[i0 + (componentIndexes[j] & 0xff)];
            }
        }

        this.componentCount = newComponents;
        this.stride = newStride;
        this.pixels = newPixels;
        return this;
    }

    private static FillStyle toIndexSet(int[] indexes) {
        IntKeyDictionary<Boolean> indexSet = new IntKeyDictionary<Boolean>();
        for (int index : indexes) {
            if (!indexSet.containsKey(index))
                indexSet.setValue(index, true);
        }

        return indexSet.toKeySet();
    }

    /**
     * Relies on array being sorted in ascending order: a value larger than the one sought ends the
     * search.
     */
    private static boolean containsIndex(int[] array, int value) {
        for (int arrayValue : array) {
            if (arrayValue == value) {
                return true;
            } else if (arrayValue > value) {
                break;
            }
        }

        return false;
    }

    /**
     * x selects the pixel within the row and y selects the row through stride. The image needs at
     * least four components, which are read as A, R, G, B, scaled by 255 and narrowed to bytes.
     */
    public final Color getColor(int x, int y) {
        int pixelLength = componentCount & 0xff;
        int width = this.stride;
        return Color.fromArgb(TypeHelper.castToByte(getPixels()[x * pixelLength + y * width] * 255) & 0xff, TypeHelper.castToByte(getPixels()[x * pixelLength + y * width + 1] * 255) & 0xff, TypeHelper.castToByte(getPixels()[x * pixelLength + y * width + 2] * 255) & 0xff, TypeHelper.castToByte(getPixels()[x * pixelLength + y * width + 3] * 255) & 0xff);
    }

    public final void setColor(int x, int y, Color color) {
        int pixelLength = componentCount & 0xff;
        int width = this.stride;
        // Each channel byte is read as unsigned, scaled by INV_BYTE_MAX and written to the same
        // four offsets that getColor reads.
        pixels[x * pixelLength + y * width] = (color.getA() & 0xff) * INV_BYTE_MAX;
        pixels[x * pixelLength + y * width + 1] = (color.getR() & 0xff) * INV_BYTE_MAX;
        pixels[x * pixelLength + y * width + 2] = (color.getG() & 0xff) * INV_BYTE_MAX;
        pixels[x * pixelLength + y * width + 3] = (color.getB() & 0xff) * INV_BYTE_MAX;
    }
}
