/*
 * Loads a font container from a stream: a header (EotHeader) is read first, then an optional block
 * of original data when the header version is 2.2, and then the processed data block, whose sizes
 * come from the header. save writes the processed data back out after undoing the transforms that
 * header flag bits mark: a byte-wise XOR first, then a decompression through MtxFontParser and
 * TrueTypeFontBuilder. Processed data is stored as it was read and is only changed in a copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class FontFile {

    private EotHeader directory;

    public final EotHeader getDirectory() {
        return directory;
    }

    private void setDirectory(EotHeader value) {
        directory = value;
    }

    private byte[] originalData;

    private void setOriginalData(byte[] value) {
        originalData = value;
    }

    private byte[] processedData;

    public final byte[] getProcessedData() {
        return processedData;
    }

    private void setProcessedData(byte[] value) {
        processedData = value;
    }

    public FontFile(Stream2 input) {
        if (input == null) {
            throw new ArgumentNullException("Input stream can not be null", "input");
        }

        setDirectory(new EotHeader());
        load(input);
    }

    public final void save(Stream2 output) {
        if (output == null) {
            throw new ArgumentNullException("Output stream can not be null", "output");
        }

        // The decrypt step changes the array in place, so it works on a copy and leaves the stored
        // processed data unchanged for later saves.
        byte[] data = new byte[getProcessedData().length];
        System.arraycopy(getProcessedData(), 0, data, 0, getProcessedData().length); // make a copy of original data
        // The XOR step must run before decompression, because the decompressor expects the bytes
        // once the XOR has been undone.
        if ((getDirectory().getFlags() & 0x10000000) == 0x10000000) {
            decrypt(data);
        }
        // When this bit is clear, the bytes after the optional XOR are written out as they are.
        if ((getDirectory().getFlags() & 4) == 4) {
            data = decompress(data);
        }

        output.write(data, 0, data.length);
    }

    private void load(Stream2 input) {
        BinaryReader reader = new BinaryReader(input);

        // read EotDirectory
        getDirectory().read(reader);

        // read original data if necessary
        if ((getDirectory().getVersion().getMajor() & 0xffff) == 0x02 && (getDirectory().getVersion().getMinor() & 0xffff) == 0x02) {
            // Original data is read only for a major and minor version of 2 each; for other
            // versions, the processed data follows the header directly.
            setOriginalData(reader.readBytes(toDataLength(getDirectory().getOriginalSize())));
        }

        // read processed data
        setProcessedData(reader.readBytes(toDataLength(getDirectory().getProcessedSize())));
    }

    /**
     * Header sizes are unsigned 32-bit values held in a long; negative sizes and sizes above
     * Integer.MAX_VALUE are rejected, because a Java array cannot hold them.
     */
    private static int toDataLength(long size) {
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new InvalidOperationException("Incorrect data size in EOT header");
        }
        return (int) size;
    }

    /**
     * XORs every byte with the same constant, so running it twice restores the input.
     */
    private static void decrypt(byte[] data) {
        final int xorValue = 0x50;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (((data[i] & 0xff) ^ xorValue));
        }
    }

    private static byte[] decompress(byte[] data) {
        return new TrueTypeFontBuilder(new MtxFontParser(data)).buildFont();
    }
}
