package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/// <summary>
/// Cipher for Type1 font (used for both eexec portion and Charstrings)
/// </summary>
class Type1Cipher {

    /**
     * A mode other than EEXEC or CHARSTRING leaves the state at 0.
     */
    public Type1Cipher(int mode) {
        switch (mode) {
            case Mode.EEXEC:
                this.state = 55665;
                break;
            case Mode.CHARSTRING:
                this.state = 4330;
                break;
            default:
                break;
        }
    }

    private int state;

    private final static int MULTIPLIER = 52845;
    private final static int INCREMENT = 22719;

    /// <summary>
    /// Transforms one byte; the key advances with the input byte
    /// </summary>
    /// <param name="plain">Input byte</param>
    /// <returns>Transformed byte</returns>
    public byte encrypt(byte plain) {
        // The key byte is the high byte of the 16-bit state. From 55665 (0xD971), the first key
        // byte is 0xD9.
        byte cipher = (byte) ((plain & 0xFF) ^ ((byte) ((state >> 8)) & 0xFF));
        // The product can exceed the int range. Because only the low 16 bits are kept, int
        // wraparound does not change the result.
        state = (((plain & 0xFF) + state) * MULTIPLIER + INCREMENT) & 0xFFFF;
        return cipher;
    }

    /// <summary>
    /// Transforms one byte; the key advances with the output byte
    /// </summary>
    /// <param name="cipher">Input byte</param>
    /// <returns>Transformed byte</returns>
    public byte decrypt(byte cipher) {
        // The state advances with the recovered byte, so bytes must be decrypted in the same order
        // they were encrypted.
        byte plain = (byte) ((cipher & 0xFF) ^ ((byte) ((state >> 8)) & 0xFF));
        state = (((plain & 0xFF) + state) * MULTIPLIER + INCREMENT) & 0xFFFF;

        return plain;
    }

    /// <summary>
    /// List of recognized cipher modes
    /// </summary>
    final static class Mode extends EnumBase {
        private Mode() {
        }

        /// <summary>
        /// Eexec encryption (initial state: 55665)
        /// </summary>
        public final static int EEXEC = 0;

        /// <summary>
        /// Charstring encryption (initial state: 4330)
        /// </summary>
        public final static int CHARSTRING = 1;

        static {
            // Registers display names for the values 0 and 1. These must stay in step with the
            // EEXEC and CHARSTRING constants.
            EnumBase.register(new EnumBase.EnumDefinition(Mode.class, Integer.class) {{
                addValue("Eexec", 0L);
                addValue("Charstring", 1L);
            }});
        }
    }
}
