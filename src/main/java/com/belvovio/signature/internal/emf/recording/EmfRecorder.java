/*
 * Base for recorders that write drawing records and manage the GDI objects those records use.
 * Subclasses implement the drawing calls and getRecordCount. The base registers each distinct
 * MetaObject once through addObject, noting the record count at creation, and records an end when
 * releaseObject or deleteObject is called. selectDefaultObject then replays these lifetimes to
 * give each object a handle slot, emits deletions through deleteObjectAt and passes the slot map
 * to remapHandles.
 */
package com.belvovio.signature.internal.emf.recording;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Comparator;

public abstract class EmfRecorder 
{
	/**
	 * Objects in creation order; an entry's position equals its index and the value stored for it
	 * in objectTable.
	 */
	private List<ObjectEntry> entries;

	private int positionX;

	private int positionY;

	/**
	 * Maps each added object to its entry index, so repeated adds of the same object reuse it.
	 */
	private IntDictionary2<MetaObject> objectTable;

	/**
	 * Counts objects actually created; reused objects do not increment it.
	 */
	private int objectCount = 0;

	protected EmfRecorder()
	{
		entries = new List<ObjectEntry>();
		objectTable = new IntDictionary2<MetaObject>();
	}

	public int getPositionX()
	{
		return positionX;
	}

	public int getPositionY()
	{
		return positionY;
	}

	public int getObjectCount()
	{
		return objectCount;
	}

	/**
	 * Drops all entries and the lookup table, so indices start again at 0; objectCount is left
	 * unchanged.
	 */
	public void reset()
	{
		entries = new List<ObjectEntry>();
		objectTable = new IntDictionary2<MetaObject>();
		positionX = 0;
		positionY = 0;
	}

	public void setRectangle(Rectangle rect)
	{
		// Moves to the top-left corner and draws to the bottom-right corner through the subclass
		// moveTo and lineTo.
		moveTo(rect.getX(), rect.getY());
		lineTo(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
	}

	public void setRectangleRelative(Rectangle rect)
	{
		moveRelative(rect.getX(), rect.getY());
		lineRelative(rect.getWidth(), rect.getHeight());
	}

	public abstract void moveTo(int x, int y);

	public abstract void lineTo(int x, int y);

	public abstract void moveRelative(int x, int y);

	public abstract void lineRelative(int x, int y);

	public abstract void moveScaled(int x, int y);

	public abstract void lineScaled(int x, int y);

	public void moveToFloat(float x, float y)
	{
		// Float coordinates go to the scaled variants, not to moveTo, after TypeHelper.toInt.
		moveScaled(TypeHelper.toInt(x), TypeHelper.toInt(y));
	}

	public void lineToFloat(float x, float y)
	{
		lineScaled(TypeHelper.toInt(x), TypeHelper.toInt(y));
	}

	public abstract void arc(Rectangle rect, float startAngle, float sweepAngle);

	public abstract void arcTo(Rectangle rect, float startAngle, float sweepAngle);

	public abstract void ellipse(Rectangle rect);

	public abstract void pie(Rectangle rect, float startAngle, float sweepAngle);

	public abstract void polygon(Point[] points, Rectangle bounds);

	public abstract void polyline(Point[] points, Rectangle bounds);

	public abstract void polyPolygon(Point[][] polyPoints, Rectangle bounds);

	public abstract void polyBezier(Point[] points);

	public abstract void polyBezierTo(Point[] points);

	public abstract void strokePath();

	public abstract void strokeAndFillPath();

	public abstract void rectangle(Rectangle rect);

	public abstract void polyTextOut(String[] strings, Point[] dx);

	public abstract void textOut(String s, Point dxPtr, float angle);

	public abstract void stretchBlt(WmfDeviceIndependentBitmap dib, Rectangle dest, Rectangle src);

	public abstract boolean drawImage(Stream data, Rectangle dest);

	public abstract void selectClipRegion(Region region);

	public abstract void selectClipPath();

	public abstract void selectEmptyClipRegion();

	public abstract void selectObject(int index);

	public abstract void setMiterLimit(int limit);

	public abstract void setWorldTransform(Matrix matrix);

	public abstract void modifyWorldTransform(Matrix matrix, int xform);

	public abstract void setPolyFillMode(int polyFillMode);

	public abstract void setBkColor(int color);

	public abstract void setBkMode(int bkMode);

	public abstract void setTextColor(int color);

	public abstract void drawPath(GraphicsPath path);

	public abstract void saveDc();

	public abstract void restoreDc();

	public abstract int getRecordCount();

	public void selectDefaultObject()
	{
		// Slot assignment runs first because remapHandles needs the finished entry-to-slot map.
		int[] indices = assignSlots();
		remapHandles(indices);
	}

	public int addObject(MetaObject obj)
	{
		// tryGetValue writes the found index into this one-element array.
		int[] index = { 0 };
		boolean contains = objectTable.tryGetValue(obj, index);
		int outIndex = index[0];
		if (contains)
		{
			return outIndex;
		}

		// A new entry takes the next dense index and keeps the current record count as its start.
		outIndex = entries.size();
		ObjectEntry entry = new ObjectEntry(obj, outIndex);
		entry.setStart(getRecordCount());
		entries.addItem(entry);

		objectTable.put(obj, outIndex);

		createGdiObject(obj, outIndex);

		objectCount++;

		return outIndex;
	}

	public abstract void createGdiObject(Object obj, int index);

	public void releaseObject(MetaObject obj)
	{
		// The end is the record count at release, and assignSlots emits the deletion at that
		// point.
		int index = objectTable.getValue(obj);
		ObjectEntry entry = entryAt(index);
		entry.setEnd(getRecordCount());
	}

	public void deleteObject(int index)
	{
		ObjectEntry entry = entryAt(index);
		entry.setEnd(getRecordCount());
	}

	protected abstract void remapHandles(int[] indices);

	protected abstract void deleteObjectAt(int pos, int objectIndex);

	protected void setPosition(int x, int y)
	{
		positionX = x;
		positionY = y;
	}

	protected void setPositionPoint(Point point)
	{
		positionX = point.getX();
		positionY = point.getY();
	}

	protected MetaObject getObjectAt(int index)
	{
		ObjectEntry entry = entries.get_Item(index);
		return entry.getObject();
	}

	private ObjectEntry entryAt(int index)
	{
		return entries.get_Item(index);
	}

	// Assigns handle slots to the objects and emits deletions once an object's lifetime ends.
	private int[] assignSlots()
	{
		// Indexed by entry index; slot 0 is never handed out, so n objects fit in slots 1 to n.
		int[] indices = new int[entries.size() + 1];

		int indexDelta = 0;

		List<ObjectEntry> sorted = new List<ObjectEntry>();
		sorted.addAll(entries);
		// Sorted by end, so entries that were never released keep end -1 and come first.
		sorted.sort(new EndComparator());

		int sourceIndex = 0;
		int destIndex = 0;
		ObjectEntry[] destEntries = new ObjectEntry[entries.size() + 1];

		// Merges creation order with end order. An object created before the next pending end
		// takes the lowest free slot; otherwise that end is processed first and its slot is freed.
		// Ties go to the end, so a slot freed at record r can be reused by an object created at r.
		// For example, lifetimes A 0 to 5, B 2 to 3 and C 4 to 8 give A slot 1 and B slot 2, then
		// delete B at 3 and give C slot 2; later A is deleted at 6 and C at 10.
		while (sourceIndex < entries.size() && destIndex < sorted.size())
		{
			ObjectEntry sourceEntry = entryAt(sourceIndex);
			ObjectEntry destEntry = sorted.get_Item(destIndex);

			if (sourceEntry.getStart() < destEntry.getEnd())
			{
				sourceIndex++;

				for (int j = 1; j < destEntries.length; j++)
				{
					if (destEntries[j] == null)
					{
						destEntries[j] = sourceEntry;
						indices[sourceEntry.getIndex()] = j;
						break;
					}
				}
			}
			else
			{
				// An entry whose end is still -1 holds no slot yet, so it is not found here and
				// gets no deletion.
				for (int j = 1; j < destEntries.length; j++)
				{
					if (destEntries[j] == destEntry)
					{
						// Offset by the count of deletions already emitted, so each position
						// accounts for the earlier deletions.
						int pos = destEntry.getEnd() + indexDelta++;
						deleteObjectAt(pos, destEntry.getIndex());

						destEntries[j] = null;
						break;
					}
				}
				destIndex++;
			}
		}

		// Entries created after every end has been processed still need a slot; this search starts
		// at slot 1.
		while (sourceIndex < entries.size())
		{
			ObjectEntry sourceEntry = entryAt(sourceIndex);

			for (int j = 1; j < destEntries.length; j++)
			{
				if (destEntries[j] == null)
				{
					destEntries[j] = sourceEntry;
					indices[sourceEntry.getIndex()] = j;
					break;
				}
			}
			sourceIndex++;
		}

		// Remaining ends are deleted in end order; slot 0 stays empty, so starting this search at
		// 0 finds the same slot.
		while (destIndex < entries.size())
		{
			ObjectEntry destEntry = sorted.get_Item(destIndex);

			for (int j = 0; j < destEntries.length; j++)
			{
				if (destEntries[j] == destEntry)
				{
					int pos = destEntry.getEnd() + indexDelta++;
					deleteObjectAt(pos, destEntry.getIndex());

					destEntries[j] = null;
					break;
				}
			}

			destIndex++;
		}

		return indices;
	}

	private static class EndComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			return compareEnds((ObjectEntry) o1, (ObjectEntry) o2);
		}

		public int compareEnds(ObjectEntry x, ObjectEntry y)
		{
			return x.getEnd() < y.getEnd() ? -1 : (x.getEnd() == y.getEnd() ? 0 : 1);
		}
	}

	/**
	 * Lifetime record of one object: start and end stay -1 until set, and index is its position in
	 * entries.
	 */
	private static class ObjectEntry
	{

		private MetaObject object;

		private int index;

		private int start;

		private int end;

		private boolean used;

	public ObjectEntry(MetaObject obj, int entryIndex)
	{
		object = obj;
		index = entryIndex;
		start = -1;
		end = -1;
		used = false;
	}

	public MetaObject getObject()
	{
		return object;
	}

	public void setObject(MetaObject value)
	{
		object = value;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int value)
	{
		index = value;
	}


	public int getStart()
	{
		return start;
	}

	public void setStart(int value)
	{
		start = value;
	}

	public int getEnd()
	{
		return end;
	}

	public void setEnd(int value)
	{
		end = value;
	}

	public boolean isUsed()
	{
		return used;
	}

	public void setUsed(boolean value)
	{
		used = value;
	}
	}
}
