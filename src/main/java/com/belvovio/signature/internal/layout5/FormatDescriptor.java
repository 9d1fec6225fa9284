/*
 * Holds a format string and a lazily created list of name/value pairs that subclasses read through
 * getEntries; describeFor returns the stored format whatever style table is passed, unless a
 * subclass overrides it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

abstract class FormatDescriptor extends TextRunState {

    private String format;
    private ArrayList<NamePair> entries;

    String describeFor(StyleTable styleSheet) {
        return format;
    }

    /**
     * The list is created on the first call, so getEntries returns null until an entry is added;
     * duplicate pairs are kept.
     */
    final void addEntry(String familyName, String entryValue) {
        if (entries == null) {
            entries = new ArrayList();
        }
        ListUtil.add(entries, new NamePair(familyName, entryValue));
    }

    final String getFormat() {
        return format;
    }

    final void setFormat(String value) {
        format = value;
    }

    protected final ArrayList<NamePair> getEntries() {
        return entries;
    }
}
