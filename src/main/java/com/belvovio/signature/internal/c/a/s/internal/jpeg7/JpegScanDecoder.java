/*
 * Decodes a stream of entropy-coded differences into one byte plane per component, cropped to a
 * region; each sample is rebuilt by adding a value predicted from its neighbours. decode walks
 * markers from the context's reader. A frame header sets the component layout through
 * initComponents, Huffman tables go into the context cache, and each scan runs prepareScan,
 * decodeComponents and applyPredictors in that order. The end marker runs each scan component's
 * upsampler, then extractPlanes crops the samples and scales them to bytes. A frame header must
 * come before any scan, since the coefficient arrays and entropyReader are created there.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentUpsamplers;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg6.DcScanDecoder;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.codec.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

public final class JpegScanDecoder extends JpegDecoderBase {
    /**
     * Created anew by initComponents for each frame header, and prepared by prepareScan before
     * every scan.
     */
    private DcScanDecoder entropyReader;
    /**
     * One sample array per frame component, indexed like the stream's segments; ten slots, filled
     * by the scan decoders.
     */
    private short[][] coefficients;
    /**
     * Output planes in frame component order, built by extractPlanes.
     */
    private byte[][] planes;

    public final byte[][] getPlanes() {
        return planes;
    }

    public final void decode(BufferedStreamReader reader, Rectangle2 region) {
        // Tables produced by the codec are preloaded into the cache, keyed by the table's header
        // byte; tables read later from the stream with the same key replace them.
        if (context.getCodec() != null && context.getCodec().computeScanLayout() != null)
            for (HuffmanTable table : context.getCodec().computeScanLayout()) {
                context.getCache().set_Item(table.header & 0xFF, table);
            }

        // Markers are matched as signed byte values; the loop ends only through the case that sets
        // complete or through an exception.
        for (boolean complete = false; !complete; ) {
            byte code = context.getReader().readMarker();
            switch (code) {
                case -39: {
                    complete = true;
                    // Upsampling and cropping run once, after all scans, and use the last scan
                    // header held by the context.
                    decodeScanBlocks(new ComponentUpsamplers(context));
                    extractPlanes(region.copy());
                }
                break;
                case -36:
                    throw new NotSupportedException("This feature is not supported yet.");
                case -35:
                    throw new NotSupportedException("Restart intervals are not supported yet.");
                case -61:
                    // The frame header replaces the stream parameters; initComponents then
                    // allocates new coefficient and plane arrays, dropping anything decoded
                    // before.
                    context.setStream(CodingParameters.parseHeader(context.getReader(), code));
                    context.setDirty(false);
                    initComponents();
                    break;
                case -60:
                    for (HuffmanTable table : HuffmanTable.readTables(context.getReader())) {
                        context.getCache().set_Item(table.header & 0xFF, table);
                    }
                    break;
                // These markers carry nothing the decoder uses and are passed over without reading
                // a length.
                case -40:
                case 1:
                    break;
                case -38:
                    // Order matters: prepareScan builds the block list and height that
                    // decodeComponents reads, and applyPredictors needs the decoded differences
                    // already in place.
                    context.setHeader(ScanHeader.read(context.getReader(), context.getStream()));
                    prepareScan();
                    decodeComponents();
                    applyPredictors();
                    break;
                default:
                    // Any other marker is treated as a segment with a length field and skipped
                    // whole.
                    skipSegment();
                    break;
            }
        }
    }

    private void decodeScanBlocks(ComponentUpsamplers upsamplers) {
        // Grid extents come from IntMath.roundUp over the stream's level count and origin/tile
        // values; the upsampler is called once per grid step of getOriginX rows by getTileWidth
        // columns.
        int paddedHeight = IntMath.roundUp(context.getStream().getNumLevels() & 0xFFFF, context.getStream().getOriginX());
        int paddedWidth = IntMath.roundUp(context.getStream().getOriginY() & 0xFFFF, context.getStream().getTileWidth());

        ScanHeader header = context.getHeader();
        for (int scanComponentIndex = 0; scanComponentIndex < header.componentIds.length; scanComponentIndex++) {
            int frameComponentId = header.componentIds[scanComponentIndex];
            int frameComponentIndex = findComponentIndex(frameComponentId);
            // findComponentIndex maps the scan's component id to its frame position, which is what
            // indexes coefficients.
            short[] componentCoefficients = coefficients[frameComponentIndex];
            ShortFilter upsampler = upsamplers.getUpsampler(frameComponentId);
            for (int row = 0; row < paddedHeight; row += context.getStream().getOriginX())
                for (int col = 0; col < paddedWidth; col += context.getStream().getTileWidth())
                    upsampler.filter(componentCoefficients, col, row);
        }
    }

    private void extractPlanes(Rectangle2 region) {
        // The crop reads rows of frameWidth samples, starting at region.getY() * frameWidth +
        // region.getX().
        int frameWidth = IntMath.roundUp(context.getStream().getOriginY() & 0xFFFF, context.getStream().getTileWidth());
        int frameHeight = IntMath.roundUp(context.getStream().getNumLevels() & 0xFFFF, context.getStream().getOriginX());

        int precision = context.getStream().getPrecision() & 0xFF;
        int src = (1 << precision) - 1;
        int dst = 255;

        for (int componentIndex = 0; componentIndex < context.getStream().getSegments().length; componentIndex++) {
            short[] componentCoefficients = coefficients[componentIndex];
            byte[] componentSamples = new byte[region.getWidth() * region.getHeight()];

            int sourceOffset = region.getY() * frameWidth + region.getX();
            int targetOffset = 0;
            // At 8 bits each sample is narrowed straight to its low byte.
            if (precision == 8) {
                for (int y = 0; y < region.getHeight(); ++y) {
                    for (int x = 0; x < region.getWidth(); ++x) {
                        short sample = componentCoefficients[sourceOffset + x];
                        componentSamples[targetOffset++] = (byte) sample;
                    }
                    sourceOffset += frameWidth;
                }
            } else {
                for (int y = 0; y < region.getHeight(); ++y) {
                    for (int x = 0; x < region.getWidth(); ++x) {
                        // Other precisions are scaled by 255 / (2^precision - 1) with integer
                        // division: at 12 bits, 4095 gives 255 and 2048 gives 127. The & 0xFFFF
                        // reads the short as unsigned.
                        int sample = componentCoefficients[sourceOffset + x] & 0xFFFF;
                        componentSamples[targetOffset++] = (byte) ((sample * dst) / src);
                    }
                    sourceOffset += frameWidth;
                }
            }

            // Only slots up to the number of frame components are filled; the rest of the ten stay
            // null.
            planes[componentIndex] = componentSamples;
        }
    }

    private void decodeComponents() {
        // With one component, each entropy unit is one sample; with more, decoding follows the
        // block list that prepareScan built.
        if (context.getHeader().componentIds.length == 1) decodeSingleComponent();
        else decodeInterleaved();
    }

    private void decodeSingleComponent() {
        // The buffer size is getNumLevels times getOriginY, both read as unsigned 16-bit values.
        int length = (context.getStream().getNumLevels() & 0xFFFF) * (context.getStream().getOriginY() & 0xFFFF);
        short[] sampleBuffer = new short[length];
        for (int i = 0; i < length; ++i) {
            int previousValue = 0;
            short[] current = new short[]{ 0 };
            // The one-element array is an out parameter; when decodeDc returns false, decoding
            // stops and the remaining samples stay zero.
            if (!entropyReader.decodeDc(current)) break;
            sampleBuffer[i] = current[0];
        }

        coefficients[findComponentIndex(context.getHeader().componentIds[0])] = sampleBuffer;
    }

    private void decodeInterleaved() {
        int paddedWidth = IntMath.roundUp(context.getStream().getNumLevels() & 0xFFFF, context.getStream().getOriginX());
        int paddedHeight = IntMath.roundUp(context.getStream().getOriginY() & 0xFFFF, context.getStream().getTileWidth());
        ScanHeader header = context.getHeader();
        for (int scanComponentIndex = 0; scanComponentIndex < header.componentIds.length; scanComponentIndex++) {
            int frameComponentIndex = findComponentIndex(header.componentIds[scanComponentIndex]);
            // Each scan component gets a fresh zeroed array, replacing data from earlier scans of
            // the same component.
            coefficients[frameComponentIndex] = new short[paddedWidth * paddedHeight];
        }

        int mcuLeft = 0, mcuTop;
        // codedWidth rows of MCUs are read, each holding context.getHeight() MCUs as set by
        // prepareScan.
        int codedWidth = IntMath.ceilDiv(context.getStream().getNumLevels() & 0xFFFF, context.getStream().getOriginX());
        for (int mcuRow = 0; mcuRow < codedWidth; ++mcuRow) {
            mcuTop = mcuLeft;
            for (int mcuCol = 0; mcuCol < context.getHeight(); ++mcuCol) {
                // getEobRun holds the per-MCU entry count built in prepareScan, and decodeBlock
                // fills that many; a false return abandons the scan and leaves the rest zero.
                short[] mcu = new short[header.getEobRun()];
                if (!entropyReader.decodeBlock(mcu)) return;

                // blockIndex advances once per sample copied out of the MCU
                for (int blockIndex = 0; blockIndex < header.getEobRun(); ) {
                    // prepareScan stored getLengthA consecutive entries for each component, so the
                    // entry at the start of each group names the frame component whose getLengthB
                    // rows of getCount values follow; for a 2 by 2 component, four values land as
                    // two pairs, paddedHeight apart.
                    int blockComponentId = header.getCoefficients()[blockIndex];
                    JpegScanComponent desc = context.getStream().getSegments()[blockComponentId];
                    short[] componentCoefficients = coefficients[blockComponentId];
                    int blockLeft = mcuTop;
                    for (int y = 0; y < desc.getLengthB(); ++y) {
                        for (int x = 0; x < desc.getCount(); ++x) {
                            componentCoefficients[blockLeft + x] = mcu[blockIndex++];
                        }
                        blockLeft += paddedHeight;
                    }
                }

                // The next MCU starts getTileWidth samples to the right; the next MCU row starts
                // getOriginX rows of stride paddedHeight further on.
                mcuTop += context.getStream().getTileWidth();
            }

            mcuLeft += context.getStream().getOriginX() * paddedHeight;
        }
    }

    private void applyPredictors() {
        ScanHeader header = context.getHeader();
        int paddedWidth = IntMath.roundUp(context.getStream().getOriginY() & 0xFFFF, context.getStream().getTileWidth());
        int paddedHeight = IntMath.roundUp(context.getStream().getNumLevels() & 0xFFFF, context.getStream().getOriginX());
        for (int scanComponentIndex = 0; scanComponentIndex < header.componentIds.length; scanComponentIndex++) {
            int frameComponentIndex = findComponentIndex(header.componentIds[scanComponentIndex]);
            JpegScanComponent desc = context.getStream().getSegments()[frameComponentIndex];
            // Prediction steps are the MCU size divided by the component's sampling factors: with
            // tile width 2, factor 2 steps by 1 and factor 1 steps by 2.
            int localMcuWidth = context.getStream().getTileWidth() / (desc.getFlagsHighNibble() & 0xFF);
            int localMcuHeight = context.getStream().getOriginX() / (desc.getFlagsLowNibble() & 0xFF);

            short[] componentCoefficients = coefficients[frameComponentIndex];
            for (int row = 0; row < paddedHeight; row += localMcuHeight) {
                int offset = row * paddedWidth;
                int previousRowOffset = offset - localMcuHeight * paddedWidth;
                for (int col = 0; col < paddedWidth; col += localMcuWidth) {
                    short sample = componentCoefficients[offset + col];
                    // The very first sample has no neighbours, so it gets half the range added:
                    // 128 at 8 bits.
                    if (col == 0 && row == 0) {
                        short neutral = (short) (1 << ((context.getStream().getPrecision() & 0xFF) - 1));
                        componentCoefficients[0] = (short) (sample + neutral);
                    } else {
                        int predictor;
                        // The first row always predicts from the left and the first column from
                        // above; elsewhere header.spectralStart selects the predictor.
                        if (col > 0 && row == 0) predictor = 1;
                        else if (col == 0 && row > 0) predictor = 2;
                        else predictor = header.spectralStart & 0xFF;
                        short predicted;
                        // With left 100, above 110 and upper-left 90, predictor 3 gives 90, 4
                        // gives 120, 5 gives 110, 6 gives 115 and 7 gives 105; a selector outside
                        // 1..7 throws.
                        switch (predictor) {
                            case 1: {
                                predicted = componentCoefficients[offset + col - localMcuWidth];
                            }
                            break;
                            case 2: {
                                predicted = componentCoefficients[previousRowOffset + col];
                            }
                            break;
                            case 3: {
                                predicted = componentCoefficients[previousRowOffset + col - localMcuWidth];
                            }
                            break;
                            case 4: {
                                predicted = (short) (componentCoefficients[offset + col - localMcuWidth]
                                        + componentCoefficients[previousRowOffset + col]
                                        - componentCoefficients[previousRowOffset + col - localMcuWidth]);
                            }
                            break;
                            case 5: {
                                predicted = (short) (componentCoefficients[offset + col - localMcuWidth]
                                        + (componentCoefficients[previousRowOffset + col]
                                        - componentCoefficients[previousRowOffset + col - localMcuWidth]) / 2);
                            }
                            break;
                            case 6: {
                                predicted = (short) (componentCoefficients[previousRowOffset + col]
                                        + (componentCoefficients[offset + col - localMcuWidth]
                                        - componentCoefficients[previousRowOffset + col - localMcuWidth]) / 2);
                            }
                            break;
                            case 7: {
                                predicted = (short) ((componentCoefficients[offset + col - localMcuWidth]
                                        + componentCoefficients[previousRowOffset + col]) / 2);
                            }
                            break;
                            default:
                                throw new NotSupportedException("predictor");

                        }

                        // Samples are rebuilt in row-major order, so each neighbour read was
                        // already reconstructed; the sum wraps to 16 bits.
                        componentCoefficients[offset + col] = (short) (sample + predicted);
                    }
                }
            }
        }
    }

    private void initComponents() {
        entropyReader = new DcScanDecoder(context);
        for (JpegScanComponent desc : context.getStream().getSegments()) {
            int horizontal = desc.getFlagsHighNibble() & 0xFF;
            int vertical = desc.getFlagsLowNibble() & 0xFF;
            // A sampling factor outside 1..4 aborts decoding.
            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4)
                throw new XmpRuntimeException(StringHelper.EMPTY, new XmpConversionException("Corrupted Jpeg sampling factor definition. Cannot load image."));
        }

        for (JpegScanComponent desc : context.getStream().getSegments()) {
            // getTileWidth and getOriginX are raised to the largest horizontal and vertical
            // factor; they are never lowered, so a larger value already in the stream is kept.
            if (context.getStream().getTileWidth() < (desc.getFlagsHighNibble() & 0xFF))
                context.getStream().setTileWidth(desc.getFlagsHighNibble() & 0xFF);
            if (context.getStream().getOriginX() < (desc.getFlagsLowNibble() & 0xFF))
                context.getStream().setOriginX(desc.getFlagsLowNibble() & 0xFF);
        }

        for (JpegScanComponent desc : context.getStream().getSegments()) {
            // code and BitsB come from IntMath.ceilDiv of a frame dimension times the component's
            // factor over the largest factor; code later becomes the MCU count per row for
            // single-component scans.
            desc.code = IntMath.ceilDiv((context.getStream().getOriginY() & 0xFFFF) * (desc.getFlagsHighNibble() & 0xFF), context.getStream().getTileWidth());
            desc.setBitsB(IntMath.ceilDiv((context.getStream().getNumLevels() & 0xFFFF) * (desc.getFlagsLowNibble() & 0xFF), context.getStream().getOriginX()));
        }

        coefficients = new short[10][];
        planes = new byte[10][];
        // More than ten frame components is rejected, since coefficients and planes hold ten
        // slots.
        if (context.getStream().getSegments().length > coefficients.length)
            throw new XmpRuntimeException(StringHelper.EMPTY, new XmpConversionException("Corrupted Jpeg component count definition. Cannot load image."));
    }

    private void prepareScan() {
        int componentIndex;
        // A single-component scan treats each sample as its own unit: one block entry, one row of
        // one value, and a per-row count taken from the component's code.
        if (context.getHeader().componentIds.length == 1) {
            componentIndex = findComponentIndex(context.getHeader().componentIds[0]);
            JpegScanComponent desc = context.getStream().getSegments()[componentIndex];
            desc.setCount(1);
            desc.setLengthB(1);
            desc.setLengthA(1);
            context.setHeight(desc.code);
            context.getHeader().setCoefficients(new int[] { componentIndex });
            context.getHeader().setEobRun(1);
        } else {
            // Interleaved scans span the width in getTileWidth steps and list each component h*v
            // times in a row; factors 2x2, 1x1, 1x1 give [0,0,0,0,1,2] and an entry count of 6.
            context.setHeight(IntMath.ceilDiv(context.getStream().getOriginY() & 0xFFFF, context.getStream().getTileWidth()));
            context.getHeader().setEobRun(0);
            for (int scanComponentIndex = 0; scanComponentIndex < context.getHeader().componentIds.length; ++scanComponentIndex) {
                componentIndex = findComponentIndex(context.getHeader().componentIds[scanComponentIndex]);
                JpegScanComponent desc = context.getStream().getSegments()[componentIndex];
                desc.setLengthA((desc.getFlagsHighNibble() & 0xFF) * (desc.getFlagsLowNibble() & 0xFF));
                desc.setCount(desc.getFlagsHighNibble() & 0xFF);
                desc.setLengthB(desc.getFlagsLowNibble() & 0xFF);
                // Add the block's component to the list for later stages
                for (int i = desc.getLengthA(); i-- > 0; ) {
                    // The list is written into the array the header already holds; running past
                    // its length throws rather than writing out of bounds.
                    if (context.getHeader().getEobRun() >= context.getHeader().getCoefficients().length)
                        throw new XmpRuntimeException(StringHelper.EMPTY, new XmpConversionException("Corrupted Jpeg scan block count definition. Cannot load image."));
                    context.getHeader().setEobRun(context.getHeader().getEobRun() + 1);
                    context.getHeader().getCoefficients()[context.getHeader().getEobRun() - 1] = componentIndex;
                }
            }
        }

        // The entropy reader is prepared only after the block list and height are set.
        entropyReader.prepare();
    }

    private int findComponentIndex(int componentId) {
        int componentIndex = -1;
        for (int j = 0; j < context.getStream().getSegments().length; j++) {
            // The first frame component whose tag matches is used; no match aborts decoding.
            if ((context.getStream().getSegments()[j].getTag() & 0xFF) == componentId) {
                componentIndex = j;
                break;
            }
        }

        if (componentIndex < 0)
            throw new XmpRuntimeException(StringHelper.EMPTY, new XmpConversionException("Corrupted Jpeg scan component id definition. Cannot load image."));
        return componentIndex;
    }

    private void skipSegment() {
        int[] segmentLength = new int[]{ 0 };
        context.getReader().readUInt16(segmentLength);
        // The 16-bit length counts its own two bytes, so a length of 16 skips the 14 bytes that
        // follow.
        context.getReader().skip(segmentLength[0] - 2);
    }

}
