/*
 * Keeps an ordered list of RasterFrame objects plus a cursor position that current, set and
 * currentIndex read. The cursor is checked against the size when it is set and again on every use,
 * because the list can shrink after setPosition. clear also resets each frame's stream before
 * dropping the frames.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

import java.util.Iterator;

public class FrameCollection implements Iterable<RasterFrame>
{
	private final ItemList items = new ItemList();
	/**
	 * Starts at 0, so current() on an empty collection throws because 0 is not below size 0. clear
	 * leaves the position unchanged.
	 */
	private int position = 0;

	public int size()
	{
		return this.items.size();
	}

	public void insert(DotNetArray obj, int index)
	{
		this.items.copyTo(obj, index);
	}

	@Override
	public Iterator<RasterFrame> iterator()
	{
		return this.items.getEnumerator();
	}

	public void add(RasterFrame frame)
	{
		this.items.addItem(frame);
	}

	/**
	 * Frames with a null stream are skipped, and every reset runs before the list is emptied.
	 */
	public void clear()
	{
		for (int i = 0; i < this.items.size(); i++)
		{
			if (((RasterFrame)this.items.get(i)).getStream() != null)
				((RasterFrame)this.items.get(i)).getStream().reset();
		}
		this.items.clear();
	}

	public boolean contains(RasterFrame frame)
	{
		return this.items.contains(frame);
	}

	public int indexOf(RasterFrame frame)
	{
		return this.items.indexOf(frame);
	}

	public RasterFrame get(int index)
	{
		return (RasterFrame)this.items.getItem(index);
	}

	public RasterFrame current()
	{
		return (RasterFrame)this.items.getItem(resolvePosition());
	}

	public void set(RasterFrame frame)
	{
		this.items.setItem(resolvePosition(), frame);
	}

	public int currentIndex()
	{
		return resolvePosition();
	}

	public void setPosition(int index)
	{
		this.position = checkIndex(index);
	}

	private int resolvePosition()
	{
		return checkIndex(this.position);
	}

	/**
	 * Rejects only an index at or above size(): with 3 frames, 3 throws and 2 passes.
	 */
	private int checkIndex(int index)
	{
		if (index >= size())
			throw new ArgumentException2("Position is out of range!");
		return index;
	}
}
