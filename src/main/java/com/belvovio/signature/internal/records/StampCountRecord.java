/*
 * Writes a surface entity record with type code 15. needsTail writes the flags, surface type, both
 * widths, thickness, elevation, extrusion direction and a count of the children matching
 * CurveShapeTen. processReferences appends a three-byte handle reference for every child. Both
 * methods walk the same child list of stamp.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTen;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface15;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class StampCountRecord extends DwgEntityWriter
{

	/**
	 * Same object as the constructor's source, kept typed as Surface15.
	 */
	protected Surface15 stamp;

	public StampCountRecord(BitBuffer buffer, Surface15 source, Document2 owner)
	{
		super(buffer, source, 15, owner);
		this.stamp = source;
	}


	@Override protected boolean needsTail()
	{
		// The order is the record layout: int flags, short type, two doubles, thickness,
		// elevation, extrusion, then the count.
		writeInt(stamp.getInternalFlagValue());
		writeShort(stamp.getSurfaceType());
		writeDouble(stamp.getStartWidth());
		writeDouble(stamp.getEndWidth());
		writeDoubleRecord(stamp.getThickness());
		writeDouble(stamp.getElevation());
		writePoint3DRecord(stamp.getExtrusionDirection());
		// Counts only CurveShapeTen children, while processReferences references every child, so
		// the two numbers can differ.
		writeInt(countMatchingItems());
		return true;
	}

	@Override public void processReferences(DwgObjectCollection objects)
	{
		super.processReferences(objects);
		int hdl;
		Iterator ie = stamp.getChildren().getIterator();
		try
		{
			while (ie.hasNext())
			{
				// Each child's handle string is parsed as hexadecimal into a 32-bit int, e.g. "FF"
				// gives 255, and its significant byte count becomes the owner index.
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


	/**
	 * Returns 0 for an empty child list; the finally block disposes the iterator on every exit.
	 */
	private int countMatchingItems()
	{
		int result = 0;
		Iterator ie = stamp.getChildren().getIterator();
		try
		{
			while (ie.hasNext())
			{
				if (TypeUtils.isType((CadEntity)ie.next(), CurveShapeTen.class))
				{
					result++;
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(ie, Disposable.class))
			{
				((Disposable)ie).dispose();
			}
		}
		return result;
	}
}
