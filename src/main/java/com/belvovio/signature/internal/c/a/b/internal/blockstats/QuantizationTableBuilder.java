/*
 * Accumulates DCT sample histograms per component and turns them into rate-distortion optimized
 * quantization tables. Samples enter through the record methods into one lazily created
 * BlockStatistics2. buildTablesAt or verifyTables first set its row and column, then for each
 * component derive a rate matrix from histogram bin counts and a distortion matrix from weighted
 * errors over the same per-position bin bounds, and have RdOptimizer choose a table. buildTablesAt
 * gathers each table with its rates and distortions into a SampleStatistics, whereas verifyTables
 * checks them against rate and PSNR targets from the settings and reports a string. Stage failures
 * are rethrown as ProcessingException with a stage prefix.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.imaging.jpeg.codec.internal.collections.HashDictionary;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.collections.ItemList;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.collections.KeyValue;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.config.EncoderSettings;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.exceptions.InvalidStateException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.exceptions.NotReadyException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.exceptions.ProcessingException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.lang.TypeUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.Disposable;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.DoubleUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.StringUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.util.IndexUtil;

import java.util.Iterator;

/**
 * Faccde to build quantization tables according to the gathered statistics.
 */
public class QuantizationTableBuilder {
    /**
     * Read for the component count, bound parameters, optimizer rate limit and verification
     * targets; every build uses this same instance.
     */
    private final EncoderSettings settings;
    /**
     * Stays null until the first record call; until then the build methods return null and isReady
     * throws.
     */
    private BlockStatistics2 statistics;

    public QuantizationTableBuilder(EncoderSettings settings) {
        this.settings = settings;
    }

    /**
     * Initializes a new instance of the QuantizationTableBuilder class
     * 
     * @return An instance of the QuantizationTableBuilder class
     */
    public static QuantizationTableBuilder create() {
        // Uses a default EncoderSettings, so the component count and limits come from its
        // defaults.
        return forSettings(new EncoderSettings());
    }

    /**
     * Initializes a new instance of the QuantizationTableBuilder class
     * 
     * @param settings Configuration class for the encoding scheme
     * @return An instance of the QuantizationTableBuilder class
     */
    public static QuantizationTableBuilder forSettings(EncoderSettings settings) {
        return new QuantizationTableBuilder(settings);
    }

    /**
     * Collects all the DCT samples information for the specified component.
     * 
     * @param component DCT component number
     * @param doArr Source of data
     */
    public final void recordDoubleMatrix(int component, double[][] doArr) {
        if (this.statistics == null) {
            // Created once with 64 positions per block and one slot per component from
            // getMarginSize; later calls add to it, so counts accumulate across blocks. A
            // component index outside that count fails when BlockStatistics2 indexes its array.
            this.statistics = new BlockStatistics2(64, settings.getMarginSize());
        }

        // Positions are numbered column by column, so in an 8×8 block doArr[1][0] is position 1
        // and doArr[0][1] is position 8.
        this.statistics.addDoubleMatrixStatistics(component, doArr);
    }

    /**
     * Collects all the DCT samples information for the specified component.
     * 
     * @param component DCT component number
     * @param doArr Source of data
     */
    public final void recordDoubles(int component, double[] doArr) {
        if (this.statistics == null) {
            this.statistics = new BlockStatistics2(64, settings.getMarginSize());
        }

        // Only the first 64 entries are read, in order; a shorter array throws an index exception.
        this.statistics.addDoubleStatistics(component, doArr);
    }

    /**
     * Collects all the DCT samples information for the specified component.
     * 
     * @param component DCT component number
     * @param intArr Source of data
     */
    public final void recordInts(int component, int[] intArr) {
        if (this.statistics == null) {
            this.statistics = new BlockStatistics2(64, settings.getMarginSize());
        }

        // Same as recordDoubles but with integer samples, read as positions 0 to 63.
        this.statistics.addIntStatistics(component, intArr);
    }

    /**
     * Checks whether the tables are ready to be built.
     * 
     * @return A value indicating whether tables might be built
     */
    public final boolean isReady() {
        if (this.statistics == null) {
            throw new NotReadyException("Statistics isn't ready"); 
        }

        // The row the components are checked against is 0 until buildTablesAt or verifyTables sets
        // it, so calling this first checks against 0.
        return this.statistics.isComplete();
    }

    /**
     * Row and column stay set on the shared statistics after return: row is the sample count each
     * histogram must total in buildRates, and column goes into every distortion cell. Later
     * isReady or buildQuantizationTables calls use these values.
     */
    public final SampleStatistics buildTablesAt(int row, int col) {
        if (statistics == null) {
            return null;
        }

        try {
            statistics.setRow(row);
            statistics.setColumn(col);
            return buildQuantizationTables();
        }
        catch (RuntimeException ex) {
            throw new ProcessingException(StringUtil.concat4(new String[]{"Error gathering image statistics : ", ex.getMessage()}));
        }
    }

    /// <summary>
    ///  Builds quantization tables according to DCT samples statistics
    ///  </summary>
    ///  <returns>Optimized quantization tables for DCT samples statistics</returns>
    public final SampleStatistics buildQuantizationTables() {
        if (statistics == null) {
            return null;
        }

        try {
            SampleStatistics container = new SampleStatistics(settings.getMarginSize());
            // Every component slot must have been recorded; an unrecorded one comes back null from
            // getComponent and the build fails before its table is added.
            for (int i = 0; i < settings.getMarginSize(); i++) {
                // Take the image component
                BlockStatistics currentStation = statistics.getComponent(i);

                // Build rates and distortions matrices
                QuantizedMatrix quantizedMatrix = this.buildRates(i, statistics);

                // Rates, distortions and the optimizer all compute bounds from the same three
                // settings, so they cover the same qindex range for each position.
                DistortionMatrix distortionMatrix = this.buildDistortions(i, statistics);

                // Build the quantization table - "index array"
                int[] quantTable = this.optimizeRd(quantizedMatrix, distortionMatrix,
                    currentStation.computeBounds(settings.getFormat(), settings.getColorDepth(), settings.getLineSpacing()));
                
                if (quantTable == null) {
                    throw new InvalidStateException(
                        StringUtil.format("RD optimized quantization table for {0} is not ready", new Object[]{quantTable})); 
                }

                // Add the current quantization table to the collection
                container.setComponent(currentStation.getCount(), quantTable, quantizedMatrix.valuesFor(quantTable), distortionMatrix.valuesFor(quantTable));
            }
            // Returned only after every component succeeded; any failure discards the partly
            // filled container.
            return container;
        }
        catch (RuntimeException ex) {
            throw new ProcessingException(StringUtil.concat4(new String[]{"Error building quantization tables : ", ex.getMessage()}));
        }
    }

    /**
     * Runs the same per-component pipeline as buildQuantizationTables but only checks the result:
     * summed rates must not exceed getScaledDpi, and the PSNR from calculatePsnr with getTileSize
     * must not exceed getTileOverlap. It returns a message string instead of throwing and stops at
     * the first failing component.
     */
    public final String verifyTables(int row, int col) {
        if (statistics == null) return "Statistics is empty";

        // Set before the try, so these values persist even when verification fails.
        statistics.setRow(row);
        statistics.setColumn(col);
        try {
            SampleStatistics container = new SampleStatistics(settings.getMarginSize());
            for (int i = 0; i < settings.getMarginSize(); i++) {
                // Take the image component
                BlockStatistics currentStation = statistics.getComponent(i);

                // Build rates and distortions matrices
                QuantizedMatrix quantizedMatrix = this.buildRates(i, statistics);

                DistortionMatrix distortionMatrix = this.buildDistortions(i, statistics);

                // Build the quantization table - "index array"
                int[] quantTable = this.optimizeRd(quantizedMatrix, distortionMatrix,
                    currentStation.computeBounds(settings.getFormat(), settings.getColorDepth(), settings.getLineSpacing()));
                
                if (quantTable == null) {
                    throw new InvalidStateException(
                        StringUtil.format("RD optimized quantization table for {0} is not ready", new Object[]{quantTable})); 
                }

                // Compare the size
                int targetSize = settings.getScaledDpi();
                int[] rates = quantizedMatrix.valuesFor(quantTable);
                // E.g. rates summing to 1200 against a target of 1000 fail, while exactly 1000
                // passes.
                int sum = IndexUtil.sum(rates);
                boolean rateVerificationPassed = sum <= targetSize;
                if (!rateVerificationPassed) {
                    throw new ProcessingException("Achieved rate exceeds the target rate"); 
                }

                // Compare the PSNR
                double targetPsnr = settings.getTileOverlap();
                double[] distortions = distortionMatrix.valuesFor(quantTable);
                double actualPsnr = SampleStatistics.calculatePsnr(distortions, settings.getTileSize());
                // Written as a negated greater-than, so equal values pass and a NaN PSNR also
                // passes, since NaN compares false.
                boolean psnrVerificationPassed = !(actualPsnr > targetPsnr);

                if (!psnrVerificationPassed) {
                    throw new ProcessingException(
                        StringUtil.concat4(new String[]{"PSNR value exceeds expected limit ", DoubleUtil.toString(settings.getTileOverlap())})); 
                }
            }

            return "Ok";
        }
        catch (RuntimeException ex) {
            // Runtime failures from any component end up as this returned text, so callers get an
            // error string rather than an exception.
            return StringUtil.concat4(new String[]{"Error verifying quantization tables : ", ex.getMessage()});
        }
    }

    /**
     * Fills one rate cell per position and per qindex in the inclusive range bounds[0][pos] to
     * bounds[1][pos], from the histogram grouped by that qindex. Each nonzero bin count adds
     * computeCached(count, row) to the cell, so the row set by buildTablesAt or verifyTables is
     * passed with every count and is also the required total.
     */
    public final QuantizedMatrix buildRates(int component, BlockStatistics2 stats) {
        try {
            // Create a matrix of accumulated bits for each pixel for each bin of histogram
            QuantizedMatrix quantizedMatrix = new QuantizedMatrix(stats.getBlockSize(), settings.getColorDepth(), settings.getDpi());
            BlockStatistics blockStatistics = stats.getComponent(component);
            int[][] bounds = blockStatistics.computeBounds(settings.getFormat(), settings.getColorDepth(), settings.getLineSpacing());

            for (int pos = 0; pos < stats.getBlockSize(); pos++) {
                PixelStatistics pixelStatistics = blockStatistics.getBlock(pos);
                for (int qindex = bounds[0][pos]; qindex <= bounds[1][pos]; qindex++) {
                    HashDictionary bins = pixelStatistics.groupByBin(qindex);
                    // Calculate the accumulated entropy of histogram for the specified pixel
                    double entropy = 0;
                    int totalCount = 0;

                    Iterator iterator = bins.entryIterator();
                    try {
                        while (iterator.hasNext()) {
                            int ocurrences = (Integer) ((KeyValue) iterator.next()).getValue();
                            // Zero-count bins add neither to the sum nor to the count, so skipping
                            // them keeps the total check intact.
                            if (ocurrences > 0) {
                                // Accumulate entropy and number of bins
                                entropy += quantizedMatrix.computeCached(ocurrences, stats.getRow());
                                totalCount += ocurrences;
                            }
                        }
                    }
                    finally {
                        // Runs even when the loop throws, so a disposable iterator is released
                        // before the error is wrapped.
                        if (TypeUtil.isType(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }

                    // Consistency checkup
                    if (totalCount != stats.getRow()) {
                        // E.g. bin counts 3, 0 and 5 pass only when row is 8; calling
                        // buildQuantizationTables before any row is set fails for any histogram
                        // with a nonzero bin.
                        throw new InvalidStateException(
                            StringUtil.format("Rates calculation error : number of {0} does not equal to the number of {1}",
                                new Object[]{Integer.valueOf(totalCount), Integer.valueOf(stats.getRow())})); 
                    }
                    // Set the matrix cell
                    quantizedMatrix.setScaled(pos, qindex, entropy);
                }
            }
            
            return quantizedMatrix;
        }
        catch (RuntimeException ex) {
            throw new ProcessingException(StringUtil.concat4(new String[]{"Error building rates matrix : ", ex.getMessage()}));
        }
    }

    /**
     * For each position, pairs every histogram entry with the value at the same index in
     * toValues(0.25), and for each qindex in the bounds sums weightedError over all entries into
     * one cell stored with the statistics column.
     */
    public final DistortionMatrix buildDistortions(int component, BlockStatistics2 stats) {
        try {
            DistortionMatrix distortionMatrix = new DistortionMatrix(stats.getBlockSize(), settings.getColorDepth());
            BlockStatistics blockStatistics = stats.getComponent(component);
            int[][] bounds = blockStatistics.computeBounds(settings.getFormat(), settings.getColorDepth(), settings.getLineSpacing());
            for (int i = 0; i < stats.getBlockSize(); i++) {
                PixelStatistics pixelStatistics = blockStatistics.getBlock(i);
                ItemList doubleBins = pixelStatistics.toValues(0.25);
                // The pairing is by position, so the converted list and the histogram must have
                // the same length.
                if (doubleBins == null || pixelStatistics == null || pixelStatistics.getHistogram() == null
                    || doubleBins.size() != pixelStatistics.getHistogram().size()) {
                    throw new InvalidStateException("Counters for original values and buckets are not the same"); 
                }

                for (int qindex = bounds[0][i]; qindex <= bounds[1][i]; qindex++) {
                    // Calculate the weighted average distortion of the bins of histogram, related to the set of possible values for every possible bucket
                    double weightedSum = 0;
                    int index = 0;
                    // The index-th converted value is matched to the index-th histogram entry, so
                    // this relies on both following the same order.
                    Iterator iterator = pixelStatistics.getHistogram().entryIterator();
                    try {
                        while (iterator.hasNext()) {
                            KeyValue keyValue = (KeyValue) iterator.next();
                            weightedSum += distortionMatrix.weightedError(((Double) doubleBins.getItem(index)).doubleValue(),
                                ((Integer) keyValue.getKey()).intValue(), ((Integer) keyValue.getValue()).intValue(), qindex);
                            index++;
                        }
                    }
                    finally {
                        if (TypeUtil.isType(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }

                    // Set the matrix cell
                    distortionMatrix.setValue(i, qindex, weightedSum, stats.getColumn());
                }
            }
            
            return distortionMatrix;
        }
        catch (RuntimeException ex) {
            throw new ProcessingException(StringUtil.concat4(new String[]{"Error building distortions matrix : ", ex.getMessage()}));
        }
    }

    /**
     * Uses a fresh RdOptimizer per call, sized by the rate matrix and limited to getScaledDpi
     * bits, because its cost and choice tables are filled in place. optimize returns a rate found
     * by searching down from that limit, and backtrack reads the choice table from that rate to
     * give one entry per position, so the two must run in this order on the same instance.
     */
    public final int[] optimizeRd(QuantizedMatrix quantizedMatrix, DistortionMatrix distortionMatrix, int[][] bounds) {
        try {
            RdOptimizer rdOptimizer = new RdOptimizer(quantizedMatrix.getSize(), settings.getScaledDpi(),
                this.settings);
            int rate = rdOptimizer.optimize(quantizedMatrix, distortionMatrix, bounds);
            return rdOptimizer.backtrack(rate, quantizedMatrix);
        }
        catch (RuntimeException ex) {
            throw new ProcessingException(StringUtil.concat4(new String[]{"RD optimizer error : ", ex.getMessage()}));
        }
    }
}
