/*
 * Abstract node base that only passes its document and text to the CommentDocumentBase
 * constructor.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractDocumentNode extends CommentDocumentBase
{
	protected AbstractDocumentNode(Document document, String text)
	{
		super(document, text);
	}
}
