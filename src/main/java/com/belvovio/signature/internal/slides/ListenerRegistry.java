/*
 * Keeps, per string key, a list of entries that each pair a source cell address with shapes passed
 * through transformed for that address, and uses them to release or restore chart cell settings.
 * renderLabels creates, replaces or drops the entry for a key and address, renderLabel drops the
 * first entry matching an address, and renderName drops the whole key. renderValue and renderTitle
 * visit the other entries under a key and act on the owner's chart settings at each entry's source
 * column and row whenever one of its shapes hits the given address. All of them share the handlers
 * dictionary, so nothing is found until renderLabels has registered entries.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class ListenerRegistry implements ChartDrawingSink
{
	private ChartElementAccessor owner;
	/**
	 * A key stays present even after removals empty its list, and only renderName removes a key.
	 */
	private Dictionary<String, IGenericList<ItemHolder>> handlers;
	
	public ListenerRegistry(ChartElementAccessor owner)
	{
		this.owner = owner;
		handlers = new Dictionary<>();
	}
	
	@Override
	public final void renderLabels(java.lang.String s, CellAddress addressContext, IGenericList<ShapeContext2> shapes)
	{
		// Stays null when shapes is null: an existing entry is then removed by updateEntry, but a
		// new entry is still created with a null list.
		List<ShapeContext2> targetShapes = null;
		if (shapes != null)
		{
			targetShapes = new List<>();
			
			Iterator<ShapeContext2> iterator = shapes.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ShapeContext2 shape = iterator.next();
					targetShapes.addItem(shape.transformed(addressContext));
				}
			}
			finally
			{
				// Disposes the iterator only if it implements IDisposable, and does so in finally
				// so it runs even when transformed throws.
				if (TypeHelper.isInstance(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}
	
		// Matches on the key first, then takes the first entry whose source matches the address.
		ItemHolder source = findEntry(s, addressContext);
	
		if (source != null)
		{
			updateEntry(s, source, targetShapes);
		}
		else
		{
			source = new ItemHolder(addressContext, targetShapes);
			// The key can already exist with an empty list left by earlier removals, so the new
			// entry is appended rather than a fresh list being created.
			if (handlers.containsKey(s))
			{
				handlers.get_Item(s).addItem(source);
			}
			else
			{
				List<ItemHolder> entries = new List<>();
				entries.addItem(source);
				handlers.addItem(s, entries);
			}
		}
	}
	
	@Override
	public final void renderLabel(java.lang.String s, CellAddress addressContext)
	{
		if (!handlers.containsKey(s))
		{
			return;
		}
	
		IGenericList<ItemHolder> entries = handlers.get_Item(s);
	
		ItemHolder entry = null;
		Iterator<ItemHolder> iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ItemHolder candidate = iterator.next();
				// Only the first matching entry is taken, and it is removed after the loop so the
				// list is not changed while it is being iterated.
				if (candidate.getSource().matches(addressContext))
				{
					entry = candidate;
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
	
		if (entry != null)
		{
			entries.removeItem(entry);
		}
	}
	
	@Override
	public final void renderValue(java.lang.String s, CellAddress addressContext)
	{
		if (!handlers.containsKey(s))
		{
			return;
		}
	
		IGenericList<ItemHolder> entries = handlers.get_Item(s);
	
		for (int i = 0; i < entries.size(); i++)
		{
			ItemHolder item = entries.get_Item(i);
			// An entry registered at the same address is skipped, so an address never acts on its
			// own settings.
			if (item.getSource().matches(addressContext))
			{
				continue;
			}
	
			// The chart element is looked up again for each entry and used without a null check.
			ChartElement chartElement = owner.findEntry(s);
			ChartSettings settings = chartElement.getSettings(item.getSource().getColumn().getIndex(), item.getSource().getRow().getIndex());
	
			Iterator<ShapeContext2> iterator = item.getItems().iterator();
			try
			{
				while (iterator.hasNext())
				{
					ShapeContext2 shape = iterator.next();
					// For a cell address to hit, the column index, row index and text must all
					// match; other shapes hit when containsPoint reports the address inside them.
					if (TypeHelper.isOfType(shape, CellAddress.class))
					{
						CellAddress address = (CellAddress)shape;
						if (address.getColumn().getIndex() == addressContext.getColumn().getIndex() && address.getRow().getIndex() == addressContext.getRow().getIndex() && StringExtensions.areEqual(address.getText(), addressContext.getText()))
						{
							// Several shapes in one entry can hit, so release may run more than
							// once on the same settings.
							release(settings);
						}
					}
					else
					{
						if (shape.containsPoint(addressContext))
							release(settings);
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
					((IDisposable)iterator).dispose();
			}
		}
	}
	
	@Override
	public final void renderTitle(java.lang.String s, CellAddress addressContext)
	{
		// The key must be non-empty and the address valid; these are debug assertions only.
		Debug2.assertTrue(!StringExtensions.isNullOrEmpty(s));
		Debug2.assertTrue(addressContext != null && addressContext.isValid());
	
		if (!handlers.containsKey(s))
		{
			return;
		}
	
		Iterator<ItemHolder> it = handlers.get_Item(s).iterator();
		try
		{
			while (it.hasNext())
			{
				ItemHolder item = it.next();
				if (item.getSource().matches(addressContext))
				{
					continue;
				}
	
				ChartElement chartElement = owner.findEntry(s);
				ChartSettings settings = chartElement.getSettings(item.getSource().getColumn().getIndex(), item.getSource().getRow().getIndex());
	
				Iterator<ShapeContext2> iterator = item.getItems().iterator();
				try
				{
					while (iterator.hasNext())
					{
						ShapeContext2 shape = iterator.next();
						// Only cell addresses are checked here, first for an exact match, then by position.
						if (TypeHelper.isOfType(shape, CellAddress.class))
						{
							CellAddress address = (CellAddress)shape;
							if (address.getColumn().getIndex() == addressContext.getColumn().getIndex() && address.getRow().getIndex() == addressContext.getRow().getIndex() && StringExtensions.areEqual(address.getText(), addressContext.getText()))
							{
								restore(settings);
								// Skips the containsPoint test after an exact match, so one shape
								// never calls restore twice.
								continue;
							}
							if (shape.containsPoint(addressContext))
								restore(settings);
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstance(iterator, IDisposable.class))
						((IDisposable)iterator).dispose();
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(it, IDisposable.class))
				((IDisposable)it).dispose();
		}
	}
	
	@Override
	public final void renderName(java.lang.String s)
	{
		if (handlers.containsKey(s))
		{
			// Drops the key together with all entries registered under it.
			handlers.removeItemByKey(s);
		}
	}
	
	/**
	 * Returns null both when the key is unknown and when no entry's source matches the address.
	 */
	private ItemHolder findEntry(String s, CellAddress addressContext)
	{
		if (!handlers.containsKey(s))
		{
			return null;
		}
	
		Iterator<ItemHolder> it = handlers.get_Item(s).iterator();
		try
		{
			while (it.hasNext())
			{
				ItemHolder entry = it.next();
				if (entry.getSource().matches(addressContext))
				{
					return entry;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(it, IDisposable.class))
				((IDisposable)it).dispose();
		}
	
		return null;
	}
	
	private void updateEntry(String s, ItemHolder entry, IGenericList<ShapeContext2> targetShapes)
	{
		// A null or empty shape list removes the entry instead of storing nothing, and the key
		// stays even if its list becomes empty.
		if (targetShapes == null || targetShapes.size() == 0)
		{
			IGenericList<ItemHolder> collection = handlers.get_Item(s);
			collection.removeItem(entry);
			return;
		}
		entry.setItems(targetShapes);
	}
	
	private void release(ChartSettings settings)
	{
		// Each type check runs on its own, and settings of neither type are left untouched.
		if (TypeHelper.isOfType(settings, DataCellSettings.class))
		{
			((DataCellSettings)settings).release();
		}
		if (TypeHelper.isOfType(settings, ChartDataCellAdapter.class))
		{
			((ChartDataCellAdapter)settings).getCellData().release();
		}
	}
	
	private void restore(ChartSettings settings)
	{
		// Mirrors release, calling restore on each settings type it recognises.
		if (TypeHelper.isOfType(settings, DataCellSettings.class))
		{
			((DataCellSettings)settings).restore();
		}
		if (TypeHelper.isOfType(settings, ChartDataCellAdapter.class))
		{
			((ChartDataCellAdapter)settings).getCellData().restore();
		}
	}

}
