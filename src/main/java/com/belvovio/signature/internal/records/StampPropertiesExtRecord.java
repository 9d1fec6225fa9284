/*
 * Extends the UCS record with two more handle slots and three extra scalar fields. After the
 * parent's references, processReferences appends exactly two references, the named UCS first and
 * the orthographic UCS second. Each is a three-byte reference to the parsed handle, or an empty
 * five-byte reference when the handle string is null or empty. writeExtra appends the elevation,
 * the orthographic flag and the orthographic type to the fields written by isValid.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class StampPropertiesExtRecord extends StampPropertiesRecord
{
	public StampPropertiesExtRecord(BitBuffer buffer, UcsRecord source, Document2 owner)
	{
		super(buffer, source, owner);
	}

	@Override public void processReferences(DwgObjectCollection items)
	{
		// The parent's references, including its closing five-byte entry, come before these two
		// slots.
		super.processReferences(items);
		long[] hdl;

		HandleRef itemId;
		if (!StringUtils.isNullOrEmpty(stampSource.getNamedUcsHandle()))
		{
			// Hexadecimal parse, e.g. "3C" gives 60.
			hdl = new long[] { ValueConverter.parseInt64(stampSource.getNamedUcsHandle(), 16) };
			itemId = new HandleRef();
			itemId.setTypeCode(ByteWidths.threeByte);
			itemId.setOwnerIndex(countSignificantBytes(hdl[0]));
			itemId.setHandle(hdl[0]);
			getItems().addItem(itemId);
		}
		else
		{
			// A missing handle still takes a slot, as a five-byte reference with no handle set, so
			// the slot count stays at two.
			itemId = new HandleRef();
			itemId.setTypeCode(ByteWidths.fiveByte);
			getItems().addItem(itemId);
		}
		if (!StringUtils.isNullOrEmpty(stampSource.getOrthographicUcsHandle()))
		{
			hdl = new long[] { ValueConverter.parseInt64(stampSource.getOrthographicUcsHandle(), 16) };
			itemId = new HandleRef();
			itemId.setTypeCode(ByteWidths.threeByte);
			itemId.setOwnerIndex(countSignificantBytes(hdl[0]));
			itemId.setHandle(hdl[0]);
			getItems().addItem(itemId);
		}
		else
		{
			itemId = new HandleRef();
			itemId.setTypeCode(ByteWidths.fiveByte);
			getItems().addItem(itemId);
		}
	}

	/**
	 * Runs at the end of the parent's isValid, after the origin and both axis directions.
	 */
	@Override protected void writeExtra()
	{
		writeDouble(stampSource.getElevation());
		writeInt(stampSource.getOrthographicFlag());
		// A null orthographic type is written as 0.
		writeShort(NullCoalescer.coalesce(stampSource.getOrthographicType(), Short.valueOf((short)0)).shortValue());
	}
}
