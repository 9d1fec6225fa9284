/*
 * Wraps another raster and converts its sample bytes on the way in and out. readBytes fills the
 * buffer from the source, then re-encodes each 8-bit or 16-bit sample in place. writeBytes
 * re-encodes the caller's bytes into a new array before handing them to source.setData. The
 * wrapper shares the source's image and bit depth, and any other depth makes either direction
 * throw.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianWriter;
import com.belvovio.signature.internal.engine.core.system.graphics.exceptions.PclInvalidCharException;

public class EndianSwappedImage extends RasterBase {
    private final RasterBase source;

    public EndianSwappedImage(RasterBase source) {
        // Takes the image and bit depth from the wrapped raster, so sizes and the depth switch
        // below always match the source.
        super(source.getImage(), source.getBitDepth());
        this.source = source;
    }

    @Override
    protected boolean needsCopy() {
        // Reports that data must be copied, because readBytes rewrites the buffer it is given.
        return true;
    }

    @Override
    public byte[] getBytes() {
        return source.getBytes();
    }

    @Override
    public void readBytes(byte[] buffer) {
        source.readBytes(buffer);

        // A zero width or height leaves the source bytes untouched and skips the conversion.
        int imgDataSize = getImage().getWidth() * getImage().getHeight();
        if (imgDataSize == 0)
            return;

        byte[] res = new byte[buffer.length];
        int offset = 0;
        // Bytes per sample: 1 for 8-bit and 2 for 16-bit. For a 10x10 16-bit image the loop below
        // stops at offset 200.
        int incCount = source.getBitDepth() >> 3;
        short sValue;
        byte bValue;

        com.belvovio.signature.internal.engine.core.system.io.streams.MemoryStream stream = new com.belvovio.signature.internal.engine.core.system.io.streams.MemoryStream(buffer);
        try {
            LittleEndianReader bReader = new LittleEndianReader(stream);
            while (offset < imgDataSize * incCount) {
                switch (source.getBitDepth()) {
                    case 8:
                        // For 8-bit data the byte is copied as is, so only 16-bit data actually
                        // changes.
                        bValue = bReader.readSByte();
                        res[offset] = bValue;
                        offset++;
                        break;
                    case 16:
                        // Reads the pair as a little-endian short and writes it back through
                        // ByteWriter.env, whose byte order decides the result.
                        sValue = bReader.readInt16();
                        com.belvovio.signature.internal.engine.core.system.graphics.bytes.ByteWriter.env.writeShort(sValue, res, offset);
                        offset += incCount;
                        break;
                    default:
                        throw new PclInvalidCharException("Zip endian reverser supported only for 16-bit data");
                }
            }
        } finally {
            stream.dispose();
        }

        // The whole of res replaces the buffer, so bytes past width*height*incCount come back as
        // zero.
        System.arraycopy(res, 0, buffer, 0, res.length);
    }

    @Override
    public void writeBytes(byte[] buffer) {
        // An empty buffer skips conversion and goes to the source unchanged.
        if (buffer.length > 0) {
            byte[] rawData = new byte[buffer.length];
            com.belvovio.signature.internal.engine.core.system.io.streams.MemoryStream stream = new com.belvovio.signature.internal.engine.core.system.io.streams.MemoryStream(rawData);
            try {
                LittleEndianWriter bWriter = new LittleEndianWriter(stream);
                switch (source.getBitDepth()) {
                    case 8:

                        bWriter.write(buffer, 0, buffer.length);
                        break;
                    case 16:

                        // Each 2-byte pair is read as an unsigned 16-bit value through
                        // ByteWriter.env and written out little-endian.
                        for (int i = 0; i < buffer.length; i += 2) {
                            bWriter.writeInt16(com.belvovio.signature.internal.engine.core.system.graphics.bytes.ByteWriter.env.readUint16(buffer, i));
                        }

                        break;
                    default:

                        throw new PclInvalidCharException("Zip endian reverser supported only for 16-bit data");
                }

                // Flushes so that rawData holds every written byte before it replaces the local
                // buffer reference.
                bWriter.flush();

                // Only the local reference changes; the caller's array keeps its original bytes.
                buffer = rawData;
            } finally {
                stream.dispose();
            }
        }
        source.setData(buffer);
    }
}
