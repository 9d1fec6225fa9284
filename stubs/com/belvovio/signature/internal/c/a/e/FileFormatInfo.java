// Stand-in for the e-mail engine's FileFormatInfo (internal.c.a.e), the result of
// FileFormatUtil.detectFileFormat; none is made here (see FileFormatUtil).
package com.belvovio.signature.internal.c.a.e;

/** What detection found out about a message or mail storage. */
public class FileFormatInfo {
    private final int fileFormatType;

    FileFormatInfo(int fileFormatType) {
        this.fileFormatType = fileFormatType;
    }

    /** The file format type (the engine's numbers). */
    public int getFileFormatType() {
        return fileFormatType;
    }
}
