/*
 * Writes a surface entity record with type code 15. Its tail holds the flags, surface type, start
 * and end widths, thickness, elevation and extrusion direction, with no child count.
 * processReferences adds a three-byte handle reference for each child after the parent's
 * references.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface15;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class StampRecord extends DwgEntityWriter
{
	/**
	 * Same object as the constructor's source, kept typed as Surface15.
	 */
	private Surface15 stamp;

	public StampRecord(BitBuffer buffer, Surface15 source, Document2 owner)
	{
		super(buffer, source, 15, owner);
		this.stamp = source;
	}

	@Override protected boolean needsTail()
	{
		// Same fields and order as StampCountRecord's tail up to the extrusion direction; only the
		// trailing count is absent.
		writeInt(stamp.getInternalFlagValue());
		writeShort(stamp.getSurfaceType());
		writeDouble(stamp.getStartWidth());
		writeDouble(stamp.getEndWidth());
		writeDoubleRecord(stamp.getThickness());
		writeDouble(stamp.getElevation());
		writePoint3DRecord(stamp.getExtrusionDirection());
		return true;
	}

	@Override public void processReferences(DwgObjectCollection objects)
	{
		// The parent's references are collected before any child handle is appended.
		super.processReferences(objects);
		int hdl;
		Iterator ie = stamp.getChildren().getIterator();
		try
		{
			while (ie.hasNext())
			{
				// Hexadecimal parse into a 32-bit int, e.g. "FF" gives 255; countSignificantBytes
				// of the result becomes the owner index.
				hdl = ValueConverter.parseInt32((((CadEntity)ie.next()).getHandle()), 16);
				HandleRef itemId = new HandleRef();
				itemId.setTypeCode(ByteWidths.threeByte);
				itemId.setOwnerIndex(countSignificantBytes(hdl));
				itemId.setHandle(hdl);
				entities.addItem(itemId);
			}
		}
		finally
		{
			// The iterator is disposed even if a cast or parse inside the loop throws.
			if (TypeUtils.isInstanceOf(ie, Disposable.class))
			{
				((Disposable)ie).dispose();
			}
		}
	}

	@Override public void writeText(String txt)
	{
		writeStringValue(txt);
	}

}
