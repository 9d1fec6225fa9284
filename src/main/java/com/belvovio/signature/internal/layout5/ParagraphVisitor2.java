package com.belvovio.signature.internal.layout5;

final class ParagraphVisitor2 implements NodeTransformer
{
	ParagraphVisitor2()
	{
		collector = new NodeIdRemapper();
	}

	/** Passes the new node to the collector and returns it unchanged. */
	@Override
	public final Node transform(Node oldNode, Node newNode, boolean parentSkipped, NodePairHandler skipContentHandler)
	{
		// Only the new node is touched; the old node, the parentSkipped flag and the handler are
		// ignored.
		collector.remapNodeIds(newNode);
		return newNode;
	}
	
	private NodeIdRemapper collector;
}
