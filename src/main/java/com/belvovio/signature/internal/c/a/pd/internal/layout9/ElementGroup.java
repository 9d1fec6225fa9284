/*
 * A group whose size is fixed at construction. It passes that size's width to the base and returns
 * its own stored size from getSize. deepClone builds a new group with a duplicated size, a copied
 * margin and the same root, then adds each element from this group to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.AnnotationData;
import com.belvovio.signature.internal.c.a.pd.internal.tables2.TableBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

import java.util.Iterator;

public class ElementGroup extends AnnotationData implements DeepCloneable
{
	private final SizeF2 size = new SizeF2();

	@Override
	public SizeF2 getSize()
	{
		return this.size;
	}

	public ElementGroup(SizeF2 size, Margin2 margin, TableBuilder root)
	{
		super(size.getWidth(), margin.copy(), root);

		size.copyTo(this.size);
	}

	public Object deepClone()
	{
		ElementGroup clone = new ElementGroup(this.getSize().duplicate(), getMargin().copy(), root);
		for (Iterator e = iterator(); e.hasNext();)
		{
			Element2 element = (Element2) e.next();
			// The element object itself is added, so the clone and this group hold the same child
			// instances.
			clone.add(element);
		}
		return clone;
	}
}
