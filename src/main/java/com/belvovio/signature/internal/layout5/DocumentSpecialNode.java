/*
 * An annotation node that reports node type 13 and sends visitors to visitSpecialNode, turning the
 * visitor's returned action into accept's boolean result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

class DocumentSpecialNode extends AnnotationNode
{
	// Constructors and Destructors
	DocumentSpecialNode(DocumentBase document, int nodeType, java.lang.String author, java.lang.String initials, RevisionDate dateTime, int revisionId)
	{
		super(document, nodeType, author, initials, dateTime, revisionId);
	}

	// Properties
	@Override
	public int  getNodeType()
	{
		return 13;
	}

	// Methods
	@Override
	public boolean  accept(DocumentVisitor visitor) throws Exception
	{
		return visitorActionToBool(visitor.visitSpecialNode(this));
	}
}
