/*
 * Tracks inline formatting for Markdown output through five formatting handlers and an inline-code
 * tracker. write passes a decoration to every handler, then closes open handlers in three passes
 * that follow the parent ordering found by findParent, and opens the code fence last. When an
 * overlap stops a handler from closing cleanly, the pending handlers are reset and a warning goes
 * to the optional callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class MarkdownNodeWriter
{
	/**
	 * The delegated constructor gets no run holder and so takes no callback; the one assigned
	 * afterwards is the only source.
	 */
	MarkdownNodeWriter(NestedStringBuilders content, MarkdownNodeVisitor visitor,
		IWarningCallback warningCallback)
	{
		this(content, (InlineRunHolder)null, visitor);
		this.warningCallback = warningCallback;
	}

	/// <summary>
	/// Writes a node.
	/// </summary>
	/// <param name="content">The content.</param>
	/// <param name="text">The text.</param>
	/// <param name="visitor">The visitor.</param>
	MarkdownNodeWriter(NestedStringBuilders content, InlineRunHolder text, MarkdownNodeVisitor visitor)
	{
		// Without a run holder no callback is taken, so warnings are dropped.
		if (text != null)
		{
			this.warningCallback = text.getDocument_IInline().getWarningCallback();
		}
		this.options = visitor;
		handlers = new ArrayList<FieldRange2>(3);
		// List order fixes the order in which each close pass visits the handlers, and so which
		// one closes first when several qualify.
		ListUtil.add(handlers, new EmphasisMarker(content, text));
		ListUtil.add(handlers, new BulletRun(content, text));
		ListUtil.add(handlers, new StrikeoutRun(content, text));
		ListUtil.add(handlers, new SubscriptRun(content, text));
		ListUtil.add(handlers, new SuperscriptRenderer(content, text));
		mainWriter = new InlineCodeTracker(content, text);
	}

	/// <summary>
	/// Writes the requested text.
	/// </summary>
	final void flushPending()
	{
		for (FieldRange2 field : handlers)
		{
			if (field.isPendingState())
			{
				field.quoteIfNeeded();
			}
		}
	}

	/// <summary>
	/// Creates a Markdown representation.
	/// </summary>
	/// <param name="decoration">The decoration.</param>
	final void write(InlineRunHolder decoration)
	{
		// Closing runs only after every handler has seen the new decoration, so close decisions
		// use the updated states.
		beginWrite(decoration);
		finishWrite();
		// Pending handlers are quoted before the fence opens.
		if (mainWriter.getState() == 1)
		{
			flushPending();
			mainWriter.openFence();
		}
	}

	private void beginWrite(InlineRunHolder decoration)
	{
		for (FieldRange2 field : handlers)
		{
			// isDirty is overwritten with the nested flag on every write, not accumulated.
			field.isDirty = options.isNested();
			field.updateFrom(decoration);
		}
		mainWriter.updateInlineCode(decoration);
	}

	private void finishWrite()
	{
		// The code tracker closes before any formatting handler.
		if (mainWriter.getState() == 2)
		{
			mainWriter.close();
		}
		closeUnreferenced();
		closeChains();
		closeOpenChildren();
	}

	private void closeUnreferenced()
	{
		boolean hasChanges = false;
		// Repeats full passes until a pass closes nothing.
		do
		{
			hasChanges = false;
			for (FieldRange2 field : handlers)
			{
				if (field.getState() == 2)
				{
					if (findParent(field) == null)
					{
						field.close();
						hasChanges = true;
					}
				}
			}
		} while (hasChanges);
	}

	private void closeChains()
	{
		for (FieldRange2 field : handlers)
		{
			if (field.getState() == 2)
			{
				FieldRange2 parent = null;
				// Calls advance with the current nearest parent until it returns false; if that
				// last parent is null, the handler is closed.
				do
				{
					parent = findParent(field);
				} while (field.advance(parent));
				if (parent == null)
				{
					field.close();
				}
			}
		}
	}

	private void closeOpenChildren()
	{
		for (FieldRange2 field : handlers)
		{
			if (field.getState() == 2)
			{
				tryClose(field);
			}
		}
	}

	/**
	 * Closes parents before children, recursively; an unplaced handler counts as closed, and a
	 * false from any ancestor stops the chain.
	 */
	private boolean tryClose(FieldRange2 field)
	{
		if (!field.isPlaced())
			return true;
		FieldRange2 parent = findParent(field);
		if (parent != null && !tryClose(parent))
			return false;
		if (field.getState() == 2)
		{
			return closeIfClear(field);
		}
		else
		{
			// A handler not in state 2 is closed and then reset with resetState(true).
			field.close();
			field.resetState(true);
			return true;
		}
	}

	private boolean closeIfClear(FieldRange2 field)
	{
		field.isPlaced();
		findParent(field);
		// If a pending handler overlaps this one and this one is not special, it is still closed,
		// every pending handler is reset with a warning, and false propagates up through tryClose.
		for (FieldRange2 other : handlers)
		{
			if (other.isPendingState())
			{
				if (field.overlaps(other))
				{
					if (!field.isSpecial())
					{
						field.close();
						resetPending();
						return false;
					}
				}
			}
		}
		field.close();
		return true;
	}

	private void resetPending()
	{
		for (FieldRange2 field : handlers)
		{
			if (field.isPendingState())
			{
				field.resetState(false);
				emitWarning(field);
			}
		}
	}

	/**
	 * Returns the placed handler that orders after field and orders lowest among all such
	 * handlers, or null; e.g. if A and B both order after field and A orders before B, A is the
	 * parent.
	 */
	private FieldRange2 findParent(FieldRange2 field)
	{
		FieldRange2 best = null;
		for (FieldRange2 other : handlers)
		{
			if (other.isPlaced())
			{
				if (other.compareOrder(field) > 0)
				{
					if (best == null)
					{
						best = other;
					}
					else if (other.compareOrder(best) < 0)
					{
						best = other;
					}
				}
			}
		}
		return best;
	}

	private void emitWarning(FieldRange2 field)
	{
		// With no callback supplied, warnings are skipped.
		if (warningCallback != null)
		{
			String block = StringUtil.format(
				"The ({0}) cannot be properly written into Markdown.", field.getString());
			warningCallback.warning(new WarningInfo(0x100, 0x17, block));
		}
	}

	private ArrayList<FieldRange2> handlers;
	private MarkdownNodeVisitor options;
	private InlineCodeTracker mainWriter;

	/**
	 * True exactly in the tracker state that makes write open the fence.
	 */
	final boolean isMainActive()
	{
		if (mainWriter.getState() == 1)
			return true;
		return false;
	}

	final boolean canWriteMain()
	{
		return mainWriter.isPendingOpen();
	}

	private IWarningCallback warningCallback;
}
