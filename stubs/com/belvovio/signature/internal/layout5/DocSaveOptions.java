// Stand-in for the word-processing engine's DocSaveOptions (internal.layout5): options for binary Word (DOC, DOT), which the stand-in cannot write.
package com.belvovio.signature.internal.layout5;

/**
 * Binary Word output (10 DOC, 11 DOT). Apache POI does not write new binary Word files, so saving
 * with these options raises NotSupportedException.
 */
public class DocSaveOptions extends SaveOptions {
    private final int saveFormat;
    private String password;

    public DocSaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }
}
