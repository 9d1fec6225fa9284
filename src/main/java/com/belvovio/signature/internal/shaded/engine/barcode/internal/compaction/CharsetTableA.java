/*
 * Maps the integer codes 0 through 26 to fixed strings. The constructor builds a list of CodeEntry
 * pairs once, and lookup scans that list. Any other code yields null.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import java.util.ArrayList;
import java.util.List;

public class CharsetTableA {
    /**
     * Filled in ascending code order with one entry per code, so the linear scan in lookup finds
     * at most one match.
     */
    private final List<CodeEntry> entries = new ArrayList<CodeEntry>();

    public CharsetTableA()
    {
        // lookup returns the first entry whose code matches. A second entry added later for an
        // existing code would never be reached.
        this.entries.add(new CodeEntry(0, ""));
        this.entries.add(new CodeEntry(1, ""));
        this.entries.add(new CodeEntry(2, ""));
        this.entries.add(new CodeEntry(3, ""));
        this.entries.add(new CodeEntry(4, ""));
        this.entries.add(new CodeEntry(5, ""));
        this.entries.add(new CodeEntry(6, ""));
        this.entries.add(new CodeEntry(7, ""));
        this.entries.add(new CodeEntry(8, ""));
        this.entries.add(new CodeEntry(9, ""));
        this.entries.add(new CodeEntry(10, ""));
        this.entries.add(new CodeEntry(11, ""));
        this.entries.add(new CodeEntry(12, ""));
        this.entries.add(new CodeEntry(13, ""));
        this.entries.add(new CodeEntry(14, ""));
        this.entries.add(new CodeEntry(15, ""));
        this.entries.add(new CodeEntry(16, ""));
        this.entries.add(new CodeEntry(17, ""));
        this.entries.add(new CodeEntry(18, ""));
        this.entries.add(new CodeEntry(19, ""));
        this.entries.add(new CodeEntry(20, ""));
        this.entries.add(new CodeEntry(21, ""));
        this.entries.add(new CodeEntry(22, ""));
        this.entries.add(new CodeEntry(23, ""));
        this.entries.add(new CodeEntry(24, ""));
        this.entries.add(new CodeEntry(25, ""));
        // Code 26 maps to a single space.
        this.entries.add(new CodeEntry(26, " "));
    }

    /**
     * Gets predefined string value
     * 
     * @param value code to look up
     * @return Predefined string value, or null when the code is unknown
     */
    public String lookup(int value) {
        // This is a linear scan over the 27 entries. For example, lookup(26) checks all 27 entries
        // before it returns, and lookup(27) falls through to null.
        for (CodeEntry entry : this.entries) {
            if (entry.value == value) {
                return entry.text;
            }
        }
        return null;
    }
}
