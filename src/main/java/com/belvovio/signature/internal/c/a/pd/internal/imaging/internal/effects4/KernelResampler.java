/*
 * Resizes an ARGB pixel array with a separable filter whose weights come from a ResamplingKernel.
 * resample splits the pixels into planes and pads each plane with 5 mirrored rows above and below.
 * It filters rows horizontally into intermediateBuffers, then filters columns vertically into
 * resultBuffers at the scaled padded height. packChannels then crops the central rows and repacks
 * them as ARGB. The plane arrays are instance fields replaced by each resample call, so concurrent
 * calls on one instance would share them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Int64Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.planes.BytePlane;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.InstanceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;

class KernelResampler implements ImageResampler
{
    private final ResamplingKernel kernelStrategy;
    private BytePlane[] intermediateBuffers;
    private BytePlane[] resultBuffers;
    private BytePlane[] channels;

    public KernelResampler(ResamplingKernel strategy)
    {
        kernelStrategy = strategy;
        if (kernelStrategy == null)
            throw new ArgumentNullException("kernelStrategy");

        // This four-slot array is replaced by resample before it is used.
        resultBuffers = new BytePlane[4];
    }

    @Override
    public int[] resample(int[] argbSource, int sourceStride, int newWidth, int newHeight)
    {
        ArgbPlanes pixels = new ArgbPlanes(argbSource, sourceStride);
        int channelCount = pixels.getChannelCount();
        intermediateBuffers = new BytePlane[channelCount];
        // packChannels always reads result planes 0 to 3, so the repacking needs channelCount to
        // be at least 4.
        resultBuffers = new BytePlane[channelCount];

        // Adds 5 padding rows at the top and 5 at the bottom; a 100-row image becomes 110 rows.
        int extendedHeight = pixels.getHeight() + (5 * 2);
        double scaleX = (double) newWidth / (double) pixels.getWidth();
        double scaleY = (double) newHeight / (double) pixels.getHeight();
        // Example: 100 rows scaled to 50 give scaleY 0.5 and 110 padded rows, so centralHeight is
        // 55; centerCrop later trims that to 50.
        int centralHeight = (int) MathUtils.ceiling(scaleY * (double) extendedHeight);

        // Only rows are padded. At the left and right edges, out-of-range source indices are
        // skipped in computeWeights and the remaining weights are renormalised.
        channels = new BytePlane[]{
                extendEdges(pixels.getAlpha(), 5),
                extendEdges(pixels.getRed(), 5),
                extendEdges(pixels.getGreen(), 5),
                extendEdges(pixels.getBlue(), 5)};

        for (int i = 0; i < channelCount; i++)
        {
            intermediateBuffers[i] = new BytePlane(newWidth, extendedHeight);
            resultBuffers[i] = new BytePlane(newWidth, centralHeight);
        }

        ContributionList[] horizontal = computeWeights(pixels.getWidth(), newWidth, scaleX);
        // The horizontal pass reads the padded channels and writes newWidth by extendedHeight
        // intermediate planes.
        applyWeights(newWidth, extendedHeight, channelCount, horizontal, true);

        ContributionList[] vertical = computeWeights(extendedHeight, centralHeight, scaleY);
        // The vertical pass reads the intermediate planes and scales the padded height, so the
        // padding is resampled along with the image.
        applyWeights(newWidth, centralHeight, channelCount, vertical, false);

        return packChannels(newWidth, newHeight);
    }

    private ContributionList[] computeWeights(final int sourceLength, final int targetLength, final double scale)
    {
        ContributionList[] results = (ContributionList[]) ArrayUtils.fillWithDefaults(
                ArrayUtils.createArray(TypeHelper.getType(ContributionList.class), targetLength));

        // When downscaling, the kernel support widens by 1/scale so each output covers more source
        // pixels; a radius of 2 at scale 0.5 becomes 4.
        double radius = (scale < 1.0)
                ? kernelStrategy.getRadius() / scale
                : kernelStrategy.getRadius();

        for (int targetIdx = 0; targetIdx < targetLength; targetIdx++)
        {
            int effectiveCount = 0;
            ContributionList contribution = results[targetIdx];
            // Each list is allocated with room for floor(2 * radius + 1) entries and trimmed to
            // effectiveCount afterwards.
            contribution.contributions = (Contribution[]) ArrayUtils.fillWithDefaults(
                    ArrayUtils.createArray(TypeHelper.getType(Contribution.class),
                            (int) MathUtils.floor(2.0 * radius + 1)));

            contribution.weightSum = 0.0;
            // The centre of the target pixel, mapped into source coordinates; at scale 0.5,
            // targetIdx 0 maps to 1.0, and with radius 2 the loop runs sourceIdx from -1 to 3.
            double sourcePosition = (targetIdx + 0.5) / scale;

            int minSourceIdx = (int) MathUtils.floor(sourcePosition - radius);
            int maxSourceIdx = (int) MathUtils.ceiling(sourcePosition + radius);

            for (int sourceIdx = minSourceIdx; sourceIdx <= maxSourceIdx; sourceIdx++)
            {
                // The weight is taken at the distance from the source pixel centre, sourceIdx +
                // 0.5, multiplied by scale when downscaling.
                double weight = kernelStrategy.getWeight(
                        (sourcePosition - sourceIdx - 0.5) * ((scale < 1.0) ? scale : 1.0));
                // Indices outside 0 to sourceLength - 1 are dropped rather than clamped, so edge
                // outputs use fewer taps and dividing by weightSum restores their scale; in the
                // example above, index -1 is skipped.
                if (weight == 0.0 || sourceIdx < 0 || sourceIdx >= sourceLength)
                    continue;

                contribution.contributions[effectiveCount].index = sourceIdx;
                contribution.contributions[effectiveCount].weight = weight;
                contribution.weightSum += weight;
                effectiveCount++;
            }

            // resize takes the array through a one-element holder, and the trimmed array is read
            // back from it.
            Contribution[][] contribArray = {contribution.contributions};
            ArrayUtils.resize(contribArray, effectiveCount);
            contribution.contributions = contribArray[0];
        }

        return results;
    }

    private void applyWeights(final int width, final int height, final int channels, final ContributionList[] weights, final boolean horizontal)
    {
        // In the horizontal pass secondaryIdx walks output columns and primaryIdx walks rows; the
        // vertical pass swaps them, so weights are always indexed by secondaryIdx.
        int secondaryCount = horizontal ? width : height;
        int primaryCount = horizontal ? height : width;

        for (int channelIndex = 0; channelIndex < channels; channelIndex++)
        {
            final BytePlane source = this.channels[channelIndex];
            final BytePlane intermediate = intermediateBuffers[channelIndex];
            final BytePlane result = resultBuffers[channelIndex];

            for (int primaryIdx = 0; primaryIdx < primaryCount; primaryIdx++)
            {
                for (int secondaryIdx = 0; secondaryIdx < secondaryCount; secondaryIdx++)
                {
                    double accumulator = 0.0;
                    ContributionList currentWeights = weights[secondaryIdx];

                    for (int i = 0; i < currentWeights.contributions.length; i++)
                    {
                        Contribution entry = currentWeights.contributions[i];
                        double weight = entry.weight;
                        if (weight == 0)
                            continue;

                        if (horizontal)
                            accumulator += (source.get(entry.index, primaryIdx) & 0xFF) * weight;
                        else
                            accumulator += (intermediate.get(primaryIdx, entry.index) & 0xFF) * weight;
                    }

                    if (horizontal)
                    {
                        // The weighted sum is divided by weightSum and clamped to 0 to 255,
                        // because negative weights can push it out of range; the byte cast then
                        // truncates any fraction.
                        double computedValue = MathUtils.min(
                                MathUtils.max(accumulator / currentWeights.weightSum, 0), 255);
                        intermediate.set(secondaryIdx, primaryIdx, (byte) computedValue);
                    }
                    else
                    {
                        double computedValue = MathUtils.min(
                                MathUtils.max(accumulator / currentWeights.weightSum, 0), 255);
                        result.set(primaryIdx, secondaryIdx, (byte) computedValue);
                    }
                }
            }
        }
    }

    private int[] packChannels(final int width, final int height)
    {
        int offset = 0;
        // The output is row-major with a stride equal to width.
        int[] packedData = new int[width * height];
        // Cropping drops the resampled padding and keeps the central height rows of each plane.
        BytePlane[] cropped = {
                centerCrop(resultBuffers[0], height),
                centerCrop(resultBuffers[1], height),
                centerCrop(resultBuffers[2], height),
                centerCrop(resultBuffers[3], height)};

        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                // The plane order alpha, red, green, blue matches the order in which resample
                // built channels.
                int alpha = (cropped[0].get(col, row) & 0xFF) << 24;
                int red = (cropped[1].get(col, row) & 0xFF) << 16;
                int green = (cropped[2].get(col, row) & 0xFF) << 8;
                int blue = (cropped[3].get(col, row) & 0xFF) << 0;
                packedData[offset++] = alpha | red | green | blue;
            }
        }

        return packedData;
    }

    // Pads the plane vertically by mirroring the rows at its top and bottom edges.
    private static BytePlane extendEdges(final BytePlane source, final int margin)
    {
        int width = source.getWidth(), height = source.getHeight();
        BytePlane extended = new BytePlane(width, height + 2 * margin);

        // The source rows are copied to rows margin through margin + height - 1.
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
                extended.set(col, row + margin, source.get(col, row));
        }

        int step = 1;
        // Adding 2 to step each pass mirrors around the edge, and the edge row itself is repeated.
        // With margin 5, row 4 copies row 5, row 3 copies row 6, and so on down to row 0, which
        // copies row 9. The bottom is filled the same way.
        for (int r = 0; r < margin; r++, step += 2)
        {
            for (int c = 0; c < width; c++)
            {
                extended.set(c, r + margin - step, extended.get(c, r + margin));
                extended.set(c, r + height + margin, extended.get(c, r + height + margin - step));
            }
        }
        return extended;
    }

    private static BytePlane centerCrop(final BytePlane source, final int newHeight)
    {
        int width = source.getWidth(), height = source.getHeight();
        // The resampled plane must have at least as many rows as requested; otherwise an
        // ImageException is thrown.
        if (height < newHeight)
            throw new ImageException(StringUtils.format("Invalid image height", new Object[0]));

        int rowOffset = height - newHeight;
        // An odd surplus drops one extra row at the top; for 55 rows cropped to 50, the surplus is
        // 5 and the crop starts at row 3, dropping 3 rows above and 2 below.
        int startRow = (rowOffset % 2 == 0) ? (rowOffset / 2) : (rowOffset / 2 + 1);
        BytePlane cropped = new BytePlane(width, newHeight);

        for (int row = 0; row < newHeight; row++)
        {
            for (int col = 0; col < width; col++)
                cropped.set(col, row, source.get(col, row + startRow));
        }
        return cropped;
    }

    /**
     * One filter tap: the index of a source pixel and the weight it contributes.
     */
    private static class Contribution extends DisposableBase
    {
        private final byte[] scratch = new byte[8];
        private int index;
        private double weight;

        public void copyTo(Contribution target)
        {
            target.index = index;
            target.weight = weight;
        }

        public Contribution copy()
        {
            Contribution copy = new Contribution();
            copyTo(copy);
            return copy;
        }

        private boolean contentEquals(Contribution other)
        {
            return other.index == index && other.weight == weight;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof Contribution))
                return false;

            return contentEquals((Contribution) obj);
        }

        @Override
        public int hashCode()
        {
            // The hash starts from the index and XORs in the 8 bytes of the encoded weight,
            // shifted in turn by 0, 8, 16 and 24 bits; the bytes are sign-extended before
            // shifting.
            Int64Encoder.converter.toBytes(weight, scratch, 0);
            int hashCode = index;
            for (int i = 0; i < scratch.length; i++)
                hashCode ^= scratch[i] << (i & 3) * 8;

            return hashCode;
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object targetObject)
        {
            copyTo((Contribution) targetObject);
        }
    }

    private static class ContributionList extends DisposableBase
    {
        private final byte[] scratch = new byte[8];
        private Contribution[] contributions;
        private double weightSum;

        public void copyTo(ContributionList target)
        {
            // The contributions array is shared, not copied, so a copy and its original see the
            // same taps.
            target.contributions = contributions;
            target.weightSum = weightSum;
        }

        public ContributionList copy()
        {
            ContributionList copy = new ContributionList();
            copyTo(copy);
            return copy;
        }

        private boolean contentEquals(ContributionList other)
        {
            return TypeNameProvider.equals(other.contributions, contributions) && other.weightSum == weightSum;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            if (!(obj instanceof ContributionList))
                return false;

            return contentEquals((ContributionList) obj);
        }

        @Override
        public int hashCode()
        {
            Int64Encoder.converter.toBytes(weightSum, scratch, 0);
            int hashCode = 0;
            if (contributions != null)
            {
                for (Contribution element : contributions)
                    hashCode ^= element.hashCode();
            }

            for (int i = 0; i < scratch.length; i++)
                hashCode ^= scratch[i] << (i & 3) * 8;

            return hashCode;
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object targetObject)
        {
            copyTo((ContributionList) targetObject);
        }
    }

    static
    {
        // Registers factories for both helper types with TypeHelper, whose type objects
        // computeWeights passes to ArrayUtils when building filled arrays.
        TypeHelper.registerFactory(ContributionList.class, new InstanceFactory()
        {
            public ContributionList newInstance()
            {
                return new ContributionList();
            }

            @Override
            public Object create()
            {
                return newInstance();
            }
        });
        TypeHelper.registerFactory(Contribution.class, new InstanceFactory()
        {
            public Contribution newInstance()
            {
                return new Contribution();
            }

            @Override
            public Object create()
            {
                return newInstance();
            }
        });
    }
}
