/*
 * Mutable holder for an offset, a count, an index array and five on/off flags, with no checks in
 * any setter. Values are stored as given and read back unchanged; count and indices can be read
 * but not assigned through this class, and the sop and bypass flags have setters only.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.params;

public class CodingParams {
    private long offset;
    private int count;
    private int[] indices;
    private boolean sopEnabled;
    private boolean ephEnabled;
    private boolean bypassEnabled;
    private boolean resetEnabled;
    private boolean termAllEnabled;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public int getCount() {
        return count;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setSopEnabled(boolean value) {
        sopEnabled = value;
    }

    public boolean isEphEnabled() {
        return ephEnabled;
    }

    public void setEphEnabled(boolean value) {
        ephEnabled = value;
    }

    public void setBypassEnabled(boolean value) {
        bypassEnabled = value;
    }

    public boolean isResetEnabled() {
        return resetEnabled;
    }

    public void setResetEnabled(boolean value) {
        resetEnabled = value;
    }

    public boolean isTermAllEnabled() {
        return termAllEnabled;
    }

    public void setTermAllEnabled(boolean value) {
        termAllEnabled = value;
    }

}
