/*
 * Narrows a layout node, together with the previous siblings that share its current node, until
 * their measured widths fit a target extent or stop shrinking. It then fixes the node's extent
 * within its height and the room left in the parent. process drives the loop, applyWidth lays the
 * group out at one width, and maxWidth and computeExtent measure it. needsUpdate is a separate
 * check that can also set a node's extent.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutTrimmer
{
	private Container3			currentNode;

	final void process(Container3 hint) throws Exception
	{
		this.currentNode = (hint.getCurrentNode() == null) ? null : hint.getCurrentNode();
		// The target is the extent of the first content found while walking back over the
		// siblings, or 0 if none has any.
		int width = computeExtent(this.currentNode);
		int bestTrimmerWidth = Integer.MAX_VALUE;
		// Narrow the nodes step by step for as long as the measured widths keep shrinking
		while (true)
		{
			int nodeWidth = maxWidth(this.currentNode, true);
			int trimmerWidth = maxWidth(this.currentNode, false);
			// Stop once either width, with or without trimming, already fits the target.
			if (nodeWidth <= width || trimmerWidth <= width)
			{
				break;
			}

			// Try one unit narrower than the trimmed width. If it was 120 against a target of 100,
			// the group is laid out at 119 and measured again.
			applyWidth(this.currentNode, trimmerWidth - 1);
			LayoutContext context = (LayoutContext)this.currentNode.getContext();
			this.currentNode.reset();
			int newNodeWidth = maxWidth(this.currentNode, true);
			int newTrimmerWidth = maxWidth(this.currentNode, false);
			if (newTrimmerWidth <= bestTrimmerWidth)
			{
				bestTrimmerWidth = newTrimmerWidth;
				// Keep going only if the trimmed width is no worse than the best so far and at
				// least one width shrank.
				if (nodeWidth > newNodeWidth || trimmerWidth > newTrimmerWidth)
				{
					continue;
				}
			}

			// No further gain: apply the width measured before this step
			applyWidth(this.currentNode, nodeWidth);
			break;
		}

		this.currentNode.setExtent(Math.min(maxWidth(this.currentNode, true), this.currentNode.getHeight()));
		int val;
		// The room left in the parent is its limit minus the node's position. With a limit of 500
		// and a position of 450, the 50 units cap the extent whenever the height is above 50.
		if ((val = ((BoundedComposite)this.currentNode.getParentComposite()).getLimit() - this.currentNode.getVerticalPosition()) < this.currentNode.getHeight())
		{
			this.currentNode.setExtent(Math.min(val, maxWidth(this.currentNode, true)));
		}

		this.currentNode.reset();
		// The node is cleared, so getCurrentNode returns null once process has finished.
		this.currentNode = null;
	}

	final Container3 getCurrentNode()
	{
		return this.currentNode;
	}

	static boolean needsUpdate(Container3 node) throws Exception
	{
		if (node.isFrozen())
		{
			return false;
		}
		else if (node.isLocked())
		{
			return false;
		}
		else
		{
			LayoutContext context = (LayoutContext)node.getContext();
			LayoutContext previousContext = (LayoutContext)context.getPreviousSibling();
			// Beyond the frozen and locked checks, the node must be in a section whose previous
			// context is mergeable and either has section start 0 or an empty root.
			boolean found = node.isInSection() && previousContext != null && previousContext.isMergeable();
			if (found)
			{
				found = ((BorderOptions)previousContext.getStyle()).getSectionStart() == 0 || node.getRootNode().isEmpty();
			}

			if (!found)
			{
				return false;
			}
			else
			{
				// From here on the extent is set, even when the method goes on to return false.
				node.setExtent(Math.min(((BoundedComposite)node.getParentComposite()).getLimit() - node.getVerticalPosition(), maxWidth(node, true)));
				if (node.isTerminal())
				{
					return false;
				}
				else
				{
					if (!(context = (LayoutContext)node.getContext()).getTheme().isEnabled())
					{
						return false;
					}
					else if (node.getRootNode() == node)
					{
						return false;
					}
					else if (!node.isLastInSection())
					{
						return false;
					}
					else
					{
						return true;
					}
				}
			}
		}
	}

	private static void applyWidth(Container3 node, int width) throws Exception
	{
		node.reset();
		TableUtil.prepare(node);
		node.setExtent(width);
		node.getRootNode().setHeight(1073741823);
		LayoutChecker checker = new LayoutChecker();

		Container3 next;
		// An accepted box restarts the pass from the first node
		for (Container3 box = node; box != null && box.getCurrentNode() == node; box = next)
		{
			boolean status = checker.check(box, box.getHeight());

			if (!status && box.hasContext())
			{
				box.isActive();
			}

			// A passing check restarts from the node, and a failing one moves to the previous
			// sibling. The pass ends when siblings no longer share the node.
			next = status ? node : (Container3)box.getPreviousSibling();
		}

		node.reset();
	}

	private static int maxWidth(Container3 node, boolean trimful) throws Exception
	{
		int width = 0;

		for (Container3 current = node.getCurrentNode(); current != null && current.getCurrentNode() == node.getCurrentNode(); current = (Container3)current.getPreviousSibling())
		{
			// Takes the largest width over the node's current node and its previous siblings in
			// the same group, or 0 when there are none.
			width = Math.max(width, TableUtil.measureWidth(current, trimful));
		}

		return width;
	}

	private static int computeExtent(Container3 node) throws Exception
	{
		int extent = 0;

		for (Container3 current = node; current != null && current.getCurrentNode() == node.getCurrentNode(); current = (Container3)current.getPreviousSibling())
		{
			if (hasNestedContent(current))
			{
				// Nested formula content adds the formula row's full height to the extent of its
				// first inner element.
				extent = computeExtent(((CompositePart)current.getFormulaRow().getFirstChild()).getFirstChild()) + current.getFormulaRow().getFullHeight();
				break;
			}

			if (!current.isEmpty())
			{
				extent = computeExtent(current.getFirstChild());
				break;
			}

			if (current.getFormulaRow() != null && current.getFormulaRow().isEmpty())
			{
			}

			if (current.getCell() != null && !current.getCell().isEmpty())
			{
				// A non-empty cell is measured the same way, adding the cell's full height.
				extent = computeExtent(((CompositePart)current.getCell().getFirstChild()).getFirstChild()) + current.getCell().getFullHeight();
				break;
			}
		}

		return extent;
	}

	static boolean hasNestedContent(Container3 node)
	{
		if (node.getFormulaRow() != null && !node.getFormulaRow().isEmpty())
		{
			if (node.isEmpty())
			{
				return true;
			}
			else
			{
				LayoutElement xOpEnd;
				// Content counts as nested when the ancestor with flag 2 of the resolved first
				// formula element is some node other than this one.
				return (xOpEnd = ShapeNodeBuilder.resolveDocNode(node.getFormulaRow().getFirstChild()).findAncestorWithFlag(2)) != node;
			}
		}
		else
		{
			return false;
		}
	}

	private static int computeExtent(LayoutElement part) throws Exception
	{
		// Only flag values 32 and 8 are handled; any other part throws IllegalStateException.
		switch (part.getFlags())
		{
		case 32:
			return TableUtil.computeExtent((LayoutNode)part, false);
		case 8:
			return ((LayoutBox)part).getMin();
		default:
			throw new IllegalStateException("Unexpected part type.");
		}
	}
}
