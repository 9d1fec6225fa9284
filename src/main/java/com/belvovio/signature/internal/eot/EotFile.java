package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.io.DataReader;

/**
 * A class storing data of .eot format
 */
public class EotFile {

    public EotHeader header;
    public byte[] secondaryFontData;
    public byte[] fontData;

    /**
     * Initializes an object of {@link EotFile} type
     *
     * @param input Stream representing the EOT file
     */
    public EotFile(ColorSpace2 input) {
        if (input == null) {
            throw new ArgumentNullException2("Input stream can not be null", "input");
        }

        header = new EotHeader();
        read(input);
    }

    /**
     * Writes file contents to the stream
     *
     * @param output Stream receiving the font data
     */
    public final void write(ColorSpace2 output) {
        if (output == null) {
            throw new ArgumentNullException2("Output stream can not be null", "output");
        }

        byte[] fontData = new byte[this.fontData.length];
        ArrayHelper2.copy(SystemArray.wrap(this.fontData), 0, SystemArray.wrap(fontData), 0, this.fontData.length);

        if ((header.getFlags() & 0x10000000) == 0x10000000) {
            xorBytes(fontData);
        }

        if ((header.getFlags() & 0x00000004) == 0x00000004) {
            fontData = rebuildFont(fontData);
        }

        output.write(fontData, 0, fontData.length);
    }

    /**
     * Reads EOT file data from the stream
     *
     * @param input Stream representing the EOT file
     */
    private void read(ColorSpace2 input) {
        DataReader reader = new DataReader(input);
        header.readHeader(reader);
        if ((header.getVersion().major & 0xFFFF) == 0x0002 && (header.getVersion().minor & 0xFFFF) == 0x0002) {
            secondaryFontData = reader.readBytes(toSize(header.getEudcFontSize()));
        }
        fontData = reader.readBytes(toSize(header.getFontDataSize()));
    }

    private static int toSize(long value) {
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new InvalidOperationException2(
                    "Font data size is incorrect. Maybe file is corrupted");
        }
        return (int) value;
    }

    private static void xorBytes(byte[] buff) {
        for (int i = 0; i < buff.length; i++) {
            buff[i] = (byte) ((buff[i] & 0xFF) ^ 0x50);
        }
    }

    /**
     * Rebuilds the font from the packed source data
     *
     * @param data Packed source font data
     * @return The rebuilt font data
     */
    private static byte[] rebuildFont(byte[] data) {
        FontSubsetter subsetter = new FontSubsetter(new MtxFont(data));
        return subsetter.build();
    }
}
