/*
 * Holds three fixed byte sequences, created once when the class is initialized and shared through
 * public static fields.
 */
package com.belvovio.signature.internal.layout5;

final class ByteTextConstants
{
    public static final byte[] FIRST_SEQUENCE;
    public static final byte[] SECOND_SEQUENCE;
    public static final byte[] THIRD_SEQUENCE;
    
    static {
        FIRST_SEQUENCE = new byte[] { 69, 86, 65, 76, 85, 65, 84, 73, 79, 78 };
        SECOND_SEQUENCE = new byte[] { 76, 73, 67, 69, 78, 83, 69, 68 };
        THIRD_SEQUENCE = new byte[] { 44, 57, 62, 69, 78, 83, 68, 65, 76 };
    }
}
