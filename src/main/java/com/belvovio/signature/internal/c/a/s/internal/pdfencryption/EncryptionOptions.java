/*
 * Carries the passwords, permission bits and encryption mode that StandardEncryption reads when it
 * builds a document's encryption dictionary.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfencryption;

public class EncryptionOptions {
    /**
     * StandardEncryption accepts only 0 (40-bit key, revision 2) and 1 (128-bit key, revision 3),
     * and throws for any other value.
     */
    private int encryptionMode;
    private int permissions;
    private String ownerPassword;
    private String userPassword;

    public EncryptionOptions(String userPassword, String ownerPassword, int permissions, int encryptionMode) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.encryptionMode = encryptionMode;
    }

    public final String getUserPassword() {
        return this.userPassword;
    }

    public final String getOwnerPassword() {
        return this.ownerPassword;
    }

    public final int getPermissions() {
        return this.permissions;
    }

    public final int getEncryptionMode() {
        return this.encryptionMode;
    }
}
