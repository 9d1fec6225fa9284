/*
 * Keeps a set of names and, for each LCID, the first name registered for it; equals lets a String
 * match any registered name.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class NameObject {
    // Maps LCIDs to names
    private FontIndex lcidNames; // Dictionary<int, string>

    // Set of known names
    private FontIndex names; // Dictionary<string, string>

    public NameObject() {
        lcidNames = new FontIndex();
        names = new FontIndex();
    }

    public NameObject(String name) {
        this();
        register(name, 1033);
    }

    /**
     * Adding a name or LCID that is already present changes nothing, so the first name given for
     * an LCID stays even when later calls pass another.
     */
    public final void register(String name, int lcid) {
        if (!names.containsKey(name)) {
            names.addEntry(name, name);
        }

        if (!lcidNames.containsKey(lcid)) {
            lcidNames.addEntry(lcid, name);
        }
    }

    public final boolean contains(String name) {
        return names.containsKey(name);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument is equal when it is a registered name; any other object is equal only
        // when it is this same instance.
        String s = TypeUtils.asType(obj, String.class);
        if (s != null) {
            return this.contains(s);
        }

        return ObjectUtil.referenceEquals(this, obj);
    }
}
