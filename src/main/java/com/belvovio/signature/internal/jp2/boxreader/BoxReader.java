package com.belvovio.signature.internal.jp2.boxreader;

import com.belvovio.signature.internal.imaging.engine.core.base.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.jp2.box.Box;

/**
 * Base class for all box readers
 */
public abstract class BoxReader {
    /**
     * Set by read to the 32-bit length field. parseBody replaces it with the resolved total box
     * length.
     */
    long boxLength;
    
    /**
     * Reads the type 4 bytes past the current position and leaves the stream 8 bytes later.
     * Callers must restore the position.
     */
    static int readBoxType(ColorSpace2 stream) {
        // We need to seek to box type which is 4 bytes after the start of box (and four bytes for 1st 4 bytes for length)
        stream.seek(4L, 1);
        byte[] data = new byte[4];

        if (data.length != stream.read(data, 0, data.length)) {
            throw new ImagingException(StringUtils.format("Failed to read {0} bytes from JPEG2000 file stream", data.length));
        }
        int boxType = (int)ByteConverter.readInt(data, 0);
        return boxType;
    }

    // Reads box of some known type from given stream
    public Box read(ColorSpace2 stream) {
        // The stream must be at the box start. parseBody relies on the stream being left just
        // after the length field.
        this.boxLength = readBoxLength(stream);

        Box box = parseBody(stream);

        return box;
    }

    protected abstract Box parseBody(ColorSpace2 stream);
    
    private static long readBoxLength(ColorSpace2 stream) {
        byte[] data = new byte[4];
        if (data.length != stream.read(data, 0, data.length)) {
            throw new ImagingException(StringUtils.format("Failed to read {0} bytes from JPEG2000 file stream", data.length));
        }

        // The value is unsigned. 0 means the box runs to the end of the stream, and 1 means an
        // 8-byte extended length follows the type.
        return ByteConverter.readUint32(data, 0) & 0xFFFFFFFFL;
    }

    /**
     * boxLength is a one-element array, so the resolved total length is passed back to the caller.
     * Returns total minus header (8 bytes, or 16 when extended), e.g. 20 gives 12.
     */
    protected static long readPayloadLength(ColorSpace2 stream, long[] boxLength) {
        // We need to seek to box payload which is 4 bytes after the start of box (type)
        stream.seek(4L, 1);

        // Let's read real length of box, taking into account possible 16 byte extended lengths
        int lengthOfLength = 8;

        if (boxLength[0] == 1) {
            // Real length of box is stored not in first four bytes but in next eight
            // and thus should be 16 byte long
        	byte[] buffer = new byte[8];
            
            if(buffer.length != stream.read(buffer, 0, buffer.length)) {
    	            throw new ImagingException(StringUtils.format("Failed to read {0} bytes from JPEG2000 file stream", buffer.length));
            }
            
            // An extended length below 16 yields a negative payload length, which callers must
            // reject.
            boxLength[0] = ByteConverter.readLong(buffer, 0);

            lengthOfLength = 16;
        } else if (boxLength[0] == 0) {
            // Special value 0 indicates that this is last box which extends
            // to the end of input stream
            boxLength[0] = stream.getLength() - stream.getPosition() + 8;
        }

        // Finally, compute length of payload from box length and header length
        return boxLength[0] - (long)lengthOfLength;
    }
}
