/*
 * Byte-array record created with the decimal code 3036, which is hex 0xBDC.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeRecord3036 extends ByteArrayRecord {
    ShapeRecord3036()
    {
        super(3036);
    }
}
