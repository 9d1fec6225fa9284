/*
 * Keeps an ordered list of nodes that callers append to, remove from, read by index or iterate. It
 * renders itself as the nodes' names joined by a comma and a space.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssValueList implements INodeList {

    private List<INode> items = new List<INode>();
    private RenderContext2 owner;

    public CssValueList(RenderContext2 owner) {
        this.owner = owner;
    }

    @Override
    public final long getCount() {
        return (long) items.size();
    }

    @Override
    public final INode getItem(int index) {
        // Any index outside 0 to size-1 returns null instead of throwing; for an empty list size-1
        // is -1, so every index returns null.
        if (index >= 0 && index <= items.size() - 1) {
            return items.get_Item(index);
        }
        return null;
    }

    @Override
    public final IGenericEnumerator<INode> iterator() {
        return items.iterator();
    }

    public final void add(INode item) {
        items.addItem(item);
    }

    public final void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public String toString() {
        // An empty list gives the empty string. Otherwise the first name is written alone and each
        // later name is preceded by ", ", so nodes named a, b and c give "a, b, c".
        if (getCount() == 0) {
            return StringHelper.EMPTY;
        }
        else {
            TextBuilder2 builder = new TextBuilder2();

            builder.append(getItem(0).getName());
            for (int i = 1; i < getCount(); i++) {
                builder.append(", ");
                builder.append(getItem(i).getName());
            }
            return builder.toString();
        }
    }
}
