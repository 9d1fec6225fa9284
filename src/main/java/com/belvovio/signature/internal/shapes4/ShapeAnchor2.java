/*
 * Reads a length-limited tagged message into optional from and to anchors.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeAnchor2
{
	AnchorFrom from;
	AnchorTo to;

	static ShapeAnchor2 parse(BinaryReader reader)
	{
		ShapeAnchor2 aShape = new ShapeAnchor2();
		aShape.readFrom(reader);
		return aShape;
	}

	private void readFrom(BinaryReader reader)
	{
		reader.readAndPushLimit();

		while (true)
		{
			ParseState2 parseState = reader.readTag();

			// Field 0 stops reading, unknown fields are skipped by tag, and a repeated field 1 or
			// 2 overwrites the earlier value.
			switch (parseState.fieldNumber)
			{
				case 0:
					return;
				case 1:
					from = AnchorFrom.parse(reader);
					break;
				case 2:
					to = AnchorTo.parse(reader);
					break;
				default:
					reader.skipField(parseState.tag);
					break;
			}
		}
	}
}
