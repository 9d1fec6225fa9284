package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.JpegMarker;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.codec.imaging.core.ms.System.Enum;
import com.belvovio.signature.internal.codec.imaging.core.ms.System.Int32Helper;
import com.belvovio.signature.internal.codec.imaging.core.ms.System.StringHelper;

/**
 * Parses the marker stream up to the first scan and decodes
 * scan payloads into per-component sample arrays.
 * Precision, dimensions, and sampling factors are stored in the
 * frame descriptor.
 */
public class JpegStreamReader {
    /** @return frame structure and coding parameters */
    public final JpegFrameInfo getInfo() { return info; }

    /** Holds the frame structure and coding parameters produced during parsing. */
    private JpegFrameInfo info;

    /**
     * Constructs a new stream reader with default parameters.
     */
    public JpegStreamReader() {
        info = new JpegFrameInfo();
    }

    /** @return region to decode (may be empty for full image) */
    public final Rectangle2 getRegion() { return region; }

    /** @param source rectangle on which copyTo is called with the internal region */
    public final void copyRegionInto(Rectangle2 source) {
        source.copyTo(region);
    }

    private Rectangle2 region = new Rectangle2();

    /**
     * Decodes all scans from the stream into separate per-component arrays.
     *
     * @param input the source stream positioned at the start of the data
     * @return array of decoded component buffers
     */
    public final byte[][] decodeComponents(SubStream input) {
        readUntilStartOfScan(input);

        // An empty region means the full image
        if (region.isEmpty()) {
            region = new Rectangle2(0, 0, info.getWidth(), info.getHeight());
        }

        byte[][] components = new byte[info.getSpectralStart()][];

        readScanHeader(true, input);

        if (info.getScanMode() == 0) {
            // Scan mode 0: one scan per component
            for (int c = 0; c < info.getSpectralStart(); c++) {
                int chunkWidth = IntMath.ceilDiv(
                        (info.getHorizontalSampling()[c] & 0xFF) * region.getWidth(),
                        (info.getMaxHorizontalFactor() & 0xFF));
                int rows = IntMath.ceilDiv(
                        (info.getVerticalSampling()[c] & 0xFF) * region.getHeight(),
                        (info.getMaxVerticalFactor() & 0xFF));
                components[c] = new byte[componentBufferSize(chunkWidth, rows, info.getPrecision())];

                // Decode this component's data
                JpegBitReader reader = new JpegBitReader(input);
                ComponentSink sink = JpegSegmentBase.createBlockBuffer(
                        c, components[c], 0, info, chunkWidth);
                createScanDecoder(info, info.getLseParams(), reader)
                        .decodeComponent(c, sink, region.copy());

                // Step back over data the reader fetched but did not use
                input.setPosition(input.getPosition() - reader.getUnreadCount());

                if (c < info.getSpectralStart() - 1) {
                    // Read the next scan header
                    readScanHeader(false, input);
                }
            }
        } else {
            // Other scan modes: decode all components at once
            // Need to prepare buffers for writing to
            ComponentSink[] buffers = new ComponentSink[info.getSpectralStart()];
            for (int c = 0; c < info.getSpectralStart(); c++) {
                int chunkWidth = IntMath.ceilDiv(
                        (info.getHorizontalSampling()[c] & 0xFF) * region.getWidth(),
                        (info.getMaxHorizontalFactor() & 0xFF));
                int rows = IntMath.ceilDiv(
                        (info.getVerticalSampling()[c] & 0xFF) * region.getHeight(),
                        (info.getMaxVerticalFactor() & 0xFF));
                components[c] = new byte[componentBufferSize(chunkWidth, rows, info.getPrecision())];
                buffers[c] = JpegSegmentBase.createBlockBuffer(
                        c, components[c], 0, info, chunkWidth);
            }

            JpegBitReader reader = new JpegBitReader(input);

            BlockReconstructor decoder = createScanDecoder(
                    info, info.getLseParams(), reader);

            switch (info.getScanMode()) {
                case 1:
                    decoder.reconstruct(buffers, region.copy());
                    break;
                case 2:
                    decoder.reconstructRaw(buffers, region.copy());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            // Step back over data the reader fetched but did not use
            input.setPosition(input.getPosition() - reader.getUnreadCount());
        }
        return components;
    }

    /**
     * Scans through the marker stream until the SOS marker is found,
     * parsing intermediate segments and positioning the stream at the
     * start of entropy-coded data.
     *
     * @param input the source stream
     */
    public final void readUntilStartOfScan(SubStream input) {
        if (readMarker(input) != -40) {
            throw new XmpRuntimeException("Invalid compressed data");
        }

        while (true) {
            byte marker = readMarker(input);
            // -38 (0xDA) is the SOS marker code
            if (marker == -38) {
                return;
            }

            int segmentLength = readUInt16(input);
            int readLength = readSegment(marker, input);

            int bytesRemaining = segmentLength - (2 + readLength);
            if (bytesRemaining < 0) {
                throw new XmpRuntimeException("InvalidCompressedData");
            }

            // Skip the unread rest of the segment
            input.seek(bytesRemaining, 1);
        }
    }

    /**
     * Reads and validates the SOS header, storing the two bytes that
     * follow the component list and the scan line size.
     *
     * @param skip when true, the 0xFF 0xDA marker bytes are not read
     * @param input the source stream
     */
    public final void readScanHeader(boolean skip, SubStream input) {
        if (!skip) {
            // Read marker start and type
            if (input.readByte() != 255) {
                throw new XmpRuntimeException("Missing JPEG SOS marker");
            }
            if (input.readByte() != 218) {
                throw new XmpRuntimeException("Missing JPEG SOS marker");
            }
        }

        readUInt16(input);

        int componentCount = input.readByte();
        if (componentCount != 1 && componentCount != info.getSpectralStart()) {
            throw new XmpRuntimeException("Parameter value not supported");
        }

        // Two bytes per component are skipped
        for (int c = 0; c < componentCount; c++) {
            input.readByte();

            input.readByte();
        }

        info.setSpectralEnd(input.readByte());

        info.setScanMode(input.readByte());

        // The next byte must be zero
        if (input.readByte() != 0) {
            throw new XmpRuntimeException("InvalidCompressedData");
        }

        // Size in bytes of a scan line, unless already set
        if (info.getComponentCount() == 0) {
            info.setComponentCount(
                    region.getWidth() *
                            (info.getScanMode() == 0 ? 1 : info.getSpectralStart())
                            * ((info.getPrecision() + 7) / 8));
        }
    }

    private static LosslessDecoder createScanDecoder(JpegFrameInfo frame, Thresholds lse,
                                              ScanSink reader) {
        ContextModel model = BlockReconstructor.createContextModel(frame);
        LosslessDecoder decoder = new LosslessDecoder(model, frame, reader);
        decoder.setThresholds(lse);
        return decoder;
    }

    private static int readUInt16(SubStream input) {
        return (input.readByte() << 8) | input.readByte();
    }

    private static int componentBufferSize(int chunkWidth, int rows, int precision) {
        long size = (long) chunkWidth * rows * ((precision + 7) / 8);
        if (chunkWidth < 0 || rows < 0 || size > Integer.MAX_VALUE) {
            throw new XmpRuntimeException("InvalidCompressedData");
        }
        return (int) size;
    }

    private byte readMarker(SubStream input) {
        if (input.readByte() != 0xFF) {
            throw new XmpRuntimeException("Expected JPEG Marker start byte 0xFF ");
        }

        int code;
        do {
            code = input.readByte();
        }
        while (code == 0xFF);

        if (Enum.isDefined(TypeHelper.typeOf(JpegMarker.class), (byte) code)) {
            return (byte) code;
        }

        // Codes not defined in JpegMarker are reported as 1
        return 1;
    }

    private int readSegment(byte marker, SubStream input) {
        switch (marker) {
            case -8:
                return readLseSegment(input);

            case -9:
                return readFrameHeader(input);

            case -30:
            case -18:
                // Nothing is read from these segments
                return 0;

            default:
                throw new XmpRuntimeException(StringHelper.format(
                        new Object[]{
                                "Unknown/unsupported JPEG marker ", 0xFF & marker,
                                " encountered."
                        }));
        }
    }

    private int readLseSegment(SubStream input) {
        int type = input.readByte();
        switch (type) {
            case 1:
                info.setLseParams(new Thresholds());
                info.getLseParams().setThreshold1(readUInt16(input));
                info.getLseParams().setThreshold2(readUInt16(input));
                info.getLseParams().setThreshold3(readUInt16(input));
                info.getLseParams().setReset(readUInt16(input));
                info.getLseParams().setMaxValue(readUInt16(input));
                return 1 + 2 * 5;

            default:
                throw new XmpRuntimeException(StringHelper.format(
                        new String[]{
                                "Unknown/unsupported LSE type ", Int32Helper.format(type),
                                " encountered. Only X'01' is supported."
                        }));
        }
    }

    private int readFrameHeader(SubStream input) {
        info.setPrecision(input.readByte());
        info.setHeight(readUInt16(input));
        info.setWidth(readUInt16(input));
        info.setSpectralStart(input.readByte());
        info.setHorizontalSampling(new byte[info.getSpectralStart()]);
        info.setVerticalSampling(new byte[info.getSpectralStart()]);
        for (int i = 0; i < info.getSpectralStart(); i++) {
            input.readByte();
            int samplingFactors = ((int) (input.readByte()));
            input.readByte();

            info.getHorizontalSampling()[i] = (byte) ((samplingFactors >> 4) & 0xF);
            info.getVerticalSampling()[i] = (byte) (samplingFactors & 0xF);
            if (info.getHorizontalSampling()[i] == 0 || info.getVerticalSampling()[i] == 0) {
                throw new XmpRuntimeException("InvalidCompressedData");
            }
        }

        info.computeScaleTables();
        return 6 + 3 * info.getSpectralStart();
    }
}
