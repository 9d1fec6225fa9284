/*
 * Writes a surface entity record with type code 16. needsTail builds its tail from two bytes
 * derived from the surface type and the internal flag bits. processReferences turns each child
 * entity's hexadecimal handle into a three-byte handle reference and appends it to entities. The
 * surface is kept in source13 so subclasses can extend the tail from the same source.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface16;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class AnnotationFlagsRecord extends DwgEntityWriter
{
	/**
	 * Same object as the source given to the parent constructor, kept typed as Surface16 for the
	 * tail and reference passes.
	 */
	protected Surface16 source13;

	public AnnotationFlagsRecord(BitBuffer buffer, Surface16 source, Document2 owner)
	{
		super(buffer, source, 16, owner);
		this.source13 = source;
	}

	@Override protected boolean needsTail()
	{
		// Example: surface type 2 with internal flags 0x5 gives subdBits 3, because bit 0x4 forces
		// bit 0 on, and smoothBits 1, because bit 0x1 is set.
		byte subdBits = (byte)source13.getSurfaceType();
		byte smoothBits = 0;

		if ((source13.getInternalFlagValue() & 0x4) == 4)
		{
			subdBits = (byte) (((subdBits & 0xFF) | 0x01));
		}
		if ((source13.getInternalFlagValue() & 0x1) == 1)
		{
			smoothBits = (byte) (((smoothBits & 0xFF) | 0x01));
		}

		// Two bytes are always written, in this order, whatever the flags.
		writeByte(subdBits);
		writeByte(smoothBits);
		return true;
	}

	@Override public void processReferences(DwgObjectCollection refs)
	{

		// The parent's references are collected before any child handle is appended.
		super.processReferences(refs);
		int hdl;
		Iterator ie = source13.getChildren().getIterator();
		try
		{
			while (ie.hasNext())
			{
				// Each child's handle string is parsed as hexadecimal into a 32-bit int, e.g. "1A"
				// gives 26; countSignificantBytes of that value becomes the owner index.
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
}
