/*
 * Represents a visual-style object whose owner is set to DwgObjectType.VISUALSTYLE. It keeps a
 * list of DictionaryEntry2 pairs that map Integer keys to PropertyBase values. The constructor
 * sets the owner and then installs an empty list, which the setter replaces as given. getTypeCode
 * always returns 127.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class VisualStyleObject extends OwnedObjectEntity {
    private ItemList2<DictionaryEntry2<Integer, PropertyBase>> visualStyles;

    public VisualStyleObject() {
        this.setOwner(DwgObjectType.VISUALSTYLE);
        this.setVisualStyles(new ItemList2<DictionaryEntry2<Integer, PropertyBase>>());
    }

    public final void setVisualStyles(ItemList2<DictionaryEntry2<Integer, PropertyBase>> value) {
        visualStyles = value;
    }

    @Override
    public int getTypeCode() {
        return 127;
    }
}
