/*
 * Outline entry backed by a PDF dictionary. It inherits the First, Last, Count and Type handling
 * of OutlineRoot and adds links to its parent and siblings, each resolved from a reference on
 * first request and then cached. It also offers optional destination, action and structure element
 * lookups. The color and flags getters write default values into the dictionary when their keys
 * are absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.outline;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

public class OutlineItem extends OutlineRoot implements OutlineEntry
{
	private OutlineNode parent;
	private OutlineEntry prev;
	private OutlineEntry next;

	public OutlineItem(PdfDictionary2 template)
	{
		super(template);
	}

	OutlineItem(PdfDocument document)
	{
		super(document);
	}

	@Override
	public NameObject getTitle()
	{
		return get("Title").asNameObject();
	}

	@Override
	public OutlineNode getParent()
	{
		// Unlike prev and next, there is no hasKey check here, so a missing Parent key goes
		// straight to get.
		if (parent == null)
			parent = PdfObjectFactory.createOutlineNode(get("Parent").asReference());
		return parent;
	}

	@Override
	public OutlineEntry getPrev()
	{
		// Once resolved, the entry is cached for the life of this object, so a later change to the
		// Prev key is not seen here.
		if (prev == null && hasKey("Prev"))
			prev = PdfObjectFactory.createOutlineEntry(get("Prev").asReference());
		return prev;
	}

	@Override
	public OutlineEntry getNext()
	{
		if (next == null && hasKey("Next"))
			next = PdfObjectFactory.createOutlineEntry(get("Next").asReference());
		return next;
	}

	@Override
	public PdfObject getDestination()
	{
		if (hasKey("Dest"))
			return get("Dest");
		return null;
	}

	@Override
	public PdfDictionary2 getAction()
	{
		if (hasKey("A"))
			return get("A").asDictionary();
		return null;
	}

	@Override
	public PdfDictionary2 getStructureElement()
	{
		if (hasKey("SE"))
			return get("SE").asDictionary();
		return null;
	}

	@Override
	public PdfObjectList getColor()
	{
		if (hasKey("C"))
			return get("C").asArray();
		set("C", PdfObjectFactory.createArray(this, new double[] { 0, 0, 0 }));
		return get("C").asArray();
	}

	@Override
	public PdfNumber getFlags()
	{
		if (hasKey("F"))
			return get("F").asNumber();
		set("F", PdfObjectFactory.createInteger(0));
		return get("F").asNumber();
	}
}
