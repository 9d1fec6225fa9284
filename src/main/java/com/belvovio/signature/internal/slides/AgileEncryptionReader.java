/*
 * Reads password-based key parameters from an encryption XML node, turns a password into a key,
 * uses that key to recover a secret key and a password check value, and then decrypts a byte
 * stream in 4096-byte segments with the secret key. The constructor does all setup in a fixed
 * order. First readEncryptionParams fills keyData and the encrypted values. Then deriveKey hashes
 * the salt and password, followed by spinCount more rounds. Next, deriveVerifierHash and
 * decryptKeyValue each build a block cipher from derivedKey and one of three block-key constants.
 * After construction, isPasswordValid compares the re-encrypted verifier hash with the stored
 * value, and decryptStream builds a fresh cipher for each segment from secretKey and the keyData
 * element's salt.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.io4.MemoryStream2;

class AgileEncryptionReader {

    /**
     * Block key hashed after derivedKey in createBlockCipher to build the cipher that decrypts
     * encryptedVerifierInput.
     */
    private static final byte[] BLOCK_KEY_VERIFIER_INPUT = { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, (byte) 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79 };

    /**
     * Block key for the cipher that encrypts the computed verifier hash; the encrypted result is
     * what isPasswordValid compares.
     */
    private static final byte[] BLOCK_KEY_VERIFIER_VALUE = { (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e };

    /**
     * Block key for the cipher that decrypts encryptedKeyValue into secretKey.
     */
    private static final byte[] BLOCK_KEY_SECRET_KEY = { 0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 };

    // Upper bound for spinCount defined by the agile encryption format.
    private static final int MAX_SPIN_COUNT = 10000000;

    /**
     * Root encryption node. Its keyEncryptors child is read once in the constructor, and its
     * keyData child is read again for every segment by buildKeyData.
     */
    private final com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode encryptionNode;

    /**
     * Parameters of the password key, packed into ImageData2 slots: file name holds the hash name,
     * width the key bits, height the block size in bits, data the salt, MIME type the cipher name
     * and alt text the chaining name.
     */
    private final ImageData2 keyData = new ImageData2();

    private final byte[] passwordBytes;

    /**
     * Result of deriveKey. Every createBlockCipher call hashes it first, so it must be set before
     * any block cipher is built.
     */
    private byte[] derivedKey;

    private byte[] encryptedVerifierInput;

    private byte[] encryptedVerifierValue;

    private byte[] encryptedKeyValue;

    /**
     * Decrypted encryptedKeyValue, passed as the first factory argument of every segment cipher in
     * createSecretKeyCipher.
     */
    private byte[] secretKey;

    /**
     * Number of extra hashing rounds in deriveKey; it is 100000 when the attribute does not parse.
     */
    private int spinCount;

    /**
     * Computed in deriveVerifierHash; a byte-for-byte match with encryptedVerifierValue means the
     * password is accepted.
     */
    private byte[] verifierHash;

    /**
     * Chaining names by position: index 0 (CFB) and index 1 (CBC) are mapped to cipher modes in
     * createCipherFor, and any other name is rejected.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable CHAINING_MODES = new com.belvovio.signature.internal.util2.KeywordTable("ChainingModeCFB", "ChainingModeCBC");

    /**
     * Initializes a new instance of the {@code AgileEncryptionReader} class.
     *
     * @param hashAlgName
     *            Hashing algorithm name
     * @param encryptionDataNode
     *            The encryption node.
     * @param passwordBytes
     *            The password bytes.
     */
    public AgileEncryptionReader(String hashAlgName, com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode encryptionDataNode, byte[] passwordBytes) {
        if (encryptionDataNode == null)
            throw new ArgumentNullException("encryptionDataNode");

        this.encryptionNode = encryptionDataNode;
        // The hash name must be stored before any hashing, because newHashProvider reads it from
        // keyData for every hasher.
        this.keyData.setFileName(hashAlgName);
        this.passwordBytes = passwordBytes;

        // Order matters: reading fills the salt, spin count and sizes that deriveKey needs, and
        // the verifier and key-value steps both build their ciphers from derivedKey.
        this.readEncryptionParams();
        this.deriveKey();
        this.deriveVerifierHash();

        this.decryptKeyValue();
    }

    /**
     * Gets a value indicating whether password is valid.
     */
    public final boolean isPasswordValid() {
        // The same array, including both being null, counts as a match.
        if (this.verifierHash == this.encryptedVerifierValue)
            return true;

        if (this.verifierHash == null || this.encryptedVerifierValue == null)
            return false;

        if (this.verifierHash.length != this.encryptedVerifierValue.length)
            return false;

        // Byte-for-byte comparison; the first differing byte decides the result.
        for (int i = 0; i < this.verifierHash.length; i++) {
            if ((this.verifierHash[i] & 255) != (this.encryptedVerifierValue[i] & 255)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decrypt a stream
     *
     * @param encryptedMemStream
     *            The encrypted MemStream..
     */
    public final MemoryStream2 decryptStream(MemoryStream2 encryptedMemStream) {
        MemoryStream2 memStreamdecrypted = new MemoryStream2();

        // Each segment is up to 4096 bytes of ciphertext and is decrypted with its own cipher.
        byte[] buffer = new byte[0x1000]; // Segment size

        // index counts the bytes decrypted so far. After full segments it is a multiple of 4096,
        // which decryptSegment turns back into the segment number.
        int readed = decryptSegment(encryptedMemStream, memStreamdecrypted, buffer, 0);

        int index = readed;

        // segmentOffset adds the 8 leading bytes that are skipped. Example: a 5008-byte stream
        // gives segment 0 with 4096 bytes and segment 1 at 4104 with 904 bytes; index then reaches
        // 5000, and since 5008 is not below 5008 the loop ends.
        while (segmentOffset(index) < encryptedMemStream.getLength()) {
            readed = decryptSegment(encryptedMemStream, memStreamdecrypted, buffer, index);
            // A read of zero bytes ends the loop even if the length suggested more data.
            if (readed == 0)
                break;
            index += readed;
        }

        return memStreamdecrypted;
    }

    private int decryptSegment(MemoryStream2 encryptedData, MemoryStream2 decrypted, byte[] buffer, long position) {
        // Turns the byte position into a segment number, e.g. 8192 / 4096 = 2.
        long index = position / ((long) buffer.length);

        // Seeks to the segment start past the 8-byte header, so segment 2 starts at 8200.
        encryptedData.setPosition(segmentOffset(index * ((long) buffer.length)));

        int readed = encryptedData.read(buffer, 0, buffer.length);

        // The segment number, as bytes, is the block key, so each segment gets its own IV.
        com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipher = this.createSecretKeyCipher(this.buildKeyData(), com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter.getBytes2((int) index), false);

        try {
            // Decrypts in place; a zero-byte read passes through without touching the cipher.
            processExact(cipher, buffer, 0, readed);

            decrypted.write(buffer, 0, readed);
        }
        finally {
            if (cipher != null) {
                cipher.dispose();
            }
        }

        return readed;
    }

    /**
     * Built like the keyData field in readEncryptionParams, but from the keyData element instead
     * of p:encryptedKey; it is rebuilt for every segment.
     */
    private ImageData2 buildKeyData() {
        ImageData2 result = new ImageData2();

        com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyDataNode = this.encryptionNode.get_Item("keyData");

        result.setData(com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64String(keyDataNode.getAttributes().getNamedItem("saltValue").getValue()));
        result.setMimeType(keyDataNode.getAttributes().getNamedItem("cipherAlgorithm").getValue());
        result.setAltText(keyDataNode.getAttributes().getNamedItem("cipherChaining").getValue());
        result.setFileName(keyDataNode.getAttributes().getNamedItem("cipherChaining").getValue());

        result.setWidth(this.readKeyBits(keyDataNode));
        result.setHeight(this.readBlockSize(keyDataNode));

        return result;
    }

    /**
     * Maps a byte index inside the decrypted data to the matching position in the encrypted
     * stream, which has 8 leading bytes before the first segment.
     */
    private long segmentOffset(long segmentIndex) {
        return segmentIndex + com.belvovio.signature.internal.c.a.s.internal.util2.Operators.toLong(8); // Segment data with offset
    }

    private void readEncryptionParams() {
        // Missing keyEncryptors or keyEncryptor elements stop construction with
        // InvalidOperationException; every later parameter comes from the p:encryptedKey child.
        com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyEncryptors = this.encryptionNode.get_Item("keyEncryptors");
        if (keyEncryptors == null) {
            throw new InvalidOperationException();
        }

        com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyEncryptor = keyEncryptors.get_Item("keyEncryptor");
        if (keyEncryptor == null) {
            throw new InvalidOperationException();
        }

        com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyDataNode = keyEncryptor.get_Item("p:encryptedKey");

        // The spin count is read first, so an out-of-range value fails before any Base64 decoding.
        this.readSpinCount(keyDataNode);

        // Key bits go to width and block size in bits to height; both are later divided by 8 to
        // get byte lengths.
        this.keyData.setWidth(this.readKeyBits(keyDataNode));
        this.keyData.setHeight(this.readBlockSize(keyDataNode));

        this.keyData.setData(com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64String(keyDataNode.getAttributes().getNamedItem("saltValue").getValue()));
        this.keyData.setMimeType(keyDataNode.getAttributes().getNamedItem("cipherAlgorithm").getValue());
        this.keyData.setAltText(keyDataNode.getAttributes().getNamedItem("cipherChaining").getValue());

        // These three Base64 values are kept encrypted here and are only decrypted or compared
        // after deriveKey runs.
        this.encryptedVerifierInput = com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64String(keyDataNode.getAttributes().getNamedItem("encryptedVerifierHashInput").getValue());
        this.encryptedVerifierValue = com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64String(keyDataNode.getAttributes().getNamedItem("encryptedVerifierHashValue").getValue());
        this.encryptedKeyValue = com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.fromBase64String(keyDataNode.getAttributes().getNamedItem("encryptedKeyValue").getValue());
    }

    private void readSpinCount(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyDataNode) {
        int spinCount;
        {
            String spinCountStr = keyDataNode.getAttributes().getNamedItem("spinCount").getValue();

            int[] spinCountByRef = new int[1];
            // A value that fails to parse falls back to 100000 rounds.
            boolean parsed = com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper.tryParse(spinCountStr, spinCountByRef);
            spinCount = spinCountByRef[0];
            spinCount = parsed ? spinCount : 100000;
        }

        // Only the upper bound is checked; zero or a negative value makes deriveKey run no extra
        // rounds.
        if (spinCount > MAX_SPIN_COUNT) {
            throw new InvalidOperationException("spinCount is out of range.");
        }

        this.spinCount = spinCount;
    }

    private int readKeyBits(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyDataNode) {
        int keyBits;
        {
            String keyBitsStr = keyDataNode.getAttributes().getNamedItem("keyBits").getValue();
            int[] keyBitsByRef = new int[1];
            boolean parsed = com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper.tryParse(keyBitsStr, keyBitsByRef);
            keyBits = keyBitsByRef[0];
            // Unparseable keyBits fall back to 0x80 (128).
            return parsed ? keyBits : 0x80;
        }
    }

    private int readBlockSize(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTreeNode keyDataNode) {
        int blockSize;
        {
            String blockSizeStr = keyDataNode.getAttributes().getNamedItem("blockSize").getValue();

            int[] blockSizeByRef = new int[1];

            boolean parsed = com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper.tryParse(blockSizeStr, blockSizeByRef);

            blockSize = blockSizeByRef[0];

            // The attribute is in bytes and is returned in bits, e.g. 16 becomes 128; an
            // unparseable value also gives 128.
            return parsed ? blockSize * 8 : 0x80;
        }
    }

    /**
     * Hashes the salt and then the password. Each of the spinCount rounds then hashes the round
     * counter's bytes followed by the previous hash. initialize resets the shared hasher before
     * every round so no state carries over.
     */
    private void deriveKey() {
        com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hasher = this.newHashProvider();
        try {
            hasher.transformBlock(this.keyData.getData(), 0, this.keyData.getData().length, null, 0);
            hasher.transformFinalBlock(this.passwordBytes, 0, this.passwordBytes.length);

            byte[] derivedKey = hasher.getHash();

            for (int i = 0; i < this.spinCount; i++) {
                byte[] iter = com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter.getBytes2(i);

                hasher.initialize();

                hasher.transformBlock(iter, 0, iter.length, null, 0);
                hasher.transformFinalBlock(derivedKey, 0, derivedKey.length);

                derivedKey = hasher.getHash();
            }

            this.derivedKey = derivedKey;
        }
        finally {
            if (hasher != null) {
                hasher.dispose();
            }
        }
    }

    private void deriveVerifierHash() {
        // Works on a copy so the stored encrypted input stays intact.
        byte[] verifierData = (byte[]) this.encryptedVerifierInput.clone();
        com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipher = this.createBlockCipher(BLOCK_KEY_VERIFIER_INPUT, false);

        try {
            processExact(cipher, verifierData, 0, verifierData.length);
        }
        finally {
            if (cipher != null) {
                cipher.dispose();
            }
        }

        com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hasher = this.newHashProvider();

        byte[] hash;

        try {
            // Hash size in bytes. The buffer is rounded up to whole cipher blocks and the tail
            // stays zero, e.g. a 20-byte hash with 16-byte blocks gives 32 bytes, the last 12 of
            // them zero.
            int targetLen = hasher.getHashSize() / 8;

            hash = new byte[roundUpToBlock(targetLen, this.keyData.getHeight() / 8)];

            hasher.transformFinalBlock(verifierData, 0, verifierData.length); // hash
            com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(hasher.getHash()), 0, com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(hash), 0, targetLen); // copy
        }
        finally {
            if (hasher != null) {
                hasher.dispose();
            }
        }

        byte[] result = hash;

        // The computed hash is encrypted rather than the stored value decrypted, so
        // isPasswordValid compares ciphertexts.
        com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipherVerifyHash = this.createBlockCipher(BLOCK_KEY_VERIFIER_VALUE, true);
        try {
            processExact(cipherVerifyHash, result, 0, result.length);
        }
        finally {
            if (cipherVerifyHash != null) {
                cipherVerifyHash.dispose();
            }
        }

        this.verifierHash = result;
    }

    private void decryptKeyValue() {
        // Uses a copy so encryptedKeyValue stays as read; the decrypted copy becomes secretKey.
        byte[] decryptedEncryptedKeyValue = (byte[]) this.encryptedKeyValue.clone();

        com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipher = this.createBlockCipher(BLOCK_KEY_SECRET_KEY, false);

        try {
            processExact(cipher, decryptedEncryptedKeyValue, 0, decryptedEncryptedKeyValue.length);
        }
        finally {
            if (cipher != null) {
                cipher.dispose();
            }
        }

        this.secretKey = decryptedEncryptedKeyValue;
    }

    /**
     * Hashes derivedKey followed by blockKey. The hash, cut or padded to key bits / 8, and the
     * salt, cut or padded to the block size in bytes, go to the factory in that order. The caller
     * owns and disposes the returned transform, while the algorithm object is disposed here once
     * the transform exists.
     */
    private com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform createBlockCipher(byte[] blockKey, boolean forEncryption) {
        com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hasher = this.newHashProvider();

        com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipher;

        try {
            hasher.transformBlock(this.derivedKey, 0, this.derivedKey.length, null, 0);
            hasher.transformFinalBlock(blockKey, 0, blockKey.length);

            byte[] hash = hasher.getHash();

            byte[] initializationVector = padWithByte(hash, this.keyData.getWidth() / 8, (byte) 0x36);
            byte[] initializationKey = padWithByte(this.keyData.getData(), this.keyData.getHeight() / 8, (byte) 0x36);

            com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath algo = this.createCipherFor(this.keyData);

            try {
                if (forEncryption) {
                    cipher = algo.createEncryptor(initializationVector, initializationKey);
                } else {
                    cipher = algo.createDecryptor(initializationVector, initializationKey);
                }
            }
            finally {
                if (algo != null) {
                    algo.dispose();
                }
            }
        }
        finally {
            if (hasher != null) {
                hasher.dispose();
            }
        }

        return cipher;
    }

    /**
     * Segment variant: hashes the given salt followed by the segment block key, sizes the hash to
     * the block size in bytes, and passes secretKey and that value to the factory.
     */
    private com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform createSecretKeyCipher(ImageData2 keyData, byte[] blockKey, boolean forEncryption) {
        com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hasher = this.newHashProvider();

        hasher.transformBlock(keyData.getData(), 0, keyData.getData().length, null, 0);
        hasher.transformFinalBlock(blockKey, 0, blockKey.length);

        byte[] hash = hasher.getHash();

        byte[] initializationVector = padWithByte(hash, keyData.getHeight() / 8, (byte) 0x36);

        com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath algo = this.createCipherFor(keyData);

        return forEncryption ? algo.createEncryptor(this.secretKey, initializationVector) : algo.createDecryptor(this.secretKey, initializationVector);
    }

    /**
     * Returns exactly minSize bytes by copying min(buffer.length, minSize) bytes and filling any
     * rest with padding. Example: a 20-byte hash with minSize 32 gets 12 padding bytes, and with
     * minSize 16 it is cut to its first 16.
     */
    private static byte[] padWithByte(byte[] buffer, int minSize, byte padding) {
        byte[] result = new byte[minSize];

        com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(buffer), 0, com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(result), 0, com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(buffer.length, result.length));

        for (int i = buffer.length; i < result.length; i++) {
            result[i] = padding;
        }

        return result;
    }

    /**
     * Transforms in place and requires the cipher to report exactly the requested byte count; any
     * other count throws InvalidOperationException. Zero bytes return without calling the cipher.
     */
    private static void processExact(com.belvovio.signature.internal.c.a.s.internal.asn1.CryptoTransform cipher, byte[] buffer, int offset, int readed) {
        if (readed == 0)
            return;

        if (readed != cipher.transformBlock(buffer, offset, readed, buffer, offset)) {
            throw new InvalidOperationException();
        }
    }

    /**
     * Rounds size up to a multiple of blockSize, e.g. 20 with 16 gives (20 + 15) / 16 * 16 = 32; a
     * blockSize of 0 returns 0.
     */
    private static int roundUpToBlock(int size, int blockSize) {
        if (blockSize == 0)
            return blockSize;

        return ((size + blockSize - 1) / blockSize) * blockSize;
    }

    private com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase hashFromName(String name) {
        return com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase.create(name);
    }

    /**
     * Every hasher uses the hash name that the constructor stored in keyData's file name slot.
     */
    private com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase newHashProvider() {
        return hashFromName(this.keyData.getFileName());
    }

    /**
     * Looks the cipher up by name and falls back to AesAlgorithm when the factory returns null and
     * the upper-cased name matches "AES". Block size comes from height and key size from width,
     * both in bits. NullReferenceException is thrown if no algorithm results.
     */
    private com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath createCipherFor(ImageData2 keyData) {

        com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath algo = cipherFromName(keyData.getMimeType());

        if (algo == null) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.matches(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.toUpper(keyData.getMimeType()), "AES")) {
                algo = new com.belvovio.signature.internal.c.a.s.internal.id.AesAlgorithm();
            }
        }

        if (algo != null) {
            algo.setBlockSize(keyData.getHeight());
            algo.setKeySize(keyData.getWidth());
            algo.setPadding(1);

            // CFB (index 0) selects mode 4 and CBC (index 1) selects mode 1; any other chaining
            // name throws.
            switch (AgileEncryptionReader.CHAINING_MODES.indexOf(keyData.getAltText())) {
                case 0x0:
                    algo.setMode(0x4);
                    break;

                case 0x1:
                    algo.setMode(0x1);
                    break;

                default:
                    throw new InvalidOperationException();
            }

            return algo;
        }

        throw new NullReferenceException("Algorithm couldn't be empty.");
    }

    private static com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath cipherFromName(String name) {
        return com.belvovio.signature.internal.c.a.s.internal.asn1.GeometryPath.create(name);
    }
}
