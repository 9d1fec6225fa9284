/*
 * Holds indexed property values whose defaults come from a shared static bag. Each new bag links
 * its value list to the defaults through a ValueHolder passed to setNode, and the typed getters
 * cast fixed slots. deepCopy clones the bag and replaces the mutable objects in slots 8, 11 and 12
 * with copies. ValueHolder.copy relies on deepCopy, so copying a holder also copies its bag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class PropertyBag2 implements Cloneable
{
	private ObjectList values = new DefaultsBase2();
	private static PropertyBag2 DEFAULT_VALUES;

	static
	{
		// While this instance is being built, DEFAULT_VALUES is still null, so its own holder has
		// a null source and getValues returns null for it.
		DEFAULT_VALUES = new PropertyBag2();
		DEFAULT_VALUES.setValue(0, 0);
		DEFAULT_VALUES.setValue(1, 0);
		DEFAULT_VALUES.setValue(2, null);
		DEFAULT_VALUES.setValue(3, Boolean.FALSE);
		DEFAULT_VALUES.setValue(4, Boolean.TRUE);
		DEFAULT_VALUES.setValue(5, Boolean.TRUE);
		DEFAULT_VALUES.setValue(6, Boolean.TRUE);
		DEFAULT_VALUES.setValue(7, Boolean.FALSE);
		DEFAULT_VALUES.setValue(8, null);
		DEFAULT_VALUES.setValue(9, null);
		DEFAULT_VALUES.setValue(10, 1);
		DEFAULT_VALUES.setValue(11, null);
		DEFAULT_VALUES.setValue(12, null);
	}

	PropertyBag2()
	{
		this.copyFrom(DEFAULT_VALUES);
	}

	final PropertyBag2 deepCopy()
	{
		PropertyBag2 copy = (PropertyBag2)this.memberwiseClone();
		copy.values = this.values.getParent();

		// Slots 8, 11 and 12 hold mutable objects, so each non-null one is replaced on the copy by
		// a new instance: a copied table, a fresh list of the same integers, and copied
		// extensions.
		OperandTable row = (OperandTable)this.getRawValue(8);
		if (row != null)
		{
			copy.setValue(8, row.copy());
		}

		ArrayList list = (ArrayList)this.getRawValue(11);
		if (list != null)
		{
			ArrayList column = new ArrayList();
			for (Integer value : (ArrayList<Integer>)list)
			{
				ListUtil.add(column, Integer.valueOf(value.intValue()));
			}

			copy.setValue(11, column);
		}

		ExtensionList extensions = (ExtensionList)this.getRawValue(12);
		if (extensions != null)
		{
			copy.setValue(12, ChartElement.copyExtensions(extensions));
		}

		return copy;
	}

	private void copyFrom(PropertyBag2 bag)
	{
		this.values.setNode(new ValueHolder(bag));
	}

	final void setValue(int id, Object value)
	{
		this.values.set(id, value);
	}

	private Object getValueAt(int index)
	{
		return this.values.get(index);
	}

	final Object getRawValue(int index)
	{
		return this.values.getOrNull(index);
	}

	final int getCount()
	{
		return this.values.getCount();
	}

	final boolean isEnabled()
	{
		// The boolean and int getters unbox directly, so their slots must hold non-null values of
		// the right type; the defaults set slots 4 to 7 and 10 that way.
		return (boolean)this.getValueAt(4);
	}

	final boolean isShowValue()
	{
		return (boolean)this.getValueAt(5);
	}

	final boolean isBold()
	{
		return (boolean)this.getValueAt(6);
	}

	final int getLabelPosition()
	{
		return (int)this.getValueAt(10);
	}

	final boolean isSmooth()
	{
		return (boolean)this.getValueAt(7);
	}

	final OperandTable getNumberFormat()
	{
		return (OperandTable)this.getValueAt(8);
	}

	private Object memberwiseClone()
	{
		// Both classes implement Cloneable, so this catch should not run; if it does, the
		// exception is rethrown unchecked.
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	static final class ValueHolder implements StyleHolder, Cloneable
	{
		private PropertyBag2 source;

		ValueHolder(PropertyBag2 bag)
		{
			this.source = bag;
		}

		@Override
		public final ObjectList getValues()
		{
			return (source != null)
				? source.values
				: null;
		}

		@Override
		public final StyleHolder copy()
		{
			// The holder itself is cloned shallowly; only its bag is deep-copied, and a null
			// source stays null.
			ValueHolder o = (ValueHolder)this.memberwiseClone();
			if (source != null)
			{
				o.source = source.deepCopy();
			}

			return o;
		}

		private Object memberwiseClone()
		{
			try
			{
				return this.clone();
			}
			catch (CloneNotSupportedException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}
}
