/*
 * Encodes image component samples as one predictive scan and copies it into a frame output. The
 * constructor copies the image rectangle and picks component and scan layouts from the options'
 * subsampling value. It then builds the shared FrameState with per-scan buffers, writers and
 * ScanDecoder instances, and allocates one sample array per component. encode runs a fixed
 * pipeline on scan 0: in-place region filters for interleaved scans, prediction residuals, block
 * layout, a counting pass that yields tables, then table and scan writing into the scan buffer,
 * which is finally copied to the frame writer. onDisposed releases the buffers and drops all
 * state.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.FilterFactory;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortRegionFilter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.ScanDecoder;
import com.belvovio.signature.internal.codec.jpeg2.BitWriter;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.FrameState;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.pixels2.DisposableBase;
import com.belvovio.signature.internal.pixels2.StreamBufferFactory;
import com.belvovio.signature.internal.pixels2.StreamCopier;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PngEncoder extends DisposableBase
{

    /**
     * Order is required here: the rectangle goes into deflater first because initScanState,
     * reached through configureColorType, reads its width and height. allocateComponentSamples
     * needs the Length and Position stored on scanState. The BitWriter over s becomes the frame
     * target that writeScans copies every scan buffer into.
     */
    public PngEncoder(Rectangle header, JpegEncoderOptions options, JpegOutputWriter s)
    {
        header.copyTo(deflater);
        configureColorType(options);
        allocateComponentSamples();
        scanState.setScan(new BitWriter(s));
    }

    /**
     * Built by initScanState and passed to FilterFactory and to every ScanDecoder, so the sizes,
     * layout and lookup tables written here are the ones they receive. It is null before
     * configureColorType runs and again after disposal.
     */
    private FrameState scanState;

    public final FrameState getDecodeState()
    {
        return this.scanState;
    }

    /**
     * Image rectangle copied in the constructor; initScanState stores its width as OriginY and its
     * height as NumLevels, both masked to 16 bits.
     */
    private Rectangle deflater = new Rectangle();

    /**
     * The four lists are parallel and indexed by scan number. createStreams adds one buffer
     * holder, output writer and bit writer per scan, and initScanState adds one ScanDecoder per
     * scan, bound to that scan's bit writer.
     */
    private List<ScanDecoder> scanEncoders = new List<ScanDecoder>();

    private List<JpegOutputWriter> scanStreams = new List<JpegOutputWriter>();

    private List<SubStream> bufferHolders = new List<SubStream>();

    private List<BitWriter> scanWriters = new List<BitWriter>();

    /// <summary>
    /// Gets an array (indexed by the color component identifier) of the sample arrays of each color component.
    /// </summary>
    private short[][] componentSamples;

    /**
     * Returns the live arrays rather than copies, so sample values reach encode through them;
     * within this class only applyPredictors changes their contents.
     */
    public final short[][] getComponentSamples()
    {
        return componentSamples;
    }

    /// <summary>
    /// Encodes the component samples as one scan and copies the scan data to the frame output.
    /// </summary>
    public final void encode(JpegOutputWriter output)
    {
        // Only scan 0 is encoded, since initScanState rejects more than one scan; every helper
        // below reads the header at scanState.index.
        scanState.index = 0;
        ScanHeader scanHeader = (ScanHeader) scanState.getScans().get_Item(scanState.index);

    	// interleaved scan
        boolean isInterleaved = scanHeader.componentIds.length > 1;

        // Region filters rewrite componentSamples in place only for multi-component scans; a
        // single-component scan goes straight to prediction.
        if (isInterleaved)
        {
            FilterFactory filterFactory = new FilterFactory(scanState);
            applyPredictors(filterFactory);
        }

        // Order matters from here: selectFilters sets the Count, LengthB and Depth that gatherTile
        // needs, and the counting pass must see exactly the residuals the encoding pass later
        // writes.
        short[][] filteredSamples = computeFilteredSamples();

        selectFilters(filteredSamples);

        HuffmanTable[] tables = collectEncodedSamples(filteredSamples);
        // collect tables
        for (HuffmanTable table : tables)
        {
            // Each table replaces the lookup entry keyed by its header; initTableMap pre-seeds
            // keys 0 to 3 with null.
            scanState.getLookup().set_Item(table.header, table);
        }

        // The bit writer createStreams built over this scan's buffered writer; tables go through
        // its output before the scan header and data.
        BitWriter scan = scanWriters.get_Item(scanState.index);


        // write the tables
        if (scanState.getTable().getScanCount() == 0 || scanState.getTable().getScanCount() == 2)
        {
            // ScanCount acts as a mode: 0 writes tables and scan, 2 only the tables, 1 only the
            // scan data; any other value writes neither, while writeScans still runs.
            for (HuffmanTable table : tables)
            {
                HuffmanTable.writeTables(scan.getOutput(), new HuffmanTable[]{table});
            }
        }

        if (scanState.getTable().getScanCount() == 0 || scanState.getTable().getScanCount() == 1)
        {
            // beginScan precedes the header and the data, and finishScan closes the scan after the
            // last sample. The header goes to the scan's buffered writer, together with the
            // frame's coding parameters.
            ScanDecoder decoder = scanEncoders.get_Item(scanState.index);
            decoder.beginScan();

            // write the scan header
            ScanHeader.write(scanStreams.get_Item(scanState.index), getDecodeState().getStream(), scanHeader);

            if (isInterleaved)
            {
                // Tile grid, computed with IntMath.ceilDiv: rows come from the height over the
                // largest vertical factor (OriginX), columns from the width over the largest
                // horizontal factor (TileWidth). collectEncodedSamples walks the same grid in the
                // same row-major order.
                int rowsInTiles = IntMath.ceilDiv(scanState.getStream().getNumLevels() & 0xFFFF, scanState.getStream().getOriginX());
                int columnsInTiles = IntMath.ceilDiv(scanState.getStream().getOriginY() & 0xFFFF, scanState.getStream().getTileWidth());

                // gather interleaved data from components and encode
                for (int i = 0; i < rowsInTiles; i++)
                {
                    for (int j = 0; j < columnsInTiles; j++)
                    {
                        // Each tile holds Depth residuals, component by component, in the layout
                        // gatherTile builds.
                        short[] tile = gatherTile(j, i, filteredSamples);
                        decoder.encodeTile(tile);
                    }
                }
            } else
            {
                // single component
                short[] samples = filteredSamples[0];
                // Residuals are sent one by one in the row-major order in which
                // computeFilteredSamples stored them.
                for (int i = 0; i < samples.length; i++)
                {
                    decoder.encodeSample(samples[i]);
                }
            }
            decoder.finishScan();
        }

        // once all scans encoded, copy to target
        writeScans();
    }

    /**
     * Subsampling values 0 to 4 are accepted; anything else throws ArgumentOutOfRangeException
     * before any state exists.
     */
    final void configureColorType(JpegEncoderOptions encoderOptions)
    {
        List<ScanHeader> scanInfo = new List<ScanHeader>();
        // Checked for null in case 1, where it can supply the frame's components through
        // getTables.
        JpegAdvancedOptions info = TypeHelper.safeCast(encoderOptions, JpegAdvancedOptions.class);
        CodingParameters frame;

        // type 4 with a sink set is encoded like type 1
        switch (encoderOptions.getSubsampling() == 4 && encoderOptions.getSink() != null ? 1 : encoderOptions.getSubsampling())
        {
            case 0:
                // 0xFF 0xC3 - lossless coding
                frame = new CodingParameters((byte) -61, grayComponents());
                scanInfo = grayScanInfos();
                break;
            // Three-component scan; the component list comes from the advanced options' tables
            // when present, and otherwise from the fixed rgbComponents set.
            case 1:
                if (info != null && info.getTables() != null)
                {
                    frame = new CodingParameters((byte) -61, info.getTables());
                } else
                {
                    frame = new CodingParameters((byte) -61, rgbComponents());
                }
                scanInfo = rgbScanInfos();
                break;

            // Values 2 and 3 share a four-component frame and scan.
            case 2:
            case 3:
                frame = new CodingParameters((byte) -61, rgbaComponents());
                scanInfo = rgbaScanInfos();
                break;

            // Reached only without a sink, because the switch expression maps 4 with a sink to 1.
            case 4:
                frame = new CodingParameters((byte) -61, indexedComponents());
                scanInfo = grayAlphaScanInfos();
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        initScanState(encoderOptions, frame, scanInfo);
    }

    /**
     * Length and Position are computed last because they depend on the sampling factors gathered
     * from the components.
     */
    final void initScanState(JpegEncoderOptions advancedTables, CodingParameters frameInfo, List<ScanHeader> scanInfo)
    {
        scanState = new FrameState();
        // Options that are already JpegAdvancedOptions are used directly; others are wrapped in a
        // new JpegAdvancedOptions.
        scanState.setTable((TypeHelper.safeCast(advancedTables, JpegAdvancedOptions.class) != null) ?
                TypeHelper.safeCast(advancedTables, JpegAdvancedOptions.class) :
                new JpegAdvancedOptions(advancedTables));
        scanState.setStream(frameInfo);

        // set the scans
        scanState.setScans(scanInfo);

        // Checked before any streams exist, so this exception leaves no buffers allocated.
        if (scanState.getScans().size() > 1)
        {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }

        initTableMap();
        // The per-scan lists must be filled before the loop below, which binds each ScanDecoder to
        // the scanWriters entry at the same index.
        createStreams(scanState.getScans().size());

        for (int i = 0; i < scanState.getScans().size(); i++)
        {
            BitWriter scanStream = scanWriters.get_Item(i);
            scanEncoders.addItem(new ScanDecoder(scanState, scanStream));
        }

        // The component list is set from the table options; the factor search below and all later
        // component lookups read this list.
        scanState.getStream().setSegments(scanState.getTable().getSegments());

        // OriginY receives the image width and NumLevels the height, and later code reads them in
        // those roles.
        scanState.getStream().setOriginY(deflater.getWidth() & 0xffff);
        scanState.getStream().setNumLevels(deflater.getHeight() & 0xffff);

        // find the largest sampling factors of all components
        for (JpegScanComponent component : scanState.getStream().getSegments())
        {
            // TileWidth ends as the largest high-nibble factor and OriginX as the largest
            // low-nibble factor; with factors 2/2, 1/1 and 1/1 both become 2.
            if (scanState.getStream().getTileWidth() < ((component.getFlagsHighNibble() & 0xFF)))
            {
                scanState.getStream().setTileWidth((component.getFlagsHighNibble() & 0xFF));
            }

            if (scanState.getStream().getOriginX() < ((component.getFlagsLowNibble() & 0xFF)))
            {
                scanState.getStream().setOriginX((component.getFlagsLowNibble() & 0xFF));
            }
        }


        // With several components, the width and height are passed through IntMath.roundUp with
        // the largest factors; one component keeps the image size. Length is the grid width and
        // Position its height.
        if (scanState.getStream().getSegments().length > 1)
        {
            scanState.setLength(IntMath.roundUp(scanState.getStream().getOriginY() & 0xFFFF, scanState.getStream().getTileWidth()));
            scanState.setPosition(IntMath.roundUp(scanState.getStream().getNumLevels() & 0xFFFF, scanState.getStream().getOriginX()));
        } else
        {
            // single component: use the image size as is
            scanState.setLength(scanState.getStream().getOriginY() & 0xFFFF);
            scanState.setPosition(scanState.getStream().getNumLevels() & 0xFFFF);
        }
    }

    /// <summary>
    /// Releases the scan streams, the buffers and the component samples.
    /// </summary>
    @Override
    protected void onDisposed()
    {
        // dispose all scan data sources
        for (int i = 0; i < scanState.getScans().size(); i++)
        {
            // Must run while scanState and the lists still exist, since both the loop bound and
            // the items come from them.
            JpegOutputWriter ss = scanStreams.get_Item(i);
            if (ss != null && !ss.isDisposed())
            {
                ss.dispose();
                ss = null;
            }

            SubStream bh = bufferHolders.get_Item(i);
            if (bh != null && !bh.isDisposed())
            {
                bh.dispose();
                bh = null;
            }
        }

        // Count of component arrays, read through the SystemArray dimension-length view.
        int sz = SystemArray.wrap(componentSamples, 1, true).getDimensionLength(0);

        // dispose all component data
        for (int i = 0; i < sz; i++)
        {
            componentSamples[i] = null;
        }

        // The lists are cleared and dropped, and scanState goes last before the base class hook.
        scanWriters.clear();
        scanStreams.clear();
        bufferHolders.clear();
        scanEncoders.clear();

        scanWriters = null;
        bufferHolders = null;
        scanStreams = null;
        scanEncoders = null;

        componentSamples = null;

        scanState = null;

        super.onDisposed();
    }

    /**
     * spectralStart 7 is read by computeFilteredSamples as the predictor number; 7 averages the
     * left and upper neighbours.
     */
    private static List<ScanHeader> grayScanInfos()
    {
        ScanHeader scanInfo = new ScanHeader();
        scanInfo.componentIds = new int[]{0};
        scanInfo.spectralStart = 7;
        scanInfo.spectralEnd = 0;

        List<ScanHeader> scanInfos = new List<ScanHeader>();
        scanInfos.addItem(scanInfo);

        return scanInfos;
    }

    private static List<ScanHeader> rgbScanInfos()
    {
        ScanHeader scanInfo = new ScanHeader();
        scanInfo.componentIds = new int[3];
        scanInfo.componentIds[0] = 0;
        scanInfo.componentIds[1] = 1;
        scanInfo.componentIds[2] = 2;
        scanInfo.spectralStart = 7;
        scanInfo.spectralEnd = (byte) 0;

        List<ScanHeader> scanInfos = new List<ScanHeader>();
        scanInfos.addItem(scanInfo);

        return scanInfos;
    }

    /**
     * Same three ids as rgbScanInfos, matching the three components that case 4 builds with
     * indexedComponents.
     */
    private static List<ScanHeader> grayAlphaScanInfos()
    {
        ScanHeader scanInfo = new ScanHeader();
        scanInfo.componentIds = new int[3];
        scanInfo.componentIds[0] = 0;
        scanInfo.componentIds[1] = 1;
        scanInfo.componentIds[2] = 2;
        scanInfo.spectralStart = 7;
        scanInfo.spectralEnd = (byte) 0;

        List<ScanHeader> scanInfos = new List<ScanHeader>();
        scanInfos.addItem(scanInfo);

        return scanInfos;
    }

    private static List<ScanHeader> rgbaScanInfos()
    {
        ScanHeader scanInfo = new ScanHeader();
        scanInfo.componentIds = new int[4];
        scanInfo.componentIds[0] = 0;
        scanInfo.componentIds[1] = 1;
        scanInfo.componentIds[2] = 2;
        scanInfo.componentIds[3] = 3;
        scanInfo.spectralStart = 7;
        scanInfo.spectralEnd = (byte) 0;

        List<ScanHeader> scanInfos = new List<ScanHeader>();
        scanInfos.addItem(scanInfo);

        return scanInfos;
    }

    /**
     * Each builder repeats this argument pattern, with the first argument running 1 to 4 and the
     * fifth 0 to 3 across components.
     */
    private static JpegScanComponent[] grayComponents()
    {
        JpegScanComponent[] components = new JpegScanComponent[1];
        components[0] = new JpegScanComponent((byte)1, (byte)1, (byte)1, (byte) 0, (byte) 0, (byte) 0);

        return components;
    }

    private static JpegScanComponent[] rgbComponents()
    {
        JpegScanComponent[] components = new JpegScanComponent[3];

        components[0] = new JpegScanComponent((byte)1, (byte)1, (byte)1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte)2, (byte)1, (byte)1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new JpegScanComponent((byte)3, (byte)1, (byte)1, (byte) 0, (byte) 2, (byte) 0);

        return components;
    }

    private static JpegScanComponent[] indexedComponents()
    {
        JpegScanComponent[] components = new JpegScanComponent[3];
        components[0] = new JpegScanComponent((byte)1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte)2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new JpegScanComponent((byte)3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return components;
    }

    private static JpegScanComponent[] rgbaComponents()
    {
        JpegScanComponent[] components = new JpegScanComponent[4];

        components[0] = new JpegScanComponent((byte)1, (byte)1, (byte)1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte)2, (byte)1, (byte)1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new JpegScanComponent((byte)3, (byte)1, (byte)1, (byte) 0, (byte) 2, (byte) 0);
        components[3] = new JpegScanComponent((byte)4, (byte)1, (byte)1, (byte) 0, (byte) 3, (byte) 0);

        return components;
    }

    /**
     * Turns raw samples into prediction residuals per component. Each step is the largest factor
     * divided by the component's own factor: with TileWidth 2 and a factor of 1, xStep is 2.
     * Results are stored by component id, which in every scan list above equals the id's position
     * in the scan.
     */
    private short[][] computeFilteredSamples()
    {
        ScanHeader scanInfo = (ScanHeader) scanState.getScans().get_Item(scanState.index);

        int width = scanState.getLength();
        int height = scanState.getPosition();
        // The scan's predictor, overridden below for the first row and first column.
        int predictorNumber = scanInfo.spectralStart & 0xff;
        short[][] filteredSamples = new short[scanInfo.componentIds.length][];

        // compute filtered samples
        for (int c = 0; c < scanInfo.componentIds.length; c++)
        {
            int componentId = scanInfo.componentIds[c];
            JpegScanComponent localComponent = scanState.getStream().getSegments()[componentId];
            int xStep = scanState.getStream().getTileWidth() / (localComponent.getFlagsHighNibble() & 0xff);
            int yStep = scanState.getStream().getOriginX() / (localComponent.getFlagsLowNibble() & 0xff);

            // One residual per visited grid point; width 8, height 4, xStep 2 and yStep 1 give 4 *
            // 4 = 16 entries.
            short[] localData = new short[(width / xStep) * (height / yStep)];
            short[] globalData = componentSamples[componentId];
            short temp = 0;
            int index3 = 0;
            int offset = 0;
            filteredSamples[componentId] = localData;

            // offset is the start of the current row in the full-width globalData, advancing by
            // width * yStep per step, so subtracting skip reaches the row yStep above.
            for (int ystep = 0, ylocal = 0; ystep < height; ystep += yStep, ylocal++)
            {
                for (int xstep = 0, xlocal = 0; xstep < width; xstep += xStep, xlocal++)
                {
                    // Position in the component-local grid, whose row width is width / xStep.
                    index3 = ylocal * (width / xStep) + xlocal;

                    // filter an individual pixel value
                    int skip = width * yStep;

                    // Shift binds looser than minus, so the subtracted value is 1 << (precision -
                    // 1); at precision 8 a sample of 200 leaves residual 72.
                    if (xstep == 0 && ystep == 0)
                    {
                        // first sample: predicted by 2^(precision - 1)
                        localData[0] = (short)(globalData[offset + xstep] - (short) (1 << (scanState.getStream().getPrecision() & 0xff) - 1));
                    } else {

                        // The first row has no upper neighbour and so uses the left one; the first
                        // column has no left neighbour and uses the upper one. Elsewhere the
                        // scan's predictor applies.
                        if (ystep == 0 && xstep > 0)
                        {
                            predictorNumber = 1;
                        } else if (ystep > 0 && xstep == 0)
                        {
                            predictorNumber = 2;
                        } else {
                            predictorNumber = scanInfo.spectralStart & 0xff;
                        }

                        // With a as the left sample, b the one above and c the upper-left, cases 1
                        // to 7 give a, b, c, a + b - c, a + (b - c) / 2, b + (a - c) / 2 and (a +
                        // b) / 2, with division truncating toward zero. Any other number throws.
                        switch (predictorNumber)
                        {
                            // single neighbour predictors
                            case 1:
                                temp = globalData[offset + xstep - xStep];
                                break;
                            case 2:
                                temp = globalData[offset - skip + xstep];
                                break;
                            case 3:
                                temp = globalData[offset - skip + xstep - xStep];
                                break;
                            case 4:
                                 temp = ((short)(globalData[offset + xstep - xStep] + globalData[offset - skip + xstep] -
                                        globalData[offset - skip + xstep - xStep]));
                                break;
                            case 5:
                                temp = ((short)(globalData[offset + xstep - xStep] +
                                        (globalData[offset - skip + xstep] - globalData[offset - skip + xstep - xStep]) / 2));
                                break;
                            case 6:
                                short left = globalData[offset + xstep - xStep];
                                temp = ((short)(globalData[offset - skip + xstep] + (left - globalData[offset - skip + xstep - xStep]) / 2));
                                break;
                            // average prediction
                            case 7:
                                // Example: left 100 and above 110 predict 105, so a sample of 108
                                // stores 3.
                                temp = ((short)((globalData[offset + xstep - xStep] + globalData[offset - skip + xstep]) / 2));
                                break;
                            default:
                                throw new NotSupportedException("predictor");
                        }

                        // Predictions read raw samples, not earlier residuals; the difference is
                        // narrowed to short, so values outside that range wrap.
                        localData[index3] = (short) (globalData[offset + xstep] - temp);
                    }

                }

                offset += width * yStep;
            }
        }

        return filteredSamples;
    }

    /// <summary>
    /// Copies the scan data from the internal buffers to the frame output.
    /// </summary>
    private void writeScans()
    {
        // Copies each scan's buffer, whole and in scan order, into the output of the BitWriter the
        // constructor built over its stream argument.
        Stream2 genericStream = null;
        BitWriter target = null;

        // copy scan data from each stream to the output
        target = getDecodeState().getScan();

        JpegOutputWriter ms = target.getOutput();

        for (int i = 0; i < scanState.getScans().size(); i++)
        {
            genericStream = scanStreams.get_Item(i).getStream();
            // Writing left the position at the end; without the rewind, copyStream would start
            // there.
            genericStream.setPosition(0L);

            // rewind and copy the whole scan
            StreamCopier.copyStream(genericStream, ms);
        }
    }

    /**
     * Builds the unit at tile column currentX and row currentY: for each component in scan order,
     * LengthB rows of Count residuals. The result has Depth entries, so selectFilters must run
     * first.
     */
    private short[] gatherTile(int currentX, int currentY, short[][] filteredSamples)
    {
        short[] tempTile = new short[scanState.getDepth()];
        ScanHeader view = (ScanHeader) scanState.getScans().get_Item(scanState.index);
        int width = scanState.getLength();
        int outputOffset = 0;
        // gather interleaved blocks from components
        for (int c = 0; c < view.componentIds.length; c++)
        {
            int compId = view.componentIds[c];
            JpegScanComponent localComponent = scanState.getStream().getSegments()[compId];
            int windowOffset = currentX * localComponent.getCount();
            // Skips currentY tile rows, each LengthB local rows of width * h / TileWidth
            // residuals.
            int tileOffset = currentY * localComponent.getLengthB() *
                    ((width * (localComponent.getFlagsHighNibble() & 0xFF)) / scanState.getStream().getTileWidth());
            int offset = windowOffset + tileOffset;
            // Local row width: for width 8 and TileWidth 2, a factor h of 1 gives 8 / 2 = 4 and h
            // 2 gives 8.
            int skipRows = width / (scanState.getStream().getTileWidth() / (localComponent.getFlagsHighNibble() & 0xFF));

            for (int blockY = 0; blockY < localComponent.getLengthB(); blockY++)
            {
                for (int blockX = 0; blockX < localComponent.getCount(); blockX++)
                {
                    // filteredSamples is indexed by component id, as computeFilteredSamples stored
                    // it.
                    tempTile[outputOffset++] = filteredSamples[compId][offset + blockX];
                }

                offset += skipRows;
            }
        }

        return tempTile;
    }

    // applies each component's filter to its samples in place

    private void applyPredictors(FilterFactory factory)
    {
        // Each component's filter is chosen by the low byte of its tag. It is applied at every
        // tile origin, stepping y by OriginX up to Position and x by TileWidth up to Length.
        int componentId = 0;

        ScanHeader scanInfo = (ScanHeader) scanState.getScans().get_Item(scanState.index);

        for (int j = 0; j < scanInfo.componentIds.length; j++)
        {
            componentId = scanInfo.componentIds[j];
            JpegScanComponent localComponent = scanState
                    .getStream().getSegments()[componentId];
            short[] localData = componentSamples[componentId];

            ShortRegionFilter currentFilter =
                    factory.getFilter(localComponent.getTag() &
                            0xFF);

            for (int y = 0; y < scanState.getPosition(); y += scanState.getStream().getOriginX())
            {
                for (int x = 0; x < scanState.getLength(); x += scanState.getStream().getTileWidth())
                {
                    currentFilter.filter(localData, x, y);
                }
            }

        }
    }

    /**
     * Sets the block layout in the shared state passed to the ScanDecoder, and the Count and
     * LengthB values that gatherTile reads.
     */
    private void selectFilters(short[][] filteredSamples)
    {
        ScanHeader scanInfo = (ScanHeader) scanState.getScans().get_Item(scanState.index);

        // One component means one sample per unit, Depth 1, and a one-entry coefficient list
        // naming that component.
        if (scanInfo.componentIds.length == 1)
        {
            scanState.getStream().setTileHeight(scanState.getStream().getOriginY() & 0xffff);
            scanState.setBits(scanState
                    .getStream().getSegments()[scanInfo.componentIds[0]]
                    .getFlagsLowNibble() &
                    0xFF);
            scanState.getStream().getSegments()[scanInfo.componentIds[0]].setCount(1);
            scanState.getStream().getSegments()[scanInfo.componentIds[0]].setLengthB(1);
            scanInfo.setCoefficients(new int[1]);
            scanInfo.getCoefficients()[0] = scanInfo.componentIds[0];
            scanState.setDepth(1);
        } else
        {
            // TileHeight gets the tile column count and Bits the tile row count, the same values
            // encode computes for its loops.
            scanState.getStream()
                    .setTileHeight(IntMath.ceilDiv(
                            scanState.getStream().getOriginY() & 0xFFFF,
                            scanState.getStream().getTileWidth()));
            scanState.setBits(IntMath.ceilDiv(
                    scanState.getStream().getNumLevels() & 0xFFFF,
                    scanState.getStream().getOriginX()));
            // Depth restarts at zero and serves as the next coefficient slot while counting.
            scanState.setDepth(0);

            for (int j = 0; j < scanInfo.componentIds.length; j++)
            {
                JpegScanComponent localComponent = scanState.getStream()
                        .getSegments()[scanInfo.componentIds[j]];

                localComponent.setCount(localComponent.getFlagsHighNibble() &
                        0xFF);
                localComponent.setLengthB(localComponent.getFlagsLowNibble() &
                        0xFF);
                localComponent.setLengthA(localComponent.getLengthB() * localComponent
                        .getCount());

                // Appends the component id LengthA times into the existing coefficient array,
                // which must hold the total. Factors 2x2, 1x1 and 1x1 give Depth 6 and
                // coefficients 0, 0, 0, 0, 1, 2.
                for (int c = localComponent.getLengthA(); c-- > 0;) {
                    int dummy = scanState.getDepth();
                    scanState.setDepth(dummy + 1);
                    scanInfo.getCoefficients()[dummy] = scanInfo.componentIds[j];
                }
            }
        }
    }

    /**
     * Counting pass: it feeds the decoder the same residuals, in the same grouping and order as
     * encode, so createTables sees exactly the symbols that are later written.
     */
    private HuffmanTable[] collectEncodedSamples(short[][] filteredSamples)
    {
        ScanDecoder decoder = scanEncoders.get_Item(scanState.index);

        decoder.resetStatistics();

        ScanHeader scanInfo = (ScanHeader) scanState.getScans().get_Item(scanState.index);

        boolean isInterleaved = scanState.getCurrent().componentIds.length > 1;

        if (isInterleaved)
        {
            int rowsInTiles = IntMath.ceilDiv(scanState.getStream().getNumLevels() & 0xffff, scanState.getStream().getOriginX());
            int columnsInTiles = IntMath.ceilDiv(scanState.getStream().getOriginY() & 0xffff, scanState.getStream().getTileWidth());

            // gather interleaved data from components
            for (int i = 0; i < rowsInTiles; i++)
            {
                for (int j = 0; j < columnsInTiles; j++)
                {
                    short[] tile = gatherTile(j, i, filteredSamples);
                    decoder.countTile(tile);
                }
            }
        } else
        {
            // single component
            short[] samples = filteredSamples[0];
            for (int i = 0; i < samples.length; i++)
            {
                decoder.countSample(samples[i]);
            }
        }

        // get the resulting tables
        HuffmanTable[] scanTables = decoder.createTables();

        return scanTables;
    }

    /**
     * One array per frame component, Length * Position long; a 102 by 50 grid gives 5100 shorts
     * each.
     */
    private void allocateComponentSamples()
    {
        int componentCount = scanState.getStream().
                getSegments().length;
        componentSamples = new short[componentCount][];
        int samplesCount = scanState.getLength() * scanState.getPosition();

        for (int i = 0; i < componentCount; i++)
        {
            componentSamples[i] = new short[samplesCount];
        }
    }

    /**
     * Keys 0 to 3 exist but map to null until encode stores tables by header.
     */
    private void initTableMap()
    {
        scanState.setLookup(new Dictionary<Byte, HuffmanTable>());
        scanState.getLookup().set_Item((byte) 0, null);
        scanState.getLookup().set_Item((byte) 1, null);
        scanState.getLookup().set_Item((byte) 2, null);
        scanState.getLookup().set_Item((byte) 3, null);
    }

    /**
     * For each scan, createStreams wraps one buffer in three layers. The SubStream is kept for
     * disposal. A JpegOutputWriter over its base stream receives the scan header and is what
     * writeScans copies. A BitWriter over that writer is handed to the ScanDecoder.
     */
    private void createStreams(int components)
    {
        for (int i = 0; i < components; i++)
        {
            // use a dynamic buffer stream
            SubStream holder = StreamBufferFactory.allocate(0L);
            bufferHolders.addItem(holder);

            JpegOutputWriter segmentedStream = new JpegOutputWriter(holder.getBaseStream());
            scanStreams.addItem(segmentedStream);

            BitWriter scanStream = new BitWriter(segmentedStream);
            scanWriters.addItem(scanStream);
        }
    }

}
