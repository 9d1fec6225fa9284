/*
 * Parses a compressed image stream and decodes it into one byte array per component. skipSegments
 * checks the start marker and parses header segments up to the scan start, filling the shared
 * ComponentInfo. decode then reads a scan header. When the precision byte is zero, it decodes each
 * component from its own scan and reads the next scan header in between; otherwise it decodes all
 * components from one scan. After each scan the stream is moved back by the bytes the bit reader
 * fetched but did not use.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.bundled.imaging.core.internal.common.IntMath;
import com.belvovio.signature.internal.bundled.imaging.core.internal.common.MarkerCode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.bundled.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.OffsetStream;

public class JpegDecoder {
    private ComponentInfo header;
    private Rect2 imageBounds;

    public JpegDecoder() {
        this.imageBounds = new Rect2();
        this.header = new ComponentInfo();
    }

    public final ComponentInfo getHeader() {
        return header;
    }

    public final void setHeader(ComponentInfo value) {
        header = value;
    }

    public final Rect2 getImageBounds() {
        return imageBounds;
    }

    public final void copyImageBoundsTo(Rect2 value) {
        value.copyTo(this.imageBounds);
    }

    public final byte[][] decode(OffsetStream source) {
        skipSegments(source);

        // Bounds left empty by the caller are filled from the parsed header, with originX and
        // originY as the last two arguments.
        if (this.imageBounds.isEmpty()) {
            this.imageBounds = new Rect2(0, 0, header.getOriginX(), header.getOriginY());
        }

        byte[][] regionData = new byte[header.getRows()][];
        int row;
        readScanHeader(true, source);

        if (header.getPrecision() == 0) {
            for (row = 0; row < header.getRows(); row++) {
                // Each dimension is scaled by the component's sampling factor over the header
                // maximum and rounded up: height 101, factor 1 and maximum 2 give 51. (stepX + 7)
                // / 8 is bytes per sample, so 8 gives 1 and 12 gives 2.
                int xBlocks = IntMath.ceilDiv((header.getLumaSamples()[row] & 0xFF) * this.imageBounds.getHeight(), header.getMaxLuma() & 0xFF);
                int yBlocks = IntMath.ceilDiv((header.getChromaSamples()[row] & 0xFF) * this.imageBounds.getWidth(), header.getMaxChroma() & 0xFF);
                regionData[row] = new byte[regionSize(xBlocks, yBlocks, (header.getStepX() + 7) / 8)];

                JpegBitReader bitReader = new JpegBitReader(source);
                GolombDecoder scanDecoder = createScanDecoder(header, header.getFrameHeader(), bitReader);

                scanDecoder.decodeRow(
                        row, ImageEncoder.createReader(row, regionData[row], 0, header, xBlocks), this.imageBounds.getBounds());

                // Moves the stream back by the bytes the bit reader reports as available, so the
                // next scan header is read from the first byte this scan did not use.
                source.setPosition(source.getPosition() - bitReader.getAvailableBytes());
                if (row < header.getRows() - 1) {
                    readScanHeader(false, source);
                }
            }
        } else {
            RowAccessor[] rowAccessors = new RowAccessor[header.getRows()];
            for (row = 0; row < header.getRows(); row++) {
                int xBlocks = IntMath.ceilDiv((header.getLumaSamples()[row] & 0xFF) * this.imageBounds.getHeight(), header.getMaxLuma() & 0xFF);
                int yBlocks = IntMath.ceilDiv((header.getChromaSamples()[row] & 0xFF) * this.imageBounds.getWidth(), header.getMaxChroma() & 0xFF);
                regionData[row] = new byte[regionSize(xBlocks, yBlocks, (header.getStepX() + 7) / 8)];

                rowAccessors[row] = ImageEncoder.createReader(row, regionData[row], 0, header, xBlocks);
            }

            JpegBitReader bitReader = new JpegBitReader(source);
            PredictiveImageCoder scanDecoder = createScanDecoder(header, header.getFrameHeader(), bitReader);

            // The scan's precision byte picks the layout: 1 decodes the row set, 2 the interleaved
            // row set, and any other value throws.
            switch (header.getPrecision()) {
                case 1:
                    scanDecoder.encodeRowSet(rowAccessors, this.imageBounds.getBounds());
                    break;
                case 2:
                    scanDecoder.encodeRowSetInterleaved(rowAccessors, this.imageBounds.getBounds());
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }

            source.setPosition(source.getPosition() - bitReader.getAvailableBytes());
        }

        return regionData;
    }

    public final void skipSegments(OffsetStream source) {
        // the stream must start with the SOI marker (0xD8)
        if (readMarker(source) != -40) {
            throw new XmpBaseException("Invalid compressed data");
        }

        byte marker;
        // header segments run up to the SOS marker (0xDA)
        while ((marker = readMarker(source)) != -38) {
            // The declared length includes its own two bytes, skipSegment returns the payload
            // bytes it parsed, and the rest is skipped. A 3-component frame header parses 15
            // bytes, so a length of 17 leaves 0.
            int segLen = readUInt16(source);
            int segmentType = skipSegment(marker, source);
            int remainingBytes = segLen - (segmentType + 2);
            if (remainingBytes < 0) {
                throw new XmpBaseException("InvalidCompressedData");
            }

            source.skipBytes(remainingBytes, 1);
        }
    }

    public final void readScanHeader(boolean onlyOneScan, OffsetStream source) {
        // With onlyOneScan true, skipSegments has already consumed the scan marker; otherwise the
        // two marker bytes are read and checked here.
        if (!onlyOneScan) {
            if (source.readByte() != 0xFF) {
                throw new XmpBaseException("Missing JPEG SOS marker");
            }
            if (source.readByte() != 0xDA) {
                throw new XmpBaseException("Missing JPEG SOS marker");
            }
        }

        int segLen = readUInt16(source);
        int components = source.readByte();
        // A scan may carry one component or all of them; any other count throws.
        if (components != 1 && components != header.getRows()) {
            throw new XmpBaseException("Parameter value not supported");
        }

        for (int component = 0; component < components; component++) {
            int componentSel = source.readByte();
            int huffTransTable = source.readByte();
        }

        header.setSampling(source.readByte());
        header.setPrecision(source.readByte());
        int p = source.readByte();

        if (p != 0) {
            throw new XmpBaseException("InvalidCompressedData");
        }

        // A zero column count is derived as bounds height, times the component count when
        // precision is nonzero, times bytes per sample; height 100, 3 components, precision 1 and
        // stepX 8 give 300.
        if (header.getColumns() == 0) {
            int scanRows = this.imageBounds.getHeight();
            if (header.getPrecision() == 0) {
                scanRows *= 1;
            } else {
                scanRows *= header.getRows();
            }

            header.setColumns(scanRows * ((header.getStepX() + 7) / 8));
        }
    }

    private static GolombDecoder createScanDecoder(ComponentInfo info, FrameHeader frameHeader, LiftingFilter bitReader) {
        AbstractJpegCodec codec = PredictiveImageCoder.fromInfo(info);
        GolombDecoder golombDecoder = new GolombDecoder(codec, info, bitReader);
        golombDecoder.setFrameHeader(frameHeader);
        return golombDecoder;
    }

    /**
     * Big-endian: bytes 0x01 then 0x2C give 300, and Java evaluates the left operand first, so the
     * high byte is read first.
     */
    private static int readUInt16(OffsetStream source) {
        return (source.readByte() << 8) | source.readByte();
    }

    private static int regionSize(int xBlocks, int yBlocks, int bytesPerSample) {
        if (xBlocks < 0 || yBlocks < 0 || bytesPerSample < 0) {
            throw new XmpBaseException("InvalidCompressedData");
        }
        // Multiplying in long lets a product above Integer.MAX_VALUE be caught instead of wrapping
        // to a wrong array size.
        long size = (long) xBlocks * yBlocks * bytesPerSample;
        if (size > Integer.MAX_VALUE) {
            throw new XmpBaseException("InvalidCompressedData");
        }
        return (int) size;
    }

    private byte readMarker(OffsetStream source) {
        int i = source.readByte();
        if (i != 0xFF) {
            throw new XmpBaseException("Expected JPEG Marker start byte 0xFF ");
        }

        // Repeated 0xFF fill bytes before the code are skipped. A code not defined in MarkerCode
        // comes back as 1, which matches none of the markers the callers test for.
        do {
            i = source.readByte();
        } while (i == 0xFF);

        if (!EnumBase.isDefined(TypeHelper.of(MarkerCode.class), (byte) i)) {
            return 1;
        }
        return (byte) i;
    }

    /// <summary>
    /// Reads the contents of a header segment and returns the number of bytes consumed.
    /// </summary>
    private int skipSegment(byte marker, OffsetStream source) {
        // Two marker values report zero bytes parsed, so the caller skips their whole payload;
        // frame and extension segments are parsed, and any other marker throws with its unsigned
        // value.
        switch (marker) {
            case -30:
            case -18:
                return 0;
            case JpegMarker.SOF55:
                return readFrameHeader(source);
            case -8:
                return readExtensionSegment(source);
            default:
                throw new XmpBaseException(ErrorText.concat8(
                        new Object[]{"Unknown/unsupported JPEG marker ", marker & 0xFF, " encountered."}));
        }
    }

    private int readExtensionSegment(OffsetStream source) {
        int lseType = source.readByte();
        switch (lseType) {
            case 1:
                // A new FrameHeader replaces any earlier one; the 11 bytes returned are the type
                // byte plus five 16-bit fields.
                header.setFrameHeader(new FrameHeader());
                header.getFrameHeader().setPrecision(readUInt16(source));
                header.getFrameHeader().setLineCount(readUInt16(source));
                header.getFrameHeader().setSamplesPerLine(readUInt16(source));
                header.getFrameHeader().setComponentCount(readUInt16(source));
                header.getFrameHeader().setRestartInterval(readUInt16(source));
                return 11;

            default:
                throw new XmpBaseException(ErrorText.concat4(new String[]{"Unknown/unsupported LSE type ",
                        Int32.toString(lseType), " encountered. Only X'01' is supported."}));
        }
    }

    private int readFrameHeader(OffsetStream source) {
        header.setStepX(source.readByte());
        header.setOriginY(readUInt16(source));
        header.setOriginX(readUInt16(source));
        header.setRows(source.readByte());
        if (header.getRows() <= 0) {
            throw new XmpBaseException("InvalidCompressedData");
        }
        header.setLumaSamples(new byte[header.getRows()]);
        header.setChromaSamples(new byte[header.getRows()]);
        for (int componentIndex = 0; componentIndex < header.getRows(); componentIndex++) {
            int componentId = source.readByte();
            int subSampling = source.readByte();
            int quantTableIdx = source.readByte();
            // The sampling byte splits into a high nibble and a low nibble, and both must be
            // nonzero: 0x21 gives 2 and 1.
            if ((subSampling >> 4 & 0xF) == 0 || (subSampling & 0xF) == 0) {
                throw new XmpBaseException("InvalidCompressedData");
            }
            header.getLumaSamples()[componentIndex] = (byte) (subSampling >> 4 & 0xF);
            header.getChromaSamples()[componentIndex] = (byte) (subSampling & 0xF);
        }

        // Called after both sampling arrays are filled. The 6 covers the precision byte, two
        // 16-bit sizes and the count byte, plus 3 bytes per component.
        header.computeScales();
        int dataLength = 6 + header.getRows() * 3;
        return dataLength;
    }
}
