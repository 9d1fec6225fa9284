/*
 * Base filter whose default methods accept every worksheet and index and report no data, no range,
 * not skippable and not read-only. Subclasses must supply matchesBytes, which tests a byte slice
 * given by a buffer, a position and a length.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Filter deciding which worksheets, indices and byte records are accepted.
 */
abstract class CellFilter {

    public boolean accepts(Worksheet sh) {
        return true;
    }

    public boolean acceptsIndex(int index) {
        return true;
    }

    public abstract boolean matchesBytes(byte[] buf, int pos, int len);

    public byte[] getData() {
        return null;
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public FormulaToken getRange() {
        return null;
    }
}
