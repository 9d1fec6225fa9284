/*
 * Reads a JPEG-LS codestream and decodes its samples into one byte buffer per component. decode
 * first calls skipToScan, which checks the start-of-image marker and walks the marker segments up
 * to the first scan, filling the shared parameters from the frame header and any preset segment.
 * readScanHeader then takes the scan's near-lossless and interleave settings and sets a default
 * stride. Each component buffer is sized from the region and that component's subsampling factors,
 * and a coder built by createCoder fills it. With interleave mode 0 there is one scan per
 * component, each preceded by its own scan header.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.internal.codecs.SearchContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.JpegMarker;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * JPEG-LS compressed data decoder.
 */
public class JpegLsDecoder extends SearchContext {
    private ComponentParameters parameters;
    private Rectangle region;

    public JpegLsDecoder() {
        // Starts as a default rectangle; when it reports empty, decode replaces it with the whole
        // frame, so a caller that never sets a region gets the full image.
        this.region = new Rectangle();

        this.parameters = new ComponentParameters();
    }

    /**
     * Gets the JPEG-LS encoding parameters.
     *
     * @return The parameters.
     */
    public ComponentParameters getParameters() {
        return parameters;
    }

    public void setParameters(ComponentParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Gets the region of the image that should be decoded.
     *
     * @return The region.
     */
    public Rectangle getRegion() {
        return region;
    }

    public void setRegion(Rectangle sourceValue) {
        // Writes the values into the rectangle already held rather than storing sourceValue
        // itself.
        sourceValue.CloneTo(region);
    }

    /**
     * Decodes an image described by the specified parameters from the specified stream.
     *
     * @param input The input stream containing the compressed image.
     * @return The decompressed image.
     */
    public final ByteBuffer2[] decode(StreamContainer input) {
        // Must run first: it consumes the SOI and SOS markers and reads the frame header, which
        // sets the scales, bit depth and factors used below.
        skipToScan(input);

        if (region.isEmpty()) {
            // Width comes from the horizontal scale and height from the vertical scale, both set
            // by readFrameHeader.
            region = new Rectangle(0, 0, parameters.getHorizontalScale(), parameters.getVerticalScale());
        }

        // Rounds bits up to whole bytes: 8 bits gives 1, 12 or 16 bits give 2.
        int bytesPerSample = (parameters.getBitDepth() + 7) / 8;
        int componentCount = parameters.getComponentCount();
        ByteBuffer2[] buffers = new ByteBuffer2[parameters.getComponentCount()];

        // Passes true because skipToScan already consumed the SOS marker; the region must be
        // settled before this call, since readScanHeader derives a default stride from its width.
        readScanHeader(true, input);

        byte[] h = parameters.getHorizontalFactors();
        int mwh = region.getWidth();
        int mch = (int) (parameters.getMaxHorizontalFactor() & 0x000000ff);
        byte[] v = parameters.getVerticalFactors();
        int mhv = region.getHeight();
        int mcv = (int) (parameters.getMaxVerticalFactor() & 0x000000ff);
        int tw;

        if (parameters.getInterleaveMode() == 0) {
            for (int c = 0; c < componentCount; c++) {
                // Scales the region by this component's share of the largest factor, rounding up:
                // h=1, max=2 and width 101 give ceil(101/2)=51 samples.
                tw = IntMath.divideCeil((int) (h[c] & 0x000000ff) * mwh, mch);
                int th = IntMath.divideCeil((int) (v[c] & 0x000000ff) * mhv, mcv);
                // Computed as long so that large tiles do not overflow int before allocation.
                long tileSize = (long) tw * th * bytesPerSample;
                buffers[c] = getBufferFactory().allocate(tileSize);

                // A new wrapper per scan; it can read bytes past the end of this scan's coded
                // data.
                CountingReader buffer = new CountingReader(input);
                ScanCoder codec = createCoder(parameters, parameters.getPresetParameters(), buffer);
                codec.decodeComponentRegion(c,
                        ScanEncoderFactory.createBlockEncoder(c, buffers[c].getAccessor(), 0,
                                parameters, tw), region.Clone());
                // Rewinds by the bytes read ahead, so the next read starts right after this scan's
                // coded data and the following scan header is found.
                input.setPosition(input.getPosition() - buffer.getReadAheadCount());
                if (c < componentCount - 1) {
                    // Later scans carry their own SOS marker, so it is read and checked here;
                    // after the last component no header follows.
                    readScanHeader(false, input);
                }
            }
        } else {
            // Modes 1 and 2 hold all components in one scan, so every buffer and plane is prepared
            // before the single decode call.
            ComponentPlane[] planes = new ComponentPlane[componentCount];

            for (int c = 0; c < componentCount; c++) {
                tw = IntMath.divideCeil((int) (h[c] & 0x000000ff) * mwh, mch);
                int th = IntMath.divideCeil((int) (v[c] & 0x000000ff) * mhv, mcv);
                long tileSize = (long) tw * th * bytesPerSample;

                buffers[c] = getBufferFactory().allocate(tileSize);
                planes[c] = ScanEncoderFactory.createBlockEncoder(c, buffers[c].getAccessor(), 0, parameters, tw);
            }

            CountingReader buffer = new CountingReader(input);
            JpegLsCodec codec = createCoder(parameters, parameters.getPresetParameters(), buffer);
            // The mode comes from the scan header read above; 1 interleaves components line by
            // line, 2 sample by sample, and any other value is rejected.
            switch (parameters.getInterleaveMode()) {
                case 1:
                    codec.decodeRegion(planes, region);
                    break;
                case 2:
                    codec.decodeSampleRegion(planes, region);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            input.setPosition(input.getPosition() - buffer.getReadAheadCount());
        }

        return buffers;
    }

    /**
     * Skips metadata before the first scan of a JPEG-LS compression stream.
     *
     * @param input The stream containing JPEG-LS compressed data.
     */
    public void skipToScan(StreamContainer input) {
        // The stream must open with the SOI marker.
        if (readMarker(input) != (byte) 0xD8) {
            throw new FrameworkException("Invalid compressed data");
        }

        while (true) {
            byte marker = readMarker(input);

            if (marker == (byte) 0xDA) {
                return;
            }

            // The segment length counts its own two bytes, so subtracting 2 plus what skipSegment
            // consumed leaves the unread tail: an APP0 segment of length 16 leaves 14 to skip,
            // while a frame header with 3 components and length 17 leaves 0.
            int length = readUInt16(input) - (2 + skipSegment(marker, input));
            // A negative rest means the declared length is shorter than the bytes already parsed.
            if (length < 0) {
                throw new FrameworkException("InvalidCompressedData");
            }

            // skip the rest of the segment
            input.seek(length, 1);
        }
    }

    /**
     * Reads JPEG-LS scan header.
     *
     * @param markerRead false if the JPEG-LS SOS segment marker has not been read yet.
     * @param input      The stream to read scan header data from.
     */
    public void readScanHeader(boolean markerRead, StreamContainer input) {
        if (!markerRead) {
            if (input.readByte() != 0xFF) {
                throw new FrameworkException("Missing JPEG SOS marker");
            }

            if (input.readByte() != 0xDA) {
                throw new FrameworkException("Missing JPEG SOS marker");
            }
        }

        // The segment length is read and ignored; the fields below are parsed in a fixed order.
        readUInt16(input);
        int components = input.readByte();

        // Accepts only a single-component scan or one covering every component of the frame.
        if (components != 1 && components != parameters.getComponentCount()) {
            throw new FrameworkException("Parameter value not supported");
        }

        for (int i = 0; i < components; i++) {
            // Skips each component's identifier and mapping table selector.
            input.readByte();
            input.readByte();
        }

        // NEAR and ILV are stored on the shared parameters, so decode's branch on interleave mode
        // uses the values from this scan header.
        parameters.setNearLossless(input.readByte());
        parameters.setInterleaveMode(input.readByte());

        // The point transform byte must be zero.
        if (input.readByte() != 0) {
            throw new FrameworkException("InvalidCompressedData");
        }

        // Fills the stride only while it is still zero: one component per row in mode 0, otherwise
        // all; 3 components, width 100 and 8 bits give 300, or 100 in mode 0.
        if (parameters.getStride() == 0) {
            int w = region.getWidth();
            int ns = parameters.getInterleaveMode() == 0 ? 1 : parameters.getComponentCount();
            int bpp = (parameters.getBitDepth() + 7) / 8;
            parameters.setStride(ns * w * bpp);
        }
    }

    private static ScanCoder createCoder(ComponentParameters parameters, JpegLsPresetCodingParameters presetParameters,
                                  SampleBuffer reader) {
        // The context model is derived from the parameters, and the presets stored by
        // readPresetSegment are applied on top.
        JpegLsCoder context = JpegLsCodec.createContextModel(parameters);
        ScanCoder codec = new ScanCoder(context, parameters, reader);
        codec.applyPresets(presetParameters);
        return codec;
    }

    private static int readUInt16(StreamContainer doc) {
        // Big-endian: the first byte is the high byte, so 0x01 followed by 0x2C gives 300.
        return (doc.readByte() << 8) | doc.readByte();
    }

    private static byte readMarker(StreamContainer input) {
        if (input.readByte() != 0xFF) {
            throw new FrameworkException("Expected JPEG Marker start byte 0xFF ");
        }

        int value;
        // Extra 0xFF bytes before a marker code are fill and are skipped.
        do {
            value = input.readByte();
        } while (value == 0xFF);

        // Undefined codes map to 0x01, for which skipSegment has no case, so it reports the marker
        // as unknown.
        if (!Enum.isDefined(TypeHelper.typeOf(JpegMarker.class), (byte) value)) {
            return (byte) 0x01;
        }

        return (byte) value;
    }

    private int skipSegment(byte marker, StreamContainer input) {

        switch (marker) {
            // These application segments are skipped whole by reporting 0 bytes consumed.
            case (byte) 0xE0:
            case (byte) 0xE1:
            case (byte) 0xE2:
            case (byte) 0xEE:
                return 0;

            // Frame header; the returned count lets skipToScan skip any remainder of the segment.
            case (byte) 0xF7:
                return readFrameHeader(input);

            // Preset parameters segment.
            case (byte) 0xF8:
                return readPresetSegment(input);

            default: {
                String unknown = StringFormatter.concat(new String[]{"Unknown/unsupported JPEG marker ",
                        IntParser.toHex(marker & 0xFF), " encountered."});
                throw new FrameworkException(unknown);
            }
        }
    }

    /**
     * Reads preset coding parameters from the JPEG-LS segment in the input stream.
     *
     * @param input The stream to read the LSE segment from.
     * @return The number of bytes read from the segment.
     */
    private int readPresetSegment(StreamContainer input) {
        // Only the preset coding parameters type, 1, is supported.
        int b = input.readByte();

        if (b != (byte) 0x01) {
            String unknown = StringFormatter.concat(new String[]{"Unknown/unsupported LSE type ", IntParser.toHex(b),
                    " encountered. Only X'01' is supported."});
            throw new FrameworkException(unknown);
        }

        // A fresh preset object replaces any earlier one, so the last such segment before the scan
        // wins.
        JpegLsPresetCodingParameters presets = new JpegLsPresetCodingParameters();
        parameters.setPresetParameters(presets);
        // Five big-endian values follow in order: MAXVAL, T1, T2, T3 and RESET.
        presets.setMaximumSampleValue(readUInt16(input));
        presets.setThreshold1(readUInt16(input));
        presets.setThreshold2(readUInt16(input));
        presets.setThreshold3(readUInt16(input));

        presets.setResetValue(readUInt16(input));
        // One type byte plus five 16-bit values: 1 + 5*2 = 11.
        return 11;
    }

    /**
     * Reads the frame header from the input stream.
     *
     * @param doc The stream to read the frame header from.
     * @return The number of bytes accounted for the segment.
     */
    private int readFrameHeader(StreamContainer doc) {
        // Fields follow frame header order: precision, then the line count into the vertical
        // scale, the width into the horizontal scale, then the component count.
        parameters.setBitDepth(doc.readByte());
        parameters.setVerticalScale(readUInt16(doc));
        parameters.setHorizontalScale(readUInt16(doc));
        parameters.setComponentCount(doc.readByte());

        int componentCount = parameters.getComponentCount();
        if (componentCount <= 0) {
            throw new FrameworkException("InvalidCompressedData");
        }

        byte[] horizontalFactors = new byte[componentCount];
        byte[] verticalFactors = new byte[componentCount];
        parameters.setHorizontalFactors(horizontalFactors);
        parameters.setVerticalFactors(verticalFactors);

        for (int i = 0; i < componentCount; i++) {
            // Each component record is three bytes, identifier, sampling byte and a table byte;
            // only the sampling byte is kept.
            doc.readByte();

            int subsampling = doc.readByte();
            doc.readByte();

            // The high nibble is the horizontal factor and the low nibble the vertical one, so
            // 0x21 gives 2 and 1.
            horizontalFactors[i] = (byte) ((subsampling >> 4) & 0xf);
            verticalFactors[i] = (byte) (subsampling & 0xf);

            // A zero factor would give a zero-sized tile in decode, so it is treated as invalid
            // data.
            if (horizontalFactors[i] == 0 || verticalFactors[i] == 0) {
                throw new FrameworkException("InvalidCompressedData");
            }
        }

        // Update scaling in extent map
        parameters.computeScaledExtents();

        // Six bytes of fixed fields (1+2+2+1) plus three per component: 3 components give 15.
        return 6 + componentCount * 3;
    }
}
