/*
 * Builds a tree that groups rectangles by their edges and then reports which item values touch a
 * given rectangle. layoutItems sorts one copy of the items by left and another by top.
 * distributeItems fills each node with up to four edge groups of at most columnSize items
 * (smallest left, largest top, largest left, smallest top) and passes the leftover items to two
 * child nodes. While the tree has children, layoutItems collapses every group into one item
 * bounded by that group and rebuilds, so the final root holds nested lists. layoutInRect walks
 * that root, prunes groups whose bounds miss the rectangle, and adds each matching leaf value to
 * the collector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellCollector;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class TextRowLayout {
    /**
     * Upper limit on each edge group's size; distributeItems uses the smaller of this and a
     * quarter of the item count, rounded up.
     */
    private int columnLimit = 4;
    /**
     * Null until layoutItems runs. layoutInRect starts its walk here, so layoutItems must run
     * first.
     */
    private LayoutNode rootNode = null;

    public int getColumnLimit() {
        return columnLimit;
    }

    public void setColumnLimit(int value) {
        columnLimit = value;
    }

    public void layoutItems(List<LayoutItem> items) {
        // Clears visited marks left by an earlier run over the same items, since every cursor
        // skips a marked item.
        for (LayoutItem item : items) {
            item.setVisited(false);
        }
        // Works on a copy, so the caller's list is neither sorted nor emptied; distributeItems
        // clears the lists its cursors hold.
        List<LayoutItem> workingSet = new LinkedList<LayoutItem>(items);
        rootNode = new LayoutNode();
        // Java evaluates the arguments left to right. workingSet is sorted by left before it is
        // copied, and the copy is then sorted by top. Because Collections.sort is stable, items
        // with equal tops stay in left order.
        distributeItems(
                rootNode,
                new ItemCursor(workingSet, new HorizontalComparator()),
                new ItemCursor(new LinkedList<LayoutItem>(workingSet), new VerticalComparator()));
        // Each pass turns every non-empty group in the tree into one new, unvisited item whose
        // value is that group's list, then rebuilds from those items. The loop ends once a pass
        // leaves the root with no children, which happens when all items fit in the root's four
        // groups.
        while (rootNode.getFirstChild() != null || rootNode.getSecondChild() != null) {
            List<LayoutItem> subSet = new LinkedList<LayoutItem>();
            collectItems(rootNode, subSet);
            rootNode = new LayoutNode();
            distributeItems(
                    rootNode,
                    new ItemCursor(subSet, new HorizontalComparator()),
                    new ItemCursor(new LinkedList<LayoutItem>(subSet), new VerticalComparator()));
        }
    }

    public void layoutInRect(Rectangle2 rect, CellList cc) {
        placeNode(rootNode, rect.copy(), cc);
    }

    /**
     * Skips the whole group when its bounds miss cellRect, then skips each item whose own bounds
     * miss it. A LayoutNode value is walked as a subtree. A list value is walked recursively, with
     * the item's bounds as the new group bounds. Any other value is a leaf added to cc, so a leaf
     * is collected only when it and every enclosing group intersect cellRect.
     */
    private void placeItems(Rectangle2 cellRect, CellCollector cc, List<LayoutItem> layoutItemList, Rectangle2 visibleRect) {
        if (Rectangle2.intersect(visibleRect.copy(), cellRect.copy()).isEmpty()) {
            return;
        }
        for (LayoutItem li : layoutItemList) {
            if (Rectangle2.intersect(li.getBounds().copy(), cellRect.copy()).isEmpty()) continue;
            LayoutNode ln = TypeConverter.tryCast(li.getValue(), LayoutNode.class);
            if (ln != null) {
                placeNode(ln, cellRect.copy(), cc);
                continue;
            }
            List<LayoutItem> itemList = null;
            if (li.getValue() instanceof List) {
                // An unchecked cast. Lists reach this point as the group lists that collectItems
                // stored as item values.
                itemList = (List<LayoutItem>)li.getValue();
            }
            if (itemList != null) {
                placeItems(cellRect.copy(), cc, itemList, li.getBounds().copy());
                continue;
            }
            cc.addItem(li.getValue());
        }
    }

    /**
     * Visits the four groups in order, then the first child and then the second, so values reach
     * cc in that depth-first order.
     */
    private void placeNode(LayoutNode root, Rectangle2 cellRect, CellCollector cc) {
        placeItems(cellRect.copy(), cc, root.getFirstItems(), root.getFirstBounds().copy());
        placeItems(cellRect.copy(), cc, root.getSecondItems(), root.getSecondBounds().copy());
        placeItems(cellRect.copy(), cc, root.getThirdItems(), root.getThirdBounds().copy());
        placeItems(cellRect.copy(), cc, root.getFourthItems(), root.getFourthBounds().copy());
        if (root.getFirstChild() != null) {
            placeNode(root.getFirstChild(), cellRect.copy(), cc);
        }
        if (root.getSecondChild() != null) {
            placeNode(root.getSecondChild(), cellRect.copy(), cc);
        }
    }

    /**
     * Adds one item for each group whose bounds are not empty, using that group's list as the
     * item's value, and recurses depth first through the children. A group that took no items has
     * empty bounds, because computeBounds returns Rectangle2.EMPTY for an empty list.
     */
    private static void collectItems(LayoutNode root, List<LayoutItem> items) {
        if (!root.getFirstBounds().isEmpty()) {
            items.add(new LayoutItem(root.getFirstBounds().copy(), root.getFirstItems()));
        }
        if (!root.getSecondBounds().isEmpty()) {
            items.add(new LayoutItem(root.getSecondBounds().copy(), root.getSecondItems()));
        }
        if (!root.getThirdBounds().isEmpty()) {
            items.add(new LayoutItem(root.getThirdBounds().copy(), root.getThirdItems()));
        }
        if (!root.getFourthBounds().isEmpty()) {
            items.add(new LayoutItem(root.getFourthBounds().copy(), root.getFourthItems()));
        }
        if (root.getFirstChild() != null) {
            collectItems(root.getFirstChild(), items);
        }
        if (root.getSecondChild() != null) {
            collectItems(root.getSecondChild(), items);
        }
    }

    /**
     * Returns the smallest rectangle covering all items. Given left, top, right, bottom of (0, 0,
     * 10, 5) and (8, 2, 12, 12), the result spans (0, 0, 12, 12). An empty list gives
     * Rectangle2.EMPTY.
     */
    private static Rectangle2 computeBounds(List<LayoutItem> layoutItemList) {
        if (layoutItemList.size() == 0) {
            return Rectangle2.EMPTY;
        }
        LayoutItem first = layoutItemList.get(0);
        float left = first.getBounds().getLeft();
        float top = first.getBounds().getTop();
        float right = first.getBounds().getRight();
        float bottom = first.getBounds().getBottom();
        for (int idx = 1; idx < layoutItemList.size(); idx++) {
            LayoutItem li = layoutItemList.get(idx);
            left = MathHelper.min(left, li.getBounds().getLeft());
            top = MathHelper.min(top, li.getBounds().getTop());
            right = MathHelper.max(right, li.getBounds().getRight());
            bottom = MathHelper.max(bottom, li.getBounds().getBottom());
        }
        return Rectangle2.fromBounds(left, top, right, bottom);
    }

    // Fills the node's four edge lists from both sort orders, then splits the remaining items into two child nodes.
    private void distributeItems(LayoutNode root, ItemCursor filledOrder, ItemCursor orderByLeftAndTop) {
        // With 10 items and a limit of 4, ceil(10 / 4.0) is 3, so each group holds up to 3 items.
        // With 30 items the ceiling is 8, and the limit caps it at 4.
        int columnSize = MathHelper.minInt(
                columnLimit,
                TypeConverter.convertToInt(Double.valueOf(MathHelper.ceiling((double)(filledOrder.itemCount() / 4.0F))), 14));
        // filledOrder is sorted by left, so its forward scan takes the items with the smallest
        // left. Marking an item visited makes both cursors skip it from then on.
        while (root.getFirstItems().size() < columnSize && filledOrder.advanceForward()) {
            LayoutItem item = filledOrder.currentForward();
            item.setVisited(true);
            root.getFirstItems().add(item);
        }
        root.setFirstBounds(computeBounds(root.getFirstItems()).copy());
        // Scans backward over the top order and takes the items with the largest top that no
        // earlier group took.
        while (root.getSecondItems().size() < columnSize && orderByLeftAndTop.advanceBackward()) {
            LayoutItem item = orderByLeftAndTop.currentBackward();
            item.setVisited(true);
            root.getSecondItems().add(item);
        }
        root.setSecondBounds(computeBounds(root.getSecondItems()).copy());
        // Scans backward over the left order and takes the items with the largest left among those
        // still free.
        while (root.getThirdItems().size() < columnSize && filledOrder.advanceBackward()) {
            LayoutItem item = filledOrder.currentBackward();
            item.setVisited(true);
            root.getThirdItems().add(item);
        }
        root.setThirdBounds(computeBounds(root.getThirdItems()).copy());
        // Scans forward over the top order and takes the items with the smallest top among those
        // that remain.
        while (root.getFourthItems().size() < columnSize && orderByLeftAndTop.advanceForward()) {
            LayoutItem item = orderByLeftAndTop.currentForward();
            item.setVisited(true);
            root.getFourthItems().add(item);
        }
        root.setFourthBounds(computeBounds(root.getFourthItems()).copy());
        // This must run before takeAssigned, which reads the levels that splitByCount sets. A scan
        // only passes items that are taken or already visited, so every unvisited item lies
        // between each cursor's two scan positions, and both calls split the same items.
        List<List<LayoutItem>> filledChildren = filledOrder.splitByCount(columnSize);
        List<List<LayoutItem>> sortedChildren = orderByLeftAndTop.takeAssigned();
        // splitByCount and takeAssigned build new lists, so clearing the cursors' lists leaves the
        // child lists intact.
        filledOrder.clearItems();
        orderByLeftAndTop.clearItems();
        // Both splits follow the same level marks, so a non-empty filled list has a sorted partner
        // with the same items, in top order instead of left order.
        if (filledChildren.get(0).size() > 0) {
            root.setFirstChild(new LayoutNode());
            // The one-argument cursor does not sort. The split lists were copied in index order,
            // so they already keep the left order and the top order.
            distributeItems(root.getFirstChild(),
                    new ItemCursor(filledChildren.get(0)),
                    new ItemCursor(sortedChildren.get(0)));
        }
        if (filledChildren.get(1).size() > 0) {
            root.setSecondChild(new LayoutNode());
            distributeItems(root.getSecondChild(),
                    new ItemCursor(filledChildren.get(1)),
                    new ItemCursor(sortedChildren.get(1)));
        }
    }

    /**
     * One tree node holding four edge groups, each with the bounding box of its items, and up to
     * two children for the leftover items. The bounds setters copy into the node's own rectangles
     * instead of keeping the caller's rectangle.
     */
    public static class LayoutNode {
        private List<LayoutItem> firstItems = new LinkedList<LayoutItem>();
        private Rectangle2 firstBounds = new Rectangle2();
        private List<LayoutItem> secondItems = new LinkedList<LayoutItem>();
        private Rectangle2 secondBounds = new Rectangle2();
        private List<LayoutItem> thirdItems = new LinkedList<LayoutItem>();
        private Rectangle2 thirdBounds = new Rectangle2();
        private List<LayoutItem> fourthItems = new LinkedList<LayoutItem>();
        private Rectangle2 fourthBounds = new Rectangle2();
        private LayoutNode firstChild = null;
        private LayoutNode secondChild = null;

        public List<LayoutItem> getFirstItems() {
            return firstItems;
        }

        public void setFirstItems(List<LayoutItem> value) {
            firstItems = value;
        }

        public List<LayoutItem> getSecondItems() {
            return secondItems;
        }

        public void setSecondItems(List<LayoutItem> value) {
            secondItems = value;
        }

        public List<LayoutItem> getThirdItems() {
            return thirdItems;
        }

        public void setThirdItems(List<LayoutItem> value) {
            thirdItems = value;
        }

        public List<LayoutItem> getFourthItems() {
            return fourthItems;
        }

        public void setFourthItems(List<LayoutItem> value) {
            fourthItems = value;
        }

        public Rectangle2 getFirstBounds() {
            return firstBounds;
        }

        public void setFirstBounds(Rectangle2 value) {
            value.copyTo(firstBounds);
        }

        public Rectangle2 getSecondBounds() {
            return secondBounds;
        }

        public void setSecondBounds(Rectangle2 value) {
            value.copyTo(secondBounds);
        }

        public Rectangle2 getThirdBounds() {
            return thirdBounds;
        }

        public void setThirdBounds(Rectangle2 value) {
            value.copyTo(thirdBounds);
        }

        public Rectangle2 getFourthBounds() {
            return fourthBounds;
        }

        public void setFourthBounds(Rectangle2 value) {
            value.copyTo(fourthBounds);
        }

        public LayoutNode getFirstChild() {
            return firstChild;
        }

        public void setFirstChild(LayoutNode value) {
            firstChild = value;
        }

        public LayoutNode getSecondChild() {
            return secondChild;
        }

        public void setSecondChild(LayoutNode value) {
            secondChild = value;
        }

    }

    /**
     * Orders items by ascending top.
     */
    private static class VerticalComparator implements Comparator<LayoutItem> {
        public int compareVertical(LayoutItem x, LayoutItem y) {
            return FloatExtensions.compare(x.getBounds().getTop(), y.getBounds().getTop());
        }

        public int compare(LayoutItem x, LayoutItem y) {
            return compareVertical(x, y);
        }

    }

    /**
     * Orders items by ascending left.
     */
    private static class HorizontalComparator implements Comparator<LayoutItem> {
        public int compareHorizontal(LayoutItem x, LayoutItem y) {
            return FloatExtensions.compare(x.getBounds().getLeft(), y.getBounds().getLeft());
        }

        public int compare(LayoutItem x, LayoutItem y) {
            return compareHorizontal(x, y);
        }

    }

    /**
     * A rectangle paired with a value. The value is either a caller's leaf value or, after
     * collectItems, a group's list. The constructor copies rect into the item's own bounds.
     */
    public static class LayoutItem {
        /**
         * splitByCount writes 1 for the first child's share and 2 for the rest. takeAssigned reads
         * the value and resets it to 0, which carries the split from the left-ordered cursor to
         * the top-ordered one.
         */
        private int level = 0;

        public int getLevel() {
            return level;
        }

        public void setLevel(int value) {
            level = value;
        }

        /**
         * Set when an item is taken into an edge group and cleared only when layoutItems starts. A taken item
         * therefore stays skipped by every cursor that holds it.
         */
        private boolean visited;

        public boolean getVisited() {
            return visited;
        }

        public void setVisited(boolean value) {
            visited = value;
        }

        private Rectangle2 bounds = new Rectangle2();

        public Rectangle2 getBounds() {
            return bounds;
        }

        public void setBounds(Rectangle2 value) {
            value.copyTo(bounds);
        }
        private Object value;
        public Object getValue() {
            return this.value;
        }
        public void setValue(Object value) {
            this.value = value;
        }
        public LayoutItem(Rectangle2 rect, Object value) {
            rect.copyTo(bounds);
            this.value = value;
        }

        /**
         * Its numbers match the level values 0, 1 and 2 that splitByCount and takeAssigned use.
         */
        public static final class Placement extends EnumBase {
            public static final int NONE = 0;
            public static final int LEFT = 1;
            public static final int REST = 2;

            private Placement() { }

            static {
                register(new EnumBase.EnumDefinition(Placement.class, Integer.class) {{
                    addValue("None", 0L);
                    addValue("Left", 1L);
                    addValue("Rest", 2L);
                }});
            }
        }

    }

    /**
     * Scans one list from both ends and skips visited items. forwardIndex starts before the first
     * element and backIndex after the last, and the two scans move independently of each other.
     */
    private static class ItemCursor {
        private List<LayoutItem> items;
        private int forwardIndex = -1;
        private int backIndex;

        public ItemCursor(List<LayoutItem> items, Comparator<LayoutItem> comparator) {
            this.items = items;
            // Sorts the given list in place, so the caller's list object itself is reordered.
            Collections.sort(this.items, comparator);

            backIndex = items.size();
        }

        public ItemCursor(List<LayoutItem> items) {
            this.items = items;
            backIndex = items.size();
        }

        /**
         * Call currentForward only after this returns true. On false the index is left on the last
         * element, or at -1 for an empty list.
         */
        public boolean advanceForward() {
            boolean result = false;
            while (forwardIndex < items.size() - 1) {
                forwardIndex++;
                if (!items.get(forwardIndex).getVisited()) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        public LayoutItem currentForward() {
            return items.get(forwardIndex);
        }
        /**
         * Call currentBackward only after this returns true. On false backIndex ends at 0, where
         * the element is visited, or for an empty list there is no element at all.
         */
        public boolean advanceBackward() {
            boolean result = false;
            while (backIndex > 0) {
                backIndex--;
                if (!items.get(backIndex).getVisited()) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        public LayoutItem currentBackward() {
            return items.get(backIndex);
        }
        /**
         * level1Left is half the leftover count, rounded toward zero, given that the four groups
         * are full. With 20 items and a count of 4, (20 - 16) / 2 = 2, so the two free items with
         * the smallest left get level 1 and the other two get level 2. With a single leftover,
         * level1Left is 0 and that item goes to rest.
         */
        public List<List<LayoutItem>> splitByCount(int count) {
            List<LayoutItem> first = new LinkedList<LayoutItem>();
            List<LayoutItem> rest = new LinkedList<LayoutItem>();
            int level1Left = (items.size() - 4 * count) / 2;
            for (int idx = forwardIndex + 1; idx < backIndex; idx++) {
                LayoutItem li = items.get(idx);
                if (li.getVisited()) continue;
                if (level1Left > 0) {
                    li.setLevel(1);
                    first.add(items.get(idx));
                    level1Left--;
                    continue;
                }
                li.setLevel(2);
                rest.add(items.get(idx));
            }
            List<List<LayoutItem>> result = new LinkedList<List<LayoutItem>>();
            result.add(first);
            result.add(rest);
            return result;
        }
        /**
         * Walks this cursor's unscanned middle in its own order, so each returned list keeps the
         * top order. It resets every level to 0 after reading it, which leaves the items ready for
         * splitByCount in the child nodes.
         */
        public List<List<LayoutItem>> takeAssigned() {
            List<LayoutItem> first = new LinkedList<LayoutItem>();
            List<LayoutItem> rest = new LinkedList<LayoutItem>();
            for (int idx = forwardIndex + 1; idx < backIndex; idx++) {
                LayoutItem li = items.get(idx);
                if (li.getVisited()) continue;
                if (li.getLevel() == 1) {
                    first.add(items.get(idx));
                }
                else {
                    rest.add(items.get(idx));
                }
                li.setLevel(0);
            }
            List<List<LayoutItem>> result = new LinkedList<List<LayoutItem>>();
            result.add(first);
            result.add(rest);
            return result;
        }
        /**
         * Empties the underlying list. For the cursors that layoutItems creates, that list is
         * workingSet, its sorted copy, or subSet, never the caller's list.
         */
        public void clearItems() {
            items.clear();
        }
        public int itemCount() {
            return items.size();
        }
    }
}
