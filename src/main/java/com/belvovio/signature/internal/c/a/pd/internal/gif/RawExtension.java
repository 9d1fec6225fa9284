/*
 * Keeps an arbitrary extension label and its data bytes and writes them back as the introducer,
 * the label, then the data through the mode-0 block writer. The setters flag a modification only
 * on change, and data is compared by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.EncodingMode;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Class that describes Raw extensions
 */

public class RawExtension extends ImageBase {

    /**
     * Any byte value is accepted, and writeTo emits it as given.
     */
    private byte label;
    private byte[] data;

    public byte getLabel() {
        return label;
    }

    public void setLabel(byte value) {
        // The unsigned-mask comparison matches direct byte equality; an unchanged label leaves the
        // flag alone.
        if ((this.label & 0xFF) != (value & 0xFF)) {
            this.label = value;
            setModified(true);
        }
    }

    /**
     * Extension raw data.
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        // Compares references, so editing the current array in place and setting it again flags
        // nothing.
        if (this.data != value) {
            this.data = value;
            setModified(true);
        }
    }

    @Override
    public void writeTo(BaseStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // introducer (1 byte)
        stream.writeByte((byte) 0x21);

        // extension label (1 byte)
        stream.writeByte(this.label);

        // With data present, the mode-0 writer handles it; with no data, a single zero byte is
        // written after the label instead of any blocks.
        if (data != null) {
            EncodingMode unknownDataMode = EncodingMode.create(0);
            unknownDataMode.writeBlocks(this.data, stream);
        } else {
            stream.writeByte((byte) 0);
        }
    }

    public RawExtension() {
    }

    public RawExtension(byte label, byte[] data) {
        this.label = label;
        // Assigned directly; null data is allowed here and reaches the zero-byte branch of
        // writeTo.
        this.data = data;
    }
}
