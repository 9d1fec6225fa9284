// Helper of the word-processing engine stand-in (internal.layout5): password protection of OOXML packages with Apache POI's encryption support (poifs.crypt).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An encrypted OOXML document is an OLE2 compound file holding EncryptionInfo and the encrypted
 * package; POI decrypts the standard and agile kinds and writes the agile kind.
 */
final class DocumentCrypto {
    private DocumentCrypto() {
    }

    static boolean isOle2(byte[] b) {
        return b.length >= 8 && (b[0] & 0xFF) == 0xD0 && (b[1] & 0xFF) == 0xCF && (b[2] & 0xFF) == 0x11 && (b[3] & 0xFF) == 0xE0
                && (b[4] & 0xFF) == 0xA1 && (b[5] & 0xFF) == 0xB1 && (b[6] & 0xFF) == 0x1A && (b[7] & 0xFF) == 0xE1;
    }

    static boolean isZip(byte[] b) {
        return b.length >= 4 && b[0] == 'P' && b[1] == 'K' && b[2] == 3 && b[3] == 4;
    }

    /** True when the data is an OLE2 file holding an encrypted OOXML package. */
    static boolean isEncryptedPackage(byte[] data) {
        if (!isOle2(data)) {
            return false;
        }
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data))) {
            return fs.getRoot().hasEntry("EncryptionInfo") && fs.getRoot().hasEntry("EncryptedPackage");
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The decrypted package. A missing password or one that does not verify raises
     * IncorrectPasswordException.
     */
    static byte[] decrypt(byte[] data, String password) {
        if (password == null || password.isEmpty()) {
            throw new IncorrectPasswordException("The document is encrypted and no password was given.");
        }
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data))) {
            EncryptionInfo info = new EncryptionInfo(fs);
            Decryptor decryptor = Decryptor.getInstance(info);
            if (!decryptor.verifyPassword(password)) {
                throw new IncorrectPasswordException("The password is incorrect.");
            }
            try (InputStream in = decryptor.getDataStream(fs)) {
                return Document.readAll(in);
            }
        } catch (IncorrectPasswordException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IncorrectPasswordException("The encrypted document cannot be opened: " + ex.getMessage(), ex);
        }
    }

    /** The package encrypted with the password (agile encryption, as Office 2010 and later write). */
    static byte[] encrypt(byte[] packageBytes, String password) {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            EncryptionInfo info = new EncryptionInfo(EncryptionMode.agile);
            Encryptor encryptor = info.getEncryptor();
            encryptor.confirmPassword(password);
            try (OutputStream out = encryptor.getDataStream(fs)) {
                out.write(packageBytes);
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            fs.writeFilesystem(result);
            return result.toByteArray();
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot encrypt the document: " + ex.getMessage(), ex);
        }
    }
}
