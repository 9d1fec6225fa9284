package com.belvovio.signature.legacy.domain.a;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

/**
 * Base of the symmetric algorithms that SymmetricEncryption creates. The key and the salt are
 * turned into the cipher's key and initialization vector (PBKDF2 with HMAC-SHA1); the data is
 * encrypted in CBC mode with PKCS#5 padding, and the encrypted bytes travel as Base64 text.
 */
public abstract class SymmetricAlgorithm implements IDataEncryption {
    private final String key;
    private final String salt;

    protected SymmetricAlgorithm(String key, String salt) {
        this.key = key;
        this.salt = salt;
    }

    /** The algorithm's name for javax.crypto. */
    protected abstract String getAlgorithmName();

    /** The key size in bytes. */
    protected abstract int getKeySize();

    /** The block size in bytes, which is also the size of the initialization vector. */
    protected abstract int getBlockSize();

    @Override
    public final String encode(String plainData) {
        byte[] encoded = transform(Cipher.ENCRYPT_MODE, plainData.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encoded);
    }

    @Override
    public final String decode(String encodedData) {
        byte[] decoded = transform(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encodedData));
        return new String(decoded, StandardCharsets.UTF_8);
    }

    private byte[] transform(int mode, byte[] data) {
        try {
            byte[] material = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000,
                            (getKeySize() + getBlockSize()) * 8)).getEncoded();
            Cipher cipher = Cipher.getInstance(getAlgorithmName() + "/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(material, getKeySize()), getAlgorithmName()),
                    new IvParameterSpec(Arrays.copyOfRange(material, getKeySize(), getKeySize() + getBlockSize())));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
