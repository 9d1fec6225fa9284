/*
 * Holds the context and document builder fixed at construction, plus a current field range and an
 * active flag that change while writing; reset and activate both clear the current range and
 * differ only in the flag they leave.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentWriterState
{
	private IndexFieldSettings context;
	private DocumentBuilder documentBuilder;
	private FieldRange currentNode;
	/**
	 * False until activate is called, and false again after reset.
	 */
	private boolean active;
	
	DocumentWriterState(IndexFieldSettings context, DocumentBuilder documentBuilder)
	{
		this.context = context;
		this.documentBuilder = documentBuilder;
	}
	
	final void reset()
	{
		this.currentNode = null;
		this.active = false;
	}
	
	final void activate()
	{
		this.currentNode = null;
		this.active = true;
	}
	
	final IndexFieldSettings getContext()
	{
		return this.context;
	}
	
	final DocumentBuilder getDocumentBuilder()
	{
		return this.documentBuilder;
	}
	
	final FieldRange getCurrentNode()
	{
		return this.currentNode;
	}
	
	final void setCurrentNode(FieldRange value)
	{
		this.currentNode = value;
	}
	
	final boolean hasCurrentNode()
	{
		return this.currentNode != null;
	}
	
	final boolean isActive()
	{
		return this.active;
	}
}
