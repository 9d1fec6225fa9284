/*
 * Enumerable over a private list of objects, created empty by the constructor together with the
 * DiagramNode passed in as owner. Enumeration returns the list's own iterator directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ObjectSequence implements IGenericEnumerable<Object>
{
	private DiagramNode m_Owner;
	private List<Object> items;

	public ObjectSequence(DiagramNode owner)
	{
		m_Owner = owner;
		items = new List<Object>();
	}

	@Override
	public final IGenericEnumerator<Object> iterator()
	{
		return items.iterator();
	}
}
