package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;

/**
 * Text node builder
 */
public abstract class TextNodeBuilder extends AbstractFoNode
{
	private ExtensionBase pendingText = null;
	protected FoContext lastNode;
	/**
	 * Contains created text node
	 */
	public ExtensionBase textNode = null;

	/**
	 * Construct builder node
	 *
	 * @param environment Construction context
	 */
	protected TextNodeBuilder(FoContext environment)
	{
		super(environment);
	}

	/**
	 * Adds characters to node
	 *
	 * @param ch      Character buffer
	 * @param start   Start of character
	 * @param count   Number of characters
	 * @param style   Style node
	 * @param info    Line info
	 */
	@Override
	public void characters(char[] ch, int start, int count
			, FoPropertyList style
			, ILineInfo info)
	{
		// Consecutive characters calls merge into one pending text node until a child or finish
		// flushes it. Line info and style come from the first call only.
		if (this.pendingText == null)
		{
			this.pendingText = new ExtensionBase(this);
			this.pendingText.setLineInfo(info);
			// A detached builder leaves the text without style properties.
			if (!this.isDetached())
			{
				this.pendingText.setProperties(style);
			}
		}
		this.pendingText.append(ch, start, count, null, null);
	}

	/**
	 * Flush builder node
	 */
	@Override
	public void end()
	{
		super.end();
		// Detached builders are released only when their type is 44; finish applies the same test.
		if (!this.isDetached() || this.getNodeType() == 44)
		{
			this.releaseNodes();
		}
	}

	protected static void attachChild(TextNodeBuilder node, FoContext child)
	{
		node.getContext().getHandler().attachChild(node, node.lastNode, child);
	}

	private void flushText()
	{
		if (this.pendingText != null)
		{
			// The field is cleared before the text is added, so later characters calls start a new
			// run instead of extending one already added.
			ExtensionBase pendingText = this.pendingText;
			this.pendingText = null;

			if (this.getNodeType() == 3)
			{
				// The cast relies on every node of type 3 being a Block.
				pendingText.setBlock((com.belvovio.signature.internal.c.a.s.internal.fo2.Block) this);
				textNode = pendingText;
			}
			else if (this.getNodeType() != 44
				&& this.getNodeType() != 80
				&& this.getNodeType() != 7)
			{
				// Walk up to the nearest ancestor that can own the text
				FoContext parent = this.parentNode;
				int type = parent.getNodeType();
				while (type != 3
					&& type != 44
					&& type != 80
					&& type != 7
					&& type != 53)
				{
					parent = parent.getParentNode();
					type = parent.getNodeType();
				}
				if (type == 3)
				{
					pendingText.setBlock((com.belvovio.signature.internal.c.a.s.internal.fo2.Block) parent);
					((TextNodeBuilder) parent).textNode = pendingText;
				}
				else if (type == 53 && pendingText.hasNonWhitespace())
				{
				}

			}

			this.addText(pendingText);
		}
	}

	private void releaseNodes()
	{
		if (this.lastNode != null)
		{
			final FoContext.ChildIterator childIterator = this.childrenOf(this.lastNode);
			while (childIterator.hasNext())
			{
				FoContext child = childIterator.next();
				if (child.getNodeType() == 10)
				{
					child.releaseText();
				}
				child.end();
			}
		}
		this.lastNode = null;
	}

	/**
	 * Adds child node to builder
	 *
	 * @param node Child node
	 */
	@Override
	public void addChild(FoContext node)
	{
		// Flushing first keeps any text that preceded this child ahead of it among the children.
		this.flushText();

		if (!this.isDetached())
		{
			// Other nodes are attached at once and release the held run. Text-like nodes only mark
			// where an unattached run starts, and the first one is kept.
			if (!TypeHelper.isInstance(node, ExtensionBase.class) &&
			node.getNodeType() != 10)
			{
				attachChild(this, node);
				this.releaseNodes();
			}
			else
			{
				if (this.lastNode == null)
				{
					this.lastNode = node;
				}
			}
		}

		super.addChild(node);
	}

	/**
	 * Removes child node from builder
	 *
	 * @param node Child node
	 */
	@Override
	public void removeChild(FoContext node)
	{
		super.removeChild(node);

		if (node == this.lastNode)
		{
			// Keeps the run start valid by moving it to the removed node's successor, or to null
			// if the node had no link.
			this.lastNode = node.link != null ? node.link.next : null;
		}
	}

	/**
	 * Final checkings of node
	 */
	@Override
	public void finish()
	{
		this.flushText();

		if (!this.isDetached() || this.getNodeType() == 44)
		{
			// Called with no child once the pending text has been flushed.
			attachChild(this, null);
		}
	}


	@Override
	public DeviceContext createWriter()
	{
		return new TextBuilderContext(this);
	}
}
