/*
 * Writes a 3D face by overriding the header fields of BaseEntryWriter: the four corners in order,
 * each through writePoint3DCoords, followed by the edge flags as an int.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Face3D;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SectionElement extends BaseEntryWriter
{
	public SectionElement(BitBuffer context, Face3D face, Document2 doc)
	{
		super(context, face, doc);
	}
	
	@Override
	protected void writeHeaderFields()
	{
		this.writePoint3DCoords(this.encoding.getCorner1());
		this.writePoint3DCoords(this.encoding.getCorner2());
		this.writePoint3DCoords(this.encoding.getCorner3());
		this.writePoint3DCoords(this.encoding.getCorner4());
		this.writeInt(this.encoding.getEdgeFlags());
	}
}
