package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.slides.ms.System.NoOpHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.internal.asn1.ByteCipher;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;

/**
 * Derives per-block keys from a password and a salt.
 */
public class EncryptionCipher implements IDisposable {
    ///#region Fields

    private final byte[] passwordBytes;
    private final long keyLength;
    private final long keySizeBits;
    private final byte[] derivedKey;
    private HashProvider cipher;
    private boolean disposed;

    ///#endregion

    ///#region  Constructor

    /**
     * Initializes an instance of the {@link EncryptionCipher} class.
     * Creates a new low-level cipher using a password/hash algorithm.
     *
     * @param password    the password.
     * @param salt        the salt placed in front of the password bytes.
     * @param keySizeBits the size of the key in bits.
     */
    public EncryptionCipher(String password, byte[] salt, long keySizeBits) {
        passwordBytes = Encoding2.getUnicode().getBytes(password);

        //  merge salt and password here
        byte[] saltedPassword = new byte[salt.length + passwordBytes.length];
        {
            SystemArray.copy(SystemArray.wrap(salt), SystemArray.wrap(saltedPassword), salt.length);
            SystemArray.copyFastPath((SystemArray.wrap(passwordBytes)), 0, (SystemArray.wrap(saltedPassword)), salt.length, passwordBytes.length);
        }

        long byteCount = (keySizeBits & 0xffffffffL) / 8L & 0xffffffffL;
        if ((keySizeBits & 0xffffffffL) == 40L) {
            byteCount = 16;
        }
        keyLength = byteCount;

        this.keySizeBits = keySizeBits;
        cipher = new ByteCipher();
        derivedKey = cipher.transform(saltedPassword);
    }

    ///#endregion

    ///#region Encryption

    /**
     * Creates a byte transformer for the given block.
     *
     * @param blockIndex the number of the block in the document
     * @return the byte transformer for the given block.
     */
    public final ByteTransformer createStream(long blockIndex) {
        byte[] key = decryptBlock(blockIndex);
        return new ByteTransformer(key);
    }

    public final byte[] decryptBlock(long blockIndex) {
        byte[] bsIndex = ByteConverter.getBytes(blockIndex);

        byte[] mergeKeyAndIndex = new byte[derivedKey.length + 4];
        SystemArray.copy(SystemArray.wrap(derivedKey), SystemArray.wrap(mergeKeyAndIndex), derivedKey.length);
        SystemArray.copyFastPath((SystemArray.wrap(bsIndex)), 0, (SystemArray.wrap(mergeKeyAndIndex)), derivedKey.length, bsIndex.length);

        byte[] hash = cipher.transform(mergeKeyAndIndex);
        byte[] result = new byte[(int) keyLength];
        SystemArray.copy(SystemArray.wrap(hash), SystemArray.wrap(result), keyLength);
        if ((keySizeBits & 0xffffffffL) == 40L) {
            for (int i = 5; i < result.length; i++) {
                result[i] = 0;
            }
        }

        return result;
    }

    ///#endregion

    ///#region IDisposable

    /**
     * Disposes the resources held by this object.
     */
    @Override
    public final void dispose() {
        disposeResources(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Disposes inner resources.
     *
     * @param disposing the disposing flag.
     */
    protected void disposeResources(boolean disposing) {
        if (disposed) {
            return;
        }

        if (disposing) {
            TypeHelper.cast(cipher, IDisposable.class).dispose();
            cipher = null;
        }

        disposed = true;
    }

    ///#endregion
}
