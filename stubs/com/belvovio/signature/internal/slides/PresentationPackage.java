// Not a stand-in itself: the package handling the presentation stand-in shares (reading a stream whole,
// telling an encrypted package apart, decrypting and encrypting it with Apache POI's agile encryption,
// changing the content type of the main part). The first commit has no class of this name.
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.InvalidPasswordException;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

final class PresentationPackage {
    private static final byte[] OLE2 = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    private PresentationPackage() {
    }

    static byte[] readAll(InputStream stream) {
        if (stream == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int read;
            while ((read = stream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.ms.System.Exception("The stream cannot be read: " + e.getMessage(), e);
        }
    }

    static boolean isOle2(byte[] data) {
        if (data.length < OLE2.length) {
            return false;
        }
        for (int i = 0; i < OLE2.length; i++) {
            if (data[i] != OLE2[i]) {
                return false;
            }
        }
        return true;
    }

    /** Whether the compound file is an encrypted Office Open XML package. */
    static boolean isEncryptedPackage(byte[] data) {
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data))) {
            return fs.getRoot().hasEntryCaseInsensitive(Decryptor.DEFAULT_POIFS_ENTRY)
                    && fs.getRoot().hasEntryCaseInsensitive("EncryptionInfo");
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Decrypts an encrypted package. A null, empty or wrong password raises
     * InvalidPasswordException.
     */
    static byte[] decrypt(byte[] data, String password) {
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(data))) {
            EncryptionInfo info = new EncryptionInfo(fs);
            Decryptor decryptor = Decryptor.getInstance(info);
            if (password == null || password.isEmpty()) {
                throw new InvalidPasswordException("The presentation is encrypted and no password was given.");
            }
            if (!decryptor.verifyPassword(password)) {
                throw new InvalidPasswordException("The password does not open the presentation.");
            }
            try (InputStream in = decryptor.getDataStream(fs)) {
                return readAll(in);
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new InvalidPasswordException("The presentation cannot be decrypted: " + e.getMessage(), e);
        }
    }

    /** Encrypts a package with the password (agile encryption) and writes the compound file. */
    static void encrypt(byte[] packageBytes, String password, OutputStream out) throws IOException {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            EncryptionInfo info = new EncryptionInfo(EncryptionMode.agile);
            Encryptor encryptor = info.getEncryptor();
            encryptor.confirmPassword(password);
            try (OutputStream os = encryptor.getDataStream(fs)) {
                os.write(packageBytes);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            fs.writeFilesystem(out);
        }
    }

    /** Finds the main part (the target of the package's office-document relationship). */
    static PackagePart mainPart(OPCPackage pkg) {
        for (PackageRelationship rel : pkg.getRelationshipsByType(PackageRelationshipTypes.CORE_DOCUMENT)) {
            return pkg.getPart(rel);
        }
        return null;
    }
}
