package com.belvovio.signature.internal.util;

public class CStringReader {
    /**
     * Return null-terminated string from byte array
     * @param buff Byte array with string
     * @param start Start offset
     * @return the string up to the first zero byte or the end of the array
     */
    public static String readNullTerminated(byte[] buff, int start){
        int offset = start;
        while(offset < buff.length && buff[offset] != 0)
            offset++;
        // Decodes with the platform default charset. A zero byte at start gives an empty string.
        return new String(buff, start, offset - start);
    }
}
