package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.LinkedList;
import com.belvovio.signature.internal.slides.Collections.Generic.LinkedListNode;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/** 
 Collection of fall-back rules ordered by their character ranges.
*/
class FontFallBackRuleCollection
{
	// Rule collection enabled flag
	private boolean enabled;
	// A reference to shared fall-back rules storage
	private FontFallBackCache ruleStore = null;
	// Collection listing
	private LinkedList<FontFallBackRule> rules = null;
	// Current list node being used
	private LinkedListNode<FontFallBackRule> current = null;
	// Indexed collection listing
	private SortedList<Long, LinkedListNode<FontFallBackRule>> nodeIndex = null;
	// Collection's stamp compared with the context id of indexed rules.
	private long stamp = 0;
	// Reserved cache threshold (not used)
	private final int cacheLimit = 8;
	// Maximum number of variants to find appropriate node in nodes index
	private final int searchLimit = 4;

	/** 
	 Creating and setup rule collection.
	 
	 @param ruleStore Shared storage the added rules are registered in.
	*/
	FontFallBackRuleCollection(FontFallBackCache ruleStore)
	{
		// addRule also registers every source rule in ruleStore. This list holds only the split
		// pieces, kept sorted by range with no overlaps.
		this.ruleStore = ruleStore;
		setEnabled(true);

		this.nodeIndex = new SortedList<Long, LinkedListNode<FontFallBackRule>>();
		this.rules = new LinkedList<FontFallBackRule>();
	}

	/** 
	 Clearing rule collection. All the items are released.
	*/
	public final void clear()
	{
		// Every rule is released and the list is emptied. current is nulled so it never points at
		// a removed node. findRule and addRule only dereference current when count() is above
		// zero.
		Iterator iterator = rules.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((FontFallBackRule) iterator.next()).release();
			}
		}
		finally
		{
			if (TypeHelper.isOfType(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		rules.clear();
		nodeIndex = new SortedList<Long, LinkedListNode<FontFallBackRule>>();
		current = null;
	}

	/** 
	 Count of rules in collection
	*/
	public final int count()
	{
		return rules.size();
	}

	/** 
	 Finds the fall-back rule whose range contains the character code.
	 
	 @param code Character code to find appropriate fall-back rule.
	*/
	public final IFontFallBackRule findRule(long code)
	{
		// An empty list returns null here. Past this check current is non-null, because every add
		// path leaves it on a list node.
		if (count() == 0)
		{
			return null;
		}

		// initial assumption calculation
		long index = (long)(code & 0xffffffffL) >> 8 & 0xffffffffL;
		// index is the 256-code bucket of code, taken over its low 32 bits: code 0x41A gives 4.
		// All comparisons in this class treat codes as unsigned 32-bit values.
		LinkedListNode<FontFallBackRule> found = null;

		if (nodeIndex.containsKey(index))
		{
			found = nodeIndex.get_Item(index);
		}

		// trigger cache if needed
		boolean cache = ((boolean)(found == null || (found.getValue().getContextId() & 0xffffffffL) != (stamp & 0xffffffffL)));
		// The current node is reused when its start or end falls in the same bucket as code.
		long start = (long)(current.getValue().getRangeStartIndex() & 0xffffffffL) >> 8 & 0xffffffffL;
		long end = (long)(current.getValue().getRangeEndIndex() & 0xffffffffL) >> 8 & 0xffffffffL;

		if (start == index || end == index)
		{
			// start with current node - exchange if needed.
			if (cache)
			{
				// mark the current node with the collection stamp.
				current.getValue().setContextId(stamp);

				if (found == null)
				{
					nodeIndex.addItem(index, current);
				}
				else
				{
					nodeIndex.set_Item(index, current);
				}

				cache = false;
			}

			// A matching bucket does not guarantee a hit. On a miss the walks below still run from
			// current.
			if ((long)(current.getValue().getRangeStartIndex() & 0xffffffffL) <= (long)(code & 0xffffffffL) && (long)(code & 0xffffffffL) <= (long)(current.getValue().getRangeEndIndex() & 0xffffffffL))
			{
				return current.getValue();
			}
		}
		else
		{
			// start search in range in multi-directional distance to direct assumption.
			int circleFactor = 0;

			// Probes nodeIndex at most searchLimit times and stops on the first hit.
			while (found == null && circleFactor < searchLimit)
			{
				circleFactor++;
				int shift = (circleFactor >> 1) * -(circleFactor & 1);

				if (shift >= 0 && nodeIndex.containsKey((long)(index & 0xffffffffL) + (long)(shift & 0xffffffffL) & 0xffffffffL))
				{
					found = nodeIndex.get_Item((long)(index & 0xffffffffL) + (long)(shift & 0xffffffffL) & 0xffffffffL);
				}
			}

			// A node found in the index becomes the start point of the walk.
			if (found != null)
			{
				current = found;
			}
		}

		// if not found in assumed point - move on to pointed node to find a needed one.

		while (current.getPrevious() != null && (long)(current.getPrevious().getValue().getRangeEndIndex() & 0xffffffffL) >= (long)(code & 0xffffffffL))
		{
			current = current.getPrevious();
		}

		// Together with the backward walk, this relies on sorted, non-overlapping ranges. It stops
		// on the last node that starts at or before code.
		while (current.getNext() != null && (long)(current.getNext().getValue().getRangeStartIndex() & 0xffffffffL) <= (long)(code & 0xffffffffL))
		{
			current = current.getNext();
		}

		// code may fall in a gap between ranges or outside all of them. Then null is returned and
		// nothing is indexed.
		if ((long)(current.getValue().getRangeStartIndex() & 0xffffffffL) <= (long)(code & 0xffffffffL) && (long)(code & 0xffffffffL) <= (long)(current.getValue().getRangeEndIndex() & 0xffffffffL))
		{
			if (cache)
			{
				// mark the current node with the collection stamp.
				current.getValue().setContextId(stamp);

				if (found == null)
				{
					nodeIndex.addItem(index, current);
				}
				else
				{
					nodeIndex.set_Item(index, current);
				}
			}

			return current.getValue();
		}

		return null;
	}

	/**
	 * Inserts srcRule's range and keeps the list sorted and non-overlapping. Parts overlapping
	 * existing nodes are added to those nodes' context. Uncovered parts become new nodes built
	 * from srcRule. Every path leaves current on a list node.
	 */
	final void addRule(FontFallBackRule srcRule)
	{
		if (srcRule == null)
		{
			throw new ArgumentNullException("sourceFallBackRule", "The source rule for adding doesn't specified!");
		}

		// adding source rule to shared source.
		ruleStore.addRule(srcRule);

		// start adding fall-back rule into own collection.
		// round one: insertion as a whole rule.

		if (count() == 0)
		{
			current = rules.addFirst(new FontFallBackRule(srcRule.getRangeStartIndex(), srcRule.getRangeEndIndex(), srcRule));
			return;
		}

		long start = srcRule.getRangeStartIndex();
		long end = srcRule.getRangeEndIndex();

		// A range wholly before the first node or after the last one needs no splitting.
		if ((long)(end & 0xffffffffL) < (long)(rules.getFirst().getValue().getRangeStartIndex() & 0xffffffffL))
		{
			current = rules.addFirst(new FontFallBackRule(start, end, srcRule));
			return;
		}

		if ((long)(start & 0xffffffffL) > (long)(rules.getLast().getValue().getRangeEndIndex() & 0xffffffffL))
		{
			current = rules.addLast(new FontFallBackRule(start, end, srcRule));
			return;
		}

		// Moves current to the first node whose end is not below start.
		while (current.getPrevious() != null && (long)(current.getPrevious().getValue().getRangeEndIndex() & 0xffffffffL) >= (long)(start & 0xffffffffL))
		{
			current = current.getPrevious();
		}

		while (current.getNext() != null && (long)(current.getNext().getValue().getRangeEndIndex() & 0xffffffffL) < (long)(start & 0xffffffffL))
		{
			current = current.getNext();
		}

		// round two: refinement of boundaries to insert new rule between existing fall-back ranges.

		while (true)
		{
			// before current
			if ((long)(end & 0xffffffffL) < (long)(current.getValue().getRangeStartIndex() & 0xffffffffL))
			{
				current = rules.addBefore(current, new FontFallBackRule(start, end, srcRule));
				break;
			}

			// gap from start-node bound to current start bound.
			if ((long)(start & 0xffffffffL) < (long)(current.getValue().getRangeStartIndex() & 0xffffffffL))
			{
				// The part of the range before current is uncovered and becomes its own node;
				// start then moves to current's start. Example: adding 0x80-0x17F before node
				// 0x100-0x1FF creates 0x80-0xFF.
				rules.addBefore(current, new FontFallBackRule(start, (long)((long)(current.getValue().getRangeStartIndex() & 0xffffffffL) - 1L) & 0xffffffffL, srcRule));
				start = current.getValue().getRangeStartIndex();
			}

			// apply all matching constraints.

			if (splitNode(current, start))
			{
				// start lay strictly inside current, so current was cut there and the walk moves
				// to the right half, which begins at start.
				current = current.getNext();
			}

			if ((long)(start & 0xffffffffL) > (long)(end & 0xffffffffL))
			{
				return;
			}

			// If end+1 is inside current, the range ends within it, and after the cut current
			// spans exactly start-end. Example: node 0x100-0x1FF with rule 0x140-0x17F becomes
			// 0x100-0x13F, 0x140-0x17F (gets the context) and 0x180-0x1FF. An end of 0xFFFFFFFF
			// wraps end+1 to 0, which never splits.
			if (splitNode(current, (long)((long)(end & 0xffffffffL) + 1L) & 0xffffffffL))
			{
				// intersection fully inside current. Extend and intersect.
				current.getValue().addContext(srcRule, isEnabled());
				return;
			}

			if ((long)(end & 0xffffffffL) >= (long)(current.getValue().getRangeEndIndex() & 0xffffffffL))
			{
				if ((long)(start & 0xffffffffL) <= (long)(current.getValue().getRangeEndIndex() & 0xffffffffL))
				{
					// extend start node context to match source rule.
					current.getValue().addContext(srcRule, isEnabled());

					// update node boundaries
					start = (long)((long)(current.getValue().getRangeEndIndex() & 0xffffffffL) + 1L) & 0xffffffffL;
				}

				// On the last node, any remainder beyond it becomes a new node. Otherwise the loop
				// continues with the next node.
				if (current.getNext() == null)
				{
					if ((long)(start & 0xffffffffL) <= (long)(end & 0xffffffffL))
					{
						current = rules.addAfter(current, new FontFallBackRule(start, end, srcRule));
					}

					return;
				}
				else
				{
					current = current.getNext();
				}
			}

			if ((long)(start & 0xffffffffL) > (long)(end & 0xffffffffL))
			{
				break;
			}
		}
	}

	/** 
	 Splitting existing nodes into two and attaching a needed rule to new node.
	*/
	private boolean splitNode(LinkedListNode<FontFallBackRule> node, long index)
	{
		// index is inside current ranges?
		if ((long)(index & 0xffffffffL) > (long)(node.getValue().getRangeStartIndex() & 0xffffffffL) && (long)(index & 0xffffffffL) <= (long)(node.getValue().getRangeEndIndex() & 0xffffffffL))
		{
			// Splits only when index is in (start, end]. The node keeps start..index-1, and a new
			// node index..end, built from the node's rule, follows it. An index equal to start
			// leaves the node whole.
			FontFallBackRule startRule = new FontFallBackRule(index, node.getValue().getRangeEndIndex(), node.getValue());

			node.getValue().setRangeEndIndex((long)((long)(index & 0xffffffffL) - 1L) & 0xffffffffL);

			rules.addAfter(node, startRule);
			return true;
		}

		return false;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		enabled = value;
	}
}
