package com.belvovio.signature.internal.shaded.vendor.imaging.internal.pngread;

import com.sun.imageio.plugins.common.InputStreamAdapter;
import com.sun.imageio.plugins.common.SubImageInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.imageio.stream.ImageInputStream;

/**
 * Yields one InputStream per consecutive IDAT chunk. The stream must start at the length field of
 * a chunk, and each returned stream must be read to its end before the next hasMoreElements call,
 * or the reads below land inside chunk data.
 */
class ChunkStreamEnumerator implements Enumeration {
    ImageInputStream stream;
    int length;
    boolean first = true;

    public ChunkStreamEnumerator(ImageInputStream stream) throws IOException {
        this.stream = stream;
        // The type is skipped without being checked, so the first chunk is taken as IDAT whatever
        // it is.
        this.length = stream.readInt();
        stream.readInt(); // type
    }

    public InputStream openStream() {
        try {
            first = false; // the first chunk header is read in the ctor, so avoid
            // reading it in hasMoreElements().
            SubImageInputStream substream = new SubImageInputStream(stream, length);
            return new InputStreamAdapter(substream);
        } catch (IOException e) {
            // null is the only way to signal a failure here
            return null;
        }
    }

    public boolean hasMoreElements() {
        // The first chunk header was already read in the constructor.
        if (first) {
            return true;
        }

        try {
            // skip CRC from previous chunk
            stream.readInt();
            // Reading the next header here stores its length for the following openStream call.
            length = stream.readInt();
            if (stream.readInt() != 0x49444154) { // check for IDAT
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            // Any read error, including end of stream, ends the enumeration rather than
            // propagating.
            return false;
        }
    }

    public Object nextElement() {
        return openStream();
    }
}
