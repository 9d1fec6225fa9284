/*
 * Holds the label and raw payload of any GIF extension block and serializes them back to a stream.
 * Setters only mark the block modified when the value actually changes. writeContents emits the
 * introducer and label, then the payload as sub-blocks.
 */
package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlockBase;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents the contents of a generic GIF extension block.
 */
public class GenericExtension extends GifBlockBase {
    private byte label;

    private byte[] data;

    /**
     * Leaves data null, so writeContents emits only the introducer, label and a zero byte.
     */
    public GenericExtension() {
    }

    public GenericExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    public byte getLabel() {
        return label;
    }

    public void setLabel(byte value) {
        if (this.label != value) {
            this.label = value;
            setModified(true);
        }
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        // Compares array references, so an array edited in place does not set the modified flag.
        if (data != value) {
            data = value;
            setModified(true);
        }
    }

    /**
     * Writes the contents of the <see cref="T:GenericExtension"/> to a specific stream.
     *
     * @param stream The stream to write contents to.
     */
    @Override
    public void writeContents(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        stream.writeByte((byte) 0x21);
        stream.writeByte(label);

        if (data != null) {
            GifStreamHelper.writeSubBlocks(data, stream);
        } else {
            // A null payload becomes the lone zero terminator, an empty sub-block chain.
            stream.writeByte((byte) 0);
        }
    }
}
