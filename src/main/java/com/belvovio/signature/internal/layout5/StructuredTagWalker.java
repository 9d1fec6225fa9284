/*
 * Keeps a canvas stack of ContainerNode wrappers in step with the structured document tags that
 * enclose the content being rendered. The push and pop methods for runs, sections, tables and
 * cells collect the enclosing tags with collectTags, then push one container per tag or pop that
 * many; each pop must see the same tag count as its matching push. processStart, handleFieldEnd
 * and processEnd push extra containers for tags split across rows, count them in pendingCount, and
 * pop them later. Each push or pop first calls checkpoint on the tag context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

import java.util.ArrayList;

final class StructuredTagWalker
{
	private PageContentRenderer document;
	private TagContext context;
	/**
	 * Counts containers pushed through pushNode and not yet popped through popNodes; the push and
	 * pop pairs for runs, sections, tables and cells leave it untouched.
	 */
	private int pendingCount;
	
	StructuredTagWalker(PageContentRenderer document, TagContext context)
	{
		this.document = document;
		this.context = context;
	}
	
	/**
	 * Acts only on a row node that is the first child and not the last. It scans siblings from the
	 * second child onward and stops at the first run from another collection that ends the
	 * context.
	 */
	final void processStart(FieldRunVisitor runVisitor)
	{
		if (!((RowPart)runVisitor.node).isLast() && ((RowPart)runVisitor.node).isFirstChild())
		{
			Stack2<SdtTagNode> openTags = new Stack2<SdtTagNode>();
			Stack2<SdtTagNode> pendingTags = new Stack2<SdtTagNode>();
			
			RunPart run;
			
			for (run = (RunPart)((RowPart)runVisitor.node).getFirstChild().getNextSibling(); run != null; run = run.getNextSibling())
			{
				if (run.getCollection() == ((RowPart)runVisitor.node).getCollection() || !run.endsContext())
				{
					SdtTagNode tag;
					
					if ((tag = ObjectUtil.cast(run, SdtTagNode.class)) != null)
					{
						// Kind 3 tags open a pair. Any other kind closes the most recent open tag,
						// or is kept as pending when none is open.
						if (tag.getKind() == 3)
						{
							openTags.push(tag);
						}
						else if (openTags.size() > 0)
						{
							((SdtTagNode)openTags.pop()).getSdt();
							tag.getSdt();
							
						}
						else
						{
							pendingTags.push(tag);
						}
					}
				}
				else
				{
					break;
				}
			}
			
			// Tags closed without a matching opening tag in this row are reopened here.
			while (pendingTags.size() > 0)
			{
				pushNode(((SdtTagNode)pendingTags.pop()).getSdt());
			}
		}
	}
	
	/**
	 * Mirrors processStart: on a row that is the last child and not the first, all pending
	 * containers are popped.
	 */
	final void processEnd(FieldRunVisitor runVisitor)
	{
		if (!((RowPart)runVisitor.node).isFirst() && ((RowPart)runVisitor.node).isLastChild())
		{
			flushPending();
		}
	}
	
	final void flushPending()
	{
		if (this.pendingCount > 0)
		{
			popNodes(this.pendingCount);
		}
	}

	final void pushRunNodes(ShapeContext3 runLayout) { insertAll(collectTags(runLayout.getRoot())); }

	final void popRunNodes(ShapeContext3 runLayout) { removeAll(collectTags(runLayout.getRoot())); }

	final void pushSectionNodes(CellLayout columnLayout) { insertAll(collectTags(((LayoutLine)columnLayout.node).getContext())); }

	final void popSectionNodes(CellLayout columnLayout) { removeAll(collectTags(((LayoutLine)columnLayout.node).getContext())); }

	final void pushTableNodes(NodeGroup tableColumnLayout) { insertAll(collectTags(((LayoutBox)tableColumnLayout.node).getContext())); }

	final void popTableNodes(NodeGroup tableColumnLayout) { removeAll(collectTags(((LayoutBox)tableColumnLayout.node).getContext())); }

	final void pushCellNodes(NodeChainBuilder cellLayout) { insertAll(collectTags(((ParagraphFormat)((LayoutBox)cellLayout.node).getContext()).getContext())); }

	final void popCellNodes(NodeChainBuilder cellLayout) { removeAll(collectTags(((ParagraphFormat)((LayoutBox)cellLayout.node).getContext()).getContext())); }

	/**
	 * A kind 2 tag pushes its sdt as a pending container. Other kinds pop one pending container,
	 * but only when the sdt's level is 1 and something is pending.
	 */
	final void handleFieldEnd(AcceptingElement runLayout)
	{
		SdtTagNode tag;
		
		tag = ObjectUtil.cast(runLayout.getNode(), SdtTagNode.class);
		
		if(tag.getKind() == 2)
		{
			pushNode(tag.getSdt());
			return;
		}
		
		tag.getKind();
		
		if(tag.getSdt().getLevel() == 1 && this.pendingCount != 0)
		{
			popNodes(1);
		}
	}
	
	/**
	 * Each call wraps exactly one node, so every tag costs one canvas entry and one later pop.
	 */
	private void insertNode(Node node)
	{
		this.context.checkpoint();
		ContainerNode container = new ContainerNode(65536);
		container.setNode(node);
		this.document.getCanvas().push(container);
	}
	
	private void pushNode(Node node)
	{
		insertNode(node);
		++this.pendingCount;
	}

	private void insertAll(ArrayList<Node> nodes)
	{
		if (nodes == null)
		{
			return;
		}

		// Outermost tag first, so the innermost ends up on top.
		for (int k = nodes.size() - 1; k >= 0; --k)
		{
			insertNode(nodes.get(k));
		}
	}
	
	private void removeAll(ArrayList<Node> nodes)
	{
		if (nodes != null)
		{
			popCount(nodes.size());
		}
	}
	
	/**
	 * Pops without checking the type of the top entry, and does not change pendingCount.
	 */
	private void popCount(int count)
	{
		this.context.checkpoint();

		for (int k = 0; k < count; k++)
		{
			((ContainerNode)this.document.getCanvas().peek()).clear();
			this.document.getCanvas().pop();
		}
	}
	
	/**
	 * Pops up to count entries, clearing each ContainerNode on top before popping it. It stops and
	 * returns false at the first top of another class, with the earlier pops already done.
	 */
	private boolean canPop(int count)
	{
		this.context.checkpoint();

		for (int k = 0; k < count; k++)
		{
			if (this.document.getCanvas().peek().getClass() == ContainerNode.class)
			{
				((ContainerNode)this.document.getCanvas().peek()).clear();
				this.document.getCanvas().pop();
			}
			else
			{
				return false;
			}
		}

		return true;
	}
	
	/**
	 * pendingCount drops only when all count entries were popped. For example, count 2 with one
	 * container above a non-container pops one entry and leaves the counter unchanged.
	 */
	private void popNodes(int count)
	{
		if (canPop(count))
		{
			this.pendingCount -= count;
		}
	}
	
	// Collects the structured document tags enclosing the layout's node, innermost first.
	private static ArrayList<Node> collectTags(LayoutNode2 layout)
	{
		BreakElement table;
		
		if ((table = findSdtAnchor(layout)) == null)
		{
			return null;
		}

		Node paragraph;
		
		if ((paragraph = table.getParagraph()) == null)
		{
			return null;
		}

		// Type 32 uses the anchor's paragraph directly, while types 4, 8 and 16 first climb to
		// ancestors of kinds 5, 6 and 7. Any other type has already returned null from
		// findSdtAnchor.
		switch (layout.getType())
		{
			case 4:
				paragraph = paragraph.getAncestor(5);
				break;

			case 8:
				paragraph = paragraph.getAncestor(6);
				break;

			case 16:
				paragraph = paragraph.getAncestor(7);
				break;
		}

		ArrayList<Node> tags = new ArrayList<Node>();
		StructuredDocumentTag tag;
		
		// Stops at the first parent that is not a StructuredDocumentTag, so the list holds only
		// the unbroken chain of tags directly above.
		for (tag = ObjectUtil.cast(paragraph.getParentNode(), StructuredDocumentTag.class); tag != null; tag = ObjectUtil.cast(tag.getParentNode(), StructuredDocumentTag.class))
		{
			ListUtil.add(tags, tag);
		}

		if (tags.size() > 0)
		{
			return tags;
		}

		return null;
	}
	
	/**
	 * Types 4, 8 and 16 follow getTail until a type 32 node is reached, and type 32 is used as it
	 * is. Any other type has no anchor and gives null.
	 */
	private static BreakElement findSdtAnchor(LayoutNode2 layout)
	{
		switch (layout.getType())
		{
			case 4:
			case 8:
			case 16:
				while (layout.getType() != 32)
				{
					layout = ((LinkedNodeList)layout).getTail();
				}
				break;

			case 32:
				break;

			default:
				return null;
		}

		return (BreakElement)((ParagraphPart)layout).getStory();
	}
}
