package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class XorCipher {
    private int occurrenceState;

    /**
     * Type 0 or 1 picks the starting state; any other value leaves it at 0.
     */
    public XorCipher(int cipherTypeO) {
        switch (cipherTypeO) {
            case 0:
                occurrenceState = 55665;
                break;
            case 1:
                occurrenceState = 4330;
                break;
        }
    }

    /**
     * @param plainByte An 8-bit byte to be encrypted.
     * @return An encrypted 8-bit byte.
     */
    public final byte encrypt(byte plainByte) {
        // The key byte is the high byte of the 16-bit state. Both methods advance the state from
        // the plain byte, so an instance must see bytes in stream order.
        byte cipherByte = (byte) (TypeHelper.castToInt32(plainByte, 6) ^ TypeHelper.castToInt32((byte) (occurrenceState >> 8), 6));
        occurrenceState = (((TypeHelper.castToInt32(plainByte, 6) + occurrenceState) & 0xFFFF) * 52845 + 22719) & 0xFFFF;
        return cipherByte;
    }

    /**
     * @param cipherByte An 8-bit byte to be decrypted.
     * @return A decrypted 8-bit byte.
     */
    public final byte decrypt(byte cipherByte) {
        byte plainByte = (byte) (TypeHelper.castToInt32(cipherByte, 6) ^ TypeHelper.castToInt32((byte) (occurrenceState >> 8), 6));
        occurrenceState = (((TypeHelper.castToInt32(plainByte, 6) + occurrenceState) & 0xFFFF) * 52845 + 22719) & 0xFFFF;
        return plainByte;
    }
}
