/*
 * A content element that keeps Paragraph2 items in a queue. Visitors receive the section itself,
 * and dispose disposes every queued item before dropping the queue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;

import java.util.Iterator;

public class Section implements ContentElement
{
	///#region Fields

	private Queue2<Paragraph2> items = new Queue2<Paragraph2>();

	///#endregion

	public Queue2<Paragraph2> getItems()
	{
		return items;
	}

	///#region ContentElement Members

	public void accept(ContentVisitor visitor)
	{
		visitor.visit(this);
	}

	///#endregion

	///#region IDisposable Members

	public void dispose()
	{
		if (items == null)
		{
			return;
		}

		// Iterates without dequeuing, then clears the queue and sets it to null, so a second
		// dispose returns at the null check.
		Iterator iterator = items.iterator();
		while (iterator.hasNext())
		{
			((ContentElement) iterator.next()).dispose();
		}
		items.clear();
		items = null;
	}

	///#endregion
}
