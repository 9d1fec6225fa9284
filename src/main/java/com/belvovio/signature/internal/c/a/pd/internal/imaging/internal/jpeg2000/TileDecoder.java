/*
 * Builds the coding geometry of one tile and then prepares its samples, layer by layer.
 * `initialize` sizes a single `Resolution2` with one `Subband` per component. `decodePrecinct`
 * splits each component into resolution entries, bands, precinct cells and code blocks, and
 * allocates their buffers. `decode` then runs, in a fixed order: DC level shift, optional
 * three-component transform, per-component wavelet transform, the block coder, and assignment of
 * coding passes to quality layers. It ends by handing off to `PrecinctDecoder.process`. Layer
 * assignment comes either from a fixed quality matrix or from a bisection over rate-distortion
 * slopes. Every step is a static method that reads and writes the state of the `TileDecoder`
 * passed in as helper, so the call order `create`, `initialize`, `decodePrecinct`, `decode` must
 * be kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg2000;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.CollectionCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.FloatCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.Band;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BandInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BlockCoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ComponentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.IntMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.PrecinctDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.QuantizationTables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.TileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parameters.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parameters.ProfileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tagtree.TagTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wavelet.WaveletTransform;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

public class TileDecoder {
    /**
     * Tolerance used by `accumulateBitPlane`: a pass reaches the threshold when lambda minus the
     * pass's distortion-per-rate slope is below this value, so slopes equal to lambda up to
     * rounding still count as reached.
     */
    private static final double EPSILON = 2.220446049250313e-16;
    /**
     * Shared by all instances because it is static. `applyDequantization` holds it while running
     * the wavelet transforms, so those transforms never run at the same time on different threads.
     */
    private static final Object lock = new Object();
    /**
     * Copied from the coding options' layer count by `initialize`, and forwarded to
     * `PrecinctDecoder.tryProcess` during the slope search. It is separate from `decode`'s
     * parameter of the same name, which caps the per-layer segment length.
     */
    private int qualityLayers;
    /**
     * Only stored and read back through its accessors in this class.
     */
    private long originX;
    /**
     * Gates `decode`: while it is zero, the whole preparation pipeline runs before precinct
     * processing; any other value skips straight to `PrecinctDecoder.process`. It is also
     * forwarded to every `tryProcess` trial.
     */
    private long originY;

    /**
     * Gets the quality layers.
     *
     * @return The quality layers.
     */
    public final int getQualityLayers() {
        return qualityLayers;
    }

    /**
     * Gets the X coordinate of the origin.
     *
     * @return The X coordinate of the origin.
     */
    public final long getOriginX() {
        return originX;
    }

    /**
     * Sets the X coordinate of the origin.
     *
     * @param value The X coordinate of the origin.
     */
    public final void setOriginX(long value) {
        originX = value;
    }

    /**
     * Sets the Y coordinate of the origin.
     *
     * @param value The Y coordinate of the origin.
     */
    public final void setOriginY(long value) {
        originY = value;
    }


    /**
     * Forwarded unchanged to `PrecinctDecoder.tryProcess` during the slope search in
     * `decodeLayers`.
     */
    private int componentIndex;

    /**
     * Gets the index of the component.
     *
     * @return The index of the component.
     */

    public final int getComponentIndex() {
        return componentIndex;
    }

    /**
     * Sets the index of the component.
     *
     * @param value The index of the component.
     */

    public final void setComponentIndex(int value) {
        componentIndex = value;
    }


    /**
     * Allocated only by `create`, so instances must come from there. `initialize` then fills it
     * with exactly one `Resolution2`, and every later method works on index 0 alone.
     */
    private ResolutionSet resolutions;

    /**
     * Gets the resolutions.
     *
     * @return The resolutions.
     */

    public final ResolutionSet getResolutions() {
        return resolutions;
    }

    /**
     * Supplies the tile bounds, the component count, and each component's precision, subsampling
     * and data. All of these drive geometry, buffer sizes and distortion weights.
     */
    private TileInfo tileInfo;

    /**
     * Gets the tile information.
     *
     * @return The tile information.
     */

    public final TileInfo getTileInfo() {
        return tileInfo;
    }

    /**
     * Sets the tile information.
     *
     * @param value The tile information.
     */

    public final void setTileInfo(TileInfo value) {
        tileInfo = value;
    }

    /**
     * Supplies the tile grid (origin, tile size and column count), the per-tile bands, and the
     * coding options that choose between fixed and searched layer assignment.
     */
    private ImageInfo imageInfo;

    /**
     * Gets the image information.
     *
     * @return The image information.
     */

    public final ImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Sets the image information.
     *
     * @param value The image information.
     */

    public final void setImageInfo(ImageInfo value) {
        imageInfo = value;
    }


    /**
     * Chosen by `decode` from the image bands using the layer index. It holds the per-component
     * `BandInfo`, the transform mode, and the per-layer rates and distortion ratios that every
     * later pipeline step reads.
     */
    private Band band;

    /**
     * Gets the band.
     *
     * @return The band.
     */

    public final Band getBand() {
        return band;
    }

    /**
     * Sets the band.
     *
     * @param value The band.
     */

    public final void setBand(Band value) {
        band = value;
    }


    /**
     * Band index last chosen by `decode`. It is passed to each `tryProcess` trial so precinct
     * processing works on the same band.
     */
    private long currentLayer;

    /**
     * Gets the index of the current layer.
     *
     * @return The index of the current layer.
     */

    public final long getCurrentLayer() {
        return currentLayer;
    }

    private boolean reversible;

    /**
     * Gets a value indicating whether it is reversible.
     *
     * @return <c>true</c> if reversible; otherwise, <c>false</c>.
     */

    public final boolean isReversible() {
        return reversible;
    }

    /**
     * Sets a value indicating whether it is reversible.
     *
     * @param value <c>true</c> if reversible; otherwise, <c>false</c>.
     */

    public final void setReversible(boolean value) {
        reversible = value;
    }

    /**
     * Creates an instance of <see cref="TileDecoder"/>.
     *
     * @param reversible <c>true</c> if reversible; otherwise, <c>false</c>.
     */
    public static TileDecoder create(boolean reversible) {
        // The `ResolutionSet` made here is required by `initialize` and every later step; an
        // instance built any other way has none.
        TileDecoder decoder = new TileDecoder();
        decoder.setReversible(reversible);
        decoder.resolutions = new ResolutionSet();
        return decoder;
    }

    /**
     * Initializes the specified helper.
     *
     * @param helper    The helper.
     * @param tileInfo  The tile information.
     * @param imageInfo The image information.
     */
    public static void initialize(TileDecoder helper, TileInfo tileInfo, ImageInfo imageInfo) {
        helper.tileInfo = tileInfo;
        helper.imageInfo = imageInfo;
        // Always a single resolution entry; every consumer reads entry 0, which acts as the
        // tile-wide container for all components.
        helper.resolutions.setResolutions(new Resolution2[1]);
        Resolution2[] resolutions = helper.resolutions.getResolutions();
        for (int i = 0; i < resolutions.length; ++i)
            resolutions[i] = new Resolution2();
        // One `Subband` per component. Later loops use the component index both as the subband
        // index and as the index into `BandInfo` and `ComponentInfo` arrays, so those arrays must
        // be at least this long.
        helper.resolutions.getResolutions()[0].setSubbands(new Subband[(int) tileInfo.getComponentCount()]);
        Subband[] subbands = resolutions[0].getSubbands();
        // The mask reads the component count as an unsigned 32-bit value, matching the int cast
        // used for the array length.
        for (int i = 0; i < (tileInfo.getComponentCount() & 0xffffffffL); ++i)
            subbands[i] = new Subband();
        // Later loops run over this subband count rather than the array length, so the two are
        // kept equal here.
        resolutions[0].setSubbandCount(tileInfo.getComponentCount());
        helper.qualityLayers = imageInfo.getCodingOptions().getLayerCount();
    }

    /**
     * Sets up the component, resolution, band, precinct and code-block geometry of the tile at the specified index.
     *
     * @param helper         The helper.
     * @param precinctIndex  Index of the tile.
     * @param memoryManager  The memory manager.
     * @return <c>false</c> if the first component has no resolutions, otherwise <c>true</c>.
     */
    public static boolean decodePrecinct(TileDecoder helper, long precinctIndex, MemoryManager memoryManager) {
        // Despite the parameter name, the index selects a tile: it picks the band and gives the
        // tile's grid column and row.
        ImageInfo imageInfo = helper.imageInfo;
        Band band = imageInfo.getBands()[(int) precinctIndex];
        Resolution2[] resolutions = helper.resolutions.getResolutions();
        BandInfo[] bandInformation = band.getBandInfos();
        Subband[] subbands = resolutions[0].getSubbands();
        TileInfo tileInfo = helper.tileInfo;
        ComponentInfo[] subbandInformation = helper.tileInfo.getComponents();
        // The grid position comes from the index and the tile column count. For example, with 4
        // columns, index 6 gives column 6 % 4 = 2 and row 6 / 4 = 1.
        long precinctX = (precinctIndex & 0xffffffffL) % (imageInfo.getTileColumns() & 0xffffffffL) & 0xffffffffL;
        long precinctY = (precinctIndex & 0xffffffffL) / (imageInfo.getTileColumns() & 0xffffffffL) & 0xffffffffL;
        // The tile rectangle is the grid cell clipped to the tile info bounds: start edges take
        // the larger value and end edges the smaller. With origin 0, tile width 256 and column 2,
        // the cell spans 512 to 768; a tile info x1 of 700 clips it to 512..700.
        resolutions[0].setX0(IntMath.max((int) (imageInfo.getTileOriginX() + precinctX * imageInfo.getTileWidth()),
                (int) tileInfo.getX0()));
        resolutions[0].setY0(IntMath.max((int) (imageInfo.getTileOriginY() + precinctY * imageInfo.getTileHeight()),
                (int) tileInfo.getY0()));
        resolutions[0].setX1(IntMath.min((int) (imageInfo.getTileOriginX() + (precinctX + 1L) * imageInfo.getTileWidth()),
                (int) tileInfo.getX1()));
        resolutions[0].setY1(IntMath.min((int) (imageInfo.getTileOriginY() + (precinctY + 1L) * imageInfo.getTileHeight()),
                (int) tileInfo.getY1()));
        // Tile bounds are already stored when this early exit happens, but no component, band or
        // code-block geometry is touched.
        if (bandInformation[0].getResolutionCount() == 0)
            return false;
        // Read once per call. It is checked once per resolution entry, and throws
        // `OperationInterruptedException2` when the current thread's operation was interrupted.
        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        int length = (int) resolutions[0].getSubbandCount();
        for (int level = 0; level < length; ++level) {
            // Component bounds are the tile bounds divided by the component's subsampling,
            // rounding up. With x0 = 512, x1 = 700 and dx = 2, the component spans 256..350.
            subbands[level].setX0(IntMath.ceilDiv(resolutions[0].getX0(),
                    (int) subbandInformation[level].getDx()));
            subbands[level].setY0(IntMath.ceilDiv(resolutions[0].getY0(),
                    (int) subbandInformation[level].getDy()));
            subbands[level].setX1(IntMath.ceilDiv(resolutions[0].getX1(),
                    (int) subbandInformation[level].getDx()));
            subbands[level].setY1(IntMath.ceilDiv(resolutions[0].getY1(),
                    (int) subbandInformation[level].getDy()));
            // Sample count of the component: width times height, masked to 32 bits. It sizes the
            // sample buffer allocated below.
            long size = (subbands[level].getX1() - subbands[level].getX0() & 0xffffffffL) *
                    (subbands[level].getY1() - subbands[level].getY0() & 0xffffffffL) & 0xffffffffL;
            subbands[level].setResolutionCount(bandInformation[level].getResolutionCount());
            // The transform type picks the buffer kind: type 1 gets an int buffer and type 0 a
            // float buffer; other values get none. A buffer that already exists is reused, and its
            // recorded size is left unchanged.
            if (bandInformation[level].getTransformType() == 1) {
                if (subbands[level].getIntData() == null) {
                    subbands[level].setIntData(memoryManager.allocateInts((int) size));
                    subbands[level].setDataSize(size);
                }
            } else if (bandInformation[level].getTransformType() == 0) {
                if (subbands[level].getFloatData() == null) {
                    subbands[level].setFloatData(memoryManager.allocateFloats((int) size));
                    subbands[level].setDataSize(size);
                }
            }
            // One `Precinct` entry is made per resolution count of the component. The array is
            // created only on the first call and reused afterwards.
            long precinctCount = subbands[level].getResolutionCount();
            if (subbands[level].getPrecincts() == null) {
                subbands[level].setPrecincts(new Precinct[(int) (precinctCount & 0xffffffffL)]);
                subbands[level].setPrecinctCount(precinctCount);
                for (int precinctIndex1 = 0; precinctIndex1 < (precinctCount & 0xffffffffL); ++precinctIndex1)
                    subbands[level].getPrecincts()[precinctIndex1] = new Precinct();
            }
            // Starts at resolution count minus 1 and drops by one after each entry. Entry r
            // therefore holds the component bounds divided by 2^(count-1-r), rounded up. With
            // count 3 and bounds 256..350, the entries get 64..88, 128..175 and 256..350.
            long levelFactor = (subbands[level].getResolutionCount() & 0xffffffffL) - 1L & 0xffffffffL;
            Precinct[] precincts = subbands[level].getPrecincts();
            // Step sizes are read through a running index that advances once per band. Entry 0
            // consumes step 0, entry 1 consumes steps 1 to 3, and so on.
            BandInfo.StepSize[] bandInformationInformation = bandInformation[level].getStepSizes();
            int index = 0;
            int length1 = (int) subbands[level].getResolutionCount();
            for (int precinctIndex1 = 0; precinctIndex1 < length1; ++precinctIndex1) {
                if (cancellationToken.isInterrupted())
                    throw new OperationInterruptedException2("The operation has been interrupted.");
                precincts[precinctIndex1].setX0(
                        IntMath.ceilDivPow2(subbands[level].getX0(),
                                (int) levelFactor));
                precincts[precinctIndex1].setY0(
                        IntMath.ceilDivPow2(subbands[level].getY0(),
                                (int) levelFactor));
                precincts[precinctIndex1].setX1(IntMath
                        .ceilDivPow2(
                                subbands[level].getX1(),
                                (int) levelFactor));
                precincts[precinctIndex1].setY1(
                        IntMath.ceilDivPow2(subbands[level].getY1(),
                                (int) levelFactor));
                // Per-entry precinct size exponents for width and height. They fix the grid of
                // precinct cells that the entry is split into.
                long coefficientFactor = bandInformation[level].getPrecinctWidthExponents()[precinctIndex1];
                long levelAndWidth = bandInformation[level].getPrecinctHeightExponents()[precinctIndex1];
                // Aligns the entry's extent outward to whole precinct cells: start edges are
                // floored and end edges ceiled to multiples of 2^exponent. With 64..88 and
                // exponent 5, the aligned span is 64..96, giving one column.
                int precinctLeftPos = IntMath.floorDivPow2(precincts[precinctIndex1].getX0(),
                        (int) coefficientFactor) << (int) coefficientFactor;
                int precinctTopPos = IntMath.floorDivPow2(precincts[precinctIndex1].getY0(),
                        (int) levelAndWidth) << (int) levelAndWidth;
                int precinctLeftLimit = IntMath.ceilDivPow2(precincts[precinctIndex1].getX1(), (int) coefficientFactor) << (int) coefficientFactor;
                int precinctTopLimit = IntMath.ceilDivPow2(precincts[precinctIndex1].getY1(), (int) levelAndWidth) << (int) levelAndWidth;
                // An empty entry (equal start and end) gets zero columns or rows, so no cells or
                // code blocks are built for it.
                precincts[precinctIndex1].setPrecinctColumns(precincts[precinctIndex1].getX0() == precincts[precinctIndex1].getX1()
                        ? 0L
                        : precinctLeftLimit - precinctLeftPos >> (int) coefficientFactor & 0xffffffffL);
                precincts[precinctIndex1].setPrecinctRows(precincts[precinctIndex1].getY0() == precincts[precinctIndex1].getY1()
                        ? 0L
                        : precinctTopLimit - precinctTopPos >> (int) levelAndWidth & 0xffffffffL);
                // Number of precinct cells in the entry. It becomes the length of each band's
                // `Coefficient` array, one element per cell.
                long codeBlockCount = (precincts[precinctIndex1].getPrecinctColumns() & 0xffffffffL) *
                        (precincts[precinctIndex1].getPrecinctRows() & 0xffffffffL) & 0xffffffffL;
                int index1 = (int) codeBlockCount;
                int left;
                int top;
                long preinctLeftCoefficient;
                long precinctTopCoefficient;
                // Entry 0 carries a single band with orientation 0 at full entry scale. Every
                // later entry carries three bands at half scale, so the cell origin is halved
                // (rounding up) and both cell exponents drop by one.
                if (precinctIndex1 == 0) {
                    left = precinctLeftPos;
                    top = precinctTopPos;
                    preinctLeftCoefficient = coefficientFactor;
                    precinctTopCoefficient = levelAndWidth;
                    precincts[precinctIndex1].setBandCount(1L);
                } else {
                    left = IntMath.ceilDivPow2(precinctLeftPos, 1);
                    top = IntMath.ceilDivPow2(precinctTopPos, 1);
                    preinctLeftCoefficient = (coefficientFactor & 0xffffffffL) - 1L & 0xffffffffL;
                    precinctTopCoefficient = (levelAndWidth & 0xffffffffL) - 1L & 0xffffffffL;
                    // Each precincts' band array must already hold at least this many `CodeBlock`
                    // objects; this method fills them but never creates them.
                    precincts[precinctIndex1].setBandCount(3L);
                }
                // Code-block exponents are capped by the cell exponents, so a code block is never
                // larger than its cell. A code-block width exponent of 6 with a cell exponent of 4
                // gives 16-wide blocks.
                long currDownLevel = IntMath.minLong(bandInformation[level].getCodeBlockWidthExponent(),
                        preinctLeftCoefficient);
                long currDownLevel2 = IntMath.minLong(bandInformation[level].getCodeBlockHeightExponent(),
                        precinctTopCoefficient);
                CodeBlock[] codeBlocks = precincts[precinctIndex1].getBands();
                int length2 = (int) precincts[precinctIndex1].getBandCount();
                for (int codeblockIndex = 0; codeblockIndex < length2; ++codeblockIndex) {
                    if (precinctIndex1 == 0) {
                        codeBlocks[codeblockIndex].setOrientation(0L);
                        // The orientation-0 band of entry 0 covers exactly the entry's own bounds.
                        codeBlocks[codeblockIndex].setX0(
                                IntMath.ceilDivPow2(subbands[level].getX0(),
                                        (int) levelFactor));
                        codeBlocks[codeblockIndex].setY0(
                                IntMath.ceilDivPow2(subbands[level].getY0(),
                                        (int) levelFactor));
                        codeBlocks[codeblockIndex].setX1(IntMath
                                .ceilDivPow2(
                                        subbands[level].getX1(),
                                        (int) levelFactor));
                        codeBlocks[codeblockIndex].setY1(
                                IntMath.ceilDivPow2(subbands[level].getY1(),
                                        (int) levelFactor));
                    } else {
                        // Orientations 1 to 3 encode the band's offset: bit 0 is the horizontal
                        // offset and bit 1 the vertical one. So 1 gives (1,0), 2 gives (0,1) and 3
                        // gives (1,1).
                        codeBlocks[codeblockIndex].setOrientation(codeblockIndex + 1 & 0xffffffffL);
                        int leftRatio = (int) (codeBlocks[codeblockIndex].getOrientation() & 0xffffffffL & 1L);
                        int topRatio = (int) ((codeBlocks[codeblockIndex].getOrientation() & 0xffffffffL) >> 1);
                        // Band bounds are the component bounds shifted back by 2^levelFactor in
                        // each offset direction, then divided by 2^(levelFactor+1), rounding up.
                        // With levelFactor 1, x0 = 256 and orientation 1, this gives ceil(254 / 4)
                        // = 64; x1 = 350 gives ceil(348 / 4) = 87.
                        codeBlocks[codeblockIndex].setX0(
                                IntMath.ceilDivPow2(
                                        subbands[level].getX0() - (1 << (int) levelFactor) * leftRatio,
                                        (int) ((levelFactor & 0xffffffffL) + 1L)));
                        codeBlocks[codeblockIndex].setY0(
                                IntMath.ceilDivPow2(
                                        subbands[level].getY0() - (1 << (int) levelFactor) * topRatio,
                                        (int) ((levelFactor & 0xffffffffL) + 1L)));
                        codeBlocks[codeblockIndex].setX1(
                                IntMath.ceilDivPow2(
                                        subbands[level].getX1() - (1 << (int) levelFactor) * leftRatio,
                                        (int) ((levelFactor & 0xffffffffL) + 1L)));
                        codeBlocks[codeblockIndex].setY1(
                                IntMath.ceilDivPow2(
                                        subbands[level].getY1() - (1 << (int) levelFactor) * topRatio,
                                        (int) ((levelFactor & 0xffffffffL) + 1L)));
                    }
                    // The wavelet gain depends only on orientation. Added to the component
                    // precision, it gives the exponent base used for the step size.
                    long gain = WaveletTransform.getGain(codeBlocks[codeblockIndex].getOrientation());
                    long sumBi = (subbandInformation[level].getPrecision() & 0xffffffffL) + (gain & 0xffffffffL) & 0xffffffffL;
                    // Step size = (1 + mantissa/2048) * 2^(precision + gain - exponent). With
                    // mantissa 1024, precision 8, gain 1 and exponent 9, it is 1.5 * 2^0 = 1.5.
                    codeBlocks[codeblockIndex].setStepSize((float) ((1.0 + bandInformationInformation[index].getMantissa() / 2048.0) *
                            MathUtils.pow(2.0, (double) (sumBi & 0xffffffffL) - bandInformationInformation[index].getExponent())));
                    // Bit-plane count = quantization exponent + guard bits - 1. For example, 9 + 2
                    // - 1 = 10. `decodeBitPlanes` subtracts it from the precision to find the
                    // starting bit plane.
                    codeBlocks[codeblockIndex].setBitPlaneCount(bandInformationInformation[index].getExponent()
                            + (int) bandInformation[level].getGuardBits() - 1);
                    // Cells are allocated once; on later calls the old array and count are kept,
                    // and only their geometry is rewritten below.
                    if (codeBlocks[codeblockIndex].getCoefficients() == null) {
                        codeBlocks[codeblockIndex].setCoefficients(new Coefficient[index1]);
                        codeBlocks[codeblockIndex].setCoefficientCount(codeBlockCount);
                        for (int codeblockIndex1 = 0; codeblockIndex1 < index1; ++codeblockIndex1)
                            codeBlocks[codeblockIndex].getCoefficients()[codeblockIndex1] = new Coefficient();
                    }
                    Coefficient[] coefficients = codeBlocks[codeblockIndex].getCoefficients();
                    // Cells are numbered row-major within the band: column = i % columns and row =
                    // i / columns, each scaled by the cell size. Each cell is then clipped to the
                    // band bounds. An empty band has a cell count of zero, so this loop, and the
                    // modulo by the column count, never runs for it.
                    for (int codeblockIndex1 = 0; codeblockIndex1 < index1; ++codeblockIndex1) {
                        int dcIndex = left + (int) (codeblockIndex1 % (precincts[precinctIndex1].getPrecinctColumns() & 0xffffffffL)
                                & 0xffffffffL) * (1 << (int) preinctLeftCoefficient);
                        int currDownLevel3 = top + (int) (codeblockIndex1 / (precincts[precinctIndex1].getPrecinctColumns() & 0xffffffffL)
                                & 0xffffffffL) * (1 << (int) precinctTopCoefficient);
                        int dcRightIndex = dcIndex + (1 << (int) preinctLeftCoefficient);
                        int currDownLevelRight = currDownLevel3 + (1 << (int) precinctTopCoefficient);
                        coefficients[codeblockIndex1].setX0(IntMath.max(dcIndex,
                                codeBlocks[codeblockIndex].getX0()));
                        coefficients[codeblockIndex1].setY0(IntMath.max(currDownLevel3,
                                codeBlocks[codeblockIndex].getY0()));
                        coefficients[codeblockIndex1].setX1(IntMath.min(dcRightIndex,
                                codeBlocks[codeblockIndex].getX1()));
                        coefficients[codeblockIndex1].setY1(IntMath.min(currDownLevelRight,
                                codeBlocks[codeblockIndex].getY1()));
                        // The cell is aligned outward to the code-block grid, giving the number of
                        // block columns and rows within the cell. A cell spanning 10..26 with
                        // 16-wide blocks aligns to 0..32, giving 2 columns.
                        int left1 = IntMath.floorDivPow2(coefficients[codeblockIndex1].getX0(),
                                (int) currDownLevel) << (int) currDownLevel;
                        int top1 = IntMath.floorDivPow2(coefficients[codeblockIndex1].getY0(),
                                (int) currDownLevel2) << (int) currDownLevel2;
                        int right1 = IntMath.ceilDivPow2(coefficients[codeblockIndex1].getX1(),
                                (int) currDownLevel) << (int) currDownLevel;
                        int bottom1 = IntMath.ceilDivPow2(coefficients[codeblockIndex1].getY1(),
                                (int) currDownLevel2) << (int) currDownLevel2;
                        coefficients[codeblockIndex1].setBlockColumns(right1 - left1 >> (int) currDownLevel & 0xffffffffL);
                        coefficients[codeblockIndex1].setBlockRows(bottom1 - top1 >> (int) currDownLevel2 & 0xffffffffL);
                        long codeBlockBandSize = (coefficients[codeblockIndex1].getBlockColumns() & 0xffffffffL) *
                                (coefficients[codeblockIndex1].getBlockRows() & 0xffffffffL) & 0xffffffffL;
                        int codeBlockBandSize1 = (int) codeBlockBandSize;
                        // Code-block records are created once per cell and reused on later calls
                        // with their recorded count unchanged.
                        if (coefficients[codeblockIndex1].getCodeBlocks() == null) {
                            coefficients[codeblockIndex1].setCodeBlocks(new CodeBlockInfo[codeBlockBandSize1]);
                            coefficients[codeblockIndex1].setCodeBlockCount(codeBlockBandSize);
                            for (int codeblockIndex2 = 0; codeblockIndex2 < codeBlockBandSize1; ++codeblockIndex2)
                                coefficients[codeblockIndex1].getCodeBlocks()[codeblockIndex2] = new CodeBlockInfo();
                        }
                        // Both tag trees are sized to the cell's block columns and rows. An
                        // existing tree is reinitialized in place, so it matches the current
                        // geometry rather than an earlier tile's.
                        if (coefficients[codeblockIndex1].getInclusionTree() == null)
                            coefficients[codeblockIndex1].setInclusionTree(TagTreeBuilder.create(
                                    coefficients[codeblockIndex1].getBlockColumns(),
                                    coefficients[codeblockIndex1].getBlockRows()));
                        else
                            coefficients[codeblockIndex1].setInclusionTree(TagTreeBuilder.reinitialize(
                                    coefficients[codeblockIndex1].getInclusionTree(),
                                    coefficients[codeblockIndex1].getBlockColumns(),
                                    coefficients[codeblockIndex1].getBlockRows()));
                        if (coefficients[codeblockIndex1].getMsbTree() == null)
                            coefficients[codeblockIndex1].setMsbTree(TagTreeBuilder.create(
                                    coefficients[codeblockIndex1].getBlockColumns(),
                                    coefficients[codeblockIndex1].getBlockRows()));
                        else
                            coefficients[codeblockIndex1].setMsbTree(TagTreeBuilder.reinitialize(
                                    coefficients[codeblockIndex1].getMsbTree(),
                                    coefficients[codeblockIndex1].getBlockColumns(),
                                    coefficients[codeblockIndex1].getBlockRows()));
                        CodeBlockInfo[] codeBlocksBands = coefficients[codeblockIndex1].getCodeBlocks();
                        // Code blocks are laid out row-major over the aligned grid and clipped to
                        // the cell bounds, so edge blocks can be smaller than 2^exponent.
                        for (int codeblockIndex2 = 0; codeblockIndex2 < codeBlockBandSize1; ++codeblockIndex2) {
                            int codeBlockLeft = left1 + (int) (codeblockIndex2 % (coefficients[codeblockIndex1].getBlockColumns() & 0xffffffffL)
                                    & 0xffffffffL) * (1 << (int) currDownLevel);
                            int codeBlockTop = top1 + (int) (codeblockIndex2 / (coefficients[codeblockIndex1].getBlockColumns() & 0xffffffffL)
                                    & 0xffffffffL) * (1 << (int) currDownLevel2);
                            int codeBlockRight = codeBlockLeft + (1 << (int) currDownLevel);
                            int codeBlockBottom = codeBlockTop + (1 << (int) currDownLevel2);
                            codeBlocksBands[codeblockIndex2].setX0(IntMath.max(codeBlockLeft,
                                    coefficients[codeblockIndex1].getX0()));
                            codeBlocksBands[codeblockIndex2].setY0(IntMath.max(codeBlockTop,
                                    coefficients[codeblockIndex1].getY0()));
                            codeBlocksBands[codeblockIndex2].setX1(IntMath.min(codeBlockRight,
                                    coefficients[codeblockIndex1].getX1()));
                            codeBlocksBands[codeblockIndex2].setY1(IntMath.min(codeBlockBottom,
                                    coefficients[codeblockIndex1].getY1()));
                            // Each code block gets its data buffer here on first use; later calls
                            // keep it.
                            ensureBuffer(codeBlocksBands[codeblockIndex2], memoryManager);
                        }
                    }
                    index++;
                }
                // Moves to the next, finer entry, whose bounds are divided by half as much.
                levelFactor -= 1L;
            }
        }
        return true;
    }

    /**
     * Computes the byte length of the samples of all components.
     *
     * @param helper The helper.
     * @return The estimated length.
     */
    public static long estimateLength(TileDecoder helper) {
        // The result is in bytes: each component contributes its rounded-up bytes per sample times
        // the area of its bounds.
        Subband[] subbands = helper.resolutions.getResolutions()[0].getSubbands();
        ComponentInfo[] subbandInformation = helper.tileInfo.getComponents();
        long result = 0;
        int count = (int) helper.tileInfo.getComponentCount();
        for (int i = 0; i < count; ++i) {
            // Bytes per sample is precision / 8, rounded up, with 3 raised to 4. For example,
            // precision 12 gives 2 bytes, and any precision from 17 to 24 gives 4.
            long flag = (subbandInformation[i].getPrecision() & 0xffffffffL) >> 3 & 0xffffffffL;
            if ((subbandInformation[i].getPrecision() & 0xffffffffL & 7L) > 0)
                flag += 1;
            if (flag == 3)
                flag = 4;
            // The running total and each product are masked to 32 bits. For example, 2 bytes times
            // 100x50 samples adds 10000.
            result = (result & 0xffffffffL) + ((flag & 0xffffffffL)
                    * (((long) subbands[i].getX1() - subbands[i].getX0())
                    * (subbands[i].getY1() - subbands[i].getY0()) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        }
        return result;
    }

    /**
     * Copies the component samples into the tile buffers when the buffer size matches the estimated length.
     *
     * @param helper     The helper.
     * @param minBand    The minimum band.
     * @param bufferSize Size of the buffer.
     */
    public static void reconstructComponents(TileDecoder helper, int minBand, long bufferSize) {
        // Does nothing unless the given buffer size matches the estimate exactly, comparing both
        // as unsigned 32-bit values.
        if ((estimateLength(helper) & 0xffffffffL) != (bufferSize & 0xffffffffL))
            return;
        // The `BandInfo` of the band at `minBand`, not of the helper's current band, picks int or
        // float handling for each component.
        BandInfo[] bandInformation = helper.imageInfo.getBands()[minBand].getBandInfos();
        Subband[] subbands = helper.resolutions.getResolutions()[0].getSubbands();
        ComponentInfo[] subbandInformation = helper.tileInfo.getComponents();
        int count = (int) helper.tileInfo.getComponentCount();
        for (int i = 0; i < count; ++i) {
            // Transform type 1 copies the component data straight into the int buffer. Every other
            // type converts the int samples into the float buffer.
            if (bandInformation[i].getTransformType() == 1)
                CollectionCopier.copy(subbandInformation[i].getData(), 0L,
                        subbands[i].getIntData(), 0L,
                        subbandInformation[i].getData().getSize());
            else {
                IntCollection intCollection = subbandInformation[i].getData().getIntData();
                FloatCollection floatCollection = subbands[i].getFloatData();
                // Fast path for array-backed collections. It converts `intArray.length` values, so
                // the float array must be at least that long.
                if (TypeHelper.isInstance(intCollection.getArray(), int[].class) &&
                        TypeHelper.isInstance(floatCollection.getArray(), float[].class)) {
                    int[] intArray = TypeHelper.cast(intCollection.getArray(), int[].class);
                    float[] floatArray = TypeHelper.cast(floatCollection.getArray(), float[].class);
                    for (int j = 0; j < intArray.length; ++j)
                        floatArray[j] = intArray[j];
                } else {
                    // Fallback through the collection accessors; it converts as many values as the
                    // int collection reports.
                    int len = intCollection.getCount();
                    for (int j = 0; j < len; ++j)
                        floatCollection.set(j, intCollection.get(j));
                }
            }
        }
    }

    /**
     * Processes the tile at the specified index.
     *
     * @param helper        The helper.
     * @param layerIndex    Index of the tile.
     * @param streamHelper  The stream helper.
     * @param segmentLength The segment length.
     * @param qualityLayers The maximum length.
     * @param deCoder       The progress tracker.
     * @param memoryManager The memory manager.
     */
    public static void decode(TileDecoder helper, long layerIndex,
                              BitReader streamHelper, long[] segmentLength,
                              long qualityLayers, ProgressTracker deCoder, MemoryManager memoryManager) {
        // The preparation steps run in a fixed order. Samples are shifted first, then mixed across
        // components, then wavelet-transformed per component, then passed to the block coder. Only
        // after that does layer assignment read the pass rates and distortions held in each
        // `CodeBlockInfo`.
        if ((helper.originY & 0xffffffffL) == 0L) {
            helper.currentLayer = layerIndex;
            helper.band = helper.imageInfo.getBands()[(int) layerIndex];
            levelShift(helper);
            applyColorTransform(helper);
            applyDequantization(helper);
            initializeTransform(helper);
            decodeSegment(helper, streamHelper, segmentLength[0], qualityLayers, deCoder, memoryManager);
        }
        // Stage 1 is reported before precinct processing whether or not the preparation steps ran.
        if (deCoder != null)
            deCoder.setStage(1);
        // Runs for every call. With a nonzero origin Y, it works on the state left by an earlier
        // call.
        PrecinctDecoder.process(helper, streamHelper, segmentLength, qualityLayers, deCoder);
    }

    private static void ensureBuffer(CodeBlockInfo data, MemoryManager memoryManager) {
        // A code block keeps its first buffer for later tiles; 8192 << 1 requests 16384 from the
        // memory manager.
        if (data.getData() == null)
            data.setData(memoryManager.allocate(8192 << 1));
    }

    private static void decodeSegment(TileDecoder helper, BitReader streamHelper,
                                      long segmentLength, long qualityLayers,
                                      ProgressTracker progress, MemoryManager memoryManager) {
        ImageInfo imageInformation = helper.imageInfo;
        // Stage 0 covers layer assignment, before precinct processing reports stage 1.
        if (progress != null)
            progress.setStage(0);

        // Without rate allocation or fixed quality, passes come from the quality matrix. Otherwise
        // the slope search runs, with the segment length wrapped in a one-element array so each
        // `tryProcess` trial can update it.
        if (imageInformation.getCodingOptions().isRateAllocation() == false &&
                imageInformation.getCodingOptions().isFixedQuality() == false)
            processAllBands(helper);
        else
            decodeLayers(helper, streamHelper, new long[]{segmentLength},
                    qualityLayers, progress, memoryManager);
    }

    /**
     * Allocates the passes to the quality layers by bisecting the rate-distortion slope threshold.
     */
    private static void decodeLayers(TileDecoder helper, BitReader streamHelper,
                                     long[] segmentLength, long qualityLayers, ProgressTracker progress,
                                     MemoryManager memoryManager) {
        // The starting segment length is kept so each rate trial can restore it before the next
        // attempt.
        long segmentLengthSource = segmentLength[0];
        ImageInfo imageInformation = helper.imageInfo;
        Resolution2 resolution = helper.resolutions.getResolutions()[0];
        Band bandInformation = helper.band;
        // Holds the cumulative layer distortion for up to 100 layers; entry j is the sum of the
        // distortions of layers 0 to j.
        double[] localAccumDCratio = new double[100];
        // `LambdaR` tracks the largest and `Llambda` the smallest distortion-per-rate slope over
        // all passes. If no pass has a nonzero rate step, `Llambda` stays at `Double.MAX_VALUE`.
        double LambdaR = 0, Llambda = Double.MAX_VALUE;
        double globalDistortion = 0;
        resolution.setPixelCount(0);
        int length = (int) resolution.getSubbandCount();
        for (int bandIndex = 0; bandIndex < length; ++bandIndex) {
            Subband subband = resolution.getSubbands()[bandIndex];
            subband.setPixelCount(0);
            int precinctCount = (int) subband.getResolutionCount();
            for (int precinctIndex = 0; precinctIndex < precinctCount; ++precinctIndex) {
                Precinct precinct = subband.getPrecincts()[precinctIndex];
                int codeBlockCount = (int) precinct.getBandCount();
                int codeBlockBandSize = (int) ((precinct.getPrecinctColumns() & 0xffffffffL)
                        * (precinct.getPrecinctRows() & 0xffffffffL));
                for (int codeblockIndex = 0; codeblockIndex < codeBlockCount; ++codeblockIndex) {
                    CodeBlock codeBlock = precinct.getBands()[codeblockIndex];
                    for (int codeblockIndex1 = 0; codeblockIndex1 < codeBlockBandSize; ++codeblockIndex1) {
                        Coefficient coefficient = codeBlock.getCoefficients()[codeblockIndex1];
                        int codeBlockBand = (int) ((coefficient.getBlockColumns() & 0xffffffffL)
                                * (coefficient.getBlockRows() & 0xffffffffL));
                        for (int codeBlockBandIndex = 0; codeBlockBandIndex < codeBlockBand; ++codeBlockBandIndex) {
                            CodeBlockInfo data = coefficient.getCodeBlocks()[codeBlockBandIndex];
                            int dataCount = (int) data.getTotalPassCount();
                            // Each pass's slope is its distortion gain over its rate gain relative
                            // to the previous pass. With rates 10 and 30 and distortion decreases
                            // 100 and 140, the slopes are 100 / 10 = 10 and 40 / 20 = 2. Passes
                            // with no rate step are left out of the range.
                            for (int dataIndex = 0; dataIndex < dataCount; ++dataIndex) {
                                int slope;
                                double gradient;
                                PassInfo current = data.getPass(dataIndex);
                                if (dataIndex == 0) {
                                    slope = (int) current.getRate();
                                    gradient = current.getDistortionDecrease();
                                } else {
                                    PassInfo previous = data.getPass(dataIndex - 1);
                                    slope = (int) ((current.getRate() & 0xffffffffL) - (previous.getRate() & 0xffffffffL));
                                    gradient = current.getDistortionDecrease() - previous.getDistortionDecrease();
                                }
                                if (slope != 0) {
                                    gradient /= slope;

                                    if (gradient < Llambda)
                                        Llambda = gradient;

                                    if (gradient > LambdaR)
                                        LambdaR = gradient;
                                }
                            }

                            // accumulate the pixel counts of the tile and the component
                            resolution.setPixelCount(resolution.getPixelCount()
                                    + (data.getX1() - data.getX0())
                                    * (data.getY1() - data.getY0()));
                            // The per-component sum of code-block areas weights that component's
                            // peak distortion below.
                            subband.setPixelCount(subband.getPixelCount()
                                    + (data.getX1() - data.getX0())
                                    * (data.getY1() - data.getY0()));
                        }
                    }
                }
            }

            // Peak distortion: (2^precision - 1)^2 times the covered pixel count, summed over
            // components. An 8-bit component covering 1000 pixels adds 255 * 255 * 1000 =
            // 65,025,000.
            globalDistortion += ((1 << (int) helper.tileInfo.getComponents()[bandIndex].getPrecision()) - 1.0) *
                    ((1 << (int) helper.tileInfo.getComponents()[bandIndex].getPrecision()) - 1.0) *
                    resolution.getSubbands()[bandIndex].getPixelCount();
        }
        int totalLayers = (int) bandInformation.getLayerCount();
        for (int j = 0; j < totalLayers; ++j) {
            double Lk_lambda = 0;
            double Rlambda = Llambda;
            double upperLambda = LambdaR;
            boolean canTruncate;
            long segmentLengthAtLayer;

            // A positive layer rate, rounded up, caps the layer's segment length, together with
            // the caller's limit. A rate of 1234.2 gives min(1235, limit); a zero rate uses the
            // limit alone.
            segmentLengthAtLayer = bandInformation.getRates()[j] > 0.0f ?
                    IntMath.minLong(TypeHelper.toUInt32(MathUtils.ceiling((double) bandInformation.getRates()[j])),
                            qualityLayers) :
                    qualityLayers;

            // maximum distortion for the current layer
            double maxDistortion = resolution.getDistortion() - 1.0 * globalDistortion /
                    MathUtils.pow(10.0, bandInformation.getDistortionRatios()[j] / 10.0f);

            // A search runs only when the active mode has a positive target for this layer: a rate
            // under rate allocation, or a distortion ratio under fixed quality. Here && binds
            // before ||.
            canTruncate = imageInformation.getCodingOptions().isRateAllocation() == true &&
                    (bandInformation.getRates()[j] > 0.0f) ||
                    (imageInformation.getCodingOptions().isFixedQuality() == true) &&
                            (bandInformation.getDistortionRatios()[j] > 0.0f);

            if (canTruncate == true) {
                PrecinctDecoder pdHelper = PrecinctDecoder.create(helper.tileInfo, imageInformation);
                double LambdaResult = 0;
                //truncation point searching
                for (int n = 0; n < 128; ++n) {
                    LambdaResult = (Rlambda + upperLambda) / 2;
                    accumulateBitPlane(helper, j, LambdaResult, false, memoryManager);

                    if (imageInformation.getCodingOptions().isFixedQuality() == true) {
                        // For supported profiles, a trial succeeds only if `tryProcess` accepts it
                        // and the cumulative distortion stays below the target. Other profiles
                        // test the distortion alone.
                        if (ProfileHelper.isSupported(imageInformation.getProfile() & 0xffff)) {
                            if (PrecinctDecoder.tryProcess(pdHelper,
                                    helper.currentLayer, resolution, j + 1 & 0xffffffffL,
                                    streamHelper, segmentLength, segmentLengthAtLayer,
                                    progress, helper.originY, helper.qualityLayers,
                                    helper.componentIndex, 0)
                                    && (j == 0 ? resolution.getLayerDistortions()[0] :
                                    localAccumDCratio[j - 1] + resolution.getLayerDistortions()[j]) < maxDistortion)
                                upperLambda = Lk_lambda = LambdaResult;
                            else
                                Rlambda = LambdaResult;
                        } else if ((j == 0 ? resolution.getLayerDistortions()[0] :
                                localAccumDCratio[j - 1] + resolution.getLayerDistortions()[j]) < maxDistortion)
                            upperLambda = Lk_lambda = LambdaResult;
                        else
                            Rlambda = LambdaResult;
                    } else {
                        // Rate mode restores the segment length first, so each trial starts from
                        // the same value; `tryProcess`'s result alone decides success.
                        segmentLength[0] = segmentLengthSource;
                        if (PrecinctDecoder.tryProcess(pdHelper, helper.currentLayer,
                                resolution, j + 1 & 0xffffffffL,
                                streamHelper, segmentLength, segmentLengthAtLayer,
                                progress, helper.originY, helper.qualityLayers,
                                helper.componentIndex, 0))
                            upperLambda = Lk_lambda = LambdaResult;
                        else
                            Rlambda = LambdaResult;
                    }
                }

                // If no trial succeeded, the recorded threshold is still zero, so the last
                // midpoint tried is used instead.
                if (Lk_lambda == 0)
                    Lk_lambda = LambdaResult;

            } else
                Lk_lambda = Llambda;

            // Commits the chosen threshold. This call sets each code block's included pass count
            // and so fixes where the next layer starts.
            accumulateBitPlane(helper, j, Lk_lambda, true, memoryManager);

            // Adds this layer's distortion to the running total that the next layer's distortion
            // test uses.
            localAccumDCratio[j] = ((j == 0) ?
                    resolution.getLayerDistortions()[0] :
                    localAccumDCratio[j - 1] + resolution.getLayerDistortions()[j]);
        }
    }

    /**
     * Selects for each code-block the passes whose slope reaches the threshold and accumulates the layer distortion.
     */
    private static void accumulateBitPlane(TileDecoder helper, int level,
                                           double lambda, boolean truncate, MemoryManager memoryManager) {
        Resolution2 resolution = helper.resolutions.getResolutions()[0];

        // The layer's distortion is rebuilt from zero on every call, so repeated trials do not add
        // up.
        resolution.getLayerDistortions()[level] = 0.0;

        int length = (int) resolution.getSubbandCount();
        for (int bandIndex = 0; bandIndex < length; ++bandIndex) {
            Subband subband = resolution.getSubbands()[bandIndex];
            int precinctCount = (int) subband.getResolutionCount();
            for (int precinctIndex = 0; precinctIndex < precinctCount; ++precinctIndex) {
                Precinct precinct = subband.getPrecincts()[precinctIndex];
                int codeBlockCount = (int) precinct.getBandCount();
                int codeBlockBandSize = (int) ((precinct.getPrecinctColumns() & 0xffffffffL)
                        * (precinct.getPrecinctRows() & 0xffffffffL));
                for (int codeblockIndex = 0; codeblockIndex < codeBlockCount; ++codeblockIndex) {
                    CodeBlock codeBlock = precinct.getBands()[codeblockIndex];
                    for (int codeblockIndex1 = 0; codeblockIndex1 < codeBlockBandSize; ++codeblockIndex1) {
                        Coefficient coefficient = codeBlock.getCoefficients()[codeblockIndex1];
                        int codeBlockBand = (int) ((coefficient.getBlockColumns() & 0xffffffffL)
                                * (coefficient.getBlockRows() & 0xffffffffL));
                        for (int codeBlockBandIndex = 0; codeBlockBandIndex < codeBlockBand; ++codeBlockBandIndex) {
                            CodeBlockInfo data = coefficient.getCodeBlocks()[codeBlockBandIndex];
                            Slope slope = data.getLayer(level);

                            // Layer 0 always starts from no included passes, even during
                            // uncommitted trials.
                            if (level == 0)
                                data.setIncludedPassCount(0L);

                            long npasses = data.getIncludedPassCount();

                            int length1 = (int) data.getTotalPassCount();
                            // The scan starts at the first pass not yet included. Each delta is
                            // measured from the last pass selected so far (`npasses - 1`), not
                            // from the pass just before. With rates 10, 30, 35, decreases 100,
                            // 140, 141 and lambda 3: pass 0 has slope 10 and is selected. Pass 1
                            // then has slope 40 / 20 = 2 and pass 2 has 41 / 25 = 1.64, so neither
                            // is selected and the layer keeps 1 pass.
                            for (int passIndex = (int) data.getIncludedPassCount();
                                 passIndex < length1; ++passIndex) {
                                PassInfo current = data.getPass(passIndex);
                                long slope1;
                                double gradient;

                                if ((npasses & 0xffffffffL) == 0L) {
                                    slope1 = current.getRate();
                                    gradient = current.getDistortionDecrease();
                                } else {
                                    PassInfo previous = data.getPass((int) npasses - 1);
                                    slope1 = (current.getRate() & 0xffffffffL) - (previous.getRate() & 0xffffffffL) & 0xffffffffL;
                                    gradient = current.getDistortionDecrease() - previous.getDistortionDecrease();
                                }

                                // The rate delta is unsigned, so this branch means no rate step. A
                                // pass that costs no rate is taken whenever it changes the
                                // distortion.
                                if ((slope1 & 0xffffffffL) <= 0L) {
                                    if (gradient != 0)
                                        npasses = passIndex + 1 & 0xffffffffL;
                                } else if (lambda - gradient / (slope1 & 0xffffffffL) < EPSILON)
                                    npasses = passIndex + 1 & 0xffffffffL;
                            }

                            // Passes newly assigned to this layer. When there are none, the layer
                            // distortion is zero and its length and data keep their previous
                            // values.
                            slope.setPassCount((npasses & 0xffffffffL) - (data.getIncludedPassCount() & 0xffffffffL) & 0xffffffffL);

                            if ((slope.getPassCount() & 0xffffffffL) <= 0L)
                                slope.setDistortion(0.0);
                            else {
                                PassInfo last = data.getPass((int) npasses - 1);
                                // The first layer of a code block takes the whole prefix up to the
                                // last pass's rate. Its data is a fresh buffer filled from element
                                // 1 of the code-block buffer onward, dropping element 0.
                                if (data.getIncludedPassCount() == 0) {
                                    slope.setLength(last.getRate());
                                    slope.setData(memoryManager.allocate(data.getData().getSize()));
                                    BufferCopier.copy(
                                            data.getData(), 1L,
                                            slope.getData(), 0L, data.getData().getLength() - 1L);
                                    slope.setDistortion(last.getDistortionDecrease());
                                } else {
                                    // Later layers take only the rate gained since the previously
                                    // included pass. Their data is a slice that starts one element
                                    // past that pass's rate.
                                    PassInfo previous = data.getPass((int) data.getIncludedPassCount() - 1);
                                    slope.setLength((last.getRate() & 0xffffffffL) - (previous.getRate() & 0xffffffffL) & 0xffffffffL);
                                    long previousLength = previous.getRate();
                                    slope.setData(memoryManager.slice(data.getData(), previousLength + 1L, slope.getLength()));
                                    slope.setDistortion(last.getDistortionDecrease() - previous.getDistortionDecrease());
                                }

                                resolution.getLayerDistortions()[level] += slope.getDistortion();

                                // Only committed calls move the included pass count; trials leave
                                // it as the starting point for the next attempt.
                                if (truncate)
                                    data.setIncludedPassCount(npasses);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigns the passes of every layer from the quality matrix.
     *
     * @param helper The helper.
     */
    private static void processAllBands(TileDecoder helper) {
        // Each layer is assigned in ascending order with importance 1, so it commits its passes
        // and the next layer continues from there.
        for (int bandIndex = 0; bandIndex < (helper.band.getLayerCount() & 0xffffffffL); ++bandIndex) {
            decodeBitPlanes(helper, bandIndex, 1);
        }
    }

    /**
     * Assigns the passes of the specified layer from the quality matrix.
     */
    private static void decodeBitPlanes(TileDecoder helper, int bandIndex, int importance) {
        // Sized for at most 10 layers, 10 resolution entries per component and 3 orientations per
        // entry.
        int[][][] magbits = new int[10][10][3];
        ImageInfo imageInformation = helper.imageInfo;
        Resolution2[] resolutions = helper.resolutions.getResolutions();
        Band bandInformation = helper.band;
        int length = (int) resolutions[0].getSubbandCount();
        int length1 = (int) bandInformation.getLayerCount();
        Subband[] subbands = resolutions[0].getSubbands();
        ComponentInfo[] subbandInformation = helper.tileInfo.getComponents();
        for (int level = 0; level < length; ++level) {
            Subband subband = subbands[level];
            int rowCount = (int) subband.getResolutionCount();
            for (int layer = 0; layer < length1; ++layer) {
                for (int row = 0; row < rowCount; ++row) {
                    for (int column = 0; column < 3; ++column) {
                        // magnitude bitplane for code-block
                        magbits[layer][row][column] = TypeHelper.toInt32(
                                (float) imageInformation.getCodingOptions().getQualityMatrix()[(int) ((layer
                                        * (subband.getResolutionCount() & 0xffffffffL) & 0xffffffffL) * 3L + row * 3 + column)]
                                        * (float) ((subbandInformation[level].getPrecision() & 0xffffffffL) / 16.0));
                    }
                }
            }

            int rows = (int) subband.getResolutionCount();
            for (int row = 0; row < rows; ++row) {
                Precinct precinct = subband.getPrecincts()[row];
                int columns = (int) precinct.getBandCount();
                int codeBlockBandSize = (int) ((precinct.getPrecinctColumns() & 0xffffffffL)
                        * (precinct.getPrecinctRows() & 0xffffffffL));
                for (int column = 0; column < columns; ++column) {
                    CodeBlock codeBlock = precinct.getBands()[column];
                    for (int codeBlockIndex = 0; codeBlockIndex < codeBlockBandSize; ++codeBlockIndex) {
                        Coefficient coefficient = codeBlock.getCoefficients()[codeBlockIndex];
                        int codeBlockBand = (int) ((coefficient.getBlockColumns() & 0xffffffffL)
                                * (coefficient.getBlockRows() & 0xffffffffL));
                        for (int codeBlockBandIndex = 0; codeBlockBandIndex < codeBlockBand; ++codeBlockBandIndex) {
                            CodeBlockInfo data = coefficient.getCodeBlocks()[codeBlockBandIndex];

                            Slope slope = data.getLayer(bandIndex);

                            //start bitplane for code-block
                            int magbp = (int) ((helper.tileInfo.getComponents()[level].getPrecision() & 0xffffffffL)
                                    - (data.getBitPlaneCount() & 0xffffffffL));

                            int pass;
                            // The first layer takes the target minus the start, floored at zero;
                            // with target 5 and start -2 that is 7 bit planes. Later layers take
                            // the rise over the previous target. If the start lies above the
                            // previous target, the layer is reduced by that gap, again floored at
                            // zero.
                            if (bandIndex == 0) {
                                int bpx;
                                if (magbp > magbits[bandIndex][row][column])
                                    bpx = 0;
                                else
                                    bpx = magbits[bandIndex][row][column] - magbp;

                                pass = bpx;
                            } else {
                                pass = magbits[bandIndex][row][column] -
                                        magbits[bandIndex - 1][row][column];
                                if (magbp > magbits[bandIndex - 1][row][column]) {
                                    int bpx = (
                                            magbp -
                                                    magbits[bandIndex - 1][row][column]);
                                    pass -= bpx;
                                    if (pass < 0)
                                        pass = 0;
                                }
                            }

                            if (bandIndex == 0)
                                data.setIncludedPassCount(0L);

                            // On first inclusion, the first bit plane adds one pass and each
                            // further bit plane adds three, giving 3 * planes - 2. Four planes
                            // give 10 passes. Once passes are included, every bit plane adds
                            // three.
                            long npasses = data.getIncludedPassCount() == 0 ?
                                    (pass != 0
                                            ? ((3L * (pass & 0xffffffffL) & 0xffffffffL) - 2L & 0xffffffffL)
                                            + (data.getIncludedPassCount() & 0xffffffffL) & 0xffffffffL
                                            : data.getIncludedPassCount())
                                    : (3L * (pass & 0xffffffffL) & 0xffffffffL)
                                    + (data.getIncludedPassCount() & 0xffffffffL) & 0xffffffffL;
                            slope.setPassCount((npasses & 0xffffffffL) - (data.getIncludedPassCount() & 0xffffffffL) & 0xffffffffL);

                            if ((slope.getPassCount() & 0xffffffffL) > 0L) {
                                PassInfo last = data.getPass((int) npasses - 1);
                                // The first layer shares the code block's buffer directly, with
                                // the last pass's rate as its length.
                                if (data.getIncludedPassCount() == 0) {
                                    slope.setLength(last.getRate());
                                    slope.setData(data.getData());
                                } else {
                                    PassInfo previous = data.getPass((int) data.getIncludedPassCount() - 1);
                                    slope.setLength((last.getRate() & 0xffffffffL) - (previous.getRate() & 0xffffffffL) & 0xffffffffL);
                                    long previousLength = previous.getRate();
                                    // Later layers copy from the previous pass's rate to the end
                                    // of the code-block buffer into the layer's existing data
                                    // buffer, so that buffer must already be set.
                                    BufferCopier.copyRange(
                                            data.getData(), (int) previousLength,
                                            slope.getData(), 0L,
                                            (int) (data.getData().getLength() - (previousLength & 0xffffffffL) & 0xffffffffL));
                                }

                                if (importance > 0)
                                    data.setIncludedPassCount(npasses);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the block coder over the tile with the norms of the color transform.
     *
     * @param helper The helper.
     */
    private static void initializeTransform(TileDecoder helper) {
        Band b = helper.band;
        BlockCoder transform = new BlockCoder();
        double[] precinct;
        // Transform mode 1 picks one of two fixed norm tables, chosen by component 0's transform
        // type. Any other mode uses the band's own norms. The block coder then runs over all
        // resolutions of the tile.
        if (b.getColorTransform() == 1) {
            if (b.getBandInfos()[0].getTransformType() == 0)
                precinct = QuantizationTables.getIrreversibleNorms();
            else
                precinct = QuantizationTables.getReversibleNorms();
        } else
            precinct = b.getTransformNorms();
        transform.codeTiles(helper.resolutions.getResolutions(), b, precinct);
    }

    /**
     * Applies the wavelet transform to each component.
     *
     * @param helper The helper.
     */
    private static void applyDequantization(TileDecoder helper) {
        Resolution2[] resolutions = helper.resolutions.getResolutions();
        Subband[] subbands = resolutions[0].getSubbands();
        BandInfo[] bandInformation = helper.band.getBandInfos();

        // Runs under the shared static lock. Per component, type 1 gets the reversible transform,
        // type 0 the irreversible one, and any other type is left as is.
        synchronized (lock) {
            long count = resolutions[0].getSubbandCount() & 0xffffffffL;
            for (int i = 0; i < count; ++i)
                if (bandInformation[i].getTransformType() == 1)
                    WaveletTransform.transformReversible(subbands[i]);
                else if (bandInformation[i].getTransformType() == 0)
                    WaveletTransform.transformIrreversible(subbands[i]);
        }
    }

    /**
     * Applies the color transform.
     *
     * @param helper The helper.
     */
    private static void applyColorTransform(TileDecoder helper) {
        Subband[] subbands = helper.resolutions.getResolutions()[0].getSubbands();
        // The sample count comes from component 0 and is used for all three components, so
        // components 1 and 2 must hold at least that many samples.
        int size = (subbands[0].getX1() - subbands[0].getX0())
                * (subbands[0].getY1() - subbands[0].getY0());

        Band band = helper.band;
        // Mode 0 leaves the samples untouched. Mode 1 mixes the first three components, using the
        // float path when component 0 has transform type 0 and the int path otherwise.
        if (band.getColorTransform() == 0)
            return;

        if (band.getColorTransform() == 1) {
            if (band.getBandInfos()[0].getTransformType() == 0)
                irreversibleColorTransform(subbands, size);
            else
                reversibleColorTransform(subbands, size);
        } else if (band.getColorTransform() == 2) {
            // Mode 2 throws `NotSupportedException` when the first matrix entry is positive and
            // otherwise leaves the samples as they are. Other modes also leave them unchanged.
            if (band.getTransformMatrix()[0] > 0.0f)
                throw new NotSupportedException();
        }
    }

    /**
     * Applies the reversible color transform.
     *
     * @param subbands The sub band information.
     * @param size     The size.
     */
    private static void reversibleColorTransform(Subband[] subbands, int size) {
        // Needs at least three subbands with int buffers; the array path and the collection path
        // compute the same values.
        if (TypeHelper.isInstance(subbands[0].getIntData().getArray(), int[].class) &&
                TypeHelper.isInstance(subbands[1].getIntData().getArray(), int[].class) &&
                TypeHelper.isInstance(subbands[2].getIntData().getArray(), int[].class)) {
            int[] comp0 = TypeHelper.cast(subbands[0].getIntData().getArray(), int[].class);
            int[] comp1 = TypeHelper.cast(subbands[1].getIntData().getArray(), int[].class);
            int[] comp2 = TypeHelper.cast(subbands[2].getIntData().getArray(), int[].class);
            for (int i = 0; i < size; ++i) {
                int i0 = comp0[i], i1 = comp1[i], i2 = comp2[i];
                // The first output is the rounded-down quarter of (c0 + 2*c1 + c2), and the others
                // are differences against c1. For inputs 100, 50, 30 the outputs are 230 >> 2 =
                // 57, -20 and 50. The arithmetic shift rounds negative sums down.
                int r = (i0 + (i1 * 2) + i2) >> 2;
                int g = i2 - i1;
                int b = i0 - i1;
                comp0[i] = r;
                comp1[i] = g;
                comp2[i] = b;
            }
        } else {
            IntCollection comp0 = subbands[0].getIntData();
            IntCollection comp1 = subbands[1].getIntData();
            IntCollection comp2 = subbands[2].getIntData();
            for (int i = 0; i < size; ++i) {
                int i0 = comp0.get(i), i1 = comp1.get(i), i2 = comp2.get(i);
                int r = (i0 + (i1 * 2) + i2) >> 2;
                int g = i2 - i1;
                int b = i0 - i1;
                comp0.set(i, r);
                comp1.set(i, g);
                comp2.set(i, b);
            }
        }
    }

    /**
     * Applies the irreversible color transform.
     *
     * @param subbands The sub band information.
     * @param size     The size.
     */
    private static void irreversibleColorTransform(Subband[] subbands, int size) {
        // Needs at least three subbands with float buffers; both paths use the same coefficients.
        if (TypeHelper.isInstance(subbands[0].getFloatData().getArray(), float[].class) &&
                TypeHelper.isInstance(subbands[1].getFloatData().getArray(), float[].class) &&
                TypeHelper.isInstance(subbands[2].getFloatData().getArray(), float[].class)) {
            float[] comp0 = TypeHelper.cast(subbands[0].getFloatData().getArray(), float[].class);
            float[] comp1 = TypeHelper.cast(subbands[1].getFloatData().getArray(), float[].class);
            float[] comp2 = TypeHelper.cast(subbands[2].getFloatData().getArray(), float[].class);
            for (int i = 0; i < size; ++i) {
                float i0 = comp0[i], i1 = comp1[i], i2 = comp2[i];
                // The first output's weights add up to 1, and the third's to 0. Three equal inputs
                // of 100 give 100, about -0.001 and 0.
                float r = (0.299f * i0) + (0.587f * i1) + (0.114f * i2);
                float g = -0.16875f * i0 - 0.33126f * i1 + 0.5f * i2;
                float b = 0.5f * i0 - 0.41869f * i1 - 0.08131f * i2;
                comp0[i] = r;
                comp1[i] = g;
                comp2[i] = b;
            }
        } else {
            FloatCollection comp0 = subbands[0].getFloatData();
            FloatCollection comp1 = subbands[1].getFloatData();
            FloatCollection comp2 = subbands[2].getFloatData();
            for (int i = 0; i < size; ++i) {
                float i0 = comp0.get(i), i1 = comp1.get(i), i2 = comp2.get(i);
                float r = (0.299f * i0) + (0.587f * i1) + (0.114f * i2);
                float g = -0.16875f * i0 - 0.33126f * i1 + 0.5f * i2;
                float b = 0.5f * i0 - 0.41869f * i1 - 0.08131f * i2;
                comp0.set(i, r);
                comp1.set(i, g);
                comp2.set(i, b);
            }
        }
    }

    /**
     * Subtracts the DC level shift from the component samples.
     *
     * @param helper The helper.
     */
    private static void levelShift(TileDecoder helper) {
        Resolution2 resolution = helper.resolutions.getResolutions()[0];
        BandInfo[] bandInformation = helper.band.getBandInfos();

        for (int subbandIndex = 0; subbandIndex < (resolution.getSubbandCount() & 0xffffffffL); ++subbandIndex) {
            Subband subband = resolution.getSubbands()[subbandIndex];
            int count = (subband.getX1() - subband.getX0())
                    * (subband.getY1() - subband.getY0());

            // Type 1 shifts the int buffer and every other type the float buffer, each over the
            // component's full area. A DC level shift of 128 turns a sample of 200 into 72.
            if (bandInformation[subbandIndex].getTransformType() == 1) {
                // Array-backed buffers are changed directly; other collections go through get and
                // set with the same result.
                if (TypeHelper.isInstance(subband.getIntData().getArray(), int[].class)) {
                    int[] imageData = TypeHelper.cast(subband.getIntData().getArray(), int[].class);
                    for (int i = 0; i < count; ++i)
                        imageData[i] -= bandInformation[subbandIndex].getDcLevelShift();
                } else {
                    IntCollection collection = subband.getIntData();
                    for (int i = 0; i < count; ++i)
                        collection.set(i, collection.get(i) - bandInformation[subbandIndex].getDcLevelShift());
                }
            } else {
                if (TypeHelper.isInstance(subband.getFloatData().getArray(), float[].class)) {
                    float[] imageData = TypeHelper.cast(subband.getFloatData().getArray(), float[].class);
                    for (int i = 0; i < count; ++i)
                        imageData[i] -= (float) bandInformation[subbandIndex].getDcLevelShift();
                } else {
                    FloatCollection collection = subband.getFloatData();
                    for (int i = 0; i < count; ++i)
                        collection.set(i, collection.get(i) - bandInformation[subbandIndex].getDcLevelShift());
                }
            }
        }
    }
}
