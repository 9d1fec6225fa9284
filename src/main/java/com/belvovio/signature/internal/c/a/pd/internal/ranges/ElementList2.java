/*
 * Holds glyph assignments and passes names along through a Factory. Each assignment's target is
 * resolved against the factory. The name the factory gives for the resolved key is then assigned
 * to every key in that assignment's group, one assignment at a time in list order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ranges;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ElementList2 extends GenericList<GlyphAssignment> {

    /**
     * For each entry whose key resolves, assigns the key's name to all keys of the entry's group.
     */
    public void applyToAll(Factory coverage) {
        Enumerator it = new ListEnumerator<GlyphAssignment>(this);
        while (it.hasNext()) {
            GlyphAssignment t = (GlyphAssignment) it.next();
            // Targets that resolve to null are skipped, so their group's keys receive no
            // assignment from this entry.
            GlyphKey gk = t.getTarget().resolve(coverage);
            if (gk == null) {
                continue;
            }
            String name = coverage.getName(gk);
            GenericList runs = t.getGroup().getKeys();
            Enumerator itr = new ListEnumerator<GlyphKey>(runs);
            while (itr.hasNext()) {
                GlyphKey g = (GlyphKey) itr.next();
                coverage.assign(name, g);
            }
        }
    }
}
