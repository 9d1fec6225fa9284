/*
 * Extends the path visitor to merge every visited path, nested ones included, into one Region2.
 * While a nested path is built, a stack holds the enclosing paths. visitPathStart pushes the
 * current path. visitPathEnd applies the path's drawing transform, unions the finished path into
 * the result and pops the enclosing path back as current. getResult stays null until the first
 * path ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class PathBuilder extends GeometryPathVisitor {

    public PathBuilder() {
    }

    /**
     * Enclosing paths waiting for a nested path to finish, with the innermost on top.
     */
    private final Stack2<VectorPath> pending = new Stack2();
    private Region2 result;

    public Region2 getResult() {
        return this.result;
    }

    @Override
    public void visitPathStart(ApsPath path) {
        // remember the enclosing path so it can be restored when the nested one ends
        if (this.getPath() != null) {
            this.pending.push(this.getPath());
        }
        super.visitPathStart(path);
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        // Only paths with a drawing get a matrix transform; the others are merged in their own
        // coordinates.
        if (path.getDrawing() != null) {
            Matrix2 matrix = GeometryConverter.toMatrix(path.getDrawing());
            try {
                this.getPath().transform(matrix);
            } finally {
                // Disposed in finally, so the matrix is released even if transform throws.
                if (matrix != null) {
                    matrix.dispose();
                }
            }
        }
        // The first finished path creates the region and each later one is unioned in. With
        // nesting, the inner path is therefore merged before its enclosing path.
        if (this.result == null) {
            this.result = new Region2(this.getPath());
        } else {
            this.result.union(this.getPath());
        }
        // With an empty stack the finished path stays current. Otherwise the enclosing path
        // resumes, so its remaining segments are added to it.
        if (this.pending.size() != 0) {
            this.setPath(this.pending.pop());
        }
    }
}
