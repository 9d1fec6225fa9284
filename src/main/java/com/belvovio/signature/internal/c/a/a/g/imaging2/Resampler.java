/*
 * Resizes a packed-int image with a separable kernel filter. The pixels are split into channel
 * planes, and each plane is padded above and below with mirrored rows. Each plane is then filtered
 * along rows to the new width, filtered along columns to a proportionally scaled padded height,
 * cropped back to the requested height and repacked. computeWeights turns the DoubleFunction
 * kernel into per-destination lists of source indices and weights, and convolve applies them. The
 * working planes are instance fields that each filterInts call replaces, so the steps rely on
 * running in this order.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.render.engine.core.errors.PathRecorder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.render.engine.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.render.engine.core.graphics.conversion.ByteWriter;
import com.belvovio.signature.internal.render.engine.core.graphics.raster.ByteRaster;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class Resampler implements IntArrayFilter {
    private DoubleFunction kernelStrategy;
    /**
     * Working planes for one call: extendedPlanes holds the four padded source channels,
     * horizontalPlanes the row-filtered result at newWidth by padded height, and verticalPlanes
     * the column-filtered result at newWidth by scaled padded height.
     */
    private ByteRaster[] extendedPlanes;
    private ByteRaster[] horizontalPlanes;
    private ByteRaster[] verticalPlanes;

    /**
     * Rejects a null kernel; filterInts replaces the four-entry verticalPlanes made here.
     */
    public Resampler(DoubleFunction kernelStrategy) {
        this.kernelStrategy = kernelStrategy;
        if (this.kernelStrategy == null)
            throw new ArgumentNullException2("kernelStrategy");
        verticalPlanes = new ByteRaster[4];
    }

    @Override
    public int[] filterInts(int[] pixels, int width, int newWidth, int newHeight) {
        ChannelPlanes planes = new ChannelPlanes(pixels, width);
        int s = planes.getChannelCount();
        horizontalPlanes = new ByteRaster[s];
        verticalPlanes = new ByteRaster[s];
        // Five mirrored rows above and below give the column filter real neighbours at the top and
        // bottom edges, since computeWeights drops out-of-range source indices; columns get no
        // padding, so left and right edges depend on renormalising by totalWeight alone.
        int p = 5;
        int extendedHeight = planes.getHeight() + 2 * p;
        double scaleX = newWidth / (double)planes.getWidth();
        double scaleY = newHeight / (double)planes.getHeight();
        // The padded height is scaled as well, so the padding survives resampling and crop can
        // remove it: a 10-row image resized to 20 rows pads to 20 rows, scales by 2 to 40, and
        // crop then keeps rows 10 to 29.
        int scaledHeight = (int) MathHelper.ceiling(extendedHeight * scaleY);
        extendedPlanes = new ByteRaster[] {extend(planes.getFirstChannel(), p), extend(planes.getSecondChannel(), p), extend(planes.getThirdChannel(), p), extend(planes.getFourthChannel(), p)};
        for (int c = 0; c < s; ++c) {
            horizontalPlanes[c] = new ByteRaster(newWidth, extendedHeight);
            verticalPlanes[c] = new ByteRaster(newWidth, scaledHeight);
        }

        // The column pass reads the output of the row pass, so the two convolve calls must stay in
        // this order.
        Contribution[] hc = computeWeights(planes.getWidth(), newWidth, scaleX);
        convolve(newWidth, extendedHeight, s, hc, true);
        Contribution[] vc = computeWeights(extendedHeight, scaledHeight, scaleY);
        convolve(newWidth, scaledHeight, s, vc, false);
        return packPixels(newWidth, newHeight);
    }

    /**
     * For each destination index u, center = (u + 0.5) / scale is its midpoint in source
     * coordinates. Each source x from floor(center - width) to ceil(center + width) is weighted by
     * the kernel at center - x - 0.5, its distance from the midpoint of pixel x.
     */
    private Contribution[] computeWeights(int wSrc, int wDst, double scale) {
        Contribution[] contributions = new Contribution[wDst];
        double width;
        // When shrinking, the support grows by 1 / scale so that more source pixels are averaged:
        // if getValue returned 1 and scale were 0.5, width becomes 2; for u = 0 the center is 1.0
        // and x runs from -1 to 3.
        if (scale < 1.0) {
            width = kernelStrategy.getValue();
            width /= scale;
        } else {
            width = kernelStrategy.getValue();
        }

        for (int u = 0; u < wDst; ++u) {
            int y = 0;
            contributions[u] = new Contribution();
            Contribution contribution = contributions[u];
            contribution.weights = new ItemList2<Weight>();
            contribution.totalWeight = 0.0;
            double center = (u + 0.5) / scale;
            int left = (int) MathHelper.floor(center - width);
            int right = (int) MathHelper.ceiling(center + width);
            for (int x = left; x <= right; ++x) {
                double weight = kernelStrategy.evaluate(center - x - 0.5);
                // Zero weights and indices outside 0 to wSrc - 1 are skipped, so totalWeight sums
                // only the kept weights and is smaller near the edges.
                if (weight != 0.0 && x >= 0 && x < wSrc) {
                    Weight wt = new Weight();
                    wt.index = x;
                    wt.weight = weight;
                    contributions[u].weights.addItem(wt);
                    contribution.totalWeight += weight;
                    ++y;
                }
            }
        }

        return contributions;
    }

    /**
     * The loops swap roles by direction. In the row pass, u walks the padded rows and y the
     * destination columns, reading the extended planes at (index, u). In the column pass, u walks
     * the columns and y the destination rows, reading the row-pass output at (u, index).
     */
    private void convolve(int wDst, int hDst, int s, Contribution[] contributions, boolean horizontal) {
        int cx = (horizontal) ? wDst : hDst;
        int cy = (horizontal) ? hDst : wDst;
        ByteRaster[] extended = extendedPlanes;
        ByteRaster[] intermediate = horizontalPlanes;
        ByteRaster[] result = verticalPlanes;
        for (int channel = 0; channel < s; ++channel) {
            ByteRaster extendedPlane = extended[channel];
            ByteRaster intermediatePlane = intermediate[channel];
            ByteRaster resultPlane = result[channel];
            for (int u = 0; u < cy; ++u) {
                for (int y = 0; y < cx; ++y) {
                    double total = 0.0;
                    Contribution contribution = contributions[y];
                    for (int h = 0; h < contribution.weights.size(); ++h) {
                        Weight weight = contribution.weights.get_Item(h);
                        double weightValue = weight.weight;
                        if (weightValue != 0.0) {
                            if (horizontal) {
                                // & 0xff reads the stored byte as 0 to 255 instead of a signed
                                // value.
                                total += (double)(extendedPlane.getPixel(weight.index, u) & 0xff) * weightValue;
                            } else {
                                total += (double)(intermediatePlane.getPixel(u, weight.index) & 0xff) * weightValue;
                            }
                        }
                    }

                    // Dividing by totalWeight makes the kept weights sum to one, which holds
                    // brightness where weights were dropped; the clamp keeps the result within
                    // byte range.
                    total /= contribution.totalWeight;
                    total = MathHelper.max(total, 0.0);
                    total = MathHelper.min(total, 255.0);
                    if (horizontal) {
                        intermediatePlane.setPixel(y, u, TypeUtils.castToByte(total));
                    } else {
                        resultPlane.setPixel(u, y, TypeUtils.castToByte(total));
                    }
                }
            }
        }
    }

    /**
     * Crops each of the four column-filtered planes to hDst rows and packs them row by row, the
     * first plane into bits 24 to 31 and the fourth into bits 0 to 7.
     */
    private int[] packPixels(int wDst, int hDst) {
        int[] pixels = new int[wDst * hDst];
        int n = 0;
        ByteRaster[] crop = new ByteRaster[] {crop(verticalPlanes[0], hDst), crop(verticalPlanes[1], hDst), crop(verticalPlanes[2], hDst), crop(verticalPlanes[3], hDst)};
        for (int v = 0; v < hDst; ++v) {
            for (int u = 0; u < wDst; ++u) {
                pixels[n++] = ((crop[0].getPixel(u, v) & 0xff) << 24) | ((crop[1].getPixel(u, v) & 0xff) << 16) | ((crop[2].getPixel(u, v) & 0xff) << 8) | (crop[3].getPixel(u, v) & 0xff);
            }
        }

        return pixels;
    }

    /// Pads the plane above and below by mirroring its edge rows.
    private ByteRaster extend(ByteRaster src, int offset) {
        int w = src.getWidth();
        int h = src.getHeight();
        ByteRaster dest = new ByteRaster(w, h + 2 * offset);
        for (int y = 0; y < h; ++y) {
            int v = y + offset;
            for (int x = 0; x < w; ++x) {
                dest.setPixel(x, v, src.getPixel(x, y));
            }
        }

        // As step grows 1, 3, 5, row offset - 1 - idx takes row offset + idx and row offset + h +
        // idx takes row offset + h - 1 - idx; with offset 5, rows 4, 3, ..., 0 copy rows 5, 6,
        // ..., 9.
        int idx = 0;
        int step = 1;
        while (idx < offset) {
            // When h is less than offset, later passes read padding rows that earlier passes
            // already filled.
            int y0 = offset + idx;
            int y1 = y0 - step;
            int y4 = (offset + h) + idx;
            int y5 = y4 - step;
            for (int x = 0; x < w; ++x) {
                dest.setPixel(x, y1, dest.getPixel(x, y0));
                dest.setPixel(x, y4, dest.getPixel(x, y5));
            }

            idx++;
            step += 2;
        }

        return dest;
    }

    /// Keeps the middle rows of the plane up to the given height.
    private ByteRaster crop(ByteRaster src, int newHeight) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Throws PathRecorder when the plane has fewer rows than requested.
        if (h < newHeight)
            throw new PathRecorder(StringUtils.format("Invalid image height"));
        int v = h - newHeight;
        // The first kept row is half the surplus rounded up, so a surplus of 5 starts at row 3,
        // removing three rows at the top and two at the bottom.
        v = (v % 2 == 0) ? v / 2 : v / 2 + 1;
        ByteRaster dest = new ByteRaster(w, newHeight);
        for (int y = 0; y < newHeight; ++y) {
            int v1 = y + v;
            for (int x = 0; x < w; ++x) {
                dest.setPixel(x, y, src.getPixel(x, v1));
            }
        }

        return dest;
    }

    /// Represents the weight of each pixel in a calculation.
    public static class Weight extends TypedBase
     {
        /// Index of the pixel
        public int index;

        /// Weight of the pixel
        public double weight;

        /**
         * Scratch bytes that hashCode fills from weight; copyTo does not copy them, and every
         * hashCode call on the instance reuses them.
         */
        private byte[] buffer = new byte[8];

        public void copyTo(Weight target) {
            target.index = index;
            target.weight = weight;
        }

        public Weight copy() {
            Weight wet = new Weight();
            copyTo(wet);
            return wet;
        }

        private boolean isEqualTo(Weight obj) {
            return obj.index == index && obj.weight == weight;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj))
                return false;
            if (ObjectUtil.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Weight))
                return false;
            return isEqualTo((Weight)obj);
        }

        @Override
        public int hashCode() {
            // XORs index with the eight bytes of weight, shifted by 0, 8, 16 or 24 bits in turn;
            // the int cast sign-extends negative bytes, which sets all the higher bits.
            ByteWriter.env.putDouble(weight, buffer, 0);
            int x = this.index;
            for (int i = 0; i < buffer.length; ++i) {
                x ^= (((int)buffer[i]) << (((i & 3) * 8)));
            }

            return x;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((Weight)target);
        }

    }

    /// The contribution.
    /// 
    public static class Contribution extends TypedBase
     {
        /**
         * weights holds the kept source indices with their kernel values, and totalWeight is their
         * sum, which convolve divides by.
         */
        public ItemList2<Weight> weights;
        public double totalWeight;

        private byte[] buffer = new byte[8];

        public void copyTo(Contribution target) {
            // The weights list is shared by reference, so adding to the copy's list changes the
            // original as well.
            target.weights = this.weights;
            target.totalWeight = this.totalWeight;
        }

        public Contribution copy() {
            Contribution cti = new Contribution();
            copyTo(cti);
            return cti;
        }

        private boolean isEqualTo(Contribution obj) {
            return ObjectUtil.areEqual(obj.weights, weights) && obj.totalWeight == totalWeight;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj))
                return false;
            if (ObjectUtil.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof Contribution))
                return false;
            return isEqualTo((Contribution)obj);
        }

        @Override
        public int hashCode() {
            ByteWriter.env.putDouble(totalWeight, buffer, 0);
            int x = 0;
            if (weights != null) {
                Iterator iterator = weights.getItemIterator();
                while (iterator.hasNext()) {
                    // XOR makes the hash ignore the order of the weights, and two equal weights
                    // cancel each other out; a null list adds nothing.
                    x ^= ((Weight) iterator.next()).hashCode();
                }
            }

            for (int i = 0; i < buffer.length; ++i) {
                x ^= (((int)buffer[i]) << (((i & 3) * 8)));
            }

            return x;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((Contribution)target);
        }

    }

}
