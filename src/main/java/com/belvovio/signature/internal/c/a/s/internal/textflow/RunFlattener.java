/*
 * Rebuilds a flat list of elements into a new tree made of copied groups and cloned text blocks.
 * flatten passes each source item to processItem, which finds the item's non-block group ancestors
 * and its nearest TextBuilder2. When the block, level or group nesting changes, it closes the
 * pending block or the open groups, then pushes copies of newly entered groups and places the
 * item. Two parallel stacks hold the original groups entered (parentStack) and their copies
 * (wrapperStack). Closing a level attaches its copy to the copy below it or, at the bottom, to
 * output. State carries over from item to item, and finish runs after the last item so the pending
 * block and every open group reach the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.textflow;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Stack;
import com.belvovio.signature.internal.layout2.CharRun;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.FallbackFont;
import com.belvovio.signature.internal.layout2.Frame;
import com.belvovio.signature.internal.layout2.Group2;
import com.belvovio.signature.internal.layout2.Repeater;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeNotifier;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class RunFlattener {
	/**
	 * Input items in order; when null, flatten returns an empty output because finish has nothing
	 * open to close.
	 */
	private List<Element2> sourceItems;
	/**
	 * Top-level results; an item already within one of these roots is not placed again (see
	 * matchesOutput).
	 */
	private List<Element2> output;
	/**
	 * Level of the last placed item, -1 until one is placed; a change of level closes the pending
	 * block.
	 */
	private int level;
	/**
	 * Source block of the last placed item, or null; compared by reference with the next item's
	 * block.
	 */
	private TextBuilder2 currentBlock;
	/**
	 * Block being filled: either a clone of a source block or a FallbackFont block taken as it is;
	 * closeBlock emits it.
	 */
	private TextBuilder2 pendingBlock;
	/**
	 * Original groups currently open, innermost on top; pushed and popped together with
	 * wrapperStack so both stay the same depth.
	 */
	private Stack parentStack;
	private Stack wrapperStack;
	/**
	 * Number of times pushNodes has entered each group; classifyUse reads it.
	 */
	private Dictionary<Group2, Integer> nodeUseCount;

    public RunFlattener(List<Element2> sourceItems) {
        this.nodeUseCount= new Dictionary<Group2, Integer>();
        this.sourceItems=sourceItems;
        this.output= new List<Element2>() ;
        this.level=-1;
        this.parentStack=new Stack();
        this.wrapperStack=new Stack();
	}

	public final List<Element2> flatten() {
		if (this.sourceItems != null) {
			Iterator iterator = this.sourceItems.iterator();
			try {
				while (iterator.hasNext()) {
					processItem((Element2) iterator.next());
				}
			} finally {
				if (TypeHelper.isCastable(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		// Closes what the last item left open; without this the pending block and the open group
		// copies would not reach output.
		finish();
		return this.output;
	}

	private void processItem(Element2 item) {
		switchGroup(collectAncestors(item), findBlock(item), item);
	}

	private void switchGroup(List<Group2> nextStack, TextBuilder2 nextBlock, Element2 item) {
		// Only a FallbackFont block is stored as pendingBlock itself, so this skips later items of
		// that block, which is added as a single element.
		if (this.pendingBlock != null && nextBlock == this.pendingBlock)
			return;
		// The block is closed before groups are popped, so it lands in the group copy that held
		// it.
		maybeCloseBlock(nextBlock, item);
		updateNesting(nextStack, nextBlock);
		applyItem(nextStack, nextBlock, item);
	}

	private boolean isGroupBreak(TextBuilder2 nextBlock, Element2 item) {
		if (this.currentBlock != null && nextBlock != this.currentBlock)
			return true;
		// A new level under the same block still ends the block, e.g. levels 0 then 1 under one
		// builder give two clones.
		if (this.level != -1 && item.getLevel() != this.level) {
			return true;
		}
		return false;
	}

	private void closePending() {
		closeBlock(null);
	}

	private void closeBlock(TextBuilder2 nextBlock) {
		if (this.pendingBlock != null) {
			// Breaking runs grow the height before the block is attached, to the top group copy or
			// to output.
			adjustOffset(this.pendingBlock);
			if (this.wrapperStack.size() != 0) {
				((Group2) this.wrapperStack.peek()).addChild((Node2) this.pendingBlock);
			} else {
				this.output.addItem(this.pendingBlock);
			}
		}
		this.pendingBlock = null;
	}

	private void maybeCloseBlock(TextBuilder2 nextBlock, Element2 item) {
		if (isGroupBreak(nextBlock, item)) {
			closeBlock(nextBlock);
		}
	}

	private boolean isNestingChange(List<Group2> nextStack, TextBuilder2 nextBlock) {
		// With no group ancestors, any open group must be closed.
		if (nextStack == null || nextStack.size() == 0) {
			if (this.parentStack.size() != 0)
				return true;
			else {
				return false;
			}
		}

		if (this.parentStack.size() != 0) {
			Group2 next0 = nextStack.get_Item(0);
			Group2 top = (Group2) this.parentStack.peek();
			// Entering a direct child of the top group keeps the stack, and pushNodes then adds
			// only the new levels.
			return next0 != top && !isDirectChild(next0, top);
		}
		return false;
	}

	private void popAll() {
		popTo(null, null);
	}

	// Closes open groups until the top of the parent stack is one of nextStack;
	// without a next stack every open group is closed.
	private void popTo(List<Group2> nextStack, TextBuilder2 nextBlock) {
		if (nextStack != null && nextStack.size() != 0) {
			Enumerator enumerator = new ListEnumerator<>(nextStack);
			while (enumerator.moveNext()) {
				Group2 node = (Group2) enumerator.getCurrent();
				if (!this.parentStack.contains(node)) {
					continue;
				}
				// Each popped copy is complete and goes to the copy beneath it, so the copies nest
				// as the originals did.
				while (this.parentStack.peek() != node) {
					this.parentStack.pop();
					Group2 copy = (Group2) this.wrapperStack.pop();
					if (this.wrapperStack.size() == 0) {
						this.output.addItem(copy);
					} else {
						((Group2) this.wrapperStack.peek()).addChild((Node2) copy);
					}
				}
				return;
			}
		}
		// Reached when nextStack is empty or shares no group with the stack.
		while (this.wrapperStack.size() != 0) {
			this.parentStack.pop();
			Group2 copy = (Group2) this.wrapperStack.pop();
			if (this.wrapperStack.size() == 0) {
				this.output.addItem(copy);
				continue;
			}
			((Group2) this.wrapperStack.peek()).addChild((Node2) copy);
		}
	}

	private void updateNesting(List<Group2> nextStack, TextBuilder2 nextBlock) {
		if (isNestingChange(nextStack, nextBlock)) {
			popTo(nextStack, nextBlock);
		}
	}

	private void finish() {
		closePending();
		popAll();
	}

	private void applyItem(List<Group2> nextStack, TextBuilder2 nextBlock, Element2 item) {
		// An item inside an already emitted root is dropped; a pending block is closed first, and
		// currentBlock is reset so that the next item's block does not count as a break.
		if (!matchesOutput(item)) {
			if (nextStack != null && nextStack.size() != 0) {
				pushNodes(nextStack);
			}
			if (nextBlock != null)
				attachBlock(nextBlock, item);
			else {
				appendOutput(item);
			}
			// Only placed items update level; dropped items leave it unchanged.
			this.level = item.getLevel();
			this.currentBlock = nextBlock;
		} else if (this.pendingBlock != null) {
			closePending();
			this.currentBlock = null;
		} else {
			this.currentBlock = null;
		}
	}

	private boolean matchesOutput(Element2 item) {
		// Checks isWithin against every emitted root, so the cost per item grows with the output
		// size.
		Iterator iterator = this.output.iterator();
		try {
			while (iterator.hasNext()) {
				Element2 root = (Element2) iterator.next();
				if (item.isWithin(root)) {
					return true;
				}
			}
		} finally {
			if (TypeHelper.isCastable(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return false;
	}

	private void pushNodes(List<Group2> nextStack) {
		List toPush = new List();
		Iterator iterator = nextStack.iterator();
		try {
			while (iterator.hasNext())
	        {
				Group2 node = (Group2) iterator.next();
	            // Ancestors come nearest first, so the first one already open marks where the new
	            // levels end.
	            if (parentStack.contains(node))
	                break;

	            // Inserting at 0 reverses the order so the outermost new group is pushed first,
	            // e.g. ancestors [p, q, r] with r open give toPush [q, p].
	            toPush.insertItem(0, node);
	            if (nodeUseCount.containsKey(node))
	            {
	            	nodeUseCount.set_Item(node, nodeUseCount.get_Item(node).intValue()+1);
	            }
	            else
	            {
	            	nodeUseCount.addItem(node,1);
	            }
	        }
		} finally {
			if (TypeHelper.isCastable(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		Iterator iterator1 = toPush.iterator();
		try {
			while (iterator1.hasNext())
	        {
				Group2 node=(Group2)iterator1.next();
	            parentStack.push(node);
	            // The use type reads the counts updated in the first loop, so pushing must follow
	            // counting.
	            int useType = classifyUse(node);
	            Group2 copy = copyNode(node, useType);
	            wrapperStack.push(copy);
	        }
		} finally {
			if (TypeHelper.isCastable(iterator1, IDisposable.class)) {
				((IDisposable) iterator1).dispose();
			}
		}
	}

	// 3: single child, 0: first use, 1: last use, 2: used in between.
	private int classifyUse(Group2 node) {
		if (node.children.size() == 1)
			return 3;
		// E.g. a group with three children entered three times has counts 1, 2, 3, giving types 0,
		// 2, 1.
		int count = nodeUseCount.get_Item(node).intValue();
		if (count == 1)
			return 0;
		if (count == node.children.size())
			return 1;
		return 2;
	}

	private void attachBlock(TextBuilder2 nextBlock, Element2 item) {
		// A FallbackFont block becomes the pending block itself and the item is not added to it;
		// any other block gets one clone that collects every item until it is closed.
		if (TypeHelper.isInstance(nextBlock, FallbackFont.class))
			this.pendingBlock = nextBlock;
		else {
			if (this.pendingBlock == null)
				this.pendingBlock = cloneBlock(nextBlock);
			this.pendingBlock.addChild((Node2) item);
		}
	}

	private void appendOutput(Element2 item) {
		// With no open group the item becomes a top-level output entry.
		if (this.wrapperStack.size() == 0)
			this.output.addItem(item);
		else
			((Group2) this.wrapperStack.peek()).addChild((Node2) item);
	}

	private static Group2 copyNode(Group2 source, int useType) {
		// Frame and Repeater are tested before the general case so their extra settings are copied
		// as well.
		if (TypeHelper.isInstance(source, Frame.class)) {
			return copyParagraph((Frame) source, useType);
		}
		if (TypeHelper.isInstance(source, Repeater.class)) {
			return copyRun((Repeater) source, useType);
		}
		return copyElement(source, useType);
	}

	private static Group2 copyParagraph(Frame source, int useType) {
		Frame copy = new Frame();
		if (source != null) {
			applyStyle(copy, source, useType);
			copyParagraph(copy, source);
		}
		return copy;
	}

	private static void copyParagraph(Frame copy, Frame source) {
		ChangeNotifier region = source.getRegion();
		if (region != null) {
			String[] prefix = region.getNames();
			// Only the first name is carried over; the new notifier, bound to the copy, is
			// registered as a handler of the source region.
			if (prefix.length > 0) {
				ChangeNotifier wrapper = new ChangeNotifier(prefix[0], copy);
				copy.setRegion(wrapper);
				region.addHandler(wrapper);
			}
		}
	}

	private static Group2 copyRun(Repeater source, int useType) {
		Repeater copy = new Repeater();
		if (source != null) {
			applyStyle(copy, source, useType);
			copyRun(copy, source);
		}
		return copy;
	}

	private static void copyRun(Repeater copy, Repeater source) {
		copy.setCount(source.getCount());
		copy.setSpacing(source.getSpacing());
	}

	private static Group2 copyElement(Group2 source, int useType) {
		Group2 copy = new Group2();
		if (source != null) {
			applyStyle(copy, source, useType);
		}
		return copy;
	}

	private static void applyStyle(Group2 target, Group2 source, int useType) {
		target.setFormat(source.getFormat());
		// Use type 3, or any other value, clears no property.
		switch (useType) {
		case 0:
			target.setProperty(16, null);
			target.setProperty(20, null);
			target.setProperty(28, null);
			break;
		case 1:
			target.setProperty(15, null);
			target.setProperty(19, null);
			target.setProperty(27, null);
			break;
		case 2:
			target.setProperty(20, null);
			target.setProperty(19, null);
			target.setProperty(16, null);
			target.setProperty(15, null);
			target.setProperty(28, null);
			target.setProperty(27, null);
		}

		// Bounds and transform are copied for every use type.
		target.setBounds(source.getBounds());
		target.setTransform(source.getTransform());
	}

	private static TextBuilder2 cloneBlock(TextBuilder2 source) {
		// Only layout settings are copied; attachBlock adds the children later.
		TextBuilder2 clone = new TextBuilder2();
		if (source != null) {
			clone.setFormat(source.getFormat());
			clone.setBounds(source.getBounds());
			clone.setTransform(source.getTransform());
			clone.setAlignment(source.getAlignment());
			clone.setLineHeight(source.getLineHeight());
			clone.setWrapping(source.getWrapping());
		}
		return clone;
	}

	// Grows the block by one line height for every breaking run it holds.
	private static void adjustOffset(TextBuilder2 block) {
		int breakCount = 0;
		Iterator iterator = block.getItems().iterator();
		try {
			while (iterator.hasNext()) {
				Element2 child = (Element2) iterator.next();
				if (TypeHelper.isInstance(child, CharRun.class) && ((CharRun) child).getBreaking()) {
					breakCount++;
				}
			}
		} finally {
			if (TypeHelper.isCastable(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		// E.g. two breaking runs with line height 12 and height 30 give height 54; with none the
		// height is left alone.
		if (breakCount > 0)
			block.setHeight(block.getHeight() + breakCount
					* block.getLineHeight());
	}

	private static TextBuilder2 findBlock(Element2 item) {
		TextBuilder2 block = null;
		Element2 current = item;
		// Climbs from the item itself and ends with null when a parent is not an Element2.
		while (block == null) {
			if (TypeHelper.isInstance(current, TextBuilder2.class)) {
				block = (TextBuilder2) current;
			} else {
				Node2 parent = current.getParent();
				if (!TypeHelper.isInstance(parent, Element2.class))
					break;
				current = (Element2) parent;
			}
		}
		return block;
	}

	private static List<Group2> collectAncestors(Element2 item) {
		List stack = new List();
		Node2 parent = item.getParent();
		while (parent != null) {
			if (TypeHelper.isInstance(parent, Element2.class)) {
				// Text builders and other non-group elements are skipped, but climbing goes on
				// through them; the result lists the nearest ancestor first.
				if ((TypeHelper.isInstance(parent, Group2.class)) && (!TypeHelper.isInstance(parent, TextBuilder2.class))) {
					stack.addItem(parent);
				}
				parent = ((Element2) parent).getParent();
			} else {
				parent = null;
			}
		}
		return stack;
	}

	private static boolean isDirectChild(Group2 child, Group2 parent) {
		// Compares the child's parent with the given group by reference.
		return child.getParent() == parent;
	}
}
