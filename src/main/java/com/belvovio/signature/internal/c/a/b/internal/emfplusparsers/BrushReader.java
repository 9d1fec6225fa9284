/*
 * Reads two int32 values and a float, then passes the first int32 to PenReader as the flag mask
 * that selects which optional fields follow; for example, a row count of 0x11 makes it read a
 * rectangle and an opacity float.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ScaledGrid;

class BrushReader
{

	public static ScaledGrid read(BinaryReader r)
	{
		ScaledGrid patternObj = new ScaledGrid();
		patternObj.setRowCount(r.readInt32());
		patternObj.setColumnCount(r.readInt32());
		patternObj.setScale(r.readSingle());

		PenReader penObjReader = new PenReader(patternObj.getRowCount());
		patternObj.setTransform(penObjReader.read(r));
		return patternObj;
	}

}
