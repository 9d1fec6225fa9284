/*
 * Keeps Para entries in the inherited children list for one owner node, reparenting each added
 * entry and finding entries by position or by IX.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.render.core.model.system.lang.collections.ListHelper;
import java.util.ArrayList;

/**
 Collection of paragraphs.
 */
public class ParaCollection extends Collection
{
    ParaCollection(ElementNode owner)
    {
        super();
        this.owner = owner;
    }

    public int add(Para value)
    {
        value.getLink().setParent(owner);
        return ListHelper.add(children(), value);
    }

    public void remove(Para item)
    {
        children().remove(item);
    }

    public Para get(int index)
    {
        return (Para) children().get(index);
    }

    public Para getPara(int index)
    {
        Para result = null;
        // Returns null instead of failing when isExist rejects the index.
        if (isExist(index))
        {
            result = get(index);
        }
        return result;
    }

    Para findParaByIx(int ix)
    {
        Para result = null;
        // Linear scan returning the first match, so with duplicate IX values later entries are
        // never found; null when none match.
        for (Para k : (ArrayList<Para>) children())
        {
            if (k.getIX() == ix)
            {
                result = k;
                break;
            }
        }
        return result;
    }

    private ElementNode owner;
}
