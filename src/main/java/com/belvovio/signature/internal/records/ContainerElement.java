/*
 * Extends AttributeRecordWriter so the attribute header begins with a one-byte flag, followed,
 * when the definition has a text style, by that style's shape data and a zero short, and then the
 * base header.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ContainerElement extends AttributeRecordWriter
{
	public ContainerElement(BitBuffer context, AttributeDefinition target, Document2 doc)
	{
		super(context, target, doc);
	}

	@Override
	protected void writeAttributeHeader()
	{
		// 1 when no text style is set, 4 when the text style data follows
		byte flag = (byte) (this.attributeDefinition.getTextStyle() == null ? 0x01 : 0x04);
		this.writeByte(flag);
		// Flag 0x01 means no style data follows, so the base header comes straight after the flag
		// byte.
		if ((short) (flag & 0xFF) == 0x01)
		{
			super.writeAttributeHeader();
			return;
		}
		this.serializer.writeShapeData(this.attributeDefinition.getTextStyle(), this);
		this.serializer.writeZeroShort(this);
		super.writeAttributeHeader();
	}
}
