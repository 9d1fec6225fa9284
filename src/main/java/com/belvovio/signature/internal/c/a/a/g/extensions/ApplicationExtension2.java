package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.c.a.a.g.gif.AbstractGifBlock;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Implements GIF application extension.
 */
public class ApplicationExtension2 extends AbstractGifBlock {
    private byte label; // extension label
    private byte[] data; // data

    public ApplicationExtension2() {
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param label Extension label byte.
     * @param data Extension data written as sub-blocks.
     */
    public ApplicationExtension2(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    @Override
    public void write(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        stream.writeByte((byte) 0x21); // block identifier 1
        // The stored label becomes the second byte, so it selects the extension type.
        stream.writeByte(this.label); // block identifier 2
        if (this.data != null) {
            GifIo.writeSubBlocks(this.data, stream);
        } else {
            // With no data, the block consists of only 0x21, the label and this terminator.
            stream.writeByte((byte) 0x00); // block terminator
        }
    }
}
