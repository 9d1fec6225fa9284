// Stand-in for the diagram engine's FileFormatInfo (internal.c.a.d), the result of
// FileFormatUtil.detectFileFormat; only the file format type is read.
package com.belvovio.signature.internal.c.a.d;

/** What detection found out about a diagram. */
public class FileFormatInfo {
    private final int fileFormatType;

    FileFormatInfo(int fileFormatType) {
        this.fileFormatType = fileFormatType;
    }

    /** The file format type (the engine's FileFormatType numbers); 255 when the format is unknown. */
    public int getFileFormatType() {
        return fileFormatType;
    }
}
