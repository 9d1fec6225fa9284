/*
 * Walks length-prefixed chunks in an ImageInputStream and exposes each payload as an InputStream
 * limited to that chunk's length. The constructor reads the first chunk's length and type, so
 * input must be positioned at a chunk header.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.imagestreams;

import com.sun.imageio.plugins.common.InputStreamAdapter;
import com.sun.imageio.plugins.common.SubImageInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.imageio.stream.ImageInputStream;

class ImageSubStreamEnumeration implements Enumeration {
    ImageInputStream input;
    int streamLength;
    boolean first = true;

    public ImageSubStreamEnumeration(ImageInputStream input) throws IOException {
        this.input = input;
        streamLength = input.readInt();
        input.readInt(); // typeID
    }

    /**
     * Returns null if the sub-stream cannot be created.
     */
    public InputStream openStream() {
        try {
            this.first = false;
            SubImageInputStream stream = new SubImageInputStream(input, streamLength);
            return new InputStreamAdapter(stream);
        } 
        catch (IOException e) {
        }
        return null;
    }

    /**
     * The first call answers true without reading. Each later call reads the previous chunk's
     * trailing int and the next header from input, so call it once per element and only after the
     * previous sub-stream has been read to its end; any other type or a read failure ends the
     * sequence.
     */
    public boolean hasMoreElements() {
        if (first) {
            return true;
        }

        try {
            input.readInt(); // trailing value of the previous chunk
            
            streamLength = input.readInt();
            int typeID = input.readInt();
            if (typeID == 0x49444154) // IDAT
            {
                return true;
            }
        } 
        catch (IOException e) {
        }

        return false;
    }

    public Object nextElement() {
        return openStream();
    }
}
