/*
 * Holds TextStyle records, a registry of named entity groups keyed by string, and an extra-data
 * dictionary returned by getGraphic. Styles are added in bulk through addStyles. deepClone gives
 * the same style objects to a new table and deep-clones the dictionary. It then recreates every
 * group list and every group while reusing the entity values inside them, so only the style and
 * entity objects are shared with the original.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.components.cad.core.ItemList;
import com.belvovio.signature.internal.cad.entities.NamedEntityGroup;
import com.belvovio.signature.internal.cad.entities.NamedGroupRegistry;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TextStyleTable extends ItemList implements GraphicProvider, DeepCopyable {
    private final ItemList2<TextStyle> styles;
    private NamedGroupRegistry entriesByName;
    private ObjectDictionary extData;

    public TextStyleTable() {
        super(new ItemList2());
        this.entriesByName = new NamedGroupRegistry();
        this.extData = new ObjectDictionary();
        // Aliases the inherited items list from the super call, so styles added here are the base
        // class's items.
        this.styles = this.items;
    }

    @Override
    public final ObjectDictionary getGraphic() {
        return this.extData;
    }

    public final void setExtData(ObjectDictionary objectDictionary) {
        this.extData = objectDictionary;
    }

    /**
     * Returns the live registry, so groups a caller adds here belong to this table and are copied
     * by a later deepClone.
     */
    public final NamedGroupRegistry getEntriesByName() {
        return this.entriesByName;
    }

    public final void addStyles(TextStyle[] textStyleArr) {
        this.styles.addRange(SystemArray.fromArray(textStyleArr));
    }

    @Override
    public final Object deepClone() {
        TextStyleTable textStyleTable = new TextStyleTable();
        // Styles are passed by reference; only the container that holds them is new.
        textStyleTable.addStyles(this.styles.toArray(new TextStyle[0]));
        textStyleTable.extData = (ObjectDictionary) this.extData.deepClone();
        Iterator it = this.entriesByName.getGroups().keySet().iterator();
        try {
            while (it.hasNext()) {
                String str = (String) it.next();
                // Creates the copy's list for this key before any groups are added, so the later
                // lookup by the same key finds it.
                if (!textStyleTable.entriesByName.getGroups().containsKey(str)) {
                    textStyleTable.entriesByName.getGroups().put(str, new ItemList2());
                }
                Iterator groupIterator = ((ItemList2) this.entriesByName.getGroups().get(str)).itemIterator();
                try {
                    while (groupIterator.hasNext()) {
                        NamedEntityGroup namedEntityGroup = (NamedEntityGroup) groupIterator.next();
                        // Each group is rebuilt under the same name and filled with the original's
                        // PropertyValue entries. The groups can then change independently while
                        // the entities they hold stay shared.
                        NamedEntityGroup namedEntityGroup2 = new NamedEntityGroup(namedEntityGroup.getName());
                        Iterator entityIterator = namedEntityGroup.getEntities().itemIterator();
                        try {
                            while (entityIterator.hasNext()) {
                                namedEntityGroup2.getEntities().addItem((PropertyValue) entityIterator.next());
                            }
                        } finally {
                            // Inner iterators are disposed in their own finally blocks, so an
                            // exception while copying one group still releases them.
                            if (TypeUtils.isInstanceOf(entityIterator, Disposable.class)) {
                                ((Disposable) entityIterator).dispose();
                            }
                        }
                        ((ItemList2) textStyleTable.getEntriesByName().getGroups().get(str)).addItem(namedEntityGroup2);
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(groupIterator, Disposable.class)) {
                        ((Disposable) groupIterator).dispose();
                    }
                }
            }
            // Returning inside the try still runs the outer finally, so the key iterator is
            // disposed before the copy reaches the caller.
            return textStyleTable;
        } finally {
            if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
