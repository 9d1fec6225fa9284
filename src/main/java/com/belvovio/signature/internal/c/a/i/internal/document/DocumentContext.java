/*
 * Holds the working state shared while a document is processed: an ordered list of record headers
 * and two integer-keyed tables, one of object handlers and one of streams. The constructor creates
 * all three empty, and the getters return those same instances, so callers fill and read them in
 * place.
 */
package com.belvovio.signature.internal.c.a.i.internal.document;

import com.belvovio.signature.internal.shaded.lib.drawing.internal.emfplus.ObjectHandler;
import com.belvovio.signature.internal.c.a.i.internal.properties.TextRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.shaded.lib.drawing.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.lib.drawing.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class DocumentContext
{
	private final List<RecordHeader> items;
	private final Dictionary<Integer, ObjectHandler> handlers;
	private final Dictionary<Integer, Stream> streams;

	/**
	 * Assumes the list already holds at least one entry and that the first one is a TextRecord;
	 * otherwise the index lookup or the cast fails.
	 */
	public final TextRecord getFirstItem()
	{
		return (TextRecord) getItems().get_Item(0);
	}

	public final List<RecordHeader> getItems()
	{
		return this.items;
	}

	public final Dictionary<Integer, ObjectHandler> getHandlers()
	{
		return this.handlers;
	}

	public final Dictionary<Integer, Stream> getStreams()
	{
		return this.streams;
	}

	public DocumentContext()
	{
		this.items = new List<RecordHeader>();
		this.handlers = new Dictionary<Integer, ObjectHandler>();
		this.streams = new Dictionary<Integer, Stream>();
	}
}
