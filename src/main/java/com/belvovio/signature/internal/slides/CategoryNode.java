/*
 * Builds a tree of chart categories from a ChartCategoryCollection, one tree level per category
 * level. The range constructor takes a level and a start-inclusive, end-exclusive index range,
 * reads the node's value from the first category in that range, and recursively adds children for
 * runs of consecutive categories that share a value at the current level. Level 0 yields one child
 * per category, and level -1 ends the recursion. The collapsed, visible and label fields are plain
 * state that callers set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class CategoryNode {
    private CategoryNode parent;

    public final CategoryNode getParent() {
        return parent;
    }

    public final void setParent(CategoryNode value) {
        parent = value;
    }

    private Object value;

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    private boolean isLeaf;

    public final boolean isLeaf() {
        return isLeaf;
    }

    private boolean isCollapsed;

    public final boolean isCollapsed() {
        return isCollapsed;
    }

    public final void setCollapsed(boolean value) {
        isCollapsed = value;
    }

    private boolean isVisible;

    public final boolean isVisible() {
        return isVisible;
    }

    public final void setVisible(boolean value) {
        isVisible = value;
    }

    private String label;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    private List<CategoryNode> children;

    public final List<CategoryNode> getChildren() {
        return children;
    }

    public final void setChildren(List<CategoryNode> value) {
        children = value;
    }

    /**
     * Creates a node with an empty child list; no children are derived from any collection.
     */
    CategoryNode(CategoryNode parent, Object value) {
        setParent(parent);
        setValue(value);
        setChildren(new List<CategoryNode>());
    }

    CategoryNode(ChartCategoryCollection collection, CategoryNode parent, int level, int start, int end) {
        setChildren(new List<CategoryNode>());
        setParent(parent);

        // A node at level L shows its first category's value at index L+1, which is the same value
        // its parent grouped on; a null value becomes an empty string.
        setValue(((ChartCategory) collection.get_Item(start)).getValues().getAt(level + 1) == null ? "" : ((ChartCategory) collection.get_Item(start)).getValues().getAt(level + 1).toString());


        if (level == -1)
        {
            return;
        }
        if (level == 0) {
            for (int catIndex = start; catIndex < end; catIndex++) {
                getChildren().addItem(new CategoryNode(collection, this, level - 1, catIndex, catIndex));
            }
        } else {
            Object currentValue = ((ChartCategory) collection.get_Item(start)).getValues().getAt(level);
            int currentBound = start;

            // Starts a new child at each change of value, but an empty new value never starts a
            // group and a null on either side never splits, so such categories join the run before
            // them. For values A, empty, B over indices 0 to 3 this makes children for [0,2) and
            // [2,3).
            for (int i = start; i < end; i++) {
                Object newValue = ((ChartCategory) collection.get_Item(i)).getValues().getAt(level);

                if (currentValue != null && newValue != null) {
                    if (!StringHelper.areEqual(currentValue.toString(), newValue.toString())) {
                        if (!"".equals(newValue.toString())) {
                            getChildren().addItem(new CategoryNode(collection, this, level - 1, currentBound, i));
                            currentValue = newValue;
                            currentBound = i;
                        }
                    }
                }
            }

            // The final run is added only when its value is non-null and non-empty, so a range
            // whose first value is null gets no children at all.
            if (currentValue != null) {
                if (!"".equals(currentValue.toString())) {
                    CategoryNode node = new CategoryNode(collection, this, level - 1, currentBound, end);
                    getChildren().addItem(node);
                }
            }
        }
    }
}
