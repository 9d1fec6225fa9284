package com.belvovio.signature.domain.permissions;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.Document;

/**
 * Carries PDF access permissions between loading and saving, and applies them with the passwords
 * when a PDF document is saved.
 * <p>
 * Permissions are flags with the PDF access permission bit values: 4 print, 8 modify content,
 * 16 copy content, 32 modify annotations, 256 fill forms, 512 extract for accessibility,
 * 1024 assemble pages, 2048 high quality print. A set flag allows the operation.
 */
public class PermissionsHelper {
    /**
     * Every permission flag set: 4 | 8 | 16 | 32 | 256 | 512 | 1024 | 2048.
     */
    static final int ALL_PERMISSIONS = 3900;

    private Integer permissions;
    private String userPassword;
    private String ownerPassword;

    /**
     * @param permissions   the permission flags to apply, or null to keep those read at load time.
     * @param userPassword  the password that opens the saved document; null or empty for none.
     * @param ownerPassword the password that lifts the permissions; null or empty to use the
     *                      user password.
     */
    public PermissionsHelper(Integer permissions, String userPassword, String ownerPassword) {
        this.permissions = permissions;
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
    }

    /**
     * Converts the permission value of a loaded PDF document (its P entry, whose reserved bits are
     * usually set) to permission flags by keeping only the permission bits. For example -44 keeps
     * 4, 16, 256, 512, 1024 and 2048, giving 3860.
     *
     * @param documentPermissions the document's permission value.
     * @return the permission flags.
     */
    public static Integer convertPermissions(int documentPermissions) {
        return Integer.valueOf(documentPermissions & ALL_PERMISSIONS);
    }

    /**
     * Encrypts the document with the passwords and permissions of this helper. The permissions are
     * the ones given to the constructor, else {@code loadedPermissions}, else all of them. An
     * encrypted document is decrypted first, so its old passwords do not stay.
     *
     * @param document          the document to protect.
     * @param loadedPermissions the permission flags read when the document was loaded, or null.
     */
    public void applyPermissions(Document document, Integer loadedPermissions) {
        int flags = permissions != null ? permissions.intValue()
                : (loadedPermissions != null ? loadedPermissions.intValue() : ALL_PERMISSIONS);
        String user = userPassword != null ? userPassword : StringExtensions.Empty;
        String owner = !StringExtensions.isNullOrEmpty(ownerPassword) ? ownerPassword : user;
        if (document.isEncrypted()) {
            document.decrypt();
        }
        document.encrypt(user, owner, flags & ALL_PERMISSIONS, CryptoAlgorithm.AESx256);
    }
}
