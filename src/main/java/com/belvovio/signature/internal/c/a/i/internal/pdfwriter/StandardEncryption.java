/*
 * Builds the password-based standard security handler of a PDF file using RC4. From the settings
 * in the document version and the document ID, it derives the owner hash, then the file key, then
 * the user hash, and writes them as the encryption dictionary. The order matters: the file key
 * hashes the owner hash and the permission bits, and the user hash is encrypted with the file key.
 * After that, createObjectKey derives a per-object key from the file key for each object number
 * and generation.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.crypto.MD5;
import com.belvovio.signature.internal.c.a.i.internal.crypto.RC4;
import com.belvovio.signature.internal.c.a.i.internal.runtime.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.runtime.StringHelper;
import com.belvovio.signature.internal.encoding.Encoding2;

public class StandardEncryption extends PdfObject
{
    private byte[] ownerHash;
    private byte[] userHash;
    /**
     * Permission bits as written to /P. The constructor sets the high bits and clears the two
     * lowest ones.
     */
    private int permissions;
    /**
     * Holds keyBits / 8 bytes: 5 for a 40-bit key and 16 for a 128-bit key.
     */
    private byte[] fileKey;
    private int keyBits;
    private int revision;
    /**
     * Scratch buffer reused by every createObjectKey call for three object-number bytes and two
     * generation bytes.
     */
    private final byte[] keyBuffer = new byte[5];
    private final RC4 cipher = new RC4();
    /**
     * Fixed 32 bytes used to fill out short or empty passwords and to seed the user hash.
     */
    private static final byte[] PADDING = new byte[]
            {
                    (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E,
                    (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
                    (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56,
                    (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
                    (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6,
                    (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
                    (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE,
                    (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A,
            };
    private static final byte[] aesKeySuffix = new byte[]
            {
                    (byte) 0x73,
                    (byte) 0x41,
                    (byte) 0x6C,
                    (byte) 0x54
            };

    public StandardEncryption(DocumentContext context, byte[] idBytes)
    {
        super(context);
        // The order value picks the mode and the key size, which must be known before the hashes
        // below are computed.
        FieldEntry version = context.getVersion().getEncryption();
        setEncryptionMode(version.getOrder());
        permissions = version.getFlags();
        // Revision 3 ORs in bits 6, 7 and 12 to 31; revision 2 ORs in bits 6 to 31. Example: flags
        // 4 with revision 3 gives 0xFFFFF0C4. Clearing the two low bits leaves it unchanged, and
        // as a signed int that value is -3900.
        permissions |= (revision == 3 || revision == 4) ? 0xFFFFF0C0 : 0xFFFFFFC0;
        permissions &= (~3);
        byte[] userPassword = IndexUtils.hasText(version.getName())
                ? Encoding2.getDefault().getBytes(version.getName())
                : IndexUtils.EMPTY_BYTES;
        // Without an owner password, the document ID bytes serve as the owner password.
        byte[] ownerPassword = IndexUtils.hasText(version.getValue())
                ? Encoding2.getDefault().getBytes(version.getValue())
                : idBytes;
        // computeOwnerHash must run first, because computeFileKey hashes ownerHash and
        // computeUserHash uses fileKey.
        computeOwnerHash(userPassword, ownerPassword);
        computeFileKey(idBytes, userPassword);
        computeUserHash(idBytes);
    }

    @Override
    public void writeTo(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.beginDict();
        writer.write("/Filter /Standard");

        String strO = StringHelper.format("<{0}>", new Object[]{IndexUtils.toHexString(ownerHash)});
        writer.writeNameString("/O", strO);

        String strU = StringHelper.format("<{0}>", new Object[]{IndexUtils.toHexString(userHash)});
        writer.writeNameString("/U", strU);

        // /P is written as a signed int, so the high bits set in the constructor make it negative.
        writer.writeNameInt("/P", permissions);
        writer.writeNameInt("/R", revision);

        // Revision 2 is written as /V 1, and revision 3 as /V 2 with a 128-bit /Length. Any other
        // revision throws.
        switch (revision)
        {
            case 2:
                writer.writeNameInt("/V", 1);
                break;

            case 3:
                writer.writeNameInt("/V", 2);
                writer.writeNameInt("/Length", 128);
                break;

            default:
                throw new InvalidOperationException("Unexpected encryption method.");
        }

        writer.endDict();
        writer.endObject();
    }

    /**
     * The key is the MD5 of the file key followed by the low three bytes of the object number and
     * the low two bytes of the generation, low byte first. For example, object 7 with generation 0
     * appends 07 00 00 00 00.
     */
    public EncryptionKey createObjectKey(int objectOrder, int generation)
    {
        keyBuffer[0] = (byte) objectOrder;
        keyBuffer[1] = (byte) (objectOrder >> 8);
        keyBuffer[2] = (byte) (objectOrder >> 16);
        keyBuffer[3] = (byte) generation;
        keyBuffer[4] = (byte) (generation >> 8);
        MD5 digest = new MD5();
        digest.update(fileKey, fileKey.length);
        digest.update(keyBuffer, keyBuffer.length);
        if (revision == 4)
        {
            digest.update(aesKeySuffix, keyBuffer.length);
        }
        digest.finish();
        byte[] hash = digest.getHash();
        // Only fileKey.length + 5 bytes of the 16-byte hash are used, capped at 16: that is 10
        // bytes for a 40-bit file key and 16 for a 128-bit one.
        int keyLength = Math.min(16, fileKey.length + 5);
        return new EncryptionKey(hash, keyLength);
    }

    /**
     * Any mode other than the two EncryptionType codes throws, so the constructor fails on unknown
     * settings.
     */
    private void setEncryptionMode(int mode)
    {
        switch (mode)
        {
            case EncryptionType.RC4_40:
                keyBits = 40;
                revision = 2;
                break;

            case EncryptionType.RC4_128:
                keyBits = 128;
                revision = 3;
                break;

            default:
                throw new ArgumentException("Invalid encryption mode.");
        }
    }

    private void computeOwnerHash(byte[] userPassword, byte[] ownerPassword)
    {
        ownerHash = new byte[32];
        byte[] ownerPasswordBytes = padPassword(ownerPassword);
        // An empty or null owner password falls back to the padded user password.
        if (ownerPassword == null || ownerPassword.length == 0)
        {
            ownerPasswordBytes = padPassword(userPassword);
        }
        MD5 digest = new MD5();
        // The MD5 of the padded owner password is the RC4 key material for the steps below.
        byte[] hash = digest.computeHash(ownerPasswordBytes);
        byte[] userPasswordBytes = padPassword(userPassword);
        // For 128-bit keys, the hash is rehashed 50 times over its first 16 bytes. The padded user
        // password is then RC4-encrypted 20 times in place, each pass using that hash XORed with
        // the pass number 0 to 19.
        if (revision == 3 || revision == 4)
        {
            byte[] ownerKey = new byte[keyBits / 8];
            digest = new MD5();
            try
            {
                for (int i = 0; i < 50; ++i)
                {
                    System.arraycopy(digest.computeHash(hash, 0, ownerKey.length), 0, hash, 0, ownerKey.length);
                }
            }
            finally
            {
                digest.dispose();
            }
            System.arraycopy(userPasswordBytes, 0, ownerHash, 0, 32);
            for (int i = 0; i < 20; ++i)
            {
                for (int j = 0; j < ownerKey.length; ++j)
                {
                    ownerKey[j] = (byte) ((byte)(hash[j] & 0xFF) ^ i);
                }
                cipher.setKey(ownerKey);
                cipher.encrypt(ownerHash);
            }
        }
        else
        {
            // For 40-bit keys, a single RC4 pass keyed by the first 5 hash bytes encrypts the
            // padded user password into ownerHash.
            cipher.setKey(hash, 0, 5);
            cipher.encrypt(userPasswordBytes, ownerHash);
        }
    }

    /**
     * Hashes the padded user password, the owner hash, the four permission bytes low byte first,
     * and the ID with MD5. The first keyBits / 8 bytes of the digest become the key.
     */
    private void computeFileKey(byte[] idBytes, byte[] userPassword)
    {
        fileKey = new byte[keyBits / 8];
        MD5 digest = new MD5();
        byte[] paddedPassword = padPassword(userPassword);
        digest.update(paddedPassword, paddedPassword.length);
        digest.update(ownerHash, ownerHash.length);
        byte[] permissions = new byte[]
                {
                        (byte) this.permissions,
                        (byte) (this.permissions >> 8),
                        (byte) (this.permissions >> 16),
                        (byte) (this.permissions >> 24)
                };
        digest.update(permissions, 4);
        // A null ID is left out of the hash instead of failing.
        if (idBytes != null)
        {
            digest.update(idBytes, idBytes.length);
        }
        digest.finish();
        byte[] hash = digest.getHash();
        byte[] key = new byte[fileKey.length];
        System.arraycopy(hash, 0, key, 0, fileKey.length);
        // For 128-bit keys, the 16-byte key is rehashed 50 more times, each pass hashing the
        // previous result.
        if (revision == 3 || revision == 4)
        {
            digest = new MD5();
            try
            {
                for (int i = 0; i < 50; ++i)
                {
                    System.arraycopy(digest.computeHash(key), 0, key, 0, fileKey.length);
                }
            }
            finally
            {
                digest.dispose();
            }
        }
        System.arraycopy(key, 0, fileKey, 0, fileKey.length);
    }

    private void computeUserHash(byte[] idBytes)
    {
        userHash = new byte[32];
        // Revision 3: the MD5 of the padding and the ID fills the first 16 bytes and the last 16
        // stay zero. Those first 16 bytes are RC4-encrypted 20 times, each pass using the file key
        // XORed with the pass number.
        if (revision == 3 || revision == 4)
        {
            MD5 digest = new MD5();
            digest.update(PADDING, PADDING.length);
            digest.update(idBytes, idBytes.length);
            digest.finish();
            byte[] hash = digest.getHash();
            System.arraycopy(hash, 0, userHash, 0, 16);
            for (int i = 16; i < 32; ++i)
                userHash[i] = 0;
            for (int i = 0; i < 20; ++i)
            {
                for (int j = 0; j < fileKey.length; ++j)
                {
                    hash[j] = (byte) ((byte)(fileKey[j] & 0xFF) ^ i);
                }
                cipher.setKey(hash, 0, fileKey.length);
                cipher.encrypt(userHash, 0, 16);
            }
        }
        else
        {
            // Revision 2: the user hash is the 32-byte padding encrypted once with the file key.
            cipher.setKey(fileKey);
            cipher.encrypt(PADDING, userHash);
        }
    }

    /**
     * Always returns 32 bytes: the password truncated to 32, followed by the start of the padding.
     * For example, a 5-byte password keeps its bytes and takes padding bytes 0 to 26 at positions
     * 5 to 31. A null or empty password yields the padding itself.
     */
    private static byte[] padPassword(byte[] password)
    {
        byte[] padded = new byte[32];
        if (password == null || password.length == 0)
        {
            System.arraycopy(PADDING, 0, padded, 0, 32);
        }
        else
        {
            System.arraycopy(password, 0, padded, 0, MathHelper.min(password.length, 32));
            if (password.length < 32)
            {
                System.arraycopy(PADDING, 0, padded, password.length, 32 - password.length);
            }
        }
        return padded;
    }
}
