/*
 * Wraps a list of gradient stops for a parent element and keeps a version number that callers can
 * compare to detect change. The reported version is the collection's own counter plus every stop's
 * version, folded into 32 bits. Stops enter only through addStop and insertStop. The public add
 * and insert paths end in methods that throw InvalidOperationException. Removing and clearing fold
 * the current total into the counter before the list shrinks, so the removed stops' contribution
 * is kept.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.awt.Color;
import java.util.Iterator;

class GradientStopCollection implements IGradientStopCollection, IVersioned
{
	GradientStopCollection(IParentElement parent, List<IGradientStop> stops)
	{
		this.parent = parent;
		this.stops = stops;
	}

	private final List<IGradientStop> stops;

	@Override
	public final int size()
	{
		return stops.size();
	}

	@Override
	public final IGradientStop get_Item(int index)
	{
		return stops.get_Item(index);
	}

	@Override
	public final IGradientStop add(float position, Color color)
	{
		// The Color is converted first, but addColorStop throws, so this call always ends in
		// InvalidOperationException.
		return addColorStop(position, ColorValue.fromColor(color));
	}

	IGradientStop addColorStop(float position, ColorValue colorValue)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Add(GradientStop stop)");
	}

	@Override
	public final IGradientStop addPresetColor(float position, int presetColor)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Add(GradientStop stop)");
	}

	@Override
	public final IGradientStop addSchemeColor(float position, int color)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Add(GradientStop stop)");
	}

	@Override
	public final void insert(int index, float position, Color color)
	{
		insertColorStop(index, position, ColorValue.fromColor(color));
	}

	void insertColorStop(int index, float position, ColorValue colorValue)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Insert(int index, GradientStop stop)");
	}

	@Override
	public final void insertPresetColor(int index, float position, int presetColor)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Insert(int index, GradientStop stop)");
	}

	@Override
	public final void insertSchemeColor(int index, float position, int color)
	{
		throw new InvalidOperationException("Insetad of calling this method, use internal void Insert(int index, GradientStop stop)");
	}

	@Override
	public final void removeAt(int index)
	{
		// Storing the full aggregate before bumping it means the removed stop's version stays
		// counted. E.g. counter 2 and stops at 3 and 4 report 9; after removing one, the counter
		// is 10 and the total is 13 or 14, still above 9.
		version = getVersion();
		incrementVersion();
		stops.removeAt(index);
	}

	@Override
	public final void clear()
	{
		version = getVersion();
		incrementVersion();
		stops.clear();
	}

	@Override
	public final IGenericEnumerator<IGradientStop> iterator()
	{
		return stops.iterator();
	}

	@Override
	public final IGenericEnumerator<IGradientStop> iteratorJava()
	{
		return stops.iteratorJava();
	}

	@Override
	public final void copyTo(SystemArray system, int i)
	{
		stops.copyTo(system, i);
	}

	@Override
	public final boolean isSynchronized()
	{
		return false;
	}

	@Override
	public final Object getSyncRoot()
	{
		return this;
	}

	final void addStop(GradientStop stop)
	{
		stops.addItem(stop);
		incrementVersion();
	}

	final void insertStop(int index, GradientStop stop)
	{
		stops.insertItem(index, stop);
		incrementVersion();
	}

	final void clearStops()
	{
		// The aggregate is stored but not incremented, so right after the clear the reported
		// version equals the value from before it.
		version = getVersion();
		stops.clear();
	}

	private long version;

	@Override
	public final long getVersion()
	{
		// Each stop must actually be a GradientStop because of the cast below, otherwise a
		// ClassCastException is thrown.
		long result = version;
		Iterator<IGradientStop> t = stops.iterator();
		try
		{
			while (t.hasNext())
			{
				IGradientStop s = t.next();
				// Both operands and the sum are masked to their low 32 bits, so the total wraps
				// like an unsigned 32-bit counter instead of growing into the upper half of the
				// long.
				result = (result & 0xFFFFFFFFL) + ((((GradientStop)s).getVersion()) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
			}
		}
		finally
		{
			// The enumerator is disposed even if a cast or a stop's getVersion throws.
			if (TypeHelper.isInstanceOf(t, IDisposable.class))
			{
				((IDisposable)t).dispose();
			}
		}
		return result;
	}

	private void incrementVersion()
	{
		version++;
	}

	private IParentElement parent;
	@Override
	public final IParentElement getParent_Immediate()
	{
		return parent;
	}

	private IPresentationComponent presentationComponent;
	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// The ancestor lookup is cached after the first successful search; if it leaves results[0]
		// null, the field stays null and the search runs again on the next call.
		if (presentationComponent == null)
		{
			IPresentationComponent[] results = new IPresentationComponent[] { presentationComponent };
			AncestorSearch.findAncestor(IPresentationComponent.class, parent, results);
			presentationComponent = results[0];
		}
		return presentationComponent;
	}
}
