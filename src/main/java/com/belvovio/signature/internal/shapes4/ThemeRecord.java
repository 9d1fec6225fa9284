/*
 * Builds record 2198, whose payload is a 16-byte header followed by a zip archive. writeThemePart
 * copies every file entry of the bundled theme archive into an in-memory archive, appends
 * theme/theme/theme1.xml written by ThemeWriter from the workbook, and stores header plus archive
 * only when they fit in 8224 bytes. write then emits a 4-byte type-and-length prefix and the
 * payload, and emits nothing while the data length is zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ResourceLoader;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.deflate.streams.ZipItem;
import com.belvovio.signature.internal.deflate.streams.ZipItemCopier;
import com.belvovio.signature.internal.deflate.streams.ZipReader;
import com.belvovio.signature.internal.system.ByteConverter;
import com.belvovio.signature.internal.system.io.ByteStream;

class ThemeRecord extends DataRecord2 {
    ThemeRecord() {
        super.setRecordType(2198);
    }

    /**
     * Header-only payload: flag goes into bytes 12 to 15 and bytes 2 to 11 stay zero.
     */
    ThemeRecord(int flag) {
        super.setRecordType(2198);

        setDataSize(16);

        super.data = new byte[16];
        // 0x96 0x08 read low byte first is 2198, the record type.
        super.data[0] = (byte) 0x96;
        super.data[1] = (byte) 0x08;

        System.arraycopy(ByteConverter.getBytes(flag), 0, super.data, 12, 4);
    }

    /**
     * Opens a new entry named uri stamped with the current time and returns a formatted UTF-8 XML
     * writer on the same stream.
     */
    private static XmlWriter createThemeDocument(String uri, BinaryWriter dataStream) throws Exception {
        dataStream.putNextEntry(uri).setLastModified(DateTime.getNow());
        XmlWriter themeXmlWriter = new XmlWriter(dataStream, Encoding.getUTF8());

        themeXmlWriter.setFormatting(1);
        return themeXmlWriter;
    }

    /**
     * Directory entries are skipped; each file entry keeps its compression method.
     */
    private void saveEntries(ZipReader zipStream, BinaryWriter dataStream) throws Exception {
        for (ZipItem entry : (Iterable<ZipItem>) zipStream) {
            if (entry.isDirectory()) {
                continue;
            }
            ZipItemCopier.copyEntry(zipStream, entry, dataStream, entry.getCompressionMethod());
        }
    }

    void writeThemePart(Workbook book, int themeVersion) throws Exception {
        ByteStream tempMem = new ByteStream();

        BinaryWriter tempBinaryWriter = new BinaryWriter(tempMem);

        // Copy the bundled theme archive into the output archive
        ByteStream zipMemoryStream = new ByteStream();
        byte[] zipData = ResourceLoader.getThemeBytes();
        zipMemoryStream.write(zipData, 0, zipData.length);
        // Rewinds to the start so ZipReader reads the bytes just written.
        zipMemoryStream.seek(0L, 0);
        ZipReader zipReader = ZipReader.open(zipMemoryStream);

        saveEntries(zipReader, tempBinaryWriter);

        XmlWriter themeXmlWriter = createThemeDocument("theme/theme/theme1.xml",
                tempBinaryWriter);

        ThemeWriter meta = new ThemeWriter(book);
        meta.write(themeXmlWriter);

        themeXmlWriter.close();

        tempBinaryWriter.finish();

        // The record is only filled when header and archive fit into it
        if ((4 + 12 + tempMem.getLength()) <= 8224L) {
            setDataLength((short) (4 + 12 + tempMem.getLength()));
            this.data = new byte[getDataLength()];

            this.data[0] = (byte) 0x96;
            this.data[1] = (byte) 0x08;

            // -1 leaves bytes 12 to 15 zero.
            if (themeVersion != -1) {
                System.arraycopy(ByteConverter.getBytes(themeVersion), 0,
                        this.data, 12, 4);
            }

            System.arraycopy(tempMem.toArray(), 0, this.data, 16,
                    (int) tempMem.getLength());
        }
    }

    @Override
    void write(DataWriter writer) throws Exception {
        if (getDataLength() == 0) {
            return;
        }

        byte[] remainingData = new byte[4];

        // Only the first two bytes of each converted value are copied, so type and length each
        // take two bytes.
        System.arraycopy(ByteConverter.getBytes(getRecordType()), 0,
                remainingData, 0, 2);
        System.arraycopy(ByteConverter.getBytes(getDataLength()), 0,
                remainingData, 2, 2);

        writer.writeBytes(remainingData);
        writer.writeBytes(data);

    }
}
