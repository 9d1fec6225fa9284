// Stand-in for the word-processing engine's FileFormatInfo (internal.layout5), the result of
// FileFormatUtil.detectFileFormat; only the load format is read.
package com.belvovio.signature.internal.layout5;

/** What detection found out about a document. */
public class FileFormatInfo {
    private final int loadFormat;

    FileFormatInfo(int loadFormat) {
        this.loadFormat = loadFormat;
    }

    /** The load format (see FileFormatUtil's constants); 255 when the format is unknown. */
    public int getLoadFormat() {
        return loadFormat;
    }
}
