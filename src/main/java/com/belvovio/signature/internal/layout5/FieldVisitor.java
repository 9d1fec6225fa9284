/*
 * Walks document nodes and pairs each field's start, optional separator and end, calling
 * onFieldComplete for every complete field whose type passes the filter. Accepted starts and
 * separators are pushed on a stack, and an end pops a separator and then a start from the top. The
 * matched nodes reach the subclass only during the callback, through getField and getFieldType.
 * Header and footer visits swap in a fresh stack and restore the body state afterwards, while the
 * static helpers run FieldCollection2 or FieldMap over a node or range.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

import java.util.ArrayList;
import java.util.Map;

abstract class FieldVisitor extends DocumentVisitor
{
	private Stack2<Node>		nodeStack	= new Stack2<Node>();
	private int[]				fieldTypes;
	/**
	 * True when no type filter was given, so every field type matches.
	 */
	private boolean				matchAll;
	private FieldStart			currentStart;
	private FieldSeparator		currentSeparator;
	private FieldEnd			currentEnd;
	private Field				currentField;
	/**
	 * The saved fields hold the body state while a header or footer is being visited.
	 */
	private Stack2<Node>		savedStack	= new Stack2<Node>();
	private FieldStart			savedStart;
	private FieldSeparator		savedSeparator;
	private FieldEnd			savedEnd;
	private Field				savedField;

	protected FieldVisitor(int...fieldTypes)
	{
		this.fieldTypes = fieldTypes;
		this.matchAll = fieldTypes == null || fieldTypes.length == 0;
	}

	protected FieldVisitor()
	{
		this(null);
	}

	static ArrayList<Field> collectFields(Node node)
	{
		return gatherFields(node, true, null);
	}

	static ArrayList<Field> gatherFields(Node node, boolean includeNestedFields, int...fieldTypes)
	{
		FieldCollection2 collection = new FieldCollection2(includeNestedFields, fieldTypes);
		collection.acceptNode(node);
		return collection.getFields();
	}

	static ArrayList<Field> gatherFieldsFromRange(NodeRange3 range, boolean includeNestedFields, int...fieldTypes) throws Exception
	{
		FieldCollection2 collection = new FieldCollection2(includeNestedFields, fieldTypes);
		collection.walkRange(range);
		return collection.getFields();
	}

	static Map<Node, Field> mapFieldsByNode(Node node)
	{
		FieldMap map = new FieldMap();
		map.acceptNode(node);
		return map.getMap();
	}

	final void acceptNode(Node node)
	{
		try
		{
			node.accept(this);
		}
		catch (Exception e)
		{
			// Checked exceptions from accept are wrapped, so callers and the Walker need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	final void acceptNodes(ArrayList<Node> nodes)
	{
		for (Node node : nodes)
		{
			this.acceptNode(node);
		}
	}

	final void walkRange(NodeRange3 nodeRange) throws Exception
	{
		Walker walker = new Walker(nodeRange, this);
		walker.walk();
	}

	@Override
	public int visitFieldStart(FieldStart fieldStart) throws Exception
	{
		if (fieldStart.isAccepted(this))
		{
			this.nodeStack.push(fieldStart);
		}

		return 0;
	}

	@Override
	public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception
	{
		if (fieldSeparator.isAccepted(this))
		{
			this.nodeStack.push(fieldSeparator);
		}

		return 0;
	}

	@Override
	public int visitFieldEnd(FieldEnd fieldEnd) throws Exception
	{
		if (!fieldEnd.isAccepted(this))
		{
			return 0;
		}
		else
		{
			// A separator is popped only when it is on top. A deleted-revision separator is then
			// dropped, and the field is treated as having none.
			FieldSeparator fieldSeparator = (FieldSeparator)this.popNodeOfType(23);
			if (fieldSeparator != null && fieldSeparator.isDeleteRevision())
			{
				fieldSeparator = null;
			}

			FieldStart fieldStart;
			if ((fieldStart = (FieldStart)this.popNodeOfType(22)) == null)
			{
				// With no start beneath it, the end is unmatched and ignored, and any separator
				// already popped is discarded.
				return 0;
			}
			else if (!this.isFieldMatch(fieldStart, fieldSeparator, fieldEnd))
			{
				return 0;
			}
			else
			{
				// The current nodes are set only for the callback and cleared after it, together
				// with the cached field, so the next field starts fresh.
				this.currentStart = fieldStart;
				this.currentSeparator = fieldSeparator;
				this.currentEnd = fieldEnd;
				this.onFieldComplete();
				this.currentStart = null;
				this.currentSeparator = null;
				this.currentEnd = null;
				this.currentField = null;
				return 0;
			}
		}
	}

	@Override
	public int visitHeaderFooterStart(HeaderFooter headerFooter)
	{
		this.savedStart = this.currentStart;
		this.savedSeparator = this.currentSeparator;
		this.savedEnd = this.currentEnd;
		this.savedField = this.currentField;
		this.savedStack = this.nodeStack;
		this.currentStart = null;
		this.currentSeparator = null;
		this.currentEnd = null;
		this.currentField = null;
		// A fresh stack keeps header or footer nodes from pairing with body nodes that are still
		// open.
		this.nodeStack = new Stack2<Node>();
		return 0;
	}

	@Override
	public int visitHeaderFooterEnd(HeaderFooter headerFooter)
	{
		this.currentStart = this.savedStart;
		this.currentSeparator = this.savedSeparator;
		this.currentEnd = this.savedEnd;
		this.currentField = this.savedField;
		this.nodeStack = this.savedStack;
		return 0;
	}

	private boolean isFieldMatch(FieldStart fieldStart, FieldSeparator fieldSeparator, FieldEnd fieldEnd)
	{
		if (fieldStart.isDeleteRevision())
		{
			return false;
		}
		else if (fieldEnd.isDeleteRevision())
		{
			return false;
		}
		else if (!TableUtil.canPair(fieldStart, fieldEnd))
		{
			return false;
		}
		else if (fieldSeparator != null && !TableUtil.canPair(fieldStart, fieldSeparator))
		{
			return false;
		}
		else
		{
			// With a filter, the start's type must occur in fieldTypes. For a filter of {5}, a
			// start of type 7 gives index -1 and no match.
			return !this.matchAll && ArrayUtil2.indexOf(this.fieldTypes, fieldStart.getFieldType(), 0, this.fieldTypes.length) == -1 ? false : true;
		}
	}

	private Node popNodeOfType(int nodeType)
	{
		Node node = null;
		Node topNode;
		// The top node is popped only if its type equals nodeType. Otherwise the stack is
		// unchanged and null is returned.
		if (this.nodeStack.size() > 0 && (topNode = (Node)this.nodeStack.peek()) != null && topNode.getNodeType() == nodeType)
		{
			node = (Node)this.nodeStack.pop();
		}

		return node;
	}

	protected abstract void onFieldComplete() throws Exception;

	protected final Field getField()
	{
		if (this.currentField == null)
		{
			// Built once per completed field and cached until visitFieldEnd clears it.
			this.currentField = TableUtil.createField(this.currentStart, this.currentSeparator, this.currentEnd);
		}

		return this.currentField;
	}

	protected final int getFieldType()
	{
		// Valid only inside onFieldComplete; elsewhere currentStart is null and this throws
		// NullPointerException.
		return this.currentStart.getFieldType();
	}

	protected final boolean hasPendingNodes()
	{
		// True while any accepted start or separator is still waiting for its end.
		return this.nodeStack.size() > 0;
	}

	static final class Walker extends CompositeWalker
	{
		private FieldVisitor	owner;

		Walker(NodeRange3 nodeRange, FieldVisitor owner)
		{
			super(nodeRange);
			this.owner = owner;
		}

		final void walk() throws Exception
		{
			this.traverse();
		}

		@Override
		protected final void onLeaf()
		{
			// Leaves, and composites as they are left, both go to the owner's acceptNode, which
			// wraps any exception.
			this.owner.acceptNode(this.getCurrentNode());
		}

		@Override
		protected final void onLeaveComposite()
		{
			this.owner.acceptNode(this.getCurrentNode());
		}
	}
}
