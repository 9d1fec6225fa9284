package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.encryption2.NamedValue;

/**
 * Represents the encryption options for converting to PDF format.
 */
public class EncryptionOptions {
    private String userPassword;
    private String ownerPassword;
    private int permissions;
    private EncryptionAlgorithm algorithm;

    /**
     * Initializes a new instance of the {@link EncryptionOptions} class.
     *
     * @param userPassword  The user password.
     * @param ownerPassword The owner password.
     * @param permissions   Value specifying document permissions.
     * @param algorithm     Value specifying the encryption algorithm.
     */
    public EncryptionOptions(String userPassword, String ownerPassword, int permissions, EncryptionAlgorithm algorithm) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.algorithm = algorithm;
    }

    /**
     * Gets or sets the user password.
     */
    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }

    /**
     * Gets or sets the owner password.
     */
    public String getOwnerPassword() { return ownerPassword; }
    public void setOwnerPassword(String ownerPassword) { this.ownerPassword = ownerPassword; }

    /**
     * Gets or sets the access permissions for the saved document.
     */
    public int getPermissions() { return permissions; }
    public void setPermissions(int permissions) { this.permissions = permissions; }

    /**
     * Gets or sets the encryption algorithm for the saved PDF document.
     */
    public EncryptionAlgorithm getAlgorithm() { return algorithm; }
    public void setAlgorithm(EncryptionAlgorithm algorithm) { this.algorithm = algorithm; }

    /**
     * Passwords and permissions go through unchanged, including null passwords; only the algorithm
     * is turned into a numeric code.
     */
    NamedValue toInternal() {
        return new NamedValue(
                userPassword,
                ownerPassword,
                permissions,
                toAlgorithmCode(algorithm));
    }

    /**
     * Maps the algorithm to the integer code that NamedValue receives: RC4_40 is 0 and RC4_128 is
     * 1. Any other constant throws IllegalArgumentException, so a new algorithm needs a case here
     * before it can be exported. A null algorithm fails in the switch with NullPointerException.
     */
    private static int toAlgorithmCode(EncryptionAlgorithm algorithm) {
        switch (algorithm) {
            case RC4_40:
                return 0;
            case RC4_128:
                return 1;
            default:
                throw new IllegalArgumentException("Invalid value: PdfEncryptionAlgorithm");
        }
    }
}
