package com.belvovio.signature.internal.libs.barcode.engine.internal.encoding;

import com.belvovio.signature.internal.libs.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the masked bit stream used for barcode encoding.
 */
public class MaskedBitStream {
    private List<Byte> bits;

    /**
     * Initializes a new instance of the <see cref="MaskedBitStream"/>
     */
    public MaskedBitStream() {
        this.bits = this.initialBits();
    }

    /**
     * Builds the mask bits from the hex mask string
     * @return Returns the mask bit sequence
     */
    private List<Byte> initialBits() {
        return parseBitString(StringHelper.concat(new String[]{"",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                "", "",
                ""}));
    }

    private static List<Byte> toBitList(byte... bytes) {
        List<Byte> result = new ArrayList<>();

        for (byte aByte : bytes) {
            result.add(aByte);
        }

        return result;
    }

    /**
     * Expands each hex digit of the string into the bits assigned to it
     */
    private List<Byte> parseBitString(String bitString) {
        char [] chars = StringHelper.toCharArray(bitString);
        List<Byte> bits = new ArrayList<>();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '0') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '1') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '2') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '3') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '4') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '5') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '6') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '7') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '8') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == '9') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'a') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'b') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'c') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'd') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'e') { bits.addAll(toBitList(new byte[]{})); }
            if (chars[i] == 'f') { bits.addAll(toBitList(new byte[]{})); }
        }

        return bits;
    }

    /**
     * Applies the masking to source bits
     * @param sourceBits Source bits to apply masking on
     */
    public void applyMask(List<Byte> sourceBits) {
        if (sourceBits.size() > this.bits.size()) {
            throw new BarCodeException("The bit stream is very large");
        }

        for (int i = 0; i < sourceBits.size(); i++) {
            sourceBits.set(i, (byte) (((sourceBits.get(i) & 0xff) + (bits.get(i) & 0xff)) % 2));
        }
    }

    /**
     * Reapplies masking to source bit stream using bit XOR operation
     * @param sourceBits Source bit stream
     */
    public void reapplyMask(List<Byte> sourceBits) {
        for (int i = 0; i < sourceBits.size(); i++)
        {
            sourceBits.set(i, (byte)(((sourceBits.get(i) & 0xff) + (bits.get(i) & 0xff)) % 2));
        }
    }
}
