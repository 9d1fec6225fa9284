/*
 * Copies the part of a document tree that a field's range spans. It finds the deepest common
 * ancestor of the range's start and end nodes and records each node's path up to that ancestor. It
 * then clones the ancestor, keeping only the children between the two paths. A NodeMapping passed
 * into the cloning keeps the clones of the start and end nodes. The result is an ActionContext
 * built from those clones, or EMPTY for an empty range.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NodeSet;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class FieldRangeCopier
{
	private ActionContext result;
	static FieldRangeCopier create(Field field)
	{
		return new FieldRangeCopier(field);
	}

	private FieldRangeCopier(Field field)
	{
		ActionContext tempVar = field.getRange(1);
		ActionContext range;
		if ((range = tempVar).isEmpty())
		{
			result = ActionContext.EMPTY;
			return;
		}

		Node startNode = range.getStart().getNode();
		Node endNode = range.getEnd().getNode();

		NodeMapping mapping = new NodeMapping(startNode, endNode);
		copyRange(startNode, endNode, mapping);

		result = new ActionContext(mapping.getCopy(), false, mapping.getSource(), false);
	}

	// Remembers the clones made of the range's start and end nodes.
	static final class NodeMapping implements NodePairHandler
	{
		private Node startNode;
		private Node endNode;
		private Node copyNode;
		private Node sourceNode;

		public NodeMapping(Node startNode, Node endNode)
		{
			this.startNode = startNode;
			this.endNode = endNode;
		}

		@Override
		public final void apply(Node original, Node copied)
		{
			if (original == startNode)
			{
				setCopy(copied);
			}

			if (original == endNode)
			{
				setSource(copied);
			}
		}

		private void setCopy(Node value)
		{
			copyNode = value;
		}

		final Node getCopy()
		{
			return copyNode;
		}

		private void setSource(Node value)
		{
			sourceNode = value;
		}

		final Node getSource()
		{
			return sourceNode;
		}
	}

	private static Node copyRange(Node startNode, Node endNode, NodePairHandler mapping)
	{
		Node commonParent = Node.getCommonAncestor(startNode, endNode);
		NodeSet<Node> startScopes = collectAncestors(startNode, commonParent);
		NodeSet<Node> endScopes = collectAncestors(endNode, commonParent);
		return copyChildren(commonParent, startScopes, endScopes, mapping);
	}

	/**
	 * The set holds the node itself and each ancestor up to and including stopNode, or up to the
	 * root if stopNode is never reached.
	 */
	private static NodeSet<Node> collectAncestors(Node node, Node stopNode)
	{
		NodeSet<Node> scopes = new StringSet<Node>();
		Node current = node;

		while (current != null)
		{
			scopes.add(current);

			if (current == stopNode)
			{
				break;
			}

			current = current.getParentNode();
		}

		return scopes;
	}

	// Clones the node, keeping only the children that lie between the start and end paths.
	private static Node copyChildren(Node node, NodeSet<Node> startScopes, NodeSet<Node> 
		endScopes, NodePairHandler mapping)
	{
		Node copy = node.cloneNode(false, mapping);

		if (node.isComposite())
		{
			CompositeNode sourceParent = (CompositeNode)node;
			CompositeNode copyParent = (CompositeNode)copy;

			// A null startScopes means every child from the first one on is already inside the
			// range. Example: children 0 to 4, with the start path in child 1 and the end path in
			// child 3. Child 0 is skipped and child 1 is copied with its end side left open. Child
			// 2 is deep-cloned without the mapping, child 3 is trimmed to its end path, and the
			// break drops child 4.
			boolean isInRange = startScopes == null;
			for (Node child = sourceParent.getFirstChild(); 
				child != null; child = child.getNextSibling())
			{
				if (isInRange)
				{
					if (endScopes != null && endScopes.contains(child))
					{
						copyParent.addChild(copyChildren(child, null, endScopes, mapping));
						break;
					}

					Node childClone = child.deepClone(true);
					copyParent.addChild(childClone);
				}
				else
				{
					if (startScopes.contains(child))
					{
						Node childClone = copyChildren(child, startScopes, null, mapping);
						copyParent.addChild(childClone);
						isInRange = true;
					}
				}
			}
		}

		return copy;
	}

	final ActionContext getResult()
	{
		return result;
	}
}
