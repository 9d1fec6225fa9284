/*
 * Represents a span of a document between a start and an end NodeCursor, optionally tied to a
 * column range that is taken from a column bookmark. The constructors turn node and flag pairs
 * into cursors. extractRun splits runs at the cursor offsets and moves the cursors in place.
 * remove builds on extractRun, then picks a node and calls NodeRangeJoiner. The other members
 * answer questions about the two cursors, their nodes and their ancestors. The cursors are shared,
 * mutable state, so any split changes what later queries see.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

class NodeRange3 implements Iterable<Node>
{
	private NodeCursor startCursor;
	private NodeCursor endCursor;
	private Node columnAncestor;
	private int firstColumn;
	private int lastColumn;
	static NodeRange3 empty;

	static
	{
		NodeCursor cursor;
		// Both ends of the empty range point to the same NodeCursor.empty object.
		empty = new NodeRange3(cursor = NodeCursor.empty, cursor);
	}

	NodeRange3(Node start, Node end)
	{
		this(start, true, end, true);
	}

	NodeRange3(Node start, boolean isStart, Node end, boolean isEnd)
	{
		this(start, isStart, end, isEnd, (BookmarkStart)null);
	}

	NodeRange3(Node start, boolean isStart, Node end, boolean isEnd, BookmarkStart bm)
	{
		// When a flag is true, the range takes in all of that node: the start cursor sits at the
		// start of its node and the end cursor at the end of its node. When a flag is false, that
		// end of the range begins or stops just outside the node.
		this(isStart ? NodeCursor.startOf(start) : NodeCursor.endOf(start), isEnd ? NodeCursor.endOf(end) : NodeCursor.startOf(end), bm);
	}

	NodeRange3(NodeCursor start, NodeCursor end)
	{
		this(start, end, (BookmarkStart)null);
	}

	private NodeRange3(NodeCursor start, NodeCursor end, BookmarkStart bm)
	{
		this.startCursor = start;
		this.endCursor = end;
		this.columnAncestor = null;
		this.firstColumn = -1;
		this.lastColumn = -1;
		// Column data is kept only for a column bookmark that has an ancestor of type 5; otherwise
		// columnAncestor stays null and both columns stay -1.
		if (bm != null && bm.isColumn())
		{
			this.columnAncestor = bm.getAncestor(5);
			if (this.columnAncestor != null)
			{
				this.firstColumn = bm.getFirstColumn();
				this.lastColumn = bm.getLastColumn();
			}
		}
	}

	final Run extractRun()
	{
		Run run = null;
		
		boolean startIsRun;
		// Nodes of type 21 are treated as runs. The start run is split only when its cursor is not
		// already at the end of the run, and the result of splitHead becomes the return value.
		if ((startIsRun = startCursor.getNode().getNodeType() == 21 ? true : false))
		{
			if (!startCursor.atEnd())
			{
				Run run1 = (Run)startCursor.getNode();
				int position = startCursor.getPosition();
				run = run1.splitHead(position);
				startCursor.invalidateLength();
				startCursor.resetToStart();
				// When both cursors lie in the same run, the end offset moves left by the split
				// point; for example, a start at 3 and an end at 8 gives a new end of 5. An end
				// position of -1 is left as it is.
				if (this.isSameNode())
				{
					if (this.endCursor.getPosition() != -1)
					{
						NodeCursor endCursor = this.endCursor;
						endCursor.setPosition(endCursor.getPosition() - position);
					}
				}
			}
		}
		boolean endIsRun;
		// The start is handled first because the end offset above depends on it. The end run is
		// split only when its offset is greater than 0, and afterwards its cursor moves to the end
		// of the run.
		if ((endIsRun = endCursor.getNode().getNodeType() == 21 ? true : false))
		{
			if (endCursor.getPosition() > 0)
			{
				Run run1;
				Run run2 = (Run)(run1 = (Run)endCursor.getNode());
				run1.splitTail(endCursor.getPosition());
				endCursor.invalidateLength();
				endCursor.moveToEnd();
			}
		}
		return run;
	}

	final void accept(DocumentVisitor visitor, NodeTransformer transformer, int mode) throws Exception
	{
		NodeWalker walker = new NodeWalker(this, visitor, transformer, 1);
		walker.visitRemaining();
	}

	/**
	 * extractRun must come first so that both edges fall on run boundaries before removalNode
	 * looks at the end cursor.
	 */
	final Node remove() throws Exception
	{
		this.extractRun();
		Node node = this.removalNode();
		NodeRangeJoiner.runJoin(this, 1, false);
		return node;
	}

	private Node removalNode()
	{
		// When the end cursor is at the start of its node, that node is returned; otherwise the
		// node before it is returned.
		Node node = this.endCursor.getNode();
		if (this.endCursor.atStart()) 
		{
			return node;
		}
		return node.getPreviousNode();
	}

	final boolean hasCommonParent(int nodeType)
	{
		return this.commonAncestor(8) != null;
	}

	private CompositeNode commonAncestor(int nodeType)
	{
		CompositeNode startAncestor;
		// Ancestors are compared by reference. The result is null when either node has no such
		// ancestor.
		if ((startAncestor = startCursor.getNode().getAncestor(nodeType)) == null) 
		{
			return null;
		} 
		else 
		{
			CompositeNode endAncestor;
			if ((endAncestor = this.endCursor.getNode().getAncestor(nodeType)) == null) 
			{
				return null;
			}
			
			if (startAncestor == endAncestor) 
			{
				return startAncestor;
			} 
			else 
			{
				return null;
			}
		}
	}

	final boolean inSameBlock(int nodeType)
	{
		Node startBlock = TableUtil.getAncestorNode(this.startCursor.getNode(), 2);
		Node endBlock = TableUtil.getAncestorNode(this.endCursor.getNode(), 2);
		// This is also true when neither node has an ancestor at level 2, because both sides are
		// then null.
		return startBlock == endBlock;
	}

	@Override
	public Iterator<Node> iterator()
	{
		return new NodeIterator2(this);
	}

	final boolean hasNoNodes()
	{
		return this.startCursor.hasNoNode() || this.endCursor.hasNoNode();
	}

	final boolean isSameNode()
	{
		NodeCursor start = this.startCursor;
		NodeCursor end = this.endCursor;
		return start.isSameNode(end);
	}

	final boolean hasStartContent()
	{
		return !this.startCursor.atEnd();
	}

	final boolean hasEndContent()
	{
		return !this.endCursor.atStart();
	}

	final NodeCursor getStartCursor()
	{
		return this.startCursor;
	}

	final NodeCursor getEndCursor()
	{
		return this.endCursor;
	}

	final DocumentBase getDocument()
	{
		if (this.hasNoNodes()) 
		{
			return null;
		} 
		else 
		{
			return startCursor.getNode().getDocument();
		}
	}

	final boolean hasColumnAncestor()
	{
		return this.columnAncestor != null;
	}

	final Node getColumnAncestor()
	{
		return this.columnAncestor;
	}

	final int getFirstColumn()
	{
		return this.firstColumn;
	}

	final int getLastColumn()
	{
		return this.lastColumn;
	}

	final boolean isEmpty()
	{
		// When the end node is not a run, the range is empty only if the two cursors are at the
		// same position. When it is a run, different nodes mean not empty. In the same run, a
		// start before the end is empty only when the start cursor is at the end of the run; a
		// start at or after the end is always empty.
		if (endCursor.getNode().getNodeType() != 21) 
		{
			return this.startCursor.isSamePosition(this.endCursor);
		} 
		else 
		{
			if (this.startCursor.isSameNode(this.endCursor))
			{
				if (this.startCursor.getPosition() < this.endCursor.getPosition())
				{
					return this.startCursor.atEnd();
				} 
				else 
				{
					return true;
				}
			} 
			else 
			{
				return false;
			}
		}
	}
}
