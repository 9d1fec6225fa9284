/*
 * Lets nested glyph paths each build their own path, then merges all of them into one Region2.
 * Entering a glyph path pushes the outer path in progress onto a stack. Leaving applies the node's
 * transform, adds the path to the region and pops the outer path back as the writer. Visit and
 * leave calls must pair in tree order for the stack to line up.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

public class GraphicsStateTracker extends GeometryRenderer {
    private final Stack2<VectorPath> stateStack;
    /**
     * Stays null until the first glyph path is left.
     */
    private Region2 state;

    public GraphicsStateTracker() {
        this.stateStack = new Stack2<>();
    }

    public Region2 getState() {
        return this.state;
    }

    @Override
    public void visitGlyphPath(GlyphPath node) {
        // Keep the path being built so it can be restored after the nested geometry.
        if (getWriter() != null) {
            this.stateStack.push(getWriter());
        }
        super.visitGlyphPath(node);
    }

    @Override
    public void leaveGlyphPath(GlyphPath node) {
        if (node.getTransform() != null) {
            Matrix2 matrix = MatrixFormatter.createMatrix(node.getTransform());
            // The finally block disposes the matrix even if the transform throws.
            try {
                getWriter().transform(matrix);
            } finally {
                if (matrix != null) {
                    matrix.dispose();
                }
            }
        }
        // The first finished path seeds the region, and later paths are united into it.
        if (this.state == null) {
            this.state = new Region2(getWriter());
        } else {
            this.state.union(getWriter());
        }
        // An empty stack means the outermost path was left, so the writer keeps that last path.
        if (this.stateStack.size() != 0) {
            setWriter(this.stateStack.pop());
        }
    }
}
