/*
 * Tracks named counters for each element, each counter having a base value plus separate values
 * seen before and after the element's content. On construction the collection finds a parent
 * collection through nearby CSS boxes and copies each of its counters as a linked entry. Reads on
 * a linked entry return the original's value, and increments made here are pushed up the chain to
 * it. A reset breaks that link and gives the counter its own value in this scope. The increment,
 * reset and getCounterValue methods lower-case counter names, and additions saturate at the int
 * range instead of wrapping.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PseudoStyleCollection implements CssDeclarationWriter
{
	private Dictionary<String, CounterEntry> entries;
	private PseudoStyleCollection parent;
	private Element2 element;

	private static class CounterEntry
	{
		public CounterEntry(String name, int start, PseudoStyleCollection scope)
		{
			this.baseValue = start;
			this.beforeValue = start;
			this.afterValue = start;
			this.owner = scope;
			this.currentOwner = scope;
			this.name = name;
		}

		public final PseudoStyleCollection getScope()
		{
			return currentOwner;
		}

		public final String getName()
		{
			return name;
		}

		public final int getEffectiveValue()
		{
			if (parentEntry != null)
				return parentEntry.getEffectiveValue();
			else
				return baseValue;
		}

		public final int getBeforeValue()
		{
			return beforeValue;
		}

		public final int getAfterValue()
		{
			return afterValue;
		}

		private int addClamped(int a, int b)
		{
			// Adds in long so the sum cannot wrap, then clamps it; for example, addClamped(1,
			// Integer.MAX_VALUE) stays Integer.MAX_VALUE.
			long result = (long)a + b;
			if (result < Integer.MIN_VALUE)
				return Integer.MIN_VALUE;
			else if (result > Integer.MAX_VALUE)
				return Integer.MAX_VALUE;
			else
				return (int)result;
		}

		/**
		 * Also adds to each source entry's base along the chain, so an increment in a nested scope shows through
		 * getEffectiveValue. A null or "before" type moves both before and after, "after" moves
		 * only after, and any other type moves neither.
		 */
		public final void increment(int counter, String type)
		{
			// For example, take a parent entry at 2 and its copy at 2. increment(1, null) on the
			// copy makes both bases 3, and the copy's getEffectiveValue reads 3 from the parent.
			for (CounterEntry source = parentEntry; source != null; source = source.parentEntry)
			{
				source.baseValue = addClamped(counter, source.baseValue);
			}

			baseValue = addClamped(counter, baseValue);

			if (type == null || "before".equals(type))
			{
				beforeValue = addClamped(counter, beforeValue);
				afterValue = addClamped(counter, afterValue);
			}
			else if ("after".equals(type))
			{
				afterValue = addClamped(counter, afterValue);
			}
		}

		public final void reset(int counter, String type)
		{
			// Detaching from the chain makes this entry's own base the effective value again, and
			// ownership returns to the collection that created it. This happens for any type, even
			// one that changes no values.
			parentEntry = null;
			currentOwner = owner;
			if (type == null || "before".equals(type))
			{
				baseValue = counter;
				beforeValue = counter;
				afterValue = counter;
			}
			else if ("after".equals(type))
			{
				afterValue = counter;
			}
		}

		public final CounterEntry copyForScope(PseudoStyleCollection scope)
		{
			// The copy starts from this entry's base and links back to it, so reads and increments
			// pass through. It keeps the current owner rather than the new scope, while its own
			// owner is the new scope, which a later reset restores.
			CounterEntry entry = new CounterEntry(name, baseValue, scope);
			entry.parentEntry = this;
			entry.currentOwner = currentOwner;
			return entry;
		}

		private int baseValue;
		private int beforeValue;
		private int afterValue;
		private PseudoStyleCollection owner;
		/**
		 * The collection last made owner: the creating one after a reset, otherwise the one
		 * inherited through copies.
		 */
		private PseudoStyleCollection currentOwner;
		/**
		 * The entry this one was copied from. While it is set, getEffectiveValue reads the root of
		 * this chain instead of baseValue.
		 */
		private CounterEntry parentEntry;
		private String name;
	}

	public PseudoStyleCollection(Element2 element)
	{
		this.element = element;
		// The parent must be found before copying, because copyFromParent reads it. The copies
		// link to the parent's entries, so later increments here also change the parent's values.
		this.parent = findParentCollection(element);

		this.copyFromParent();
	}

	private static PseudoStyleCollection findParentCollection(Element2 element)
	{
		// Checks this element's own children first, taking the collection of the first child that
		// is a CssBoxValue. Only if none is found does the search move to the parent element.
		for (Node2 child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			CssBoxValue box = TypeHelper.tryCast(child, CssBoxValue.class);
			if (box != null)
				return (PseudoStyleCollection)box.getCollection();
		}

		// Node type 1 is the DOM element type, so a parent that is not an element ends the search
		// with null. A parent that is not a CssBoxValue is searched the same way, starting with
		// its children.
		if (element.getParent() != null && element.getParent().getNodeType() == 1)
		{
			Element2 parentElement = TypeHelper.tryCast(element.getParent(), Element2.class);
			CssBoxValue parentBox = TypeHelper.tryCast(parentElement, CssBoxValue.class);
			if (parentBox != null)
				return (PseudoStyleCollection)parentBox.getCollection();
			else
				return findParentCollection(parentElement);
		}

		return null;
	}

	public final Element2 getElement()
	{
		return element;
	}

	private void copyFromParent()
	{
		this.entries = new Dictionary<String, CounterEntry>();
		if (this.parent == null)
			return;

		// The finally block disposes the iterator when it supports IDisposable, even if a copy
		// throws.
		Iterator iterator = this.parent.entries.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				CounterEntry entry = (CounterEntry) iterator.next();
				this.entries.addItem(entry.getName(), entry.copyForScope(this));
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Writes the effective value into value[0], or 0 when the counter is unknown, so callers must
	 * pass an array of at least one element. The name is not lower-cased here, so it must already
	 * be lower case to match.
	 */
	public final boolean tryGetValue(String name, int[] value)
	{
		if (entries.containsKey(name))
		{
        	value[0] = entries.get_Item(name).getEffectiveValue();
        	return true;
        }

		value[0] = 0;
		return false;
	}

	@Override
	public final int getCounterValue(String counter, String where)
	{
		counter = StringHelper.toLowerInvariant(counter);

		// Any where value other than "before" or "after", including null, gives 0, and so does an
		// unknown counter.
		if ("before".equals(where))
		{
			if (entries.containsKey(counter))
				return entries.get_Item(counter).getBeforeValue();
		}
		else if ("after".equals(where))
		{
			if (entries.containsKey(counter))
				return entries.get_Item(counter).getAfterValue();
		}

		return 0;
	}

	@Override
	public final void increment(String counter, String type)
	{
		increment(counter, 1, type);
	}

	@Override
	public final void increment(String counter, int amount, String type)
	{
		counter = StringHelper.toLowerInvariant(counter);

		if (entries.containsKey(counter))
		{
			entries.get_Item(counter).increment(amount, type);
		}
		else
		{
			// The first increment creates the counter with the amount as all three values,
			// whatever the type.
			entries.addItem(counter, new CounterEntry(counter, amount, this));
		}
	}

	@Override
	public final void reset(String counter, String type)
	{
		reset(counter, 0, type);
	}

	@Override
	public final void reset(String counter, int value, String type)
	{
		counter = StringHelper.toLowerInvariant(counter);

		if (entries.containsKey(counter))
		{
			entries.get_Item(counter).reset(value, type);
		}
		else
		{
			// Likewise, a reset of an unknown counter sets all three values to value and ignores
			// the type.
			entries.addItem(counter, new CounterEntry(counter, value, this));
		}
	}

	public final PseudoStyleCollection forPseudo(String pseudo)
	{
		// Looks the name up among the counter entries without lower-casing it. Returns that
		// entry's current owner, or this collection when there is no such entry.
		if (entries.containsKey(pseudo))
			return entries.get_Item(pseudo).getScope();

		return this;
	}
}
