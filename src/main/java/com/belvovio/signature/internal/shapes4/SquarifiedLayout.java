/*
 * Computes a squarified treemap. buildLayout or buildNestedLayout turns a PivotItemSource into
 * LayoutNode lists weighted by each item's width, and arrangeItems gives each positive-weight node
 * a box whose area is proportional to its weight. Rows grow one node at a time while
 * computeWorstRatio's returned ratio does not rise. Each finished row is then fixed along one side
 * of the remaining free rectangle, which shrinks by the row's thickness. That free rectangle lives
 * in the currentWidth, currentHeight, offsetX and offsetY fields, and arrangeChildren runs
 * arrangeItems first, then reuses those fields to repeat the process inside each top-level box for
 * its children.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.drawing.shapes4.runtime.lang.StringBuilderUtil;
import com.belvovio.signature.internal.core.drawing.shapes4.runtime.lang.StringUtil;
import com.belvovio.signature.internal.core.drawing.shapes4.runtime.lang.UnitConverter;
import com.belvovio.signature.internal.core.drawing.shapes4.runtime.lang.collections.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

/**
 * Lays out items as a squarified treemap.
 */
class SquarifiedLayout {
    /**
     * Size of the whole region the top level is laid out in; set it before arrangeItems.
     */
    private int totalWidth;
    private int totalHeight;
    /**
     * Free rectangle still to fill; it shrinks after each placed row and decides whether the next
     * row runs down or across.
     */
    private double currentWidth;
    private double currentHeight;
    /**
     * Top-left corner of the free rectangle; arrangeItems starts from whatever these hold, and
     * arrangeChildren resets them to each parent's corner.
     */
    private double offsetX = 0.0D;
    private double offsetY = 0.0D;
    /**
     * Deepest group chain found by buildNestedLayout; a value below 2 makes arrangeChildren stop
     * after the top level.
     */
    int levelCount = 1;
    /**
     * List last produced by a build method and returned by getLayoutItems.
     */
    private ArrayList layoutItems;

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }

    ArrayList getLayoutItems() {
        return this.layoutItems;
    }

    public SquarifiedLayout() {
    }

    /**
     * Creates one node per item, with the item's width as weight and its source index as level,
     * and inserts it into a list kept in descending weight order. The scan runs from the smallest
     * end, and a new node lands just after the last node whose weight is at least its own, so
     * equal weights keep source order: weights 5, 8, 5 end as 8, 5 (index 0), 5 (index 2).
     */
    public ArrayList buildLayout(PivotItemSource source) {
        this.layoutItems = new ArrayList();

        for (int index = 0; index < source.getCount(); ++index) {
            ShapeProperties2 item = source.getItemAt(index);
            LayoutNode node = new LayoutNode();
            node.setLevel(index);
            float points = UnitConverter.toPoints(item.getWidth());
            node.setWidth((double) points);
            node.setWidth((double) item.getWidth());
            if (this.layoutItems.size() == 0) {
                ListUtil.add(this.layoutItems, node);
            } else {
                // keep the list sorted by descending value
                for (int position = this.layoutItems.size() - 1; position >= 0; --position) {
                    LayoutNode existing = (LayoutNode) this.layoutItems.get(position);
                    if (node.getWidth() <= existing.getWidth()) {
                        if (position == this.layoutItems.size() - 1) {
                            ListUtil.add(this.layoutItems, node);
                            break;
                        }

                        this.layoutItems.add(position + 1, node);
                        break;
                    }

                    // Reaching the front without a larger or equal node means the new node is the
                    // largest.
                    if (position == 0) {
                        this.layoutItems.add(0, node);
                    }
                }
            }
        }

        return this.layoutItems;
    }

    /**
     * Builds nodes from the items and a parallel list of ItemGroup values, where groups.get(index)
     * belongs to source item index. An item whose group has no parent becomes a top-level node of
     * depth 1, unless its group key matches the current root node's name. For a grouped item in
     * the deepest chain, the topmost ancestor becomes a root node, reused while consecutive items
     * share its name, and the item's own group becomes a weighted child under it.
     */
    public ArrayList buildNestedLayout(ArrayList groups, PivotItemSource source) {
        int maxDepth = 1;
        this.layoutItems = new ArrayList();
        LayoutNode rootNode = null;

        for (int index = 0; index < source.getCount(); ++index) {
            ShapeProperties2 item = source.getItemAt(index);
            ItemGroup group = (ItemGroup) groups.get(index);
            ItemGroup ancestor = group.getParent();
            if (ancestor != null) {
                // collect the chain from the item up to its topmost group
                Stack path = new Stack();
                path.push(group);
                path.push(ancestor);
                // depth counts the stack entries, so it starts at 2 for the item's group plus its
                // parent.
                int depth = 2;

                while (ancestor.getParent() != null) {
                    ancestor = ancestor.getParent();
                    path.push(ancestor);
                    ++depth;
                }

                // maxDepth only grows, so items read earlier were handled against a smaller
                // maximum.
                if (depth > maxDepth) {
                    maxDepth = depth;
                }

                // Nodes are appended to target, which moves down into a node's children after each
                // level that produces a node.
                ArrayList target = this.layoutItems;

                while (path.size() > 0) {
                    ItemGroup current = (ItemGroup) path.pop();
                    // Levels strictly between the top of the deepest chain and the item's group
                    // get no node; a chain shorter than maxDepth skips everything but its own
                    // group, which then lands in the top-level list.
                    if (depth < maxDepth && depth > 1) {
                        --depth;
                    } else {
                        LayoutNode node = null;
                        // Comparing names after toName lets consecutive items of the same top
                        // group share one root node.
                        if (depth == maxDepth && rootNode != null && StringUtil.isSameText(rootNode.getName(), StringBuilderUtil.toName(current.getKey()))) {
                            node = rootNode;
                        }

                        // The item's own group always gets a fresh node carrying the item's weight
                        // and source index, while a new root takes its list position as level.
                        if (node == null || group == current) {
                            node = new LayoutNode();
                            node.style = current;
                            node.setName(StringBuilderUtil.toName(current.getKey()));
                            node.depth = depth;
                            // Only non-root nodes record the current root as parent.
                            if (depth < maxDepth) {
                                node.parent = rootNode;
                            }

                            if (group == current) {
                                node.setLevel(index);
                                node.setWidth((double) item.getWidth());
                            } else {
                                node.setLevel(target.size());
                            }

                            ListUtil.add(target, node);
                            if (depth == maxDepth) {
                                rootNode = node;
                            }
                        }

                        // Leaf nodes get an empty children list too, which arrangeChildren passes
                        // over.
                        if (node.children == null) {
                            node.children = new ArrayList();
                        }

                        target = node.children;
                        --depth;
                    }
                }
            } else if (rootNode == null || !StringUtil.isSameText(rootNode.getName(), StringBuilderUtil.toName(group.getKey()))) {
                LayoutNode node = new LayoutNode();
                node.setLevel(index);
                node.style = group;
                node.setName(StringBuilderUtil.toName(group.getKey()));
                node.setWidth((double) item.getWidth());
                node.depth = 1;
                ListUtil.add(this.layoutItems, node);
            }
        }

        // arrangeChildren reads this to decide whether a child level exists.
        this.levelCount = maxDepth;
        return this.layoutItems;
    }

    /**
     * Sorts nodes in place by descending weight and positions every positive-weight node inside
     * totalWidth by totalHeight, starting at offsetX, offsetY; the same list is returned. Placed
     * nodes keep their horizontal size in height and their vertical size in spacing.
     */
    public ArrayList arrangeItems(ArrayList nodes) {
        this.currentWidth = (double) this.totalWidth;
        this.currentHeight = (double) this.totalHeight;
        double total = 0.0D;
        Collections.sort(nodes, new DescendingComparator());

        for (int index = 0; index < nodes.size(); ++index) {
            LayoutNode node = (LayoutNode) nodes.get(index);
            if (node.getWidth() > 0.0D) {
                total += node.getWidth();
            }
        }

        // extents hold a hundredth of each item's share of the area
        double scale = this.totalWidth * this.totalHeight / total / 100.0D;
        // Only positive-weight nodes take part in placement; the others get an extent but no
        // position.
        ArrayList positive = new ArrayList();

        for (int index = 0; index < nodes.size(); ++index) {
            LayoutNode node = (LayoutNode) nodes.get(index);
            node.setExtent(scale * node.getWidth());
            if (node.getWidth() > 0.0D) {
                ListUtil.add(positive, node);
            }
        }

        // Example with a 200 by 100 region and weights 6, 3, 1: the extents are 120, 60, 20. The
        // first node alone is a 120 by 100 column (ratio 1.2); adding the second raises the ratio
        // to 5.4, so the column is fixed at (0, 0) and 80 by 100 stays free. Then come 80 by 75 at
        // (120, 0) and 80 by 25 at (120, 75), which are 60, 30 and 10 percent of the area.
        int rowStart = 0;
        int rowEnd = 0;
        // 999 stands for no previous ratio, so a row's first node is kept unless its own ratio
        // exceeds it.
        double bestRatio = 999.0D;
        // When the free area is wider than tall, rows are columns spanning its full height;
        // otherwise they span its full width.
        boolean wide = this.isWiderThan(this.currentWidth, this.currentHeight);

        while (rowEnd != positive.size()) {
            double ratio = this.computeWorstRatio(positive, rowStart, rowEnd, wide);
            if (ratio > bestRatio || ratio < 1.0D) {
                // the row got worse: place it and continue in the remaining space
                double shiftX = 0.0D;
                double shiftY = 0.0D;

                // Only the accepted range from rowStart up to but not including rowEnd is placed;
                // the node at rowEnd, sized by the rejected trial, starts the next row.
                for (int index = rowStart; index < rowEnd; ++index) {
                    LayoutNode node = (LayoutNode) positive.get(index);
                    node.setX(this.offsetX + shiftX);
                    node.setY(this.offsetY + shiftY);
                    if (wide) {
                        shiftY += node.getSpacing();
                    } else {
                        shiftX += node.getHeight();
                    }
                }

                // Every node in a row shares the row's thickness, so the first node gives how far
                // the free area's corner moves.
                LayoutNode first = (LayoutNode) positive.get(rowStart);
                if (wide) {
                    this.offsetX += first.getHeight();
                } else {
                    this.offsetY += first.getSpacing();
                }

                // The free size is measured from the region's far edge, so the offsets must
                // already include the row just placed.
                this.currentWidth = this.totalWidth - this.offsetX;
                this.currentHeight = this.totalHeight - this.offsetY;
                wide = this.isWiderThan(this.currentWidth, this.currentHeight);
                rowStart = rowEnd;
                rowEnd = rowStart;
                bestRatio = 999.0D;
            } else {
                // the row still improves: keep the computed sizes and try one more item
                for (int index = rowStart; index <= rowEnd; ++index) {
                    LayoutNode node = (LayoutNode) positive.get(index);
                    node.setHeight(node.getPadding());
                    node.setSpacing(node.getOffset());
                }

                bestRatio = ratio;
                ++rowEnd;
            }
        }

        // The loop exits with the last accepted row still unplaced, so it is positioned here the
        // same way.
        double shiftX = 0.0D;
        double shiftY = 0.0D;

        for (int index = rowStart; index < rowEnd; ++index) {
            LayoutNode node = (LayoutNode) positive.get(index);
            node.setX(this.offsetX + shiftX);
            node.setY(this.offsetY + shiftY);
            if (wide) {
                shiftY += node.getSpacing();
            } else {
                shiftX += node.getHeight();
            }
        }

        return nodes;
    }

    /**
     * Lays out the top level with arrangeItems, then, when levelCount is at least 2, fills each
     * top-level box that has children with a squarified layout of them; only that one child level
     * is arranged. Children are sorted in a copy, so each parent's children list keeps its order.
     */
    public ArrayList arrangeChildren(ArrayList nodes) {
        ArrayList arranged = this.arrangeItems(nodes);
        if (this.levelCount < 2) {
            return arranged;
        } else {
            for (int index = 0; index < arranged.size(); ++index) {
                LayoutNode parentNode = (LayoutNode) arranged.get(index);
                if (parentNode.children != null && parentNode.children.size() != 0) {
                    ArrayList children = new ArrayList(parentNode.children);
                    Collections.sort(children, new DescendingComparator());
                    // The parent's box becomes the free area, with height holding its horizontal
                    // size and spacing its vertical size.
                    this.currentWidth = parentNode.getHeight();
                    this.currentHeight = parentNode.getSpacing();
                    double total = 0.0D;
                    this.offsetX = parentNode.getX();
                    this.offsetY = parentNode.getY();

                    // Walking backwards lets non-positive children be removed from the copy
                    // without skipping the next entry.
                    for (int position = children.size() - 1; position >= 0; --position) {
                        LayoutNode child = (LayoutNode) children.get(position);
                        if (child.getWidth() <= 0.0D) {
                            children.remove(position);
                        } else {
                            total += child.getWidth();
                        }
                    }

                    // Scaling by the parent's area makes the children's extents fill exactly that
                    // box.
                    double scale = this.currentWidth * this.currentHeight / total / 100.0D;

                    for (int position = 0; position < children.size(); ++position) {
                        LayoutNode child = (LayoutNode) children.get(position);
                        child.setExtent(scale * child.getWidth());
                    }

                    int rowStart = 0;
                    int rowEnd = 0;
                    double bestRatio = 999.0D;
                    boolean wide = this.isWiderThan(this.currentWidth, this.currentHeight);

                    while (rowEnd != children.size()) {
                        double ratio = this.computeWorstRatio(children, rowStart, rowEnd, wide);
                        if (ratio > bestRatio || ratio < 1.0D) {
                            double shiftX = 0.0D;
                            double shiftY = 0.0D;

                            for (int position = rowStart; position < rowEnd; ++position) {
                                LayoutNode child = (LayoutNode) children.get(position);
                                child.setX(this.offsetX + shiftX);
                                child.setY(this.offsetY + shiftY);
                                if (wide) {
                                    shiftY += child.getSpacing();
                                } else {
                                    shiftX += child.getHeight();
                                }
                            }

                            LayoutNode first = (LayoutNode) children.get(rowStart);
                            if (wide) {
                                this.offsetX += first.getHeight();
                            } else {
                                this.offsetY += first.getSpacing();
                            }

                            // The remaining size is measured from the parent's far edge, not from
                            // the total region as at the top level.
                            this.currentWidth = parentNode.getX() + parentNode.getHeight() - this.offsetX;
                            this.currentHeight = parentNode.getY() + parentNode.getSpacing() - this.offsetY;
                            wide = this.isWiderThan(this.currentWidth, this.currentHeight);
                            rowStart = rowEnd;
                            rowEnd = rowStart;
                            bestRatio = 999.0D;
                        } else {
                            for (int position = rowStart; position <= rowEnd; ++position) {
                                LayoutNode child = (LayoutNode) children.get(position);
                                child.setHeight(child.getPadding());
                                child.setSpacing(child.getOffset());
                            }

                            bestRatio = ratio;
                            ++rowEnd;
                        }
                    }

                    // Places the children's last accepted row, which the loop leaves unplaced.
                    double shiftX = 0.0D;
                    double shiftY = 0.0D;

                    for (int position = rowStart; position < rowEnd; ++position) {
                        LayoutNode child = (LayoutNode) children.get(position);
                        child.setX(this.offsetX + shiftX);
                        child.setY(this.offsetY + shiftY);
                        if (wide) {
                            shiftY += child.getSpacing();
                        } else {
                            shiftX += child.getHeight();
                        }
                    }
                }
            }

            return arranged;
        }
    }

    /**
     * Sizes the trial row nodes[from..to], inclusive, inside the free area, storing each node's
     * horizontal size in padding and its vertical size in offset. The row's thickness is its
     * summed extent times 100 divided by the side it spans, and each node takes a share of that
     * side proportional to its extent. The result is the long-to-short side ratio of the node at
     * index to, which in the callers' descending order is the row's smallest node.
     */
    private double computeWorstRatio(ArrayList nodes, int from, int to, boolean wide) {
        double extentSum = 0.0D;
        double rowHeight = 0.0D;
        double ratio = 0.0D;

        for (int index = from; index <= to; ++index) {
            LayoutNode node = (LayoutNode) nodes.get(index);
            extentSum += node.getExtent();
        }

        double rowWidth;
        if (wide) {
            // Example: an extent sum of 180 over a free height of 100 gives a column 180 wide.
            rowWidth = extentSum / this.currentHeight * 100.0D;
            rowHeight = this.currentHeight;
        } else {
            rowHeight = extentSum / this.currentWidth * 100.0D;
            rowWidth = this.currentWidth;
        }

        for (int index = from; index <= to; ++index) {
            LayoutNode node = (LayoutNode) nodes.get(index);
            if (wide) {
                node.setPadding(rowWidth);
                node.setOffset(rowHeight * (node.getExtent() / extentSum));
            } else {
                node.setPadding(rowWidth * (node.getExtent() / extentSum));
                node.setOffset(rowHeight);
            }

            ratio = Math.max(node.getOffset() / node.getPadding(), node.getPadding() / node.getOffset());
        }

        return ratio;
    }

    /**
     * Equal sides count as not wider, so a square free area gets a row across its width.
     */
    private boolean isWiderThan(double width, double height) {
        return width > height;
    }

    /**
     * Orders nodes by weight, largest first.
     */
    private class DescendingComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            LayoutNode firstNode = (LayoutNode) first;
            LayoutNode secondNode = (LayoutNode) second;
            return Double.compare(secondNode.getWidth(), firstNode.getWidth());
        }
    }
}
