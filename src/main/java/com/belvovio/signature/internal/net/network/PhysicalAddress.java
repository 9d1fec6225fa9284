/*
 * Hardware address held as a raw byte array, built directly or parsed from colon- or
 * dash-separated hex text. Parsing turns each text piece into one byte; equality compares bytes in
 * order, and toString prints each byte through a two-digit hex pattern with no separators. The
 * constructor stores the array it is given, and getBytes returns that same reference, so changing
 * it changes the address.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.ByteMethods;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.embedded.common.runtime.internal.ms.System.Text.StringBuilderHelper;

public class PhysicalAddress {
    /**
     * Zero-length address returned by both parsers for null input; its toString is the empty
     * string.
     */
    public static final PhysicalAddress EMPTY = new PhysicalAddress(new byte[0]);
    private static final int ADDRESS_LENGTH = 6;
    private byte[] bytes;

    public PhysicalAddress(byte[] bytes) {
        this.bytes = bytes;
    }

    public static PhysicalAddress parseColon(String physicalAddress) {
        if (physicalAddress == null) {
            return EMPTY;
        }


        // Any number of colon-separated pieces is accepted, and the result has one byte per piece,
        // so the length is not checked against six.
        String[] splAddress = StringHelper.splitByChar(physicalAddress, ':');
        byte[] addressBytes = new byte[splAddress.length];
        int i = 0;


        for (String p : splAddress) {
            addressBytes[i++] = ByteMethods.parse(p, 515);
        }


        return new PhysicalAddress(addressBytes);
    }

    public static PhysicalAddress parseDashed(String physicalAddress) {
        if (physicalAddress == null) {
            return EMPTY;
        }

        if (StringHelper.isEqual(physicalAddress, StringHelper.empty)) {
            throw new ItemFormatException("An invalid physical address was specified.");
        }

        // A single piece means no dash was present, so the text must be twelve characters, cut
        // into six two-character pieces: AABBCCDDEEFF becomes AA, BB, CC, DD, EE, FF.
        String[] bytes = StringHelper.splitByChar(physicalAddress, '-');

        if (bytes.length == 1) {
            if (physicalAddress.length() != 12) {
                throw new ItemFormatException("An invalid physical address was specified.");
            }

            bytes = new String[6];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = StringHelper.substring(physicalAddress, i * 2, 2);
            }
        }

        // Any piece count other than six, such as the two pieces from AA-BB, falls through to the
        // ItemFormatException at the end.
        if (bytes.length == 6) {
            for (String b : bytes) {
                // Each piece must be exactly two characters: longer ones raise ItemFormatException
                // and shorter ones IndexOutOfRangeException2, and both checks run before any digit
                // is decoded.
                if (b.length() > 2) {
                    throw new ItemFormatException("An invalid physical address was specified.");
                }
                if (b.length() < 2) {
                    throw new IndexOutOfRangeException2("An invalid physical address was specified.");
                }
            }

            byte[] addressBytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                // Combines the first digit shifted left four bits with the second digit; for the
                // piece 1B that is 1 << 4 = 16 plus 11, giving 27.
                addressBytes[i] = (byte) (TypeHelper.convert(TypeHelper.convertValue(Integer.valueOf(TypeHelper.convert(Byte.valueOf(hexDigitValue(bytes[i].charAt(0))), 6) << 4), 9), 6) + TypeHelper.convert(hexDigitValue(bytes[i].charAt(1)), 6));
            }

            return new PhysicalAddress(addressBytes);
        }

        throw new ItemFormatException("An invalid physical address was specified.");

    }

    /**
     * Maps one hex digit in either case to 0 to 15, so c or C gives 12; any other character throws
     * ItemFormatException.
     */
    static byte hexDigitValue(char c) {
        if (c >= '0' && c <= '9') {
            return TypeHelper.convertValue(Integer.valueOf(c - '0'), 9);
        }
        if (c >= 'a' && c <= 'f') {
            return TypeHelper.convertValue(Integer.valueOf(c - 'a' + 10), 9);
        }

        if (c >= 'A' && c <= 'F') {
            return TypeHelper.convertValue(Integer.valueOf(c - 'A' + 10), 9);
        }


        throw new ItemFormatException("Invalid physical address.");

    }

    @Override
    public boolean equals(Object comparand) {
        PhysicalAddress compareTo = TypeHelper.cast(comparand, PhysicalAddress.class);

        if (compareTo == null) {
            return false;
        }

        // Different lengths are unequal, so EMPTY equals only other zero-length addresses;
        // otherwise bytes are compared pairwise in order.
        if (bytes.length != compareTo.bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (TypeHelper.convert(Byte.valueOf(bytes[i]), 6) != TypeHelper.convert(Byte.valueOf(compareTo.bytes[i]), 6)) {
                return false;
            }

        }

        return true;
    }

    @Override
    public int hashCode() {
        // Only the first six bytes feed the hash; a shorter address hashes all of its bytes.
        if (bytes.length < ADDRESS_LENGTH) {
            return java.util.Arrays.hashCode(bytes);
        }
        // Bytes 1 and 5 are both shifted by eight and bytes past index 5 are ignored, so distinct
        // addresses can share a hash while equals still separates them.
        return (TypeHelper.convert(bytes[5], 6) << 8) ^ TypeHelper.convert(bytes[4], 6) ^ (TypeHelper.convert(bytes[3], 6) << 24) ^ (TypeHelper.convert(bytes[2], 6) << 16) ^ (TypeHelper.convert(bytes[1], 6) << 8) ^ TypeHelper.convert(bytes[0], 6);
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        if (bytes == null) {
            return "";
        }


        StringBuilderHelper sb = new StringBuilderHelper();

        for (byte b : bytes) {
            sb.appendFormat("{0:X2}", new Object[]{TypeHelper.boxByte(b)});
        }

        return sb.toString();

    }

}
