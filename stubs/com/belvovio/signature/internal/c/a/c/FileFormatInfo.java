// Stand-in for the spreadsheet engine's FileFormatInfo (internal.c.a.c), the result of
// FileFormatUtil.detectFileFormat.
package com.belvovio.signature.internal.c.a.c;

/** What detection found out about a workbook. */
public class FileFormatInfo {
    private final int fileFormatType;
    private final boolean encrypted;

    FileFormatInfo(int fileFormatType, boolean encrypted) {
        this.fileFormatType = fileFormatType;
        this.encrypted = encrypted;
    }

    /** The file format type (see FileFormatUtil's constants); 255 when the format is unknown. */
    public int getFileFormatType() {
        return fileFormatType;
    }

    /** Whether the workbook is encrypted (opening it needs its password). */
    public boolean isEncrypted() {
        return encrypted;
    }
}
