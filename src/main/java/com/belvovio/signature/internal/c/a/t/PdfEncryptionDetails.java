package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.encryption.EncryptionSettings;

/**
 * The class contains information for rendering encryption.
 */
public class PdfEncryptionDetails {
    /**
     * Initializes a new instance of the PdfEncryptionDetails class.
     *
     * @param userPassword  User password to open document page.
     * @param ownerPassword Password to set owner rights of document page.
     * @param encryption    The encryption algorithm.
     */
    public PdfEncryptionDetails(String userPassword, String ownerPassword, int encryption) {
        this.setUserPassword(userPassword);
        this.setOwnerPassword(ownerPassword);
        this.setEncryptionAlgorithm(encryption);
    }

    private final EncryptionSettings encryptionInfo = new EncryptionSettings(getUserPassword(), getOwnerPassword(), getPermissions(), getEncryptionAlgorithm());

    final EncryptionSettings getEncryptionInfo() {
        return this.encryptionInfo;
    }

    private int encryptionAlgorithm;

    public final int getEncryptionAlgorithm() {
        return this.encryptionAlgorithm;
    }

    /**
     * Sets the encryption algorithm.
     *
     * @param value The encryption algorithm.
     */
    public final void setEncryptionAlgorithm(int value) {
        this.encryptionAlgorithm = value;
        this.encryptionInfo.setEncryptionAlgorithm(value);
    }

    private String ownerPassword;

    public final String getOwnerPassword() {
        return this.ownerPassword;
    }

    /**
     * Sets rights to owner document.
     *
     * @param value Password to set owner rights for a page.
     */
    public final void setOwnerPassword(String value) {
        this.ownerPassword = value;
        this.encryptionInfo.setOwnerPassword(value);
    }

    private int permissions;

    public final int getPermissions() {
        return this.permissions;
    }

    public final void setPermissions(int value) {
        this.permissions = value;
        this.encryptionInfo.setPermissions(value);
    }

    private String userPassword;

    public final String getUserPassword() {
        return this.userPassword;
    }

    /**
     * Sets user password to open page.
     *
     * @param value User password is used to view a document page.
     */
    public final void setUserPassword(String value) {
        this.userPassword = value;
        this.encryptionInfo.setUserPassword(value);
    }
}
