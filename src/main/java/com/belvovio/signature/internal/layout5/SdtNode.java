/*
 * Node of type 37 that wraps a structured document tag, keeps the tag bound to this node's
 * document and carries insert and delete revisions. Move revisions are not supported, and accept
 * returns true without calling the visitor.
 */
package com.belvovio.signature.internal.layout5;

class SdtNode extends Node implements RevisableNode
{

	SdtNode(DocumentBase document, StructuredDocumentTag sdt)
	{
		super(document);
		this.sdt = sdt;
	}

	private StructuredDocumentTag sdt;

	final StructuredDocumentTag getSdt()
	{
		// Each read reattaches the tag to the node's current document before returning it.
		if (sdt != null)
		{
			sdt.attachDocument(getDocument());
		}
		return sdt;
	}

	@Override
	final Node cloneCore(boolean isCloneChildren, NodePairHandler cloneMap)
	{
		SdtNode sdtNode = (SdtNode) super.cloneCore(isCloneChildren, cloneMap);
		// Requires a non-null tag; the tag is cloned with the same children flag and clone map as
		// the node.
		sdtNode.sdt = (StructuredDocumentTag) getSdt().cloneCore(isCloneChildren, cloneMap);
		// The cloned tag is given the original tag's id, so both tags share one id.
		sdtNode.getSdt().setId(getSdt().getId());
		return sdtNode;
	}

	@Override
	public int getNodeType()
	{
		return 37;
	}

	@Override
	public boolean accept(DocumentVisitor visitor)
	{
		return true;
	}

	/**
	 * All five move-revision members throw UnsupportedOperationException; only insert and delete
	 * revisions are stored.
	 */
	@Override
	public TypedComplexAttr getMoveFromRevision()
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	@Override
	public void setMoveFromRevision(TypedComplexAttr value)
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	@Override
	public TypedComplexAttr getMoveToRevision()
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	@Override
	public void setMoveToRevision(TypedComplexAttr value)
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	@Override
	public void removeMoveRevisions()
	{
		throw new UnsupportedOperationException("Should not be called.");
	}

	private TypedComplexAttr2 insertRevision;

	@Override
	public TypedComplexAttr2 getInsertRevision()
	{
		return insertRevision;
	}

	@Override
	public void setInsertRevision(TypedComplexAttr2 value)
	{
		insertRevision = value;
	}

	private TypedComplexAttr2 deleteRevision;

	@Override
	public TypedComplexAttr2 getDeleteRevision()
	{
		return deleteRevision;
	}

	@Override
	public void setDeleteRevision(TypedComplexAttr2 value)
	{
		deleteRevision = value;
	}
}
