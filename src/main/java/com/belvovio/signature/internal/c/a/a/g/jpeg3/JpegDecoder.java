/*
 * Decodes a compressed image stream into one allocated byte buffer per component. decode first
 * calls skipSegments, which checks the start marker and walks segments up to the first scan
 * header, storing frame and LSE parameters in the shared ComponentLayout and throwing on any
 * marker it does not handle. It then reads the scan header, sizes each buffer from the sampling
 * factors, the region and the sample precision, and runs a ScanDecoder either once per component,
 * reading a new scan header between them, or once over all components. The region, set through
 * copyRegion before decode, limits the output; when empty it becomes the whole frame.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.JpegMarker;
import com.belvovio.signature.internal.ext.lib.drawing.errors.DecodeException;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.drawing.system.EnumBase;
import com.belvovio.signature.internal.ext.lib.drawing.imaging.exceptions.ArgumentOutOfRangeException2;

public class JpegDecoder extends OptionsHolder {
    /**
     * Filled by readSamplingHeader, readLseSegment and readScanHeader and read by decode; its
     * values stay on this instance across calls.
     */
    private ComponentLayout header;
    private Rectangle2 region = new Rectangle2();

    public JpegDecoder() {
        this.header = new ComponentLayout();
    }

    public ComponentLayout getHeader() {
        return this.header;
    }

    public Rectangle2 getRegion() {
        return this.region;
    }

    public void copyRegion(Rectangle2 rect) {
        rect.copyTo(this.region);
    }

    public final ByteRegionBuffer[] decode(StreamSlice streamSlice) {
        // Leaves the stream just after the first 0xFF 0xDA, which is why the first readScanHeader
        // call below passes true.
        this.skipSegments(streamSlice);
        if (this.region.isEmpty()) {
            this.region = new Rectangle2(0, 0, this.header.getXFactor(), this.header.getYFactor());
        }
        final int pixelCount = this.header.getPixelCount();
        final ByteRegionBuffer[] buffers = new ByteRegionBuffer[this.header.getPixelCount()];
        this.readScanHeader(true, streamSlice);
        final byte[] primaryBytes = this.header.getPrimaryBytes();
        final int width = this.region.getWidth();
        final int maxPrimary = this.header.getMaxPrimary() & 0xFF;
        final byte[] secondaryBytes = this.header.getSecondaryBytes();
        final int height = this.region.getHeight();
        final int maxSecondary = this.header.getMaxSecondary() & 0xFF;
        final int tileWidth = this.header.getTileWidth();
        if (this.header.getInterleave() == 0) {
            // Non-interleaved: every component has its own scan
            for (int i = 0; i < pixelCount; ++i) {
                // Scales the region width by this component's primaryBytes factor over maxPrimary,
                // rounding up: width 101, factor 1 and maximum 2 give 51.
                final int componentWidth = IntMath.ceilDiv((primaryBytes[i] & 0xFF) * width, maxPrimary);
                // Samples take (tileWidth + 7) / 8 bytes, so 8-bit precision gives 1 and 12-bit
                // gives 2; 51 by 50 samples at 1 byte need 2550 bytes.
                final int bufferSize = componentBufferSize(componentWidth, IntMath.ceilDiv((secondaryBytes[i] & 0xFF) * height, maxSecondary), (tileWidth + 7) / 8);
                buffers[i] = this.getReference().allocate(bufferSize);
                final BlockCounter blockCounter = new BlockCounter(streamSlice);
                createScanDecoder(this.header, this.header.getScanParams(), blockCounter).filterRowWithRegion(i, JpegSegment.createBlockWriter(i, buffers[i].getByteBuffer(), 0, this.header, componentWidth), this.region.copy());
                // Moves the position back by the BlockCounter's count so the next scan header is
                // read from there.
                streamSlice.setPosition(streamSlice.getPosition() - blockCounter.getCount());
                if (i < pixelCount - 1) {
                    this.readScanHeader(false, streamSlice);
                }
            }
        }
        else {
            // An interleaved scan carries all components, so every buffer and block writer is made
            // before a single decoder runs over them; interleave 1 goes by rows, 2 by columns,
            // anything else throws.
            final ComponentProcessor[] processors = new ComponentProcessor[pixelCount];
            for (int j = 0; j < pixelCount; ++j) {
                final int componentWidth = IntMath.ceilDiv((primaryBytes[j] & 0xFF) * width, maxPrimary);
                final int bufferSize = componentBufferSize(componentWidth, IntMath.ceilDiv((secondaryBytes[j] & 0xFF) * height, maxSecondary), (tileWidth + 7) / 8);
                buffers[j] = this.getReference().allocate(bufferSize);
                processors[j] = JpegSegment.createBlockWriter(j, buffers[j].getByteBuffer(), 0, this.header, componentWidth);
            }
            final BlockCounter blockCounter = new BlockCounter(streamSlice);
            final RasterPredictor scanDecoder = createScanDecoder(this.header, this.header.getScanParams(), blockCounter);
            switch (this.header.getInterleave()) {
                case 1: {
                    scanDecoder.filterRowsWithRegion(processors, this.region);
                    break;
                }
                case 2: {
                    scanDecoder.filterColumnsWithRegion(processors, this.region);
                    break;
                }
                default: {
                    throw new ArgumentOutOfRangeException2();
                }
            }
            streamSlice.setPosition(streamSlice.getPosition() - blockCounter.getCount());
        }
        return buffers;
    }

    /**
     * The data must open with 0xFF 0xD8. For each later segment markerLength parses what it needs
     * and returns the bytes consumed, and the rest of the body, declared length minus those bytes
     * minus the two length bytes, is skipped: a three-component frame header declares 17 and
     * consumes 15, leaving 0. A negative remainder throws.
     */
    public void skipSegments(final StreamSlice streamSlice) {
        // The data must start with SOI (0xD8)
        if (readMarker(streamSlice) != -40) {
            throw new DecodeException("Invalid compressed data");
        }
        while (true) {
            final byte marker = readMarker(streamSlice);
            // Stop at SOS (0xDA)
            if (marker == -38) {
                break;
            }
            final int remaining = readUInt16(streamSlice) - (this.markerLength(marker, streamSlice) + 2);
            if (remaining < 0) {
                throw new DecodeException("InvalidCompressedData");
            }
            streamSlice.seek(remaining, 1);
        }
    }

    /**
     * Pass true only when the 0xFF 0xDA bytes were already consumed. The scan must name one
     * component or all of them; the id and table bytes of each are discarded, pitch and interleave
     * are stored, and the final byte must be zero. componentCount is computed only while it is
     * zero, so the first scan's value is kept: width 50, 3 interleaved components and 8-bit
     * samples give 150.
     */
    public void readScanHeader(final boolean markerAlreadyRead, final StreamSlice streamSlice) {
        if (!markerAlreadyRead) {
            if (streamSlice.readByte() != 255) {
                throw new DecodeException("Missing JPEG SOS marker");
            }
            if (streamSlice.readByte() != 218) {
                throw new DecodeException("Missing JPEG SOS marker");
            }
        }
        readUInt16(streamSlice);
        final int componentsInScan = streamSlice.readByte();
        if (componentsInScan != 1 && componentsInScan != this.header.getPixelCount()) {
            throw new DecodeException("Parameter value not supported");
        }
        for (int i = 0; i < componentsInScan; ++i) {
            streamSlice.readByte();
            streamSlice.readByte();
        }
        this.header.setPitch(streamSlice.readByte());
        this.header.setInterleave(streamSlice.readByte());
        if (streamSlice.readByte() != 0) {
            throw new DecodeException("InvalidCompressedData");
        }
        if (this.header.getComponentCount() == 0) {
            this.header.setComponentCount(this.region.getWidth() * ((this.header.getInterleave() != 0) ? this.header.getPixelCount() : 1) * ((this.header.getTileWidth() + 7) / 8));
        }
    }

    /**
     * Multiplies in long so that 65535 * 65535 * 2, which exceeds Integer.MAX_VALUE, throws
     * instead of wrapping to a wrong size.
     */
    private static int componentBufferSize(final int componentWidth, final int componentHeight, final int bytesPerSample) {
        final long size = (long)componentWidth * componentHeight * bytesPerSample;
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new DecodeException("InvalidCompressedData");
        }
        return (int)size;
    }

    private static ScanDecoder createScanDecoder(final ComponentLayout componentLayout, final ScanParams scanParams, final BlockProcessor blockProcessor) {
        final ScanDecoder scanDecoder = new ScanDecoder(RasterPredictor.createFilter(componentLayout), componentLayout, blockProcessor);
        scanDecoder.applyParams(scanParams);
        return scanDecoder;
    }

    /**
     * High byte first: bytes 0x01 and 0x2C give 300.
     */
    private static int readUInt16(final StreamSlice streamSlice) {
        return streamSlice.readByte() << 8 | streamSlice.readByte();
    }

    /**
     * Extra 0xFF fill bytes before the code are skipped. A code not defined in JpegMarker is
     * returned as 1, which markerLength then rejects.
     */
    private static byte readMarker(final StreamSlice streamSlice) {
        if (streamSlice.readByte() != 255) {
            throw new DecodeException("Expected JPEG Marker start byte 0xFF ");
        }
        // Skip fill bytes
        int markerCode;
        do {
            markerCode = streamSlice.readByte();
        }
        while (markerCode == 255);
        if (EnumBase.isDefined(TypeUtils.typeOf(JpegMarker.class), (byte)markerCode)) {
            return (byte)markerCode;
        }
        return 1;
    }

    /**
     * Returns the body bytes parsed. 0xE0, 0xE1, 0xE2 and 0xEE parse nothing, so their bodies are
     * skipped whole; 0xF7 and 0xF8 fill the header; any other marker, including a second 0xD8,
     * throws.
     */
    private int markerLength(final byte marker, final StreamSlice streamSlice) {
        switch (marker) {
            default: {
                throw new DecodeException(StringUtils.concat("Unknown/unsupported JPEG marker ", NumberFormatter.formatInt(marker & 0xFF), " encountered."));
            }
            case -32:
            case -31:
            case -30:
            case -18: {
                return 0;
            }
            case -9: {
                return this.readSamplingHeader(streamSlice);
            }
            case -8: {
                return this.readLseSegment(streamSlice);
            }
        }
    }

    private int readLseSegment(final StreamSlice streamSlice) {
        final int lseType;
        // Only type 1 is parsed; the type byte and five 16-bit fields make the 11 bytes returned.
        if ((lseType = streamSlice.readByte()) == 1) {
            final ScanParams scanParams = new ScanParams();
            this.header.setScanParams(scanParams);
            scanParams.setOffsetX(readUInt16(streamSlice));
            scanParams.setOffsetY(readUInt16(streamSlice));
            scanParams.setStepX(readUInt16(streamSlice));
            scanParams.setStepY(readUInt16(streamSlice));
            scanParams.setLength(readUInt16(streamSlice));
            return 11;
        }
        throw new DecodeException(StringUtils.concat("Unknown/unsupported LSE type ", NumberFormatter.formatInt(lseType), " encountered. Only X'01' is supported."));
    }

    /**
     * Reads the layout createFrameHeader writes: precision into tileWidth, the height field into
     * YFactor, width into XFactor, then the component count. Each component's middle byte splits
     * into a high nibble for primaryBytes and a low one for secondaryBytes, so 0x21 gives 2 and 1,
     * and a zero nibble throws. Three components give 6 + 9 = 15 bytes.
     */
    private int readSamplingHeader(final StreamSlice streamSlice) {
        this.header.setTileWidth(streamSlice.readByte());
        this.header.setYFactor(readUInt16(streamSlice));
        this.header.setXFactor(readUInt16(streamSlice));
        this.header.setPixelCount(streamSlice.readByte());
        final int pixelCount = this.header.getPixelCount();
        final byte[] primaryBytes = new byte[pixelCount];
        final byte[] secondaryBytes = new byte[pixelCount];
        this.header.setPrimaryBytes(primaryBytes);
        this.header.setSecondaryBytes(secondaryBytes);
        for (int i = 0; i < pixelCount; ++i) {
            streamSlice.readByte();
            final int samplingFactors = streamSlice.readByte();
            primaryBytes[i] = (byte)(samplingFactors >> 4 & 0xF);
            secondaryBytes[i] = (byte)(samplingFactors & 0xF);
            if (primaryBytes[i] == 0 || secondaryBytes[i] == 0) {
                throw new DecodeException("InvalidCompressedData");
            }
            streamSlice.readByte();
        }
        this.header.prepare();
        return 6 + pixelCount * 3;
    }
}
