/*
 * Holds a hardware address as raw bytes and converts it to and from text. parse reads six hex
 * pairs, written with dashes or as one twelve-character run, while parseEthernet reads
 * colon-separated parts of any count. toString writes unbroken uppercase hex, which parse accepts
 * back for six-byte addresses. equals compares byte by byte and hashCode mixes the first six
 * bytes, so equal addresses hash alike.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.FormatException;
import com.belvovio.signature.internal.c.a.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class PhysicalAddress {
    /**
     * Empty address returned by both parsers for null input; it equals any other empty address.
     */
    public static final PhysicalAddress None;

    private static final int numberOfBytes = 6;

    private byte[] bytes;

    static {
        None = new PhysicalAddress(new byte[0]);
    }

    public PhysicalAddress(byte[] address) {
        bytes = address;
    }

    /**
     * No length check here, so "01:02" yields a two-byte address.
     */
    public static PhysicalAddress parseEthernet(String str) {
        if (str == null)
            return None;

        String[] strValues = StringExtensions.split(str, ':');
        byte[] address = new byte[strValues.length];
        int index = 0;
        for (String strValue : strValues) {
            // 515: hex digits, leading and trailing white space allowed
            address[index++] = ByteExtensions.parse(strValue, 515);
        }

        return new PhysicalAddress(address);
    }

    public static PhysicalAddress parse(String address) {
        if (address == null)
            return None;
        if (StringExtensions.equals(address, StringExtensions.Empty))
            throw new FormatException("An invalid physical address was specified.");

        String[] strValues = StringExtensions.split(address, '-');
        if (strValues.length == 1) {
            // There are no dashes, the string should be in a continuous format: "112233445566"
            if (address.length() != 12)
                throw new FormatException("An invalid physical address was specified.");

            // Cuts "001A2B3C4D5E" into "00", "1A", and so on up to "5E", at offsets 0, 2, up to
            // 10.
            strValues = new String[numberOfBytes];
            for (int i = 0; i < strValues.length; i++)
                strValues[i] = StringExtensions.substring(address, i * 2, 2);
        }
        if (strValues.length != numberOfBytes)
            throw new FormatException("An invalid physical address was specified.");

        // A piece longer than two characters raises FormatException, while a shorter one, as in
        // "0-1A-2B-3C-4D-5E", raises IndexOutOfRangeException instead.
        for (String strValue : strValues) {
            if (strValue.length() > 2)
                throw new FormatException("An invalid physical address was specified.");
            if (strValue.length() < 2)
                throw new IndexOutOfRangeException("An invalid physical address was specified.");
        }

        byte[] bytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            // Each pair becomes the high digit times sixteen plus the low digit: "1F" gives 1 << 4
            // = 16, plus 15, so 31.
            bytes[i] = (byte) (Operators.castToInt32(Operators.castToByte(Operators.castToInt32(getValue(strValues[i].charAt(0)), 6) << 4, 9), 6) + Operators.castToInt32(getValue(strValues[i].charAt(1)), 6));
        }

        return new PhysicalAddress(bytes);
    }

    /**
     * Accepts digits and both letter cases, so 'c' and 'C' both give 12; any other character, as
     * in "G1", raises FormatException even after the length checks passed.
     */
    static byte getValue(char hexChar) {
        if (hexChar >= '0' && hexChar <= '9')
            return Operators.castToByte(hexChar - '0', 9);
        else if (hexChar >= 'a' && hexChar <= 'f')
            return Operators.castToByte(hexChar - 'a' + 10, 9);
        else if (hexChar >= 'A' && hexChar <= 'F')
            return Operators.castToByte(hexChar - 'A' + 10, 9);

        throw new FormatException("Invalid physical address.");
    }

    @Override
    public boolean equals(Object comparand) {
        // Operators.as yields null for null or a non-PhysicalAddress, which gives false rather
        // than an exception.
        PhysicalAddress pa = Operators.as(comparand, PhysicalAddress.class);
        if (pa == null)
            return false;
        if (bytes.length != pa.bytes.length)
            return false;

        for (int i = 0; i < bytes.length; i++) {
            if (Operators.castToInt32(Byte.valueOf(bytes[i]), 6) != Operators.castToInt32(Byte.valueOf(pa.bytes[i]), 6))
                return false;
        }
        return true;
    }

    /**
     * Arrays shorter than six bytes, such as None's, hash all their bytes; otherwise only
     * bytes 0 to 5 contribute and bytes after the sixth are ignored.
     */
    @Override
    public int hashCode() {
        if (bytes.length < numberOfBytes)
            return java.util.Arrays.hashCode(bytes);
        // For 00-00-00-00-00-01 only byte 5 is nonzero, so the hash is 1 << 8 = 256.
        int hashCode = Operators.castToInt32(bytes[5], 6) << 8;
        hashCode = hashCode ^ Operators.castToInt32(bytes[4], 6);
        hashCode = hashCode ^ (Operators.castToInt32(bytes[3], 6) << 24);
        hashCode = hashCode ^ (Operators.castToInt32(bytes[2], 6) << 16);
        hashCode = hashCode ^ (Operators.castToInt32(bytes[1], 6) << 8);
        hashCode = hashCode ^ Operators.castToInt32(bytes[0], 6);
        return hashCode;
    }

    /**
     * Returns the very array passed to the constructor, not a copy, so writes to it change this
     * address and its hash.
     */
    public byte[] getAddressBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        if (bytes == null)
            return "";

        msStringBuilder address = new msStringBuilder();
        for (Byte b : bytes) {
            address.appendFormat("{0:X2}", Operators.boxing(b));
        }
        return address.toString();
    }
}
