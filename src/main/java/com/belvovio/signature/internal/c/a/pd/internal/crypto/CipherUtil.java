/*
 * Wraps BlockCipher for one-shot encryption and decryption of byte arrays. The core methods set
 * padding, IV, key disposal and key, then run the cipher over a memory stream of the data. A null
 * IV becomes 16 zero bytes, and null or empty data gives an empty array. encrypt(data, key)
 * prepends a random 16-byte IV to the ciphertext, and decrypt(data, key) splits those bytes off
 * again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.internal.cipher.BlockCipher;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RandomGenerator;

public class CipherUtil {
    public static byte[] encrypt(byte[] data, byte[] iv, byte[] key, boolean disposeKey, int padding) {
        if (null == data || data.length == 0) {
            return new byte[0];
        }

        if (iv == null) {
            iv = new byte[16];
        }

        BlockCipher blockCipher = new BlockCipher();
        blockCipher.setPadding(padding);
        blockCipher.setIv(iv);
        blockCipher.setDisposeKey(disposeKey);
        blockCipher.setKey(key);

        MemoryStream2 mStream = new MemoryStream2(data);
        try {
            return blockCipher.encrypt(mStream);
        } finally {
            // The input stream is disposed even when encryption throws.
            mStream.dispose();
        }
    }

    public static byte[] encrypt(byte[] data, byte[] iv, byte[] key, int padding) {
        // Overloads without disposeKey pass true, and those without padding pass 1, the same mode
        // that decrypt always uses.
        return CipherUtil.encrypt(data, iv, key, true, padding);
    }

    public static byte[] encrypt(byte[] data, byte[] iv, byte[] key, boolean disposeKey) {
        return CipherUtil.encrypt(data, iv, key, disposeKey, 1);
    }

    private static byte[] encrypt(byte[] data, byte[] iv, byte[] key) {
        return CipherUtil.encrypt(data, iv, key, true);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] iv = new byte[16];
        // A fresh random IV per call makes equal inputs encrypt differently; the IV travels as the
        // first 16 bytes of the result.
        new RandomGenerator().getBytes(iv);
        byte[] encrypted = CipherUtil.encrypt(data, iv, key);

        byte[] value = new byte[iv.length + encrypted.length];

        System.arraycopy(iv, 0, value, 0, iv.length);
        System.arraycopy(encrypted, 0, value, iv.length, encrypted.length);

        return value;
    }

    public static byte[] decrypt(byte[] data, byte[] iv, byte[] key, boolean disposeKey) {
        if (null == data || data.length == 0) {
            return new byte[0];
        }
        if (iv == null) {
            iv = new byte[16];
        }
        BlockCipher blockCipher = new BlockCipher();
        // Padding is fixed at 1 here, so only data encrypted with padding 1 decrypts through this
        // path.
        blockCipher.setPadding(1);
        blockCipher.setIv(iv);
        blockCipher.setDisposeKey(disposeKey);
        blockCipher.setKey(key);

        MemoryStream2 stream = new MemoryStream2(data);
        byte[] result = null;
        try {
            return blockCipher.decrypt(stream);
        } finally {
            stream.dispose();
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] tmp;
        // Input longer than 16 bytes is split into a 16-byte IV and the ciphertext that follows,
        // so 48 bytes give a 16-byte IV and 32 ciphertext bytes.
        if (ArrayHelper.wrap(data).getLength() <= 16) {
            tmp = new byte[ArrayHelper.wrap(data).getLength()];
            ArrayHelper.copy(ArrayHelper.wrap(data), 0, ArrayHelper.wrap(tmp), 0, ArrayHelper.wrap(tmp).getLength());
        } else {
            tmp = new byte[ArrayHelper.wrap(data).getLength() - 16];
            ArrayHelper.copy(ArrayHelper.wrap(data), 16, ArrayHelper.wrap(tmp), 0, ArrayHelper.wrap(tmp).getLength());
        }
        byte[] iv = new byte[16];
        ArrayHelper.copy(ArrayHelper.wrap(data), 0, ArrayHelper.wrap(iv), 0, ArrayHelper.wrap(data).getLength() <= 16 ? ArrayHelper.wrap(data).getLength() : ArrayHelper.wrap(iv).getLength());

        return CipherUtil.decrypt(tmp, iv, key, true);
    }

}
