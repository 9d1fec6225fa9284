/*
 * Abstract base for nodes that carry width, depth and height measurements, a mode and a lazily
 * created child list; write prints the measurements and dispose drops the child list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class BoxNode extends MathNode {
    int height;
    int width;
    int depth;
    private BoxMode mode;
    private GenericList<MathNode> children;

    /**
     * Equals -2^30, that is -1073741824; the field is static but not final, so any code in the
     * package can reassign it.
     */
    static int MIN_SIZE = -(1 << 30);

    BoxNode(int kind) {
        super(kind);
    }

    /**
     * The list is created on first request, so after dispose or setChildren(null) a later call
     * returns a fresh empty list rather than null.
     */
    GenericList<MathNode> ensureChildren() {
        return children == null ? (children = new GenericList<MathNode>()) : children;
    }

    void setChildren(GenericList<MathNode> value) {
        children = value;
    }

    BoxMode getMode() {
        return mode;
    }

    void setMode(BoxMode value) {
        mode = value;
    }

    MathNode getTail() {
        return null;
    }

    @Override
    void write(ContentWriter writer) {
        // Width 10, depth 2 and height 5 print as "box(10+2)x5".
        writer.append("box(").append(width).append('+').append(depth).append(")x").append(height);
    }

    @Override
    public void dispose() {
        children = null;
    }

    enum BoxMode {
        Default , Reversed , DList;

        public static BoxMode[] all() {
            return (BoxMode[]) values().clone();
        }

        public static BoxMode fromName(String name) {
            return Enum.valueOf(BoxMode.class, name);
        }
    }
}
