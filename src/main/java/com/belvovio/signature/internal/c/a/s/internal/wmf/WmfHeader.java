package com.belvovio.signature.internal.c.a.s.internal.wmf;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

/**
 * Standard Windows Metafile Header
 */
public final class WmfHeader {
    /**
     * Windows Metafile type.
     */
    short type = 1;
    /**
     * The metafile version number.
     */
    short version = 0x0300;
    /**
     * The total size of the file in 16-bit WORDs.
     */
    int fileSize;
    /**
     * The maximum number of simultaneous objects for the file.
     */
    short numberOfObjects;
    /**
     * The maximum size of all records in the Windows Metafile, in 16-bit WORDs.
     */
    int maxRecordSize;
    /**
     * Number of parameters.
     */
    short numberOfParameters;

    /**
     * The additional header bytes beyond the nine standard WORDs.
     */
    byte[] parameterBytes;

    /**
     * Reads the header.
     *
     * @param data          A data buffer containing the metafile represented as a byte array.
     * @param startPosition The byte having to be read within the streams buffer.
     * @returns Number of bytes read.
     */
    public int read(byte[] data, int startPosition)
            throws
            ChainedException {
        // The fixed part holds type, header size in words, version, file size, object count,
        // maximum record size and a reserved word, 18 bytes in all. Any further declared header
        // bytes follow it.
        int position = startPosition;
        // WMFHeader
        type = ByteReader.readInt16(data, position);
        position += 2;
        // Only types 1 and 2 are accepted.
        if (type < 1 || type > 2) {
            throw new ChainedException("Error reading WMFHeader.");
        }
        short headerSizeWords = ByteReader.readInt16(data, position);
        position += 2;

        // The header must span at least nine 16-bit words, which is the fixed part read below.
        if (headerSizeWords < 9) {
            throw new ChainedException("Error reading WMFHeader.");
        }
        version = ByteReader.readInt16(data, position);
        position += 2;
        fileSize = ByteReader.readInt32(data, position);
        position += 4;
        numberOfObjects = ByteReader.readInt16(data, position);
        position += 2;
        maxRecordSize = ByteReader.readInt32(data, position);
        position += 4;
        // reserved
        position += 2;

        // Converts words to bytes. Nine words give 18 bytes, exactly the fixed fields, so
        // parameterBytes stays null. Twelve words give 24 bytes and copy 6 extra bytes.
        int headerSize = headerSizeWords * 2;
        if (position - startPosition < headerSize) {
            parameterBytes = new byte[headerSize - position + startPosition];
            System.arraycopy(data, position, this.parameterBytes, 0,
                             this.parameterBytes.length);
        }

        // Returns the declared header size rather than the bytes of the fixed fields, so the
        // caller's offset also moves past any parameter bytes.
        return headerSize;
    }

    /**
     * Gets the size of the record in 16-bit words.
     *
     * @returns Get the Window Metafile header record size in 16-bit words.
     */
    public short getRecordSize() {
        // Nine fixed words plus the parameter bytes counted in words. With 6 parameter bytes this
        // gives 12.
        return (short) (9 + (this.parameterBytes != null ? this.parameterBytes.length / 2 : 0));
    }

    /**
     * Gets the version of the metafile.
     *
     * @returns Get the version of the metafile.
     */
    public short getVersion() {
        return this.version;
    }

    /**
     * Gets the size of the metafile.
     *
     * @returns Get the size of the metafile.
     */
    public int getFileSize() {
        return this.fileSize;
    }

    /**
     * Gets the end of the metafile.
     *
     * @returns Get the end of the metafile.
     */
    public int getEndOffset() {
        // Sums the stored file size and the header record size. getRecordSize counts 16-bit words.
        return this.getFileSize() + this.getRecordSize();
    }

    public short getType() {
        return type;
    }

    public short getNumberOfObjects() {
        return numberOfObjects;
    }

    public int getMaxRecordSize() {
        return maxRecordSize;
    }

    public short getNumberOfParameters() {
        return this.numberOfParameters;
    }
}
