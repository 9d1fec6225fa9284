// Stand-in for the spreadsheet engine's WorkbookSettings (internal.shapes4): the password that
// Workbook.save encrypts the workbook with.
package com.belvovio.signature.internal.shapes4;

/** Settings of a workbook; here its password. */
public class WorkbookSettings {
    private String password;

    WorkbookSettings() {
    }

    /** The password the workbook is encrypted with when saved, or null when it is not. */
    public String getPassword() {
        return password;
    }

    /** Sets the password to encrypt with; null or empty saves the workbook unencrypted. */
    public void setPassword(String value) {
        password = (value == null || value.isEmpty()) ? null : value;
    }

    /** Whether a password is needed to open the workbook as it is saved. */
    public boolean isEncrypted() {
        return password != null;
    }
}
