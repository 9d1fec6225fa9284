/*
 * Writes a text entity through BasicRecordWriter. processReferences adds one five-byte reference
 * to the first StyleRecordWriter2 whose style name equals the text's style type, if there is one.
 * writeMidFields writes a flag byte whose set bits mark zero-valued fields, and then the fields
 * themselves. A field whose bit is set is skipped, so the byte decides which optional fields
 * follow it.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.TextEntity;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TextAnnotationRecord extends BasicRecordWriter
{
	public TextAnnotationRecord(BitBuffer buffer, TextEntity t, Document2 historyItem)
	{
		super(buffer, t, historyItem);
	}

	@Override public void processReferences(DwgObjectCollection objects)
	{
		super.processReferences(objects);
		// Only StyleRecordWriter2 entries in the collection are searched.
		ItemList2 objs = objects.ofType(StyleRecordWriter2.class);

		// With no style writers, no style reference is added.
		if (objs.size() <= 0)return;
		Iterator ie = objs.getIterator();
		try
		{
			StyleRecordWriter2 item;
			while (ie.hasNext())
			{
				item = ((StyleRecordWriter2)ie.next());
				// Names are compared with StringUtils.areEqual; the first match wins and the loop
				// breaks, so later duplicates are ignored.
				if (!StringUtils.areEqual(item.getEntry2().getStyleName(), textEntity.getStyleType())) continue;
				HandleRef itemId = new HandleRef();
				itemId.setTypeCode(ByteWidths.fiveByte);
				itemId.setOwnerIndex(countSignificantBytes(item.getHandle()));
				itemId.setHandle(item.getHandle());
				entities.addItem(itemId);
				break;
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

	@Override protected void writeMidFields()
	{
		// haa is fixed at 0 here, so bit 0x01 is always set and its float is never written.
		double haa = 0;

		// Each set bit marks a zero-valued field that is left out of the output
		byte dataFlags = 0;
		if (haa == 0) dataFlags = (byte)(((byte)(dataFlags & 0xff) | 0x01));
		// Both X and Y must be 0 to set 0x02; alignment (0, 5) leaves it clear, so both coordinate
		// pairs are written.
		if (textEntity.getAlignmentPoint().getX() == 0 && textEntity.getAlignmentPoint().getY() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x02));
		if (textEntity.getObliqueAngle() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x04));
		if (textEntity.getTextRotation() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x08));
		if (textEntity.getRelativeScale() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x10));
		if (textEntity.getTextFlags() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x20));
		if (textEntity.getTextJustH() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x40));
		if (textEntity.getTextJustV() == 0) dataFlags = (byte)((((byte)(dataFlags & 0xff)) | 0x80));

		// Example: rotation 0 with every other tested value nonzero gives 0x01 | 0x08 = 0x09, so
		// haa and rotation are skipped and every other field is written.
		writeByte(dataFlags);
		// After sign extension, masking still yields the bit value (0x80 gives 128), so the test
		// works for the top bit too.
		if (!((dataFlags & (byte)0xff & 0x01) > 0)) writeFloat(haa);
		// The start point X and Y are written as floats whatever the flags hold.
		writeFloat(textEntity.getTextStartPoint().getX());
		writeFloat(textEntity.getTextStartPoint().getY());

		if (!((dataFlags & (byte)0xff & 0x02) > 0))
		{
			// Each alignment coordinate is passed together with the start coordinate of the same
			// axis.
			writeDoublePair(textEntity.getAlignmentPoint().getX(), textEntity.getTextStartPoint().getX());
			writeDoublePair(textEntity.getAlignmentPoint().getY(), textEntity.getTextStartPoint().getY());
		}

		// Extrusion and thickness are written unconditionally, between the alignment pair and the
		// angles.
		writePoint3DRecord(textEntity.getExtrusionDirection());
		writeDoubleRecord(textEntity.getThickness());
		if (!((dataFlags & (byte)0xff & 0x04) > 0))
			writeFloat(MathUtil.toRadians(textEntity.getObliqueAngle()));
		if (!((dataFlags & (byte)0xff & 0x08) > 0))
			writeFloat(MathUtil.toRadians(textEntity.getTextRotation()));

		// The text height and the default text are always written; only the scale, flags and
		// justifications around them depend on the byte.
		writeFloat(textEntity.getTextHeight());
		if (!((dataFlags & (byte)0xff & 0x10) > 0)) writeFloat(textEntity.getRelativeScale());

		writeText(textEntity.getDefaultText());

		if (!((dataFlags & (byte)0xff & 0x20) > 0)) writeInt(textEntity.getTextFlags());
		if (!((dataFlags & (byte)0xff & 0x40) > 0)) writeInt(textEntity.getTextJustH());
		if (!((dataFlags & (byte)0xff & 0x80) > 0)) writeInt(textEntity.getTextJustV());
	}
}
