/*
 * Serializes a path entity as an entity record with the fixed code 47: scale, flags, origin,
 * extrusion, then each vertex's three points and its counted runs of values. processReferences
 * adds a five-byte reference when the entity's name, read as hexadecimal, is a handle found in the
 * collection.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.GeometryData;
import com.belvovio.signature.internal.cad.entities.PathEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class FrameElement extends DwgEntityWriter
{
	private final PathEntity frame;
	
	public FrameElement(BitBuffer context, PathEntity elem, Document2 doc)
	{
		super(context, elem, 47, doc);
		this.frame = elem;
	}
	
	@Override
	protected boolean needsTail()
	{
		this.writeDouble(this.frame.getScale());
		this.writeByte((byte) this.frame.getPrimaryFlags());
		this.writePoint3D(this.frame.getOrigin());
		this.writePoint3D(this.frame.getExtrusionDirection());
		this.writeShort(this.frame.getFlags());
		this.writeByte((byte) this.frame.getVertexCount());
		this.writeShort(this.frame.getSecondaryFlags());
		Iterator iterator = this.frame.getVertexList().getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				GeometryData value = (GeometryData) iterator.next();
				this.writePoint3D(value.getPointC());
				this.writePoint3D(value.getPointB());
				this.writePoint3D(value.getPointA());
				// Both run positions restart at zero for each vertex, because each vertex carries
				// its own value lists.
				int tertiaryLimit = 0;
				int primaryLimit = 0;
				
				for (int i = 0; i < this.frame.getVertexCount(); i++)
				{
					// each count is written as is, then made cumulative to bound the value run
					short flag = value.getShortFlags().get_Item(i);
					this.writeShort(flag);
					if (i > 0)
					{
						// From the second slot on, the count is added to the run position, so
						// counts 2 then 3 write tertiary values 0 and 1, then 2 to 4; the first
						// count is used directly as the bound.
						flag += tertiaryLimit;
					}
					
					while ((tertiaryLimit < flag))
					{
						this.writeDouble(value.getTertiaryValues().get_Item(tertiaryLimit));
						tertiaryLimit++;
					}
					flag = value.getSecondaryShorts().get_Item(i);
					this.writeShort(flag);
					if (i > 0)
					{
						flag += primaryLimit;
					}
					
					// The primary run uses the same scheme with its own position.
					while ((primaryLimit < flag))
					{
						this.writeDouble(value.getPrimaryValues().get_Item(primaryLimit));
						primaryLimit++;
					}
				}
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		return true;
	}
	
	@Override
	public void processReferences(DwgObjectCollection collection)
	{
		super.processReferences(collection);
		if (!StringUtils.isNullOrEmpty(this.frame.getName()))
		{
			// The name is read as a hexadecimal handle, so a name of 1F refers to handle 31.
			int codePointer = ValueConverter.parseInt32(this.frame.getName(), 16);
			// A reference is added only when that handle exists in the collection.
			if (collection.getByHandle(codePointer) != null)
			{
				HandleRef reference = new HandleRef();
				reference.setTypeCode(ByteWidths.fiveByte);
				reference.setOwnerIndex(this.countSignificantBytes((long) codePointer));
				reference.setHandle((long) codePointer);
				this.entities.addItem(reference);
			}
		}
	}
	
	@Override
	public void writeText(String str)
	{
		this.writeStringValue(str);
	}
}
