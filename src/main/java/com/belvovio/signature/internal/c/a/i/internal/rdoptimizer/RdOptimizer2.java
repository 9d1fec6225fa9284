/*
 * Drives rate-distortion optimization of quantization tables. Samples are gathered into
 * ImageStatistics; then, for each component, a rate table and a distortion matrix are filled for
 * every pixel position and each allowed level, and RdOptimizer chooses the table. Statistics are
 * created on the first addSamples with a block size of 64 and the settings' component count, so
 * all samples must be added before computeTables or buildTables, which return null when nothing
 * was added. Each stage rethrows runtime failures as RdOptimizationError, with the stage name
 * prefixed to the original message.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.c.a.i.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.RdOptimizationError;
import com.belvovio.signature.internal.c.a.i.imageoptions.RdOptimizerSettings;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public class RdOptimizer2 {
    private final RdOptimizerSettings settings;
    /**
     * Null until the first addSamples call; every later call adds to the same statistics.
     */
    private ImageStatistics statistics;

    public RdOptimizer2(RdOptimizerSettings rdOptimizerSettings) {
        this.settings = rdOptimizerSettings;
    }

    public static RdOptimizer2 createDefault() {
        return new RdOptimizer2(new RdOptimizerSettings());
    }

    public static RdOptimizer2 create(RdOptimizerSettings withSettings) {
        return new RdOptimizer2(withSettings);
    }

    public void addSamples(int component, double[][] rows) {
        if (statistics == null) {
            // Blocks have 64 positions, e.g. 8 rows of 8 for the two-dimensional overload.
            statistics = new ImageStatistics(64, settings.getComponentCount());
        }
        statistics.addSamples(component, rows);
    }

    public void addSamples(int component, double[] values) {
        if (statistics == null) {
            statistics = new ImageStatistics(64, settings.getComponentCount());
        }
        statistics.addSamples(component, values);
    }

    public void addSamples(int component, int[] values) {
        if (statistics == null) {
            statistics = new ImageStatistics(64, settings.getComponentCount());
        }
        statistics.addSamples(component, values);
    }

    /**
     * Throws FrameworkException if no samples were added. Otherwise true only when every position
     * of every component holds exactly the current sample count, which stays 0 until computeTables
     * sets it.
     */
    public boolean isReady() {
        if (statistics == null) {
            throw new FrameworkException("Statistics isn't ready");
        }
        return statistics.isComplete();
    }

    public ColorComponentData computeTables(int samples, int limit) {
        if (statistics == null) {
            return null;
        }

        try {
            // Set before building because buildRates checks each scaled histogram against the
            // sample count and buildDistortions passes the limit to the distortion matrix.
            statistics.setSampleCount(samples);
            statistics.setSampleLimit(limit);
            return buildTables();
        } catch (RuntimeException e) {
            // Only the message is carried over; the caught exception is not attached as the cause.
            throw new RdOptimizationError(StringFormatter.concat(new String[]{"Error gathering image statistics : ", e.getMessage()}));
        }
    }

    public ColorComponentData buildTables() {
        if (statistics == null) {
            return null;
        }
        try {
            ColorComponentData colorComponentData = new ColorComponentData();
            int componentCount = settings.getComponentCount();
            // Every component up to the settings' count must have received samples; a missing one
            // is null here, and the calls below then fail, surfacing as RdOptimizationError.
            for (int i = 0; i < componentCount; i++) {
                ComponentStatistics component = statistics.component(i);
                BlockDistortionTable rates = buildRates(i, statistics);
                DistortionMatrix distortions = buildDistortions(i, statistics);
                // Bounds are recomputed from the same settings as in buildRates and
                // buildDistortions, so the optimizer searches exactly the levels those tables were
                // filled for.
                int[] table = optimize(rates, distortions, component.getBounds(settings.getMinQ(), settings.getMaxQ(), settings.getFirstPixelMaxQ()));
                if (table == null) {
                    throw new DataMismatchError("RD optimized quantization table is not ready");
                }
                // Stored under the component's own index, together with the rate and distortion
                // that the chosen table looks up.
                colorComponentData.setComponent(component.getComponentIndex(), table, rates.lookup(table), distortions.lookup(table));
            }
            return colorComponentData;
        } catch (RuntimeException e) {
            throw new RdOptimizationError(StringFormatter.concat(new String[]{"Error building quantization tables : ", e.getMessage()}));
        }
    }

    /**
     * Fills a rate entry for each pixel position and each level q in its bounds. The histogram is
     * regrouped for q, and the cached term for every non-empty bin, given its count out of the
     * sample count, is summed; e.g. with 100 samples and bins of 60 and 40, the rate is
     * cachedDistortion(60, 100) + cachedDistortion(40, 100).
     */
    public BlockDistortionTable buildRates(int i, ImageStatistics stats) {
        try {
            BlockDistortionTable rates = new BlockDistortionTable(stats.getBlockSize(), settings.getMaxQ(), settings.getBppScale());
            int count;
            ComponentStatistics component = stats.component(i);
            int[][] bounds = component.getBounds(settings.getMinQ(), settings.getMaxQ(), settings.getFirstPixelMaxQ());
            for (int pixel = 0, blockSize = stats.getBlockSize(); pixel < blockSize; pixel++) {
                // Throws if this position never received a value.
                PixelStatistics pixelStatistics = component.getPixel(pixel);
                for (int q = bounds[0][pixel], maxQ = bounds[1][pixel]; q <= maxQ; q++) {
                    IntDictionary histogram = pixelStatistics.scaledHistogram(q);
                    double rate = 0D;
                    count = 0;
                    Iterator iterator = histogram.iterator();
                    try {
                        while (iterator.hasNext()) {
                            IntDictionary.IntIntEntry intIntEntry = (IntDictionary.IntIntEntry) iterator.next();
                            int frequency = intIntEntry.getValue();
                            if (frequency > 0) {
                                rate += rates.cachedDistortion(frequency, stats.getSampleCount());
                                count += frequency;
                            }
                        }
                    } finally {
                        if (iterator instanceof IDisposable) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // Regrouping must neither lose nor add samples, so a bin total other than the
                    // sample count means the statistics do not match the count set by
                    // computeTables.
                    if (count != stats.getSampleCount()) {
                        throw new DataMismatchError(StringFormatter.format("Rates calculation error : number of {0} does not equal to the number of {1}",
                                new Object[]{Integer.valueOf(count), Integer.valueOf(stats.getSampleCount())}));
                    }
                    rates.setValue(pixel, q, rate);
                }
            }
            return rates;
        } catch (RuntimeException e) {
            throw new RdOptimizationError(StringFormatter.concat(new String[]{"Error building rates matrix : ", e.getMessage()}));
        }
    }

    /**
     * Fills a distortion entry for each pixel position and each level q in its bounds. For every
     * histogram entry it passes the bucket's shifted value, key and count, together with q, to
     * computeError, sums the results and stores the sum with the sample limit.
     */
    public DistortionMatrix buildDistortions(int i, ImageStatistics stats) {
        try {
            DistortionMatrix distortions = new DistortionMatrix(stats.getBlockSize(), settings.getMaxQ());
            ComponentStatistics component = stats.component(i);
            int[][] bounds = component.getBounds(settings.getMinQ(), settings.getMaxQ(), settings.getFirstPixelMaxQ());
            int pixel, blockSize;
            blockSize = stats.getBlockSize();
            for (pixel = 0; pixel < blockSize; pixel++) {
                PixelStatistics pixelStatistics = component.getPixel(pixel);
                DoubleList shifted;
                if (pixelStatistics == null)
                    shifted = null;
                else
                    shifted = pixelStatistics.shiftedValues(0.25);

                // The shifted list is paired with histogram entries by position below, so both
                // must have the same length.
                if (shifted == null || pixelStatistics.getHistogram() == null || shifted.size() != pixelStatistics.getHistogram().getCount()) {
                    throw new DataMismatchError("Counters for original values and buckets are not the same");
                }
                int maxQ, q;
                for (maxQ = bounds[1][pixel], q = bounds[0][pixel]; q <= maxQ; q++) {
                    double distortion = 0;
                    int index = 0;
                    Iterator iterator = pixelStatistics.getHistogram().iterator();
                    try {
                        while (iterator.hasNext()) {
                            IntDictionary.IntIntEntry intIntEntry = (IntDictionary.IntIntEntry) iterator.next();
                            // Relies on the histogram iterating in the same order as when
                            // shiftedValues built the list.
                            double shiftedValue = shifted.get(index);
                            int key = intIntEntry.getKey();
                            int frequency = intIntEntry.getValue();
                            distortion += DistortionMatrix.computeError(shiftedValue, key, frequency, q);
                            index++;
                        }
                    } finally {
                        if (iterator instanceof IDisposable) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    distortions.setValue(pixel, q, distortion, stats.getSampleLimit());
                }
            }
            return distortions;
        } catch (RuntimeException e) {
            throw new RdOptimizationError(StringFormatter.concat(new String[]{"Error building distortions matrix : ", e.getMessage()}));
        }
    }

    /**
     * Runs RdOptimizer.optimize over both tables within the bounds and turns its result into the
     * table through traceback. The optimizer is sized by the table's block count and the settings'
     * discretized bits-per-pixel maximum.
     */
    public int[] optimize(BlockDistortionTable blockDistortionTable, DistortionMatrix distortionMatrix, int[][] bounds) {
        try {
            RdOptimizer optimizer = new RdOptimizer(blockDistortionTable.getBlockCount(), settings.getDiscretizedBppMax(), settings);
            return optimizer.traceback(optimizer.optimize(blockDistortionTable, distortionMatrix, bounds), blockDistortionTable);
        } catch (RuntimeException e) {
            throw new RdOptimizationError(StringFormatter.concat(new String[]{"RD optimizer error : ", e.getMessage()}));
        }
    }
}
