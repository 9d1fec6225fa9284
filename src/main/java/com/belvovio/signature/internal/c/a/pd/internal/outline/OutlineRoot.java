/*
 * Top-level outline dictionary. A new root built from a document gets Type Outlines. First and
 * Last are resolved from references the first time they are requested and then cached. Count falls
 * back to a shared zero when absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.outline;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

public class OutlineRoot extends EngineDictionaryObject implements OutlineNode
{
	/**
	 * One static instance is returned for every root that has no Count key, and it is never
	 * written into the dictionary.
	 */
	private static PdfNumber DEFAULT_COUNT = PdfObjectFactory.createInteger(0);

	private OutlineEntry first;
	private OutlineEntry last;

	OutlineRoot(PdfDocument document)
	{
		super(document);
		set("Type", PdfObjectFactory.createName("Outlines"));
	}

	public OutlineRoot(PdfDictionary2 template)
	{
		super(template);
	}

	@Override
	public PdfName2 getType()
	{
		if (hasKey("Type"))
			return get("Type").asPdfName();
		set("Type", PdfObjectFactory.createName("Outlines"));
		return get("Type").asPdfName();
	}

	@Override
	public OutlineEntry getFirst()
	{
		if (first == null && hasKey("First"))
			first = PdfObjectFactory.createOutlineEntry(get("First").asReference());
		return first;
	}

	@Override
	public OutlineEntry getLast()
	{
		if (last == null && hasKey("Last"))
			last = PdfObjectFactory.createOutlineEntry(get("Last").asReference());
		return last;
	}

	@Override
	public PdfNumber getCount()
	{
		if (hasKey("Count"))
			return get("Count").asNumber();
		return DEFAULT_COUNT;
	}
}
