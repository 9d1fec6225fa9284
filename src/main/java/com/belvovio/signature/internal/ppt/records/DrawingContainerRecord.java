/*
 * Container record of type 1036 that accepts exactly one child, a CompositeRecord of type 61442;
 * read parses it through RecordFactory, and getDrawingContainer finds that child and caches it.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.exceptions.Exception;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DrawingContainerRecord extends ContainerRecord4
{


	public final CompositeRecord getDrawingContainer()
	{
		// Once found, the child comes from the cache without another search.
		if (drawingContainer != null)
		{
			return drawingContainer;
		}
		else
		{
			drawingContainer = (CompositeRecord)findChild((int)61442);
			return drawingContainer;
		}

	}
	private CompositeRecord drawingContainer = null;

	public DrawingContainerRecord()
	{
		getHeader().setRecordType((int)1036);
	}


	@Override
	protected void read(BinaryReader reader)
	{
		// The payload ends at the current stream position plus the length in the header.
		int end = (int)(reader.getBaseStream().getPosition() + getHeader().getLength());

		CompositeRecord dg = TypeHelper.<CompositeRecord>cast(RecordFactory.readRecord(reader), CompositeRecord.class);
		if (dg == null)
		{
			throw new Exception("First Escher record is not DgContainer.");
		}
		getChildren().addItem(dg);

		// If the stream stops short of that end, more records follow the first one, and this
		// record does not accept them.
		if (reader.getBaseStream().getPosition() < end)
		{
			throw new Exception("Probably DrawingContainer contains more DgContainer records.");
		}
	}

	@Override
	protected int[] getChildOrder()
	{
		return recordTypes;
	}

	private static final int[] recordTypes = new int[] {61442, 2147483647};
}
