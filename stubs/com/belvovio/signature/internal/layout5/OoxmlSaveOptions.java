// Stand-in for the word-processing engine's OoxmlSaveOptions (internal.layout5): options for Office Open XML output, written by Apache POI (XWPF) and encrypted by POI when a password is set.
package com.belvovio.signature.internal.layout5;

/**
 * Office Open XML output (20 DOCX, 21 DOCM, 22 DOTX, 23 DOTM); with a password the package is
 * encrypted (agile encryption).
 */
public class OoxmlSaveOptions extends SaveOptions {
    private final int saveFormat;
    private String password;

    public OoxmlSaveOptions(int saveFormat) {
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
