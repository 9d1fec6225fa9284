package com.belvovio.signature.internal.c.a.pd.internal.layout6;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.ElementBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.FloatBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout6.LineMetrics2.LineType;
import com.belvovio.signature.internal.c.a.pd.internal.layout6.LineMetrics2.SpacingType;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BlockBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class LineLayoutManager
// Keeps the spacing entries and the floats of one layout box and
// computes the space left on a line next to those floats.
{
    /**
     * Holds only FloatLayoutElement items, and rightFloats only BlockLayoutElement items, as
     * listFor decides; findFloat and findBlock cast on that basis.
     */
    private GenericList<LayoutElement> leftFloats = new GenericList<LayoutElement>();
    private GenericList<LayoutElement> rightFloats = new GenericList<LayoutElement>();
    private LineMetricsList lineMetrics = new LineMetricsList();
    private AbstractLayoutBox container = null;
    private int baseLevel = 0;
    /**
     * Starts at -1 so that the first nextLineIndex scans from entry 0.
     */
    private int currentIndex = -1;
    private int pendingLevel;
    private LayoutElement lastItem = null;
    private int serial;

    public Stack2<Integer> getPendingMarkers() {
        return pendingMarkers;
    }

    public int getSerial() {
        return serial;
    }

    public LayoutElement getLastItem() {
        return lastItem;
    }

    public int getBaseLevel()
    // The nesting depth of the layout box.
    {
        return baseLevel;
    }

    public LineLayoutManager(AbstractLayoutBox layoutContainer) {
        container = layoutContainer;
        // The counter is static and shared by all managers, so the first manager gets serial 1 and
        // later ones count up from there.
        serial = ++serialCounter;
        baseLevel = layoutContainer.getNestingDepth();
    }

    private static int serialCounter = 0;

    // Finds the next plain line entry that is not part of a list item;
    // returns the list size when there is none, or -1 if the index is already past the end.
    private static int findNextIndex(int index, LineMetricsList list) {
        // Example: types MARGIN_TOP, LINE, LINE with index -1 give 1; an empty list with index -1
        // gives 0, the size.
        int c = index;
        while (c < list.size()) {
            c++;
            if (c >= list.size() || list.get_Item(c).getLineType() == SpacingType.LINE && list.get_Item(c).getContainerType() != LineType.LIST_ITEM) {
                return c;
            }
        }
        return -1;
    }

    public int nextLineIndex()
    // Sets the current index to the next line and returns the index value.
    {
        // Once this returns the size, the next call returns -1 and the call after that scans from
        // the start again.
        currentIndex = findNextIndex(currentIndex, lineMetrics);
        return currentIndex;
    }

    public int peekNextLineIndex()
    // Returns the index value of the next line.
    {
        return findNextIndex(currentIndex, lineMetrics);
    }

    private boolean isNestedUnder(LayoutNode item, LayoutNode parent) {
        if (item != null && item != parent) {
            ElementGroup2 group = TypeConverter.as(item, ElementGroup2.class);
            // Any enclosing ElementGroup2 whose layout type is not 9 counts as nesting; the walk
            // stops before it reaches parent itself.
            if (group != null && group.getLayoutInfo().getType() != 9) {
                return true;
            }
            return isNestedUnder(item.getParent(), parent);
        }
        return false;
    }

    private GenericList<LayoutElement> excludeUnder(GenericList<LayoutElement> source, LayoutNode parent) {
        GenericList<LayoutElement> result = new GenericList<LayoutElement>();

        Iterator<LayoutElement> iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutElement element = iterator.next();
                if (!isNestedUnder((element.getParentLine().getParent()), parent)) {
                    result.addItem(element);
                }
            }
        }
        finally {
            // The iterator is disposed in finally even if the loop throws; every loop below uses
            // the same pattern.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return result;
    }

    public int getFloatClearance(LayoutNode parent)
    // The largest end of the floats outside the given node, looking at the
    // right list first and at the left list only if that gives zero.
    {
        int clear = sumEnds(excludeUnder(rightFloats, parent));
        if (clear > 0) {
            return clear;
        }
        return sumEnds(excludeUnder(leftFloats, parent));
    }

    public int getFloatHeightInRange(int start, int end)
    // The largest total offset of the floats that overlap the given range.
    {
        return MathHelper.max(sumHeightsInRange(leftFloats, start, end), sumHeightsInRange(rightFloats, start, end));
    }

    public int getMaxFloatHeight()
    // The maximum total offset considering both lists.
    {
        return MathHelper.max(sumHeights(leftFloats), sumHeights(rightFloats));
    }

    public int getFloatHeightUnder(LayoutNode parent)
    // The largest total offset of the floats placed within the given node.
    {
        return MathHelper.max(sumFloatsUnder(leftFloats, parent), sumFloatsUnder(rightFloats, parent));
    }

    private int sumFloatsUnder(GenericList<LayoutElement> floats, LayoutNode parent) {
        int sum = 0;
        Iterator<LayoutElement> iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutElement item = iterator.next();
                // The loop moves up once more before its first check, so the walk begins three
                // levels above the element box. A float counts only if the given node is met
                // before any AbstractLayoutBox.
                LayoutNode node = item.getParentLine().getParent().getParent();
                boolean nested = false;
                // Stop at the given node or at the first enclosing layout box.
                do {
                    node = node.getParent();
                    if (node == parent) {
                        nested = true;
                    }
                    else if (!TypeConverter.isInstance(node, AbstractLayoutBox.class)) {
                        // The loop condition is always true, so continue just moves one level
                        // further up.
                        continue;
                    }
                    if (nested) {
                        sum = MathHelper.max(sum, item.getTotalOffset());
                    }
                    break;
                }
                while (true);
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return sum;
    }

    private int sumHeights(GenericList<LayoutElement> floats)
    // Finds the maximum total offset of the specified float items.
    {
        int sum = 0;

        Iterator<LayoutElement> iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutElement element = iterator.next();
                sum = MathHelper.max(sum, element.getTotalOffset());
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return sum;
    }

    private int sumHeightsInRange(GenericList<LayoutElement> floats, int start, int end)
    // Finds the maximum total offset of the specified float items if they
    // fall within the specified range.
    {
        int sum = 0;

        Iterator<LayoutElement> iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutElement element = iterator.next();
                if (isWithinRange(start, end, element.getLeadingOffset(), element.getTotalOffset())) {
                    sum = MathHelper.max(sum, element.getTotalOffset());
                }
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return sum;
    }

    private int sumEnds(GenericList<LayoutElement> floats) {
        int end = 0;

        Iterator<LayoutElement> iterator = floats.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutElement item = iterator.next();
                end = MathHelper.max(end, item.getEnd());
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return end;
    }

    private LayoutElement selectFloat(FloatLayoutElement leftFloat, BlockLayoutElement rightFloat, LayoutElement element) {
        if (TypeConverter.isInstance(element, FloatLayoutElement.class)) {
            return leftFloat;
        }
        if (TypeConverter.isInstance(element, BlockLayoutElement.class)) {
            return rightFloat;
        }
        return null;
    }

    private GenericList<LayoutElement> listFor(LayoutElement element) {
        if (TypeConverter.isInstance(element, FloatLayoutElement.class)) {
            return leftFloats;
        }
        if (TypeConverter.isInstance(element, BlockLayoutElement.class)) {
            return rightFloats;
        }
        return null;
    }

    // Height of the last inline entry, unless a closing entry comes after it.
    private int findPendingIndent() {
        int c = lineMetrics.size() - 1;
        while (c >= 0) {
            LineMetrics2 ps = lineMetrics.get_Item(c);
            switch (ps.getLineType()) {
                case SpacingType.LINE:
                case SpacingType.MARGIN_BOTTOM:
                case SpacingType.BORDER_BOTTOM:
                case SpacingType.PADDING_BOTTOM:
                    return 0;
                case SpacingType.INLINE:
                    return ps.getHeight();
            }
            c--;
        }
        return 0;
    }

    private FloatBox floatContext = null;
    private int indent = 0;
    private boolean dirty = false;

    public void addLayoutElement(ElementBox box)
    // Creates a layout element for a box with display 39 (block) or 135
    // (float), places it next to or below the floats it meets and records
    // it in the matching list.
    {
        LayoutElement element = null;
        Object previous = null;
        // Other display values return before lastItem changes.
        switch (((ComputedStyle)box.getComputedStyle()).getDisplay()) {
            case 39:
                element = new BlockLayoutElement(box);
                break;
            case 135:
                element = new FloatLayoutElement(box);
                break;
        }
        if (element == null) {
            return;
        }
        lastItem = element;
        int pos = lineMetrics.size() > 0 ? lineMetrics.peek().getOffset() : 0;
        int pendingHeight = lineMetrics.size() > 0 ? lineMetrics.peek().getSumHeight() : 0;
        int rangeEnd = pos + element.getTrailingOffset();
        // Only setFloatContext and setIndent set dirty. Clearing it when the line is full skips
        // this check until one of them runs again.
        if (dirty && lineMetrics.size() > 0 && lineMetrics.peek().getLineType() == SpacingType.LINE) {
            // Place the element on the current line if the float context still has room.
            if (floatContext.getClearance(indent) >= element.getSize()) {
                floatContext.reserve(element.getSize(), indent);
                // Moving pos and rangeEnd back by the last line's height makes the searches below
                // look at that line rather than below it.
                pos -= lineMetrics.peek().getHeight();
                rangeEnd -= lineMetrics.peek().getHeight();
            }
            else {
                dirty = false;
            }
        }
        // A trailing inline entry adds its height; a later line or closing entry makes the
        // addition zero.
        pendingHeight += findPendingIndent();
        // The search range starts one past pos. Example: pos 100 and trailing offset 20 search 101
        // to 120.
        FloatLayoutElement leftFloat = findFloat(pos + 1, rangeEnd);
        BlockLayoutElement rightFloat = findBlock(pos + 1, rangeEnd);
        // This is the width between the nearest block start (or the element's depth when there is
        // none) and the farthest float end. Example: block start 300, float end 120 and size 150
        // leave 30, so the element fits.
        int leftFloatExtent = rightFloat == null ? element.getDepth() : rightFloat.getStart();
        int rightFloatExtent = leftFloat == null ? 0 : leftFloat.getEnd();
        boolean flush = false;
        // The element fits beside the floats only when the space suffices and nothing blocks it.
        if (leftFloatExtent - (rightFloatExtent + element.getSize()) >= 0 && !isBlocked(element.getKind(), leftFloat, rightFloat)) {
            flush = false;
        }
        else {
            flush = true;
        }
        if (flush) {
            int newOffset = 0;
            if (isBlocked(element.getKind(), leftFloat, rightFloat)) {
                // A blocked element moves to the largest total offset in range, without the extra
                // 1 used for the floats it met.
                newOffset = getFloatHeightInRange(pos + 1, rangeEnd);
            }
            else {
                // Move below the floats that were met.
                newOffset = MathHelper.max(leftFloat != null ? leftFloat.getTotalOffset() + 1 : pos, rightFloat != null ? rightFloat.getTotalOffset() + 1 : pos);
            }
            // Example: left float total offset 140, no block and pos 100 give newOffset 141.
            element.arrange(null, newOffset, pendingHeight);
            // Record the shift as a float line entry.
            tryAddMarker(newOffset - pos, SpacingType.FLOAT_LINE, LineType.FLOAT);
        }
        else {
            // Each kind is arranged against the nearest element of its own kind found above.
            element.arrange(selectFloat(leftFloat, rightFloat, element), pos, pendingHeight);
        }
        // The element is always one of the two classes created above, so listFor never returns
        // null here.
        listFor(element).addItem(element);
    }

    private boolean isBlocked(int display, FloatLayoutElement leftFloat, BlockLayoutElement rightFloat)
    // Display 19 is always blocked; 39 and 135 are blocked by an element
    // of their own kind in range.
    {
        switch (display) {
            case 39:
                if (rightFloat != null) {
                    return true;
                }
                break;
            case 135:
                if (leftFloat != null) {
                    return true;
                }
                break;
            case 19:
                return true;
        }
        return false;
    }

    public void openBlock(int position, ElementGroup2 block)
    // Records the top margin, border and padding of an opened block that is
    // not an element box.
    {
        // ignoreLayout is a plain flag rather than a count; the matching closeBlock clears it.
        if (block.isHidden() || TypeConverter.isInstance(block.getParent(), ElementBox.class)) {
            ignoreLayout = true;
            return;
        }
        if (!TypeConverter.isInstance(block, ElementBox.class) && block.isEmptyBlock()) {
            // Empty blocks add no entries until they are closed.
            skipping = true;
            return;
        }
        if (TypeConverter.isInstance(block, ElementBox.class)) {
            return;
        }
        BlockContainer blockWidth = block.getBlockContainer();
        tryAddMarker(position, SpacingType.MARGIN_TOP, LineType.BLOCK_CONTAINER);
        // Pushes the index that the border-top entry gets, even when the margin entry was not
        // added.
        blockStarts.push(lineMetrics.size());
        tryAddMarker(blockWidth.getBlockWidth().getLeadingSpacing(false), SpacingType.BORDER_TOP, LineType.BLOCK_CONTAINER);
        tryAddMarker(blockWidth.getBlockWidth().getLeadingSpacing(false, block), SpacingType.PADDING_TOP, LineType.BLOCK_CONTAINER);
    }

    public void closeBlock(int position, ElementGroup2 block)
    // Records the bottom border, padding and margin of a closed block that
    // is not an element box.
    {
        if (block.isHidden() || TypeConverter.isInstance(block.getParent(), ElementBox.class)) {
            ignoreLayout = false;
            return;
        }
        if (!TypeConverter.isInstance(block, ElementBox.class) && block.isEmptyBlock()) {
            skipping = false;
            return;
        }
        if (TypeConverter.isInstance(block, ElementBox.class)) {
            return;
        }
        BlockContainer blockWidth = block.getBlockContainer();
        tryAddMarker(blockWidth.getBlockWidth().getTrailingSpacing(false), SpacingType.BORDER_BOTTOM, LineType.BLOCK_CONTAINER);
        tryAddMarker(blockWidth.getBlockWidth().getTrailingSpacing(false, block), SpacingType.PADDING_BOTTOM, LineType.BLOCK_CONTAINER);
        tryAddMarker(position, SpacingType.MARGIN_BOTTOM, LineType.BLOCK_CONTAINER);
        // state becomes 2 here, 1 after closeBlockBox or addHeightOffset, and 3 after exitInline.
        state = 2;
        // For kind 19 the gap between the sum height and the offset is added as a float line.
        if (block.getKind() == 19) {
            if (!TypeConverter.isInstance(block, ElementBox.class)) {
                // Example: sum height 500 and offset 460 add an entry of 40, which brings the
                // offset to 500.
                tryAddMarker(lineMetrics.peek().getSumHeight() - lineMetrics.peek().getOffset(), SpacingType.FLOAT_LINE, LineType.FLOAT);
            }
        }
    }

    public void openBlockBox(int position, BlockBox box)
    // Records the top margin of a block box; right after an opened block
    // container the margin is reduced by the container's top margin.
    {
        if (!ignoreLayout && !skipping) {
            if (lineMetrics.size() > 0 && lineMetrics.peek().getContainerType() == LineType.BLOCK_CONTAINER) {
                // Right after openBlock, the top three entries are its margin, border and padding
                // tops, and size-3 is the margin. Example: container margin 20 and position 30
                // give 10; position 15 gives 0.
                int margin = lineMetrics.get_Item(lineMetrics.size() - 3).getHeight();
                if (position > margin) {
                    position -= margin;
                }
                else {
                    position = 0;
                }
            }
            tryAddMarker(position, SpacingType.MARGIN_TOP, LineType.BLOCK);
            return;
        }
    }

    public void closeBlockBox(int position, BlockBox box)
    // Records the bottom margin of a block box.
    {
        if (!ignoreLayout && !skipping) {
            tryAddMarker(position, SpacingType.MARGIN_BOTTOM, LineType.BLOCK);
            state = 1;
            return;
        }
    }

    public boolean addHeightOffset(int height)
    // Adds a height offset entry, merged with a height offset entry at the top.
    {
        if (state == 3) {
            state = 1;
        }
        // Example: heights 5 then 7 leave one entry of 12. The new entry is built on the previous
        // one, so the sums come out as if it had been added once.
        if (lineMetrics.peek() != null && lineMetrics.peek().getLineType() == SpacingType.HEIGHT_OFFSET) {
            height += lineMetrics.peek().getHeight();
            lineMetrics.removeAt(lineMetrics.size() - 1);
        }
        return tryAddMarker(height, SpacingType.HEIGHT_OFFSET, LineType.LINE);
    }

    public void enterInline() {
        if (!ignoreLayout && !skipping) {
            nesting++;
            if (state == 3) {
                // An INLINE_OFFSET entry changes both the sum height and the offset, so this
                // negative value takes the pending level back out.
                tryAddMarker(-pendingLevel, SpacingType.INLINE_OFFSET, LineType.INLINE_CONTAINER);
            }
            return;
        }
    }

    public void exitInline(int level) {
        if (!ignoreLayout && !skipping) {
            nesting--;
            // Example: pending level 12 and level 8 add 4, and state 3 and the pending level stay
            // as they are.
            if (state == 3 && level < pendingLevel) {
                tryAddMarker(pendingLevel - level, SpacingType.INLINE_OFFSET, LineType.INLINE_CONTAINER);
                return;
            }
            state = 3;
            pendingLevel = level;
            return;
        }
    }

    public void reset() {
    }

    public void beginParagraph(int offset) {
    }

    public void endParagraph() {
    }

    public void setAnchor(int depth) {
    }

    private boolean tryAddMarker(int height, int type, int containerType)
    // Pushes a spacing entry with the running sum height and offset;
    // nothing is added while frozen or skipping.
    {
        if (frozen) {
            return false;
        }
        if (skipping) {
            return false;
        }
        int aspectHeight = 0;
        int pos = 0;
        // INLINE copies the previous sum and offset, FLOAT_LINE moves only the offset, and every
        // other type moves both. Example on an empty list: LINE 14 gives sum 14 and offset 0;
        // another LINE 14 gives sum 28 and offset 14.
        switch (type) {
            case SpacingType.INLINE:
                aspectHeight = lineMetrics.size() == 0 ? 0 : lineMetrics.peek().getSumHeight();
                pos = lineMetrics.size() == 0 ? 0 : lineMetrics.peek().getOffset();
                break;
            case SpacingType.FLOAT_LINE:
                aspectHeight = lineMetrics.size() == 0 ? 0 : lineMetrics.peek().getSumHeight();
                pos = lineMetrics.size() == 0 ? 0 : lineMetrics.peek().getOffset() + height;
                break;
            default:
                aspectHeight = lineMetrics.size() == 0 ? height : lineMetrics.peek().getSumHeight() + height;
                pos = lineMetrics.size() == 0 ? 0 : lineMetrics.peek().getOffset() + height;
                break;
        }
        lineMetrics.addItem(new LineMetrics2(height, aspectHeight, pos, type, containerType, (type == SpacingType.INLINE)));
        return true;
    }

    public Stack2<Integer> pendingMarkers = new Stack2<Integer>();
    // 1, 2 or 3; 3 is set while an inline level is pending.
    private int state = 1;
    private Stack2<Integer> blockStarts = new Stack2<Integer>();
    /**
     * Only openBlockBox, closeBlockBox, enterInline and exitInline check this; addSpacing,
     * addIndent and addHeightOffset still add entries.
     */
    private boolean ignoreLayout = false;
    /**
     * While this is set, tryAddMarker adds nothing.
     */
    private boolean skipping = false;
    /**
     * Counts enterInline calls minus exitInline calls; LayoutBounds receives nesting > 0.
     */
    private int nesting = 0;
    private int lineFlags = 0;

    public void addIndent(int offset)
    // Adds an inline spacing entry.
    {
        tryAddMarker(offset, SpacingType.INLINE, LineType.LINE);
    }

    public void setFloatContext(FloatBox context)
    // Sets the float context used by addLayoutElement.
    {
        floatContext = context;
        dirty = true;
    }

    public void setIndent(int value)
    // Sets the indent passed to the float context.
    {
        indent = value;
        dirty = true;
    }

    public void addSpacing(int intervals, int size)
    // Adds the given number of line entries of the given size.
    {
        while (intervals-- > 0) {
            tryAddMarker(size, SpacingType.LINE, LineType.LINE);
        }
    }

    private boolean isWithinRange(int lower, int upper, int offset, int totalOffset)
    // Determines if the specified segment falls within the specified range.
    {
        // totalOffset serves as the segment end. Example: for range 11 to 20, offset 15 meets it;
        // offset 5 with total 12 meets it; offset 5 with total 10 does not.
        if (lower < offset) {
            return offset <= upper;
        }
        else if (lower > offset) {
            return lower <= totalOffset;
        }
        return true;
    }

    private FloatLayoutElement findFloat(int lower, int upper)
    // Finds the float in range with the largest end.
    {
        FloatLayoutElement result = null;

        Iterator<LayoutElement> iterator = leftFloats.iterator();
        try {
            while (iterator.hasNext()) {
                FloatLayoutElement element = (FloatLayoutElement) iterator.next();
                if (isWithinRange(lower, upper, element.getLeadingOffset(), element.getTotalOffset())) {
                    // On a tie, the earlier float is kept.
                    if (result == null || result.getEnd() < element.getEnd()) {
                        result = element;
                    }
                }
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return result;
    }

    private BlockLayoutElement findBlock(int lower, int upper)
    // Finds the block in range with the smallest start.
    {
        BlockLayoutElement result = null;

        Iterator<LayoutElement> iterator = rightFloats.iterator();
        try {
            while (iterator.hasNext()) {
                BlockLayoutElement element = (BlockLayoutElement) iterator.next();
                if (isWithinRange(lower, upper, element.getLeadingOffset(), element.getTotalOffset())) {
                    // On a tie, the earlier block is kept.
                    if (result == null || result.getStart() > element.getStart()) {
                        result = element;
                    }
                }
            }
        }
        finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        return result;
    }

    public LayoutBounds createLineAt(int rowPos, int height, int size, LayoutContext2 context)
    // Returns the space left on the given row of the given height, once the
    // floats and blocks in its range and the pending marker are subtracted.
    {
        // Without any floats the full size comes back, even when frozen.
        if (leftFloats.size() == 0 && rightFloats.size() == 0) {
            return new LayoutBounds(size, frozen, nesting > 0);
        }
        if (frozen) {
            return new LayoutBounds(size, true, nesting > 0);
        }
        int elementHeight = (lineMetrics.size() > 0 ? lineMetrics.peek().getSumHeight() : 0);
        // Example: sum height 200, height 14 and row 2 give rows 229 to 242, which is 14 units
        // inclusive.
        int start = elementHeight + height * rowPos + 1;
        int end = start + height - 1;
        // Here leftFloatEl is a block that bounds the right side and rightFloatEl is a float that
        // bounds the left.
        BlockLayoutElement leftFloatEl = findBlock(start, end);
        int leftFloatMeasure = leftFloatEl == null ? size : leftFloatEl.getStart();
        FloatLayoutElement rightFloatEl = findFloat(start, end);
        int rightFloatMeasure = rightFloatEl == null ? 0 : rightFloatEl.getEnd() + rightFloatEl.getContainer().startPosition;
        // The float gap is taken off only when that leaves a positive value; otherwise the left
        // bound is 0.
        if (rightFloatMeasure > context.floatGap) {
            rightFloatMeasure = rightFloatMeasure - context.floatGap;
        }
        else {
            rightFloatMeasure = 0;
        }
        int pendingLevels = 0;
        if (pendingMarkers.size() > 0) {
            // Only the top of pendingMarkers is subtracted.
            pendingLevels = pendingMarkers.peek();
        }
        // Example: size 500, block start 400, float end 100 plus container start 10, gap 5 and no
        // marker give min(500, 295) = 295, less blockMargin.
        int remainingSize = MathHelper.min(size, leftFloatMeasure - rightFloatMeasure - pendingLevels);
        if (leftFloatEl != null) {
            remainingSize -= context.blockMargin;
        }
        return new LayoutBounds(remainingSize, rightFloatEl, leftFloatEl, nesting > 0, start);
    }

    public int getFloatHeightFor(int rowPos, int height)
    // The end of the float overlapping the given row, or 0.
    {
        // Only leftFloats are looked at, and the result is the float's end, not its offset.
        if (leftFloats.size() == 0) {
            return 0;
        }
        int sumHeight = (lineMetrics.size() > 0 ? lineMetrics.peek().getSumHeight() : 0);
        int start = sumHeight + height * rowPos + 1;
        int end = start + height - 1;
        FloatLayoutElement element = findFloat(start, end);
        return element == null ? 0 : element.getEnd();
    }

    public int findFloatBefore(int rowPos, FloatLayoutElement[] bounds)
    // Finds the float overlapping the entry at the given index and returns
    // its end plus its container's start position.
    {
        bounds[0] = null;
        // An index out of range or a zero-height entry returns 0 and leaves bounds[0] null.
        int height = rowPos >= 0 && rowPos < lineMetrics.size() ? lineMetrics.get_Item(rowPos).getHeight() : 0;
        if (height == 0) {
            return 0;
        }
        int sumHeight = lineMetrics.get_Item(rowPos).getSumHeight();
        // Example: height 14 and sum 200 search 187 to 199; the last unit is left out.
        bounds[0] = findFloat(sumHeight - height + 1, sumHeight - 1);
        if (bounds[0] == null) {
            return 0;
        }
        return bounds[0].getEnd() + bounds[0].getContainer().startPosition;
    }

    /**
     * When true, tryAddMarker adds nothing and createLineAt returns the full size if there are
     * floats.
     */
    public boolean frozen = false;
}
