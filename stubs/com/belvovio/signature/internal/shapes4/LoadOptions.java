// Stand-in for the spreadsheet engine's LoadOptions (internal.shapes4): how Workbook opens a file
// (the load format and the password of an encrypted workbook).
package com.belvovio.signature.internal.shapes4;

/** Options of opening a workbook. */
public class LoadOptions {
    /** Load format: tell the format by the file's content. */
    static final int AUTO = 0;
    /** Load format: comma-separated text (the only one the callers name, for CSV documents). */
    static final int CSV = 1;

    private final int loadFormat;
    private String password;

    /** Options that tell the format by the file's content. */
    public LoadOptions() {
        this(AUTO);
    }

    /**
     * Options for the given load format: 1 reads the file as comma-separated text; any other value
     * tells the format by the file's content.
     */
    public LoadOptions(int loadFormat) {
        this.loadFormat = loadFormat;
    }

    int getLoadFormat() {
        return loadFormat;
    }

    /** The password of an encrypted workbook, or null. */
    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }
}
