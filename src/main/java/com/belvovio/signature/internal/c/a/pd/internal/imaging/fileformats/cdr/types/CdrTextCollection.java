/*
 * Keeps CdrText objects in insertion order and offers lookups over them. findElement searches
 * inside every text's z3 elements for a style id, while the deprecated add and getText use each
 * text's own id as a style-sheet key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p120.z3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;

public class CdrTextCollection {
    private final List<CdrText> texts = new List<CdrText>();

    public final void addText(CdrText text) {
        texts.addItem(text);
    }

    @Deprecated
    public final void add(int stylesSheet, CdrText text) {
        text.setId(stylesSheet);
        addText(text);
    }

    /**
     * Walks the texts in insertion order and the elements of each text in their own order,
     * returning the first element whose m1() equals styleId. Texts whose b() is null are skipped,
     * and null is returned when nothing matches or the collection is empty.
     */
    public final z3 findElement(int styleId) {
        for (CdrText text : texts) {
            if (text.b() == null) {
                continue;
            }

            for (z3 element : text.b()) {
                if (element.m1() == styleId) {
                    return element;
                }
            }
        }

        return null;
    }

    @Deprecated
    public final CdrText[] getText(int stylesSheet) {
        List<CdrText> selected = new List<CdrText>();
        for (CdrText text : texts) {
            if (text.getId() == stylesSheet) {
                selected.addItem(text);
            }
        }

        return selected.toArray(new CdrText[0]);
    }
}
