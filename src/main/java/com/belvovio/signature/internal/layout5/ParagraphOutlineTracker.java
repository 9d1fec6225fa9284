/*
 * Builds nested OutlineEntry nodes under a root OutlineTarget as paragraphs are passed in order to
 * applyOutline. The stack depth mirrors the current level: topIndex is the size minus one, so an
 * empty stack stands for level -1. Each accepted paragraph gets a fresh OutlineList attached to
 * the top entry. getCurrentList exposes that list, and currentTarget uses it to nest new entries
 * inside its first ListTarget child.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.model.internal.ListTarget;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.model.internal.OutlineEntry;
import com.belvovio.signature.internal.document.layout.model.internal.OutlineList;
import com.belvovio.signature.internal.document.layout.model.internal.OutlineTarget;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

// Tracks outline list nesting levels for paragraphs.
//
// - Keep nesting depth using an entry stack.
// - For a new outline paragraph, pop down to its target level when the stack is deeper,
//   otherwise push entries until the target level is reached.
// - A popped entry is removed from its owner when empty, or replaced there by its only child entry.

final class ParagraphOutlineTracker
{
	private Stack2<OutlineEntry> stack;
	private OutlineList currentList;
	private OutlineTarget root;

	public ParagraphOutlineTracker(OutlineTarget root)
	{
		this.root = root;
		this.stack = new Stack2<OutlineEntry>();
		// At construction the stack is still empty, so reset only clears currentList.
		reset();
	}

	public final void reset()
	{
		// Pops every level, linking each popped entry into its owner, and forgets the current list
		// so the next outline paragraph starts again from the root.
		if (hasEntries())
			popToLevel(-1);
		this.currentList = null;
	}

	public final void applyOutline(ParagraphLayout paragraph)
	{
		// Heading paragraphs, and paragraphs that are not outline candidates, close every open
		// outline level.
		if (isHeadingLevel(paragraph) || !paragraph.isOutlineCandidate())
		{
			reset();
			return;
		}

		// With top index 3 and target 1, entries 3 and 2 are popped; with top index 1 and target
		// 3, two entries are pushed. An equal level pushes nothing, so the new list joins the
		// existing top entry.
		if (topIndex() > paragraph.getTargetLevel())
			popToLevel(paragraph.getTargetLevel());
		else
			pushLevels(paragraph);

		currentList = new OutlineList();
		peekEntry().addEntry(currentList);
	}

	private void pushLevels(ParagraphLayout paragraph)
	{
		while (topIndex() < paragraph.getTargetLevel())
		{
			// The level comes from the paragraph's style index, not from the depth, so every entry
			// pushed in one call gets the same level; unmapped styles give 0.
			int level = mapLevel(paragraph.getStyleIndex());
			OutlineEntry entry = new OutlineEntry(level);
			// Goes under the first ListTarget of the current list when that list belongs to the
			// top entry, and otherwise under the top entry or the root.
			currentTarget().addEntry(entry);
			stack.push(entry);
		}
	}

	private void popToLevel(int targetLevelExclusive)
	{
		while (topIndex() > targetLevelExclusive)
		{
			OutlineEntry popped = stack.pop();
			OutlineTarget owner = ObjectUtil.cast(popped.getOwner(), OutlineTarget.class);
			linkChild(popped, owner);
		}
	}

	/**
	 * Entries with several children, or with a single child that is not an OutlineEntry, stay
	 * where they are. An owner that is not an OutlineTarget skips linking entirely.
	 */
	private static void linkChild(OutlineEntry child, OutlineTarget parent)
	{
		if (parent == null)
			return;

		if (child.getCount() == 0)
		{
			parent.attachEntry(child);
			return;
		}

		OutlineEntry sibling = (child.getCount() == 1)
			? ObjectUtil.cast(child.getChild(0), OutlineEntry.class)
			: null;
		if (sibling == null)
			return;

		parent.attachEntry(child);
		parent.addEntry(sibling);
	}

	private OutlineTarget currentTarget()
	{
		OutlineEntry entry = peekEntry();
		if (entry == null)
			return root;

		if (currentList == null || currentList.getOwner() != entry)
			return entry;

		for (int i = 0; i < currentList.getCount(); i++)
		{
			ListTarget listNode = ObjectUtil.cast(
				currentList.getChild(i),
				ListTarget.class);
			if (listNode != null)
				return listNode;
		}
		return entry;
	}

	private static boolean isHeadingLevel(ParagraphLayout p)
	{
		// Outline levels 0 through 5 count as headings; negative or higher levels do not.
		return p.getOutlineLevel() >= 0 && p.getOutlineLevel() <= 5;
	}

	private static int mapLevel(int styleIndex)
	{
		// Several style indexes share each entry level from 1 to 7, and any other index yields 0.
		switch (styleIndex)
		{
			case 0:
			case 19:
			case 22:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
			case 59:
				return 4;
			case 4:
			case 58:
				return 5;
			case 23:
				return 6;
			case 5:
			case 6:
			case 7:
			case 8:
			case 18:
				return 7;
			default:
				return 0;
		}
	}

	public final boolean hasEntries()
	{
		return stack.size() > 0;
	}

	public final OutlineList getCurrentList()
	{
		return currentList;
	}

	private OutlineEntry peekEntry()
	{
		return stack.size() > 0 ? stack.peek() : null;
	}

	private int topIndex()
	{
		// Returns -1 for an empty stack, which is why popToLevel(-1) empties the stack completely.
		return stack.size() - 1;
	}
}
