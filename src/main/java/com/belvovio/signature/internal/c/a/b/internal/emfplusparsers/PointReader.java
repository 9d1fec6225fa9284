/*
 * Reads an int32 and then two values from ReaderUtils.readInt, storing them as third, second and
 * first in that stream order, so the field named first is the last one read.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ThreeIntRecord;

class PointReader
{
	public static ThreeIntRecord read(BinaryReader r)
	{
		ThreeIntRecord obj = new ThreeIntRecord();
		obj.setThird(r.readInt32());
		obj.setSecond(ReaderUtils.readInt(r));
		obj.setFirst(ReaderUtils.readInt(r));
		return obj;
	}
}
