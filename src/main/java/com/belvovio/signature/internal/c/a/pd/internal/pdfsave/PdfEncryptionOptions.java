package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

/**
 * Options for PDF encryption.
 */
public class PdfEncryptionOptions {
    /**
     * The owner password.
     */
    private String ownerPassword;

    /**
     * The user password.
     */
    private String userPassword;

    /**
     * The user access permissions.
     */
    private int permissions;

    /**
     * The encryption algorithm.
     */
    private PdfVisitor algorithm;

    public PdfEncryptionOptions(String ownerPassword, String userPassword, int permissions, PdfVisitor algorithm) {
        this.ownerPassword = ownerPassword;
        this.userPassword = userPassword;
        this.permissions = permissions;
        this.algorithm = algorithm;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * Gets the user access permissions.
     */
    public int getPermissions() {
        return permissions;
    }

    /**
     * Sets the user access permissions.
     */
    public void setPermissions(int value) {
        this.permissions = value;
    }

    /**
     * Gets the encryption algorithm.
     */
    public PdfVisitor getAlgorithm() {
        return algorithm;
    }

    /**
     * Sets the encryption algorithm.
     */
    public void setAlgorithm(PdfVisitor value) {
        this.algorithm = value;
    }

    /**
     * [For internal use] Converts to a native encryption instance.
     */
    com.belvovio.signature.internal.c.a.pd.internal.encryption2.NamedValue toNative() {
        return new com.belvovio.signature.internal.c.a.pd.internal.encryption2.NamedValue(ownerPassword, userPassword,
                permissions, getAlgorithm(algorithm));
    }

    private static int getAlgorithm(PdfVisitor value) {
        switch (value) {
            case RC4_40:
                return 0;
            case RC4_128:
                return 1;
            default:
                throw new IllegalArgumentException("Invalid value: PdfEncryptionAlgorithm");
        }
    }
}
