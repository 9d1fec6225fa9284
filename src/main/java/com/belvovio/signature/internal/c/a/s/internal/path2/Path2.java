/*
 * Holds an ordered list of path items and can produce a reversed copy of the path. The first item
 * in the list is the start of the path. Items are added or taken at either end, and readers walk
 * the list with either iterator. toAbsolute reads item types and values through PathItem, and
 * builds its result only with PathItem factory methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.path2;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * represents single path
 */
public class Path2 {
	/**
	 * Insertion order is path order; first(), last() and removeLast() throw NoSuchElementException
	 * when the list is empty.
	 */
	private LinkedList<PathItem> items = new LinkedList<PathItem>();

	public int count() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}

	public PathItem first() {
		return items.getFirst();
	}

	public PathItem last() {
		return items.getLast();
	}

	public void addFirst(PathItem pathItem) {
		items.addFirst(pathItem);
	}

	public void addLast(PathItem pathItem) {
		items.addLast(pathItem);
	}

	public PathItem removeLast() {
		return items.removeLast();
	}

	public Iterator<PathItem> iterator() {
		return items.iterator();
	}

	public Iterator<PathItem> descendingIterator() {
		return items.descendingIterator();
	}

	/**
	 * Builds a copy of this path traversed in the reverse direction.
	 * 
	 * @return reversed path
	 */
	public Path2 toAbsolute() {

		Path2 absPath = new Path2();

		// The start point begins at the origin, so a segment before any move item is reversed as
		// if it started at (0,0).
		float startX = 0.0f;
		float startY = 0.0f;
		for (PathItem line : this.items) {
			float[] values = line.getValues();

			float finishX;
			float finishY;
			switch (line.getType()) {
			// A move only resets the start point and emits no item, so later subpaths join onto
			// the reversed result with no move between them; close items (type 10) match no case
			// and are dropped.
			case 2:
				startX = values[0];
				startY = values[1];
				break;
			case 4:
				finishX = values[0];
				finishY = values[1];

				// Each segment is prepended with its own start point as the new end point.
				// Example: move(0,0), line(1,0), line(1,1) becomes move(1,1), line(1,0),
				// line(0,0).
				absPath.addFirst(PathItem.createLine(startX, startY));

				startX = finishX;
				startY = finishY;
				break;
			case 6:
				finishX = values[2];
				finishY = values[3];

				absPath.addFirst(PathItem.createQuad(values[0], values[1], startX, startY));

				startX = finishX;
				startY = finishY;
				break;
			case 8:
				finishX = values[4];
				finishY = values[5];

				// The two cubic control points are swapped so the curve keeps its shape when run
				// backwards.
				absPath.addFirst(PathItem.createCubic(values[2], values[3], values[0], values[1], startX, startY));

				startX = finishX;
				startY = finishY;
				break;
			}
		}

		// The last end point reached becomes the leading move of the reversed path.
		absPath.addFirst(PathItem.createMove(startX, startY));

		return absPath;
	}
}
