/*
 * Holds the payload of one JPEG application segment: read fills it from the length field onward,
 * and write emits a fixed marker, a two-byte length and the payload. Write always uses that one
 * marker, whatever marker came before the data when it was read, and the length on both sides
 * counts its own two bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.ext.lib.drawing.system.io.Stream2;

public class AppSegment
{
    private byte[] data;
    
    public final byte[] getData() {
        return this.data;
    }
    
    public final void setData(final byte[] data) {
        this.data = data;
    }
    
    public static AppSegment read(final BufferedJpegInput input) {
        final AppSegment appSegment = new AppSegment();
        final int[] length = { 0 };
        input.readUInt16(length);
        // The length field includes its own two bytes, so a value of 16 gives a 14-byte payload.
        appSegment.setData(new byte[length[0] - 2]);
        input.read(appSegment.getData(), 0, appSegment.getData().length);
        return appSegment;
    }
    
    public final void write(final Stream2 stream) {
        this.writeMarker(stream);
        this.writeLength(stream);
        this.writeData(stream);
    }
    
    // APP13 marker (0xFFED)
    private void writeMarker(final Stream2 stream) {
        stream.writeByte((byte)(-1));
        stream.writeByte((byte)(-19));
    }
    
    private void writeLength(final Stream2 stream) {
        this.writeUInt16(stream, this.getData().length + 2 & 0xFFFF);
    }
    
    private void writeUInt16(final Stream2 stream, final int value) {
        final byte[] bytes = BitConverter2.uint16ToBytes(value);
        stream.writeByte(bytes[1]);
        stream.writeByte(bytes[0]);
    }
    
    private void writeData(final Stream2 stream) {
        stream.write(this.getData(), 0, this.getData().length);
    }
}
