// Stand-in for the barcode engine's generation.CodeLocation: where the code text is drawn.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Position of the human-readable code text relative to the barcode.
 */
public enum CodeLocation {
    ABOVE,
    BELOW,
    NONE
}
