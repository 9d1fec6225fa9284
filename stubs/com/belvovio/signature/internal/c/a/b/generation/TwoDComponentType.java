// Stand-in for the barcode engine's generation.TwoDComponentType: the 2D part of a GS1 composite barcode.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Type of the 2D component of a GS1 composite barcode.
 */
public enum TwoDComponentType {
    AUTO
}
