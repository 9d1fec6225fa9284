/*
 * Holds the header that comes before encrypted document data: a PointStruct, the key-data size and
 * offset, an EncryptionHeader and an EncryptedBlock verifier. The header is either built for a new
 * password or parsed by readFrom, and writeTo emits it in the same field order. To open a
 * document, a caller derives a cipher with createKey and checks it with verifyPassword.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.InvalidPasswordException;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashAlgorithm;

public class EncryptedDocumentHeader {
    public PointStruct header = new PointStruct();
    public long offset;
    public EncryptionHeader keyData;
    public EncryptedBlock verifier;

    public final long getKeyDataSize() {
        return this.keyData.getFlags().getSize();
    }

    EncryptedDocumentHeader() {
    }

    /**
     * Sets both PointStruct coordinates to 2 and takes offset from the new key data's CSP version,
     * which writeTo later emits in the offset slot.
     */
    EncryptedDocumentHeader(String password) {
        this.header = new PointStruct();
        this.header.pointX = 2;
        this.header.pointY = 2;
        this.keyData = new EncryptionHeader();
        this.offset = this.keyData.getCspVersion();
        this.verifier = new EncryptedBlock(password, this.keyData.getKeySize());
    }

    /**
     * Counts two 2-byte PointStruct parts, the 4-byte size and offset words, then the
     * variable-length key header and verifier.
     */
    final int getSize() {
        return 2 + 2 + 4 + 4 + this.keyData.getHeaderSize() + this.verifier.getSize();
    }

    public final void writeTo(BinaryWriter writer) {
        this.header.write(writer);
        // Size and offset are narrowed to int, so only their low 32 bits are written.
        writer.writeInt32((int) this.getKeyDataSize());
        writer.writeInt32((int) this.offset);
        this.keyData.writeHeader(writer);
        this.verifier.write(writer);
    }

    public static EncryptedDocumentHeader readFrom(Stream stream) {
        EncryptedDocumentHeader result = new EncryptedDocumentHeader();
        PointStruct.read(stream).copyTo(result.header);
        // the key data size is read but not used
        long keySize = ByteUtils2.readInt32FromStream(stream) & 4294967295L;
        // Masking keeps the offset unsigned, and the offset is then passed to
        // EncryptionHeader.readFrom to parse the key data.
        result.offset = ByteUtils2.readInt32FromStream(stream) & 4294967295L;
        result.keyData = EncryptionHeader.readFrom(stream, result.offset);
        result.verifier = EncryptedBlock.read(stream, 20);
        return result;
    }

    public final EncryptionCipher createKey(String password) {
        // A password of 256 characters throws InvalidPasswordException, while one of 255 reaches
        // the hash-algorithm check.
        if (password.length() > 255) {
            throw new InvalidPasswordException("The password is too long.");
        } else if (!this.keyData.hasValidAlgorithm()) {
            throw new PptReadException("Unsupported cryptographic hash algorytm.");
        } else {
            return new EncryptionCipher(password, this.verifier.salt, this.keyData.getKeySize());
        }
    }

    /**
     * Decrypts iv followed by cipherText as one buffer with a stream started at 0, then hashes the
     * first iv.length bytes of the result. Each hash byte is compared with the byte at the same
     * position just after that prefix, and any mismatch returns false. For example, with a 16-byte
     * iv, bytes 0..15 are hashed and the hash is checked against bytes 16 onward.
     */
    public final boolean verifyPassword(EncryptionCipher key) {
        ByteTransformer decryptor = key.createStream(0L);
        byte[] data = new byte[this.verifier.iv.length + this.verifier.cipherText.length];
        System.arraycopy(this.verifier.iv, 0, data, 0, this.verifier.iv.length);
        System.arraycopy(this.verifier.cipherText, 0, data, this.verifier.iv.length, this.verifier.cipherText.length);
        byte[] verifierValue = decryptor.transform(data);
        byte[] hashSource = new byte[this.verifier.iv.length];
        System.arraycopy(verifierValue, 0, hashSource, 0, hashSource.length);
        HashAlgorithm hasher = new HashAlgorithm();

        try {
            // the decrypted verifier is followed by its expected hash
            byte[] hash = hasher.computeHash(hashSource);

            for (int i = 0; i < hash.length; i++) {
                if ((hash[i] & 255) != (verifierValue[hashSource.length + i] & 255)) {
                    return false;
                }
            }
        } finally {
            // The hasher is disposed both on an early false return and on normal completion.
            if (hasher != null) {
                hasher.dispose();
            }
        }

        return true;
    }
}
