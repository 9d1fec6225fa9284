/*
 * Builds a list of break entries for one owner box and places left and right floats against those
 * entries' coordinates. Each entry carries a length, plus a running position and limit derived
 * from the entry before it. Callers feed the list through enterBox/exitBox, addGlue,
 * addMarginEntry, addPenalty, addBreak and layoutElement, and createEntry refuses every entry
 * while complete, skippingFloats or a nesting depth is set. layoutElement reads the last entry to
 * find a float's vertical start, tests it against overlapping floats and may append a type-9 entry
 * to push later content down. measureSlotDetail and getPrecedingFloatWidth turn the floats
 * overlapping a line band into available width, and advanceCursor steps through the entries from
 * one type-0 entry to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox2;

import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Box;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.InlineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Tracks the line break entries and the floats placed while laying out the lines of a box.
 */
public class LineLayouter {

    /**
     * Shared across instances; each constructor increments it and stores the result as serial, so
     * the first layouter gets 1.
     */
    private static int instanceCount = 0;
    /**
     * When set, createEntry refuses every entry and measureSlotDetail reports the full width.
     */
    public boolean complete = false;
    public boolean locked = false;
    /**
     * Entries in creation order; each new entry's position and limit are computed from the current
     * last one, so removing an entry at the end changes what the next entry starts from.
     */
    private BreakList entries = new BreakList();
    private Box owner;
    /**
     * Height of the owner copied once in the constructor; later changes to the owner do not update
     * it.
     */
    private int baseHeight = 0;
    /**
     * Index kept by advanceCursor; -1 means scanning has not started, so the first advance
     * inspects index 0.
     */
    private int cursor = -1;
    /**
     * Float most recently created by layoutElement, assigned before it is positioned.
     */
    private FloatEntry current = null;
    private int serial;
    /**
     * Line layout whose leftover space layoutElement may reuse while overflowPending is set.
     */
    private LineLayout overflowHandler = null;
    /**
     * Indent passed to measureOverflow and applyOverflow on overflowHandler.
     */
    private int indentOffset = 0;
    /**
     * Set by setOverflowHandler and setIndentOffset; cleared in layoutElement when the leftover
     * space is too small for a float, which stops the reuse for later floats too.
     */
    private boolean overflowPending = false;
    /**
     * Becomes 1 after addMarginEntry, or after addPenalty when it was 3, and becomes 2 after
     * exitBox.
     */
    private int phase = 1;
    private int width;
    /**
     * For each open box from enterBox, holds the index its first leading-spacing entry gets;
     * exitBox pops it and steps back one to reach the box's opening type-1 entry.
     */
    private Stack2<Integer> checkpoints = new Stack2<Integer>();
    /**
     * Set while inside a box with fixed height or an InlineLayout parent; addGlue and
     * addMarginEntry add nothing then.
     */
    private boolean suppressOutput = false;
    /**
     * Set while inside a block-level box that is not an InlineLayout; createEntry returns null
     * then, so no entry of any kind is added until exitBox clears it.
     */
    private boolean skippingFloats = false;
    /**
     * Raised by enterNesting; while it is above zero, createEntry adds nothing and
     * measureSlotDetail reports the full width.
     */
    private int depth = 0;
    private int spare = 0;

    /**
     * Returns the index of the next type-0 entry after start, or entries.size() if none follows;
     * returns -1 only when start is already at or past the end. Example: with types [1, 0, 3],
     * start -1 gives 1 and start 1 gives 3.
     */
    private static int findNextSegmentStart(int start, BreakList breaks) {
        while (start < breaks.size()) {
            start++;
            if (start >= breaks.size() || breaks.get_Item(start).getType() == 0)
                return start;
        }

        return -1;
    }

    /**
     * Walks up the parents to find the clear value of the nearest block container.
     *
     * @param layoutNode The node to start from.
     * @param boundary   The node at which the search stops.
     * @param blockRef   Receives the block container that supplied the value.
     * @param offsetRef  Receives the leading spacing of that block container.
     * @return The clear value, or 95 if none was found.
     */
    public static int findBreakType(LayoutBox2 layoutNode, LayoutBox2 boundary, BlockContainerBox[] blockRef,
                                    int[] offsetRef) {
        // offsetRef is cleared on each call, while blockRef is only written when a container
        // supplies the value, so it keeps the caller's content otherwise.
        offsetRef[0] = 0;

        // Reaching the top or the boundary without a match yields 95, the value this method treats
        // as having no clear value.
        if (layoutNode == null || layoutNode == boundary)
            return 95;

        // A node is passed over when it is not a block container, has element type 95, or has
        // visibleFlag set; layoutElement sets that flag after clearing for a block, so later
        // searches skip that block.
        BlockContainerBox blockBox = TypeConverter.as(layoutNode, BlockContainerBox.class);
        if (blockBox == null || blockBox.getElementType() == 95 || blockBox.visibleFlag)
        {
            // Ancestors take priority; an InlineBlock's own clear value applies only when no
            // ancestor supplies one and that value is not 95.
            int breakType = findBreakType(layoutNode.getParent(), boundary, blockRef, offsetRef);
            if (breakType == 95) {
                InlineBlock inlineBox = TypeConverter.as(layoutNode, InlineBlock.class);
                if (inlineBox != null && inlineBox.getClearValue() != 95)
                    breakType = inlineBox.getClearValue();
            }

            return breakType;
        }

        blockRef[0] = blockBox;
        // The offset is the sum of the border box's two leading spacings; layoutElement adds it to
        // the bottom of the cleared floats.
        offsetRef[0] = blockBox.getBorderBox().getLeadingSpacing(false, blockBox) +
                blockBox.getBorderBox().getLeadingSpacing(false);
        return blockBox.getElementType();
    }

    /**
     * Gives each instance the next serial number and records the owner's height at this moment.
     */
    public LineLayouter(Box owner) {
        this.owner = owner;
        serial = ++instanceCount;
        baseHeight = owner.getHeight();
    }

    public Box getOwner() {
        return owner;
    }

    /**
     * Stack of horizontal offsets; measureSlotDetail subtracts only the top value from the
     * available width.
     */
    public Stack2<Integer> offsets = new Stack2<Integer>();

    public Stack2<Integer> getOffsets() {
        return offsets;
    }

    public int getSerial() {
        return serial;
    }

    public FloatEntry getCurrent() {
        return current;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    /**
     * Moves the cursor to the next type-0 entry and returns the new index; see
     * findNextSegmentStart for the -1 and past-the-end results.
     */
    public int advanceCursor() {
        return this.cursor = findNextSegmentStart(this.cursor, this.entries);
    }

    /**
     * Runs the same search as advanceCursor without moving the cursor.
     */
    public int peekNextCursor() {
        return findNextSegmentStart(this.cursor, this.entries);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    /**
     * True when some node from layoutBox up to, but excluding, boundary is a block container whose
     * computed width value is not 9; a null start or reaching the boundary gives false.
     */
    private boolean isInsideFloat(LayoutBox2 layoutBox, LayoutBox2 boundary) {
        if (layoutBox == null || layoutBox == boundary)
            return false;

        BlockContainerBox blockBox = TypeConverter.as(layoutBox, BlockContainerBox.class);
        if (blockBox != null && blockBox.getComputedWidth().getValue() != 9) {
            return true;
        }

        return isInsideFloat(layoutBox.getParent(), boundary);
    }

    /**
     * Chooses a float's list by its class; any other entry type gets null, and layoutElement then
     * stores nothing.
     */
    private GenericList<FloatEntry> floatListFor(FloatEntry f) {
        if (TypeConverter.isInstance(f, LeftFloat.class))
            return leftFloats;
        else if (TypeConverter.isInstance(f, RightFloat.class))
            return rightFloats;
        else
            return null;
    }

    /**
     * Builds a new list of the floats whose box has no such container between its parent and node;
     * the input list is left unchanged.
     */
    private GenericList<FloatEntry> excludeFloatsUnder(GenericList<FloatEntry> floats, LayoutBox2 node) {
        GenericList<FloatEntry> result = new GenericList<FloatEntry>();
        Iterator iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                FloatEntry fe = (FloatEntry) iterator.next();
                if (!isInsideFloat(fe.getBox().getParent(), node))
                    result.addItem(fe);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Right floats decide first: their widest width outside node is returned when positive, and
     * left floats are checked only when that width is 0.
     */
    public int measureFloatClearance(LayoutBox2 node) {
        int width = getFloatWidth(excludeFloatsUnder(rightFloats, node));
        if (width > 0)
            return width;

        return getFloatWidth(excludeFloatsUnder(leftFloats, node));
    }

    // Left and right floats placed so far.
    private GenericList<FloatEntry> leftFloats = new GenericList<FloatEntry>();
    private GenericList<FloatEntry> rightFloats = new GenericList<FloatEntry>();

    /**
     * Lowest float end across both sides, or 0 when there are no floats.
     */
    public int getFloatExtent() {
        return MathHelper.max(getFloatBottom(leftFloats), getFloatBottom(rightFloats));
    }

    /**
     * Lowest end among the floats that overlap the inclusive range from start to end;
     * layoutElement adds spacing to it to find where a cleared float goes.
     */
    public int getFloatExtentRange(int start, int end) {
        return MathHelper.max(getFloatBottomAt(leftFloats, start, end), getFloatBottomAt(rightFloats, start, end));
    }

    /**
     * Larger of the left-side and right-side spans computed for the floats that belong to
     * referenceNode.
     */
    public int getFloatOverlap(LayoutBox2 referenceNode) {
        return MathHelper.max(getFloatWidth(leftFloats, referenceNode), getFloatWidth(rightFloats, referenceNode));
    }

    /**
     * Selects the floats whose ancestry, starting above the box's grandparent, reaches
     * referenceNode before any other LayoutBox. Non-LayoutBox nodes and InlineBlocks directly
     * under referenceNode are stepped over. Returns the distance from the selected floats'
     * smallest start to their largest end. Example: floats spanning 10 to 30 and 20 to 50 give 40;
     * no selected float gives 0.
     */
    private int getFloatWidth(GenericList<FloatEntry> floats, LayoutBox2 referenceNode) {
        int start = 0, end = 0;
        boolean first = true;

        Iterator iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                FloatEntry fe = (FloatEntry) iterator.next();
                LayoutBox2 layoutNode = fe.getBox().getParent().getParent();
                boolean reachedReference = false;

                while (true) {
                    layoutNode = layoutNode.getParent();
                    if (layoutNode == referenceNode) {
                        reachedReference = true;
                    } else if (!TypeConverter.isInstance(layoutNode, LayoutBox.class) ||
                            TypeConverter.isInstance(layoutNode, InlineBlock.class) &&
                                    referenceNode == layoutNode.getParent()) {
                        continue;
                    }

                    break;
                }

                if (reachedReference) {
                    if (first) {
                        first = false;
                        start = fe.getStart();
                        end = fe.getEnd();
                    } else {
                        start = MathHelper.min(start, fe.getStart());
                        end = MathHelper.max(end, fe.getEnd());
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return end - start;
    }

    /**
     * Largest end among the floats, or 0 for an empty list.
     */
    private int getFloatBottom(GenericList<FloatEntry> floats) {
        int result = 0;
        Iterator iterator = floats.iterator();
        try {
            while (iterator.hasNext())
                result = MathHelper.max(result, ((FloatEntry) iterator.next()).getEnd());
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Like getFloatBottom, but counts only floats whose start-to-end range overlaps the given
     * range.
     */
    private int getFloatBottomAt(GenericList<FloatEntry> floats, int start, int end) {
        int result = 0;
        Iterator iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                FloatEntry f = (FloatEntry) iterator.next();
                if (rangesOverlap(start, end, f.getStart(), f.getEnd())) {
                    result = MathHelper.max(result, f.getEnd());
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Widest float in the list, or 0 for an empty list.
     */
    private int getFloatWidth(GenericList<FloatEntry> floats) {
        int result = 0;
        Iterator iterator = floats.iterator();
        try {
            while (iterator.hasNext())
                result = MathHelper.max(result, ((FloatEntry) iterator.next()).getWidth());
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Returns whichever found float sits on the same side as assigned, which may be null;
     * layoutElement passes it to place when the float fits at the cursor.
     */
    private FloatEntry pickFloat(LeftFloat left, RightFloat right, FloatEntry assigned) {
        if (TypeConverter.isInstance(assigned, LeftFloat.class))
            return left;
        else if (TypeConverter.isInstance(assigned, RightFloat.class))
            return right;
        else
            return null;
    }

    /**
     * Scan backwards to discover whether any trailing spacing is present
     */

    private int findTrailingSpacing() {
        // Stops at the nearest entry of type 8, 6, 0, 2 or 4, so a break length counts only when
        // none of the others follows it; all other types are passed over. Example: types [0, 8
        // with length 12, 10] give 12, and [8, 0] give 0.
        for (int i = entries.size() - 1; i >= 0; i--) {
            BreakEntry e = entries.get_Item(i);
            switch (e.getType()) {
                case 8:
                    return e.getLength();
                case 6:
                case 0:
                case 2:
                case 4: {
                    return 0;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Creates a float for the inline, finds its vertical place against earlier floats and appends
     * it to its side's list; it may add a type-9 entry so that later entries start below the
     * floats it clears.
     */
    public void layoutElement(InlineLayout inline) {
        FloatEntry fe = null;
        // Only element types 135 and 39 make a left or right float; any other type returns at once
        // and leaves current unchanged.
        switch (((ImageRenderer) inline.getRenderer()).getElementType()) {
            case 135:
                fe = new LeftFloat(inline);
                break;
            case 39:
                fe = new RightFloat(inline);
                break;
        }

        if (fe == null)
            return;
        current = fe;

        // Start from the limit and position of the last entry.
        int cursor = entries.size() > 0 ? entries.getLast().getLimit() : 0;
        int width = entries.size() > 0 ? entries.getLast().getPosition() : 0;
        // cursor is the vertical start (the last limit), width the last position, and position the
        // float's bottom edge including its margin.
        int position = cursor + fe.getMargin();

        // When leftover space is reported after a type-0 entry, the float is pulled up by that
        // entry's length instead of starting below it; if the space is too short, the reuse is
        // switched off.
        if (overflowPending && entries.size() > 0 && entries.getLast().getType() == 0) {
            if (overflowHandler.measureOverflow(indentOffset) >= fe.getSpan()) {
                // use leftover space from the previous line
                overflowHandler.applyOverflow(fe.getSpan(), indentOffset);
                cursor = cursor - entries.getLast().getLength();
                position = position - entries.getLast().getLength();
            } else {
                overflowPending = false;
            }
        }

        // A trailing break length widens the horizontal start that is passed to place.
        width = width + findTrailingSpacing();
        // Floats are searched over the band from one past the start to the float's bottom; a right
        // float's getType() serves as the limit, and without one the float's maximum span does.
        RightFloat rightFloat = findRightFloat(cursor + 1, position);
        int rightWidth = rightFloat == null ? fe.getMaxSpan() : rightFloat.getType();
        LeftFloat leftFloat = findLeftFloat(cursor + 1, position);
        int leftWidth = leftFloat == null ? 0 : leftFloat.getWidth();
        boolean defer = false;
        BlockContainerBox[] blockRef = {null};
        int[] blockOffset = {0};
        boolean needsBreak = false;
        // Clearance is tested only when some float overlaps the band, so otherwise blockRef and
        // blockOffset stay null and 0.
        if (leftFloat != null || rightFloat != null) {
            needsBreak = needsFloatBreak(fe, leftFloat, rightFloat, blockRef, blockOffset);
        }
        BlockContainerBox block = blockRef[0];
        int spacing = blockOffset[0];

        // The float cannot stay at the current position if it does not fit or has to clear other floats.
        defer = ((rightWidth - (leftWidth + fe.getSpan())) < 0) || needsBreak;
        boolean stayInLine = false;

        if (defer) {
            if (needsBreak) {
                // Example: overlapping floats ending at 200 and spacing 8 put the float at 208;
                // when cursor is the last limit, the type-9 entry of length 208 - cursor raises
                // that limit to 208 and leaves the position unchanged.
                int breakPosition = getFloatExtentRange(cursor + 1, position) + spacing;
                if (block != null) {
                    // Marking the block makes findBreakType skip it for later floats.
                    block.visibleFlag = true;
                }

                addEntry(breakPosition - cursor, 9, 4);
                fe.place(null, breakPosition, width);
                // move float down after the line break.
            } else {
                if (leftFloat != null && rightFloat != null) {
                    // Try to place the float next to the float that ends first.
                    if (leftFloat.getEnd() > rightFloat.getEnd()) {
                        // can we still fit to the right of the element?
                        if (fe.getMaxSpan() - (leftWidth + fe.getSpan()) >= 0) {
                            // to the right
                            stayInLine = true;
                            // Placed beside the left float, starting at the end of the right
                            // float, which ends first.
                            fe.place(leftFloat, rightFloat.getEnd(), width);
                        }
                    } else if (leftFloat.getEnd() < rightFloat.getEnd()) {
                        // can we still fit to the left of the element?
                        if (rightFloat.getType() - fe.getSpan() >= 0) {
                            // to the left
                            stayInLine = true;
                            // Placed beside the right float, starting at the end of the left
                            // float.
                            fe.place(rightFloat, leftFloat.getEnd(), width);
                        }
                    }
                }

                // Equal ends, or no room on the chosen side, fall through to moving the float
                // below both floats.
                if (!stayInLine) {
                    // Insert a break entry and move the float below the floats in the way.
                    int defPosition = MathHelper.max(leftFloat != null ? leftFloat.getEnd() + 1 : cursor,
                            rightFloat != null ? rightFloat.getEnd() + 1 : cursor);
                    // Example: a left float ending at 150, a right float ending at 180 and cursor
                    // 100 give 181, so a type-9 entry of 81 is added.
                    addEntry(defPosition - cursor, 9, 4);
                    fe.place(null, defPosition, width);
                }
            }
        } else {
            // Put the float at the current position.
            fe.place(pickFloat(leftFloat, rightFloat, fe), cursor, width);
        }

        // The float is added only after placement, so the searches above never find the new float
        // itself.
        GenericList<FloatEntry> floats = floatListFor(fe);
        if (floats != null) {
            floats.addItem(fe);
        }
    }

    /**
     * True when child is node itself or one of node's ancestors; reaching null ends the walk with
     * false.
     */
    private boolean isDescendantOf(BlockContainerBox child, LayoutBox2 node) {
        if (node == null)
            return false;

        if (node == child)
            return true;

        return isDescendantOf(child, node.getParent());
    }

    // Returns true when the float has to be moved below the floats it clears.
    private boolean needsFloatBreak(FloatEntry fe, LeftFloat leftFloat, RightFloat rightFloat, BlockContainerBox[]
            blockRef, int[] blockOffset) {
        // A float kind of 95 is replaced by the value of the nearest block container between the
        // float's owner node and the owner box, and that container then decides which blocking
        // floats count.
        boolean foundInside = false;
        int advance = fe.getKind();
        if (advance == 95 && TypeConverter.isInstance(owner, BlockContainerBox.class)) {
            advance = findBreakType(fe.getOwnerNode(), owner, blockRef, blockOffset);
            foundInside = true;
        }

        // 135 tests left floats, 39 right floats and 19 both; a blocking float is ignored when the
        // found container is its owner node or an ancestor of it. Any other value never forces a
        // break.
        switch (advance) {
            case 135:
                if (leftFloat != null && (!foundInside || !isDescendantOf(blockRef[0], leftFloat.getOwnerNode())))
                    return true;

                break;
            case 39:
                if (rightFloat != null && (!foundInside || !isDescendantOf(blockRef[0], rightFloat.getOwnerNode())))
                    return true;

                break;
            case 19:
                if (leftFloat != null && (!foundInside || !isDescendantOf(blockRef[0], leftFloat.getOwnerNode())) ||
                        rightFloat != null && (!foundInside || !isDescendantOf(blockRef[0], rightFloat.getOwnerNode())))
                    return true;

                break;
        }

        return false;
    }

    /**
     * Adds the entries opening an inline block box.
     */

    public void enterBox(int length, BlockContainerBox block) {
        // Each of the three cases sets a flag or returns without adding entries, and exitBox
        // repeats the same tests so the matching exit clears the flag.
        if (block.isHeightFixed() || TypeConverter.isInstance(block.getParent(), InlineLayout.class)) {
            suppressOutput = true;
            return;
        } else if (!TypeConverter.isInstance(block, InlineLayout.class) && block.isBlockLevel()) {
            skippingFloats = true;
            return;
        } else if (TypeConverter.isInstance(block, InlineLayout.class)) {
            return;
        }

        // The block records the index of the last entry before its own entries.
        if (block.getDisplayValue() != 159 || block.getPositionValue() != 159) {
            block.setComputedWidth(entries.size() - 1);
        }

        FoBlockContainer env = block.getLayoutEnvironment();
        addEntry(length, 1, 2);
        checkpoints.push(entries.size());    // context for calculating the width of this block
        // The leading spacings follow as types 3 and 5, both with flag 2, the flag that addGlue
        // checks.
        addEntry(env.getSpacingBox().getLeadingSpacing(false), 3, 2);
        addEntry(env.getSpacingBox().getLeadingSpacing(false, block), 5, 2);
    }

    /**
     * Widest right float, or 0 when there is none; the same result as getFloatWidth over
     * rightFloats.
     */
    public int getRightFloatWidth() {
        int result = 0;
        Iterator iterator = rightFloats.iterator();
        try {
            while (iterator.hasNext()) {
                result = MathHelper.max(result, ((FloatEntry) iterator.next()).getWidth());
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Closes a box opened by enterBox. It may pad or shrink the box so that it ends at its floats'
     * bottom, then adds the trailing spacing and the closing advance. It adds a penalty when the
     * break markers in list report more width than the entries give.
     */
    public void exitBox(int advance, BlockContainerBox block, GenericList<RenderItem> list) {
        if (block.isHeightFixed() || TypeConverter.isInstance(block.getParent(), InlineLayout.class)) {
            suppressOutput = false;
            return;
        } else if (!TypeConverter.isInstance(block, InlineLayout.class) && block.isBlockLevel()) {
            skippingFloats = false;
            return;
        } else if (TypeConverter.isInstance(block, InlineLayout.class)) {
            return;
        }

        FoBlockContainer env = block.getLayoutEnvironment();
        if (entries.size() > 0) {
            // The popped index minus one is the box's opening type-1 entry, whose position is the
            // box's top.
            int cursor = checkpoints.pop() - 1;
            int fenceBottom = entries.get_Item(cursor).getPosition();
            // When both sides report kind 9, the box height is left as it is.
            if (env.getFloatContext().getLeftSide(block).getKind() != 9 ||
                    env.getFloatContext().getRightSide(block).getKind() != 9) {
                int floatBottom = MathHelper.max(
                        env.getFloatContext().getLeftSide(block).getBox().getOffset(block),
                        env.getFloatContext().getRightSide(block).getBox().getOffset(block)
                );

                // Is the float bottom within the aligned container?
                if (entries.getLast().getPosition() > fenceBottom + floatBottom) {
                    // Shrink the trailing spacing back to the float bottom.
                    for (int j = entries.size() - 1; j > cursor; --j) {
                        // Example: top 100, float bottom 40 and last position 170 give a leftover
                        // of -30, and the negative type-11 entry moves the position back to 140.
                        if (entries.get_Item(j).getType() == 11) {
                            int leftover = -entries.getLast().getPosition() + fenceBottom + floatBottom;
                            addEntry(leftover, 11, 2);
                            break;
                        } else if (entries.get_Item(j).getType() == 12 && entries.get_Item(j - 1).getType() == 11) {
                            int leftover = -entries.getLast().getPosition() + fenceBottom + floatBottom;
                            addEntry(leftover, 11, 2);
                            addEntry(leftover, 12, 2);
                            break;
                        } else if (entries.get_Item(j).getLength() != 0) {
                            // Stop at the first entry with a length.
                            break;
                        }
                    }
                } else if (entries.getLast().getPosition() - fenceBottom < floatBottom) {
                    // Extend the container down to the float bottom.
                    int leftover = floatBottom - entries.getLast().getPosition() + fenceBottom;
                    // Example: top 100, float bottom 40 and last position 120 give a leftover of
                    // 20 and a position of 140; the type-12 entry then raises the limit to that
                    // position when the limit lags behind.
                    addEntry(leftover, 11, 2);
                    if (entries.getLast().getPosition() > entries.getLast().getLimit()) {
                        addEntry(entries.getLast().getPosition() - entries.getLast().getLimit(), 12, 2);
                    }
                }
            }
        }

        // The trailing spacings mirror the leading ones as types 4 and 6, and the closing type-2
        // entry carries advance.
        addEntry(env.getSpacingBox().getTrailingSpacing(false), 4, 2);
        addEntry(env.getSpacingBox().getTrailingSpacing(false, block), 6, 2);
        addEntry(advance, 2, 2);
        phase = 2;

        if (block.getElementType() == 19 && !TypeConverter.isInstance(block, InlineLayout.class)) {
            // For element type 19, this type-9 entry adds the difference between position and
            // limit to the limit, so the limit ends equal to the position.
            addEntry(entries.getLast().getPosition() - entries.getLast().getLimit(), 9, 4);
        }

        // Stores the index of the last entry; for other boxes the method ends here and skips the
        // width check.
        if (block.getDisplayValue() != 159 || block.getPositionValue() != 159) {
            block.setComputedWidth(entries.size() - 1);
        } else {
            return;
        }

        // Compare the width reported by the break markers with the width the entries give the block
        // and add a penalty for the difference.
        int reportedWidth = 0;

        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                BreakMarker placeholder = TypeConverter.as((RenderItem) iterator.next(), BreakMarker.class);
                if (placeholder != null) {
                    reportedWidth += placeholder.getBreakWidth();
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        int currentWidth = 0;
        if (entries.size() > 0) {
            // The current width is measured from the entry whose index getLineHeight returns, or
            // from 0 when that index is -1.
            currentWidth = entries.getLast().getPosition() - (block.getLineHeight() == -1 ? 0 : entries.get_Item(block
                    .getLineHeight()).getPosition());
        }

        // Example: markers reporting 120 against a current width of 90 give a type-10 penalty of
        // 30.
        if (reportedWidth > currentWidth) {
            addEntry(reportedWidth - currentWidth, 10, 2);
        }
    }

    /**
     * Adds the opening entry of an inline element.
     */

    public void addGlue(int place, InlineBlock inlineBlock) {
        // Nothing is added inside suppressed or skipped boxes.
        if (suppressOutput || skippingFloats) {
            return;
        } else if (entries.size() > 0 && entries.getLast().getFlag() == 2) {
            // Subtract the length of the entry three places back from the place.
            int advance = entries.get_Item(entries.size() - 3).getLength();
            // When the last entry came from enterBox, the entry three back is its type-1 opening
            // entry. Example: place 50 against a length of 20 gives 30, and place 15 gives 0.
            if (place == 0 || place <= advance) {
                place = 0;
            } else {
                place = place - advance;
            }
        }

        // Type 1 with flag 1 marks the start of an inline element, unlike the flag 2 used for
        // boxes.
        addEntry(place, 1, 1);
    }

    /**
     * Does nothing inside suppressed or skipped boxes; otherwise it adds a type-2 entry with flag
     * 1 and resets phase to 1.
     */
    public void addMarginEntry(int length, InlineBlock inline) {
        if (suppressOutput || skippingFloats) {
            return;
        }

        addEntry(length, 2, 1);
        phase = 1;
    }

    /**
     * A trailing type-10 entry is replaced by a type-0 entry of the same length, recomputed from
     * the entry before it; any other ending is left alone.
     */
    public void removeTrailingPenalty() {
        if (entries.size() > 0 && entries.getLast().getType() == 10) {
            int length = entries.getLast().getLength();
            entries.removeAt(entries.size() - 1);
            addEntry(length, 0, 0);
        }
    }

    /**
     * Consecutive penalties merge into one entry, so penalties of 10 and 5 leave a single type-10
     * entry of 15; returns false when createEntry refuses the entry.
     */
    public boolean addPenalty(int length) {
        if (phase == 3)
            phase = 1;

        if (entries.size() > 0 && entries.getLast().getType() == 10) {
            // Merge with the preceding penalty.
            length += entries.getLast().getLength();
            entries.removeAt(entries.size() - 1);
        }

        if (addEntry(length, 10, 0))
            return true;
        else
            return false;
    }

    /**
     * Nesting is counted, so every enterNesting needs a matching exitNesting before entries are
     * accepted again.
     */
    public void enterNesting() {
        depth++;
    }

    public void exitNesting() {
        depth--;
    }

    /**
     * Does nothing; no state is cleared.
     */
    public void reset() {
    }

    /**
     * Adds an empty entry of type 0 with flag 5.
     */

    public void addSentinel(int length) {
        // The length argument is ignored; with length 0, the entry's position equals the previous
        // entry's position.
        addEntry(0, 0, 5);
    }

    /**
     * Types 9 and 12 keep the position and add length to the limit; 11 adds length to the position
     * and keeps the limit; 8 keeps both and only records length. Every other type adds length to
     * the position and raises the limit to at least that. Example: after position 100 and limit
     * 120, a type-0 length of 30 gives 130 and 130, and a length of 10 gives 110 and 120.
     */
    private BreakEntry createEntry(int length, int advance, int flag) {
        if (complete || skippingFloats)
            return null;

        if (depth > 0)
            return null;

        int position = 0;
        int cursor = 0;

        switch (advance) {
            case 9:
            case 12:
                position = entries.size() == 0 ? 0 : entries.getLast().getPosition();
                cursor = entries.size() == 0 ? length : entries.getLast().getLimit() + length;
                break;
            case 11:
                position = entries.size() == 0 ? length : entries.getLast().getPosition() + length;
                cursor = entries.size() == 0 ? 0 : entries.getLast().getLimit();
                break;
            case 8:
                position = entries.size() == 0 ? 0 : entries.getLast().getPosition();
                cursor = entries.size() == 0 ? 0 : entries.getLast().getLimit();
                break;
            default:
                position = entries.size() == 0 ? length : entries.getLast().getPosition() + length;
                cursor = entries.size() == 0 ? 0 : entries.getLast().getLimit();
                cursor = position > cursor ? position : cursor;
                break;
        }

        // The last constructor argument is true only for type-8 entries.
        return new BreakEntry(length, position, cursor, advance, flag, advance == 8);
    }

    /**
     * Returns false and leaves entries unchanged when createEntry refuses.
     */
    private boolean addEntry(int length, int advance, int flag) {
        BreakEntry entry = createEntry(length, advance, flag);
        if (entry == null)
            return false;

        entries.addItem(entry);
        return true;
    }

    /**
     * Type 8 leaves position and limit unchanged; findTrailingSpacing later reads its length.
     */
    public void addBreak(int length) {
        addEntry(length, 8, 0);
    }

    /**
     * Sets the pending flag, so the next float may reuse leftover space from this layout.
     */
    public void setOverflowHandler(LineLayout overlay) {
        overflowHandler = overlay;
        overflowPending = true;
    }

    public void setIndentOffset(int indent) {
        indentOffset = indent;
        overflowPending = true;
    }

    /**
     * Adds count type-0 entries, each with a length equal to type; a count of 3 and a type of 12
     * advance the position by 36.
     */
    public void addEntries(int count, int type) {
        while (count-- > 0) {
            addEntry(type, 0, 0);
        }
    }

    /**
     * Ranges are closed: [5, 10] and [10, 20] overlap, while [5, 9] and [10, 20] do not; equal
     * starts always count as overlapping.
     */
    private boolean rangesOverlap(int startA, int endA, int startB, int endB) {
        if (startA < startB)
            return startB <= endA;
        else
            return startA > startB ? startA <= endB : true;
    }

    /**
     * Among the left floats overlapping the range, returns the widest one, keeping the earliest on
     * ties; returns null when none overlaps.
     */
    private LeftFloat findLeftFloat(int start, int end) {
        LeftFloat result = null;
        Iterator iterator = leftFloats.iterator();
        try {
            while (iterator.hasNext()) {
                LeftFloat lf = (LeftFloat) iterator.next();
                if (!rangesOverlap(start, end, lf.getStart(), lf.getEnd()))
                    continue;

                if (result == null || result.getWidth() < lf.getWidth())
                    result = lf;
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Among the right floats overlapping the range, returns the one with the smallest getType(),
     * the tightest limit in the width tests of layoutElement and measureSlotDetail; the earliest
     * wins on ties.
     */
    private RightFloat findRightFloat(int start, int end) {
        RightFloat result = null;
        Iterator iterator = rightFloats.iterator();
        try {
            while (iterator.hasNext()) {
                RightFloat rf = (RightFloat) iterator.next();
                if (!rangesOverlap(start, end, rf.getStart(), rf.getEnd()))
                    continue;

                if (result == null || result.getType() > rf.getType())
                    result = rf;
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * For 135, 39 and 19, returns how far the floats of that side, or of both sides, reach below
     * the last position, plus place, never less than 0. 95 returns 0 at once, and other values
     * measure from 0. Example: left floats ending at 200, a last position of 150 and place 10 give
     * 60.
     */
    public int computeAdvance(int advance, int place) {
        int top = 0;
        switch (advance) {
            case 135:
                top = getFloatBottom(leftFloats);
                break;
            case 39:
                top = getFloatBottom(rightFloats);
                break;
            case 19:
                top = getFloatExtent();
                break;
            case 95:
                return 0;
        }

        int cursor = entries.size() > 0 ? entries.getLast().getPosition() : 0;
        int result = top - cursor + place;
        return result < 0 ? 0 : result;
    }

    public LineSlot measureSlot(int lineIndex, int baseline, int maxWidth, LayoutContext lc, int offset) {
        int[] out = {0};
        RightFloat[] outRf = {null};
        // Discards the left width and right float that measureSlotDetail reports.
        return measureSlotDetail(lineIndex, baseline, maxWidth, lc, offset, out, outRf);
    }

    public LineSlot measureSlotDetail(int lineIndex, int baseline, int maxWidth, LayoutContext lc, int offset, int[]
            leftFloatWidth, RightFloat[] rightFloat) {
        // The outputs are reset first, so the early returns report no floats.
        leftFloatWidth[0] = 0;
        rightFloat[0] = null;

        // Without floats, or while nested, the full width is returned with the current complete
        // flag.
        if ((leftFloats.size() == 0 && rightFloats.size() == 0) || depth > 0) {
            return new LineSlot(maxWidth, complete);
        } else if (complete) {
            return new LineSlot(maxWidth, true);
        }

        // Top and bottom position for line boxes (plus 1)
        int offsetPos = entries.size() > 0 ? entries.getLast().getPosition() - offset : 0;
        int cursor = offsetPos + lineIndex * baseline + 1;
        int position = cursor + baseline - 1;
        RightFloat rightFloat1 = findRightFloat(cursor, position);
        rightFloat[0] = rightFloat1;
        int limit = rightFloat1 == null ? maxWidth : rightFloat1.getType();
        LeftFloat lf = findLeftFloat(cursor, position);
        // The left bound adds the owner node's leftOffset to the float's width.
        int bound = lf == null ? 0 : lf.getWidth() + lf.getOwnerNode().leftOffset;

        // make the left float width relative to the context
        if (lc != null && bound > lc.getAvailableWidth())
        {
            // Example: a bound of 180 against an available width of 150 leaves 30; a bound within
            // the available width drops the left float entirely.
            bound -= lc.getAvailableWidth();
        } else if (lc != null) {
            lf = null;
            bound = 0;
        }

        leftFloatWidth[0] = bound;
        int placesLeft = 0;
        if (offsets.size() > 0) {
            placesLeft = offsets.peek();
        }

        // Example: maxWidth 600, a right limit of 500, a bound of 30 and an offsets top of 10 give
        // 460; a right inset of 5 then leaves 455.
        int startingPoint = MathHelper.min(maxWidth, limit - bound - placesLeft);
        if (rightFloat1 != null && lc != null) {
            startingPoint -= lc.rightInset;
        }

        return new LineSlot(startingPoint, lf, rightFloat1, cursor);
    }

    /**
     * Looks up the left float beside the entry at cursorValue and returns its width plus its
     * owner's leftOffset, with the float itself placed in output[0].
     */
    public int getPrecedingFloatWidth(int cursorValue, LeftFloat[] output) {
        LeftFloat lf = null;
        output[0] = lf;

        int length = cursorValue >= 0 && cursorValue < entries.size() ? entries.get_Item(cursorValue).getLength() : 0;
        if (length == 0) {   // cursor out of range or entry without length
            return 0;
        }
        int limit = entries.get_Item(cursorValue).getPosition();
        // The search covers the entry's span without its end points; position 120 and length 20
        // give 101 to 119.
        lf = findLeftFloat(limit - length + 1, limit - 1);
        output[0] = lf;
        if (lf == null) {
            return 0;
        }

        return lf.getWidth() + lf.getOwnerNode().leftOffset;
    }
}
