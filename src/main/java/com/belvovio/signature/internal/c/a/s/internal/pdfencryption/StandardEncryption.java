/*
 * Builds the PDF encryption dictionary for an export and derives the document and per-object
 * ArcFour keys. The constructor reads the options from the export context and maps the mode to a
 * key length and revision. It then fills the owner entry, the document key and the user entry in
 * that order, because the key hashes the owner entry and the user entry is encrypted under the
 * key. write emits these values as /O, /U, /P and /R. createObjectKey later mixes the document key
 * with an object number and generation to give each object its own EncryptionKey.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfencryption;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.id.ArcFour;
import com.belvovio.signature.internal.c.a.s.internal.id.DigestAlgorithm;
import com.belvovio.signature.internal.c.a.s.internal.paths.EmptyArrays;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class StandardEncryption extends PdfObjectBase {
    private static final byte[] AES_SALT = new byte[]{115, 65, 108, 84};
    // 32-byte padding appended to passwords shorter than 32 bytes.
    private static final byte[] PAD_BYTES = new byte[]{40, -65, 78, 94, 78, 117, -118, 65, 100, 0, 78, 86, -1, -6, 1, 8, 46, 46, 0, -74,
            -48, 104, 62, -128, 47, 12, -87, -2, 100, 83, 105, 122};
    /**
     * One ArcFour instance is shared by the owner and user entry computations, and each of them
     * rekeys it before use.
     */
    private final ArcFour cipher;
    /**
     * Five-byte scratch buffer that each createObjectKey call overwrites.
     */
    private final byte[] objectKeySuffix;
    /**
     * The document key is keyLength / 8 bytes long: 5 for mode 0 and 16 for mode 1.
     */
    private byte[] encryptionKey;
    /**
     * Key length in bits, either 40 or 128, set by setEncryptionMode.
     */
    private int keyLength;
    private byte[] ownerEntry;
    private int permissions;
    private int revision;
    private byte[] userEntry;

    public StandardEncryption(ExportContext context, byte[] documentId) {
        super(context);
        this.objectKeySuffix = new byte[5];
        this.cipher = new ArcFour();
        EncryptionOptions options = context.getSource().getEncryptionOptions();
        // This must run first, because the permission mask below and every compute step read
        // revision and keyLength.
        setEncryptionMode(options.getEncryptionMode());
        this.permissions = options.getPermissions();
        // For revision 3 or 4, -3904 sets bits 6, 7 and 12 upward and leaves bits 8 to 11 as
        // given. Otherwise -64 sets bit 6 and every bit above it. The next line then clears bits 0
        // and 1.
        this.permissions |= this.revision == 3 || this.revision == 4 ? -3904 : -64;
        this.permissions &= -4;
        // A password that is not encodable becomes an empty array, which padPassword turns into
        // the full PAD_BYTES block.
        byte[] userPasswordBytes = GeometryConverter.isEncodable(options.getUserPassword()) ? Encoding2.getEncoding().getBytes(options.getUserPassword()) : EmptyArrays.EMPTY;
        // When the owner password is not encodable, the document ID bytes are used as the owner
        // password.
        computeOwnerEntry(userPasswordBytes, GeometryConverter.isEncodable(options.getOwnerPassword()) ? Encoding2.getEncoding().getBytes(options.getOwnerPassword()) : documentId);
        computeEncryptionKey(documentId, userPasswordBytes);
        // documentId must be non-null for revision 3, because computeUserEntry reads its length on
        // that path without a null check.
        computeUserEntry(documentId);
    }

    @Override
    public void write(PdfWriter2 writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeString("/Filter /Standard");
        // Both entries are written as hex strings wrapped in angle brackets.
        writer.writeOptionalEntry("/O", StringHelper.format("<{0}>", new Object[]{GeometryConverter.toHexString(this.ownerEntry)}));
        writer.writeOptionalEntry("/U", StringHelper.format("<{0}>", new Object[]{GeometryConverter.toHexString(this.userEntry)}));
        writer.writeIntEntry("/P", this.permissions);
        writer.writeIntEntry("/R", this.revision);
        // Revision 2 gets /V 1 with no length entry, and revision 3 gets /V 2 with /Length 128.
        // Any other revision throws.
        switch (this.revision) {
            case 2:
                writer.writeIntEntry("/V", 1);
                break;
            case 3:
                writer.writeIntEntry("/V", 2);
                writer.writeIntEntry("/Length", 128);
                break;
            default:
                throw new InvalidOperationException("Unexpected encryption method.");
        }
        writer.endDictionary();
        writer.endObject();
    }

    // Derives the per-object key from the document key, object number and generation.
    public final EncryptionKey createObjectKey(int objectNumber, int generation) {
        // The suffix is the low three bytes of the object number followed by the low two bytes of
        // the generation, least significant first. Object 0x012345 with generation 2 gives 45 23
        // 01 02 00.
        this.objectKeySuffix[0] = (byte) objectNumber;
        this.objectKeySuffix[1] = (byte) (objectNumber >> 8);
        this.objectKeySuffix[2] = (byte) (objectNumber >> 16);
        this.objectKeySuffix[3] = (byte) generation;
        this.objectKeySuffix[4] = (byte) (generation >> 8);
        // The digest covers the whole document key followed by the five-byte suffix.
        DigestAlgorithm digest = new DigestAlgorithm();
        digest.update(this.encryptionKey, this.encryptionKey.length);
        digest.update(this.objectKeySuffix, this.objectKeySuffix.length);
        if (this.revision == 4) {
            digest.update(AES_SALT, this.objectKeySuffix.length);
        }
        digest.finish();
        byte[] hash = digest.getHash();
        // Only the first keyLength bytes of the hash key the stream. A 40-bit document key gives 5
        // + 5 = 10, and a 128-bit one gives 16 + 5 = 21, which is capped to 16.
        int keyLength = this.encryptionKey.length + 5;
        if (keyLength > 16) {
            keyLength = 16;
        }
        return new EncryptionKey(hash, keyLength);
    }

    /**
     * Mode 0 maps to a 40-bit key with revision 2 and mode 1 to a 128-bit key with revision 3. Any
     * other mode throws ArgumentException.
     */
    private void setEncryptionMode(int encryptionMode) {
        switch (encryptionMode) {
            case 0:
                this.keyLength = 40;
                this.revision = 2;
                return;
            case 1:
                this.keyLength = 128;
                this.revision = 3;
                return;
            default:
                throw new ArgumentException("Invalid encryption mode.");
        }
    }

    /**
     * Fills the 32-byte /O value by encrypting the padded user password under a key hashed from
     * the padded owner password. Revisions 3 and 4 strengthen that key and apply twenty ArcFour
     * passes.
     */
    private void computeOwnerEntry(byte[] userPassword, byte[] ownerPassword) {
        this.ownerEntry = new byte[32];
        byte[] paddedOwnerPassword = padPassword(ownerPassword);
        // A null or empty owner password falls back to the user password, so both pad to the same
        // block.
        if (ownerPassword == null || ownerPassword.length == 0) {
            paddedOwnerPassword = padPassword(userPassword);
        }
        DigestAlgorithm digest = new DigestAlgorithm();
        byte[] key = digest.computeHash(paddedOwnerPassword);
        byte[] paddedUserPassword = padPassword(userPassword);
        // Revision 2 uses the first five bytes of the hash as the key and makes a single ArcFour
        // pass.
        if (this.revision != 3 && this.revision != 4) {
            this.cipher.scheduleKey(key, 0, 5);
            this.cipher.transform(paddedUserPassword, this.ownerEntry);
            return;
        }
        // buf holds keyLength / 8 bytes, which is 16 for a 128-bit key.
        byte[] buf = new byte[(this.keyLength / 8)];
        DigestAlgorithm digest2 = new DigestAlgorithm();
        try {
            // Each of the fifty rounds replaces the first buf.length bytes of key with the digest
            // of the current key.
            for (int i = 0; i < 50; i++) {
                SystemArray.copy(SystemArray.wrap(digest2.computeHash(key)), 0, SystemArray.wrap(key), 0, buf.length);
            }
        } finally {
            if (digest2 != null) {
                digest2.dispose();
            }
        }
        // ownerEntry starts as the padded user password and is then encrypted in place twenty
        // times.
        SystemArray.copy(SystemArray.wrap(paddedUserPassword), 0, SystemArray.wrap(this.ownerEntry), 0, 32);
        for (int i2 = 0; i2 < 20; i2++) {
            // Round i uses the key with each byte XORed with i. Round 0 uses the key unchanged,
            // and round 19 flips bits 0, 1 and 4 of every byte.
            for (int i3 = 0; i3 < buf.length; i3++) {
                buf[i3] = (byte) ((key[i3] & 255) ^ i2);
            }
            this.cipher.setKey(buf);
            this.cipher.transform(this.ownerEntry);
        }
    }

    /**
     * Hashes the padded user password, ownerEntry, the permissions and the document ID when
     * present, then keeps the first keyLength / 8 bytes of the digest.
     */
    private void computeEncryptionKey(byte[] documentId, byte[] userPassword) {
        this.encryptionKey = new byte[(this.keyLength / 8)];
        DigestAlgorithm digest = new DigestAlgorithm();
        byte[] paddedUserPassword = padPassword(userPassword);
        digest.update(paddedUserPassword, paddedUserPassword.length);
        digest.update(this.ownerEntry, this.ownerEntry.length);
        // Permissions are fed as four little-endian bytes, so 0xFFFFF0C0 becomes C0 F0 FF FF.
        digest.update(new byte[]{(byte) this.permissions, (byte) (this.permissions >> 8), (byte) (this.permissions >> 16), (byte) (this.permissions >> 24)}, 4);
        // A null document ID is left out of the hash here, unlike in computeUserEntry.
        if (documentId != null) {
            digest.update(documentId, documentId.length);
        }
        digest.finish();
        byte[] hash = digest.getHash();
        byte[] key = new byte[this.encryptionKey.length];
        SystemArray.copy(SystemArray.wrap(hash), 0, SystemArray.wrap(key), 0, this.encryptionKey.length);
        // Revisions 3 and 4 then rehash the truncated key fifty times, and each round keeps the
        // first keyLength / 8 bytes.
        if (this.revision == 3 || this.revision == 4) {
            DigestAlgorithm digest2 = new DigestAlgorithm();
            try {
                for (int i = 0; i < 50; i++) {
                    SystemArray.copy(SystemArray.wrap(digest2.computeHash(key)), 0, SystemArray.wrap(key), 0, this.encryptionKey.length);
                }
            } finally {
                if (digest2 != null) {
                    digest2.dispose();
                }
            }
        }
        SystemArray.copy(SystemArray.wrap(key), 0, SystemArray.wrap(this.encryptionKey), 0, this.encryptionKey.length);
    }

    /**
     * Revisions 3 and 4 hash PAD_BYTES with the document ID, put the first 16 digest bytes in
     * userEntry, zero the other 16, and encrypt those 16 bytes twenty times under XOR-varied keys.
     * Revision 2 encrypts PAD_BYTES under the document key into all 32 bytes.
     */
    private void computeUserEntry(byte[] documentId) {
        this.userEntry = new byte[32];
        if (this.revision == 3 || this.revision == 4) {
            DigestAlgorithm digest = new DigestAlgorithm();
            digest.update(PAD_BYTES, PAD_BYTES.length);
            digest.update(documentId, documentId.length);
            digest.finish();
            byte[] buf = digest.getHash();
            SystemArray.copy(SystemArray.wrap(buf), 0, SystemArray.wrap(this.userEntry), 0, 16);
            for (int i = 16; i < 32; i++) {
                this.userEntry[i] = 0;
            }
            for (int i2 = 0; i2 < 20; i2++) {
                // buf is reused as key scratch: its first keyLength / 8 bytes receive the document
                // key XORed with the round number. For example, byte 0x5A becomes 0x59 in round 3.
                for (int i3 = 0; i3 < this.encryptionKey.length; i3++) {
                    buf[i3] = (byte) ((this.encryptionKey[i3] & 255) ^ i2);
                }
                this.cipher.scheduleKey(buf, 0, this.encryptionKey.length);
                this.cipher.transform(this.userEntry, 0, 16);
            }
            return;
        }
        this.cipher.setKey(this.encryptionKey);
        this.cipher.transform(PAD_BYTES, this.userEntry);
    }

    // Truncates or pads the password to exactly 32 bytes.
    private static byte[] padPassword(byte[] password) {
        byte[] padded = new byte[32];
        // Null and empty passwords both give PAD_BYTES unchanged. A 10-byte password keeps its 10
        // bytes followed by the first 22 bytes of PAD_BYTES. Bytes after the 32nd are dropped.
        if (password == null || password.length == 0) {
            SystemArray.copy(SystemArray.wrap(PAD_BYTES), 0, SystemArray.wrap(padded), 0, 32);
        } else {
            SystemArray.copy(SystemArray.wrap(password), 0, SystemArray.wrap(padded), 0, MathUtil.min(password.length, 32));
            if (password.length < 32) {
                SystemArray.copy(SystemArray.wrap(PAD_BYTES), 0, SystemArray.wrap(padded), password.length, 32 - password.length);
            }
        }
        return padded;
    }
}
