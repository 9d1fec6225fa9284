package com.belvovio.signature.internal.c.a.a.g.truetype;

import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

import java.util.Iterator;

public class FontReader {
   public static final KeywordTable NAME_KEY = new KeywordTable("name");

    /**
     * Read the content of a TrueType or OpenType file.
     *
     * @param data Array with the contents of the file
     * @return the fonts found in the data
     */
    public FontCollection2[] readFonts(byte[] data) {
        FontCollection2[] fonts = new FontCollection2[0];

        if (data != null && data.length > 4) {
            long sfntVersion = ByteConverter.readUint32(data, 0);

            if ((sfntVersion & 0xFFFFFFFFL) == 0x10000 || (sfntVersion & 0xFFFFFFFFL) == 0x4F54544FL) {
                /*
                    Single font file: the data begins with the TrueType version 0x00010000
                    or with the OpenType sfntVersion 0x4F54544F = OTTO.
                 */
                fonts = new FontCollection2[]{readFontCollectionEntry(data)};
            } else if ("ttcf".equals(AsciiEncoding.getAscii().getString(data, 0, 4))) {
                /*
                    If the data begins with  4-byte TTC Tag mark, there is font collection file.
                */

                fonts = readFontCollection(data);
            }
        }

        // read the tables of every collections
        for (FontCollection2 fontCollection : fonts) {
            Iterator<FontTable> omega = fontCollection.fonts.getIterator();

            try {
                while (omega.hasNext()) {

                    FontTable table = omega.next();

                    long tableOffset = table.getOffset() & 0xFFFFFFFFL;
                    long tableLength = table.getLength() & 0xFFFFFFFFL;

                    if (tableOffset > 0 && tableLength > 0 && tableOffset + tableLength <= data.length) {
                        // copy the table binary data
                        table.setData(new byte[(int) tableLength]);
                        System.arraycopy(data, (int) tableOffset, table.getData(), 0, (int) tableLength);

                        // processing the table
                        table.load();
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(omega, Disposable.class)) {
                    ((Disposable) omega).dispose();
                }
            }
        }

        return fonts;
    }

    private FontCollection2 readFontCollectionEntry(byte[] data) {
        // read the number of tables in the font
        int tablesCount = ByteConverter.readUint16(data, 4);

        // create a new FontCollection object
        FontCollection2 font = new FontCollection2();

        // read table records
        byte[] binaryTable = new byte[16];
        for (int i = 0; (i & 0xFFFF) < (tablesCount & 0xFFFF) && 12 + (i & 0xFFFF) * 16 + 16 <= data.length; i++) {
            System.arraycopy(data, 12 + (i & 0xFFFF) * 16, binaryTable, 0, 16);
            FontTable record = readTableRecord(binaryTable);

            // keep only the name table and stop once it is found
            if ("name".equals(record.getTag())) {
                font.fonts.addItem(record);
                break;
            }
        }

        return font;
    }

    private FontCollection2[] readFontCollection(byte[] data) {

        // get the number of fonts
        long fontsCount = ByteConverter.readUint32(data, 8) & 0xFFFFFFFFL;

        // only as many offsets as the data actually contains can be read
        long maxFonts = data.length >= 12 ? (data.length - 12) / 4 : 0;
        if (fontsCount > maxFonts) {
            fontsCount = maxFonts;
        }
        FontCollection2[] collection = new FontCollection2[(int) fontsCount];

        // traverse all collections and read the information they contains
        for (int i = 0; i < (fontsCount & 0xFFFFFFFFL); i++) {

            // get the offset of the current font collection
            long fontOffset = ByteConverter.readUint32(data, 12 + i * 4);

            if ((fontOffset & 0xFFFFFFFFL) + 6 > data.length) {
                collection[i] = new FontCollection2();
                continue;
            }

            // get the data of current font collection
            int collectionLength = 12 + (ByteConverter.readUint16(data, (int) (fontOffset & 0xFFFFFFFFL) + 4) & 0xffff) * 16;
            if ((fontOffset & 0xFFFFFFFFL) + collectionLength > data.length) {
                collectionLength = (int) (data.length - (fontOffset & 0xFFFFFFFFL));
            }
            byte[] fontBinary = new byte[collectionLength];
            System.arraycopy(data, (int) (fontOffset & 0xFFFFFFFFL), fontBinary, 0, collectionLength);


            // add new collection to the fonts collections
            collection[i] = readFontCollectionEntry(fontBinary);
        }

        return collection;
    }

    private FontTable readTableRecord(byte[] data) {
        // create byte array and get its data
        byte[] binaryTag = new byte[4];
        System.arraycopy(data, 0, binaryTag, 0, 4);

        // tag
        String tag = AsciiEncoding.getAscii().getString(binaryTag, 0, 4);

        // get offset and length of table
        long offset = ByteConverter.readUint32(data, 8);
        long length = ByteConverter.readUint32(data, 12);

        FontTable table = null;

        // create the table record of specific type if necessary
        switch (NAME_KEY.indexOf(tag)) {
            case 0:
                table = new NameTable(binaryTag, offset, length);
                break;

            default:
                table = new FontTable(binaryTag, offset, length);
                break;
        }

        return table;
    }
}
