/*
 * Reads rectangles from a binary reader as four 32-bit integers each, in the order x, y, width and
 * height, either one rectangle or a counted array of them.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader3;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.drawing.internal.binary.BinaryReader;

public class RectangleReader
{
	public static Rectangle2 readRectangle(BinaryReader reader)
	{
		Rectangle2 rect = new Rectangle2();
		rect.setX(reader.readInt32());
		rect.setY(reader.readInt32());
		rect.setWidth(reader.readInt32());
		rect.setHeight(reader.readInt32());
		return rect;
	}

	/**
	 * Each rectangle is read into a new object, and its values are then copied into the array
	 * slot, so cou rectangles use 4 × cou int32 values.
	 */
	public static Rectangle2[] readRectangleArray(int cou, BinaryReader reader)
	{
		Rectangle2[] rects = (Rectangle2[]) BaseArray.getInnerArray(BaseArray.toArray(TypeHelper.getType(Rectangle2.class), cou));
		for (int index = 0; index < rects.length; index++)
		{
			Rectangle2 rect = new Rectangle2();
			rect.setX(reader.readInt32());
			rect.setY(reader.readInt32());
			rect.setWidth(reader.readInt32());
			rect.setHeight(reader.readInt32());
			rect.copyTo(rects[index]);
		}
		return rects;
	}
}
