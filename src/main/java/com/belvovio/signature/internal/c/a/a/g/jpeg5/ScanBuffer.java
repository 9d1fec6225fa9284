/*
 * Encodes a region of 16-bit samples as a single lossless JPEG scan. The constructor builds frame
 * and scan headers for the color model and creates the shared ScanState, with one stream, bit
 * writer and ShapeState per scan. It also allocates a sample buffer for each frame component.
 * process turns the samples into predictor differences and lays out the MCU order. It then runs
 * one pass to build Huffman tables and a second pass to write tables, scan header and coded data
 * into the scan's stream. Finally it appends that stream to the output given to the constructor.
 * Only one scan is accepted.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.external.imaging.library.engine.blocks.BlockWriter;
import com.belvovio.signature.internal.external.imaging.library.engine.blocks.BlockWriterProvider;
import com.belvovio.signature.internal.buffer.ResizableBuffer;
import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.buffer.ShortBufferView;
import com.belvovio.signature.internal.external.imaging.library.engine.entropy.ShapeState;
import com.belvovio.signature.internal.external.imaging.library.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.external.imaging.library.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BitWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegOutputStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ScanState;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.external.imaging.library.engine.maps.BasePathRenderer;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.tiff3.TiledJpegOptions;
import com.belvovio.signature.internal.external.imaging.library.enums.color.ColorSpace2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.external.imaging.library.system.io.Stream;

public class ScanBuffer extends DisposableBase
{
    /**
     * A private copy of the constructor's rectangle; its width and height set the frame dimensions
     * in setup.
     */
    private final Rectangle2 region = new Rectangle2();
    private final MemoryScope allocator;
    /**
     * componentBuffers and resizableBuffers hold the same views, one per frame component, so
     * releaseManagedResources disposes each view once, through resizableBuffers.
     */
    private ShortBuffer[] componentBuffers;
    private ResizableBuffer[] resizableBuffers;
    private ScanState scanState;
    /**
     * These four lists are filled per scan by createScanStates and setup and are read by the same
     * scan index, so their positions must stay aligned.
     */
    private ItemList2<ShapeState> shapeStates = new ItemList2<>();
    private ItemList2<JpegOutputStream> outputs = new ItemList2<>();
    private ItemList2<StreamSlice> streams = new ItemList2<>();
    private ItemList2<BitWriter> bitWriters = new ItemList2<>();

    /**
     * Order matters: initialize creates scanState and sets the dimensions that allocateBuffers
     * reads to size the buffers. The BitWriter over outputStream becomes the context, and
     * copyStreams appends every scan stream to its output.
     */
    public ScanBuffer(Rectangle2 region, JpegOptions2 options, JpegOutputStream outputStream, MemoryScope allocator)
    {
        region.copyTo(this.region);
        this.allocator = allocator;
        this.initialize(options);
        this.allocateBuffers();
        this.scanState.setContext(new BitWriter(outputStream));
    }

    public ScanState getScanState()
    {
        return scanState;
    }

    public ShortBuffer[] getComponentBuffers()
    {
        return componentBuffers;
    }

    public final Rectangle2 getRegion()
    {
        return this.region;
    }

    public void process()
    {
        // Only scan 0 is used, which matches setup rejecting more than one scan.
        scanState.index = 0;
        ScanHeader scanInfo = (ScanHeader) scanState.getBuffer().get_Item(scanState.index);
        // A multi-component scan first writes into the component buffers via applyScanRows and is
        // later coded MCU by MCU; a single component is coded sample by sample.
        boolean applyNotCompressedData = scanInfo.componentIds.length > 1;
        if (applyNotCompressedData)
            applyScanRows(new BlockWriterProvider(scanState));
        // computeTileBuffers returns new buffers of differences, while componentBuffers keep the
        // original samples.
        ShortBufferView[] buffers = this.computeTileBuffers();
        try
        {
            BufferProvider pool;
            ShortBuffer[] data = new ShortBuffer[buffers.length];
            for (int b = 0; b < data.length; b++)
            {
                data[b] = buffers[b].getUnderlying();
            }

            // adjustScanLayout must run before collectTables and the coding loop, because
            // fetchBlock reads the block sizes and the Offset count that it sets.
            this.adjustScanLayout();
            // First pass: the differences go through the coder only to produce the Huffman tables,
            // which are then registered in the source map under their raw table info.
            HuffmanTable[] huffmanTables = this.collectTables(data);
            for (int t = 0; t < huffmanTables.length; t++)
            {
                HuffmanTable table = huffmanTables[t];
                scanState.getSource().put(table.getRawTableInfo(), table);
            }

            BitWriter bitWriter = bitWriters.get_Item(scanState.index);
            // Mode 0 writes both tables and coded data, mode 2 only the tables, and mode 1 only
            // the scan header and data. Tables go into this scan's stream ahead of the scan
            // header.
            if (scanState.getTable().getMode() == 0 || scanState.getTable().getMode() == 2)
            {
                for (HuffmanTable table : huffmanTables)
                {
                    HuffmanTable.writeTables(bitWriter.getOutput(), new HuffmanTable[]{table});
                }
            }
            if (scanState.getTable().getMode() == 0 || scanState.getTable().getMode() == 1)
            {
                ShapeState stateEncoder = shapeStates.get_Item(scanState.index);
                stateEncoder.begin();
                ScanHeader.writeScanHeader(outputs.get_Item(scanState.index), scanState.getInfo(), scanInfo);
                if (applyNotCompressedData)
                {
                    pool = BufferStrategy.createDefault(short.class, 1);
                    // mcuY steps through the height (McuCount) by the largest vertical factor
                    // XStep, and mcuX through the width (YStep) by the largest horizontal factor
                    // XOffset. MCUs are visited row by row, in the same order as in collectTables.
                    int mcuY = IntMath.divideCeil((int) scanState.getInfo().getMcuCount() & 0xFFFF, (int) scanState.getInfo().getXStep());
                    int mcuX = IntMath.divideCeil((int) scanState.getInfo().getYStep() & 0xFFFF, (int) scanState.getInfo().getXOffset());
                    int index = 0;
                    for (int y = 0; y < mcuY; y++)
                    {
                        for (int x = 0; x < mcuX; x++)
                        {
                            // The one-element array serves as an out parameter; fetchBlock sets it
                            // to the number of samples per MCU, which writeBlock then receives.
                            int[] indexHolder = new int[]{index};
                            short[] block = this.fetchBlock(x, y, data, pool, indexHolder);
                            index = indexHolder[0];
                            stateEncoder.writeBlock(block, index);
                        }

                    }

                }
                else
                {
                    // Only data[0] is read here, since this branch runs only for single-component
                    // scans.
                    int count = data[0].size();
                    for (int i = 0; i < count; i++)
                    {
                        stateEncoder.writeSample(data[0].getShort(i));
                    }

                }

                stateEncoder.finish();
            }

        }
        finally
        {
            // The difference buffers are disposed even when coding throws; copyStreams is reached
            // only on success.
            for (ShortBufferView buffer : buffers)
            {
                buffer.dispose();
            }

        }

        this.copyStreams();
    }

    public void initialize(JpegOptions2 options)
    {
        TiledJpegOptions tiledJpegOptions = TypeUtils.castTo(options, TiledJpegOptions.class);
        FrameHeader frame;
        ItemList2<ScanHeader> scans;
        // Rgb with a non-null header is coded as YCbCr; any other model is used as given.
        ColorSpace2 colorMode = options.getColorModel() == ColorSpace2.Rgb && options.getHeader() != null
                ? ColorSpace2.YCbCr
                : options.getColorModel();
        // (byte) -61 is frame marker 0xC3
        switch (colorMode)
        {
            case Grayscale:
                frame = new FrameHeader((byte) -61, grayscaleComponents());
                scans = grayscaleScans();
                break;
            case YCbCr:
                // Tiled options that carry tiles supply the components; otherwise the built-in
                // YCbCr components are used.
                if (tiledJpegOptions != null && tiledJpegOptions.getTiles() != null)
                    frame = new FrameHeader((byte) -61, tiledJpegOptions.getTiles());
                else
                    frame = new FrameHeader((byte) -61, ycbcrComponents());
                scans = ycbcrScans();
                break;
            case Rgb:
                frame = new FrameHeader((byte) -61, rgbComponents());
                scans = rgbScans();
                break;
            case Cmyk:
            case Ycck:
                frame = new FrameHeader((byte) -61, cmykComponents());
                scans = cmykScans();
                break;
            default:
                // Color models with no case here are rejected by throwing.
                throw new ArgumentOutOfRangeException2("ColorType");
        }

        this.setup(options, frame, scans);
    }

    public void setup(JpegOptions2 options, FrameHeader frame, ItemList2<ScanHeader> scans)
    {
        scanState = new ScanState();
        TiledJpegOptions tiledJpegOptions = TypeUtils.castTo(options, TiledJpegOptions.class);
        // Options that are already TiledJpegOptions are used directly; others are wrapped in a new
        // TiledJpegOptions.
        scanState.setTable(tiledJpegOptions != null ? TypeUtils.castTo(options, TiledJpegOptions.class) : new TiledJpegOptions(options));
        scanState.setInfo(frame);
        scanState.setBuffer(scans);
        int count = scanState.getBuffer().size();
        // Each built-in scan list has one entry, so this throws only for scan lists passed in by a
        // caller.
        if (count > 1)
        {
            throw new NotSupportedException3("Only one scan is supported at the moment.");
        }
        else
        {
            // The per-scan streams and bit writers must exist before the loop below reads
            // bitWriters by index.
            this.initTableMap();
            this.createScanStates(count);

            for (int i = 0; i < count; i++)
            {
                BitWriter bitWriter = bitWriters.get_Item(i);
                shapeStates.addItem(new ShapeState(scanState, bitWriter));
            }

            FrameHeader info = scanState.getInfo();
            // YStep receives the width and McuCount the height, each masked to its low 16 bits,
            // the range of a JPEG frame dimension.
            info.setPrecision(scanState.getTable().getPrecision());
            info.setYStep(region.getWidth() & 0xFFFF);
            info.setMcuCount(region.getHeight() & 0xFFFF);

            // After this loop, XOffset is at least the largest horizontal factor and XStep at
            // least the largest vertical factor over all components.
            for (FrameComponent unit : info.getComponents())
            {
                if (info.getXOffset() < (unit.getScanHorizontal() & 0xFF))
                    info.setXOffset(unit.getScanHorizontal() & 0xFF);
                if (info.getXStep() < (unit.getScanVertical() & 0xFF))
                    info.setXStep(unit.getScanVertical() & 0xFF);
            }

            // Remaining and Length are the buffer width and height in samples. With several
            // components they are padded through IntMath.roundUpToMultiple using the largest
            // factors; a single component uses the region size as is.
            if (info.getComponents().length > 1)
            {
                scanState.setRemaining(IntMath.roundUpToMultiple(info.getYStep() & 0xFFFF, (int) info.getXOffset()));
                scanState.setLength(IntMath.roundUpToMultiple(info.getMcuCount() & 0xFFFF, (int) info.getXStep()));
            }
            else
            {
                scanState.setRemaining(info.getYStep() & 0xFFFF);
                scanState.setLength(info.getMcuCount() & 0xFFFF);
            }

        }
    }

    @Override
    protected void releaseManagedResources()
    {
        // A stream is disposed only if it is present and not yet disposed.
        int count = scanState.getBuffer().size();
        for (int i = 0; i < count; i++)
        {
            JpegOutputStream output = outputs.get_Item(i);
            if (output != null && !output.getDisposed())
                output.dispose();
            StreamSlice stream = streams.get_Item(i);
            if (stream != null && !stream.getDisposed())
                stream.dispose();
        }

        int length = componentBuffers.length;

        for (int i = 0; i < length; i++)
        {
            componentBuffers[i] = null;
            resizableBuffers[i].dispose();
            resizableBuffers[i] = null;
        }

        // All references are dropped after clearing, so the buffers, streams and coders can be
        // collected.
        bitWriters.clear();
        outputs.clear();
        streams.clear();
        shapeStates.clear();
        bitWriters = null;
        streams = null;
        outputs = null;
        componentBuffers = null;
        resizableBuffers = null;
        scanState = null;
        shapeStates = null;
        super.releaseManagedResources();
    }

    /**
     * Each scan list holds one scan over all its components. computeTileBuffers reads
     * spectralStart 7 as the predictor for interior samples, matching lossless JPEG's use of Ss as
     * predictor selection, and spectralEnd is 0.
     */
    private static ItemList2<ScanHeader> grayscaleScans()
    {
        ScanHeader item = new ScanHeader();
        item.componentIds = new int[]{0};
        item.spectralStart = 7;
        item.spectralEnd = 0;
        ItemList2<ScanHeader> value = new ItemList2<>();
        value.addItem(item);
        return value;
    }

    private static ItemList2<ScanHeader> ycbcrScans()
    {
        ScanHeader item = new ScanHeader();
        item.componentIds = new int[]{0, 1, 2};
        item.spectralStart = 7;
        item.spectralEnd = 0;
        ItemList2<ScanHeader> value = new ItemList2<>();
        value.addItem(item);
        return value;
    }

    /**
     * Identical to ycbcrScans: RGB data is coded as three components with the same predictor.
     */
    private static ItemList2<ScanHeader> rgbScans()
    {
        ScanHeader item = new ScanHeader();
        item.componentIds = new int[]{0, 1, 2};
        item.spectralStart = 7;
        item.spectralEnd = 0;
        ItemList2<ScanHeader> value = new ItemList2<>();
        value.addItem(item);
        return value;
    }

    private static ItemList2<ScanHeader> cmykScans()
    {
        ScanHeader item = new ScanHeader();
        item.componentIds = new int[]{0, 1, 2, 3};
        item.spectralStart = 7;
        item.spectralEnd = 0;
        ItemList2<ScanHeader> value = new ItemList2<>();
        value.addItem(item);
        return value;
    }

    /**
     * Component order must match the ids 0 to n-1 in the scan lists, since components and buffers
     * are looked up by id as an array position.
     */
    private static FrameComponent[] grayscaleComponents()
    {
        FrameComponent[] value = new FrameComponent[1];
        value[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return value;
    }

    private static FrameComponent[] ycbcrComponents()
    {
        FrameComponent[] value = new FrameComponent[3];
        value[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        value[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        value[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return value;
    }

    private static FrameComponent[] rgbComponents()
    {
        FrameComponent[] value = new FrameComponent[3];
        value[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        value[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        value[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return value;
    }

    private static FrameComponent[] cmykComponents()
    {
        FrameComponent[] value = new FrameComponent[4];
        value[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        value[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        value[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        value[3] = new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0);
        return value;
    }

    // Replaces every sample by its difference from the value the predictor expects.
    private ShortBufferView[] computeTileBuffers()
    {
        // P and Pr are the buffer width and height. Each component's output is stored at its id
        // and has (P / h) * (Pr / v) entries.
        ScanHeader scanHeader = (ScanHeader) scanState.getBuffer().get_Item(scanState.index);
        int P = scanState.getRemaining();
        int Pr = scanState.getLength();
        ShortBufferView[] output = new ShortBufferView[scanHeader.componentIds.length];

        for (int i = 0; i < scanHeader.componentIds.length; i++)
        {
            int id = scanHeader.componentIds[i];
            FrameHeader frameHeader = scanState.getInfo();
            FrameComponent component = frameHeader.getComponents()[id];
            // h and v are the steps between samples read, the largest factor divided by the
            // component's own. Example: a largest horizontal factor of 2 and a component factor of
            // 1 give h = 2, so every second column is read and each output row is P / 2 long.
            int h = frameHeader.getXOffset() / (component.getScanHorizontal() & 0xFF);
            int v = frameHeader.getXStep() / (component.getScanVertical() & 0xFF);
            output[id] = allocator.createShortCollection((long) (P / h) * (Pr / v));
            ShortBuffer dst = output[id];
            ShortBuffer src = componentBuffers[id];
            int dy = 0;

            for (int y = 0; y < Pr; dy++)
            {
                int dx = 0;
                int index = y * P;
                // previous points v rows above the current row, the row that supplies the above
                // and above-left neighbours.
                int previous = index - v * P;

                for (int x = 0; x < P; dx++)
                {
                    short Ix = src.getShort(index + x);
                    if (x == 0 && y == 0)
                    {
                        // Subtraction binds tighter than the shift, so the first sample is
                        // differenced from 1 << (precision - 1). With precision 8, a sample of 200
                        // is stored as 200 - 128 = 72.
                        dst.setShort(0, (short) (Ix - (short) (1 << ((int) frameHeader.getPrecision() & 0xFF) - 1)));
                    }
                    else
                    {
                        // The first row predicts from the left neighbour (predictor 1) and the
                        // first column from the sample above (predictor 2); all other samples use
                        // the scan's predictor.
                        byte Px = 0;
                        if (x > 0 && y == 0)
                        {
                            Px = 1;
                        }
                        else if (x == 0 && y > 0)
                        {
                            Px = 2;
                        }
                        else
                        {
                            Px = scanHeader.spectralStart;
                        }

                        short predictedSample = 0;
                        switch (Px)
                        {
                            case 7:
                                // Predictor 7 averages left and above: left 100 and above 110
                                // predict 105, so a sample of 108 is stored as 3.
                                predictedSample = (short) ((src.getShort(index + (x - h)) + src.getShort(previous + x)) / 2);
                                break;
                            case 4:
                                predictedSample = (short) (src.getShort(index + (x - h)) + src.getShort(previous + x) - src.getShort(previous + (x - h)));
                                break;
                            case 5:
                                predictedSample = (short) (src.getShort(index + (x - h)) + (src.getShort(previous + x) - src.getShort(previous + (x - h))) / 2);
                                break;
                            case 6:
                                short Ira = src.getShort(index + (x - h));
                                short Icb = src.getShort(previous + x);
                                short Irb = src.getShort(previous + (x - h));
                                predictedSample = (short) (Icb + (Ira - Irb) / 2);
                                break;
                            case 1:
                                predictedSample = src.getShort(index + (x - h));
                                break;
                            case 2:
                                predictedSample = src.getShort(previous + x);
                                break;
                            case 3:
                                predictedSample = src.getShort(previous + (x - h));
                                break;
                            default:
                                throw new NotSupportedException3("predictor");
                        }

                        // The difference is cast to short, keeping only its low 16 bits.
                        dst.setShort(dy * (P / h) + dx, (short) (Ix - predictedSample));
                    }

                    x += h;
                }

                y += v;
            }
        }

        return output;
    }

    private void copyStreams()
    {
        // Each scan stream is rewound before copying because writing left its position at the end,
        // and its bytes are appended to the context BitWriter's output stream.
        JpegOutputStream jpegOutputStream = scanState.getContext().getOutput();
        int count = scanState.getBuffer().size();

        for (int i = 0; i < count; i++)
        {
            Stream stream = outputs.get_Item(i).getBaseStream();
            stream.setPosition(0L);
            StreamUtils.copyStreamData(stream, jpegOutputStream);
        }

    }

    /**
     * Gathers one MCU at column x and row y. For each scan component in order, it reads a patch
     * LastRestart wide and RestartInterval high, wy rows and wx columns in, using that component's
     * row stride. The patches are packed back to back, so the block needs Offset entries, the
     * total that adjustScanLayout counted. With the built-in YCbCr components every factor is 1,
     * so each block is the Y, Cb and Cr samples at one position.
     */
    private short[] fetchBlock(int x, int y, ShortBuffer[] input, BufferProvider<Short> pool, int[] index)
    {
        index[0] = scanState.getOffset();
        short[] block = (short[]) pool.getBuffer(index[0]);
        ScanHeader scanHeader = (ScanHeader) scanState.getBuffer().get_Item(scanState.index);
        int P = scanState.getRemaining();
        int offset = 0;
        FrameComponent[] components = scanState.getInfo().getComponents();
        int h = scanState.getInfo().getXOffset();

        for (int i = 0; i < scanHeader.componentIds.length; i++)
        {
            int id = scanHeader.componentIds[i];
            FrameComponent component = components[id];
            int wd = component.getLastRestart();
            int wx = x * wd;
            int wh = component.getRestartInterval();
            int wy = y * wh;
            // rowStride is the component's row length in its difference buffer: P scaled by its
            // factor over the largest factor. For example, P 12, factor 1 and largest 2 give 6.
            int rowStride = P * (component.getScanHorizontal() & 0xFF) / h;
            int src = wy * rowStride + wx;

            for (int dy = 0; dy < wh; src += rowStride)
            {
                for (int dx = 0; dx < wd; ++dx)
                {
                    block[offset++] = input[id].getShort(src + dx);
                }

                ++dy;
            }
        }

        return block;
    }

    /**
     * Writes into each scan component's buffer through the BlockWriter chosen by that component's
     * precision. It visits positions r along the width in steps of XOffset and s along the height
     * in steps of XStep.
     */
    private void applyScanRows(BlockWriterProvider provider)
    {
        ScanHeader scanHeader = (ScanHeader) scanState.getBuffer().get_Item(scanState.index);

        for (int j = 0; j < scanHeader.componentIds.length; j++)
        {
            int id = scanHeader.componentIds[j];
            FrameComponent frameComponent = scanState.getInfo().getComponents()[id];
            ShortBuffer buffer = componentBuffers[id];
            BlockWriter pointWriter = provider.getWriter(frameComponent.getPrecision() & 0xFF);
            int length = scanState.getLength();
            int remaining = scanState.getRemaining();
            int xStep = scanState.getInfo().getXStep();
            int xOffset = scanState.getInfo().getXOffset();

            for (int s = 0; s < length; s += xStep)
            {
                for (int r = 0; r < remaining; r += xOffset)
                {
                    pointWriter.writeAt(buffer, r, s);
                }
            }
        }

    }

    /**
     * Records the MCU layout that fetchBlock and the coder use. A single component gets 1-by-1
     * blocks, one entry in values and Offset 1. Otherwise YOffset and Position count MCUs across
     * and down, and each component gets a block of its horizontal by vertical factors. Its id is
     * appended to values once per sample in that block, so Offset ends as the samples per MCU. For
     * YCbCr with all factors 1, values becomes 0, 1, 2 and Offset 3.
     */
    private void adjustScanLayout()
    {
        ScanHeader header = (ScanHeader) scanState.getBuffer().get_Item(scanState.index);
        FrameHeader frame = scanState.getInfo();
        if (header.componentIds.length == 1)
        {
            frame.setYOffset(frame.getYStep() & 0xFFFF);
            scanState.setPosition(frame.getComponents()[header.componentIds[0]].getScanVertical() & 0xFF);
            frame.getComponents()[header.componentIds[0]].setLastRestart(1);
            frame.getComponents()[header.componentIds[0]].setRestartInterval(1);
            header.setValues(new int[1]);
            header.getValues()[0] = header.componentIds[0];
            scanState.setOffset(1);
        }
        else
        {
            // values comes from the header and must already hold at least the summed block sizes,
            // since it is written by position here.
            int[] values = header.getValues();
            frame.setYOffset(IntMath.divideCeil(frame.getYStep() & 0xFFFF, frame.getXOffset()));
            scanState.setPosition(IntMath.divideCeil(frame.getMcuCount() & 0xFFFF, frame.getXStep()));
            scanState.setOffset(0);

            for (int i = 0; i < header.componentIds.length; ++i)
            {
                FrameComponent component = frame.getComponents()[header.componentIds[i]];
                component.setLastRestart(component.getScanHorizontal() & 0xFF);
                component.setRestartInterval(component.getScanVertical() & 0xFF);
                component.setMaxHorizontal(component.getRestartInterval() * component.getLastRestart());

                int j = component.getMaxHorizontal();
                while (j-- > 0)
                {
                    int position = scanState.getOffset();
                    scanState.setOffset(position + 1);
                    values[position] = header.componentIds[i];
                }
            }
        }

    }

    /**
     * Builds Huffman tables from a pass over the differences in the same order that process uses,
     * calling reset on the coder first. The MCU path uses the one-argument writeBlock and the
     * single-component path uses collectSample.
     */
    private HuffmanTable[] collectTables(ShortBuffer[] input)
    {
        ShapeState coder = shapeStates.get_Item(scanState.index);
        coder.reset();
        if (scanState.getCurrentItem().componentIds.length > 1)
        {
            BufferProvider pool = BufferStrategy.createDefault(short.class, 1);
            FrameHeader frame = scanState.getInfo();
            int mcuY = IntMath.divideCeil(frame.getMcuCount() & 0xFFFF, (int) frame.getXStep());
            int mcuX = IntMath.divideCeil(frame.getYStep() & 0xFFFF, (int) frame.getXOffset());
            int index = 0;

            for (int y = 0; y < mcuY; y++)
            {
                for (int x = 0; x < mcuX; x++)
                {
                    int[] indexHolder = new int[]{index};
                    short[] block = this.fetchBlock(x, y, input, pool, indexHolder);
                    index = indexHolder[0];
                    coder.writeBlock(block);
                }
            }

        }
        else
        {
            ShortBuffer buffer = input[0];
            int count = buffer.size();

            for (int i = 0; i < count; i++)
            {
                coder.collectSample(buffer.getShort(i));
            }
        }

        return coder.getHuffmanTables();
    }

    /**
     * Runs after setup, since it reads Remaining and Length. Every frame component gets a buffer
     * of Remaining * Length samples, so a 10 by 5 buffer gives 50 each.
     */
    private void allocateBuffers()
    {
        int size = scanState.getInfo().getComponents().length;
        componentBuffers = new ShortBuffer[size];
        resizableBuffers = new ResizableBuffer[size];
        int length = scanState.getRemaining() * scanState.getLength();

        for (int i = 0; i < size; i++)
        {
            ShortBufferView buffer = allocator.createShortCollection(length);
            componentBuffers[i] = buffer;
            resizableBuffers[i] = buffer;
        }

    }

    /**
     * Seeds the table map with keys 0 to 3 mapped to null; process later stores the built tables
     * under their raw table info.
     */
    private void initTableMap()
    {
        scanState.setSource(new BasePathRenderer<HuffmanTable>());
        BasePathRenderer tables = scanState.getSource();
        tables.put((byte) 0, null);
        tables.put((byte) 1, null);
        tables.put((byte) 2, null);
        tables.put((byte) 3, null);
    }

    /**
     * Each scan gets a stream from StreamCache, a JpegOutputStream on its base stream and a
     * BitWriter on that, added at the same position in streams, outputs and bitWriters.
     */
    private void createScanStates(int count)
    {
        for (int i = 0; i < count; i++)
        {
            StreamSlice memory = StreamCache.createDefaultStream(0L);
            streams.addItem(memory);
            JpegOutputStream jpegOutputStream = new JpegOutputStream(memory.getBaseStream());
            outputs.addItem(jpegOutputStream);
            BitWriter bitWriter = new BitWriter(jpegOutputStream);
            bitWriters.addItem(bitWriter);
        }

    }
}
