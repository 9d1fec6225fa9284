/*
 * Writes a spline through TaggedImageItemRecord with the fixed type code 132, the same code
 * GroupShape passes to ImageItemRecord.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Spline;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class PictureShape extends TaggedImageItemRecord
{
	public PictureShape(BitBuffer context, Spline spl, Document2 doc)
	{
		super(context, spl, 132, doc);
	}
}
