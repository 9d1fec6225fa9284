/*
 * Stateful byte cipher with a 16-bit key. Each output byte is the input XORed with the key's high
 * byte, and the key then advances from the ciphertext byte. The constructor picks the starting key
 * by kind and leaves it at zero for any other kind.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class Type1Decryptor {
    private int state;

    public Type1Decryptor(int kind) {
        switch (kind) {
            case EncryptionKind.EEXEC:
                this.state = 55665;
                break;
            case EncryptionKind.CHARSTRING:
                this.state = 4330;
                break;
            default:
                break;
        }
    }

    private static final int MULTIPLIER = 52845;
    private static final int INCREMENT = 22719;

    // the state is kept within 16 bits
    public byte decrypt(byte b) {
        byte plain = (byte) (b ^ ((byte) (state >> 8)));
        // With key 55665 (high byte 0xD9), cipher byte 0x00 gives plain 0xD9 and next key 56284.
        // Int overflow in the product does no harm, since only the low 16 bits are kept.
        state = (((b & 0xff) + state) * MULTIPLIER + INCREMENT) & 0xffff;
        return plain;
    }

    public byte encrypt(byte b) {
        byte cipher = (byte) (b ^ ((byte) (state >> 8)));
        // Encryption advances the key from its own output, so the key sequence matches what
        // decrypt builds from the same ciphertext.
        state = (((cipher & 0xff) + state) * MULTIPLIER + INCREMENT) & 0xffff;
        return cipher;
    }

    static final class EncryptionKind extends com.belvovio.signature.internal.c.a.i.system.Enum {
        private EncryptionKind() {
        }

        public static final int EEXEC = 0;
        public static final int CHARSTRING = 1;

        static {
            register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(EncryptionKind.class, Integer.class) {
                {
                    addConstant("Eexec", EEXEC);
                    addConstant("Charstring", CHARSTRING);
                }
            });
        }
    }
}
