/*
 * Holds an ordered list of conditions alongside the text each one described itself as when added.
 * It reports whether any condition matches a token and joins the current descriptions with commas.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.buffer3.TextBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.Token;

import java.util.Iterator;

public class SelectorList implements IGenericEnumerable<Condition>, Settings
{
    /**
     * Runs parallel to items. add is the only method here that changes either list and appends to
     * both, so count can read this one.
     */
    private List<String> names = new List<String>();
    private List<Condition> items = new List<Condition>();

    public final String joinText()
    {
        if (this.count() == 0)
        {
            return StringHelper.EMPTY;
        }

        TextBuilder sb = new TextBuilder();
        // Descriptions are taken again from the conditions rather than from names, so the joined
        // text shows each condition as it is now.
        sb.append(this.items.get_Item(0).describe());
        for (int i = 1; i < this.count(); i++)
        {
            sb.append(", ");
            sb.append(this.items.get_Item(i).describe());
        }

        return sb.toString();
    }

    public final long count()
    {
        return names.size();
    }

    public final void add(Condition item)
    {
        items.addItem(item);
        names.addItem(item.describe());
    }

    public final boolean matches(Token element)
    {
		// Stops at the first matching condition, and an empty list matches nothing. The finally
		// block disposes the iterator if it is IDisposable, also on the early return.
		Iterator iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				if (((Condition) iterator.next()).matches(element))
					return true;
			}

			return false;
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
    }

	@Override
	public IGenericEnumerator<Condition> iterator()
	{
		return items.iterator();
	}
}
