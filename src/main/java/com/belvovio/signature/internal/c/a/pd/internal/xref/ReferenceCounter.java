/*
 * Counts how often each content-stream object number appears among the annotations and resource
 * entries of all document pages. The first call to getReferenceCount walks the pages once and
 * fills the count map; later calls only read it. removeReference deletes a whole count, after
 * which that id reads as 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xref;

import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Counts how many times objects are referenced from the annotations and resources of the document pages.
 * The counts are built on the first request.
 */

public class ReferenceCounter
{
	private Dictionary2<Integer, Integer> referenceCounts = new Dictionary2<Integer, Integer>();
	/**
	 * Once true, nothing in this class sets it back to false, so pages or resources changed after
	 * the first query are not counted again.
	 */
	private boolean countsBuilt = false;

	private PdfDocument document;

	public ReferenceCounter(PdfDocument document)
	{
		this.document = document;
	}

	/**
	 * Returns 0 for ids never seen as a content stream and for ids passed to removeReference.
	 */
	public int getReferenceCount(int xrefId)
	{
		if (!countsBuilt)
		{
			int countPages = document.getPages().getRoot().getCount();
			// Pages are fetched by number from 1 through the root count inclusive, and pages that
			// come back null are skipped.
			for (int i = 1; i <= countPages; i++)
			{
				PageObject pageObject = document.getPages().getPage(i);
				if (pageObject != null)
				{
					PdfObject annotations = pageObject.getPageDictionary().getAnnotations();
					countFromObject(annotations);

					ResourceDictionary resources = pageObject.getPageDictionary().getResources();
					countFromNameTree(resources);
				}
			}
			countsBuilt = true;
		}

		if (referenceCounts.containsKey(xrefId))
		{
			return referenceCounts.get_Item(xrefId);
		}

		return 0;
	}

	/**
	 * Looks only one level deep: each resource value that is a content stream adds one to its
	 * object number, and any other value is ignored.
	 */
	private void countFromNameTree(ResourceDictionary directory)
	{
		for (String name : directory.getKeys())
		{
			PdfObject rcsObject = directory.getItem(name);

			if (rcsObject != null && rcsObject.isContentStream())
			{
				ContentStream rcsStream = rcsObject.toContentStream();
				countReference(rcsStream);
			}
		}
	}

	/**
	 * A stream whose content is a list counts its stream children but not itself. A stream with
	 * other content counts itself. A bare list counts its stream children. Anything else adds
	 * nothing. For example, an annotations list holding object 12 twice and object 15 once gives
	 * 12 a count of 2 and 15 a count of 1.
	 */
	private void countFromObject(PdfObject obj)
	{
		if (obj == null)
		{
			return ;
		}

		ContentStream rcsStreamRef = null;
		PdfObject rcsObject;

		if (obj.isContentStream())
		{
			rcsStreamRef = obj.toContentStream();
			rcsObject = rcsStreamRef.getContent();
		}
		else
		{
			rcsObject = obj;
		}

		if (rcsObject.isList())
		{
			PdfObjectList list = rcsObject.toList();
			for (int i = 0; i < list.getCount(); i++)
			{
				PdfObject child = list.get(i);
				if (child.isContentStream())
				{
					countReference(child.toContentStream());
				}
			}
		}
		else if (rcsStreamRef != null)
		{
			countReference(rcsStreamRef);
		}
	}

	private void countReference(ContentStream rcsStreamRef)
	{
		if (rcsStreamRef != null)
		{
			// The first sighting stores 1, and each later one adds 1 to the stored value.
			if (!referenceCounts.containsKey(rcsStreamRef.getObjectNumber()))
			{
				referenceCounts.addItem(rcsStreamRef.getObjectNumber(), 1);
			}
			else
			{
				referenceCounts.set_Item(rcsStreamRef.getObjectNumber(), referenceCounts.get_Item(rcsStreamRef.getObjectNumber()).intValue() + 1);
			}
		}
	}

	public void removeReference(int objectId)
	{
		if (referenceCounts.containsKey(objectId))
		{
			referenceCounts.removeItemByKey(objectId);
		}
	}
}
