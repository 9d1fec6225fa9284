/*
 * Lookup table for the Mixed text group: codes 0 to 24 and 26 map to digits, punctuation, carriage
 * return, tab and space.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import java.util.ArrayList;
import java.util.List;

public class MixedTable
{
    /**
     * Kept in insertion order; charOf scans it front to back, so a duplicate code would resolve to
     * the first entry.
     */
    private final List<CodeEntry> entries = new ArrayList<CodeEntry>();

    public MixedTable()
    {
        entries.add(new CodeEntry(0, "0"));
        entries.add(new CodeEntry(1, "1"));
        entries.add(new CodeEntry(2, "2"));
        entries.add(new CodeEntry(3, "3"));
        entries.add(new CodeEntry(4, "4"));
        entries.add(new CodeEntry(5, "5"));
        entries.add(new CodeEntry(6, "6"));
        entries.add(new CodeEntry(7, "7"));
        entries.add(new CodeEntry(8, "8"));
        entries.add(new CodeEntry(9, "9"));
        entries.add(new CodeEntry(10, "&"));
        entries.add(new CodeEntry(11, "\r"));
        entries.add(new CodeEntry(12, "\t"));
        entries.add(new CodeEntry(13, ","));
        entries.add(new CodeEntry(14, ":"));
        entries.add(new CodeEntry(15, "#"));
        entries.add(new CodeEntry(16, "-"));
        entries.add(new CodeEntry(17, "."));
        entries.add(new CodeEntry(18, "$"));
        entries.add(new CodeEntry(19, "/"));
        entries.add(new CodeEntry(20, "+"));
        entries.add(new CodeEntry(21, "%"));
        entries.add(new CodeEntry(22, "*"));
        entries.add(new CodeEntry(23, "="));
        entries.add(new CodeEntry(24, "^"));
        // Code 25 has no entry; TextCompaction treats 25, 27, 28 and 29 in this group as group
        // changes before any lookup.
        entries.add(new CodeEntry(26, " "));
    }

    public String charOf(int code)
    {
        for (CodeEntry ce : entries)
        {
            if (ce.value == code)
            {
                return ce.text;
            }
        }

        // Unlisted codes yield null, and TextCompaction then appends nothing for that value.
        return null;
    }
}
