/*
 * Holds the passwords, document privilege and algorithm that SecurityProcessor passes to
 * Document.encrypt. The input and output handling used alongside them comes from
 * PdfOrganizerOptionsBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encryption4;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.facades.DocumentPrivilege;
import com.belvovio.signature.internal.c.a.pd.internal.organizer.PdfOrganizerOptionsBase;

/**
 * These options are used for encrypting documents.
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class EncryptionOptions extends PdfOrganizerOptionsBase {
    // Passed as the owner password argument. Like every setter here, setOwnerPassword stores any
    // value, null included, without checks.
    private String ownerPassword;
    // Passed to encrypt before the owner password, the reverse of the constructor's argument
    // order.
    private String userPassword;
    private DocumentPrivilege privilege;
    private CryptoAlgorithm algorithm;

    public final String getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * Sets the owner password.
     */
    public final void setOwnerPassword(String value) {
        ownerPassword = value;
    }

    public final String getUserPassword() {
        return userPassword;
    }

    /**
     * Sets the user password.
     */
    public final void setUserPassword(String value) {
        userPassword = value;
    }

    public final DocumentPrivilege getPrivilege() {
        return privilege;
    }

    /**
     * Sets the privilege of the document.
     */
    public final void setPrivilege(DocumentPrivilege value) {
        privilege = value;
    }

    public final CryptoAlgorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Sets the encryption algorithm.
     */
    public final void setAlgorithm(CryptoAlgorithm value) {
        algorithm = value;
    }

    // Uses AESx256 when no algorithm is given.
    public EncryptionOptions(String ownerPassword, String userPassword, DocumentPrivilege privilege) {
        this(ownerPassword, userPassword, privilege, CryptoAlgorithm.AESx256);
    }

    // Fills each field through its setter, so all four values are stored exactly as given.
    public EncryptionOptions(String ownerPassword, String userPassword, DocumentPrivilege privilege,
                             CryptoAlgorithm algorithm) {
        this.setOwnerPassword(ownerPassword);
        this.setUserPassword(userPassword);
        this.setPrivilege(privilege);
        this.setAlgorithm(algorithm);
    }
}
