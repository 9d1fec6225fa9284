/*
 * Encodes an ARGB picture as a lossy VP8 bitstream and writes it to a Stream in a WebP-style chunk
 * layout. encodeFrame validates the size, builds a BlockPredictor from the pixels, and sizes the
 * macroblock grid and buffers in initializeEncoder. It then runs rate-control passes that tune
 * segment quantizers and token probabilities, followed by a final token pass that fills the
 * partition bit writers. A separate BitstreamWriter produces the payload kept in
 * outputBuffer/payloadSize, and writeFrame emits the optional extended and alpha chunks, the
 * header partition, the partition sizes and the token partitions. The getters expose shared grid
 * state to helpers such as MacroblockEncoder and FrameAnalyzer, which receive this instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossy;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.coreexceptions.CompressorException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectListFactory;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.prediction.BlockPredictor;
import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;
import com.belvovio.signature.internal.c.a.i.internal.prediction.FrameFactory;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.DecoderState;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.FrameHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.MacroblockBuffer;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.MacroblockInfo;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPEncoderConfig;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

/**
 * Disposable because the macroblock store may be a MacroblockBuffer bound to the MemoryScope;
 * releaseManagedResources disposes it when it implements IDisposable.
 */
public class SignatureContext2 extends DisposableObject {
    public static final double QUALITY_THRESHOLD = 0.4;
    /**
     * In runRateControl, a pass whose returned rate exceeds this while sizeBudget is positive is
     * repeated with sizeBudget halved.
     */
    public static final long SIZE_LIMIT = 1069547520L;
    /**
     * estimateHeaderBits turns skip coding off when the derived skip probability reaches this
     * value.
     */
    public static final int SATURATION_LIMIT = 250;
    /**
     * Width and height must each lie in 1..16383, as checked at the start of encodeFrame.
     */
    public static final int MAX_DIMENSION = 16383;

    private final MemoryScope context;
    /**
     * Filled by BitstreamWriter.encodeFrame through a one-element array and written as the payload
     * of the ALPH chunk.
     */
    private byte[] outputBuffer;
    private long payloadSize;
    /**
     * Quantizer of segment 0 after computeQuantLevels, written as a 7-bit value by
     * writeFilterParams.
     */
    private int segmentQuantizer;
    /**
     * Header-partition writer, recreated on every writeFrameHeader call; the token partitions use
     * bitWriters instead.
     */
    private Searcher bitWriter;
    private final WebPEncoderConfig params;
    /**
     * True when a target size or target PSNR is set; this enables the search in runRateControl and
     * the convergence loop driven by ShapeState.
     */
    private boolean alphaEnabled;
    /**
     * The two chroma offsets come from computeQuantLevels and are written as signed 4-bit values;
     * segmentOffsetA/B/C are reset to zero there.
     */
    private int chromaOffsetU;
    private int chromaOffsetV;
    private int segmentOffsetA;
    private int segmentOffsetB;
    private int segmentOffsetC;
    /**
     * Copied from dimensions.needsHeader(); when false, writeExtendedHeader writes nothing.
     */
    private boolean hasHeader;
    private int height;
    /**
     * 0, 1 or 2 depending on the filter settings, packed into bits 1 to 3 of the frame tag by
     * writeFrameInfo.
     */
    private int colorMode;
    /**
     * 0 to 3, derived from the method in loadSettings and passed to PathSource.fetch during the
     * final token pass.
     */
    private int searchDepth;
    private DecoderState frameStats;
    private Stream output;
    /**
     * When true, encodeFrame skips encodeTokens and writes the frame without running rate control
     * or the token pass.
     */
    private boolean needsReset;
    private int width;
    private int compressionLevel;
    private int lumaTarget;
    private int brightness;
    private Vp8ProbabilityTables probabilities;
    private BlockPredictor dimensions;
    private FrameHeader frameHeader;
    private int mbColumns;
    private int mbRows;
    private int stride;
    private int partitionCount;
    private ComplexArray<MacroblockInfo> macroblocks;
    private byte[] borderBuffer;
    private long[] rowCosts;
    private byte[] lumaRow;
    private byte[] chromaRow;
    private double[][] coefficients;
    private Verification bandStats;
    /**
     * Derived in loadSettings from the partition limit; runRateControl halves it whenever a pass
     * overshoots SIZE_LIMIT.
     */
    private int sizeBudget;
    private Compositor[] segments;
    private Searcher[] bitWriters;
    private int resultSize;

    /**
     * Builds a quality-only configuration and stores the stream that every later write goes to.
     */
    public SignatureContext2(Stream stream, float quality, MemoryScope context) {
        this.context = context;
        params = new WebPEncoderConfig(0);
        params.setQuality(quality);
        attachOutput(stream, params);
    }

    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    public void setCompressionLevel(int value) {
        this.compressionLevel = value;
    }

    public int getLumaTarget() {
        return this.lumaTarget;
    }

    public void setLumaTarget(int value) {
        this.lumaTarget = value;
    }

    public void setBrightness(int value) {
        this.brightness = value;
    }

    public Vp8ProbabilityTables getProbabilities() {
        return this.probabilities;
    }

    public BlockPredictor getDimensions() {
        return this.dimensions;
    }

    public FrameHeader getFrameHeader() {
        return this.frameHeader;
    }

    public int getMbColumns() {
        return this.mbColumns;
    }

    public int getMbRows() {
        return this.mbRows;
    }

    public int getStride() {
        return this.stride;
    }

    public int getPartitionCount() {
        return this.partitionCount;
    }

    public ComplexArray<MacroblockInfo> getMacroblocks() {
        return this.macroblocks;
    }

    public final byte[] getBorderBuffer() {
        return this.borderBuffer;
    }

    public long[] getRowCosts() {
        return this.rowCosts;
    }

    public byte[] getLumaRow() {
        return this.lumaRow;
    }

    public byte[] getChromaRow() {
        return this.chromaRow;
    }

    public double[][] getCoefficients() {
        return this.coefficients;
    }

    public Verification getBandStats() {
        return this.bandStats;
    }

    public int getSizeBudget() {
        return this.sizeBudget;
    }

    public int getFilterStrength() {
        return this.params.getFilterStrength();
    }

    public Compositor[] getSegments() {
        return this.segments;
    }

    public final Searcher[] getBitWriters() {
        return this.bitWriters;
    }

    public int getResultSize() {
        return this.resultSize;
    }

    public void setResultSize(int value) {
        this.resultSize = value;
    }

    /**
     * The config is validated before the dimension check, so a bad config fails first. Width and
     * height are stored even when the config is disabled and the method returns without output.
     */
    public final void encodeFrame(ArgbStore store, int width, int height, boolean hasAlpha) {
        this.params.validate();
        if (width <= 0 || height <= 0 || height > MAX_DIMENSION || width > MAX_DIMENSION) {
            throw new CompressorException("Dimension error.");
        }
        this.width = width;
        this.height = height;
        if (this.params.isDisabled()) {
            return;
        }

        // With preprocessing bit 4 set, only the predictor is built with a zero score and nothing
        // else happens in this call.
        if ((params.getPreprocessing() & 4) != 0) {
            this.dimensions = FrameFactory.create(store, width, height, 0f, context);
        } else {
            float depthScore = 0f;
            if ((params.getPreprocessing() & 2) != 0) {
                // depthScore = 1 - 0.5·(s/100)^4; for example, strength 50 gives t 0.5, h 0.25 and
                // a score of 1 - 0.5·0.0625 = 0.96875, and strength 100 gives 0.5.
                float t = (float)(params.getPreprocessingStrength() / 100.0);
                float h = t * t;
                depthScore = 1f + -0.5f * (h * h);
            }

            dimensions = FrameFactory.create(store, width, height, depthScore, context);
            // Must be read before writeFrame, because writeExtendedHeader decides from it whether
            // the VP8X and ALPH chunks are written.
            hasHeader = dimensions.needsHeader();
            initializeEncoder();
            // Runs after initializeEncoder because it needs frameStats, segments and the grid that
            // initializeEncoder creates.
            FrameAnalyzer.applyLevelAdjust(params, frameStats, this);
            if (!needsReset) {
                encodeTokens();
            }

            BitstreamWriter writer = new BitstreamWriter(params, dimensions, context);
            // One-element arrays act as out-parameters so the writer can replace both the size and
            // the buffer; both are copied back right after the call.
            long[] size = new long[] { payloadSize };
            byte[][] buffer = new byte[][] { outputBuffer };
            writer.encodeFrame(hasHeader, size, buffer);
            payloadSize = size[0];
            outputBuffer = buffer[0];

            // Must follow the BitstreamWriter call because writeExtendedHeader writes outputBuffer
            // and payloadSize.
            writeFrame(hasAlpha);
        }
    }

    public final void encodeFrame(ArgbStore pic, int width, int height) {
        encodeFrame(pic, width, height, true);
    }

    /**
     * When sharpness is positive, strength is shifted right by 2 (sharpness above 4) or by 1, then
     * capped at 9 - sharpness; the result is never below 1. For example, sharpness 6 and strength
     * 20 give 5, capped to 3; sharpness 2 and strength 20 give 10, capped to 7.
     */
    public int scaleForSegments(int strength) {
        int s = params.getFilterSharpness();
        if (s > 0) {
            s = s > 4 ? strength >> 2 : strength >> 1;
            if (s > 9 - params.getFilterSharpness()) {
                s = 9 - params.getFilterSharpness();
            }
        } else {
            s = strength;
        }
        if (s < 1) {
            s = 1;
        }
        return s;
    }

    @Override
    protected void releaseManagedResources() {
        // Only a store that implements IDisposable is disposed; a wrapped plain array is left to
        // the garbage collector.
        IDisposable disposable = TypeHelper.as(this.macroblocks, IDisposable.class);
        if (disposable != null) {
            disposable.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Bit cost of coding nb true outcomes and total - nb false outcomes, all with the same
     * probability byte.
     */
    private static int computeCost(int nb, int total, byte coefficient) {
        return nb * BinaryConverter.toGammaValue(true, coefficient) + (total - nb) * BinaryConverter.toGammaValue(false, coefficient);
    }

    /**
     * Share of non-skipped items scaled to 0..255, with 255 for an empty total; for example, st 30
     * of total 100 gives 70·255/100 = 178.
     */
    private static int scaleToByte(long st, long total) {
        return (int)(total != 0L ? (total - st) * 255L / total : 255L);
    }

    /**
     * Returns 255 when nb is zero, otherwise 255 - nb·255/total; for example, nb 25 of total 100
     * gives 255 - 63 = 192. nb must not exceed total.
     */
    private static int calcInverseRatio(int nb, int total) {
        Debug2.assertTrue(nb <= total, "nb <= total");
        return nb != 0 ? 255 - nb * 255 / total : 255;
    }

    /**
     * Rebuilds the cost tables only when the tables are marked dirty, and clears the flag at the
     * end, so repeated calls cost nothing until calcProbabilityCost marks them again.
     */
    private static void rebuildProbabilityTables(Vp8ProbabilityTables proba) {
        if (!proba.isDirty()) return;
        for (int t = 0; t < 4; t++) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    byte[] probas = proba.getCoeffProbas()[t][b][c];
                    int[] costs = proba.getLevelCosts()[t][b][c];
                    int bitCostTrue, bitCostFalse;
                    // For contexts above 0, the first probability's true branch is added to every
                    // cost; context 0 starts without it.
                    int baseCost = c > 0 ? BinaryConverter.toGammaValue(true, probas[0]) : 0;
                    bitCostTrue = baseCost + BinaryConverter.toGammaValue(true, probas[1]);
                    bitCostFalse = baseCost + BinaryConverter.toGammaValue(false, probas[1]);
                    // Entry 0 holds the cost of the false branch of probas[1]. Entries 1..67 add
                    // the true branch plus the per-level token cost from computeTokenCost.
                    costs[0] = (short)bitCostFalse;
                    for (int v = 1; v <= 67; v++) {
                        costs[v] = (short)(bitCostTrue + computeTokenCost(v, probas));
                    }
                }
            }

            // create LUT for levels
            int[][][][] levelCost = proba.getRemappedCosts();

            // Copies the 16 per-position rows, reached through ZIGZAG, into the remapped table so
            // lookups can be indexed by position instead of band.
            for (int v = 0; v < 16; ++v) {
                for (int u = 0; u < 3; ++u) {
                    levelCost[t][v][u] = proba.getLevelCosts()[t][CodecTables.ZIGZAG[v] & 0xff][u];
                }
            }
        }
        proba.setDirty(false);
    }

    /**
     * Writes the per-macroblock side data into the header partition, one MacroblockEncoder step at
     * a time: segment id when the map flag is on, skip flag when skip coding is on, then the
     * prediction modes and the chroma mode.
     */
    private void encodeMacroblockData() {
        MacroblockEncoder it = new MacroblockEncoder(this);
        do {
            MacroblockInfo info = this.macroblocks.get(it.getSegmentIndex());
            int bitPos = it.getBitPosition();
            if (this.frameStats.isEndOfStream()) {
                this.bitWriter.writeLiteral(info.getKind() & 0xff, this.probabilities.getSegmentProbas());
            }
            if (this.probabilities.useSkipProba()) {
                this.bitWriter.writeBool(info.isSkip(), this.probabilities.getSkipProba() & 0xff);
            }

            // A nonzero type codes a single mode byte. Otherwise sixteen sub-block modes are coded
            // in four rows of four, each with contexts taken from the borderBuffer entries above
            // and to the left.
            if (this.bitWriter.writeBool(info.getType() != 0, 0x91)) {
                this.bitWriter.writeByte(this.getBorderBuffer()[bitPos] & 0xff);
            } else {
                int topPos = bitPos - this.stride;
                for (int y = 0; y < 4; y++) {
                    int ctx = this.getBorderBuffer()[bitPos - 1] & 0xff;
                    for (int x = 0; x < 4; x++) {
                        byte[] indexer = CodecTables.MODE_PROBS[this.getBorderBuffer()[topPos + x] & 0xff][ctx];
                        // The value returned by writeTree becomes the left context for the next
                        // sub-block in the same row.
                        ctx = this.bitWriter.writeTree(this.getBorderBuffer()[bitPos + x] & 0xff, indexer);
                    }
                    // The row just written becomes the top context, and bitPos moves down one
                    // stride for the next row.
                    topPos = bitPos;
                    bitPos += this.stride;
                }
            }

            this.bitWriter.writeSigned(info.getUvMode());
        } while (it.advanceBlock());
    }

    /**
     * Writes partitionCount - 1 sizes as 3-byte little-endian values, and no size for the last
     * partition. The 21-byte buffer fits the seven sizes needed for the 8-partition maximum.
     */
    private void writePartitionSizes() {
        byte[] buffer = new byte[21];
        int i = 0;
        Searcher[] partitionBitWriters = this.getBitWriters();
        for (i = 0; i < this.partitionCount - 1; i++) {
            long size = partitionBitWriters[i].getSize();
            // Three bytes hold at most 16777215. For example, 70000 (0x011170) is stored as 0x70,
            // 0x11, 0x01.
            if (size >= 16777216L) {
                throw new CompressorException("Encode error! Partition overflow");
            }

            buffer[3 * i] = (byte)(size & 255L);
            buffer[3 * i + 1] = (byte)(size >> 8 & 255L);
            buffer[3 * i + 2] = (byte)(size >> 16 & 255L);
        }

        // each partition size takes three bytes
        this.output.write(buffer, 0, 3 * i);
    }

    /**
     * Final encoding pass: fresh partition writers, rate control to settle quantizers and
     * probabilities, then one sweep over every macroblock that writes tokens and updates the
     * contexts.
     */
    private void encodeTokens() {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        allocateBitWriters();
        runRateControl();

        MacroblockEncoder it = new MacroblockEncoder(this, 8);
        ResidualCoder coder = new ResidualCoder(it);
        PathSource enc = new PathSource(it);
        coder.begin();
        PathRecorder[] infos = new PathRecorder[1];

        do {
            // The interrupt check runs once per macroblock, so cancellation stops the pass within
            // one block.
            if (monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            PathRecorder info = new PathRecorder();
            // mb ends up 0 only when skip coding is on and fetch reports a skippable block.
            // Otherwise the residual is written; a skipped block instead resets its segment state.
            int mb = !this.probabilities.useSkipProba() ? 1 : 0;
            int level = this.searchDepth;
            it.encodeBlock(null);

            infos[0] = info;
            mb = enc.fetch(infos, level) && mb == 0 ? 0 : 1;
            info = infos[0];

            if (mb != 0) {
                ResidualWriter.writeResidual(info, it);
            } else {
                it.resetSegment();
            }

            // The recording, the block read, the rate update and the edge save happen in this
            // order after each block, before the iterator advances.
            coder.recordBlock();
            it.readBlock(this.params.getUpdateMode());
            it.computeRate(20);
            it.saveEdges();
        } while (it.advanceBlock());

        // Finishes every partition writer and the residual coder, so that writeFrame can read
        // final sizes.
        flushPartitions(coder, true);
    }

    /**
     * Sets the skip probability and the skip-coding flag from the current skip count as a side
     * effect, then returns an estimated header cost.
     */
    private int estimateHeaderBits() {
        int ttl = this.mbColumns * this.mbRows;
        Vp8ProbabilityTables tables = this.probabilities;
        int st1 = tables.getSkipCount();

        tables.setSkipProba((byte)scaleToByte(st1, ttl));
        tables.setUseSkipProba((tables.getSkipProba() & 0xFF) < SATURATION_LIMIT);
        // The base cost is 256, plus, when skip coding is used, the cost of every skip flag and
        // 256·8 for sending the probability itself.
        int header = 2 * 128;


        if (tables.useSkipProba()) {
            int st = st1 * BinaryConverter.toGammaValue(true, tables.getSkipProba()) + (ttl - st1) * BinaryConverter.toGammaValue(false, tables.getSkipProba());

            header += st + 256 * 8;
        }

        return header;
    }

    /**
     * For each of the 4·8·3·11 coefficient probabilities, chooses between the table default and a
     * value fitted to the gathered counts. It keeps the new value only when it saves more than the
     * 256·8 it costs to send.
     */
    private static int calcProbabilityCost(Vp8ProbabilityTables proba) {
        boolean useLowEffortProba = false;
        int cost = 0;
        for (int t = 0; t < 4; t++) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    for (int p = 0; p < 11; p++) {
                        long counts = proba.getStats()[t][b][c][p];
                        // Each stats entry packs two 16-bit counters: the low half is passed as nb
                        // and the next half as total.
                        long total0 = counts & 0xFFFF;
                        long total1 = counts >> 16 & 0xFFFF;

                        int p0 = CodecTables.PROB_TABLE[t][b][c][p] & 0xFF;
                        int cur0 = CodecTables.COST_TABLE[t][b][c][p] & 0xFF;
                        int p_new = calcInverseRatio((int)total0, (int)total1);

                        int cost0 = computeCost((int)total0, (int)total1, (byte)cur0);
                        int cost1 = computeCost((int)total0, (int)total1, (byte)p_new);
                        int bit_f = BinaryConverter.toGammaValue(false, (byte)p0);
                        int bit_t = BinaryConverter.toGammaValue(true, (byte)p0);

                        boolean mb = cost0 + bit_f > cost1 + bit_t + 256 * 8;
                        // The cost of the per-probability update flag is charged whether or not
                        // the update is taken.
                        cost += BinaryConverter.toGammaValue(mb, (byte)p0);

                        if (mb) {
                            proba.getCoeffProbas()[t][b][c][p] = (byte)p_new;
                            useLowEffortProba |= p_new != cur0;
                            cost += 256 * 8;
                        } else {
                            proba.getCoeffProbas()[t][b][c][p] = (byte)cur0;
                        }
                    }
                }
            }
        }

        // Marks the tables dirty only if some chosen probability differs from the default, which
        // drives the next rebuildProbabilityTables.
        proba.setDirty(useLowEffortProba);

        return cost;
    }

    /**
     * Builds the header partition in a fixed order: two zero flags, segment data, filter data, a
     * 2-bit partition code, quantizer indices, a zero flag, the probabilities and the
     * per-macroblock modes.
     */
    private void writeFrameHeader() {
        bitWriter = new Searcher();

        bitWriter.writeFlag(false);
        bitWriter.writeFlag(false);
        writeQuantizers();
        writeSegmentHeader();

        // Maps 8, 4 and 2 partitions to codes 3, 2 and 1; any other count is written as 0.
        bitWriter.writeValue(this.partitionCount == 8 ? 3 : (this.partitionCount == 4 ? 2 : this.partitionCount == 2 ? 1 : 0), 2);
        writeFilterParams();

        bitWriter.writeFlag(false);
        bitWriter.writeProbabilities(this.probabilities);
        encodeMacroblockData();
        bitWriter.finish();
    }

    /**
     * Rounded 255·a/(a+b), or 255 when both are zero; for example, a 3 and b 1 give (765 + 2)/4 =
     * 191.
     */
    private static byte weightedAverage(int a, int b) {
        int t = a + b;
        return (byte)(t == 0 ? 255 : (255 * a + t / 2) / t);
    }

    /**
     * 10·log10(255²·n/err), or 99 when either value is zero; err equal to n gives about 48.13.
     */
    private static double computeDistortionDb(long err, long wxh) {
        return err > 0L && wxh > 0L ? 10.0 * MathUtils.log10(65025.0 * wxh / err) : 99.0;
    }

    private void loadSettings() {
        // With partition limit 0 this is 100, giving a sizeBudget of 65536; limit 50 gives 16384,
        // and limit 100 gives 0.
        int method = 100 - this.params.getPartitionLimit();

        this.compressionLevel = this.params.getMethod();
        // Method 6 and above maps to 3, method 5 to 2, methods 3 and 4 to 1, and anything lower to
        // 0.
        this.searchDepth = this.compressionLevel >= 6 ? 3 : (this.compressionLevel >= 5 ? 2 : (this.compressionLevel >= 3 ? 1 : 0));
        this.sizeBudget = 65536 * method * method / 10000;
        this.alphaEnabled = this.params.getTargetSize() > 0 || this.params.getTargetPsnr() > 0.0F;
        if (this.params.keepsResetState()) {
            return;
        }

        this.needsReset = false;
    }

    /**
     * Runs one rate-estimation pass over at most mbBatchSize macroblocks at the given quality. It
     * stores the target-size estimate or the PSNR in state, and returns the accumulated rate plus
     * the segment-map cost.
     */
    private long encodePass(int ds, int mbBatchSize, int limit, ShapeState state) {
        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        MacroblockEncoder it = new MacroblockEncoder(this, 8);
        PathSource enc = new PathSource(it);
        long size = 0L;
        long distortion = 0L;
        long discreteUV = 0L;
        // 384 samples per macroblock, computed before mbBatchSize is counted down, so it covers
        // the whole requested batch.
        long pixelCount = mbBatchSize * 384L;

        // Resets the quantizers, segment map statistics and probability tables, and zeroes the
        // skip count, before any block is measured.
        this.applyQuality(state.getQuality());
        PathRecorder[] infos = new PathRecorder[]{ null };

        do {
            if (monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }

            PathRecorder info = new PathRecorder();
            it.encodeBlock(null);

            infos[0] = info;
            boolean mb = enc.fetch(infos, ds);
            info = infos[0];
            if (mb) {
                this.probabilities.setSkipCount(this.probabilities.getSkipCount() + 1);
            }

            ResidualWriter.measureResidual(info, it);
            size += info.getHeaderCost() + info.getRate();
            distortion += info.getRate();
            discreteUV += info.getDistortion();
            // Returns 0 only when limit is 0 and computeRate reports 0. runRateControl then stops
            // and returns 0.
            if (limit == 0 && it.computeRate(limit) == 0) {
                return 0L;
            }

            it.saveEdges();
            if (!it.advanceBlock()) break;
            --mbBatchSize;
        } while (mbBatchSize > 0);

        // The rate accumulated in distortion is added to the segment-map cost that
        // computeHistogramStats stored in frameStats.
        long totalRate = distortion + this.frameStats.getBitPosition();
        if (state.isTargetSize()) {
            // Divides the summed costs by 2048 with rounding, the same 256·8 factor used elsewhere
            // for an 8-bit update, then adds 30.
            state.setValue((size + this.estimateHeaderBits() + calcProbabilityCost(this.probabilities) + totalRate + 1024L >> 11) + 30L);
        } else {
            state.setValue(computeDistortionDb(discreteUV, pixelCount));
        }

        return totalRate;
    }

    private void flushPartitions(ResidualCoder enc, boolean finalize) {
        if (finalize) {
            Searcher[] writers = this.getBitWriters();
            for (int p = 0; p < this.partitionCount; ++p) {
                writers[p].finish();
            }
        }
        if (finalize) {
            enc.finish();
        }
    }

    /**
     * One fresh writer per active partition; entries beyond partitionCount stay null. This needs
     * the array created in initializeEncoder.
     */
    private void allocateBitWriters() {
        int numPart = this.partitionCount;
        Searcher[] writers = this.getBitWriters();
        for (int p = 0; p < numPart; ++p) {
            writers[p] = new Searcher();
        }
    }

    /**
     * Sizes all per-frame state from the dimensions and the config, then loads settings,
     * probabilities, segment stats and the frame header, and clears the border contexts last,
     * because that needs stride and the buffers.
     */
    private void initializeEncoder() {
        boolean autofilter = (this.params.getFilterStrength() > 0 || this.params.isAutoFilter());
        this.bitWriters = new Searcher[8];
        this.segments = new Compositor[4];
        ArrayUtils.fill(this.getSegments(), null, true);
        // For example, log2 of 3 gives 8 partitions, the size of the bitWriters array.
        this.partitionCount = 1 << this.params.getPartitionsLog2();


        // Macroblock counts round up; width 100 gives (100 + 15) >> 4 = 7 columns.
        this.mbColumns = (this.width + 15) >> 4;
        this.mbRows = (this.height + 15) >> 4;
        int uvWidth = this.mbColumns << 4;
        // Four sub-block mode entries per macroblock column plus one extra column; the buffer
        // likewise has 4·mbRows + 1 rows.
        this.stride = 4 * this.mbColumns + 1;
        int yStride = 4 * this.mbRows + 1;
        this.macroblocks = createMacroblockArray((this.mbColumns + 1) * this.mbRows);
        this.borderBuffer = new byte[this.stride * yStride];
        this.rowCosts = new long[this.mbColumns + 1];

        if (this.params.isAutoFilter()) {
            // Only the auto-filter path allocates these four 64-entry arrays; otherwise the field
            // keeps its previous value.
            this.coefficients = new double[4][];
            for (int i = 0; i < this.getCoefficients().length; i++)
                this.getCoefficients()[i] = new double[64];
        }

        this.lumaRow = new byte[uvWidth << 1];
        this.chromaRow = new byte[uvWidth];
        // Gives 0 with a filter and the simple flag, 1 with a filter otherwise, and 2 when neither
        // a strength nor auto-filter is set.
        this.colorMode = autofilter ? (this.params.isSimpleFilter() ? 0 : 1) : 2;
        this.resultSize = 0;

        this.loadSettings();
        this.bandStats = new Verification();


        this.probabilities = new Vp8ProbabilityTables();

        this.initStats();
        this.initFrameHeader();
        this.clearBorders();
    }

    /**
     * A memory-limited scope always gets a MacroblockBuffer. Otherwise a plain array is tried
     * first, with the buffer as a fallback if the allocation raises OutOfMemoryError.
     */
    private ComplexArray<MacroblockInfo> createMacroblockArray(int size) {
        if (this.context.isMemoryLimited()) {
            return new MacroblockBuffer(size, context);
        } else {
            try {
                MacroblockInfo[] mb = new MacroblockInfo[size];


                ArrayUtils.fill(mb, null, true);

                return ObjectListFactory.wrap(mb);
            } catch (OutOfMemoryError ignored) {
                return new MacroblockBuffer(size, context);
            }
        }
    }

    /**
     * Writes the simple flag, the 6-bit level and the 3-bit sharpness. When the level delta is
     * nonzero, it adds two set flags, a zero 4-bit field, the signed 6-bit delta and a zero 3-bit
     * field.
     */
    private void writeSegmentHeader() {
        boolean b = this.frameHeader.getLevelDelta() != (byte)0;

        this.bitWriter.writeFlag(this.frameHeader.isSimple());
        this.bitWriter.writeValue(this.frameHeader.getLevel() & 255, 6);
        this.bitWriter.writeValue(this.frameHeader.getSharpness() & 255, 3);
        if (this.bitWriter.writeFlag(b)) {
            b = this.frameHeader.getLevelDelta() != 0;
            if (this.bitWriter.writeFlag(b)) {
                this.bitWriter.writeValue(0, 4);
                this.bitWriter.writeSignedValue(this.frameHeader.getLevelDelta(), 6);
                this.bitWriter.writeValue(0, 3);
            }
        }
    }

    /**
     * Writes the 7-bit base quantizer followed by five signed 4-bit offsets, in the order A, B, C,
     * U, V.
     */
    private void writeFilterParams() {
        this.bitWriter.writeValue(this.segmentQuantizer, 7);
        this.bitWriter.writeSignedValue(this.segmentOffsetA, 4);
        this.bitWriter.writeSignedValue(this.segmentOffsetB, 4);
        this.bitWriter.writeSignedValue(this.segmentOffsetC, 4);
        this.bitWriter.writeSignedValue(this.chromaOffsetU, 4);
        this.bitWriter.writeSignedValue(this.chromaOffsetV, 4);
    }

    /**
     * Writes nothing beyond a false flag when there is only one segment. Otherwise it writes the
     * map-update flag, the per-segment quantizers (7 bits) and filter strengths (6 bits), and,
     * when the map is updated, the three tree probabilities.
     */
    private void writeQuantizers() {
        if (this.bitWriter.writeFlag(this.frameStats.getBitCount() > 1)) {
            this.bitWriter.writeFlag(this.frameStats.isEndOfStream());

            if (this.bitWriter.writeFlag(true)) {
                this.bitWriter.writeFlag(true);

                Compositor[] segs = this.getSegments();

                for (int i = 0; i < 4; ++i) {
                    this.bitWriter.writeSignedValue(segs[i].getQuant(), 7);
                }

                for (int i = 0; i < 4; ++i) {
                    this.bitWriter.writeSignedValue(segs[i].getFilterStrength(), 6);
                }
            }

            if (this.frameStats.isEndOfStream()) {
                byte[] ps = this.probabilities.getSegmentProbas();
                for (int i = 0; i < 3; ++i) {
                    // A probability of 255 is sent as a single false flag; any other value is sent
                    // as a true flag followed by 8 bits.
                    if (this.bitWriter.writeFlag((ps[i] & 255) != 255L)) {
                        this.bitWriter.writeValue(ps[i] & 255, 8);
                    }
                }
            }
        }
    }

    /**
     * Scales inputs below 0.75 by 2/3 and maps the rest to 2v - 1; both pieces give 0.5 at 0.75,
     * so the curve is continuous. Then takes the cube root, for example 0.75 to 0.5 to about
     * 0.794.
     */
    private static double linearizeLuma(double value) {
        double v = value < 0.75 ? value * 0.6666666666666666 : 2.0 * value - 1.0;
        return MathUtils.pow(v, 0.3333333333333333);
    }

    private static double adjustGamma(double value, double gamma) {
        // The exponent is 0.4 above 0.85 and 0.9 below 0.3, and linear in between; gamma 0.5 gives
        // 0.9 - 0.2/1.1, about 0.718.
        double v = gamma > 0.85 ? 0.4 : (gamma < 0.3 ? 0.9 : 0.9 + -0.9090909090909091 * (gamma - 0.3));
        return MathUtils.pow(value, v);
    }

    /**
     * Zeroes a run of 4·mbColumns + 1 entries starting at index stride - 1, and one entry per
     * sub-block row at column 1, then resets the first row cost. For example, mbColumns 2 gives
     * stride 9 and clears indices 8 to 16.
     */
    private void clearBorders() {
        int stride = this.stride;
        int bi = stride + 1;
        int top = bi - 1;
        int left = bi - stride;

        int i;
        for (i = -1; i < 4 * this.mbColumns; ++i) {
            this.getBorderBuffer()[top + i] = 0;
        }

        for (i = 0; i < 4 * this.mbRows; ++i) {
            this.getBorderBuffer()[left + i * stride] = 0;
        }

        this.getRowCosts()[0] = 0L;
    }

    /**
     * Starting values only; setFilterLevels overwrites the level, the simple flag and the
     * sharpness on each quality application.
     */
    private void initFrameHeader() {
        FrameHeader frm = new FrameHeader();
        this.frameHeader = frm;
        frm.setSimple(true);
        frm.setLevel((byte)0);
        frm.setSharpness((byte)0);
        frm.setLevelDelta(0);
    }

    private void initStats() {
        this.frameStats = new DecoderState();
        this.frameStats.setBitCount(this.params.getSegmentCount());
        this.frameStats.setBitPosition(0);
        // The map-update flag starts on whenever more than one segment is configured;
        // computeHistogramStats later recomputes it from the actual map.
        this.frameStats.setEndOfStream(this.frameStats.getBitCount() > 1);
    }

    private void finalizeProbabilities() {
        Vp8ProbabilityTables proba = this.probabilities;
        rebuildProbabilityTables(proba);
        // Resets the skip count so the next pass counts skipped blocks from zero.
        proba.setSkipCount(0);
    }

    /**
     * Zeroes every token statistic before rate control, so that counts from an earlier frame do
     * not bias calcProbabilityCost.
     */
    private void clearCounts() {
        long[][][][] counts = this.probabilities.getStats();
        for (long[][][] countA : counts) {
            for (long[][] countB : countA) {
                for (long[] countC : countB) {
                    Arrays.fill(countC, 0L);
                }
            }
        }
    }

    /**
     * Two segments are merged by mergeSegments only when both the quantizer and the filter
     * strength match.
     */
    private static boolean sameSegment(Compositor a, Compositor b) {
        return a.getQuant() == b.getQuant() && a.getFilterStrength() == b.getFilterStrength();
    }

    private void applyQuality(double q) {
        // The order matters: computeQuantLevels may remap macroblock kinds through mergeSegments
        // before computeHistogramStats counts them.
        this.computeQuantLevels(ArrayUtils.clampToDouble(q, 0.0, 100.0));
        this.computeHistogramStats();
        this.finalizeProbabilities();
    }

    private void computeQuantLevels(double q) {
        int nbSegs = this.frameStats.getBitCount();
        // With segment strength 0 every exponent is 1, so all segments get the same quantizer.
        double partitionLimit = 0.9 * (double)this.params.getSegmentStrength() / 100.0 / 128.0;
        double tmpQuant = q / 100.0;
        double z = this.params.useBrightnessCurve() ? SignatureContext2.adjustGamma(tmpQuant, (double)this.lumaTarget / 255.0) : SignatureContext2.linearizeLuma(tmpQuant);

        for (int i = 0; i < nbSegs; ++i) {
            double expn = 1.0 - partitionLimit * this.getSegments()[i].getAlpha();
            // For example, with exponent 1 and q 75, z is about 0.794 and q2 = round(127·0.206) =
            // 26, which is then clamped to 0..127.
            int q2 = TypeHelper.roundToInt(127.0 * (1.0 - MathUtils.pow(z, expn)));

            Debug2.assertTrue(expn > 0.0,"expn > 0.0");
            this.getSegments()[i].setQuant(ArrayUtils.clampToInt(q2, 0, 127));
        }

        this.segmentQuantizer = this.getSegments()[0].getQuant();

        // Unused segment slots copy segment 0 so that writeQuantizers and setFilterLevels see
        // valid values for all four.
        for (int i = nbSegs; i < 4; ++i) {
            this.getSegments()[i].setQuant(this.segmentQuantizer);
        }

        // For example, brightness 134 and strength 50 give 70·10/70 = 10, then 10·50/100 = 5,
        // inside the -4..6 clamp. The filter value for strength 50 is -2.
        int sns_strength = ArrayUtils.clampToInt((this.brightness - 64) * 10 / 70 * this.params.getSegmentStrength() / 100, -4, 6);
        int filter_strength = ArrayUtils.clampToInt(-4 * this.params.getSegmentStrength() / 100, -15, 15);

        this.segmentOffsetA = 0;
        this.segmentOffsetB = 0;
        this.segmentOffsetC = 0;
        this.chromaOffsetU = filter_strength;
        this.chromaOffsetV = sns_strength;

        this.setFilterLevels();
        if (nbSegs > 1) {
            this.mergeSegments();
        }
        this.computeCoeffTables();
    }

    /**
     * Counts the macroblocks of each kind, which assumes kinds 0..3. It derives the three tree
     * probabilities, the map-update flag and the total bit cost of the map.
     */
    private void computeHistogramStats() {
        int[] alphas = new int[4];

        for (int i = 0; i < this.mbColumns * this.mbRows; ++i) {
            alphas[this.macroblocks.get(i).getKind() & 255]++;
        }
        if (this.frameStats.getBitCount() > 1) {
            byte[] probas = this.probabilities.getSegmentProbas();
            // The first probability splits kinds {0, 1} from {2, 3}; the other two split within
            // each pair.
            probas[0] = weightedAverage(alphas[0] + alphas[1], alphas[2] + alphas[3]);
            probas[1] = weightedAverage(alphas[0], alphas[1]);
            probas[2] = weightedAverage(alphas[2], alphas[3]);
            this.frameStats.setEndOfStream((probas[0] & 255) != 255 || (probas[1] & 255) != 255 || (probas[2] & 255) != 255);

            this.frameStats.setBitPosition(alphas[0] * (BinaryConverter.toGammaValue(false, probas[0]) + BinaryConverter.toGammaValue(false, probas[1]))
                    + alphas[1] * (BinaryConverter.toGammaValue(false, probas[0]) + BinaryConverter.toGammaValue(true, probas[1]))
                    + alphas[2] * (BinaryConverter.toGammaValue(true, probas[0]) + BinaryConverter.toGammaValue(false, probas[2]))
                    + alphas[3] * (BinaryConverter.toGammaValue(true, probas[0]) + BinaryConverter.toGammaValue(true, probas[2])));
        } else {
            this.frameStats.setEndOfStream(false);
            this.frameStats.setBitPosition(0);
        }
    }

    /**
     * baseStrength reads the sharpness already in the header, because the configured sharpness is
     * stored only after the loop; on the first pass that is the 0 from initFrameHeader.
     */
    private void setFilterLevels() {
        int base_level = 5 * this.params.getFilterStrength();
        FrameHeader frm = this.frameHeader;
        int baseStrength = frm.getSharpness() & 255;

        for (int s = 0; s < 4; ++s) {
            int filter_level;
            Compositor seg = this.getSegments()[s];
            int q = ArrayUtils.clampToInt(seg.getQuant(), 0, 127);
            int freq = CodecTables.DC_TABLE[q] >> 2;
            filter_level = ResidualCoder.clampMix(baseStrength, freq) * base_level / (256 + seg.getBeta());
            // Levels below 2 become 0, and the rest are capped at 63 to fit the 6-bit field
            // written by writeQuantizers.
            seg.setFilterStrength(filter_level < 2 ? 0 : Math.min(filter_level, 63));
        }

        frm.setLevel((byte)this.getSegments()[0].getFilterStrength());
        frm.setSimple(!this.params.isSimpleFilter());
        frm.setSharpness((byte)this.params.getFilterSharpness());
    }

    /**
     * Fills the quantizer matrices of each active segment from the lookup tables, with offsets
     * clamped to 0..127 (0..117 for the chroma entry), then derives the per-segment weights from
     * squared steps.
     */
    private void computeCoeffTables() {
        int recons_avoid = this.compressionLevel < 4 ? 0 : this.params.getSegmentStrength();
        int nbSegs = this.frameStats.getBitCount();

        for (int i = 0; i < nbSegs; ++i) {
            Compositor seg = this.getSegments()[i];
            int base_segment = seg.getQuant();
            short[] ydc = seg.getY1Matrix().getValues();

            ydc[0] = (short)(CodecTables.QUANT_LUT[ArrayUtils.clampToDouble((double)base_segment + this.segmentOffsetA, 0, 127)] & 255);
            ydc[1] = CodecTables.DC_TABLE[ArrayUtils.clampToInt(base_segment, 0, 127)];
            seg.getY2Matrix().getValues()[0] = (short)((CodecTables.QUANT_LUT[ArrayUtils.clampToDouble((double)base_segment + this.segmentOffsetB, 0, 127)] & 255) * 2);
            seg.getY2Matrix().getValues()[1] = CodecTables.AC_TABLE[ArrayUtils.clampToDouble((double)base_segment + this.segmentOffsetC, 0, 127)];
            seg.getUvMatrix().getValues()[0] = (short)(CodecTables.QUANT_LUT[ArrayUtils.clampToDouble((double)base_segment + this.chromaOffsetU, 0, 117)] & 255);
            seg.getUvMatrix().getValues()[1] = CodecTables.DC_TABLE[ArrayUtils.clampToDouble((double)base_segment + this.chromaOffsetV, 0, 127)];

            int dc = seg.getY1Matrix().getValue(0);
            int ac = seg.getY2Matrix().getValue(1);
            int uvdc = seg.getUvMatrix().getValue(2);

            // For example, dc 20 gives 3·400 >> 7 = 9 here, 400 >> 7 = 3 for chroma AC, and 2800
            // >> 3 = 350 for the scaled value.
            seg.setY2Dc(3 * dc * dc >> 7);
            seg.setLumaAc(3 * ac * ac);
            seg.setChromaDc(3 * uvdc * uvdc >> 6);
            seg.setChromaAc(dc * dc >> 7);
            seg.setY2DcScaled(7 * dc * dc >> 3);
            seg.setY2Ac(ac * ac >> 2);
            seg.setY2Step(uvdc * uvdc << 1);
            // recons_avoid is 0 below method 4, so the skip limit is then 0.
            seg.setSkipLimit(recons_avoid * dc >> 5);
            seg.setFilterLevel(10 * ydc[0]);
            seg.setRefLevel(0);
        }
    }

    /**
     * Compacts segments with identical quantizer and filter strength, swapping unique ones to the
     * front. It remaps every macroblock kind through map and copies the last unique segment into
     * the freed slots.
     */
    private void mergeSegments() {
        int[] map = new int[] { 0, 1, 2, 3 };
        int nbSegs = this.frameStats.getBitCount();
        int nbUniqueSegs = 1;

        Compositor[] segs = getSegments();
        for (int i = 1; i < nbSegs; ++i) {
            boolean merge = false;
            Compositor diff = segs[i];
            int int_k;

            for (int_k = 0; int_k < nbUniqueSegs; ++int_k) {
                Compositor base = segs[int_k];
                if (sameSegment(diff, base)) {
                    merge = true;
                    break;
                }
            }

            // When no match is found, int_k equals nbUniqueSegs, which is the slot the segment is
            // swapped into. For example, quantizers 10, 20, 10, 30 map to 0, 1, 0, 2.
            map[i] = int_k;
            if (!merge) {
                if (nbUniqueSegs != i) {
                    Compositor tmp = segs[nbUniqueSegs];
                    segs[nbUniqueSegs] = segs[i];
                    segs[i] = tmp;
                }

                ++nbUniqueSegs;
            }
        }

        if (nbUniqueSegs < nbSegs) {
            int i = this.mbColumns * this.mbRows;

            while (i-- > 0) {
                MacroblockInfo mb = this.macroblocks.get(i);
                mb.setKind((byte)map[mb.getKind() & 255]);
            }

            this.frameStats.setBitCount(nbUniqueSegs);
            for (int i2 = nbUniqueSegs; i2 < nbSegs; ++i2) {
                segs[i2].setQuant(segs[nbUniqueSegs - 1].getQuant());
                segs[i2].setFilterStrength(segs[nbUniqueSegs - 1].getFilterStrength());
            }
        }
    }

    /**
     * Runs up to getPassCount() passes, which must be positive because it divides min_disto. The
     * passes converge quantizers and probabilities, and a pass that overshoots SIZE_LIMIT is
     * retried with a halved budget without counting against the limit.
     */
    private int runRateControl() {
        int ds = (this.compressionLevel == 0 || this.compressionLevel == 3) && !this.alphaEnabled ? 1 : 0;
        int num_pass_left = this.params.getPassCount();

        int nb_mbs = this.mbColumns * this.mbRows;
        // One pass gives 20, ten passes give 2, and 41 or more give 0, which lets encodePass stop
        // early.
        int min_disto = (20 + num_pass_left / 2) / num_pass_left;
        int do_search = this.compressionLevel >= 3 || this.alphaEnabled ? 1 : 0;
        ShapeState state = new ShapeState();
        state.setTarget(this.params.getTarget());

        this.clearCounts();
        if (ds != 0) {
            // Sampling: method 3 measures half the blocks (100 for 200 or fewer), and method 0
            // measures a quarter (50 for 200 or fewer).
            nb_mbs = this.compressionLevel == 3 ? (nb_mbs > 200 ? nb_mbs >> 1 : 100) : (nb_mbs > 200 ? nb_mbs >> 2 : 50);
        }

        while (num_pass_left-- > 0) {
            // Decided before the pass runs, so the pass that hits the pass limit or a zero budget
            // is the final one. 0.4 matches QUALITY_THRESHOLD.
            int is_last_pass = MathUtils.norm(state.getDelta()) <= 0.4 || num_pass_left == 0 || this.sizeBudget == 0 ? 1 : 0;
            long size_p0 = this.encodePass(do_search, nb_mbs, min_disto, state);
            if (size_p0 == 0L) {
                return 0;
            }

            if (this.sizeBudget > 0 && size_p0 > SIZE_LIMIT) {
                ++num_pass_left;
                this.sizeBudget >>= 1;
                continue;
            }

            if (is_last_pass != 0) {
                break;
            }

            // Without a size or PSNR target there is no state update, so passes continue until the
            // last one.
            if (!this.alphaEnabled) {
                continue;
            }

            state.update();
            if (MathUtils.norm(state.getDelta()) <= 0.4) {
                break;
            }
        }
        // Recomputes the skip and coefficient probabilities from the final statistics when the
        // last estimate did not already do so, before the cost tables are rebuilt.
        if (!this.alphaEnabled || !state.isTargetSize()) {
            this.estimateHeaderBits();
            calcProbabilityCost(this.probabilities);
        }

        rebuildProbabilityTables(this.probabilities);
        return this.resultSize;
    }

    /**
     * BAND_BITS supplies a mask of the probabilities used and the bit values taken, starting at
     * p[2]. For example, mask 0b101 with bits 0b001 costs a true bit at p[2] and a false bit at
     * p[4].
     */
    private static int computeTokenCost(int ctx, byte[] p) {
        int cost = 0;
        int b = CodecTables.BAND_BITS[ctx - 1][0];
        int flags = CodecTables.BAND_BITS[ctx - 1][1];
        for (int i = 2; b != 0; ++i) {
            if ((b & 1) != 0) {
                cost += BinaryConverter.toGammaValue((flags & 1) != 0, p[i]);
            }
            flags >>= 1;
            b >>= 1;
        }
        return cost;
    }

    /**
     * Stores the stream that every later write goes to.
     */
    private void attachOutput(Stream stream, WebPEncoderConfig pic) {
        this.output = stream;
        pic.copyTo(this.params);
    }

    private int writeFrame(boolean hasAlpha) {
        // The header partition is built first so that its size is known for the chunk length.
        this.writeFrameHeader();

        // 10 bytes of frame info, the header partition, 3 bytes for each partition size except the
        // last, and then each partition's bytes.
        long size0 = 10L + this.bitWriter.getSize() + 3L * (this.partitionCount - 1);
        for (int i = 0; i < this.partitionCount; i++) {
            size0 += this.getBitWriters()[i].getSize();
        }

        // Odd sizes get one pad byte, and the chunk size field is the padded size; for example, 10
        // + 100 + 501 = 611 becomes 612.
        long pad = size0 & 1L;
        long size = size0 + pad;
        this.writeExtendedHeader(hasAlpha);

        // "VP8 " chunk tag
        this.output.write(BinaryConverter.toBigEndianBytes(1448097824), 0, 4);
        this.output.write(BinaryConverter.toLittleEndianBytes((int)size), 0, 4);

        byte[] frame = this.bitWriter.getBytes();
        this.writeFrameInfo(frame.length);
        this.output.write(frame, 0, frame.length);

        // Partition sizes must come after the header partition and before the partition data that
        // they describe.
        this.writePartitionSizes();

        for (int i = 0; i < this.partitionCount; i++) {
            byte[] partition = this.getBitWriters()[i].getBytes();
            int count = partition.length;
            if (count != 0) {
                this.output.write(partition, 0, count);
            }
        }

        if (pad != 0L) {
            this.output.write(new byte[] { 0 }, 0, 1);
        }

        // Returns 1 on every path that completes; failures surface as exceptions.
        return 1;
    }

    private void writeExtendedHeader(boolean hasAlpha) {
        if (!this.hasHeader) {
            return;
        }

        // A 16-byte VP8X payload size, followed by width - 1 and height - 1 in three bytes each.
        int vp8xSize = 8 + (4 * 2);
        if (hasAlpha) {
            // "VP8X" chunk tag
            this.output.write(BinaryConverter.toBigEndianBytes(1448097880), 0, 4);
            this.output.write(BinaryConverter.toLittleEndianBytes(10), 0, 4);
            this.output.write(BinaryConverter.toLittleEndianBytes(vp8xSize), 0, 4);
            this.output.write(BinaryConverter.toLittleEndianBytes(this.dimensions.getWidth() - 1), 0, 3);
            this.output.write(BinaryConverter.toLittleEndianBytes(this.dimensions.getHeight() - 1), 0, 3);
        }

        // "ALPH" chunk tag
        this.output.write(BinaryConverter.toBigEndianBytes(1095520328), 0, 4);

        // An odd payload length gets one zero byte after the data.
        this.output.write(BinaryConverter.toLittleEndianBytes((int)this.payloadSize), 0, 4);
        this.output.write(this.outputBuffer, 0, this.outputBuffer.length);
        if ((this.payloadSize & 1L) != 0L) {
            this.output.write(new byte[] { 0 }, 0, 1);
        }
    }

    private void writeFrameInfo(long fL) {
        byte[] buf = new byte[10];

        long bits0 = 0;
        // The frame tag sets bit 4, puts colorMode in bits 1 to 3 and the header partition length
        // from bit 5. For example, length 100 and mode 2 give 3220, stored as 0x94, 0x0C, 0x00.
        bits0 |= 1 << 4;

        long bits = bits0;
        bits |= (long)this.colorMode << 1;
        bits |= fL << 5;

        buf[0] = (byte)(bits & 255L);
        buf[1] = (byte)(bits >> 8 & 255L);
        buf[2] = (byte)(bits >> 16 & 255L);

        // Three fixed bytes follow the 3-byte tag, then the 16-bit little-endian width and height.
        buf[3] = (byte)157;
        buf[4] = (byte)1;
        buf[5] = (byte)42;

        BlockPredictor p = this.dimensions;

        int w = p.getWidth();
        buf[6] = (byte)(w & 255);
        buf[7] = (byte)(w >> 8);

        int h = p.getHeight();
        buf[8] = (byte)(h & 255);
        buf[9] = (byte)(h >> 8);

        this.output.write(buf, 0, buf.length);
    }
}
