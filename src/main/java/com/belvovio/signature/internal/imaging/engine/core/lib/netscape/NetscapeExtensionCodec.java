/*
 * Reads and writes the single data sub-block of a NETSCAPE2.0 application extension as a byte
 * array that includes the sub-block's own length byte. Reading checks the length, the constant
 * byte and the block terminator before it returns the bytes; writing adds only the terminator
 * after the caller's bytes, so the two methods round-trip the same array.
 */
package com.belvovio.signature.internal.imaging.engine.core.lib.netscape;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.errors.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.raster.io.StreamDataAccessor;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class NetscapeExtensionCodec implements StreamDataAccessor {
    @Override
    public final byte[] readData(StreamSlice streamSlice) {
        if (streamSlice == null) {
            throw new ArgumentNullException2("streamContainer");
        }
        // The start position is kept so that, once the checks pass, the whole sub-block can be
        // re-read into the result with its length byte included.
        long position = streamSlice.getPosition();
        int blockLength = streamSlice.readByte();
        // The array holds the length byte plus the block bytes, so with the required length of 3
        // it is 4 bytes long.
        byte[] data = new byte[(blockLength + 1)];
        if (blockLength != 3) {
            throw new ArgumentException2("Wrong sub data block length for NETSCAPE2.0 extention specified");
        } else if (streamSlice.readByte() != 1) {
            throw new ArgumentException2("Wrong sub data block const byte for NETSCAPE2.0 extention specified");
        } else {
            byte[] valueBytes = new byte[2];
            streamSlice.read(valueBytes, 0, valueBytes.length);
            // the value is read but not used
            long readUInt16 = (long) (65535 & BitConverter2.readUInt16(valueBytes, 0));
            // Going back to the saved position re-reads the length byte, the constant byte and the
            // two value bytes as one 4-byte run.
            streamSlice.seek(position, 0);
            streamSlice.read(data, 0, data.length);
            // The byte after those 4 must be the zero terminator; any other byte is rejected.
            if (streamSlice.readByte() != 0) {
                throw new OneBppIndexedSource("Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
            }
            return data;
        }
    }

    @Override
    public final void writeData(byte[] data, ColorSpace2 stream) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        } else if (stream == null) {
            throw new ArgumentNullException2("stream");
        } else {
            // The array is written as given, so it must already start with its own length byte, in
            // the form readData returns; only the zero terminator is added.
            stream.write(data, 0, data.length);
            stream.writeByte((byte) 0);
        }
    }
}
