/*
 * Evaluates a diagram layout condition against a tree node. resolveOperand turns the layout node's
 * function code into a string value for the tree node, and evaluate compares that string with the
 * layout node's expected value using its operator code. When the operand parses as an integer,
 * both sides are compared as integers. Otherwise only equality and inequality work, as string
 * comparisons, and the ordering operators throw. The argument name is looked up once in a fixed
 * name table at construction, and that index is later passed to the constraint-group lookup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.slides.internal.markup2.LayoutNode;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class DiagramConditionNode extends XPathAxisSet
{
	private LayoutNode node;
	private int attributeIndex;
	private LayerGroup functionProvider;
	/**
	 * Fixed table of argument names; the position indexOf returns for the node's argument becomes
	 * attributeIndex, so the order of these entries matters.
	 */
	private static final NameTable invariant = new NameTable(new String[]{"none", "animLvl", "animOne", "bulEnabled",
			"chMax", "chPref", "dir", "hierBranch", "orgChart", "resizeHandles"});

	public DiagramConditionNode(LayoutNode node, LayerGroup functionProvider)
	{
		super(node);

		this.node = node;
		// Resolved once here so every evaluation of this condition reuses the same index.
		this.attributeIndex = this.invariant.indexOf(this.node.getArg());
		this.functionProvider = functionProvider;
	}

	final boolean evaluate(SmartArtTreeNode treeNode, DiagramLayoutContext context)
	{
		String x1 = this.resolveOperand(treeNode, context);

		int x2Val = 0;
		int[] x1ValIn = new int[]{0};
		// Only the operand decides whether the comparison is numeric, and the expected value is
		// parsed only in that case. If it fails to parse, x2Val stays 0: operand "3" against value
		// "abc" compares 3 with 0.
		boolean isNumber = Int32Helper.tryParse(x1, x1ValIn);
		int x1Val = x1ValIn[0];
		if (isNumber)
		{
			int[] x2ValIn = new int[]{0};
			Int32Helper.tryParse(this.node.getVal(), x2ValIn);
			x2Val = x2ValIn[0];
		}

		boolean result = false;

		// Operator codes 1 to 6 mean equal, not equal, greater, less, greater-or-equal and
		// less-or-equal. Any other code leaves result false.
		switch (this.node.getOp())
		{
			case 1:
				if (isNumber)
				{
					result = x1Val == x2Val;
				}
				else
				{
					// A non-numeric operand is compared as text, so "abc" equals only the value
					// "abc".
					result = StringHelper.stringEquals(x1, this.node.getVal());
				}
				break;
			case 2:
				if (isNumber)
				{
					result = x1Val != x2Val;
				}
				else
				{
					result = !StringHelper.stringEquals(x1, this.node.getVal());
				}
				break;
			case 3:
				if (!isNumber)
				{
					// Ordering comparisons need a numeric operand; a text operand is rejected
					// instead of being compared.
					throw new PptxException("operator \"if\" expression is invalid");
				}
				result = x1Val > x2Val;
				break;
			case 4:
				if (!isNumber)
				{
					throw new PptxException("operator \"if\" expression is invalid");
				}
				result = x1Val < x2Val;
				break;
			case 5:
				if (!isNumber)
				{
					throw new PptxException("operator \"if\" expression is invalid");
				}
				result = x1Val >= x2Val;
				break;
			case 6:
				if (!isNumber)
				{
					throw new PptxException("operator \"if\" expression is invalid");
				}
				result = x1Val <= x2Val;
				break;
		}
		return result;
	}

	private String resolveOperand(SmartArtTreeNode treeNode, DiagramLayoutContext context)
	{
		// The include-self flag comes from the context settings and is false when there are none.
		// The selected list feeds the count function and the odd/even membership checks.
		List<SmartArtTreeNode> nodes = treeNode.getNodes(this, (context.getSettings() != null) ? context.getSettings()
				.isIncludeSelf() : false);
		// Unknown function codes fall through to an empty string, which is never numeric.
		switch (this.node.getFunc())
		{
			case 1:
				return Int32Helper.format(nodes.size(), CultureInfo2.getInvariant());
			case 2:
				return Int32Helper.format(treeNode.getIndex(), CultureInfo2.getInvariant());
			case 3:
			{
				int ix = treeNode.getReverseIndex();
				// For a node of type 6 the reverse index is lowered by one, so a reverse index of
				// 2 is reported as "1".
				if (treeNode.getNodeType() == 6)
				{
					ix--;
				}
				return Int32Helper.format(ix, CultureInfo2.getInvariant());
			}
			case 4:
				// Yields "1" only when the node's index is even and the node is among the selected
				// nodes; index 4 outside the selection gives "0".
				return (((treeNode.getIndex() % 2) == 0) && nodes.containsItem(treeNode)) ? "1" : "0";
			case 5:
				return (((treeNode.getIndex() % 2) != 0) && nodes.containsItem(treeNode)) ? "1" : "0";
			case 6:
				// Delegates to the constraint-group function from the provider, which looks up the
				// argument by its precomputed index.
				return this.functionProvider.getFunction(ConstraintGroup.class).lookupAncestorString(this.attributeIndex,
						context);
			case 7:
				return Int32Helper.format(treeNode.getLevel(), CultureInfo2.getInvariant());
			// Depth from the reference node: the highest level among the selected nodes (without
			// self) minus the reference node's level. Levels 2, 3 and 5 with a reference at level
			// 2 give "3".
			case 8:
			{
				int maxLevel = 0;
				Iterator<SmartArtTreeNode> tempEnumerator = treeNode.getNodes(this, false).iterator();
				try
				{
					while (tempEnumerator.hasNext())
					{
						SmartArtTreeNode node = tempEnumerator.next();
						if (node.getLevel() > maxLevel)
						{
							maxLevel = node.getLevel();
						}
					}
				}
				finally
				{
					// The iterator is disposed only if it is IDisposable, and the finally block
					// ensures this happens even when the level scan throws.
					if (TypeHelper.isInstanceOf(tempEnumerator, IDisposable.class))
					{
						((IDisposable)tempEnumerator).dispose();
					}
				}

				SmartArtTreeNode node = treeNode;
				// With more than one ancestor axis, the reference node becomes the first node
				// returned by getNodesRecursive, if there is one; otherwise the tree node itself
				// is used.
				if (this.getAncestorAxes().size() > 1)
				{
					List<SmartArtTreeNode> ancestors = treeNode.getNodesRecursive(this, false, 0, false);
					if (ancestors.size() > 0)
					{
						node = ancestors.get_Item(0);
					}
				}
				return Int32Helper.format(maxLevel - node.getLevel(), CultureInfo2.getInvariant());
			}
		}
		return StringHelper.EMPTY;
	}
}
