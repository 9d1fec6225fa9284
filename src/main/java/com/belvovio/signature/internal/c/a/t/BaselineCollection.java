package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;

import java.util.Comparator;
import java.util.Iterator;

/** 
 Collection of <see cref="Baseline"/> objects.
*/
public class BaselineCollection extends BaseCollection
{
	public final boolean add(Baseline baseline)
	{
		addBaseline(baseline);

		return true;
	}

	private final List<Baseline> baselines;
	private final Resource parentResource;

	BaselineCollection(Resource parent)
	{
		parentResource = parent;
		baselines = new List<Baseline>();
	}

	@Override
	Object getObjectAt(int index)
	{
		return getBaselineAt(index);
	}

	@Override
	public boolean add(Object obj)
	{
		return add((Baseline)obj);
	}

	BaselineCollection(Resource parent, IGenericEnumerable<Baseline> baselines)
	{
		parentResource = parent;
		this.baselines = new List<Baseline>(baselines);
	}

	final void addBaseline(Baseline baseline)
	{
		this.baselines.addItem(baseline);
	}

	/** 
	 Returns Baseline object by index.
	 @param index Index of Baseline. This is NOT Baseline number.
	 @return Baseline object from collection.
	*/
	@Override
	public Baseline get(int index)
	{
		return this.baselines.getItem(index);
	}

	final Baseline getBaselineAt(int index)
	{
		return get(index);
	}

	/** 
	 Searches for <see cref="Baseline"/> with specified number and returns it if found.
	 @param number Number of <see cref="Baseline"/> to find.
	 @return <see cref="Baseline"/> object with specified number or null if none of object in collection has specified number.
	*/
	final Baseline findBaselineByNumber(int number)
	{
		if (this.baselines.size() == 0)
		{
			return null;
		}

		Iterator iterator = this.baselines.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Baseline baseline = (Baseline) iterator.next();
				if (baseline.getBaselineNumber() == number)
				{
					return baseline;
				}
			}

			return null;
		}
		finally
		{
			// Release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final Resource getParentResource()
	{
		return parentResource;
	}

	@Override
	public final boolean remove(Object item)
	{
		return this.baselines.removeItem((Baseline)item);
	}

	@Override
	public Baseline remove(int index)
	{
		Baseline result = get(index);
		this.baselines.remove(index);
		return result;
	}

	@Override
	public final int size()
	{
		return baselines.size();
	}

	final void clearBaselines()
	{
		baselines.clearItems();
	}

	public final java.util.List<Baseline> toList()
	{
		return List.toJavaList(copyBaselines());
	}

	List<Baseline> copyBaselines()
	{
		return new List<Baseline>(baselines);
	}

	@Override
	public void sort(Comparator comparator)
	{
		super.sort(comparator);
	}
}
