package com.belvovio.signature.internal.c.a.d;

/**
 * Used for set password and encryption parameters.
 */
public class PdfEncryptionDetails {
    /**
     * Permissions is a bitwise OR of PdfPermissions flags; for example, PRINTING | CONTENT_COPY =
     * 4 | 16 = 20. The initial 0 equals DISALLOW_ALL, so nothing is permitted until this is set.
     */
    private int permissions = 0;
    private int encryptionAlgorithm;
    private String userPassword;
    private String ownerPassword;

    /**
     * <p>Creates encryption details with the given passwords and algorithm.</p>
     */
    public PdfEncryptionDetails(String userPassword,
                                String ownerPassword,
                                int algorithm) {
        // Passwords are stored exactly as given; neither the constructor nor the setters check for
        // null or empty strings.
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        // The algorithm is expected to be a PdfEncryptionAlgorithm code, but nothing here checks
        // its range.
        encryptionAlgorithm = algorithm;
    }

    /**
     * <p>Get user password.</p>
     *
     * @return the userPassword
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * <p>Set user password.</p>
     *
     * @param value The userPassword to set
     */
    public void setUserPassword(String value) {
        userPassword = value;
    }

    /**
     * <p>Get owner password.</p>
     *
     * @return the ownerPassword
     */
    public String getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * <p>Set owner password.</p>
     *
     * @param ownerPassword The ownerPassword to set
     */
    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    /**
     * Gets the bitwise permissions
     *
     * @return the permissions
     */
    public int getPermissions() {
        return permissions;
    }

    /**
     * Sets the bitwise permissions
     *
     * @param permissions the permissions to set
     */
    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    /**
     * Gets the encryption mode
     *
     * @return the encryptionAlgorithm
     */
    public int getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    /**
     * Sets the encryption mode
     *
     * @param value the encryptionAlgorithm to set
     */
    public void setEncryptionAlgorithm(int value) {
        encryptionAlgorithm = value;
    }
}
