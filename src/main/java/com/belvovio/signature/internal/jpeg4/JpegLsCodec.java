/*
 * Codes image samples row by row. Each component keeps two rows in one byte array, and the two
 * halves take turns as the previous and the current line. The line passes (decodeComponentLines,
 * encodeLines, decodeLines) fill the current row through the sample buffer and patch its border
 * samples. processRow or processRows then quantizes three neighbour gradients into a context index
 * for each pixel. Index zero goes to the subclass run-mode methods; any other index goes to
 * decodeValue together with a median prediction. The thresholds stay zero and the contexts stay
 * null until applyPresets runs, so it has to come before any line pass. runIndex is carried from
 * each row to the next.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.numerics.BlockMath;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class JpegLsCodec {
    protected final int[] contextQuantMap =
            new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 6,
                    6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

    protected final SampleBuffer sampleSink;
    protected final ComponentParameters frameInfo;
    /**
     * One statistics object per context slot. Every slot is replaced by initializeContexts and
     * stays null until then.
     */
    protected final ContextStatistics[] contexts = new ContextStatistics[365];

    /**
     * Slots 0 and 1 are built by initializeContexts with range 0 and range 1 respectively.
     */
    protected final RunModeStatistics[] runContexts = new RunModeStatistics[2];

    private final JpegLsCoder model;

    public static final int RUN_LIMIT = 7;
    public static final int MAX_CONTEXT_BITS = 21;

    /**
     * Kept in 0..31 by incrementRunIndex and decrementRunIndex. The line passes save it after each
     * row and restore it before the next, so run state continues down the image.
     */
    private int runIndex;
    /**
     * Both row offsets start at 1 or stride+1, so the slot at offset−1 is the left border sample
     * of that row.
     */
    private int prevLineOffset;
    private int curLineOffset;
    private final Rectangle region = new Rectangle();
    private int threshold1;
    private int threshold2;
    private int threshold3;

    protected JpegLsCoder getContextModel() {
        return this.model;
    }

    protected int getRunIndex() {
        return this.runIndex;
    }

    protected int getPrevLineOffset() {
        return this.prevLineOffset;
    }

    protected int getCurLineOffset() {
        return this.curLineOffset;
    }

    /**
     * Picks the model as follows: a preset reset value other than 0 or 64 gives a resetting model
     * that carries that value; otherwise a non-zero point transform gives a resetting model
     * without it; otherwise the modular mapper is used with the bit depth.
     */
    public static JpegLsCoder createContextModel(ComponentParameters parameters) {
        JpegLsPresetCodingParameters presets = parameters.getPresetParameters();
        // For example, bit depth 8 gives maxSample 255.
        int maxSample = (1 << parameters.getBitDepth()) - 1;

        if (presets != null && presets.getResetValue() != 0 && presets.getResetValue() != 64) {
            return new ResettingContextModel(maxSample, parameters.getPointTransform(), presets.getResetValue());
        }

        if (parameters.getPointTransform() != 0) {
            return new ResettingContextModel(maxSample, parameters.getPointTransform());
        }

        return new ModularResidueMapper(parameters.getBitDepth());
    }

    /**
     * The thresholds start at zero and no contexts are built here; applyPresets has to run before
     * rows are processed.
     */
    public JpegLsCodec(JpegLsCoder model, ComponentParameters parameters, SampleBuffer sampleSink) {
        this.sampleSink = sampleSink;
        this.model = model;

        this.threshold1 = 0;
        this.threshold2 = 0;
        this.threshold3 = 0;

        this.runIndex = 0;

        this.frameInfo = parameters;
    }


    /**
     * Apply presets to this codec
     *
     * @param presets The presets to apply; default presets are used when null
     */
    public void applyPresets(JpegLsPresetCodingParameters presets) {
        // When no presets are given, defaults are built from the model's width and bits-per-sample
        // values.
        if (presets == null) {
            presets = createDefaultPresets(this.model.getWidth(), this.model.getBitsPerSample());
        }
        this.initializeContexts(presets.getThreshold1(), presets.getThreshold2(), presets.getThreshold3(), presets.getResetValue());
    }

    /**
     * Decodes a component at a specific plane
     *
     * @param component The component id
     * @param plane     The component plane
     */
    public void decodeComponent(int component, ComponentPlane plane) {
        // A single plane becomes buffer index 0, which is the index decodeComponentLines reads and
        // writes. The region is left as the last call set it.
        this.sampleSink.setPlanes(new ComponentPlane[] { plane });
        this.decodeComponentLines(component);
    }

    public void decodeComponents(ComponentPlane[] l) {
        this.sampleSink.setPlanes(l);
        this.decodeLines();
    }

    public void encodeComponents(ComponentPlane[] l) {
        this.sampleSink.setPlanes(l);
        this.encodeLines();
    }

    public void decodeComponentRegion(int componentIndex, ComponentPlane plane, Rectangle rc) {
        // The rectangle is copied into the shared region, which clips the rows written back. It
        // stays in effect for later calls until another region method replaces it.
        rc.CloneTo(this.region);
        this.sampleSink.setPlanes(new ComponentPlane[] { plane });
        this.decodeComponentLines(componentIndex);
    }

    public void decodeRegion(ComponentPlane[] l, Rectangle rc) {
        rc.CloneTo(this.region);
        this.sampleSink.setPlanes(l);
        this.decodeLines();
    }

    public void encodeRegion(ComponentPlane[] l, Rectangle rc) {
        rc.CloneTo(this.region);
        this.sampleSink.setPlanes(l);
        this.encodeLines();
    }

    public void decodeComponentLines(int component) {
        // Each row is the extent plus one border sample on each side, and rgline holds two such
        // rows back to back.
        int w = this.frameInfo.getHorizontalExtents()[component] + 2;
        byte[] rgline = new byte[w * 2];

        int savedRunIndex = 0;

        Rectangle lineRegion = new Rectangle();
        // Scales the region to this component's sampling: the origin is rounded down and the size
        // rounded up. For example, x=10 and width=15 with factor 1 of a maximum of 2 give x=5 and
        // width ceil(15/2)=8.
        lineRegion.setX(this.region.getX() * (this.frameInfo.getHorizontalFactors()[component] & 0xFF) / (this.frameInfo.getMaxHorizontalFactor() & 0xFF));
        lineRegion.setY(this.region.getY() * (this.frameInfo.getVerticalFactors()[component] & 0xFF) / (this.frameInfo.getMaxVerticalFactor() & 0xFF));
        lineRegion.setWidth(BlockMath.divideCeil(this.region.getWidth() * (this.frameInfo.getHorizontalFactors()[component] & 0xFF), this.frameInfo.getMaxHorizontalFactor() & 0xFF));
        lineRegion.setHeight(BlockMath.divideCeil(this.region.getHeight() * (this.frameInfo.getVerticalFactors()[component] & 0xFF), this.frameInfo.getMaxVerticalFactor() & 0xFF));

        int width = this.frameInfo.getHorizontalExtents()[component];
        int height = this.frameInfo.getVerticalExtents()[component];

        for (int line = 0; line < height; line++) {
            // On odd lines the previous row is the second half and the current row the first; even
            // lines swap them. Each new row therefore overwrites the row from two lines back and
            // keeps the row just above intact.
            if ((line & 0x01) == 1) {
                this.prevLineOffset = 1 + w;
                this.curLineOffset = 1;
            } else {
                this.prevLineOffset = 1;
                this.curLineOffset = 1 + w;
            }

            // Reads width samples into the current row, starting after its left border slot.
            this.sampleSink.readLine(0, rgline, this.curLineOffset, width, w);

            // Restores the run index left by the previous row.
            this.runIndex = savedRunIndex;
            // pixels between width and width + 1 will be accessed in processRow
            rgline[this.prevLineOffset + width] = rgline[this.prevLineOffset + width - 1];
            // pixel to the left of the pixel we encode must be the pixel above
            rgline[this.curLineOffset - 1] = rgline[this.prevLineOffset];

            // Samples are rewritten in place, so each pixel's left neighbour is already the
            // processed value.
            this.processRow(component, rgline);
            savedRunIndex = this.runIndex;

            // test for line completeness
            if (lineRegion.getY() <= line && line < lineRegion.getY() + lineRegion.getHeight()) {
                // Only rows inside the scaled region are written back, starting at the region's x
                // within the row.
                this.sampleSink.writeLine(0, rgline, this.curLineOffset + lineRegion.getX(), lineRegion.getWidth(), w);
            }

            this.prevLineOffset += w;
            this.curLineOffset += w;
        }
        // Flushes only once all rows have been written.
        this.sampleSink.flush();
    }

    /**
     * Processes all components together with the full horizontal and vertical scale. All
     * components share one run index and one pair of row offsets, and the region is used without
     * per-component scaling.
     */
    public void encodeLines() {
        int width;
        int height;
        int componentCount = this.frameInfo.getComponentCount();

        // pixels between -1 and width will be accessed (allocate width + 2) 
        // current and previous line will be used thereby multiply with 2
        width = this.frameInfo.getHorizontalScale();
        height = this.frameInfo.getVerticalScale();

        int stride = width + 2;

        // One two-row buffer per component, each 2 × (width + 2) bytes.
        byte[][] rglines = new byte[componentCount][];
        for (int i = 0; i < componentCount; i++) {
            rglines[i] = new byte[2 * stride];
        }

        int savedRunIndex = 0;
        for (int line = 0; line < height; line++) {
            if ((line & 0x01) == 1) {
                this.prevLineOffset = 1 + stride;
                this.curLineOffset = 1;
            } else {
                this.prevLineOffset = 1;
                this.curLineOffset = 1 + stride;
            }

            // get the current line
            for (int component = 0; component < componentCount; component++) {
                byte[] rgline = rglines[component];

                // Each component's current row and border samples must be in place before
                // processRows, because that method reads all components at the same position.
                this.sampleSink.readLine(component, rgline, this.curLineOffset, width, stride);

                // pixels between width and width + 1 will be accessed in processRows 
                rgline[this.prevLineOffset + width] = rgline[this.prevLineOffset + width - 1];
                // pixel to the left of the pixel we encode must be the pixel above 
                rgline[this.curLineOffset - 1] = rgline[this.prevLineOffset];
            }

            this.runIndex = savedRunIndex;
            // Handles all components one pixel position at a time, using a single run decision for
            // the whole position.
            this.processRows(rglines);
            savedRunIndex = this.runIndex;

            // test for line completeness
            if (this.region.getY() <= line && line < this.region.getY() + this.region.getHeight()) {
                for (int component = 0; component < componentCount; component++) {
                    // Rows inside the region are written back for every component.
                    this.sampleSink.writeLine(component, rglines[component], this.curLineOffset + this.region.getX(), this.region.getWidth(), stride);
                }
            }

            this.prevLineOffset += stride;
            this.curLineOffset += stride;
        }
        this.sampleSink.flush();
    }

    /**
     * Interleaves components. Each outer pass visits every unfinished component and processes as
     * many rows of it as its vertical factor, while i counts rows across all components up to the
     * sum of their extents. For example, factors 2,1,1 with heights 16,8,8 give totalHeight 32:
     * each pass does two rows of component 0 and one row of each of the others, for eight passes.
     */
    public void decodeLines() {
        int componentCount = this.frameInfo.getComponentCount();

        // pixels between -1 and width will be accessed (allocate Width + 2) 
        // current and previous line will be used thereby multiply with 2

        int[] rgRunIndex = new int[componentCount];
        byte[][] rglines = new byte[componentCount][];
        int[] rgLinesDecoded = new int[componentCount];
        int[] prevLineOffsets = new int[componentCount];
        int[] curLineOffsets = new int[componentCount];
        // One line region per component, scaled below in the same way as in decodeComponentLines.
        Rectangle[] lineRegions = (Rectangle[]) BaseArray.toJava(BaseArray.createInstance(TypeHelper.getType(Rectangle.class), componentCount));

        int totalHeight = 0;

        for (int component = 0; component < componentCount; component++) {
            rglines[component] = new byte[2 * (this.frameInfo.getHorizontalExtents()[component] + 2)];

            lineRegions[component].setX(this.region.getX() * (this.frameInfo.getHorizontalFactors()[component] & 0xFF) / (this.frameInfo.getMaxHorizontalFactor() & 0xFF));
            lineRegions[component].setY(this.region.getY() * (this.frameInfo.getVerticalFactors()[component] & 0xFF) / (this.frameInfo.getMaxVerticalFactor() & 0xFF));
            lineRegions[component].setWidth(BlockMath.divideCeil(this.region.getWidth() * (this.frameInfo.getHorizontalFactors()[component] & 0xFF), this.frameInfo.getMaxHorizontalFactor() & 0xFF));
            lineRegions[component].setHeight(BlockMath.divideCeil(this.region.getHeight() * (this.frameInfo.getVerticalFactors()[component] & 0xFF), this.frameInfo.getMaxVerticalFactor() & 0xFF));

            // The sum of all vertical extents is the bound of the outer loop.
            totalHeight += this.frameInfo.getVerticalExtents()[component];
        }

        int i = 0;
        while (i < totalHeight) {
            for (int component = 0; component < this.frameInfo.getComponentCount(); component++) {
                int line = rgLinesDecoded[component];
                int width = this.frameInfo.getHorizontalExtents()[component];
                // Components that have already finished all their rows are skipped on later
                // passes.
                if (line >= this.frameInfo.getVerticalExtents()[component]) {
                    continue;
                }

                Rectangle lineRegion = lineRegions[component].Clone();

                // each pass handles as many lines of a component as its vertical factor
                for (int l = 0; l < (this.frameInfo.getVerticalFactors()[component] & 0xFF); l++) {
                    int stride = width + 2;
                    // Row parity comes from this component's own row count, not from the global
                    // counter.
                    if ((line & 0x01) == 1) {
                        prevLineOffsets[component] = 1 + stride;
                        curLineOffsets[component] = 1;
                    } else {
                        prevLineOffsets[component] = 1;
                        curLineOffsets[component] = 1 + stride;
                    }

                    // Copies the component's saved state into the fields that processRow reads.
                    this.runIndex = rgRunIndex[component];

                    this.prevLineOffset = prevLineOffsets[component];
                    this.curLineOffset = curLineOffsets[component];

                    byte[] rgline = rglines[component];

                    this.sampleSink.readLine(component, rgline, this.curLineOffset, width, stride);

                    // pixels between width and width + 1 will be accessed in processRow
                    rgline[this.prevLineOffset + width] = rgline[this.prevLineOffset + width - 1];
                    // pixel to the left of the pixel we encode must be the pixel above
                    rgline[this.curLineOffset - 1] = rgline[this.prevLineOffset];

                    this.processRow(component, rgline);

                    // Saves this component's run index so its next row continues from it.
                    rgRunIndex[component] = this.runIndex;

                    prevLineOffsets[component] += stride;
                    curLineOffsets[component] += stride;

                    // test for line completeness
                    if (lineRegion.getY() <= line && line < lineRegion.getY() + lineRegion.getHeight()) {
                        // Rows inside this component's scaled region are written back.
                        this.sampleSink.writeLine(component, rgline, this.curLineOffset + lineRegion.getX(), lineRegion.getWidth(), stride);
                    }

                    // line counts this component's rows, while i counts rows over all components.
                    line++;
                    i++;
                }

                // Stores this component's progress for the next pass.
                rgLinesDecoded[component] = line;
            }
        }

        this.sampleSink.flush();
    }

    /**
     * For any x whose magnitude is below 2^30, x>>30 is 0 when x is non-negative and −1 when it is
     * negative. So 0, −1, 1, −2, 2 map to 0, 1, 2, 3, 4; for example, −3 gives −1 ^ −6 = 5.
     */
    protected static int foldSign(int x) {
        return (x >> 30) ^ (2 * x);
    }

    /**
     * Returns a when b is 0 and −a when b is −1. For example, a=5 and b=−1 give (−1 ^ 5) + 1 = −6
     * + 1 = −5.
     */
    protected static int conditionalNegate(int a, int b) {
        return (b ^ a) - b;
    }

    /**
     * Called with the context index, the current sample and the predicted value. The result is
     * stored back into the row as a byte.
     */
    protected abstract int decodeValue(int k, int l, int r);

    /**
     * Returns how many samples the run consumed, and processRow advances its position by that
     * count. A return of zero would leave the position unchanged and process the same pixel again.
     */
    protected abstract int decodeRunLength(int component, byte[] rgline2, int i);

    /**
     * Same contract as decodeRunLength, but for all components at one position.
     */
    protected abstract int decodeRunMulti(byte[][] rglines2, int i);

    protected void incrementRunIndex() {
        if (this.runIndex < 31) {
            this.runIndex++;
        }
    }

    protected void decrementRunIndex() {
        if (this.runIndex > 0) {
            this.runIndex--;
        }
    }

    /**
     * Each argument is a quantized gradient in −4..4. For example, (1,0,0) gives 81, (0,0,1) gives
     * 1, and (0,0,0) gives 0, which the row loops treat as run mode.
     */
    private static int computeContextIndex(int i0, int i1, int i2) {
        return ((i0 * 9) + i1) * 9 + i2;
    }

    /**
     * Callers pass left, above and upper-left. The result is the median of a, b and a+b−c. For
     * a=10 and b=20: c=5 returns 20, c=25 returns 10, and c=15 returns 10+20−15=15.
     */
    private static int predictMed(int a, int b, int c) {
        int sign = IntMath.sign(b - a);
        if (((c - a) ^ sign) < 0) {
            return b;
        } else if (((b - c) ^ sign) < 0) {
            return a;
        }

        return a + b - c;
    }

    /**
     * For example, maximumSampleValue 255 and nearLossless 0 give factor (255+128)/256=1, then
     * thresholds 1+2=3, 4+3=7 and 17+4=21. Each threshold is kept no lower than the one before it.
     */
    private static JpegLsPresetCodingParameters createDefaultPresets(int maximumSampleValue, int nearLossless) {
        JpegLsPresetCodingParameters presets = new JpegLsPresetCodingParameters();

        int RANGE_DEFAULT_THRESHOLD = 4095;
        int BASIC_T1 = 3;
        int BASIC_T2 = 7;
        int BASIC_T3 = 21;
        int factor = (MathUtils.min(maximumSampleValue, RANGE_DEFAULT_THRESHOLD) + 128) / 256;

        presets.setThreshold1(clampValue(factor * (BASIC_T1 - 2) + 2 + 3 * nearLossless, nearLossless + 1, maximumSampleValue));
        presets.setThreshold2(clampValue(factor * (BASIC_T2 - 3) + 3 + 5 * nearLossless, presets.getThreshold1(), maximumSampleValue));
        presets.setThreshold3(clampValue(factor * (BASIC_T3 - 4) + 4 + 7 * nearLossless, presets.getThreshold2(), maximumSampleValue));

        presets.setMaximumSampleValue(maximumSampleValue);
        presets.setResetValue(64);

        return presets;
    }

    /**
     * Any value outside low..high yields low; values inside the range pass through unchanged.
     */
    private static int clampValue(int value, int low, int high) {
        if (value > high) {
            return low;
        } else if (value < low) {
            return low;
        } else {
            return value;
        }
    }


    /**
     * Neighbours are the left sample (ra), upper-left (rb), above (rc) and upper-right (rd), all
     * read as unsigned bytes. The gradients are upper-right minus above, above minus upper-left,
     * and upper-left minus left.
     */
    private void processRow(int component, byte[] rgline) {
        int i = 0;
        while (i < this.frameInfo.getHorizontalExtents()[component]) {
            int ra = rgline[this.curLineOffset + i - 1] & 0xFF;
            int rb = rgline[this.prevLineOffset + i - 1] & 0xFF;
            int rc = rgline[this.prevLineOffset + i] & 0xFF;
            int rd = rgline[this.prevLineOffset + i + 1] & 0xFF;

            int qs = computeContextIndex(this.quantizeGradient(rd - rc), this.quantizeGradient(rc - rb), this.quantizeGradient(rb - ra));
            if (qs == 0) {
                i += this.decodeRunLength(component, rgline, i);
            } else {
                // The current sample, context and median prediction go to decodeValue. The result
                // replaces the sample, so the next pixel sees it as its left neighbour.
                int rx = (rgline[this.curLineOffset + i] & 0xFF);
                int predictedValue = predictMed(ra, rc, rb);
                rgline[this.curLineOffset + i] = (byte)this.decodeValue(qs, rx, predictedValue);
                i++;
            }
        }
    }

    /**
     * Run mode is entered only when every component's context at this position is zero; otherwise
     * each component is coded separately and the position advances by one. The neighbour arrays
     * are reused across positions.
     */
    private void processRows(byte[][] rglines) {
        int i;
        int componentCount = this.frameInfo.getComponentCount();

        byte[] ra = new byte[componentCount];
        byte[] rb = new byte[componentCount];
        byte[] rc = new byte[componentCount];
        int[] qs = new int[componentCount];

        i = 0;
        while (i < this.frameInfo.getHorizontalScale()) {
            boolean runCondition = true;

            for (int component = 0; component < componentCount; component++) {
                byte[] rgline = rglines[component];

                // Neighbours are stored as signed bytes and masked with 0xFF where used, so a
                // sample of 200 held as −56 is still read as 200.
                ra[component] = rgline[this.curLineOffset + i - 1];
                rb[component] = rgline[this.prevLineOffset + i - 1];
                rc[component] = rgline[this.prevLineOffset + i];
                qs[component] = computeContextIndex(this.quantizeGradient((rgline[this.prevLineOffset + i + 1] & 0xFF) - (rc[component] & 0xFF)),
                        this.quantizeGradient((rc[component] & 0xFF) - (rb[component] & 0xFF)),
                        this.quantizeGradient((rb[component] & 0xFF) - (ra[component] & 0xFF)));
                runCondition = runCondition && qs[component] == 0;
            }

            if (runCondition) {
                i += this.decodeRunMulti(rglines, i);
            } else {
                for (int component = 0; component < componentCount; component++) {
                    byte[] rgline = rglines[component];

                    byte rx = rgline[this.curLineOffset + i];
                    int decodedValue = this.decodeValue(qs[component], rx & 0xFF, predictMed(ra[component] & 0xFF, rc[component] & 0xFF, rb[component] & 0xFF));
                    rgline[this.curLineOffset + i] = (byte)decodedValue;
                }
                i++;
            }
        }
    }

    /**
     * Every context and both run contexts are rebuilt, and the run index is reset, so any
     * statistics gathered earlier are discarded. The initial value is max(2, (height+32)/64):
     * height 480 gives 8, while height 50 gives 1, which is raised to 2.
     */
    private void initializeContexts(int t1, int t2, int t3, int resetThreshold) {
        this.threshold1 = t1;
        this.threshold2 = t2;
        this.threshold3 = t3;
        this.checkDefaultPresets();

        int initValue = MathUtils.max(2, (this.model.getHeight() + 32) / 64);
        // Visits indices 0 through 364, one per context slot.
        for (long i = 0; (i & 0xFFFFFFFFL) < this.contexts.length; i++) {
            this.contexts[(int)i] = new ContextStatistics(initValue);
        }

        // Both run contexts get the same initial value and differ only in their range, 0 or 1.
        this.runContexts[0] = new RunModeStatistics(MathUtils.max(2, (this.model.getHeight() + 32) / 64), 0, resetThreshold);
        this.runContexts[1] = new RunModeStatistics(MathUtils.max(2, (this.model.getHeight() + 32) / 64), 1, resetThreshold);
        this.runIndex = 0;
    }

    private void checkDefaultPresets() {
        // The quantization table is built only when bits-per-sample is 0, width equals
        // 2^componentCount − 1, the thresholds match the defaults and the component count is 8.
        if (this.model.getBitsPerSample() != 0 || this.model.getWidth() != (1 << this.model.getComponentCount()) - 1) {
            return;
        }

        JpegLsPresetCodingParameters defaultPresets = createDefaultPresets(this.model.getWidth(), this.model.getBitsPerSample());

        if (defaultPresets.getThreshold1() != this.threshold1 || defaultPresets.getThreshold2() != this.threshold2 || defaultPresets.getThreshold3() != this.threshold3) {
            return;
        }

        int bitDepth;
        if (this.model.getComponentCount() == 8) {
            bitDepth = 8;
        } else {
            return;
        }

        // build the quantization table from the default presets
        this.buildQuantizationTable(bitDepth);
    }

    /**
     * Maps a gradient to −4..4. The zero band is ±getBitsPerSample() inclusive. With thresholds 3,
     * 7, 21 and a band of 0: 2 gives 1, 3 gives 2, 10 gives 3, 30 gives 4, −2 gives −1 and −3
     * gives −2.
     */
    private byte quantizeGradient(int gradient) {
        if (gradient <= -this.threshold3) {
            return -4;
        }
        if (gradient <= -this.threshold2) {
            return -3;
        }
        if (gradient <= -this.threshold1) {
            return -2;
        }
        if (gradient < -this.model.getBitsPerSample()) {
            return -1;
        }
        if (gradient <= this.model.getBitsPerSample()) {
            return 0;
        }
        if (gradient < this.threshold1) {
            return 1;
        }
        if (gradient < this.threshold2) {
            return 2;
        }
        if (gradient < this.threshold3) {
            return 3;
        }
        return 4;
    }

    /**
     * Entry range+i holds quantizeGradient(i) for i in −range..range−1. For 8 bits, range is 256,
     * the array has 512 entries, and index 0 corresponds to gradient −256.
     */
    private byte[] buildQuantizationTable(int bitsPerSample) {
        int maxValue = (1 << bitsPerSample) - 1;
        JpegLsPresetCodingParameters defaultPresets = createDefaultPresets(maxValue, 0);

        int range = defaultPresets.getMaximumSampleValue() + 1;
        byte[] array = new byte[range * 2];

        for (int i = -range; i < range; i++) {
            array[range + i] = this.quantizeGradient(i);
        }
        return array;
    }
}
