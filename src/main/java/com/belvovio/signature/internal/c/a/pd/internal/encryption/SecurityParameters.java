/*
 * Holds the encryption settings that a SecurityHandler reads and fills in. These are the document
 * whose dictionary lists the recipients, the passwords, the filter name, the version, the chosen
 * CryptoAlgorithm, a metadata flag, the key bytes, the permissions value, the file id and the
 * owner and user key strings. Each of the twelve fields has a getter and a setter that store or
 * return the value with no checks, so null strings and any int are accepted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;

public class SecurityParameters {

    /**
     * PublicKeySecurityHandler.prepare reads this document's dictionary, so it must be set before
     * prepare is called.
     */
    private PdfDocument recipients;
    private String userPassword;
    private String ownerPassword;
    private String filter;
    private int version;
    /**
     * While fields are being initialized, the class's own getter still sees null, so this
     * expression yields null. The algorithm then stays unset until setCryptoAlgorithm is called.
     */
    private CryptoAlgorithm cryptoAlgorithm = getCryptoAlgorithm() != null ? getCryptoAlgorithm().prev() : null;
    private boolean encryptMetadata;
    /**
     * The getter and setter pass the same array reference, so changing the returned bytes changes
     * the stored key.
     */
    private byte[] encryptionKey;
    private int permissions;
    private String fileId;
    private String ownerKey;
    private String userKey;

    public PdfDocument getRecipients() {
        return recipients;
    }

    public void setRecipients(PdfDocument recipients) {
        this.recipients = recipients;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String password) {
        this.userPassword = password;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String password) {
        this.ownerPassword = password;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public CryptoAlgorithm getCryptoAlgorithm() {
        return cryptoAlgorithm;
    }

    /**
     * PublicKeySecurityHandler.prepare calls this with RC4x128 or AESx128, chosen from the crypt
     * filter's CFM entry.
     */
    public void setCryptoAlgorithm(CryptoAlgorithm cryptMode) {
        this.cryptoAlgorithm = cryptMode;
    }

    public boolean isEncryptMetadata() {
        return encryptMetadata;
    }

    public void setEncryptMetadata(boolean encryptMetadata) {
        this.encryptMetadata = encryptMetadata;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(byte[] encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public final String getFileId() {
        return fileId;
    }

    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final String getOwnerKey() {
        return ownerKey;
    }

    public final void setOwnerKey(String value) {
        ownerKey = value;
    }

    public final String getUserKey() {
        return userKey;
    }

    public final void setUserKey(String value) {
        userKey = value;
    }
}
