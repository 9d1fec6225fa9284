/*
 * Holds a mutable offset, length and row and column counts, plus two mode byte constants.
 */
package com.belvovio.signature.internal.metafile.core;

public class ShapeInfo
{
    public static byte MODE_OFF = 0x00;
    public static byte MODE_ON = 0x01;

    public int offset;
    public int length;
    public short rows;
    public short cols;
}
