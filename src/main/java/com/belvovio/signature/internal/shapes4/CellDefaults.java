package com.belvovio.signature.internal.shapes4;

/**
 * Shared static integer values.
 */
class CellDefaults {
    /**
     * Mutable static fields, shared by every user of this class.
     */
    static int baseValue = 0;
    static int limit = 0x31;
}
