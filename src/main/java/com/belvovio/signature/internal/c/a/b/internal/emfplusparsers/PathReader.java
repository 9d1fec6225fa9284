/*
 * Reads a path record: a version int32, a point count checked against the bytes left in the
 * stream, and two int16 fields. It then reads one coordinate per point and one type byte per
 * point, and finally pads to a 4-byte boundary. The flags pick the coordinate layout (rectangles
 * for 0x800, sizes for 0x4000, points otherwise) and whether the type bytes become
 * PackedFlagsRecord or PackedNibbles entries.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.enums.PathPointFlags;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.AbstractPayload;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedFlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedNibbles;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedVersionHeader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PathReader
{

	public static TableRecord read(BinaryReader r)
	{
		TableRecord obj = new TableRecord();

		PackedVersionHeader versHeader = new PackedVersionHeader();
		versHeader.setMagic(r.readInt32());
		obj.setVersionHeader(versHeader);

		int count = r.readInt32();
		// A negative count, or one larger than the number of bytes left, throws before any array
		// is allocated; each point needs at least its type byte, so this bounds the allocation
		// when the count is corrupt.
		if (count < 0 || count > r.getBaseStream().getLength() - r.getBaseStream().getPosition())
		{
			throw new MetafileException("Invalid EmfPlusPath point count.");
		}
		obj.setCount(count);

		short flags = r.readInt16();
		obj.setFlags(flags);
		obj.setTag(r.readInt16());

		// Unexpected bits are only logged through Debug2, and parsing continues with the same
		// flags.
		if ((flags & ~0x1a) > 0)
		{
			Debug2.writeRaw(StringHelper.concat(new String[]{"Damage EmfPlusPath flags = ", EnumBase.getName(PathPointFlags.class, flags)}));
		}

		DotNetArray pathObj = null;

		// 0x800 is checked first, so when both 0x800 and 0x4000 are set the rectangle layout is
		// used.
		if ((flags & 0x800) > 0)
		{
			pathObj = DotNetArray.boxing(RectangleReader2.readRectangles(obj.getCount(), r));
		}
		else if ((flags & 0x4000) > 0)
		{
			pathObj = DotNetArray.boxing(SizeReader2.readSizes(obj.getCount(), r));
		}
		else
		{
			pathObj = DotNetArray.boxing(PointReader2.readPoints(obj.getCount(), r));
		}
		obj.setInfo(pathObj);

		AbstractPayload[] types = null;
		// Either branch reads exactly one byte per point; only the entry type differs.
		if ((flags & 0x1000) > 0)
		{
			types = new PackedFlagsRecord[obj.getCount()];
			for (int i = 0; i < types.length; i++)
			{
				PackedFlagsRecord type = new PackedFlagsRecord();
				type.setFlags(TypeHelper.convert(r.readByte(), 3 << 1));
				types[i] = type;
			}
		}
		else
		{
			types = new PackedNibbles[obj.getCount()];
			for (int i = 0; i < types.length; i++)
			{
				PackedNibbles type = new PackedNibbles();
				type.setPacked(TypeHelper.convert(r.readByte(), (1 << 1) | (1 << 2)));
				types[i] = type;
			}
		}
		obj.setEntries(types);

		// pad to a 4-byte boundary
		int padding = 4 - (int) r.getBaseStream().getPosition() & 0x03;
		// Subtraction binds tighter than &, so padding is (4 - position) & 3; at position 13 this
		// gives 3, reaching 16, and at position 16 it gives 0, so nothing is read.
		if (padding > 0)
		{
			obj.setPadding(r.readBytes(padding));
		}
		return obj;
	}

}
