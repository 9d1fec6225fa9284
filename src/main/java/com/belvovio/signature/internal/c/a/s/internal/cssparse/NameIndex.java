/*
 * Indexes a list of TaggedName items by name. The constructor copies each item's name into an
 * ordered list and into a dictionary used as a set, so containsName is a key lookup while size and
 * getNameAt read the original list. The items list is kept by reference, so later changes to it
 * show in size and getNameAt but not in name lookups.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class NameIndex {
    private final List<TaggedName> items;
    private final List<String> names;
    private final Dictionary<String, Object> nameSet;

    public NameIndex(List<TaggedName> items)
    {
        this.items = items;
        this.nameSet = new Dictionary<String, Object>((int)items.size());
        this.names = new List<String>((int)items.size());
        for (int index = 0; index < (long)items.size(); ++index)
        {
            TaggedName item = (TaggedName)items.get_Item((int)index);
            this.names.addItem(item.getName());
            // The values are null because only the keys matter for lookups.
            this.nameSet.addItem(item.getName(), null);
        }
    }

    public final boolean containsName(String name)
    {
        // A null name is answered with false here rather than being passed to the dictionary.
        if (name == null)
            return false;
        return this.nameSet.containsKey(name);
    }

    public final int size() {
    	return this.items.size();
    }
    
    public final TaggedName getNameAt(int index) {
    	return this.items.get_Item(index);
    }
}
