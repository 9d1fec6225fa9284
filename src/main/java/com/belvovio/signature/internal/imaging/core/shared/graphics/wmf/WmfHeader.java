package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * The Class WMFHeader.
 */
public final class WmfHeader {

    /**
     * The type field specifies whether the metafile records are held in a
     * memory or disk file; accepted values are 1 and 2.
     */
    short type = 1;

    /**
     * The standard version, stored in hex, so 0x0300 would be 3.0.
     */
    short wmfVersion = 0x0300;

    /**
     * The metafile size.
     */
    int fileSize;

    /**
     * Contains the number of objects in the metafile.
     */
    short numObjects;

    /**
     * Specifies the size of the largest record in the metafile.
     */
    int maxRecordSize;

    /**
     * Parameters array transmitted in the header.
     */
    byte[] parameters;

    /**
     * Reads a WMF header structure from the specified byte array.
     *
     * @param bytes  Byte array containing input data
     * @param stream The offset to start reading at
     * @return int readBytes
     * @throws RenderException if error occurred
     */
    public int read(byte[] bytes, int stream) throws RenderException {
        // Kept so the bytes consumed by the fixed fields can be compared with the declared header
        // size.
        int startPos = stream;
        this.type = ByteUtils.readShort(bytes, stream);
        stream += 2;

        // Only types 1 and 2 are accepted; anything else fails the read.
        if (this.type < 1 || this.type > 2) {
            throw new RenderException("Error reading WMFHeader.");
        }

        short headerWords = ByteUtils.readShort(bytes, stream);
        stream += 2;
        // Nine words (18 bytes) is the size of the fixed fields read below, so a smaller declared
        // size cannot hold them.
        if (headerWords < 9) {
            throw new RenderException("Error reading WMFHeader.");
        }
        this.wmfVersion = ByteUtils.readShort(bytes, stream);
        stream += 2;
        this.fileSize = ByteUtils.readInt(bytes, stream);
        stream += 4;
        this.numObjects = ByteUtils.readShort(bytes, stream);
        stream += 2;
        this.maxRecordSize = ByteUtils.readInt(bytes, stream);
        stream += 4;

        // Skip NoParameters
        stream += 2;

        /* WORD[] */
        int ParametersSize = headerWords * 2;
        // Any declared size beyond the 18 fixed bytes is kept as raw parameter bytes. Example:
        // headerWords 12 gives 24 bytes, so 6 bytes are copied.
        if (stream - startPos < ParametersSize) {
            this.parameters = new byte[ParametersSize - stream + startPos];
            System.arraycopy(bytes, stream, this.parameters, 0, this.parameters.length);
        }
        // Returns the declared header size in bytes, which can exceed the 18 bytes parsed as
        // fields.
        return ParametersSize;
    }

    /**
     * Gets the size of the header.
     *
     * @return the size
     */
    public int getSize() {
        // 18 fixed bytes plus any trailing parameter bytes kept by read.
        return 18 + (this.parameters != null ? this.parameters.length : 0);
    }

    /**
     * Writes a WMF header structure to the specified byte array.
     *
     * @param bits   Array of bits.
     * @param offset The offset to start writing at.
     * @return The offset after the written data.
     */
    public int write(byte[] bits, int offset) {
        ByteUtils.writeShort(bits, offset, this.type);
        offset += 2;
        // The word count is derived from the parameters length, so it always matches the bytes
        // written after it.
        ByteUtils.writeShort(bits, offset, getHeaderWords());
        offset += 2;
        ByteUtils.writeShort(bits, offset, this.wmfVersion);
        offset += 2;
        ByteUtils.writeInt(bits, offset, this.fileSize);
        offset += 4;
        ByteUtils.writeShort(bits, offset, this.numObjects);
        offset += 2;
        ByteUtils.writeInt(bits, offset, this.maxRecordSize);
        offset += 4;
        // Write NoParameters
        ByteUtils.writeShort(bits, offset, (short) 0);
        offset += 2;

        if (this.parameters != null) {
            System.arraycopy(this.parameters, 0, bits, offset, this.parameters.length);
            offset += this.parameters.length;
        }

        // Returns the new offset, unlike read, which returns a byte count.
        return offset;
    }

    /**
     * Gets header size in words.
     *
     * @return the header words
     */
    public short getHeaderWords() {
        // 9 words for the fixed fields plus one word per two parameter bytes; e.g. 6 parameter
        // bytes give 12.
        return (short) (9 + (this.parameters != null ? this.parameters.length / 2 : 0));
    }

    /**
     * Gets the file size.
     *
     * @return the fileSize
     */
    public int getFileSize() {
        return this.fileSize;
    }

    /**
     * Sets the file size.
     *
     * @param value the fileSize to set
     */
    public void setFileSize(int value) {
        this.fileSize = value;
    }

    /**
     * Sets the objects count.
     *
     * @param value the new objects count.
     */
    public void setNumObjects(short value) {
        this.numObjects = value;
    }

    /**
     * Sets the size of the max record.
     *
     * @param value the new size of the max record.
     */
    public void setMaxRecordSize(int value) {
        this.maxRecordSize = value;
    }
}
