/*
 * Fills a table record's data buffer in one of four layouts. writeEmpty produces a bare 54-byte
 * header, writeListObject produces that header followed by up to six style blocks, and the other
 * two methods hold the table name and comment or the table style name. Each writer replaces data
 * and its length entirely, so only the last call counts. All four layouts set the same two leading
 * bytes. In writeListObject, computeLength builds the converted style blocks and their sizes,
 * which the later writes reuse, so it must run first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.lang.ByteConverter;
import com.belvovio.signature.internal.shapes4.system.lang.StringUtil;

class TableStyleRecord2 extends RecordBase
{
    private Style headerRowStyle;
    private Style dataStyle;
    private Style totalsRowStyle;
    private Style headerRowBorderStyle;
    private Style dataBorderStyle;
    private Style totalsRowBorderStyle;
    /**
     * The six style slots each come as a Style with its derived differential format, cell format
     * record and encoded size, and the derived parts are filled only by computeLength.
     */
    private DifferentialFormat headerRowFormat;
    private DifferentialFormat dataFormat;
    private DifferentialFormat totalsRowFormat;
    private DifferentialFormat headerRowBorderFormat;
    private DifferentialFormat dataBorderFormat;
    private DifferentialFormat totalsRowBorderFormat;
    private CellXfRecord headerRowXf;
    private CellXfRecord dataXf;
    private CellXfRecord totalsRowXf;
    private CellXfRecord headerRowBorderXf;
    private CellXfRecord dataBorderXf;
    private CellXfRecord totalsRowBorderXf;
    /**
     * Sizes stay 0 for absent styles, so their header fields remain zero.
     */
    private int headerRowSize;
    private int dataSize;
    private int totalsRowSize;
    private int headerRowBorderSize;
    private int dataBorderSize;
    private int totalsRowBorderSize;
    private ListObject listObject;
    
    TableStyleRecord2() {
        this.headerRowStyle = null;
        this.dataStyle = null;
        this.totalsRowStyle = null;
        this.headerRowBorderStyle = null;
        this.dataBorderStyle = null;
        this.totalsRowBorderStyle = null;
        this.headerRowFormat = null;
        this.dataFormat = null;
        this.totalsRowFormat = null;
        this.headerRowBorderFormat = null;
        this.dataBorderFormat = null;
        this.totalsRowBorderFormat = null;
        this.headerRowXf = null;
        this.dataXf = null;
        this.totalsRowXf = null;
        this.headerRowBorderXf = null;
        this.dataBorderXf = null;
        this.totalsRowBorderXf = null;
        this.headerRowSize = 0;
        this.dataSize = 0;
        this.totalsRowSize = 0;
        this.headerRowBorderSize = 0;
        this.dataBorderSize = 0;
        this.totalsRowBorderSize = 0;
        this.listObject = null;
        // Every layout below shares this record type.
        this.setRecordType(2167);
    }
    
    /**
     * Returns 54 plus the size of every present block: header and data blocks of 20 and 30 give
     * 104. Border slots are converted with the flag set to true.
     */
    private int computeLength() {
        int n = 54;
        if (this.headerRowStyle != null) {
            this.headerRowXf = new CellXfRecord(this.headerRowStyle, false);
            // Needs listObject to be set, which writeListObject does before calling this.
            this.headerRowFormat = this.listObject.toDifferentialFormat(this.headerRowStyle, false);
            this.headerRowSize = StyleSizeCalculator.getSize(this.headerRowXf, this.headerRowFormat);
            n += this.headerRowSize;
        }
        if (this.dataStyle != null) {
            this.dataXf = new CellXfRecord(this.dataStyle, false);
            this.dataFormat = this.listObject.toDifferentialFormat(this.dataStyle, false);
            this.dataSize = StyleSizeCalculator.getSize(this.dataXf, this.dataFormat);
            n += this.dataSize;
        }
        if (this.totalsRowStyle != null) {
            this.totalsRowXf = new CellXfRecord(this.totalsRowStyle, false);
            this.totalsRowFormat = this.listObject.toDifferentialFormat(this.totalsRowStyle, false);
            this.totalsRowSize = StyleSizeCalculator.getSize(this.totalsRowXf, this.totalsRowFormat);
            n += this.totalsRowSize;
        }
        if (this.headerRowBorderStyle != null) {
            this.headerRowBorderXf = new CellXfRecord(this.headerRowBorderStyle, true);
            this.headerRowBorderFormat = this.listObject.toDifferentialFormat(this.headerRowBorderStyle, true);
            this.headerRowBorderSize = StyleSizeCalculator.getSize(this.headerRowBorderXf, this.headerRowBorderFormat);
            n += this.headerRowBorderSize;
        }
        if (this.dataBorderStyle != null) {
            this.dataBorderXf = new CellXfRecord(this.dataBorderStyle, true);
            this.dataBorderFormat = this.listObject.toDifferentialFormat(this.dataBorderStyle, true);
            this.dataBorderSize = StyleSizeCalculator.getSize(this.dataBorderXf, this.dataBorderFormat);
            n += this.dataBorderSize;
        }
        if (this.totalsRowBorderStyle != null) {
            this.totalsRowBorderXf = new CellXfRecord(this.totalsRowBorderStyle, true);
            this.totalsRowBorderFormat = this.listObject.toDifferentialFormat(this.totalsRowBorderStyle, true);
            this.totalsRowBorderSize = StyleSizeCalculator.getSize(this.totalsRowBorderXf, this.totalsRowBorderFormat);
            n += this.totalsRowBorderSize;
        }
        return n;
    }
    
    void writeEmpty(final CellAreaHolder cellAreaHolder) {
        // Same 54-byte header as writeListObject with no style blocks, and a row index where the
        // table id would go.
        this.setDataLength((short)54);
        this.data = new byte[this.getDataLength()];
        this.data[0] = 119;
        this.data[1] = 8;
        System.arraycopy(ByteConverter.getBytes(cellAreaHolder.getRowIndex()), 0, this.data, 14, 4);
        // Copies four bytes of the encoded constant into each of the offsets 22, 30 and 38.
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 22, 4);
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 30, 4);
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 38, 4);
    }
    
    void writeListObject(final ListObject listObject) {
        this.listObject = listObject;
        this.headerRowStyle = listObject.getHeaderRowStyle();
        this.dataStyle = listObject.getDataStyle();
        this.totalsRowStyle = listObject.getTotalsRowStyle();
        this.headerRowBorderStyle = listObject.getHeaderRowBorderStyle();
        this.dataBorderStyle = listObject.getDataBorderStyle();
        this.totalsRowBorderStyle = listObject.getTotalsRowBorderStyle();
        // The length is computed before allocation so the buffer fits every block that is written
        // later.
        this.setDataLength((short)this.computeLength());
        this.data = new byte[this.getDataLength()];
        this.data[0] = 119;
        this.data[1] = 8;
        System.arraycopy(ByteConverter.getBytes(listObject.getTableId()), 0, this.data, 14, 4);
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 22, 4);
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 30, 4);
        System.arraycopy(ByteConverter.getBytes(4294967295L), 0, this.data, 38, 4);
        // Block sizes go to offsets 18, 26, 34, 42, 46 and 50, one per slot, and only for present
        // styles.
        if (this.headerRowStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.headerRowSize), 0, this.data, 18, 4);
        }
        if (this.dataStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.dataSize), 0, this.data, 26, 4);
        }
        if (this.totalsRowStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.totalsRowSize), 0, this.data, 34, 4);
        }
        if (this.headerRowBorderStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.headerRowBorderSize), 0, this.data, 42, 4);
        }
        if (this.dataBorderStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.dataBorderSize), 0, this.data, 46, 4);
        }
        if (this.totalsRowBorderStyle != null) {
            System.arraycopy(ByteConverter.getBytes(this.totalsRowBorderSize), 0, this.data, 50, 4);
        }
        // Blocks are appended after the header in the same slot order that computeLength summed
        // them, each write returning the next offset, so the size fields and the blocks line up.
        int n = 54;
        if (this.headerRowStyle != null) {
            n = StyleSizeCalculator.write(this.headerRowXf, this.headerRowFormat, this.data, n);
        }
        if (this.dataStyle != null) {
            n = StyleSizeCalculator.write(this.dataXf, this.dataFormat, this.data, n);
        }
        if (this.totalsRowStyle != null) {
            n = StyleSizeCalculator.write(this.totalsRowXf, this.totalsRowFormat, this.data, n);
        }
        if (this.headerRowBorderStyle != null) {
            n = StyleSizeCalculator.write(this.headerRowBorderXf, this.headerRowBorderFormat, this.data, n);
        }
        if (this.dataBorderStyle != null) {
            n = StyleSizeCalculator.write(this.dataBorderXf, this.dataBorderFormat, this.data, n);
        }
        if (this.totalsRowBorderStyle != null) {
            // Nothing follows the last block, so its returned offset is not kept.
            StyleSizeCalculator.write(this.totalsRowBorderXf, this.totalsRowBorderFormat, this.data, n);
        }
    }
    
    /**
     * Base of 24 bytes plus each encoded string. The layout puts marker 2 at 12 and the table id
     * at 14, then for the name and the comment a 2-byte character count, a flag byte and the
     * encoded bytes.
     */
    void writeTableName(final ListObject listObject) {
        String s = listObject.getTableName();
        final String comment = listObject.getComment();
        this.setDataSize(24);
        byte[] nameBytes;
        if (!StringUtil.isNullOrEmpty(s)) {
            nameBytes = CompressedStringReader.encodeString(s);
            this.setDataSize(this.getDataLength() + (short)nameBytes.length);
        }
        else {
            nameBytes = null;
        }
        byte[] commentBytes;
        if (!StringUtil.isNullOrEmpty(comment)) {
            commentBytes = CompressedStringReader.encodeString(comment);
            this.setDataSize(this.getDataLength() + (short)commentBytes.length);
        }
        else {
            commentBytes = null;
        }
        this.data = new byte[this.getDataLength()];
        this.data[0] = 119;
        this.data[1] = 8;
        int n = 12;
        this.data[n] = 2;
        System.arraycopy(ByteConverter.getBytes(listObject.getTableId()), 0, this.data, n + 2, 4);
        n += 6;
        if (!StringUtil.isNullOrEmpty(s)) {
            System.arraycopy(ByteConverter.getBytes(s.length()), 0, this.data, n, 2);
            // The flag is 0 when the encoded length equals the character count and 1 otherwise:
            // "Sales" encoded in 5 bytes gets flag 0 and moves n from 18 to 26.
            if (s.length() == nameBytes.length) {
                this.data[n + 2] = 0;
            }
            else {
                this.data[n + 2] = 1;
            }
            System.arraycopy(nameBytes, 0, this.data, n + 3, nameBytes.length);
            n += 3 + nameBytes.length;
        }
        else {
            // An empty or null string still takes three zero bytes, so the comment's position
            // depends only on the name.
            n += 3;
        }
        if (!StringUtil.isNullOrEmpty(comment)) {
            System.arraycopy(ByteConverter.getBytes(comment.length()), 0, this.data, n, 2);
            if (comment.length() == commentBytes.length) {
                this.data[n + 2] = 0;
            }
            else {
                this.data[n + 2] = 1;
            }
            System.arraycopy(commentBytes, 0, this.data, n + 3, commentBytes.length);
            n += 3 + commentBytes.length;
        }
        else {
            n += 3;
        }
    }
    
    void writeTableStyleName(final ListObject listObject) {
        String tableStyleName = listObject.getTableStyleName();
        if (tableStyleName == null || tableStyleName.length() == 0) {
            // A null or empty style name falls back to this default.
            tableStyleName = "TableStyleMedium9";
        }
        final byte[] styleNameBytes = CompressedStringReader.encodeString(tableStyleName);
        // The length is 23 plus the encoded name. Marker 1 goes at 12, the id at 14, the style
        // flags at 18, the character count at 20, the flag at 22 and the name from 23, so a
        // 17-byte name fills exactly 40 bytes.
        this.setDataLength((short)(5 + styleNameBytes.length + 18));
        this.data = new byte[this.getDataLength()];
        this.data[0] = 119;
        this.data[1] = 8;
        int n = 12;
        this.data[n] = 1;
        System.arraycopy(ByteConverter.getBytes(listObject.getTableId()), 0, this.data, n + 2, 4);
        n += 6;
        this.data[n] = listObject.getStyleFlags();
        n += 2;
        System.arraycopy(ByteConverter.getBytes(tableStyleName.length()), 0, this.data, n, 2);
        n += 2;
        // Same flag rule as in writeTableName: 0 when bytes and characters match in number.
        if (tableStyleName.length() == styleNameBytes.length) {
            this.data[n++] = 0;
        }
        else {
            this.data[n++] = 1;
        }
        System.arraycopy(styleNameBytes, 0, this.data, n, styleNameBytes.length);
    }
}
