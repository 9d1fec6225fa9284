package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 The binary data.
 */
public class BinaryData {
    /**
     The binary data array.
     */
    private byte[] data;

    /**
     The encoding of the binary data.
     */
    private AsciiEncoding options;

    /**
     Creates binary data representation with the default encoding.

     @param data
     A byte values array.
     */
    public BinaryData(byte[] data) {
        this(data, AsciiEncoding.getDefault());
        // The delegating constructor has already stored this array; this assignment repeats it.
        this.data = data;
    }

    /**
     Creates binary data representation with the specified encoding.

     @param data
     A byte values array.

     @param options
     Encoding of the binary data.
     */
    public BinaryData(byte[] data, AsciiEncoding options) {
        this.data = data;
        this.options = options;
    }

    public byte[] getData() {
        // Returns the stored array itself, so caller changes alter this instance.
        return data;
    }
}
