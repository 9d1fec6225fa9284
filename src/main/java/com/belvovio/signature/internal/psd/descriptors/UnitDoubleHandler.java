/*
 * Decodes an entry holding a unit code and a double into a NumberRecord. After the optional class
 * id and key, it reads a 4-byte unit value and then an 8-byte double, twelve bytes in all.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class UnitDoubleHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1433302086);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(NumberRecord.class), 1433302086);
		NumberRecord handler = new NumberRecord(classId);
		byte[] numberBuffer = PsdStreamUtils.readBytes(stream, 4);
		// The unit is stored as the raw integer read here, with no check against a set of known
		// units.
		int type = BitConverter2.readInt(numberBuffer, 0);
		handler.setUnits(type);
		numberBuffer = PsdStreamUtils.readBytes(stream, 8);
		double value = BitConverter2.readDouble(numberBuffer, 0);
		handler.setValue(value);
		return handler;
	}
}
