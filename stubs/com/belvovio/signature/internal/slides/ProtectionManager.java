// Stand-in for the embedded presentation engine's protection manager (internal.slides): the password
// with which Presentation.save encrypts the package through Apache POI's agile encryption.
package com.belvovio.signature.internal.slides;

/**
 * Password protection of a presentation. A presentation opened from an encrypted package keeps
 * its password, so saving it encrypts it again; encrypt sets another password, or with null or
 * an empty one saves it unencrypted.
 */
public class ProtectionManager {
    private String password;

    ProtectionManager() {
    }

    void setOpenedWith(String value) {
        password = value;
    }

    String getPassword() {
        return password;
    }

    /** Whether the presentation is saved encrypted. */
    public boolean isEncrypted() {
        return password != null && !password.isEmpty();
    }

    /** Saves the presentation encrypted with this password; null or empty removes encryption. */
    public void encrypt(String encryptionPassword) {
        password = encryptionPassword;
    }
}
