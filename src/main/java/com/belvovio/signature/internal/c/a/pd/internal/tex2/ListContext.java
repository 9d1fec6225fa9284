/*
 * Holds the state of one list while it is built: nodes, line range, last mark, dimensions, saved
 * level, marks, list type, last node type and baseline. The copying constructor starts a nested
 * context from a previous one. It carries over the start line, last mark, saved level, last node
 * type and dimension values, takes the end line from its argument, and starts with an empty node
 * list and empty marks. Dimensions is a width, height and depth holder with copying and
 * field-by-field equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ListContext {
    /**
     * Equals -1000 × 65536 = -65,536,000.
     */
    static final int NEGATIVE_INFINITY = (-1000 * (1 << 16));
    int startLine;
    final GenericList<MathNode> nodes;
    int lastMark = 0;
    int endLine = 0;
    Dimensions dimensions = new Dimensions();
    private int savedLevel;
    GenericList<Integer> marks = new GenericList<Integer>();
    private BoxNode listType;
    /**
     * Stays -1 until a node type is recorded or copied from a previous context.
     */
    private int lastNodeType = -1;
    Fraction baseLine;

    ListContext(int startLine, int endLine) {
        this();
        this.startLine = startLine;
        this.endLine = endLine;
    }

    private ListContext() {
        nodes = new GenericList<MathNode>();
    }

    ListContext(ListContext preList, int pc) {
        this();
        startLine = preList.startLine;
        lastMark = preList.lastMark;
        endLine = pc;
        // The values are copied into this context's own Dimensions, so later size changes in
        // either context do not reach the other.
        preList.dimensions.copyTo(dimensions);
        savedLevel = preList.savedLevel;
        // listType and baseLine are not carried over, so they start null in the new context.
        lastNodeType = preList.lastNodeType;
    }

    int getWidth() {
        return dimensions.width;
    }

    void setWidth(int value) {
        dimensions.width = value;
    }

    int getHeight() {
        return dimensions.height;
    }

    void setHeight(int value) {
        dimensions.height = value;
    }

    int getDepth() {
        return dimensions.depth;
    }

    void setDepth(int value) {
        dimensions.depth = value;
    }

    BoxNode getListType() {
        return listType;
    }

    void setListType(BoxNode value) {
        listType = value;
    }

    int getLastNodeType() {
        return lastNodeType;
    }

    void setLastNodeType(int value) {
        lastNodeType = value;
    }

    static class Dimensions extends BaseObject {
        int width;
        int height;
        int depth;

        public Dimensions() {
        }

        public void copyTo(Dimensions copy) {
            copy.width = width;
            copy.height = height;
            copy.depth = depth;
        }

        public Dimensions copy() {
            Dimensions copy = new Dimensions();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(Dimensions other) {
            return other.width == width && other.height == height && other.depth == depth;
        }

        @Override
        public boolean equals(Object o) {
            // The assert rejects null only when assertions are enabled; with them off, the next
            // line returns false for null.
            assert o != null;
            if (ObjectHelper.referenceEquals(null, o)) return false;
            if (ObjectHelper.referenceEquals(this, o)) return true;
            if (!(o instanceof Dimensions)) return false;

            return sameAs((Dimensions) o);
        }

        public static boolean areEqual(Dimensions first, Dimensions second) {
            // Delegates to first.equals, so first must not be null.
            return first.equals(second);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((Dimensions) target);
        }
    }
}
