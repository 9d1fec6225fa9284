/*
 * Encodes per-component planes of short samples into predictive, Huffman-coded scan data, sent to
 * the WordWriter given to a constructor. A constructor takes the frame header and scan list,
 * either chosen from the raster options or passed in directly. It sets up one buffered stream, bit
 * writer and DcCoefficientEncoder per scan, then sizes the sample planes that getComponentData
 * exposes. writeImage runs the pipeline: optional block filtering, prediction into residual
 * planes, MCU layout, a counting pass that builds Huffman tables, and an encoding pass into the
 * scan buffer, which finishStreams copies to the output. All stages share the PatternMatcher
 * state; initScan rejects more than one scan, and writeImage works on scan 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.shaded.imaging.core.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.jpeg.codec.DcCoefficientEncoder;
import com.belvovio.signature.internal.shaded.imaging.core.internal.mathutil.IntMath;
import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.StreamCopier;
import com.belvovio.signature.internal.raster2.StreamLimits;
import com.belvovio.signature.internal.imaging.jpeg2.ShortUpsampler;
import com.belvovio.signature.internal.imaging.jpeg2.WaveletFilterMap;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ProfiledRasterOptions;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PngEncoder extends DisposableBase {
    /**
     * Sample planes, one per frame component, each state width × state height with sample (x, y)
     * at y * width + x; writeImage reads them, so they must be filled before it runs.
     */
    private short[][] componentData;
    /**
     * Copy of the rectangle given to a constructor; initScan takes the frame width and height from
     * it, so it is filled before initScan runs.
     */
    private Rect2 buffer = new Rect2();
    /**
     * Shared encoder state: options, frame header, scan list, Huffman table dictionary, scan
     * index, MCU layout and the final output bit writer; every stage reads or updates it.
     */
    private PatternMatcher state;
    /**
     * One DcCoefficientEncoder per scan, each built over the bit writer at the same index in
     * sinks.
     */
    private GenericList<DcCoefficientEncoder> rowBuffers = new GenericList<>();
    /**
     * These three lists are parallel and indexed by scan: writers holds the OffsetStream, streams
     * the WordWriter over its base stream, and sinks the BitWriter2 over that WordWriter.
     */
    private GenericList<WordWriter> streams = new GenericList<>();
    private GenericList<OffsetStream> writers = new GenericList<>();
    private GenericList<BitWriter2> sinks = new GenericList<>();

    /**
     * The given writer becomes the destination that finishStreams copies every scan buffer into.
     * The order matters: buffer must be filled before setupColorType because initScan reads its
     * size, and allocateComponentData needs the state that initScan creates.
     */
    public PngEncoder(Rect2 rect2, RasterOptions rasterOptions, WordWriter wordWriter) {
        rect2.copyTo(buffer);
        setupColorType(rasterOptions);
        allocateComponentData();
        state.setBitWriter(new BitWriter2(wordWriter));
    }

    /**
     * Same setup as the public constructor, but the frame header and scan list come from the
     * caller instead of being derived from a color type.
     */
    PngEncoder(Rect2 rect2, RasterOptions rasterOptions, FrameHeader2 frameHeader2, GenericList<ScanHeader> list, WordWriter wordWriter) {
        rect2.copyTo(buffer);
        initScan(rasterOptions, frameHeader2, list);
        allocateComponentData();
        state.setBitWriter(new BitWriter2(wordWriter));
    }

    /**
     * Returns the shared state object itself, so changes made through it affect later encoding.
     */
    public final PatternMatcher getState() {
        return state;
    }

    /**
     * Returns the planes themselves rather than copies, so samples written into them are what
     * writeImage encodes.
     */
    public final short[][] getComponentData() {
        return componentData;
    }

    public final void writeImage(WordWriter wordWriter) {
        state.scanIndex = 0;
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        // More than one component selects the block filter and MCU-interleaved order; a single
        // component is encoded sample by sample in plane order.
        boolean multiScan = scanHeader.componentIndices.length > 1;
        if (multiScan) {
            filterRows(new WaveletFilterMap(state));
        }
        short[][] fullOrFiltered = applyFilters();
        prepareLayout(fullOrFiltered);
        // Counting pass: the tables come from the same residuals, in the same order, that the
        // encoding pass below writes.
        HuffmanTable[] newTables = collectEncodedBytes(fullOrFiltered);
        for (HuffmanTable huffmanTable : newTables) {
            // Each new table replaces the entry at its tableInfo key in the dictionary that
            // initHuffmanTables pre-filled with keys 0 to 3.
            state.getHuffmanTables().set(Byte.valueOf(huffmanTable.tableInfo), huffmanTable);
        }
        BitWriter2 bitWriter2 = sinks.get(state.scanIndex);
        // Output mode 0 writes both the tables and the scan, 1 only the scan, 2 only the tables;
        // any other mode writes neither, and finishStreams then copies whatever the scan buffer
        // holds.
        if ((state.getOptions().getOutputMode() == 0) || (state.getOptions().getOutputMode() == 2)) {
            for (HuffmanTable huffmanTable : newTables) {
                HuffmanTable.writeTables(bitWriter2.getStream(), new HuffmanTable[]{huffmanTable});
            }
        }
        if ((state.getOptions().getOutputMode() == 0) || (state.getOptions().getOutputMode() == 1)) {
            DcCoefficientEncoder dcCoefficientEncoder = rowBuffers.get(state.scanIndex);
            // Called only after the new tables are stored in the shared dictionary above.
            dcCoefficientEncoder.resolveTables();
            ScanHeader.writeScanHeader(streams.get(state.scanIndex), getState().getFrameHeader(), scanHeader);
            if (multiScan) {
                // MCU grid size, rounded up: a 100 × 75 frame with maximum sampling 2 in both
                // directions gives 38 MCU rows of 50 MCUs each.
                int mcuRows = IntMath.divideRoundUp(state.getFrameHeader().getHeight() & 0xffff, state.getFrameHeader().getMaxVerticalSampling());
                int mcusPerRow = IntMath.divideRoundUp(state.getFrameHeader().getWidth() & 0xffff, state.getFrameHeader().getMaxHorizontalSampling());
                for (int i = 0; i < mcuRows; i++) {
                    for (int j = 0; j < mcusPerRow; j++) {
                        // Row by row, left to right, the same traversal collectEncodedBytes used
                        // for counting.
                        dcCoefficientEncoder.encodeDcBlocks(extractPassPixels(j, i, fullOrFiltered));
                    }
                }
            } else {
                // The plane is read from index 0, which holds the scan's component only when that
                // component is number 0, as in the gray scan.
                short[] samples = fullOrFiltered[0];
                for (short s : samples) {
                    dcCoefficientEncoder.encodeDcValue(s);
                }
            }
            // Runs before finishStreams so the copy sees everything written for this scan.
            dcCoefficientEncoder.flush();
        }
        finishStreams();
    }

    /**
     * Chooses components and scan from rasterOptions.getSpacing(): 0 gives one component, 1 three,
     * 2 and 3 four, 4 three. Spacing 4 with a non-null getTransform4() is handled as 1, and any
     * other value throws.
     */
    final void setupColorType(RasterOptions rasterOptions) {
        GenericList<ScanHeader> list;
        FrameHeader2 frameHeader2;
        new GenericList<>();
        ProfiledRasterOptions profiledRasterOptions = TypeHelper.tryCast(rasterOptions, ProfiledRasterOptions.class);
        switch (rasterOptions.getSpacing() == 4 && rasterOptions.getTransform4() != null ? 1 : rasterOptions.getSpacing()) {
            case 0:
                // Every branch passes the same first byte to FrameHeader2; only the component list
                // differs.
                frameHeader2 = new FrameHeader2((byte) -61, createGrayComponents());
                list = createGrayScan();
                break;
            case 1:
                // Items from ProfiledRasterOptions replace the default three components, but the
                // scan still lists components 0, 1 and 2, so the items need at least three
                // entries.
                frameHeader2 = (profiledRasterOptions == null || profiledRasterOptions.getItems() == null) ? new FrameHeader2((byte) -61, createPaletteComponents()) : new FrameHeader2((byte) -61, profiledRasterOptions.getItems());
                list = createPaletteScan();
                break;
            case 2:
            case 3:
                frameHeader2 = new FrameHeader2((byte) -61, createRgbaComponents());
                list = createRgbaScan();
                break;
            case 4:
                frameHeader2 = new FrameHeader2((byte) -61, createRgbComponents());
                list = createRgbScan();
                break;
            default:
                throw new ArgumentOutOfRangeException2("ColorType");
        }
        initScan(rasterOptions, frameHeader2, list);
    }

    /**
     * Builds the state in a fixed order: options and headers, the single-scan check, Huffman
     * slots, per-scan buffers and encoders, then the frame size and the sampling maxima that later
     * stages divide by.
     */
    final void initScan(RasterOptions rasterOptions, FrameHeader2 frameHeader2, GenericList<ScanHeader> list) {
        state = new PatternMatcher();
        // Profiled options are used as given; plain options are wrapped in a new
        // ProfiledRasterOptions.
        state.setOptions(TypeHelper.tryCast(rasterOptions, ProfiledRasterOptions.class) != null ? TypeHelper.tryCast(rasterOptions, ProfiledRasterOptions.class) : new ProfiledRasterOptions(rasterOptions));
        state.setFrameHeader(frameHeader2);
        state.setScans(list);
        if (state.getScans().size() > 1) {
            throw new NotSupportedException2("Only one scan is supported at the moment.");
        }
        initHuffmanTables();
        // Streams come before the encoders because each DcCoefficientEncoder takes the bit writer
        // at the same index.
        createStreams(state.getScans().size());
        for (int i = 0; i < state.getScans().size(); i++) {
            rowBuffers.append(new DcCoefficientEncoder(state, sinks.get(i)));
        }
        state.getFrameHeader().setPrecision(state.getOptions().getPrecision());
        // Masking to 16 bits matches how every later read masks getWidth() and getHeight() with
        // 0xffff.
        state.getFrameHeader().setWidth(buffer.getWidth() & 0xffff);
        state.getFrameHeader().setHeight(buffer.getHeight() & 0xffff);
        // The maxima only rise, ending at the largest sampling factor of any component unless
        // their starting value is higher; applyFilters, extractPassPixels and the MCU counts
        // divide by them.
        for (BlockHeader blockHeader : state.getFrameHeader().getComponents()) {
            if (state.getFrameHeader().getMaxHorizontalSampling() < (blockHeader.getHorizontalSampling() & 0xff)) {
                state.getFrameHeader().setMaxHorizontalSampling(blockHeader.getHorizontalSampling() & 0xff);
            }
            if (state.getFrameHeader().getMaxVerticalSampling() < (blockHeader.getVerticalSampling() & 0xff)) {
                state.getFrameHeader().setMaxVerticalSampling(blockHeader.getVerticalSampling() & 0xff);
            }
        }
        // With several components the working size is aligned to the maximum sampling factors so
        // the planes hold whole MCUs; a single component keeps the exact frame size.
        if (state.getFrameHeader().getComponents().length > 1) {
            state.setWidth(IntMath.alignUp(state.getFrameHeader().getWidth() & 0xffff, state.getFrameHeader().getMaxHorizontalSampling()));
            state.setHeight(IntMath.alignUp(state.getFrameHeader().getHeight() & 0xffff, state.getFrameHeader().getMaxVerticalSampling()));
            return;
        }
        state.setWidth(state.getFrameHeader().getWidth() & 0xffff);
        state.setHeight(state.getFrameHeader().getHeight() & 0xffff);
    }

    /**
     * The loop reads state.getScans(), so it must run before state is set to null; afterwards
     * every field the encoder reads is null and it cannot be used again.
     */
    @Override
    protected void releaseResources() {
        for (int i = 0; i < state.getScans().size(); i++) {
            WordWriter writer = streams.get(i);
            if (writer != null && !writer.isDisposed()) {
                writer.dispose();
                writer = null;
            }
            OffsetStream offsetStream = writers.get(i);
            if (offsetStream != null && !offsetStream.isDisposed()) {
                offsetStream.dispose();
                offsetStream = null;
            }
        }
        // The plane count comes from the first dimension of componentData.
        int count = DotNetArray.wrap(componentData, 1, true).getLength(0);
        for (int i = 0; i < count; i++) {
            componentData[i] = null;
        }
        sinks.clear();
        streams.clear();
        writers.clear();
        rowBuffers.clear();
        sinks = null;
        writers = null;
        streams = null;
        componentData = null;
        state = null;
        rowBuffers = null;
        super.releaseResources();
    }

    /**
     * Scan over component 0 only; spectralStart holds predictor 7, which applyFilters uses for
     * interior samples by averaging the left and upper neighbours.
     */
    private static GenericList<ScanHeader> createGrayScan() {
        ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIndices = new int[]{0};
        scanHeader.spectralStart = 7;
        scanHeader.spectralEnd = 0;
        GenericList<ScanHeader> scans = new GenericList<>();
        scans.append(scanHeader);
        return scans;
    }

    /**
     * Same predictor as the gray scan, over components 0, 1 and 2; identical to createRgbScan.
     */
    private static GenericList<ScanHeader> createPaletteScan() {
        ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIndices = new int[]{0, 1, 2};
        scanHeader.spectralStart = 7;
        scanHeader.spectralEnd = 0;
        GenericList<ScanHeader> scans = new GenericList<>();
        scans.append(scanHeader);
        return scans;
    }

    private static GenericList<ScanHeader> createRgbScan() {
        ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIndices = new int[]{0, 1, 2};
        scanHeader.spectralStart = 7;
        scanHeader.spectralEnd = 0;
        GenericList<ScanHeader> scans = new GenericList<>();
        scans.append(scanHeader);
        return scans;
    }

    /**
     * Four components, 0 through 3, with the same predictor 7.
     */
    private static GenericList<ScanHeader> createRgbaScan() {
        ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIndices = new int[]{0, 1, 2, 3};
        scanHeader.spectralStart = 7;
        scanHeader.spectralEnd = 0;
        GenericList<ScanHeader> scans = new GenericList<>();
        scans.append(scanHeader);
        return scans;
    }

    private static BlockHeader[] createGrayComponents() {
        return new BlockHeader[]{new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)};
    }

    /**
     * Identical to createRgbComponents; the three components differ only in the first byte, 1 to
     * 3, and the fifth, 0 to 2.
     */
    private static BlockHeader[] createPaletteComponents() {
        return new BlockHeader[]{new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)};
    }

    private static BlockHeader[] createRgbComponents() {
        return new BlockHeader[]{new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)};
    }

    /**
     * Extends the RGB set with a fourth component whose first byte is 4 and fifth byte is 3.
     */
    private static BlockHeader[] createRgbaComponents() {
        return new BlockHeader[]{new BlockHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0), new BlockHeader((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0)};
    }

    /**
     * Turns each scan component's full-size plane into a residual plane, visiting every stepX-th
     * column and stepY-th row, where a step is the maximum sampling factor divided by the
     * component's own; with all factors 1 every sample is visited.
     */
    private short[][] applyFilters() {
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        int width = state.getWidth();
        int height = state.getHeight();
        short[][] filtered = new short[scanHeader.componentIndices.length][];
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int component = scanHeader.componentIndices[i];
            BlockHeader blockHeader = state.getFrameHeader().getComponents()[component];
            int stepX = state.getFrameHeader().getMaxHorizontalSampling() / (blockHeader.getHorizontalSampling() & 0xff);
            int stepY = state.getFrameHeader().getMaxVerticalSampling() / (blockHeader.getVerticalSampling() & 0xff);
            short[] output = new short[(width / stepX) * (height / stepY)];
            short[] input = this.componentData[component];
            // The result is indexed by component number, not by position in the scan, so component
            // numbers must stay below the scan's component count, as in every scan built here.
            filtered[component] = output;
            int y = 0;
            int row = 0;
            while (y < height) {
                int outputRowStart = row * (width / stepX);
                int lineStart = y * width;
                // Points stepY rows up; it is negative on the first row, where only the
                // first-sample case and the left predictor are used.
                int previousLineStart = lineStart - (stepY * width);
                int x = 0;
                int column = 0;
                while (x < width) {
                    short sample = input[lineStart + x];
                    // Precision 8 gives 1 << 7 = 128, so a first sample of 130 is stored as 2.
                    if (x == 0 && y == 0) {
                        // The first sample is predicted from half of the sample range.
                        output[0] = (short) (sample - (short) (1 << ((state.getFrameHeader().getPrecision() & 0xff) - 1)));
                    } else {
                        // The first row predicts from the left, the first column from above.
                        int predictor = ((x <= 0 || y != 0) ? (x != 0 || y <= 0) ? scanHeader.spectralStart & 0xff : 2 : 1) & 255;
                        int predicted;
                        // Interior samples use the predictor from scanHeader.spectralStart; with
                        // 7, a left neighbour of 100 and an upper one of 104 predict 102, so a
                        // sample of 105 leaves a residual of 3.
                        switch (predictor) {
                            case 1:
                                predicted = (short) (input[lineStart + (x - stepX)]);
                                break;
                            case 2:
                                predicted = (short) (input[previousLineStart + x]);
                                break;
                            case 3:
                                predicted = (short) (input[previousLineStart + (x - stepX)]);
                                break;
                            case 4:
                                predicted = (short) (input[lineStart + (x - stepX)] + input[previousLineStart + x] - input[previousLineStart + (x - stepX)]);
                                break;
                            case 5:
                                // Integer division truncates toward zero, so an odd difference
                                // loses its half.
                                predicted = (short) (input[lineStart + (x - stepX)] + ((input[previousLineStart + x] - input[previousLineStart + (x - stepX)]) / 2));
                                break;
                            case 6:
                                predicted = (short) (input[previousLineStart + x] + ((input[lineStart + (x - stepX)] - input[previousLineStart + (x - stepX)]) / 2));
                                break;
                            case 7:
                                predicted = (short) ((input[lineStart + (x - stepX)] + input[previousLineStart + x]) / 2);
                                break;
                            // Any predictor outside 1 to 7 in the scan header throws here.
                            default:
                                throw new NotSupportedException2("predictor");
                        }
                        // The (short) cast wraps residuals that do not fit in 16 bits.
                        output[outputRowStart + column] = (short) (sample - predicted);
                    }
                    x += stepX;
                    column++;
                }
                y += stepY;
                row++;
            }
        }
        return filtered;
    }

    /**
     * Appends each scan's buffer to the final output in scan order, rewinding it to position 0
     * first so the copy starts at its beginning.
     */
    private void finishStreams() {
        AsyncStream stream;
        WordWriter output = state.getBitWriter().getStream();
        for (int i = 0; i < state.getScans().size(); i++) {
            stream = streams.get(i).getBaseStream();
            stream.setPosition(0L);
            StreamCopier.copyStream(stream, output);
        }
    }

    /**
     * Gathers one MCU's residuals into a flat array of getBlocksPerMcu() values, component by
     * component in scan order and row by row within each, so prepareLayout must have set the MCU
     * sizes and block count first.
     */
    private short[] extractPassPixels(int mcuX, int mcuY, short[][] filtered) {
        short[] result = new short[state.getBlocksPerMcu()];
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        int width = state.getWidth();
        int index = 0;
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int component = scanHeader.componentIndices[i];
            BlockHeader blockHeader = state.getFrameHeader().getComponents()[component];
            int offsetX = mcuX * blockHeader.getMcuWidth();
            // Start index: MCU row times MCU height times the component's line length (width × its
            // horizontal factor ÷ the maximum), plus MCU column times MCU width; with all factors
            // 1 and width 8, MCU (3, 2) starts at 2 × 1 × 8 + 3 = 19.
            int offset = mcuY * blockHeader.getMcuHeight() * ((width * (blockHeader.getHorizontalSampling() & 0xff)) / state.getFrameHeader().getMaxHorizontalSampling()) + offsetX;
            for (int row = 0; row < blockHeader.getMcuHeight(); row++) {
                for (int column = 0; column < blockHeader.getMcuWidth(); column++) {
                    int sampleIndex = offset + column;
                    result[index] = filtered[component][sampleIndex];
                    index++;
                }
                // Moves to the next line of the component's plane, whose length is width divided
                // by its horizontal step.
                offset += width / (state.getFrameHeader().getMaxHorizontalSampling() / (blockHeader.getHorizontalSampling() & 0xff));
            }
        }
        return result;
    }

    /**
     * For each scan component, applies the filter chosen by its table selector at every point of a
     * grid spaced by the maximum sampling factors, on the componentData plane that applyFilters
     * reads next.
     */
    private void filterRows(WaveletFilterMap waveletFilterMap) {
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int component = scanHeader.componentIndices[i];
            BlockHeader blockHeader = state.getFrameHeader().getComponents()[component];
            short[] samples = this.componentData[component];
            ShortUpsampler filter = waveletFilterMap.getFilter(blockHeader.getTableSelector() & 0xff);
            for (int y = 0; y < state.getHeight(); y += state.getFrameHeader().getMaxVerticalSampling()) {
                for (int x = 0; x < state.getWidth(); x += state.getFrameHeader().getMaxHorizontalSampling()) {
                    filter.apply(samples, x, y);
                }
            }
        }
    }

    /**
     * A single component gets 1 × 1 MCUs, one per sample, with the frame width as MCUs per line;
     * several components get rounded-up MCU counts and one block entry per sampling unit.
     */
    private void prepareLayout(short[][] filtered) {
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        if (scanHeader.componentIndices.length == 1) {
            state.getFrameHeader().setMcusPerLine(state.getFrameHeader().getWidth() & 0xffff);
            state.setMcuRowCount(state.getFrameHeader().getComponents()[scanHeader.componentIndices[0]].getVerticalSampling() & 0xff);
            state.getFrameHeader().getComponents()[scanHeader.componentIndices[0]].setMcuWidth(1);
            state.getFrameHeader().getComponents()[scanHeader.componentIndices[0]].setMcuHeight(1);
            scanHeader.setMcuComponents(new int[1]);
            scanHeader.getMcuComponents()[0] = scanHeader.componentIndices[0];
            state.setBlocksPerMcu(1);
            return;
        }
        // For example, width 101 with maximum horizontal factor 2 gives 51 MCUs per line.
        state.getFrameHeader().setMcusPerLine(IntMath.divideRoundUp(state.getFrameHeader().getWidth() & 0xffff, state.getFrameHeader().getMaxHorizontalSampling()));
        state.setMcuRowCount(IntMath.divideRoundUp(state.getFrameHeader().getHeight() & 0xffff, state.getFrameHeader().getMaxVerticalSampling()));
        state.setBlocksPerMcu(0);
        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            BlockHeader blockHeader = state.getFrameHeader().getComponents()[scanHeader.componentIndices[i]];
            // A component sampled 2 × 1 occupies 2 blocks per MCU and appears twice in a row in
            // getMcuComponents().
            blockHeader.setMcuWidth(blockHeader.getHorizontalSampling() & 0xff);
            blockHeader.setMcuHeight(blockHeader.getVerticalSampling() & 0xff);
            blockHeader.setMcuBlockCount(blockHeader.getMcuHeight() * blockHeader.getMcuWidth());
            int remaining = blockHeader.getMcuBlockCount();
            // Runs exactly getMcuBlockCount() times, storing the component at the running block
            // count; the list is not allocated here, so it must already have room for every block.
            while (true) {
                int current = remaining;
                remaining = current - 1;
                if (current > 0) {
                    int index = state.getBlocksPerMcu();
                    state.setBlocksPerMcu(index + 1);
                    scanHeader.getMcuComponents()[index] = scanHeader.componentIndices[i];
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Resets the scan encoder's statistics, counts every residual in the order the encoding pass
     * uses, and returns the tables built from those counts.
     */
    private HuffmanTable[] collectEncodedBytes(short[][] filtered) {
        DcCoefficientEncoder dcCoefficientEncoder = rowBuffers.get(state.scanIndex);
        dcCoefficientEncoder.allocateStatistics();
        ScanHeader scanHeader = state.getScans().get(state.scanIndex);
        boolean multiScan = state.getCurrentScan().componentIndices.length > 1;
        if (multiScan) {
            int mcuRows = IntMath.divideRoundUp(state.getFrameHeader().getHeight() & 0xffff, state.getFrameHeader().getMaxVerticalSampling());
            int mcusPerRow = IntMath.divideRoundUp(state.getFrameHeader().getWidth() & 0xffff, state.getFrameHeader().getMaxHorizontalSampling());
            for (int i = 0; i < mcuRows; i++) {
                for (int j = 0; j < mcusPerRow; j++) {
                    dcCoefficientEncoder.collectDcStatistics(extractPassPixels(j, i, filtered));
                }
            }
        } else {
            short[] samples = filtered[0];
            for (short s : samples) {
                dcCoefficientEncoder.countDcValue(s);
            }
        }
        return dcCoefficientEncoder.buildHuffmanTables();
    }

    /**
     * Plane size comes from the state width and height that initScan aligned for multi-component
     * frames, so this must run after initScan.
     */
    private void allocateComponentData() {
        int length = state.getFrameHeader().getComponents().length;
        this.componentData = new short[length][];
        int size = state.getWidth() * state.getHeight();
        for (int i = 0; i < length; i++) {
            this.componentData[i] = new short[size];
        }
    }

    /**
     * Pre-fills table keys 0 to 3 with null; writeImage replaces entries by the key of each table
     * it builds.
     */
    private void initHuffmanTables() {
        state.setHuffmanTables(new Dictionary2<>());
        state.getHuffmanTables().set((byte) 0, (HuffmanTable) null);
        state.getHuffmanTables().set((byte) 1, (HuffmanTable) null);
        state.getHuffmanTables().set((byte) 2, (HuffmanTable) null);
        state.getHuffmanTables().set((byte) 3, (HuffmanTable) null);
    }

    /**
     * For each scan, chains a stream from StreamLimits.allocate(0L), a WordWriter over its base
     * stream and a BitWriter2 over that writer, appended at the same index in the three lists.
     */
    private void createStreams(int count) {
        for (int i = 0; i < count; i++) {
            OffsetStream offsetStream = StreamLimits.allocate(0L);
            this.writers.append(offsetStream);
            WordWriter wordWriter = new WordWriter(offsetStream.getBaseStream());
            this.streams.append(wordWriter);
            BitWriter2 bitWriter2 = new BitWriter2(wordWriter);
            this.sinks.append(bitWriter2);
        }
    }
}
