package com.belvovio.signature.internal.pdf417.encoding;

/**
 * CodeWord class - is a basic unit of encoding in this symbology.
 * It stores the codeword value, its length in bits and a textual representation.
 */
    public class CodeWord
    {
        /**
         * Fields are final because the same CodeWord instances are shared across the Pdf417Tables
         * arrays.
         */
        public final int length;
        public final int value;
        public final String text;
        /**
         * Creates a new codeword with the given value, length, and textual representation.
         * @param val codeword value
         * @param len length in bits
         * @param txt textual representation
         */
        public CodeWord(int val, int len, String txt)
        {
            length = len;
            value = val;
            text = txt;
        }

        @Override
        public String toString()
        {
            // Returns the label, such as "U/L", not the bits.
            return text;
        }

        /**
         * Returns the value as a bit string of the codeword's length.
         */
        public String toBitString()
        {
        
            StringBuilder builder = new StringBuilder();
            // Emits exactly length bits, most significant first, ignoring higher bits. For
            // example, value 14 with length 4 gives "1110".
            for (int i = length - 1; i >= 0; i--)
            {
                builder.append((value & (1 << i)) == 0 ? '0' : '1');
            }
            return builder.toString();
        }
    }
