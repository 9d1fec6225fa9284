package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Version 16Dot16
 * The version number is represented as ushort value, representing a packed decimal value, with
 * the decimal point between bytes. For example, the bytes for a version value of:
 * 00 01 40 00
 * represent a version number of 1.4.
 * So first part is an integer, and second - fraction part.
 */

public class Version16Dot16 implements Cloneable {
    /**
     * Only the low 16 bits are meaningful; setBytes fills it from bytes 0-1 as a big-endian value.
     */
    private int integerPart;        //contains first byte in high part of int and second byte in low part of int.
    private int fractionPart;       //contains third byte in high part of int and fourth byte in low part of int.
    /**
     * Cleared by both setters and rebuilt lazily by getBytes. setBytes stores the caller's array
     * itself, so later changes to that array show through getBytes.
     */
    private byte[] bytes = null; 	//cached value


    /**
     * Creates new version number.
     */
    public Version16Dot16() {

    }

    /**
     * Creates new version number and fills it.
     * @param integerPart Integer part of version.
     * @param fractionPart Fractional part of version.
     */
    public Version16Dot16(int integerPart, int fractionPart) {
        this.integerPart = integerPart;
        this.fractionPart = fractionPart;
    }

    /**
     * Gets integer part of version.
     * @return int
     */
    public int getIntegerPart() {
        return this.integerPart;
    }

    /**
     * Sets integer part of version.
     * @param value Integer part of version.
     */
    public void setIntegerPart(int value) {
        this.integerPart = value;
        // Drop the cached bytes so the next getBytes rebuilds them from the new part.
        this.bytes = null;
    }

    /**
     * Gets fraction part of version.
     * @return int
     */
    public int getFractionPart() {
        return this.fractionPart;
    }

    /**
     * Sets fraction part of version.
     * @param value Fraction part of version.
     */
    public void setFractionPart(int value) {
        this.fractionPart = value;
        this.bytes = null;
    }

    /**
     * Returns byte representation of version. Has length 4
     * @return byte[]
     */
    public byte[] getBytes() {
        if (bytes == null)
            computeBytes();

        return bytes;
    }

    /**
     * Expects at least four bytes in big-endian order. For example, 00 01 40 00 gives integerPart
     * 0x0001 and fractionPart 0x4000.
     */
    void setBytes(byte[] value) {
        this.bytes = value;
        // The & 0xFF masks undo Java's signed bytes; without them a byte such as 0x80 would
        // sign-extend to a negative int.
        this.integerPart = (((int)(bytes[0]) & 0xFF) << 8) + ((int)(bytes[1]) & 0xFF);
        this.fractionPart = (((int)(bytes[2]) & 0xFF) << 8) + ((int)(bytes[3]) & 0xFF);
    }

    /**
     * Converts value of this instance to String with following format: hex of Integer + "." + hex of Fraction.
     * @return String
     */
    @Override
    public String toString() {
        // Both parts print as hex, and trailing zeros are trimmed from the fraction. Integer 1
        // with fraction 0x4000 prints as "1.4".
        if (this.fractionPart == 0) // as 0x0000 has the same text 0
            return com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(integerPart, "X") + ".0";
        else
            return com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(integerPart, "X") + "." + com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.trimEnd(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(this.fractionPart, "X"), new char[] {'0'});
    }

    /**
     * Convert this instance to float value.
     * @return float
     */
    float toFloat() {
        // The hex digits of each part are read as decimal digits. For example, 1 and 0x4000 give 1
        // + 0.4 = 1.4, and integer 0x10 reads as 10. The fixed cases return the same values
        // directly.
        switch (this.integerPart)
        {
            case 0:
                switch (this.fractionPart)
                {
                    case 0:
                        return 0F;
                    case 0x5000:
                        return 0.5F;
                    default:
                        return fractionToFloat(this.fractionPart);
                }
            case 1:
                if (this.fractionPart == 0)
                    return 1F;
                else return 1F + fractionToFloat(this.fractionPart);

            case 2:
                switch (this.fractionPart)
                {
                    case 0:
                        return 2F;
                    case 0x5000:
                        return 2.5F;
                    default:
                        return 2F + fractionToFloat(this.fractionPart);
                }
            case 3:
                if (this.fractionPart == 0)
                    return 3F;
                else return 3F + fractionToFloat(this.fractionPart);
            default:
                if (this.fractionPart == 0)
                    return (float)(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter.parseFloat(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(this.integerPart, "X")));
                else return com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter.parseFloat(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(this.integerPart, "X")) + fractionToFloat(this.fractionPart);
        }
    }

    /**
     * Creates a copy of this object.
     * @return Object
     */
    @Override
    public Object clone() {
        // The cached array is cloned so that the copy and the original never share one byte array.
        Version16Dot16 cloned = new Version16Dot16(this.integerPart, this.fractionPart);
        if (this.bytes != null)
            cloned.bytes = this.bytes.clone();

        return cloned;
    }

    /**
     * Builds the text as four hex digits for the integer, left-padded, plus four for the fraction,
     * right-padded, then packs pairs into bytes. For example, 1 and 0x4000 give "00014000", which
     * becomes 00 01 40 00.
     */
    private void computeBytes() {
        this.bytes = new byte[4];
        String integer = com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(integerPart, "X");
        if (integer.length() < 4)
        {
            String ms = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.repeat('0', 4 - integer.length());
            integer = ms + integer;
        }

        String fraction = com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(this.fractionPart, "X");
        String[] reffraction = new String[]{fraction};
        padFraction(reffraction);
        fraction = reffraction[0];
        String hex = integer + fraction;
        byte f = 0;
        int currentByte = 0;
        for (int i = 0; i < hex.length(); i++)
        {
            // Subtracting '0' maps the digit characters '0'-'9' to nibble values 0-9.
            byte st = (byte)((char)hex.charAt(i) - '0');
            // Even positions give the high nibble and odd positions the low nibble, so eight
            // digits fill exactly four bytes.
            if (i % 2 == 0)
            {
                //first part of byte
                f = st;
            }
            else
            {
                //second part of byte
                this.bytes[currentByte] = (byte)((f << 4) | st);
                currentByte++;
            }
        }
    }

    /**
     * The one-element array serves as an in/out parameter. Zeros go on the right, so the leading
     * fraction digits stay in the high nibble; for example, "4" becomes "4000".
     */
    private void padFraction(String[] fraction) {
        if (fraction[0].length() < 4)
        {
            String tmp = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.repeat('0', 4 - fraction[0].length());
            fraction[0] = fraction[0] + tmp;
        }
    }

    /**
     * Divides by 10 raised to the number of hex digits. For example, 0x4000 gives "4000" / 10^4 =
     * 0.4.
     */
    private float fractionToFloat(int fraction) {
        String st = com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.format(fraction, "X");
        double divider = Math.pow(10, st.length());
        return (float) (com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter.parseFloat(st) / divider);
    }
}
