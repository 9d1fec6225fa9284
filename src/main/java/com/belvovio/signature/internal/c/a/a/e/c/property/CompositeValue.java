/*
 * List of BlockData entries paired with an ObjectDictionary of options, which getGraphic returns.
 * deepClone builds a new instance, copies the entries across and deep-clones the options.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ListWrapper;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;

public class CompositeValue extends ListWrapper implements GraphicProvider, DeepCopyable {
    /**
     * Aliases the inherited items field, typed as a BlockData list; the initializer runs after the
     * superclass constructor.
     */
    private final ItemList2<BlockData> items2 = items;
    private ObjectDictionary options = new ObjectDictionary();

    @Override
    public final ObjectDictionary getGraphic()
    {
        return options;
    }

    public final void setOptions(ObjectDictionary value)
    {
        options = value;
    }

    public CompositeValue(){
        super(new ItemList2<BlockData>());
    }

    @Override
    public Object deepClone() {
        CompositeValue item = new CompositeValue();
        item.setItems(items2.toArray(new BlockData[0]));
        item.setOptions((ObjectDictionary) options.deepClone());
        return item;
    }

    /**
     * Appends to the list rather than replacing it; deepClone relies on this by starting from an
     * empty list.
     */
    public void setItems(BlockData[] value) {
        items2.addRange(SystemArray.fromArray(value));
    }
}
