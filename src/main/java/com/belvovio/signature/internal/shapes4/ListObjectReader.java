/*
 * Reads the table records of one worksheet from a binary stream. read dispatches on compact-int
 * record types until it reaches record 344; it hands each known type to a reader and skips unknown
 * ones by their var-int length. Record 343 creates the ListObject and adds it to the worksheet's
 * collection. The column, style, alternative text and extension readers all write into that
 * object, so they depend on a 343 record coming first. Column records run nested sub-record loops,
 * each with its own end marker, and every reader reuses data, length and recordType as scratch.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.base.util.StringUtil;

class ListObjectReader {
    private Workbook workbook;
    private DocumentModel source;
    private BinaryReader2 stream;
    private Worksheet worksheet;
    private CommentsContext context;
    private WorkbookReadContext styles;
    private int recordType;
    private byte[] data;
    private int length;
    private Cells cells;

    private ListObject listObject = null;

    public ListObject getListObject() {
        return this.listObject;
    }

    ListObjectReader(final DocumentModel source) {
        this.source = source;
        this.workbook = source.workbook;
        this.styles = source.readContext;
    }

    void read(final CommentsContext context, final BinaryReader2 binaryReader) throws Exception {
        this.context = context;
        this.worksheet = context.worksheet;
        this.cells = this.worksheet.getCells();
        this.stream = binaryReader;
        while (true) {
            this.recordType = this.stream.readCompactInt();
            switch (this.recordType) {
                case 161: {
                    this.readTableExtension();
                    continue;
                }
                case 344: {
                    // end of the table records
                    this.stream.skip(1);
                    return;
                }
                case 345: {
                    this.readListColumns();
                    continue;
                }
                case 343: {
                    this.readListObject();
                    continue;
                }
                case 513: {
                    this.readTableStyleInfo();
                    continue;
                }
                case 1111: {
                    this.readAlternativeText();
                    continue;
                }
                default: {
                    // Skipping an unknown record by its length keeps the stream aligned on the
                    // next record type.
                    this.length = this.stream.readVarInt();
                    this.stream.skip(this.length);
                    continue;
                }
            }
        }
    }

    private void readAlternativeText() throws Exception {
        this.data = this.stream.readSizedBytes();
        // Each string takes a 4-byte prefix plus two bytes per character, so a 5-character first
        // string puts the second at 4 + 4 + 10 = 18; a null first string takes only the prefix.
        int offset = 4;
        final String unicodeString = UnicodeStringWriter.readUnicodeString(this.data, offset);
        this.listObject.setAlternativeText(unicodeString);
        offset += ((unicodeString == null) ? 4 : (4 + unicodeString.length() * 2));
        final String unicodeString2 = UnicodeStringWriter.readUnicodeString(this.data, offset);
        this.listObject.setAlternativeDescription(unicodeString2);
    }

    private void readListObject() throws Exception {
        this.data = this.stream.readSizedBytes();
        // The cell area starts at offset 0, and its four bounds are copied onto a new object that
        // is registered before any other field is read.
        final CellArea cellArea = UnicodeStringWriter.readCellArea(this.data, 0);
        (this.listObject = new ListObject(this.worksheet.getListObjects())).a(cellArea.StartRow);
        this.listObject.b(cellArea.StartColumn);
        this.listObject.c(cellArea.EndRow);
        this.listObject.d(cellArea.EndColumn);
        this.worksheet.getListObjects().a(this.listObject);
        final int typeCode = ByteConverter.toInt(this.data, 16);
        this.listObject.a = EnumConverter.fromTableCode(typeCode);
        final int rawValue20 = ByteConverter.toInt(this.data, 20);
        this.listObject.k(rawValue20);
        final int rawValue24 = ByteConverter.toInt(this.data, 24);
        this.listObject.l(rawValue24);
        // In the flag byte at offset 32, bits 0x1, 0x2, 0x8 and 0x10 each become one boolean; bit
        // 0x4 is not read here.
        final byte b = this.data[32];
        this.listObject.b((b & 0xFF & 0x1) != 0x0);
        this.listObject.c((b & 0xFF & 0x2) != 0x0);
        this.listObject.a((b & 0xFF & 0x8) != 0x0);
        this.listObject.d((b & 0xFF & 0x10) != 0x0);
        this.listObject.e = ByteConverter.toInt(this.data, 28);
        this.listObject.f = ByteConverter.toInt(this.data, 36);
        this.listObject.g = ByteConverter.toInt(this.data, 40);
        this.listObject.h = ByteConverter.toInt(this.data, 44);
        this.listObject.i = ByteConverter.toInt(this.data, 48);
        this.listObject.j = ByteConverter.toInt(this.data, 52);
        this.listObject.k = ByteConverter.toInt(this.data, 56);
        this.listObject.j(ByteConverter.toInt(this.data, 60));
        // the strings follow each other; readString advances the offset
        final int[] offset = { 64 };
        // If the first name string is empty, a nonempty second string is passed to e as well as d,
        // so e still gets a value.
        boolean firstNameEmpty = false;
        final String string = UnicodeStringWriter.readString(this.data, offset);
        if (!StringUtil.isNullOrEmpty(string)) {
            this.listObject.e(string);
        }
        else {
            firstNameEmpty = true;
        }
        final String string2 = UnicodeStringWriter.readString(this.data, offset);
        if (!StringUtil.isNullOrEmpty(string2)) {
            this.listObject.d(string2);
            if (firstNameEmpty) {
                this.listObject.e(string2);
            }
        }
        // The third string is passed on exactly as read, even when null or empty.
        final String string3 = UnicodeStringWriter.readString(this.data, offset);
        this.listObject.setComment(string3);
    }

    private void readListColumns() throws Exception {
        this.data = this.stream.readSizedBytes();
        ByteConverter.toInt(this.data, 0);
        // Columns are numbered from 0 in the order their 347 records arrive, and 346 ends the
        // list.
        int n = 0;
        while (true) {
            this.recordType = this.stream.readCompactInt();
            switch (this.recordType) {
                case 347: {
                    this.readListColumn(n);
                    ++n;
                    continue;
                }
                case 346: {
                    this.stream.skip(1);
                    return;
                }
                default: {
                    this.length = this.stream.readVarInt();
                    this.stream.skip(this.length);
                    continue;
                }
            }
        }
    }

    private void readColumnXmlProperty() throws Exception {
        this.data = this.stream.readSizedBytes();
        // The property goes to the most recently added column; this holds because 349 only arrives
        // inside readListColumn's loop, after that column was added.
        this.listObject.getListColumns().get(this.listObject.getListColumns().getCount() - 1).a(parseXmlColumnProperty(this.data));
    }

    static XmlColumnProperty parseXmlColumnProperty(final byte[] array) throws Exception {
        // The layout is an int at 0, a flag byte at 4 (bit 0x2), a type code byte at 8 and a
        // string at 12, each earlier field taking 4 bytes.
        int offset = 0;
        final XmlColumnProperty xmlColumnProperty = new XmlColumnProperty();
        xmlColumnProperty.a(ByteConverter.toInt(array, offset));
        offset += 4;
        xmlColumnProperty.a = ((array[offset] & 0xFF & 0x2) != 0x0);
        offset += 4;
        xmlColumnProperty.b(XmlTypeConverter.fromCode(array[offset] & 0xFF));
        offset += 4;
        xmlColumnProperty.a(UnicodeStringWriter.readUnicodeString(array, offset));
        return xmlColumnProperty;
    }

    private void readListColumn(final int n) throws Exception {
        this.data = this.stream.readSizedBytes();
        // Six ints fill offsets 0 to 23, so the name string starts at 24 and the next two strings
        // follow it.
        final int[] offset = { 24 };
        final String string = UnicodeStringWriter.readString(this.data, offset);
        final ListColumn listColumn = new ListColumn(this.listObject.getListColumns(), string, n);
        listColumn.d(string);
        this.listObject.getListColumns().a(listColumn);
        listColumn.q = ByteConverter.toInt(this.data, 0);
        listColumn.a(EnumConverter.fromColumnCode(ByteConverter.toInt(this.data, 4)));
        listColumn.l = ByteConverter.toInt(this.data, 8);
        listColumn.k = ByteConverter.toInt(this.data, 12);
        listColumn.m = ByteConverter.toInt(this.data, 16);
        listColumn.c(ByteConverter.toInt(this.data, 20));
        final String string2 = UnicodeStringWriter.readString(this.data, offset);
        listColumn.b(string2);
        listColumn.a(string2);
        final String string3 = UnicodeStringWriter.readString(this.data, offset);
        listColumn.j = string3;
        while (true) {
            this.recordType = this.stream.readCompactInt();
            switch (this.recordType) {
                default: {
                    this.length = this.stream.readVarInt();
                    this.stream.skip(this.length);
                    continue;
                }
                case 349: {
                    this.readColumnXmlProperty();
                    continue;
                }
                case 351: {
                    // The first byte carries a flag in bit 0x2 and the rest is kept raw, so a
                    // 5-byte record keeps 4 bytes.
                    this.data = this.stream.readSizedBytes();
                    listColumn.e = ((this.data[0] & 0xFF & 0x2) != 0x0);
                    listColumn.f = new byte[this.data.length - 1];
                    System.arraycopy(this.data, 1, listColumn.f, 0, this.data.length - 1);
                    continue;
                }
                case 352: {
                    this.data = this.stream.readSizedBytes();
                    listColumn.c = ((this.data[0] & 0xFF & 0x2) != 0x0);
                    listColumn.g = new byte[this.data.length - 1];
                    System.arraycopy(this.data, 1, listColumn.g, 0, this.data.length - 1);
                    continue;
                }
                case 348: {
                    // Record 348 ends this column and, like the other end markers, consumes one
                    // trailing byte.
                    this.stream.skip(1);
                    return;
                }
            }
        }
    }

    private void readTableStyleInfo() throws Exception {
        this.data = this.stream.readSizedBytes();
        // Bits 0x1, 0x2, 0x4 and 0x8 of the first byte map to first column, last column, row
        // stripes and column stripes; the style name starts at offset 2.
        final byte b = this.data[0];
        this.listObject.setShowTableStyleFirstColumn((b & 0xFF & 0x1) != 0x0);
        this.listObject.setShowTableStyleLastColumn((b & 0xFF & 0x2) != 0x0);
        this.listObject.setShowTableStyleRowStripes((b & 0xFF & 0x4) != 0x0);
        this.listObject.setShowTableStyleColumnStripes((b & 0xFF & 0x8) != 0x0);
        this.listObject.setTableStyleName(UnicodeStringWriter.readUnicodeString(this.data, 2));
    }

    private void readTableExtension() throws Exception {
        // Nested records go to WorksheetRecordReader with listObject.r(), so a 161 record must
        // follow the 343 record.
        WorksheetRecordReader.read(this.listObject.r(), this.stream);
    }
}
