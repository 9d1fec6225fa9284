package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;

/// <summary>
/// An abstract class that represents any image resource block.
/// </summary>
public abstract class ResourceBlock {
    private short id;
    private String name;
    private int signature = 0x3842494D;

    private int state;
    private PsdSaver parent;

    /// <summary>
    /// Gets the block signature.
    /// </summary>
    /// <value>The block signature.</value>
    public int getSignature() {
        return signature;
    }

    /// <summary>
    /// Sets the block signature.
    /// </summary>
    /// <value>The block signature value.</value>
    public final void setSignature(int value) {
        signature = value;
    }

    /// <summary>
    /// Gets the block id.
    /// </summary>
    /// <value>The block id.</value>
    public short getId() {
        return id;
    }

    /// <summary>
    /// Sets the block id.
    /// </summary>
    /// <value>The block id value.</value>
    public void setId(short value) {
        id = value;
    }

    /// <summary>
    /// Sets the name of the block.
    /// </summary>
    /// <param name='value'>The block name value.</param>
    public void setName(String value) {
        name = value;
    }

    /// <summary>
    /// In child classes gets the size of block data.
    /// </summary>
    /// <returns>The size of block data.</returns>
    public abstract int getDataLength();

    /// <summary>
    /// Gets the size of block in bytes.
    /// </summary>
    /// <returns>The size of block in bytes.</returns>
    public int getSize() {
        int nameFieldLength = 2;
        if (name != null) {
            int encodedNameLength = Math.min(ValueFactory.ofName("utf-8").getByteCount(name), 255);
            nameFieldLength = encodedNameLength + (encodedNameLength + 1) % 2 + 1;
        }
        int dataFieldLength = getDataLength();
        if (dataFieldLength % 2 != 0) {
            dataFieldLength++;
        }
        return 4 + 2 + nameFieldLength + 4 + dataFieldLength;
    }

    /// <summary>
    /// Sets the state of the resource block.
    /// </summary>
    /// <value>The state of the resource block.</value>
    public void setState(int value) {
        state = value;
        if (state == 1) {
            onActivate();
        } else {
            onDeactivate();
        }
    }

    /// <summary>
    /// Gets block owner.
    /// </summary>
    public PsdSaver getParent() {
        return parent;
    }

    /// <summary>
    /// Sets block owner.
    /// </summary>
    public void setParent(PsdSaver value) {
        parent = value;
    }

    /// <summary>
    /// Writes block into given stream.
    /// </summary>
    /// <param name='stream'>The stream to write to.</param>
    public void write(StreamSlice stream) {
        beforeWrite();

        stream.write(ByteConverter.intToBytes(getSignature()));
        stream.write(ByteConverter.shortToBytes((short) id));
        if (StringUtils.isNullOrEmpty(name)) {
            // write two null bytes
            stream.write(new byte[2]);
        } else {
            byte[] txtBytes = ValueFactory.ofName("utf-8").getBytes(name);
            int length = txtBytes.length;
            if (length > 255) {
                length = 255;
            }
            stream.writeByte((byte) length);
            stream.write(txtBytes, 0, length);
            // the length byte plus the name must take an even number of bytes
            if ((length + 1) % 2 != 0) {
                // pad to an even length
                stream.writeByte((byte) 0);
            }
        }

        stream.write(ByteConverter.intToBytes(getDataLength()));
        writeData(stream);

        if (getDataLength() % 2 != 0) {
            // padding
            stream.writeByte((byte) 0);
        }
    }

    /// <summary>
    /// Method executed before writing, in derived classes.
    /// </summary>
    public void beforeWrite() {
    }

    /// <summary>
    /// In derived classes gets the data of the resource block.
    /// </summary>
    /// <param name="stream">The stream in which the data will be written.</param>
    protected abstract void writeData(StreamSlice stream);

    protected  void onActivate() {
    }

    protected  void onDeactivate() {
    }
}
