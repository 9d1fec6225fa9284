/*
 * Loads an embedded-font container from a stream or a file path. It keeps the parsed header, an
 * optional extra block and the font payload, and writes the payload back out after undoing its
 * encoding. Construction does the whole read: the header is parsed first because the lengths of
 * both blocks come from header fields, and the extra block is read only for header version 2.2.
 * writeTo works on a copy of the payload, so the stored bytes stay as read. It removes the byte
 * mask, then expands compressed data, and a header flag bit selects each step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class EotFontFile {
    public EotFontFile(Stream input) {

        if (input == null) {
            throw new ArgumentNullException2("Input stream can not be null", "input");
        }
        // The header must exist before readFrom runs, because readFrom fills this object in place
        // rather than creating it.
        this.header = new EotHeader();
        readFrom(input);
    }


    public EotFontFile(String inputPath) {

        if (inputPath == null) {
            throw new ArgumentNullException2("Input path can not be empty", "inputPath");
        }
        // The file is opened before the try block, so a failed open leaves nothing to dispose;
        // after that, the stream is disposed even if parsing throws.
        FileStream2 stream = FileStreams.openRead(inputPath);
        try {
            this.header = new EotHeader();
            readFrom(stream);
        }
        finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * The eot header
     */
    public EotHeader header;
    /**
     * The extra data
     */
    public byte[] extraData;
    /**
     * The font data
     */
    public byte[] fontData;


    public void writeTo(Stream output) {

        if (output == null) {
            throw new ArgumentNullException2("Output stream can not be null", "output");
        }
        // Working on a copy keeps fontData unchanged, so calling writeTo twice writes the same
        // bytes both times.
        byte[] dataToWrite = new byte[this.fontData.length];
        Array2.copy(ArrayHelper.wrap(this.fontData), 0, ArrayHelper.wrap(dataToWrite), 0, this.fontData.length);
        // Flag bit 0x10000000 selects unmasking. It runs before decompression so that the
        // converter reads unmasked bytes.
        if ((this.header.getFlags() & 0x10000000) == 0x10000000) {
            applyXorMask(dataToWrite);
        }

        // Flag bit 0x00000004 selects decompression. Its result replaces the buffer and can differ
        // in length from the stored payload.
        if ((this.header.getFlags() & 0x00000004) == 0x00000004) {
            dataToWrite = decompress(dataToWrite);
        }

        output.write(dataToWrite, 0, dataToWrite.length);
    }


    public void saveTo(String outputPath) {

        if (outputPath == null) {
            throw new ArgumentNullException2("Output path can not be empty", "outputPath");
        }
        FileStream2 stream = FileStreams.create(outputPath);
        try {
            writeTo(stream);
        }
        finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * Read from the specified stream.
     */
    private void readFrom(Stream input) {
        BinaryReader reader = new BinaryReader(input);

        this.header.readFrom(reader);

        // The extra block is read only for version 2.2 exactly; for any other version extraData
        // stays null and the font data follows the header directly.
        if ((this.header.getVersion().majorVersion & 0xFFFF) == 0x0002 &&
                (this.header.getVersion().minorVersion & 0xFFFF) == 0x0002) {
            this.extraData = reader.readBytes((int) (this.header.getEudcFontSize() & 0xFFFFFFFFL));
        }

        // The payload length comes from the header's unsigned 32-bit fontDataSize, which is cast
        // to int for readBytes.
        this.fontData = reader.readBytes((int) (this.header.getFontDataSize() & 0xFFFFFFFFL));
    }

    private void applyXorMask(byte[] data) {
        byte xorKey = 0x50;

        for (int i = 0; i < data.length; i++) {
            // Every byte is XORed with 0x50, so applying the mask twice restores the input; for
            // example 0x41 becomes 0x11, and 0x11 becomes 0x41 again.
            data[i] = (byte) ((data[i] & 0xFF) ^ xorKey & 0xFF);
        }
    }

    private byte[] decompress(byte[] data) {
        // The bytes are wrapped in a ByteStream for the converter, which returns a new array
        // rather than filling the input.
        MicroTypeFontConverter converter = new MicroTypeFontConverter(new ByteStream(data));
        return converter.convert();
    }
}
