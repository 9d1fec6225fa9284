/*
 * Builds rate-distortion optimized quantization tables from sample statistics. Callers first feed
 * per-component sample vectors through addSamples, then call buildTablesFor, or buildTables once
 * the totals are set. For each component the builder derives the allowed level ranges and fills a
 * RateMatrix with entropy estimates and a DistortionMatrix with squared errors over those ranges.
 * It then lets ViterbiSearch pick one level per position and stores the result in
 * QuantizationTables. The build stages wrap runtime errors in XmpUnsupportedException with a stage
 * prefix, so nested failures carry several prefixes.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.jpeg.encoder2.ScalingParams;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpParseException;
import com.belvovio.signature.internal.xmpexceptions.XmpUnsupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class QuantizationTableBuilder
{
    public QuantizationTableBuilder(ScalingParams source)
    {
        this.source = source;
    }

    private final ScalingParams source;
    private ComponentStatistics statistics;

    public final void addSamples(int componentNumber, double[] values)
    {
        if (statistics == null)
        {
            // Statistics are created on the first sample with 64 positions per block and
            // source.getScaledWidth() components, so every values array must hold at least 64
            // entries.
            statistics = new ComponentStatistics(64, source.getScaledWidth());
        }
        statistics.addSamples(componentNumber, values);
    }

    public final QuantizationTables buildTablesFor(int totalBlockCount, int blockSize)
    {
        if (statistics == null)
        {
            // With no samples there is nothing to quantize, so both build methods return null
            // instead of throwing.
            return null;
        }
        try
        {
            // totalBlockCount must equal the number of addSamples calls per component, because the
            // rate stage checks each bucket sum against it and throws otherwise.
            statistics.setTotalCount(totalBlockCount);
            statistics.setBlockSize(blockSize);
            return buildTables();
        }
        catch (RuntimeException e)
        {
            throw new XmpUnsupportedException(StringHelper.concat(new String[]{"Error gathering image statistics : ", e.getMessage()}));
        }
    }

    public final QuantizationTables buildTables()
    {
        if (statistics == null)
        {
            return null;
        }
        try
        {
            //get tables
            QuantizationTables result = new QuantizationTables(source.getScaledWidth());
            // Components are processed in index order. Every component below getScaledWidth() must
            // have received samples, since getBlock returns null for one that has not and building
            // its matrices then fails.
            for (int c = 0; c < source.getScaledWidth(); c++)
            {
                BlockStatistics componentStat = statistics.getBlock(c);
                RateMatrix rateMatrix = buildRateMatrix(c, statistics);
                DistortionMatrix distortionMatrix = buildDistortionMatrix(c, statistics);
                // The same per-position range bounds both matrices and is handed to the search, so
                // all three agree on which levels were evaluated.
                int[] quantIndices =
                        optimizeQuantization(rateMatrix, distortionMatrix, componentStat.getRange(source.getSampleCount(), source.getPixelCount(), source.getRowStride()));
                if (quantIndices == null)
                {
                    throw new XmpParseException(StringHelper.format("RD optimized quantization table for {0} is not ready", new Object[]{quantIndices}));
                }
                // Tables are keyed by the component's block index, which equals c. Each carries
                // the chosen levels together with their rate and distortion values per position.
                result.addTable(componentStat.getBlockIndex(), quantIndices, rateMatrix.mapQuantized(quantIndices), distortionMatrix.mapQuantized(quantIndices));
            }
            return result;
        }
        catch (RuntimeException e)
        {
            throw new XmpUnsupportedException(StringHelper.concat(new String[]{"Error building quantization tables : ", e.getMessage()}));
        }
    }

    public final RateMatrix buildRateMatrix(int componentNumber, ComponentStatistics componentStatistics)
    {
        try
        {
            RateMatrix rateMatrix = new RateMatrix(componentStatistics.getPixelCount(), source.getPixelCount(), source.getWidth());
            BlockStatistics blockStatistics = componentStatistics.getBlock(componentNumber);
            int[][] range = blockStatistics.getRange(source.getSampleCount(), source.getPixelCount(), source.getRowStride());
            for (int pixel = 0; pixel < componentStatistics.getPixelCount(); pixel++)
            {
                ValueHistogram valueHistogram = blockStatistics.getHistogram(pixel);
                for (int quant = range[0][pixel]; quant <= range[1][pixel]; quant++)
                {
                    // Values are grouped into buckets of width 2·quant in key units, and the
                    // entropy summed over the buckets is the rate. Example: keys 0, 1, 4 and 5
                    // with quant 1 give buckets {0: 2, 2: 2}, p = 0.5 twice, and w = 0.5 + 0.5 =
                    // 1.0 bit.
                    Dictionary countsWithQuant = valueHistogram.groupByBucket(quant);
                    double w = 0.0;
                    int sumOccurrences = 0;
                    Iterator iterator = countsWithQuant.iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            int occurrences = (Integer) ((KeyValuePair) iterator.next()).getValue();
                            // Empty buckets add no entropy, and skipping them keeps getRate from
                            // being called with a zero count.
                            if (occurrences <= 0) continue;
                            w += rateMatrix.getRate(occurrences, componentStatistics.getTotalCount());
                            sumOccurrences += occurrences;
                        }
                    }
                    finally
                    {
                        if (TypeHelper.is(iterator, IDisposable.class))
                        {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // Every sample falls into exactly one bucket, so the counts must add up to
                    // totalCount. A mismatch means totalCount disagrees with the samples actually
                    // added.
                    if (sumOccurrences != componentStatistics.getTotalCount())
                    {
                        throw new XmpParseException(StringHelper.format("Rates calculation error : number of {0} does not equal to the number of {1}",
                                new Object[]{Integer.valueOf(sumOccurrences), Integer.valueOf(componentStatistics.getTotalCount())}));
                    }
                    rateMatrix.setRate(pixel, quant, w);
                }
            }
            return rateMatrix;
        }
        catch (RuntimeException e)
        {
            throw new XmpUnsupportedException(StringHelper.concat(new String[]{"Error building rates matrix : ", e.getMessage()}));
        }

    }

    public final DistortionMatrix buildDistortionMatrix(int component, ComponentStatistics componentStatistics)
    {
        try
        {
            DistortionMatrix result = new DistortionMatrix(componentStatistics.getPixelCount(), source.getPixelCount());
            BlockStatistics blockStatistics = componentStatistics.getBlock(component);
            int[][] range = blockStatistics.getRange(source.getSampleCount(), source.getPixelCount(), source.getRowStride());
            for (int pixel = 0; pixel < componentStatistics.getPixelCount(); pixel++)
            {
                ValueHistogram valueCounts = blockStatistics.getHistogram(pixel);
                // Centers are listed in the same iteration order as getCounts(), so the running
                // bucketNumber pairs each center with its own key and count. The size check guards
                // that pairing.
                List<Double> centers = valueCounts.getBucketCenters(0.25);
                if (centers == null || valueCounts == null || valueCounts.getCounts() == null || centers.size() != valueCounts.getCounts().size())
                {
                    throw new XmpParseException("Counters for original values and buckets are not the same");
                }
                for (int quant = range[0][pixel]; quant <= range[1][pixel]; quant++)
                {
                    double distortion = 0.0d;
                    int bucketNumber = 0;
                    Iterator iterator = valueCounts.getCounts().iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            KeyValuePair pair = (KeyValuePair) iterator.next();
                            // The histogram key is passed as the bucket argument, so each term
                            // measures a value's center against the level that its key maps to
                            // under quant.
                            distortion += result.computeDistortion(centers.get_Item(bucketNumber++), (Integer) pair.getKey(), (Integer) pair.getValue(), quant);
                        }
                    }
                    finally
                    {
                        if (TypeHelper.is(iterator, IDisposable.class))
                        {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    result.setDistortion(pixel, quant, distortion, componentStatistics.getBlockSize());
                }
            }
            return result;
        }
        catch (RuntimeException e)
        {
            throw new XmpUnsupportedException(StringHelper.concat(new String[]{"Error building distortions matrix : ", e.getMessage()}));
        }
    }

    public final int[] optimizeQuantization(RateMatrix rateMatrix, DistortionMatrix distortionMatrix, int[][] range)
    {
        try
        {
            // search fills a state table over the evaluated ranges, and backtrack recovers one
            // level per position from it.
            ViterbiSearch search = new ViterbiSearch(rateMatrix.getPixelCount(), source.computeScaledWidth(), source);
            int[][] states = search.search(rateMatrix, distortionMatrix, range);
            int[] result = search.backtrack(states, rateMatrix);
            return result;
        }
        catch (RuntimeException e)
        {
            throw new XmpUnsupportedException(StringHelper.concat(new String[]{"RD optimizer error : ", e.getMessage()}));
        }
    }


}
