/*
 * Builds comment nodes and comment range markers while a WordprocessingML package is read.
 * readComments opens a nested reader over the cached comments part. It turns each "comment" child
 * into a Comment node registered with the document reader, sends other children to the
 * unsupported-element handler, and pops the reader at the end. readCommentRangeStart and
 * readCommentRangeEnd read the "id" attribute from the node writer and insert a matching start or
 * end marker.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Class responsible for reading comments.
 */
final class CommentReader
{
	private static final KeywordTable elementNames = new KeywordTable("comment");

    static void readComments(WordmlDocumentReader wpp) throws Exception 
	{
		OoxmlAttributeReader r = wpp.openNestedReader(wpp.getNodeCache().getComments());
		// A null reader means there is nothing to read, so the method returns before popReader,
		// which must only follow a successful openNestedReader.
		if (r == null)
			return;

		while (r.isElement("comments"))
		{
			switch (elementNames.getIndex(r.getLocalName()))
			{
				// Index 0 is "comment", the only name registered in elementNames.
				case 0:
					readComment(wpp, r);
					break;

				default:
					r.handleUnsupportedElement();
					break;
			}
		}

		// Balances the openNestedReader call made at the top of this method.
		wpp.popReader();
	}

    private static void readComment(WordmlDocumentReader wpp, OoxmlAttributeReader r) throws Exception
	{
		CommentMetadata commentReader = new CommentMetadata(r);

		Comment comment = new Comment(wpp.getDocument(), new AttrSet());
		comment.setIdInternal(commentReader.getId());
		comment.setAuthor(commentReader.getAuthor());
		comment.setInitial(commentReader.getInitials());
		// The date is set only when the ZERO flag is absent, and the stored value is the raw value
		// with flag 2 added by setFlag.
		if (!RevisionDate.hasFlag(commentReader.getColor(), RevisionDate.ZERO))
			comment.setDateInternal(RevisionDate.setFlag(commentReader.getColor(), 2L));

		DocumentServices.getFieldFactory();
		// The comment is entered as the current node first and only then registered with the
		// reader.
		wpp.enterNode(comment);
		wpp.addComment(comment);
	}
	
	static void readCommentRangeStart(DocumentBuilderBase wpp)
	{
		OoxmlAttributeReader r = wpp.getNodeWriter();

		String idAttr;
		// A missing or blank id inserts no marker, so the element is dropped without an error.
		if (!StringUtil2.hasText((idAttr = r.getAttribute("id", null))))
			return;

		// Start and end markers are paired only through this parsed id, so both must come from the
		// same id text.
		CommentRangeStart rangeStart = new CommentRangeStart(wpp.getDocument(), NumberParser.parseInt(idAttr));
		rangeStart.setDisplacedByCustomXml(parseDisplacedByCustomXml(r));
		wpp.insertNode(rangeStart);
	}
	
	static void readCommentRangeEnd(DocumentBuilderBase wpp)
	{
		OoxmlAttributeReader r = wpp.getNodeWriter();

		String idAttr;
		if (!StringUtil2.hasText((idAttr = r.getAttribute("id", null))))
			return;

		CommentRangeEnd rangeEnd = new CommentRangeEnd(wpp.getDocument(), NumberParser.parseInt(idAttr));
		rangeEnd.setDisplacedByCustomXml(parseDisplacedByCustomXml(r));
		wpp.insertNode(rangeEnd);
	}
	
	private static int parseDisplacedByCustomXml(OoxmlAttributeReader r)
	{
		// An absent attribute reaches the parser as null.
		return ValueMappings.parseNavigationDirection(r.getAttribute("displacedByCustomXml", null));
	}
}
