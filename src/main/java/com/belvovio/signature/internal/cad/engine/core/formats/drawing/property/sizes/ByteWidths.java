/*
 * Holds byte counts as public static ints, each equal to the number in its name; for example,
 * tenByte is 10.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes;

public class ByteWidths
{
    public static int twoByte = 2;
    public static int threeByte = 3;
    public static int fourByte = 4;
    public static int fiveByte = 5;
    public static int sixByte = 6;
    public static int eightByte = 8;
    public static int tenByte = 10;
    public static int twelveByte = 12;
}
