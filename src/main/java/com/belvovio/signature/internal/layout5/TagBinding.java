/*
 * Prepares a bound structured document tag for data binding by rewriting the XPaths of its nested
 * tags. process first normalizes rows so that the number of kept bound rows matches the number of
 * nodes the tag's mapping selects. Each kept row's mapped descendants are pointed at one indexed
 * item under the base XPath. process then visits the tag. For bound children at levels 2 and 3, it
 * replaces the index after the base path with a depth counter held in a VisitContext. That counter
 * grows by one per bound child.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class TagBinding extends CloneableNode
{
	/**
	 * Matches an index such as [3] at the very start of a string; this is used to strip the row
	 * index that follows the base path.
	 */
	private static PatternMatcher indexPattern = new PatternMatcher("^\\[\\d+\\]");
	private String value;
	private boolean repeating;

	@Override
	final int getType()
	{
		return 14;
	}

	final String getValue()
	{
		return value;
	}
	final void setValue(String value)
	{
		this.value = value;
	}

	final boolean isRepeating()
	{
		return repeating;
	}
	final void setRepeating(boolean value)
	{
		repeating = value;
	}

	/**
	 * Returns true for an unmapped tag and false when the mapping's XPath is empty. Otherwise it
	 * returns the result of visit, which returns true unless it throws.
	 */
	static boolean process(StructuredDocumentTag sdt) throws Exception
	{
		// Unbound sdt does not need to be processed.
		if (sdt.getXmlMapping().isEmpty())
		{
			return true;
		}
		if (!StringUtil2.isNotEmpty(sdt.getXmlMapping().getXPath()))
		{
			return false;
		}
		// Normalizing first means the visit below walks the rows after they have been removed,
		// cloned and reindexed.
		normalizeRepeats(sdt);
		VisitContext context = new VisitContext(sdt.getXmlMapping().getXPath());
		// Placeholder display is switched off when there is no placeholder to show.
		if (sdt.isShowingPlaceholderText() && sdt.getPlaceholder() == null)
		{
			sdt.isShowingPlaceholderText(false);
		}
		return visit(sdt, context);
	}

	private static boolean visit(StructuredDocumentTag sdt, VisitContext context) throws Exception
	{
		TagBinding binding = (TagBinding) sdt.getBinding();
		// A binding already recorded in this context is skipped. Otherwise its child tags are
		// handled and the binding is recorded.
		if (context.getVisited().contains(binding))
		{
			return true;
		}

		// 28: structured document tag nodes.
		for (Object node : sdt.getChildNodes(28, false))
		{
			StructuredDocumentTag child = (StructuredDocumentTag) node;
			// Bound children get their nested paths reindexed; unbound ones are only validated.
			if (child.isBound())
			{
				visitLevel(child, context);
			}
			else
			{
				child.getXmlMapping().validate();
			}
		}

		context.getVisited().add(binding);
		return true;
	}

	/**
	 * Levels 2 and 3 are reindexed, level 4 is accepted unchanged, and any other level throws.
	 * Because depth rises after each accepted child, the first bound child uses index 1, the
	 * second uses index 2, and so on.
	 */
	private static void visitLevel(StructuredDocumentTag sdt, VisitContext context) throws Exception
	{
		//The level of SDT on which it can be bound.
		int level = sdt.getLevel();
		switch (level)
		{
			case 2:
			case 3:
			{
				collectChildren(sdt, context);
			}
			break;
			case 4:
			{
				break;
			}
			default:
			{
				throw new IllegalStateException("Unexpected SDT level.");
			}
		}

		context.setDepth(context.getDepth() + 1);
	}

	/**
	 * For example, with 3 mapped nodes and one bound row that has content, that row gets index 0
	 * and two clones get indices 1 and 2. With 1 mapped node and three such rows, the second and
	 * third rows are removed.
	 */
	private static void normalizeRepeats(StructuredDocumentTag sdt) throws Exception
	{
		int mappings = 0;
		if (!sdt.getXmlMapping().isEmpty())
		{
			mappings = sdt.getXmlMapping().countNodes();
		}
		// If the sdt is unbound, then there is no need to handle.
		if (mappings == 0)
		{
			return;
		}
		CompositeNode parent = sdt;
		// 5: a table as the first child holds the rows.
		if (sdt.getFirstChild() != null && sdt.getFirstChild().getNodeType() == 5)
		{
			parent = (CompositeNode) sdt.getFirstChild();
		}
		NodeCollection rowLevels = parent.getChildNodes(28, false);
		ArrayList<StructuredDocumentTag> sdtsToRemove = new ArrayList<StructuredDocumentTag>();
		int index = 0;
		StructuredDocumentTag sdtToClone = null;

		for (int i = 0; i < rowLevels.getCount(); i++)
		{
			StructuredDocumentTag sdtRow = (StructuredDocumentTag) rowLevels.get(i);
			NodeCollection cellsLevel = sdtRow.getChildNodes(28, false);

			for (int j = 0; j < cellsLevel.getCount(); j++)
			{
				StructuredDocumentTag sdtCell = (StructuredDocumentTag) cellsLevel.get(j);
				// Repeatable cells of a bound row may be moved when the parent is itself a tag.
				if (sdtRow.isBound() && sdtCell.isRepeatable() && parent.getNodeType() == 28)
				{
					moveBeforeParent(sdtCell, (StructuredDocumentTag) parent);
					if (sdtCell.getParentNode() == parent)
					{
						i++;
						j--;
					}
				}

			}
			if (sdtRow.isBound())
			{
				StructuredDocumentTag rowParent = sdtRow;
				// Only bound rows that have content count toward the mapped total. Surplus rows
				// and empty bound rows are queued for removal.
				if (sdtRow.hasChildNodes() && index < mappings)
				{
					index++;
					sdtToClone = sdtRow;
					updateXPaths(sdt, rowParent, index - 1);
				}
				else
				{
					//We add this row in list for remove.
					if (!sdtsToRemove.contains(rowParent))
					{
						ListUtil.add(sdtsToRemove, rowParent);
					}

				}
			}
		}

		for (StructuredDocumentTag sdtRemove : sdtsToRemove)
		{
			sdtRemove.remove();
		}
		if (sdtToClone == null)
		{
			return;
		}
		// Clone the last kept row for the remaining mapped items.
		StructuredDocumentTag previous = sdtToClone;
		// Each clone of the last kept row goes after the previous one, so the clones follow in
		// index order.
		for (int i = index; i < mappings; i++)
		{
			StructuredDocumentTag clonedSibling = (StructuredDocumentTag) sdtToClone.deepClone(true);
			updateXPaths(sdt, clonedSibling, i);
			parent.insertAfter(clonedSibling, previous);
			previous = clonedSibling;
		}
	}

	/**
	 * Points every mapped tag under rowParent at item index+1 under the base path, since XPath
	 * indices start at 1.
	 */
	private static void updateXPaths(StructuredDocumentTag sdt, StructuredDocumentTag rowParent, int index)
		throws Exception
	{
		NodeCollection rows = rowParent.getChildNodes(28, true);

		for (Object node : rows)
		{
			StructuredDocumentTag row = (StructuredDocumentTag) node;
			if (row.getXmlMapping().isMapped())
			{
				String baseXPath = sdt.getXmlMapping().getXPath();
				String rowXPath = row.getXmlMapping().getXPath();
				if (!startsWithDoubleSlash(rowXPath))
				{
					// For base /a/b and a row path /a/b[1]/c, the remainder [1]/c becomes //c. The
					// row is then given /a/b[index+1] followed by the path's last segment. Paths
					// that already begin with // are rewritten the same way, and all other paths
					// are left as they are.
					if (StringUtil.startsWith(rowXPath, baseXPath, StringComparison.INVARIANT_CULTURE))
					{
						String baseMapping = rowXPath.substring(baseXPath.length());
						rowXPath = indexPattern.replaceFirst(baseMapping, "/", 1);
					}
				}

				if (startsWithDoubleSlash(rowXPath))
				{
					String newXPath = StringUtil.format("{0}[{1}]/{2}", baseXPath, index + 1,
						StringUtil.lastSegment(rowXPath, (char) 0x2f));

					row.getXmlMapping().setXPath(newXPath);
				}
			}
		}
	}

	private static boolean startsWithDoubleSlash(String value)
	{
		return StringUtil.startsWith(value, "//", StringComparison.ORDINAL);
	}

	/**
	 * Moves a repeatable cell out of its row to sit just before that row in parent. This happens
	 * only when both tags are mapped, the cell's mapping selects more nodes than the cell has
	 * bound child tags, and parent does not have exactly one bound child tag.
	 */
	private static void moveBeforeParent(StructuredDocumentTag sdt, StructuredDocumentTag parent) throws Exception
	{
		if (sdt.getXmlMapping().isEmpty() || parent.getXmlMapping().isEmpty())
		{
			return;
		}
		int sdtIndex = sdt.getXmlMapping().countNodes();
		int parentIndex = countRepeatChildren(sdt);

		if (sdtIndex == 0 || parentIndex >= sdtIndex)
		{
			return;
		}
		int number = countRepeatChildren(parent);
		if (number == 1)
		{
			return;
		}

		parent.insertBefore(sdt, sdt.getParentNode());
	}

	private static int countRepeatChildren(StructuredDocumentTag parent)
	{
		int count = 0;
		for (Object node : parent.getChildNodes(28, false))
		{
			StructuredDocumentTag sdt = (StructuredDocumentTag) node;
			if (sdt.isBound())
			{
				count++;
			}
		}
		return count;
	}

	private static void collectChildren(StructuredDocumentTag parent, VisitContext context) throws Exception
	{
		for (Object node : parent.getChildNodes(28, true))
		{
			StructuredDocumentTag sdt = (StructuredDocumentTag) node;
			collectMatch(parent, sdt, context);
		}
	}

	/**
	 * Sets the index after the base path in the child's XPath to depth+1. With base /a and depth
	 * 1, /a[5]/b becomes /a[2]/b and /a/b becomes /a[2]/b. Paths that do not start with the base
	 * path are left alone. Either change revalidates the parent's mapping.
	 */
	private static void collectMatch(StructuredDocumentTag parent, StructuredDocumentTag child, VisitContext context)
		throws Exception
	{
		String basePath = context.getBasePath();
		String rebasePattern = PatternMatcher.escape(basePath) + "\\[(\\d+)\\].*";
		PatternMatcher rx = new PatternMatcher(rebasePattern, 66);

		// Skip unmapped tags.
		if (!child.getXmlMapping().isEmpty() && StringUtil2.isNotEmpty(child.getXmlMapping().getXPath()))
		{
			String sdtPath = child.getXmlMapping().getXPath();
			String indexText = Integer.toString(context.getDepth() + 1);

			Match2 m = rx.match(sdtPath);
			if (m.isSuccess())
			{
				// Replace the existing index after the base path with the current depth.
				child.getXmlMapping().setXPath(replaceIndex(m, indexText));
				parent.getXmlMapping().validate();
				return;
			}
			// The path starts with the base path without an index: insert one after it.
			if (sdtPath.length() >= basePath.length() &&
				StringUtil2.equals(sdtPath.substring(0, 0 + basePath.length()), basePath) && (sdtPath.length() == basePath.length() ||
					sdtPath.charAt(basePath.length()) == '/'))
			{
				child.getXmlMapping().setXPath(StringUtil.replaceRange(sdtPath, basePath.length(), "[" + indexText + "]"));
				parent.getXmlMapping().validate();
			}
		}
	}

	/**
	 * Rebuilds the matched text with group 1, the digits, swapped for index.
	 */
	private static String replaceIndex(Match2 m, String index)
	{
		String v = m.getValue();
		String s = v.substring(0, m.groups().getGroup(1).getIndex());
		String result = s + index + v.substring(m.groups().getGroup(1).getIndex() + m.groups().getGroup(1).getLength());
		return result;
	}


	/**
	 * Per-call state shared by visit and its helpers: the bindings already visited, the base
	 * XPath, and a depth counter that supplies the next index.
	 */
	static final class VisitContext
	{
		private StringSet<TagBinding> visited = new StringSet<TagBinding>();

		private int depth;
		private String basePath;


		VisitContext(String basePath)
		{
			this.basePath = basePath;
		}


		final StringSet<TagBinding> getVisited()
		{
			return visited;
		}


		final int getDepth()
		{
			return depth;
		}
		final void setDepth(int value)
		{
			depth = value;
		}


		final String getBasePath()
		{
			return basePath;
		}
	}
}
