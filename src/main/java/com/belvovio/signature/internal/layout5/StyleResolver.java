/*
 * Holds an optional list of field processors and forwards block, field and node events to each in
 * list order. The list is created on the first add and set back to null when the last handler is
 * removed, so isEmpty only checks for null, and every method returns early when there are no
 * handlers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class StyleResolver
{
	final void addHandler(FieldProcessor fieldProcessor)
	{
		if (isEmpty())
		{
			this.handlers = new ArrayList<FieldProcessor>();
		}

		ListUtil.<FieldProcessor>add(this.handlers, fieldProcessor);
	}

	final void removeHandler(FieldProcessor fieldProcessor)
	{
		if (isEmpty())
		{
			return;
		}

		this.handlers.remove(fieldProcessor);

		if (this.handlers.size() == 0)
		{
			this.handlers = null;
		}
	}

	final void notifyIndex(int total) throws Exception
	{
		if (isEmpty())
		{
			return;
		}

		for (FieldProcessor fieldProcessor : this.handlers)
		{
			fieldProcessor.beginBlock(total);
		}
	}

	/**
	 * Resolves dynamic content to give the specified field a new result or value.
	 */
	final FieldResult resolveField(Field field, boolean isBeginEndOnly) throws Exception
	{
		FieldResult result = null;

		if (isEmpty())
		{
			return result;
		}

		for (FieldProcessor fieldProcessor : this.handlers)
		{
			result = fieldProcessor.getFieldValue(field, isBeginEndOnly);

			// Kind 0 passes the rewritten field to the next handler, and kinds 1 and 2 end the
			// chain. When every handler returns kind 0 the last result is returned; with no
			// handlers the result is null.
			switch (result.getKind())
			{
				case 0:
					field = result.getField();
					break;

				case 1:
				case 2:
					return result;

				default:
					throw new IllegalStateException();
			}
		}

		return result;
	}

	final void dispatchTo(FieldListener fieldListener, int total)
	{
		if (isEmpty())
		{
			return;
		}

		for (FieldProcessor fieldProcessor : this.handlers)
		{
			fieldProcessor.applyNode(fieldListener, total);
		}
	}

	private ArrayList<FieldProcessor> handlers;

	final boolean isEmpty()
	{
		if (this.handlers == null)
		{
			return true;
		}

		return false;
	}
}
