/*
 * Resizes an image of 64-bit pixels, each holding 16-bit alpha, red, green and blue, by separable
 * kernel filtering with weights from a ResampleFilter. resample splits the pixels into four planes
 * and pads each one vertically with mirrored rows. It filters rows into horizontalContributions,
 * filters that result vertically into verticalContributions, and then crops and packs the planes.
 * Alpha acts as a mask: in a colour window that mixes zero and nonzero alpha, zero-alpha samples
 * are excluded horizontally and refilled vertically. Every resample call rebuilds the plane arrays
 * held in fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.common.framework.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.framework.imaging.internal.matrices.PixelMatrix;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.common.framework.imaging.system.collections.Generic.List;

public class KernelResampler implements com.belvovio.signature.internal.c.a.i.internal.pixels.ImageFilter2
{

    private final ResampleFilter kernelStrategy;
    /**
     * Per-channel output of the horizontal pass, targetWidth wide and padded-height tall. The
     * vertical pass reads it, including plane 0 as its alpha mask, so it must be complete before
     * that pass starts.
     */
    private PixelMatrix[] horizontalContributions;
    /**
     * Per-channel output of the vertical pass, still holding the scaled padding rows that
     * packChannels crops away.
     */
    private PixelMatrix[] verticalContributions;
    /**
     * Vertically padded source planes in alpha, red, green, blue order; plane 0 is the alpha mask
     * for the horizontal pass.
     */
    private PixelMatrix[] channelKernels;

    public KernelResampler(ResampleFilter kernelStrategy)
    {
        this.kernelStrategy = kernelStrategy;
        if (this.kernelStrategy == null)
        {
            throw new ArgumentNullException("kernelStrategy");
        }

        verticalContributions = new PixelMatrix[4];
    }

    @Override
    public final long[] resample(long[] input, int stride, int targetWidth, int targetHeight)
    {
        Argb64Planes source = new Argb64Planes(input, stride);

        horizontalContributions = new PixelMatrix[source.getChannelCount()];
        verticalContributions = new PixelMatrix[source.getChannelCount()];

        // Five rows are mirrored above and below each plane so vertical kernels near the edges
        // read image rows instead of out-of-range ones. Example: height 100 scaled to 50 gives
        // paddedHeight 110, verticalScale 0.5 and scaledPaddedHeight 55, of which cropVertically
        // later keeps 50.
        int edge = 5;
        int paddedHeight = source.getHeight() + 2 * edge;
        double horizontalScale = (double)targetWidth / source.getWidth();
        double verticalScale = (double)targetHeight / source.getHeight();
        int scaledPaddedHeight = TypeHelper.toInt(MathUtils.ceiling(verticalScale * paddedHeight));

        channelKernels = new PixelMatrix[]
                {
                        padVertically(source.getAlphaPlane(), edge),
                        padVertically(source.getRedPlane(), edge),
                        padVertically(source.getGreenPlane(), edge),
                        padVertically(source.getBluePlane(), edge)
                };

        for (int channel = 0; channel < source.getChannelCount(); channel++)
        {
            horizontalContributions[channel] = new PixelMatrix(targetWidth, paddedHeight);
            verticalContributions[channel] = new PixelMatrix(targetWidth, scaledPaddedHeight);
        }

        ContributionRow[] horizontalRows;
        // Horizontal weights map source columns to target columns. Vertical weights map padded
        // rows to scaled padded rows, so the vertical pass works in padded coordinates.
        horizontalRows = computeContributions(source.getWidth(), targetWidth, horizontalScale);
        applyFilterPass(targetWidth, paddedHeight, source.getChannelCount(), horizontalRows, true);

        ContributionRow[] verticalRows;
        verticalRows = computeContributions(paddedHeight, scaledPaddedHeight, verticalScale);
        applyFilterPass(targetWidth, scaledPaddedHeight, source.getChannelCount(), verticalRows, false);

        long[] resultPixels = packChannels(targetWidth, targetHeight);

        return resultPixels;
    }

    /**
     * Builds one row per target index, listing the source pixels inside the kernel support around
     * that target's centre with their weights and the weight total. Indices outside
     * 0..sourceDimension-1 and zero weights are dropped, not clamped, so rows near an edge sum to
     * less.
     */
    private ContributionRow[] computeContributions(int sourceDimension, int targetDimension, double scaleFactor)
    {
        // The elements are written without being constructed here, so each slot from
        // createInstance must already hold a ContributionRow.
        ContributionRow[] rows = ((ContributionRow[])(Object[])BaseArray.getInnerArray(BaseArray.createInstance(TypeHelper.typeOf(ContributionRow.class), targetDimension)));
        // When downscaling, the support widens by the inverse scale so that every source pixel
        // mapping into a target is covered; upscaling keeps the kernel radius. Example: radius 1
        // at scale 0.5 gives 2.
        double filterRadiusScale = (scaleFactor < 1.0) ? kernelStrategy.getRadius() / scaleFactor : kernelStrategy.getRadius();
        for (int index = 0; index < targetDimension; index++)
        {
            rows[index].contributions = new List<Contribution>();
            rows[index].totalWeight = 0.0;

            // Target index 0 at scale 0.5 centres on source position 1.0 and gives candidates -1
            // through 3; index -1 is then discarded as out of bounds.
            double positionInSource = (index + 0.5) / scaleFactor;
            int minIndex = TypeHelper.toInt(MathUtils.floor(positionInSource - filterRadiusScale));
            int maxIndex = TypeHelper.toInt(MathUtils.ceiling(positionInSource + filterRadiusScale));

            for (int sourceIndex = minIndex; sourceIndex <= maxIndex; sourceIndex++)
            {
                // The 0.5 offsets align pixel centres rather than pixel corners. When downscaling,
                // the distance and the weight are both multiplied by the scale.
                double weight = kernelStrategy.evaluate((positionInSource - sourceIndex - 0.5) * ((scaleFactor < 1.0) ? scaleFactor : 1.0)) * ((scaleFactor < 1.0) ? scaleFactor : 1.0);
                boolean outOfBounds = sourceIndex < 0 || sourceIndex >= sourceDimension;
                if (weight != 0.0 && !outOfBounds)
                {
                    Contribution item = new Contribution();
                    item.index = sourceIndex;
                    item.weight = weight;
                    rows[index].contributions.addItem(item.duplicate());
                    rows[index].totalWeight += weight;
                }
            }
        }
        return rows;
    }

    /**
     * Runs one pass over every channel, indexing rowContributions by element. Horizontally,
     * element walks target columns and line walks padded rows; vertically, element walks output
     * rows and line walks columns.
     */
    private void applyFilterPass(int targetWidth, int targetHeight, int channelCount, ContributionRow[] rowContributions, boolean isHorizontalPass)
    {
        int outerCount = isHorizontalPass ? targetWidth : targetHeight;
        int innerCount = isHorizontalPass ? targetHeight : targetWidth;

        double maskWeightSum = 0.0;
        // Single-element arrays serve as out parameters for accumulateWeight; the plain locals are
        // copied in before each call and read back after it.
        double[] maskWeightSumRef = new double[]{ maskWeightSum };
        double emptyWeightSum = 0.0;
        double[] emptyWeightSumRef = new double[] { emptyWeightSum };
        int emptyWeightCount = 0;
        int[] emptyWeightCountRef = new int[] { emptyWeightCount };
        int maskWeightCount = 0;
        int[] maskWeightCountRef = new int[] { maskWeightCount };

        for (int channel = 0; channel < channelCount; channel++)
        {
            for (int line = 0; line < innerCount; line++)
            {
                for (int element = 0; element < outerCount; element++)
                {
                    double averageValue = 0.0;
                    maskWeightSum = 0.0;
                    emptyWeightSum = 0.0;
                    emptyWeightCount = 0;
                    maskWeightCount = 0;
                    ContributionRow rowContribution = rowContributions[element];
                    int contributionCount = rowContribution.contributions.size();
                    boolean containsMixedMask = false;

                    // The alpha channel itself is never masked, so it is always filtered with
                    // plain weights.
                    if (channel > 0)
                    {
                        containsMixedMask = hasMixedContributions(rowContribution, line, isHorizontalPass);
                    }

                    for (int j = 0; j < contributionCount; j++)
                    {
                        Contribution contrib = rowContribution.contributions.get_Item(j);
                        double weight = contrib.weight;
                        if (weight == 0.0)
                        {
                            continue;
                        }
                        int contribIndex = contrib.index;

                        maskWeightSumRef[0] = maskWeightSum;
                        emptyWeightSumRef[0] = emptyWeightSum;
                        emptyWeightCountRef[0] = emptyWeightCount;
                        maskWeightCountRef[0] = maskWeightCount;

                        int contribValue;
                        int maskValue;
                        if (isHorizontalPass)
                        {
                            contribValue = channelKernels[channel].get(contribIndex, line);
                            maskValue = channelKernels[0].get(contribIndex, line);
                        }
                        else
                        {
                            contribValue = horizontalContributions[channel].get(line, contribIndex);
                            maskValue = horizontalContributions[0].get(line, contribIndex);
                        }

                        averageValue = accumulateWeight(containsMixedMask, maskValue, averageValue, contribValue, weight, maskWeightSumRef, emptyWeightSumRef, emptyWeightCountRef, maskWeightCountRef);

                        maskWeightSum = maskWeightSumRef[0];
                        emptyWeightSum = emptyWeightSumRef[0];
                        emptyWeightCount = emptyWeightCountRef[0];
                        maskWeightCount = maskWeightCountRef[0];
                    }

                    if (isHorizontalPass)
                    {
                        // Divides by the weight total, or by the weight of nonzero-alpha samples
                        // when the window is mixed, then clamps to 0..65535 before storing 16
                        // bits.
                        double normalizer = getNormalizer(containsMixedMask, maskWeightSum, rowContribution);
                        horizontalContributions[channel].set(element, line, TypeHelper.toUInt16(MathUtils.min(MathUtils.max(averageValue / normalizer, 0.0), 65535.0)));
                    }
                    else
                    {
                        // The vertical pass divides by no normalizer; it only adds the fill for
                        // mixed windows before clamping. Arguments bind by position, so
                        // distributeResidual's emptyWeightCount receives the zero-alpha count and
                        // its maskWeightCount the nonzero-alpha count.
                        averageValue = distributeResidual(containsMixedMask, maskWeightCount, emptyWeightCount, emptyWeightSum, rowContribution, line, averageValue);
                        verticalContributions[channel].set(line, element, TypeHelper.toUInt16(MathUtils.min(MathUtils.max(averageValue, 0.0), 65535.0)));
                    }
                }
            }
        }
    }

    /**
     * In a mixed window, only nonzero-alpha samples add weight times value. Each such sample also
     * adds its weight to maskWeightSumRef, its raw value to emptyWeightSumRef and one to
     * emptyWeightCountRef, while a zero-alpha sample only increments maskWeightCountRef. Values
     * and masks are read as unsigned 16-bit through & 0xFFFF.
     */
    private static double accumulateWeight(boolean containsMixedMask, int maskValue, double averageValue, int contribValue, double weight, double[] maskWeightSumRef, double[] emptyWeightSumRef, int[] emptyWeightCountRef, int[] maskWeightCountRef)
    {
        if (containsMixedMask)
        {
            if ((maskValue & 0xFFFF) > 0)
            {
                averageValue += (contribValue & 0xFFFF) * weight;
                maskWeightSumRef[0] += weight;
                emptyWeightSumRef[0] += (contribValue & 0xFFFF);
                emptyWeightCountRef[0]++;
            }
            else
            {
                maskWeightCountRef[0]++;
            }
        }
        else
        {
            averageValue += (contribValue & 0xFFFF) * weight;
        }
        return averageValue;
    }

    /**
     * Fills each zero-alpha sample of a mixed window with the mean raw value of the nonzero-alpha
     * samples, times its own weight. Example: weights 0.25, 0.5, 0.25 over values 1000, 2000 and
     * one zero-alpha sample give 1250; the mean 1500 times 0.25 adds 375, for 1625. Nothing
     * changes unless both counts are positive.
     */
    private double distributeResidual(boolean containsMixedMask, int emptyWeightCount, int maskWeightCount, double residualValue, ContributionRow rowContribution, int line, double averageValue)
    {
        if (containsMixedMask)
        {
            if (emptyWeightCount > 0 && maskWeightCount > 0)
            {
                double residualPerPixel = residualValue / maskWeightCount;
                int emptyContributionCount = rowContribution.contributions.size();
                for (int index = 0; index < emptyContributionCount; index++)
                {
                    Contribution contrib = rowContribution.contributions.get_Item(index);
                    double contribWeight = contrib.weight;
                    int contribIndex = contrib.index;
                    if (horizontalContributions[0].get(line, contribIndex) <= 0)
                    {
                        averageValue += residualPerPixel * contribWeight;
                    }
                }
            }
        }
        return averageValue;
    }

    /**
     * Only zero has a magnitude below Double.MIN_VALUE, so a zero sum is replaced by 1.0 and the
     * value passes through undivided instead of becoming infinite or NaN.
     */
    private static double getNormalizer(boolean containsMixedMask, double maskWeightSum, ContributionRow rowContribution)
    {
        double normalizer = containsMixedMask ? maskWeightSum : rowContribution.totalWeight;
        if (normalizer == 0.0 || Math.abs(normalizer) < Double.MIN_VALUE)
        {
            normalizer = 1.0;
        }
        return normalizer;
    }

    /**
     * True only when the window holds at least one nonzero-alpha sample and one zero-alpha sample;
     * the scan stops once both are seen. Alpha comes from the padded source plane horizontally and
     * from the horizontal alpha result vertically.
     */
    private boolean hasMixedContributions(ContributionRow rowContribution, int line, boolean isHorizontalPass)
    {
        boolean hasEmptyWeight = false;
        boolean containsMixedMask = false;
        boolean hasMaskWeight = false;
        int mixedContributionCount = rowContribution.contributions.size();
        for (int index = 0; index < mixedContributionCount; index++)
        {
            Contribution contrib = rowContribution.contributions.get_Item(index);
            int contribIndex = contrib.index;
            int maskValue;
            if (isHorizontalPass)
            {
                maskValue = channelKernels[0].get(contribIndex, line);
            }
            else
            {
                maskValue = horizontalContributions[0].get(line, contribIndex);
            }
            if ((maskValue & 0xFFFF) > 0)
            {
                hasMaskWeight = true;
            }
            else
            {
                hasEmptyWeight = true;
            }
            if (hasEmptyWeight && hasMaskWeight)
            {
                containsMixedMask = true;
                break;
            }
        }
        return containsMixedMask;
    }

    /**
     * Crops each vertical plane back to the requested height and packs four 16-bit values per
     * pixel, x varying fastest, so pixel (x, y) lands at y * width + x.
     */
    private long[] packChannels(int width, int height)
    {
        int bufferIndex = 0;
        long[] imageData = new long[width * height];

        PixelMatrix alphaPlane = cropVertically(verticalContributions[0], height);
        PixelMatrix redPlane = cropVertically(verticalContributions[1], height);
        PixelMatrix greenPlane = cropVertically(verticalContributions[2], height);
        PixelMatrix bluePlane = cropVertically(verticalContributions[3], height);

        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                //----------------------
                //| A | R | G | B |
                //----------------------
                long pixelValue = ((alphaPlane.get(x, y) & 0xFFFFL) << 48) |
                        ((redPlane.get(x, y) & 0xFFFFL) << 32) |
                        ((greenPlane.get(x, y) & 0xFFFFL) << 16) |
                        ((bluePlane.get(x, y) & 0xFFFFL) << 0);

                imageData[bufferIndex++] = pixelValue;
            }
        }
        return imageData;
    }

    /**
     * Copies the plane into rows paddingSize..paddingSize+height-1 of a taller matrix, then
     * mirrors the rows around each edge, edge row included. With padding 5, row 4 copies row 5
     * (source row 0) and row 0 copies row 9; the bottom mirrors the last source row the same way.
     * The mirror sources stay inside the copied rows only while height is at least paddingSize.
     */
    private static PixelMatrix padVertically(PixelMatrix matrix, int paddingSize)
    {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        PixelMatrix paddedBuffer = new PixelMatrix(width, height + 2 * paddingSize);
        int newY;
        for (int y = 0; y < height; y++)
        {
            newY = y + paddingSize;
            for (int x = 0; x < width; x++)
            {
                paddedBuffer.set(x, newY, matrix.get(x, y));
            }
        }
        // Mirror the rows next to each edge into the padding.
        int rowOffset = 0;
        // readIndex grows by 2 each step because the destination moves one row outward while the
        // source moves one row inward.
        int readIndex = 1;
        while (rowOffset < paddingSize)
        {
            int topSource = rowOffset + paddingSize;
            int topIndex = topSource - readIndex;
            int bottomIndex = rowOffset + height + paddingSize;
            int bottomSource = bottomIndex - readIndex;
            for (int x = 0; x < width; x++)
            {
                paddedBuffer.set(x, topIndex, paddedBuffer.get(x, topSource));
                paddedBuffer.set(x, bottomIndex, paddedBuffer.get(x, bottomSource));
            }
            rowOffset++;
            readIndex += 2;
        }
        return paddedBuffer;
    }

    /**
     * Keeps the middle targetHeight rows and puts the extra row of an odd gap on top: 55 rows
     * cropped to 50 leave a gap of 5, so rows 3 through 52 are kept. A matrix shorter than
     * targetHeight raises ImageException.
     */
    private static PixelMatrix cropVertically(PixelMatrix matrix, int targetHeight)
    {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        if (height < targetHeight)
        {
            throw new ImageException(StringFormatter.format("Invalid image height", new Object[0]));
        }
        int totalGapSize = height - targetHeight;
        int upperGapSize = totalGapSize % 2 == 0 ? totalGapSize / 2 : (totalGapSize / 2) + 1;
        PixelMatrix buffer = new PixelMatrix(width, targetHeight);
        for (int y = 0; y < targetHeight; y++)
        {
            int oldY = y + upperGapSize;
            for (int x = 0; x < width; x++)
            {
                buffer.set(x, y, matrix.get(x, oldY));
            }
        }
        return buffer;
    }

    /**
     * Weights for one target index plus their sum. duplicate and copyTo share the same
     * contributions list rather than copying it.
     */
    private static class ContributionRow extends CloneableBase
    {
        public List<Contribution> contributions;
        public double totalWeight;

        public ContributionRow()
        {
        }

        public void copyTo(ContributionRow d)
        {
            d.contributions = contributions;
            d.totalWeight = totalWeight;
        }

        public ContributionRow duplicate()
        {
            ContributionRow d = new ContributionRow();
            copyTo(d);
            return d;
        }

        private boolean contentEquals(ContributionRow other)
        {
            return (TypeUtils.valueEquals(other.contributions, contributions) && other.totalWeight == totalWeight);
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }

            if (!(other instanceof ContributionRow))
            {
                return false;
            }

            return contentEquals((ContributionRow)other);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        public static boolean areEqual(ContributionRow lhs, ContributionRow rhs)
        {
            return lhs.equals(rhs);
        }

        @Override
        public Object Clone()
        {
            return duplicate();
        }

        @Override
        public void CloneTo(Object d)
        {
            copyTo((ContributionRow)d);
        }
    }

    /**
     * One source index and its kernel weight; equality compares both fields.
     */
    private static class Contribution extends CloneableBase
    {
        public int index;
        public double weight;

        public Contribution()
        {
        }

        public void copyTo(Contribution d)
        {
            d.index = index;
            d.weight = weight;
        }

        public Contribution duplicate()
        {
            Contribution d = new Contribution();
            copyTo(d);
            return d;
        }

        private boolean contentEquals(Contribution other)
        {
            return other.index == index && other.weight == weight;
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }

            if (!(other instanceof Contribution))
            {
                return false;
            }

            return contentEquals((Contribution)other);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        public static boolean areEqual(Contribution lhs, Contribution rhs)
        {
            return lhs.equals(rhs);
        }

        @Override
        public Object Clone()
        {
            return duplicate();
        }

        @Override
        public void CloneTo(Object d)
        {
            copyTo((Contribution)d);
        }
    }
}
