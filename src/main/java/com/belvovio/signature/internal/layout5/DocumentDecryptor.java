/*
 * Checks a password against the verifier record at the head of a compound document's table stream
 * and, once it matches, transforms the table, WordDocument and Data streams in place with keys
 * derived from that password; it can also write a fresh verifier record. authenticate and
 * writeEncryption both go through createCryptState, which fills the shared key, keyLength,
 * saltLength and cipher fields that applyBlockKey later reads. processDocument relies on those
 * fields, so it must follow a call that has derived them. Stream contents get a new block key
 * every 512 bytes, and each stream's leading header bytes are put back after the pass.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentDecryptor
{
    /**
     * Selects the key derivation in createCryptState; it stays 0x10001 unless authenticate reads
     * another version, and writeEncryption writes 0x10001 to the stream without changing this
     * field.
     */
    private int encryptionVersion = 0x10001;
    /**
     * keyLength and saltLength size the buffer in applyBlockKey and the number of leading key
     * bytes it hashes: 16 and 5 for version 0x10001, 24 and 20 otherwise, both set by
     * createCryptState.
     */
    private int keyLength;
    private int saltLength;
    private com.belvovio.signature.internal.core.document.layout.internal.SymmetricCipher cipher;
    private com.belvovio.signature.internal.core.document.layout.internal.RandomSource random = com.belvovio.signature.internal.document.layout.internal.CertificateUtil.createRandom(3);
    /**
     * Password-derived base key written by createCryptState; it is null until a password has been
     * processed.
     */
    private byte[] key;
    /**
     * Set only from the record header in the 0x20002–0x20004 path, so it stays 0 for version
     * 0x10001 and no key truncation happens there.
     */
    private int keyBits;

    /**
     * Reads the version and verifier fields from the named table stream, throws
     * IncorrectPasswordException on a mismatch, and otherwise transforms the document streams. The
     * password check must come first because it derives the key state that the stream pass uses.
     */
    final void authenticate(com.belvovio.signature.internal.document.layout.internal.CompoundStorage compoundStorage,
			String table, String password) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 tableStream = compoundStorage.getRoot().openStream(
				table);

		com.belvovio.signature.internal.document.layout.internal.BaseReader br = new com.belvovio.signature.internal.document.layout.internal.BaseReader(
				tableStream);

		encryptionVersion = br.readInt32();

		byte[] salt, verifier, encryptedKey;
		switch (encryptionVersion) {
		// Version 0x10001 stores three fixed 16-byte fields right after the version: salt,
		// verifier and verifier hash, so the record ends at byte 52.
		case 0x10001:
			salt = br.readBytes(16);
			verifier = br.readBytes(16);
			encryptedKey = br.readBytes(16);
			break;
		case 0x20002:
		case 0x20003:
		case 0x20004:
			// This 32-bit value is read only to advance past it.
			br.readInt32();
			RecordHeader4 recordHeader = new RecordHeader4(br);
			// Parameters that isSupportedEncryption rejects stop here, before any key is derived.
			if (!isSupportedEncryption(recordHeader)) {
				throw new IllegalStateException("Unsupported encryption parameters.");
			}
			EncryptionInfo encInfo = new EncryptionInfo(br, false);
			salt = encInfo.salt;
			verifier = encInfo.verifier;
			encryptedKey = encInfo.encryptedKey;
			// Key size in bits, 128 or 40 after the check above; applyBlockKey zeroes the hash
			// past byte 5 when it is 40.
			keyBits = recordHeader.bottom;
			break;
		default:
			throw new IllegalStateException("Unexpected encryption version.");
		}

		if (!checkPassword(salt, verifier, encryptedKey, password)) {
			throw new IncorrectPasswordException("The document password is incorrect.");
		}

		encryptStreams(compoundStorage, table);
	}
    
    /**
     * Writes the 4-byte version and then the 48-byte verifier record, 52 bytes in all, which is
     * exactly the table-stream header that encryptStreams keeps. The derived key state stays in
     * the fields for a following processDocument call.
     */
    final void writeEncryption(com.belvovio.signature.internal.document.layout.internal.ByteSink tableStream, String password) throws Exception
    {
        com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(password);

        tableStream.writeInt32(0x10001);
        writeVerifier(tableStream, password);
    }
    
    /**
     * Needs the key state from an earlier authenticate or writeEncryption call, since
     * applyBlockKey reads key, keyLength, saltLength and cipher.
     */
    final void processDocument(com.belvovio.signature.internal.document.layout.internal.CompoundStorage compoundStorage, String table) throws Exception
    {
        encryptStreams(compoundStorage, table);
    }

    /**
     * Accepts a header whose top and right fields hold these fixed values, whose bottom field
     * (used as the key size in bits) is 128 or 40, and whose left field has bit 0x4 set.
     */
    private static boolean isSupportedEncryption(RecordHeader4 recordHeader)
    {
        return recordHeader.top == 0x6801
            && recordHeader.right == 0x8004
            && (recordHeader.bottom == 128 || recordHeader.bottom == 40)
            && ((recordHeader.left & 0x00000004) != 0);
    }
    
    /**
     * One CryptoState serves all three streams; each encryptBlocks call rekeys it from block index
     * 0 before transforming.
     */
    private void encryptStreams(com.belvovio.signature.internal.document.layout.internal.CompoundStorage compoundStorage, String table) throws Exception
    {
        com.belvovio.signature.internal.core.document.layout.internal.CryptoState crypto = new com.belvovio.signature.internal.core.document.layout.internal.CryptoState();

        // encrypt table stream, keeping its first 52 bytes
        encryptStream(crypto, compoundStorage, table, 52);
        // encrypt main document stream, keeping its first 68 bytes
        encryptStream(crypto, compoundStorage, "WordDocument", 68);
        // encrypt data stream
        encryptStream(crypto, compoundStorage, "Data", 0);
    }
    
    /**
     * Saves the first offset bytes, transforms the whole stream including them, then writes the
     * saved bytes back. The pass still starts at byte 0, so the bytes after the header keep the
     * block index they would have had with the header included. A missing stream is skipped, and
     * offset 0 gives an empty header, so the whole stream changes.
     */
    private void encryptStream(com.belvovio.signature.internal.core.document.layout.internal.CryptoState crypto, com.belvovio.signature.internal.document.layout.internal.CompoundStorage compoundStorage, String streamName, int offset) throws Exception
    {
        com.belvovio.signature.internal.document.layout.internal.XmlInput stream;

        if ((stream = compoundStorage.getRoot().findStream(streamName)) == null)
            return;

        byte[] header = new byte[offset];
        stream.seek(0);
        stream.read(header, 0, offset);

        encryptBlocks(crypto, stream);

        stream.seek(0);
        stream.write(header, 0, offset);
    }
    
    /**
     * Reads up to 16 bytes at a time, transforms them, seeks back by the count read and overwrites
     * them in place. Because 512 is a multiple of 16, the rekey test fires after every 32 full
     * reads: a 1100-byte stream uses block index 0 for bytes 0–511, 1 for 512–1023 and 2 for
     * 1024–1099, the last read being 12 bytes.
     */
    private void encryptBlocks(com.belvovio.signature.internal.core.document.layout.internal.CryptoState crypto, com.belvovio.signature.internal.document.layout.internal.XmlInput stream) throws Exception
    {
        if (stream == null)
            return;

        // Starting at offset 0 makes block indices count from the stream start.
        stream.seek(0);

        int blockIndex = 0;
        applyBlockKey(crypto, blockIndex);

        byte[] block = new byte[16];
        int totalBytesRead = 0;
        while (totalBytesRead < stream.getLength())
        {
        	int bytesRead = stream.read(block, 0, block.length);
            crypto.transform(block, 0, bytesRead);
            stream.seek(stream.getPosition() - bytesRead);

            stream.write(block, 0, bytesRead);
            totalBytesRead += bytesRead;
            // a new key is derived for every 512 bytes
            if ((totalBytesRead % 512) == 0)
                applyBlockKey(crypto, ++blockIndex);
        }

        stream.seek(0);
    }
    
    /**
     * Builds the per-block key by hashing the first saltLength bytes of key followed by the 4-byte
     * block index: 9 bytes (5 + 4) of a 16-byte buffer for version 0x10001, or all 24 bytes (20 +
     * 4) otherwise. The CryptoState is then keyed with 16 bytes of that hash.
     */
    private void applyBlockKey(com.belvovio.signature.internal.core.document.layout.internal.CryptoState crypto, int blockIndex)
    {
        byte[] buffer = new byte[keyLength];
        com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(key, 0, buffer, 0, saltLength);
        com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toBytes(blockIndex), 0, buffer, saltLength, 4);
        byte[] blockKey = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHashRange(cipher, buffer, 0, saltLength + 4);

        // 40-bit keys keep only their first 5 bytes
        if (keyBits == 40)
            for (int kIndex = keyBits / 8; kIndex < blockKey.length; kIndex++)
                blockKey[kIndex] = 0;

        crypto.setKey(blockKey, 0, 16);
    }
    
    /**
     * Derives the base key into the key field and sets saltLength, keyLength and cipher for the
     * current encryptionVersion, then returns a CryptoState already keyed for block 0. A null
     * password is encoded as an empty string.
     */
    private com.belvovio.signature.internal.core.document.layout.internal.CryptoState createCryptState(String password, byte[] salt)
    {
        byte[] buffer = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getUnicode().getBytes(password == null ? "" : password);

        if (encryptionVersion == 0x10001)
        {
            saltLength = 5;
            keyLength = 16;
            cipher = com.belvovio.signature.internal.document.layout.internal.CertificateUtil.createHash(8);

            key = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHash(cipher, buffer);

            // For version 0x10001 the buffer holds 16 repeats of 21 bytes, the first 5 bytes of
            // the password hash followed by the 16-byte salt, 336 bytes in all, and the final key
            // is the hash of that buffer.
            buffer = new byte[(saltLength + 16) * 16];
            for (int x = 0; x < 16; x++)
            {
                com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(key, 0, buffer, x * (saltLength + 16), saltLength);
                com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(salt, 0, buffer, x * (saltLength + 16) + saltLength, 16);
            }

            key = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHash(cipher, buffer);
        }
        else
        {
            saltLength = 20;
            keyLength = 24;
            cipher = com.belvovio.signature.internal.document.layout.internal.CertificateUtil.createHash(1);

            // Other versions hash the salt followed by the encoded password bytes.
            byte[] saltedPassword = new byte[salt.length + buffer.length];
            System.arraycopy(salt, 0, saltedPassword, 0, salt.length);
            com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(buffer, 0, saltedPassword, salt.length, buffer.length);

            key = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHash(cipher, saltedPassword);
        }

        com.belvovio.signature.internal.core.document.layout.internal.CryptoState crypto = new com.belvovio.signature.internal.core.document.layout.internal.CryptoState();
        applyBlockKey(crypto, 0);
        return crypto;
    }

    /**
     * Transforms the verifier and then the stored hash in place on the same state, in that order.
     * The password matches when the hash of the transformed verifier equals the first 16 bytes of
     * the transformed hash.
     */
    private boolean checkPassword(byte[] salt, byte[] verifier, byte[] encryptedKey, String password)
    {
        com.belvovio.signature.internal.core.document.layout.internal.CryptoState decryptCrypto = createCryptState(password, salt);

        decryptCrypto.transform(verifier, 0, 16);
        decryptCrypto.transform(encryptedKey, 0, cipher.getOutputSize());

        byte[] encryptedVerifier = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHash(cipher, verifier);
        return com.belvovio.signature.internal.document.layout.internal.ArrayUtil.bytesEqual(encryptedVerifier, encryptedKey, 16);
    }
    
    /**
     * Uses a random 16-byte salt and verifier to key a CryptoState, then writes the salt, the
     * transformed verifier and the transformed verifier hash, 48 bytes after the version.
     */
    private void writeVerifier(com.belvovio.signature.internal.document.layout.internal.ByteSink tableStream, String password) throws Exception
    {
        byte[] salt = randomBytes(16);
        byte[] verifier = randomBytes(16);

        com.belvovio.signature.internal.core.document.layout.internal.CryptoState encryptCrypto = createCryptState(password, salt);
        byte[] encryptedVerifier = new byte[16];
        byte[] encryptedVerifierKey = new byte[16];
        encryptCrypto.transformTo(verifier, encryptedVerifier);
        // This shares the CryptoState with the verifier transform above, so the two calls must
        // stay in the same order as the transforms in checkPassword.
        encryptCrypto.transformTo(com.belvovio.signature.internal.document.layout.internal.ObjectUtil.computeHash(cipher, verifier), encryptedVerifierKey);
        tableStream.writeBytes(salt);
        tableStream.writeBytes(encryptedVerifier);
        tableStream.writeBytes(encryptedVerifierKey);
    }
    
    private byte[] randomBytes(int length)
    {
        byte[] buffer = new byte[length];
        random.nextBytes(buffer);
        return buffer;
    }
    
}
