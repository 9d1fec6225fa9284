/*
 * Reads and writes the presentation's comment author list. readAuthors scans every node for
 * cmAuthorLst elements, adds each author to the presentation, stores its id, color index and
 * extension list in the author's ShapeState counter, and registers the author by id. writeAuthors
 * does the reverse inside beginWrite/endWrite, assigning color indices to authors that have none,
 * then writes one cmAuthorLst element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentAuthorElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommentAuthorList2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class CommentAuthorList extends
	AbstractPortionAdapter
{
	final void readAuthors(IPresentation presentation)
	{
		beginRead();

		while (getReader().read())
		{
			// Every node of type 1 named cmAuthorLst is read, so multiple such lists all add
			// authors.
			if (getReader().getNodeType() == 1 && "cmAuthorLst".equals(getReader().getLocalName()))
			{
				CommentAuthorElement[] authors = new CommentAuthorList2(getReader()).getAuthors();
				for (int i = 0; i < authors.length; i++)
					readAuthor(presentation.getCommentAuthors().addAuthor(authors[i].getAuthorName(), authors[i].getInitials()), authors[i]);
			}
		}

		endRead();
	}

	private void readAuthor(ICommentAuthor author, CommentAuthorElement tag)
	{

        ShapeState idCounter = ((CommentAuthor)author).getIdCounter();
        idCounter.setStartTime(tag.getAuthorId());
        // The author is also put in getTextFrame2's map under its id, so it can be found by id
        // later.
        getTextFrame2().getCommentAuthorsById().addItem(Long.valueOf(tag.getAuthorId()), author);
        idCounter.setZOrder((int)tag.getColorIndex());
        idCounter.setOwner(tag.getExtensionList());
	}

	final void writeAuthors(IPresentation presentation)
	{
		beginWrite();

		CommentAuthorList2 tag = new CommentAuthorList2();
        // A one-element array, so writeAuthor can raise the running maximum color index across
        // calls.
        int[] maxId = {0};
		Iterator iterator = presentation.getCommentAuthors().iterator();
		try
		{
			while (iterator.hasNext())
			{
				CommentAuthor author = (CommentAuthor)iterator.next();
				CommentAuthorElement id = tag.addAuthor();
				id.setAuthorName(author.getName());
				id.setInitials(author.getInitials());
				writeAuthor(author, id, maxId);
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		tag.writeElement(null, getWriter(), "cmAuthorLst");

		endWrite();
	}

	private void writeAuthor(ICommentAuthor author, CommentAuthorElement tag, int[] maxId)
	{
        ShapeState idCounter = ((CommentAuthor)author).getIdCounter();
        tag.setAuthorId(idCounter.getStartTime());
        int zOrder = idCounter.getZOrder();
        // A negative stored index means "unassigned" and takes one more than the largest seen so
        // far. For stored values 2, -1, -1 the written indices are 2, 3, 4.
        if(zOrder < 0)
            zOrder = maxId[0] + 1;
        if(zOrder > maxId[0])
            maxId[0] = zOrder;
        // The mask widens the index to an unsigned long for the element's setter.
        tag.setColorIndex(zOrder & 0xFFFFFFFFL);
        // lastIdx takes the counter's duration; the initials set by writeAuthors are kept.
        tag.setLastIndex(idCounter.getDuration());
        tag.setExtensionList(idCounter.getOwner());
	}

	public CommentAuthorList(RelationshipPart sldpart, PresentationContext4 slideReader)
	{
		super(sldpart, slideReader);
	}

	public CommentAuthorList(RelationshipPart sldpart, PptxExportContext slideWriter)
	{
		super(sldpart, slideWriter);
	}
}
