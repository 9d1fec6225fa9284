/*
 * Parses password-encryption parameters from the source stream and derives an AES key from the
 * password. It checks that key against the stored verifier and against an HMAC over the payload,
 * then runs the cipher over the payload in 4096-byte segments into the output stream. encodeBorder
 * sets the call order: parsing fills cryptoInfo, then initKeys sets the two hash algorithms and
 * the password hash, and only then can the verifier, integrity and block-key helpers run, because
 * they read these fields. Each purpose key or IV is derived from the password hash or the salt
 * plus one fixed block constant. The other direction always throws.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.HashAlgorithm;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MacFunction;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SymmetricCipher;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class AesEncryptionHandler implements BorderCodec
{
    /**
     * Set by the parse in encodeBorder and read by the key, verifier, integrity and stream
     * helpers, so none of them may run before that parse.
     */
    private AgileEncryptionInfo2 cryptoInfo;
    /**
     * Rebuilt on every transform call with a fresh key and IV, so it carries no state from one
     * call to the next.
     */
    private SymmetricCipher cipher;
    /**
     * Hash named by the encrypted-key entry; it drives the password chain, computeKey and the
     * verifier hash.
     */
    private HashAlgorithm hashAlgorithm;
    /**
     * Hash named at the top level of the info; hashPadded uses it for every IV, and the integrity
     * MAC is created from the same name.
     */
    private HashAlgorithm keyHashAlgorithm;
    /**
     * Password hash from deriveHashChain; computeKey hashes it with a block constant to get each
     * purpose key.
     */
    private byte[] derivedKey;
    /**
     * Fixed 8-byte constants: the first three feed computeKey for the verifier and payload keys,
     * and the last two are hashed with the top-level salt to make the integrity IVs.
     */
    private static byte[] verifierKeyBlock = {(byte)0x9c, (byte)0xf4, (byte)0x8a, 0x5C, 0x42, 0x7a, (byte)0xb8, 0x34};
    private static byte[] verifierHashBlock = {(byte)0xd7, (byte)0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e};
    private static byte[] keyValueBlock = {0x14, 0x6e, 0x0b, (byte)0xe7, (byte)0xab, (byte)0xac, (byte)0xd0, (byte)0xd6};
    private static byte[] integrityBlock = {0x5f, (byte)0xb2, (byte)0xad, 0x01, 0x0c, (byte)0xb9, (byte)0xe1, (byte)0xf6};
    private static byte[] integrityHashBlock = {(byte)0xa0, 0x67, 0x7f, 0x02, (byte)0xb2, 0x2c, (byte)0x84, 0x33};

    @Override
    public final void encodeBorder(XmlInput srcStream, XmlInput dstStream, XmlInput dstStreamH,
                                   String password) throws Exception
    {
        // Parsing of the encryption info begins at byte offset 8 of the source.
        srcStream.seek(8);
        BaseReader reader = new BaseReader(srcStream);
        cryptoInfo = new AgileEncryptionInfo2(reader);
        // The cipher name is compared exactly and case-sensitively, so "aes" is rejected.
        if (!"AES".equals(cryptoInfo.getEncryptedKey().getCipherAlgorithm()))
            throw new IllegalStateException("Unsupported cipher algorithm.");

        initKeys(password, cryptoInfo.getEncryptedKey().getHashAlgorithm(), cryptoInfo.getKeyHashAlgorithm());
        if (!verifyPassword()) throw new IncorrectPasswordException("The document password is incorrect.");
        // The MAC is taken over dstStream as it stands, before transformStream rewrites anything.
        if (!verifyIntegrity(dstStream)) throw new FileCorruptedException("The document integrity is failed.");

        // The payload key uses the same derivation as keyValueKey in verifyIntegrity: the
        // key-value salt with keyValueBlock.
        byte[] key = deriveBlockKey(cryptoInfo.getEncryptedKey().getSalt(),
                cryptoInfo.getEncryptedKey().getKeyValueSalt(), keyValueBlock);

        // dstStream is the input here, and dstStreamH receives the output.
        transformStream(dstStream, dstStreamH, key);
    }

    @Override
    public final void decodeBorder(XmlInput srcStream, XmlInput dstStream, XmlInput dstStreamH,
                                   String password)
    {
        throw new UnsupportedOperationException();
    }

    private void initKeys(String password, String alg1, String alg2)
    {
        // alg1 sets the hash for the password chain and key derivation, and alg2 sets the hash for
        // IVs.
        hashAlgorithm = CertificateUtil.parseAlgorithm(alg1);
        keyHashAlgorithm = CertificateUtil.parseAlgorithm(alg2);
        // Must come after both algorithms are set, because deriveHashChain hashes with
        // hashAlgorithm.
        derivedKey = deriveHashChain(password, cryptoInfo.getEncryptedKey().getSalt(),
                cryptoInfo.getEncryptedKey().getSpinCount());
    }

    private void transformStream(XmlInput srcStream, XmlInput dstStream, byte[] key) throws Exception
    {
        srcStream.seek(0);
        dstStream.seek(0);

        BaseReader reader = new BaseReader(srcStream);
        long sz = reader.length();
        // Output is pre-sized with MathUtils.roundUp(sz, 512) and trimmed back to sz once the loop
        // ends.
        dstStream.setLength(MathUtils.roundUp(sz, 512));

        byte[] chunk = new byte[4096];
        int block = 0;
        while ((srcStream.getPosition() < srcStream.getLength()))
        {
            // The last segment may be short: for 5000 bytes the loop reads 4096 and then 904. The
            // whole 4096-byte chunk goes through the cipher, including tail bytes left from the
            // previous read, but only the first s bytes are written.
            int s = Math.min((int)(srcStream.getLength() - srcStream.getPosition()), 4096);
            srcStream.read(chunk, 0, s);
            // each 4096-byte segment gets an IV derived from its index
            byte[] iv = hashPadded(keyHashAlgorithm, cryptoInfo.getSalt(),
                    ObjectUtil.intToBytes(block++), cryptoInfo.getKeySize(), (byte)54);
            dstStream.write(transform(key, iv, chunk), 0, s);
        }
        // Trims the output to the exact input length and rewinds it for the caller.
        dstStream.setLength(sz);
        dstStream.seek(0);
    }

    private boolean verifyPassword()
    {
        // The first value is the cipher output for the verifier salt, zero-padded or cut to the
        // hash size. The second is the cipher output for the verifier-key salt, then hashed. The
        // check passes only when the two are equal.
        byte[] key = deriveBlockKey(cryptoInfo.getEncryptedKey().getSalt(),
                cryptoInfo.getEncryptedKey().getVerifierSalt(), verifierHashBlock);
        byte[] verifierHash = padTo(key, cryptoInfo.getEncryptedKey().getHashSize(), (byte)0);
        key = deriveBlockKey(cryptoInfo.getEncryptedKey().getSalt(),
                cryptoInfo.getEncryptedKey().getVerifierKeySalt(), verifierKeyBlock);
        byte[] keyHash = hashBytes(hashAlgorithm, key);
        return ArrayUtil.constantTimeEquals(verifierHash, keyHash);
    }

    private boolean verifyIntegrity(XmlInput stream)
    {
        byte[] keyValueKey = deriveBlockKey(cryptoInfo.getEncryptedKey().getSalt(),
                cryptoInfo.getEncryptedKey().getKeyValueSalt(), keyValueBlock);
        // The IV is the hash of the top-level salt and integrityBlock, zero-padded or cut to the
        // key size.
        byte[] iv = hashPadded(keyHashAlgorithm, cryptoInfo.getSalt(), integrityBlock,
                cryptoInfo.getKeySize(), (byte)0);
        MacFunction mac = CertificateUtil.createMac(cryptoInfo.getKeyHashAlgorithm());
        // The MAC key is the stored HMAC key run through the cipher and sized to the hash size.
        mac.init(deriveBlock(keyValueKey, iv, cryptoInfo.getHmacKey(), cryptoInfo.getHashSize(), (byte)0));
        byte[] hashData = macStream(mac, stream);

        iv = hashPadded(keyHashAlgorithm, cryptoInfo.getSalt(), integrityHashBlock, cryptoInfo.getKeySize(), (byte)0);
        // The expected MAC is the stored HMAC value run through the cipher, using a second IV
        // built from integrityHashBlock.
        byte[] hashValue = deriveBlock(keyValueKey, iv, cryptoInfo.getHmacValue(), cryptoInfo.getHashSize(), (byte)0);

        return ArrayUtil.constantTimeEquals(hashData, hashValue);
    }

    /**
     * Builds a purpose key from derivedKey and block, then runs the cipher with key as the IV and
     * salt as the input, so the result is cipher output, not a hash.
     */
    private byte[] deriveBlockKey(byte[] key, byte[] salt, byte[] block)
    {
        byte[] derivedKey = computeKey(block);
        return transform(derivedKey, key, salt);
    }

    private byte[] deriveBlock(byte[] key, byte[] iv, byte[] data, int size, byte b)
    {
        byte[] encData = transform(key, iv, data);
        return padTo(encData, size, (byte)0);
    }

    private byte[] transform(byte[] key, byte[] iv, byte[] input)
    {
        // Chaining mode and key size always come from the encrypted-key entry, whether the call
        // serves the verifier, the integrity data or the payload.
        cipher = ListUtil.createCipher(cryptoInfo.getEncryptedKey().getChainingMode(),
                cryptoInfo.getEncryptedKey().getKeySize(), key, iv);
        // Output has the same length as the input, so callers pad or cut it themselves.
        byte[] output = new byte[input.length];
        cipher.process(input, 0, input.length, output, 0);
        return output;
    }

    private byte[] deriveHashChain(String password, byte[] salt, int spinCount)
    {
        // A null password is treated as an empty one.
        if (password == null) password = "";
        byte[] passBytes = TextEncoding.getDefault().getBytes(password);
        // The starting hash is H(salt || password bytes). Each round i then hashes the 4 bytes
        // that ArrayUtil.writeInt writes for i, followed by the previous hash. With spinCount 0
        // the starting hash is returned as is.
        byte[] hash = hashConcat(hashAlgorithm, salt, passBytes);
        int ds = hash.length;
        // The buffer is sized once, so every round's digest must have the same length as the
        // starting hash.
        byte[] dataBuf = new byte[ds + 4];
        for (int i = 0; i < spinCount; i++)
        {
            ArrayUtil.writeInt(i, dataBuf, 0);
            System.arraycopy(hash, 0, dataBuf, 4, hash.length);
            hash = hashBytes(hashAlgorithm, dataBuf);
        }
        return hash;
    }

    private byte[] computeKey(byte[] blockKey)
    {
        // Hashes derivedKey followed by blockKey and sizes the result to keyBits/8 bytes, padding
        // with 0x36. For example, 256 key bits give 32 bytes: a 20-byte digest gets twelve 0x36
        // bytes, and a 64-byte digest is cut to 32.
        return hashPadded(hashAlgorithm, derivedKey, blockKey,
                cryptoInfo.getEncryptedKey().getKeyBits() >> 3, (byte)54);
    }

    private static byte[] hashPadded(HashAlgorithm alg, byte[] data1, byte[] data2, int size, byte b)
    {
        byte[] hash = hashConcat(alg, data1, data2);
        return padTo(hash, size, b);
    }

    private static byte[] hashConcat(HashAlgorithm alg, byte[] data1, byte[] data2)
    {
        byte[] dataBuf = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, dataBuf, 0, data1.length);
        System.arraycopy(data2, 0, dataBuf, data1.length, data2.length);
        return hashBytes(alg, dataBuf);
    }

    private static byte[] padTo(byte[] data, int size, byte padByte)
    {
        byte[] result = new byte[size];
        // Copies the first min(size, data.length) bytes and fills the rest with padByte, so the
        // result is always exactly size bytes long.
        for (int i = 0; i < size; i++) result[i] = i < Math.min(size, data.length) ? data[i] : padByte;
        return result;
    }

    private static byte[] hashBytes(HashAlgorithm alg, byte[] data)
    {
        alg.update(data, 0, data.length);
        byte[] hash = new byte[alg.getDigestSize()];
        alg.doFinal(hash, 0);
        return hash;
    }

    private static byte[] macStream(MacFunction mac, XmlInput stream)
    {
        // The whole stream is read into memory before the MAC is finalized.
        return mac.doFinal(ObjectUtil.readAll(stream));
    }
}
