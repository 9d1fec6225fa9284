/*
 * Adds a child count to the tail of a surface record. needsTail lets the parent write its two flag
 * bytes first. It then writes how many of the surface's children TypeUtils.isType matches to
 * CurveShapeEleven. The constructor only passes its arguments up, so all shared state lives in the
 * parent.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeEleven;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface16;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class AnnotationCountRecord extends AnnotationFlagsRecord
{
	public AnnotationCountRecord(BitBuffer buffer, Surface16 source, Document2 owner) {
		super(buffer, source, owner);
	}

	@Override protected boolean needsTail()
	{
		// The parent's bytes must come first, so the count lands right after the two flag bytes;
		// the parent's return value is ignored and true is returned.
		super.needsTail();
		writeInt(countMatchingItems());
		return true;
	}

	/**
	 * Makes one pass over the children and returns 0 when there are none; the finally block
	 * disposes the iterator even if a cast inside the loop throws.
	 */
	private int countMatchingItems()
	{
		int result = 0;
		Iterator ie = source13.getChildren().getIterator();
		try
		{
			while (ie.hasNext())
			{
				if (TypeUtils.isType((CadEntity)ie.next(), CurveShapeEleven.class))
				{
					result++;
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(ie, Disposable.class))
			{
				((Disposable)ie).dispose();
			}
		}
		return result;
	}
}
