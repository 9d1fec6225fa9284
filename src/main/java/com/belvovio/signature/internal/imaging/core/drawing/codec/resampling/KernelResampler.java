/*
 * Resamples a block of packed ARGB pixels with a separable kernel from
 * CubicFilter.createFilter(filterType) and hands the result, sized to the region from
 * getSourceRegion, to the inherited filter. resample splits the packed pixels into four [x][y]
 * channel planes (splitChannels), resamples each plane along x and then along y
 * (resampleChannels), and repacks a centered crop (mergeChannels). When the region is larger than
 * the input in either dimension, the input is padded with replicated edge pixels and alpha is
 * stored inverted; the merge step crops the padding away and undoes the inversion. The two nested
 * classes hold precomputed filter taps, and the static block registers factories for them.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.resampling;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.filters.CubicFilter;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

class KernelResampler extends ResamplerBase {
    /**
     * Chooses the kernel; a new kernel object is built from it on every resample call.
     */
    private final int filterType;

    public KernelResampler(int sourceX, int sourceY, int sourceWidth, int sourceHeight, PixelFilter filter,
                           int filterType, MemoryScope memoryScope) {
        super(sourceX, sourceY, sourceWidth, sourceHeight, filter, memoryScope);
        this.filterType = filterType;
    }

    @Override
    public void resample(Rectangle2 rect, int[] data, Point2 minPoint, Point2 maxPoint) {
        Rectangle2 srcRect = getSourceRegion(rect.copy()).copy();
        // The input array is laid out row by row with this width, and destHeight below is its row
        // count.
        int destWidth = rect.getWidth();

        // Nothing reaches the filter when the mapped region is empty.
        if (srcRect.getWidth() > 0 && srcRect.getHeight() > 0) {
            int srcX = srcRect.getLeft();
            int srcY = srcRect.getTop();
            PixelFilter filter = getFilter();
            CubicFilter kernel = CubicFilter.createFilter(filterType);
            int destHeight = rect.getHeight();
            int srcWidth = srcRect.getWidth();
            int srcHeight = srcRect.getHeight();
            // True when the region is wider or taller than rect, that is, when the data is being
            // enlarged; only then is the input padded and alpha inverted.
            boolean shrink = srcWidth > destWidth || srcHeight > destHeight;
            // Padding in input pixels on each side is the kernel radius rounded up, so radius 2
            // gives 2 and radius 1.5 also gives 2.
            int offset = shrink ? TypeUtils.toInt(MathHelper.ceiling(kernel.getRadius())) : 0;
            // Target size of the padded plane, scaled by the same ratio as the unpadded data.
            // Example: destWidth 100, srcWidth 200 and offset 2 give (100 + 4) * 2.0 = 208
            // columns, which is 4 columns beyond the 200 needed on each side.
            int tWidth = TypeUtils.toInt(MathHelper.roundHalfEven(
                    (double) (destWidth + offset * 2) * ((double) srcWidth / destWidth)));
            int tHeight = TypeUtils.toInt(MathHelper.roundHalfEven(
                    (double) (destHeight + offset * 2) * ((double) srcHeight / destHeight)));
            // splitChannels and mergeChannels take the same shrink flag, so the alpha inverted on
            // the way in is inverted back on the way out; the two must stay paired.
            int[][][] channelData = splitChannels(data, destWidth, destHeight, offset, shrink);
            int[][][] resampledData = resampleChannels(channelData, tWidth, tHeight, kernel);
            // Crops the centered srcWidth by srcHeight window out of the tWidth by tHeight planes.
            // In the example above the crop starts at column round((208 - 200) / 2) = 4, which
            // drops the padding.
            int[] destData = mergeChannels(resampledData, srcWidth, srcHeight, shrink);
            // The output is placed at the mapped region's own position, not at rect's.
            Rectangle2 destRect = new Rectangle2(srcX, srcY, srcWidth, srcHeight);
            filter.apply(destRect.copy(), destData, destRect.toPoint().copy(),
                    new Point2(destRect.getRight(), destRect.getBottom()));
        }
    }

    // Separable resampling: rows are resampled into dataX, then the columns of dataX into dataY.
    private static int[][][] resampleChannels(int[][][] sourceChannels, int destWidth, int destHeight,
                                              CubicFilter filter) {
        // Returns null for a null or empty channel set, or when the target size is below 1 in
        // either dimension.
        if (sourceChannels != null && sourceChannels.length != 0 && destWidth >= 1 && destHeight >= 1) {
            // Planes are indexed [x][y], so dimension 0 is the width and dimension 1 the height.
            // Every channel must have channel 0's size.
            int srcWidth = SystemArray.wrapRank(sourceChannels[0], 2).getDimensionLength(0);
            int srcHeight = SystemArray.wrapRank(sourceChannels[0], 2).getDimensionLength(1);
            int channelCount = sourceChannels.length;
            int[][][] dataX = new int[channelCount][][];
            int[][][] dataY = new int[channelCount][][];
            ((Integer) TypeUtils.getDefaultValue(int.class)).intValue();

            for (int channel = 0; channel < channelCount; channel++) {
                // dataX holds the horizontal pass, with the new width and the original height;
                // dataY holds the final size.
                dataX[channel] = new int[destWidth][srcHeight];
                dataY[channel] = new int[destWidth][destHeight];
            }

            // A scale below 1 means the axis is shrinking and the kernel is stretched over more
            // input samples. A scale of 1 or above uses the kernel at its natural width.
            double scaleX = (double) destWidth / srcWidth;
            double scaleY = (double) destHeight / srcHeight;
            // The loops below set fields on each element without constructing it, so these typed
            // arrays must come back filled with instances. The static block registers the
            // producers for both helper types.
            ContributionRow[] indexX = (ContributionRow[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(ContributionRow.class), destWidth));
            double left = 0.0;
            double top = 0.0;
            double right = 0.0;
            double bottom = 0.0;
            int from = 0;
            int to = 0;
            int middle = 0;
            int k = 0;
            int t = 0;

            // Filter taps for each destination column.
            if (scaleX < 1.0) {
                // Support widens as the scale drops. Example: radius 2 and scaleX 0.5 give support
                // 4. For column 0 the center is 0.5 / 0.5 = 1.0, the taps run from -3 to 5, and
                // the list has room for floor(2 * 4 + 1) = 9 entries.
                double support = filter.getRadius() / scaleX;

                for (int column = 0; column < destWidth; column++) {
                    indexX[column].count = 0;
                    indexX[column].weights = (WeightedIndex[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(WeightedIndex.class), TypeUtils.toInt(MathHelper.floor(2.0 * support + 1.0))));
                    indexX[column].totalWeight = 0.0;
                    double center = (column + 0.5) / scaleX;
                    int start = TypeUtils.toInt(center - support);
                    int end = TypeUtils.toInt(center + support);

                    for (int tap = start; tap <= end; tap++) {
                        // The distance from the tap's pixel center is multiplied by the scale,
                        // which maps the stretched support back onto the kernel's own radius. For
                        // tap 1 in the example the kernel is evaluated at (1.0 - 1 - 0.5) * 0.5 =
                        // -0.25.
                        double weight = filter.weight((center - tap - 0.5) * scaleX);
                        // Taps with negligible weight, or outside 0..srcWidth-1, are dropped. Near
                        // the borders the kept weights therefore sum to less than usual, and the
                        // division by totalWeight rescales them. In the example, taps -3 to -1 are
                        // dropped for column 0.
                        if (!(MathHelper.abs(weight) < 1e-08) && tap >= 0 && tap < srcWidth) {
                            indexX[column].weights[indexX[column].count].index = tap;
                            indexX[column].weights[indexX[column].count].weight = weight;
                            indexX[column].totalWeight += weight;
                            indexX[column].count++;
                        }
                    }
                }
            } else {
                for (int column = 0; column < destWidth; column++) {
                    indexX[column].count = 0;
                    indexX[column].weights = (WeightedIndex[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(WeightedIndex.class), TypeUtils.toInt(MathHelper.floor(2.0 * filter.getRadius() + 1.0))));
                    indexX[column].totalWeight = 0.0;
                    // When enlarging, the kernel is evaluated at the plain distance in input
                    // pixels. The tap range is the kernel radius around the center, widened
                    // outward by floor and ceiling.
                    double center = (column + 0.5) / scaleX;
                    int start = TypeUtils.toInt(MathHelper.floor(center - filter.getRadius()));
                    int end = TypeUtils.toInt(MathHelper.ceiling(center + filter.getRadius()));

                    for (int tap = start; tap <= end; tap++) {
                        double weight = filter.weight(center - tap - 0.5);
                        if (!(MathHelper.abs(weight) < 1e-08) && tap >= 0 && tap < srcWidth) {
                            indexX[column].weights[indexX[column].count].index = tap;
                            indexX[column].weights[indexX[column].count].weight = weight;
                            indexX[column].totalWeight += weight;
                            indexX[column].count++;
                        }
                    }
                }
            }

            // Horizontal pass: each column of dataX is the normalized weighted sum of input
            // columns along the same row.
            for (int channel = 0; channel < channelCount; channel++) {
                for (int row = 0; row < srcHeight; row++) {
                    for (int column = 0; column < destWidth; column++) {
                        double sum = 0.0;

                        for (int tap = 0; tap < indexX[column].count; tap++) {
                            double weight = indexX[column].weights[tap].weight;
                            if (!(MathHelper.abs(weight) < 1e-08)) {
                                // Only the low 16 bits of each sample are read, matching the
                                // 0..65535 range that results are clamped to.
                                sum += (sourceChannels[channel][indexX[column].weights[tap].index][row] & 0xffff) * weight;
                            }
                        }

                        // Dividing by totalWeight makes the kept weights sum to one, so a flat
                        // plane stays flat even where taps were dropped at the edges. Results
                        // outside 0..65535 are then clamped.
                        dataX[channel][column][row] = TypeUtils.toChannelValue(MathHelper.min(MathHelper.max(sum / indexX[column].totalWeight, 0.0), 65535.0));
                    }
                }
            }

            // The vertical taps are built the same way from scaleY and srcHeight, because dataX
            // keeps the input's height.
            ContributionRow[] indexY = (ContributionRow[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(ContributionRow.class), destHeight));

            // Filter taps for each destination row.
            if (scaleY < 1.0) {
                double support = filter.getRadius() / scaleY;

                for (int row = 0; row < destHeight; row++) {
                    indexY[row].count = 0;
                    indexY[row].weights = (WeightedIndex[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(WeightedIndex.class), TypeUtils.toInt(MathHelper.floor(2.0 * support + 1.0))));
                    indexY[row].totalWeight = 0.0;
                    double center = (row + 0.5) / scaleY;
                    int start = TypeUtils.toInt(center - support);
                    int end = TypeUtils.toInt(center + support);

                    for (int tap = start; tap <= end; tap++) {
                        double weight = filter.weight((center - tap - 0.5) * scaleY);
                        if (!(MathHelper.abs(weight) < 1e-08) && tap >= 0 && tap < srcHeight) {
                            indexY[row].weights[indexY[row].count].index = tap;
                            indexY[row].weights[indexY[row].count].weight = weight;
                            indexY[row].totalWeight += weight;
                            indexY[row].count++;
                        }
                    }
                }
            } else {
                for (int row = 0; row < destHeight; row++) {
                    indexY[row].count = 0;
                    indexY[row].weights = (WeightedIndex[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(WeightedIndex.class), TypeUtils.toInt(MathHelper.floor(2.0 * filter.getRadius() + 1.0))));
                    indexY[row].totalWeight = 0.0;
                    double center = (row + 0.5) / scaleY;
                    int start = TypeUtils.toInt(center - filter.getRadius());
                    int end = TypeUtils.toInt(center + filter.getRadius());

                    for (int tap = start; tap <= end; tap++) {
                        double weight = filter.weight(center - tap - 0.5);
                        if (!(MathHelper.abs(weight) < 1e-08) && tap >= 0 && tap < srcHeight) {
                            indexY[row].weights[indexY[row].count].index = tap;
                            indexY[row].weights[indexY[row].count].weight = weight;
                            indexY[row].totalWeight += weight;
                            indexY[row].count++;
                        }
                    }
                }
            }

            // The column pass divides by the kept taps' total weight, like the row pass.

            for (int channel = 0; channel < channelCount; channel++) {
                for (int column = 0; column < destWidth; column++) {
                    for (int row = 0; row < destHeight; row++) {
                        double sum = 0.0;

                        for (int tap = 0; tap < indexY[row].count; tap++) {
                            double weight = indexY[row].weights[tap].weight;
                            if (!(MathHelper.abs(weight) < 1e-08)) {
                                sum += (dataX[channel][column][indexY[row].weights[tap].index] & 0xffff) * weight;
                            }
                        }

                        dataY[channel][column][row] = TypeUtils.toChannelValue(MathHelper.min(MathHelper.max(sum / indexY[row].totalWeight, 0.0), 65535.0));
                    }
                }
            }

            int[][][] released = (int[][][]) null;
            return dataY;
        }
        return (int[][][]) null;
    }

    /**
     * Unpacks ARGB pixels into four [x][y] planes ordered blue, green, red, alpha, each enlarged
     * by offset on every side. Coordinates outside the input are clamped to the nearest edge, so
     * the border is filled with copies of the outermost pixels; with offset 2, x = 0 and x = 1
     * both read column 0.
     */
    private static int[][][] splitChannels(int[] sourceData, int width, int height, int offset, boolean invert) {
        int stretchedWidth = width + offset * 2;
        int stretchedHeight = height + offset * 2;
        final int[][][] channels = new int[4][][];

        for(int i = 0; i < 4; ++i) {
            channels[i] = new int[stretchedWidth][stretchedHeight];
        }

        for(int y = 0; y < stretchedHeight; ++y) {
            int srcY = y - offset;
            if (srcY < 0) {
                srcY = 0;
            }

            if (srcY >= height) {
                srcY = height - 1;
            }

            for(int x = 0; x < stretchedWidth; ++x) {
                int srcX = x - offset;
                if (srcX < 0) {
                    srcX = 0;
                }

                if (srcX >= width) {
                    srcX = width - 1;
                }

                int src = sourceData[srcY * width + srcX];
                byte r = (byte)(src >> 16 & 255);
                byte g = (byte)(src >> 8 & 255);
                byte b = (byte)(src & 255);
                byte a = (byte)(src >> 24 & 255);
                // With invert set, alpha is stored as 255 minus alpha, so 255 becomes 0 and 64
                // becomes 191. mergeChannels applies the same flip to restore it.
                if (invert) {
                    a = (byte)(~(a & 255));
                }

                // Masking with 255 keeps each plane value in 0..255, since the byte casts above
                // are signed.
                channels[3][x][y] = a & 255;
                channels[2][x][y] = r & 255;
                channels[1][x][y] = g & 255;
                channels[0][x][y] = b & 255;
            }
        }

        return channels;
    }

    /**
     * Repacks the planes into ARGB ints, cropping an offsetX by offsetY window centered in the
     * planes. The caller passes the target width and height as offsetX and offsetY.
     */
    private static int[] mergeChannels(int[][][] sourceChannels, int offsetX, int offsetY, boolean invert) {
        int width = SystemArray.wrapRank(sourceChannels[0], 2).getDimensionLength(0);
        int height = SystemArray.wrapRank(sourceChannels[0], 2).getDimensionLength(1);
        // Rounded half to even, so an odd margin leaves the extra column on one side. For example,
        // width 209 with offsetX 200 gives 4.5, which rounds to 4.
        int originX = TypeUtils.toInt(MathHelper.roundHalfEven(((double) width - offsetX) / 2.0D));
        int originY = TypeUtils.toInt(MathHelper.roundHalfEven(((double) height - offsetY) / 2.0D));
        int[] destData = new int[offsetX * offsetY];
        int index = 0;

        for(int y = 0; y < offsetY; ++y) {
            for(int x = 0; x < offsetX; ++x) {
                int normX = x + originX;
                int normY = y + originY;
                // Each channel is clamped to 0..255 before packing, because the kernel passes can
                // produce values outside the byte range.
                byte a = (byte)MathHelper.minUnsigned(MathHelper.maxUnsigned(sourceChannels[3][normX][normY], 0), 255);
                byte r = (byte)MathHelper.minUnsigned(MathHelper.maxUnsigned(sourceChannels[2][normX][normY], 0), 255);
                byte g = (byte)MathHelper.minUnsigned(MathHelper.maxUnsigned(sourceChannels[1][normX][normY], 0), 255);
                byte b = (byte)MathHelper.minUnsigned(MathHelper.maxUnsigned(sourceChannels[0][normX][normY], 0), 255);
                if (invert) {
                    a = (byte)(~(a & 255));
                }

                // Packs alpha, red, green and blue into bits 24-31, 16-23, 8-15 and 0-7, the same
                // layout splitChannels reads.
                destData[index++] = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
            }
        }

        return destData;
    }

    /**
     * Tap list for one output column or row. count is how many leading entries of weights are in
     * use, and totalWeight is their sum, which is used to normalize the weighted sum.
     */
    private static class ContributionRow extends TypedBase implements Cloneable {
        public int count;
        public WeightedIndex[] weights;
        public double totalWeight;

        public ContributionRow() {
        }

        public void copyTo(ContributionRow obj) {
            obj.count = this.count;
            // The copy shares the same weights array rather than duplicating it, so changing an
            // entry through one row is visible through the other.
            obj.weights = this.weights;
            obj.totalWeight = this.totalWeight;
        }

        public KernelResampler.ContributionRow copyRow() {
            KernelResampler.ContributionRow row = new KernelResampler.ContributionRow();
            this.copyTo(row);
            return row;
        }

        @Override
        public Object clone() {
            return this.copyRow();
        }

        private boolean matches(KernelResampler.ContributionRow obj) {
            // Two rows are equal when count, the weights arrays as judged by ObjectUtil.equal, and
            // totalWeight all match.
            return obj.count != this.count ? false : (!ObjectUtil.equal(obj.weights, this.weights) ? false : obj.totalWeight == this.totalWeight);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else {
                return !(obj instanceof KernelResampler.ContributionRow) ? false : this.matches((KernelResampler.ContributionRow) obj);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Clone and CloneTo are the TypedBase copy hooks. Both route through copyTo, so they also
         * share the weights array.
         */
        @Override
        public Object Clone() {
            return this.copyRow();
        }

        @Override
        public void CloneTo(Object objCloneTo) {
            this.copyTo((KernelResampler.ContributionRow) objCloneTo);
        }
    }

    /**
     * One tap: the input sample index along the pass axis and its kernel weight.
     */
    private static class WeightedIndex extends TypedBase implements Cloneable {
        public int index;
        public double weight;

        public WeightedIndex() {
        }

        public void copyTo(KernelResampler.WeightedIndex obj) {
            obj.index = this.index;
            obj.weight = this.weight;
        }

        public KernelResampler.WeightedIndex copyWeight() {
            KernelResampler.WeightedIndex copy = new KernelResampler.WeightedIndex();
            this.copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return this.copyWeight();
        }

        private boolean matches(KernelResampler.WeightedIndex obj) {
            // Weights are compared with exact double equality.
            return obj.index != this.index ? false : obj.weight == this.weight;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else {
                return !(obj instanceof KernelResampler.WeightedIndex) ? false : this.matches((KernelResampler.WeightedIndex) obj);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return this.copyWeight();
        }

        @Override
        public void CloneTo(Object objCloneTo) {
            this.copyTo((KernelResampler.WeightedIndex) objCloneTo);
        }
    }

    // Registers factories for the helper types used in the typed arrays above.
    static {
        // Each producer, keyed by class, returns a fresh default instance of its type.
        TypeUtils.register(KernelResampler.ContributionRow.class, new Producer() {
            public KernelResampler.ContributionRow create() {
                return new KernelResampler.ContributionRow();
            }

            @Override
            public Object get() {
                return create();
            }
        });
        TypeUtils.register(KernelResampler.WeightedIndex.class, new Producer() {
            public KernelResampler.WeightedIndex create() {
                return new KernelResampler.WeightedIndex();
            }

            @Override
            public Object get() {
                return create();
            }
        });
    }
}
