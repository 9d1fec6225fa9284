/*
 * Holds one node of a layout tree: its position, size and spacing values, plus links to its parent
 * and children. Width is the only derived value. A node with children reports the recursively
 * summed widths of its children on each call, and its own stored width counts only while it has no
 * children. getLeaves walks the tree depth-first and collects the childless nodes.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

class LayoutNode {
    private int level;
    private String name;
    private double width_Field;
    private double x;
    private double y;
    private double height;
    private double spacing;
    private double padding;
    private double offset;
    private double extent;
    LayoutNode parent;
    ItemGroup style;
    /**
     * Raw list expected to hold LayoutNode elements; both null and empty mean a leaf to getWidth
     * and getLeaves.
     */
    ArrayList children;
    int depth = 0;

    int getLevel() {
        return level;
    }

    void setLevel(int value) {
        level = value;
    }

    String getName() {
        return name;
    }

    void setName(String value) {
        name = value;
    }

    /// <summary>
    /// Gets the width; a node with children is as wide as all its children together.
    /// </summary>
    double getWidth() {
        // For a parent whose children are 30 and 20 wide the result is 50, whatever setWidth
        // stored on the parent. The sum is recomputed on every call, so each call walks the whole
        // subtree.
        if (this.children != null && this.children.size() != 0) {
            double totalWidth = 0;
            for (Iterator it = this.children.iterator(); it.hasNext();) {
                LayoutNode child = (LayoutNode) it.next();
                totalWidth = totalWidth + child.getWidth();
            }
            return totalWidth;
        }
        return width_Field;
    }

    /**
     * The stored value is returned only while the node has no children.
     */
    void setWidth(double value) {
        width_Field = value;
    }

    double getX() {
        return x;
    }

    void setX(double value) {
        x = value;
    }

    double getY() {
        return y;
    }

    void setY(double value) {
        y = value;
    }

    double getHeight() {
        return height;
    }

    void setHeight(double value) {
        height = value;
    }

    double getSpacing() {
        return spacing;
    }

    void setSpacing(double value) {
        spacing = value;
    }

    double getPadding() {
        return padding;
    }

    void setPadding(double value) {
        padding = value;
    }

    double getOffset() {
        return offset;
    }

    void setOffset(double value) {
        offset = value;
    }

    double getExtent() {
        return extent;
    }

    void setExtent(double value) {
        extent = value;
    }

    // All nodes without children below this node, or this node itself if it has none.
    ArrayList getLeaves() {
        ArrayList result = new ArrayList();
        collectLeaves(result, this);
        return result;
    }

    /**
     * The walk is depth-first, so leaves come out in the order of each children list, with each
     * subtree finished before its next sibling.
     */
    private void collectLeaves(ArrayList list, LayoutNode node) {
        if (node.children == null || node.children.size() == 0) {
            list.add(node);
            return;
        }
        for (Iterator it = node.children.iterator(); it.hasNext();) {
            LayoutNode child = (LayoutNode) it.next();
            collectLeaves(list, child);
        }
    }
}
