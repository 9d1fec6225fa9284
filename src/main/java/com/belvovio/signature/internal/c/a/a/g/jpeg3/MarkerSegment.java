/*
 * Builds marker segments as a marker code plus payload and writes each as 0xFF, the code, a 16-bit
 * length that counts its own two bytes, and the payload. The three factory methods produce
 * payloads in the layouts JpegDecoder parses: the frame header, the type-1 LSE parameters and the
 * scan header.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.ext.lib.drawing.system.io.Stream2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class MarkerSegment extends JpegSegment
{
    private final byte marker;
    private final byte[] data;
    
    public MarkerSegment(final byte marker, final byte[] data) {
        this.marker = marker;
        this.data = data;
    }
    
    // Frame header with marker 0xF7
    public static MarkerSegment createFrameHeader(final int width, final int height, final int precision, final int componentCount, final byte[] horizontalFactors, final byte[] verticalFactors) {
        final MemoryStream2 stream = new MemoryStream2();
        stream.writeByte((byte)precision);
        writeUInt16(stream, height & 0xFFFF);
        writeUInt16(stream, width & 0xFFFF);
        stream.writeByte((byte)componentCount);
        for (int i = 0; i < componentCount; ++i) {
            stream.writeByte((byte)(i + 1));
            stream.writeByte((byte)(((horizontalFactors == null) ? 1 : horizontalFactors[i]) << 4 | ((verticalFactors == null) ? 1 : verticalFactors[i])));
            stream.writeByte((byte)0);
        }
        return new MarkerSegment((byte)(-9), stream.toArray());
    }
    
    // LSE segment (marker 0xF8) with parameters of type 1
    public static MarkerSegment createLseSegment(final ScanParams scanParams) {
        final MemoryStream2 stream = new MemoryStream2();
        stream.writeByte((byte)1);
        writeUInt16(stream, scanParams.getOffsetX() & 0xFFFF);
        writeUInt16(stream, scanParams.getOffsetY() & 0xFFFF);
        writeUInt16(stream, scanParams.getStepX() & 0xFFFF);
        writeUInt16(stream, scanParams.getStepY() & 0xFFFF);
        writeUInt16(stream, scanParams.getLength() & 0xFFFF);
        return new MarkerSegment((byte)(-8), stream.toArray());
    }
    
    // SOS segment (marker 0xDA)
    public static MarkerSegment createScanHeader(final int firstComponentId, final int componentCount, final int pitch, final int interleave) {
        final MemoryStream2 stream = new MemoryStream2();
        stream.writeByte((byte)componentCount);
        for (int i = 0; i < componentCount; ++i) {
            stream.writeByte((byte)(firstComponentId + i));
            stream.writeByte((byte)0);
        }
        stream.writeByte((byte)pitch);
        stream.writeByte((byte)interleave);
        stream.writeByte((byte)0);
        return new MarkerSegment((byte)(-38), stream.toArray());
    }
    
    @Override
    public void writeTo(final JpegOutputStream jpegOutputStream) {
        jpegOutputStream.writeByte((byte)(-1));
        jpegOutputStream.writeByte(this.marker);
        // A payload of 15 bytes gives a length of 17.
        jpegOutputStream.writeShort(this.data.length + 2 & 0xFFFF);
        jpegOutputStream.write(this.data, 0, this.data.length);
    }
    
    /**
     * Big-endian: 300 is written as 1 then 44.
     */
    private static void writeUInt16(final Stream2 stream, final int value) {
        stream.writeByte((byte)((value & 0xFFFF) / 256));
        stream.writeByte((byte)((value & 0xFFFF) % 256));
    }
}
