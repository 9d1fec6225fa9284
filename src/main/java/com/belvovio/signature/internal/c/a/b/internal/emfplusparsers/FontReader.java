/*
 * Reads an int32 count and then that many rectangles through RectArrayReader, storing both on a
 * PageLayout; PenReader calls it when its flag 0x100 is set.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PageLayout;

class FontReader
{
	public static PageLayout read(BinaryReader r)
	{
		PageLayout obj = new PageLayout();
		obj.setCount(r.readInt32());
		obj.setItems(com.belvovio.signature.internal.shaded.imaging.lib.internal.io3.RectArrayReader.readRects(obj.getCount(), r));
		return obj;
	}
}
