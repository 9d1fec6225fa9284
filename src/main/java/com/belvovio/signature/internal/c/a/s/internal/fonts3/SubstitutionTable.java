/*
 * Turns named glyph-name lists into encoding maps keyed by position and looks them up by name.
 * lookup returns null for a name that was never registered.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Hashtable;

public class SubstitutionTable {

    private Hashtable entries;

    private Object lock = new Object();

    SubstitutionTable() {
        entries = new Hashtable();
    }

    public final void register(String name, String[] glyphList) {
        // The name is checked again inside the lock so that two threads registering the same name
        // build only one map; the first registration wins, and later lists under that name are
        // ignored.
        if (!entries.containsKey(name)) {
            synchronized (lock) {
                if (!entries.containsKey(name)) {
                    StandardEncodingMap glyphMap = new StandardEncodingMap();

                    // Each name's position becomes its code; for example, the list {"space", "A"}
                    // maps 0 to space and 1 to A.
                    for (int uniCode = 0; uniCode < glyphList.length; uniCode++) {
                        glyphMap.putName(uniCode, glyphList[uniCode]);
                    }

                    entries.addItem(name, glyphMap);
                }
            }
        }
    }

    final StandardEncodingMap lookup(String name) {
        return entries.containsKey(name) ? (StandardEncodingMap) entries.get_Item(name) : null;
    }
}
